/*
 * Connects the back button in DoorlockAdd2Activity's layout to its onClickBack, which asks before
 * closing. unbind detaches the listener, and no field of the activity is bound here.
 */
package com.fendevo.smartplus.android.activity.doorlock.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class DoorlockAdd2Activity_ViewBinding implements Unbinder {
  private DoorlockAdd2Activity target;

  private View backView;

  @UiThread
  public DoorlockAdd2Activity_ViewBinding(DoorlockAdd2Activity target) {
    // The decor view is searched, so setContentView must have run first, as DoorlockAdd2Activity
    // does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorlockAdd2Activity_ViewBinding(final DoorlockAdd2Activity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_doorlock_add2_back, "method 'onClickBack'");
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
    DoorlockAdd2Activity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    backView.setOnClickListener(null);
    backView = null;
  }
}
