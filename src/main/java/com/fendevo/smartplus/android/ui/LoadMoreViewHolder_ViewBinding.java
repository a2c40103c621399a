/*
 * A ButterKnife binding for LoadMoreViewHolder. The constructor finds the pb_loadmore view inside
 * the row and stores it in indicatorView. unbind later clears both that field and the held holder
 * reference.
 */
package com.fendevo.smartplus.android.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class LoadMoreViewHolder_ViewBinding implements Unbinder {
  private LoadMoreViewHolder target;

  @UiThread
  public LoadMoreViewHolder_ViewBinding(LoadMoreViewHolder target, View source) {
    this.target = target;

    // Throws if the row has no view with this id, so the layout must contain pb_loadmore.
    target.indicatorView = Utils.findRequiredView(source, R.id.pb_loadmore, "field 'indicatorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadMoreViewHolder target = this.target;
    // A second unbind call fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicatorView = null;
  }
}
