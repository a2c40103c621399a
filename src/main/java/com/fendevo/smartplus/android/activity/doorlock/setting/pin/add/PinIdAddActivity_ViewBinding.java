/*
 * Connects PinIdAddActivity's three text fields to views in its layout and routes the back and
 * save buttons to clickBack and clickSave. unbind clears the fields, listeners and stored views,
 * and may run only once.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.pin.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class PinIdAddActivity_ViewBinding implements Unbinder {
  private PinIdAddActivity target;

  private View backView;

  private View saveView;

  @UiThread
  public PinIdAddActivity_ViewBinding(PinIdAddActivity target) {
    // Uses the window's decor view as the root for finding every view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PinIdAddActivity_ViewBinding(final PinIdAddActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if its id is missing from the layout.
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.et_pin_add_firstname, "field 'etFirstName'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_pin_add_lastname, "field 'etLastName'", EditText.class);
    target.etPinId = Utils.findRequiredViewAsType(source, R.id.et_pin_add_pin_code, "field 'etPinId'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_pin_add_back, "method 'clickBack'");
    backView = view;
    // The debouncing listener ignores a click that comes before the previous one has been reset,
    // so a fast double tap sends one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pin_add_save, "method 'clickSave'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PinIdAddActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFirstName = null;
    target.etLastName = null;
    target.etPinId = null;

    // Listeners are removed so the views no longer hold a reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
