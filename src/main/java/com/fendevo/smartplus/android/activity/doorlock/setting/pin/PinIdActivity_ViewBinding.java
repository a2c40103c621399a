/*
 * Connects PinIdActivity's fields and buttons to views found in the given source view. The
 * constructor assigns the list and title views and attaches click listeners that forward to
 * clickAdd, clickBack and clickEdit. unbind undoes each step, and a second call throws
 * IllegalStateException.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.pin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class PinIdActivity_ViewBinding implements Unbinder {

  private PinIdActivity target;

  private View viewPinAdd;
  private View viewPinIdBack;
  private View viewPinEditmode;

  @UiThread
  public PinIdActivity_ViewBinding(PinIdActivity target) {
    // Without a source view, the window's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PinIdActivity_ViewBinding(final PinIdActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, if the id is missing or the view has
    // another type.
    target.rvPinList = Utils.findRequiredViewAsType(source, R.id.rv_pin_list, "field 'rvPinList'", RecyclerView.class);
    target.tvEditTitle = Utils.findRequiredViewAsType(source, R.id.tv_pin_edit_title, "field 'tvEditTitle'", TextView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.btn_pin_add, "method 'clickAdd'");
    viewPinAdd = view;
    // DebouncingOnClickListener ignores clicks that arrive too soon after one it has let through,
    // so a quick double tap calls clickAdd once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View i) {
        target.clickAdd(i);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pin_id_back, "method 'clickBack'");
    viewPinIdBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View i) {
        target.clickBack(i);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pin_editmode, "method 'clickEdit'");
    viewPinEditmode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View i) {
        target.clickEdit(i);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PinIdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above catches a second call.
    this.target = null;

    target.rvPinList = null;
    target.tvEditTitle = null;

    // Removing the listeners keeps the buttons from reaching the screen after unbinding.
    viewPinAdd.setOnClickListener(null);
    viewPinAdd = null;
    viewPinIdBack.setOnClickListener(null);
    viewPinIdBack = null;
    viewPinEditmode.setOnClickListener(null);
    viewPinEditmode = null;
  }
}
