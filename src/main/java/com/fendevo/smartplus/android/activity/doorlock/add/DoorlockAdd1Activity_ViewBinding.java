/*
 * Binds the DoorlockAdd1Activity's registration image view and back button from a view tree,
 * routing back-button taps to onClickBack. unbind reverses this by clearing the image field and
 * detaching the click listener.
 */
package com.fendevo.smartplus.android.activity.doorlock.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class DoorlockAdd1Activity_ViewBinding implements Unbinder {
  private DoorlockAdd1Activity target;

  private View backView;

  @UiThread
  public DoorlockAdd1Activity_ViewBinding(DoorlockAdd1Activity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorlockAdd1Activity_ViewBinding(final DoorlockAdd1Activity target, View source) {
    this.target = target;

    View view;
    target.ivRegImage = Utils.findRequiredViewAsType(source, R.id.iv_reg_image, "field 'ivRegImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_doorlock_add1_back, "method 'onClickBack'");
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
    DoorlockAdd1Activity target = this.target;
    // unbind may run only once: the first call nulls target, so a second call throws here instead
    // of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRegImage = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
