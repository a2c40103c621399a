/*
 * Connects the Next button of DoorlockAddInfo1Activity's layout to its onClickNext handler. The
 * button view is kept so that unbind can remove the listener again. A binding supports exactly one
 * unbind.
 */
package com.fendevo.smartplus.android.activity.doorlock.add.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class DoorlockAddInfo1Activity_ViewBinding implements Unbinder {
  private DoorlockAddInfo1Activity target;

  private View nextView;

  @UiThread
  public DoorlockAddInfo1Activity_ViewBinding(DoorlockAddInfo1Activity target) {
    // The window's decor view is used as the root, so the lookup searches the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorlockAddInfo1Activity_ViewBinding(final DoorlockAddInfo1Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the text names the handler in
    // that error.
    view = Utils.findRequiredView(source, R.id.doorlock_info_1_next, "method 'onClickNext'");
    nextView = view;
    // A debouncing listener drops clicks that arrive in quick succession, so one tap runs
    // onClickNext once.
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
    // A second unbind hits this check because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
