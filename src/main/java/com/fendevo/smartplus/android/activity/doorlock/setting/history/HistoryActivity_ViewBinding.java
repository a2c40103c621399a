/*
 * Connects a HistoryActivity to the views in its layout. The constructor looks up each required
 * view by id and stores four of them in the activity's fields. It also attaches debouncing click
 * listeners that forward to the activity's click methods. The seven clicked views are kept here so
 * unbind can detach their listeners later. Unbind may run only once per instance, since a second
 * call finds the target already cleared and throws.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how a repeated unbind is
   * detected.
   */
  private HistoryActivity target;

  /**
   * Each of these seven holds a view that got a click listener, so unbind can remove it even
   * though only some are also stored in the activity.
   */
  private View historyStartView;
  private View historyEndView;
  private View historyDeleteView;
  private View historyBackView;
  private View historyExportView;
  private View historySearchView;
  private View historyRefreshView;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a RecyclerView; the
    // quoted text only names the field in that error message.
    target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_history_list, "field 'historyRecyclerView'", RecyclerView.class);
    // This view is both a field and a click target, so it is found once and then cast rather than
    // looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_history_start, "field 'tvHistoryStart' and method 'onClickStart'");
    target.tvHistoryStart = Utils.castView(view, R.id.tv_history_start, "field 'tvHistoryStart'", TextView.class);
    historyStartView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a rapid double tap calls onClickStart once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history_end, "field 'tvHistoryEnd' and method 'onClickEnd'");
    target.tvHistoryEnd = Utils.castView(view, R.id.tv_history_end, "field 'tvHistoryEnd'", TextView.class);
    historyEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_history_delete, "field 'btnHistoryDelete' and method 'onClickRemove'");
    target.btnHistoryDelete = Utils.castView(view, R.id.btn_history_delete, "field 'btnHistoryDelete'", FrameLayout.class);
    historyDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRemove(p0);
      }
    });
    // Back, export, search and refresh are only click targets with no field in the activity, so
    // just the listener is attached.
    view = Utils.findRequiredView(source, R.id.btn_history_back, "method 'onClickBack'");
    historyBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_history_export, "method 'onClickExport'");
    historyExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExport(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history_search, "method 'onClickSearch'");
    historySearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history_refresh, "method 'onClickRefresh'");
    historyRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefresh(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    // Because target is nulled right after this check, any second unbind call throws here instead
    // of working on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields stops it from holding views after the binding ends.
    target.historyRecyclerView = null;
    target.tvHistoryStart = null;
    target.tvHistoryEnd = null;
    target.btnHistoryDelete = null;

    // Each anonymous listener captures target, so the listener is removed before the view
    // reference is dropped.
    historyStartView.setOnClickListener(null);
    historyStartView = null;
    historyEndView.setOnClickListener(null);
    historyEndView = null;
    historyDeleteView.setOnClickListener(null);
    historyDeleteView = null;
    historyBackView.setOnClickListener(null);
    historyBackView = null;
    historyExportView.setOnClickListener(null);
    historyExportView = null;
    historySearchView.setOnClickListener(null);
    historySearchView = null;
    historyRefreshView.setOnClickListener(null);
    historyRefreshView = null;
  }
}
