/*
 * Connects the views of the relock delay screen to the activity's fields and handlers. The
 * constructor looks up each required view under the source view, casts it to the declared type,
 * stores it on the target and attaches listeners. unbind reverses all of this. Views that are
 * bound only for a listener are kept in this object's own fields, so unbind can detach their
 * listeners. unbind may run only once.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.relock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class RelockDelayTimeActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private RelockDelayTimeActivity target;

  private View switchManualAutoView;

  private View saveView;

  private View backView;

  @UiThread
  public RelockDelayTimeActivity_ViewBinding(RelockDelayTimeActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RelockDelayTimeActivity_ViewBinding(final RelockDelayTimeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.sv_relock_delay_time_manual_auto, "field 'switchManualAuto' and method 'onChangeAuto'");
    target.switchManualAuto = Utils.castView(view, R.id.sv_relock_delay_time_manual_auto, "field 'switchManualAuto'", Switch.class);
    switchManualAutoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Passes each checked-state change to onChangeAuto, including changes made from code
        // through setChecked.
        target.onChangeAuto(p0, p1);
      }
    });
    target.mManualLayout = Utils.findRequiredViewAsType(source, R.id.layout_relock_delay_time_manual_auto, "field 'mManualLayout'", RelativeLayout.class);
    target.linearLayoutPicker = Utils.findRequiredViewAsType(source, R.id.ll_relock_delay_time_number_picker, "field 'linearLayoutPicker'", LinearLayout.class);
    target.numberPickerManualAuto = Utils.findRequiredViewAsType(source, R.id.np_relock_delay_time_manual_auto, "field 'numberPickerManualAuto'", NumberPicker.class);
    view = Utils.findRequiredView(source, R.id.btn_relock_timer_save, "field 'textSave' and method 'clickSave'");
    target.textSave = Utils.castView(view, R.id.btn_relock_timer_save, "field 'textSave'", TextView.class);
    saveView = view;
    // The debouncing listener ignores further clicks until a posted reset runs, so a fast double
    // tap calls clickSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave(p0);
      }
    });
    // The back button gets no field on the activity; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.btn_relock_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RelockDelayTimeActivity target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from reaching views after unbind.
    target.switchManualAuto = null;
    target.mManualLayout = null;
    target.linearLayoutPicker = null;
    target.numberPickerManualAuto = null;
    target.textSave = null;

    ((CompoundButton) switchManualAutoView).setOnCheckedChangeListener(null);
    switchManualAutoView = null;
    // Removing the listeners drops their references to the activity.
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
