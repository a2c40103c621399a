/*
 * ButterKnife binding for the settings screen: it finds each view by id in the given root, stores
 * the switch and timer label in the activity's fields and routes each view's events to the
 * matching activity method. The views that get listeners are also kept here, so unbind can remove
 * the listeners, clear the activity's fields and fail if called twice.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class DoorlockSettingMenuActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value means the bindings have
   * already been cleared.
   */
  private DoorlockSettingMenuActivity target;

  /**
   * The views with listeners are kept so unbind can detach those listeners after the activity
   * fields are cleared.
   */
  private View soundView;

  private View backView;

  private View relockDelayTimeView;

  private View pinIdView;

  private View rfidCardAppIdDeletionView;

  private View historyView;

  @UiThread
  public DoorlockSettingMenuActivity_ViewBinding(DoorlockSettingMenuActivity target) {
    // With no root given, the window's decor view is used, so any view in the activity's content
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorlockSettingMenuActivity_ViewBinding(final DoorlockSettingMenuActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup requires its id to be present; the description names the field and method for
    // the error raised when it is missing.
    view = Utils.findRequiredView(source, R.id.switch_lock_config_sound, "field 'switchSound' and method 'onChangeSound'");
    // castView checks that the view found really is a Switch before it is stored in the activity's
    // field.
    target.switchSound = Utils.castView(view, R.id.switch_lock_config_sound, "field 'switchSound'", Switch.class);
    soundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onChangeSound(p0, p1);
      }
    });
    target.tvRelockTimer = Utils.findRequiredViewAsType(source, R.id.tv_doorlock_relock_timer, "field 'tvRelockTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_doorlock_setting_menu_back, "method 'onClickBack'");
    backView = view;
    // Click handlers are debounced so a rapid double tap does not run the handler twice, for
    // example starting the same sub-screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_lock_config_relock_delay_time, "method 'clickRelockDelayTime'");
    relockDelayTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRelockDelayTime(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_lock_config_pin_id, "method 'clickPinId'");
    pinIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPinId(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_lock_config_rfid_card_app_id_deletion, "method 'clickRfidCardAppIdDeletion'");
    rfidCardAppIdDeletionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRfidCardAppIdDeletion(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_lock_config_history, "method 'clickHistory'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHistory(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorlockSettingMenuActivity target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from holding the bound views after unbinding.
    target.switchSound = null;
    target.tvRelockTimer = null;

    ((CompoundButton) soundView).setOnCheckedChangeListener(null);
    soundView = null;
    backView.setOnClickListener(null);
    backView = null;
    relockDelayTimeView.setOnClickListener(null);
    relockDelayTimeView = null;
    pinIdView.setOnClickListener(null);
    pinIdView = null;
    rfidCardAppIdDeletionView.setOnClickListener(null);
    rfidCardAppIdDeletionView = null;
    historyView.setOnClickListener(null);
    historyView = null;
  }
}
