/*
 * Binds the RFID screen's list and footer label to the activity's fields. It also routes the
 * edit/delete and back buttons to onEditDelete and clickBack through debounced click listeners.
 * unbind clears the fields and listeners and may be called only once.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.rfid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class RfidActivity_ViewBinding implements Unbinder {
  private RfidActivity target;

  private View editModeView;

  private View backView;

  @UiThread
  public RfidActivity_ViewBinding(RfidActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RfidActivity_ViewBinding(final RfidActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found under source or the view is not a RecyclerView.
    target.rvRfidList = Utils.findRequiredViewAsType(source, R.id.rv_rfid_list, "field 'rvRfidList'", RecyclerView.class);
    target.textFooterTitle = Utils.findRequiredViewAsType(source, R.id.tv_rfid_editmode, "field 'textFooterTitle'", TextView.class);
    // The edit button gets no field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.btn_rfid_editmode, "method 'onEditDelete'");
    editModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditDelete(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rfid_back, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RfidActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRfidList = null;
    target.textFooterTitle = null;

    // Detaching the listeners drops their references to the activity.
    editModeView.setOnClickListener(null);
    editModeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
