/*
 * Fills DoorlockConnectActivity's title, status icon, home name and door name fields from its
 * layout. It also wires the icon, back and setting views to their click handlers. The three
 * clickable views are held here because unbind must detach their listeners. Unbind also nulls the
 * activity's fields, and it can run only once.
 */
package com.fendevo.smartplus.android.activity.doorlock.connect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class DoorlockConnectActivity_ViewBinding implements Unbinder {
  private DoorlockConnectActivity target;

  private View iconView;

  private View backView;

  private View settingView;

  @UiThread
  public DoorlockConnectActivity_ViewBinding(DoorlockConnectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorlockConnectActivity_ViewBinding(final DoorlockConnectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_doorlock_connect_title, "field 'tvTitle'", TextView.class);
    // The icon is both a field and a click target, so it is found once and then cast to ImageView
    // for the field.
    view = Utils.findRequiredView(source, R.id.iv_doorlock_connect_icon, "field 'ivStatusIcon' and method 'onIconClicked'");
    target.ivStatusIcon = Utils.castView(view, R.id.iv_doorlock_connect_icon, "field 'ivStatusIcon'", ImageView.class);
    // The icon is kept here as well as in the activity field, because unbind clears the field but
    // still needs the view to remove its listener.
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconClicked();
      }
    });
    target.tvHomeName = Utils.findRequiredViewAsType(source, R.id.tv_doorlock_connect_home, "field 'tvHomeName'", TextView.class);
    target.tvDoorName = Utils.findRequiredViewAsType(source, R.id.tv_doorlock_connect_door, "field 'tvDoorName'", TextView.class);
    // The back and setting buttons have no fields in the activity, so this binding holds the only
    // references to them.
    view = Utils.findRequiredView(source, R.id.btn_doorlock_connect_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_doorlock_connect_setting, "method 'onSettingClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the activity's fields be cleared after this.target has already been set to
    // null.
    DoorlockConnectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references once the bindings are gone.
    target.tvTitle = null;
    target.ivStatusIcon = null;
    target.tvHomeName = null;
    target.tvDoorName = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // activity.
    iconView.setOnClickListener(null);
    iconView = null;
    backView.setOnClickListener(null);
    backView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
