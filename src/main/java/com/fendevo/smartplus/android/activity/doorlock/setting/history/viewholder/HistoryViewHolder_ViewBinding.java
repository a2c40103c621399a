/*
 * Binds a HistoryViewHolder's five text fields from an item view and sends debounced clicks on the
 * row layout to clickItem. Unbind reverses both and may run only once.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.history.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class HistoryViewHolder_ViewBinding implements Unbinder {
  private HistoryViewHolder target;

  private View historyItemView;

  @UiThread
  public HistoryViewHolder_ViewBinding(final HistoryViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the item layout or the view is not a TextView,
    // naming the field in the message.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_history_item_date, "field 'tvDate'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_history_item_type, "field 'tvType'", TextView.class);
    target.tvAppId = Utils.findRequiredViewAsType(source, R.id.tv_history_item_appid, "field 'tvAppId'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_history_item_nickname, "field 'tvNickName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_history_item_status, "field 'tvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_history_item, "method 'clickItem'");
    historyItemView = view;
    // clickItem takes no arguments, so the clicked view p0 is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryViewHolder target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvType = null;
    target.tvAppId = null;
    target.tvNickName = null;
    target.tvStatus = null;

    // The listener captures target, so it is removed before the view reference is dropped.
    historyItemView.setOnClickListener(null);
    historyItemView = null;
  }
}
