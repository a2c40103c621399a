/*
 * Wires the Next button in DoorlockAddInfo2Activity's layout to onClickNext. The button is held so
 * its listener can be detached on unbind, and unbind may run only once.
 */
package com.fendevo.smartplus.android.activity.doorlock.add.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class DoorlockAddInfo2Activity_ViewBinding implements Unbinder {
  private DoorlockAddInfo2Activity target;

  private View nextView;

  @UiThread
  public DoorlockAddInfo2Activity_ViewBinding(DoorlockAddInfo2Activity target) {
    // With no explicit root, the search starts at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorlockAddInfo2Activity_ViewBinding(final DoorlockAddInfo2Activity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception naming onClickNext if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.doorlock_info_2_next, "method 'onClickNext'");
    nextView = view;
    // Debouncing keeps rapid repeated taps from posting the refresh event several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw rather than touch released views.
    target = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
