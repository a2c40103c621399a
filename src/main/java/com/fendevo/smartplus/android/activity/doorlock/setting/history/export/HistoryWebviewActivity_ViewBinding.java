/*
 * Binds a HistoryWebviewActivity's WebView field and routes debounced clicks on the print button
 * to onClickPrint. Unbind clears the field and detaches that listener, and it throws if called a
 * second time.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.history.export;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class HistoryWebviewActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated call is detected.
   */
  private HistoryWebviewActivity target;

  private View printView;

  @UiThread
  public HistoryWebviewActivity_ViewBinding(HistoryWebviewActivity target) {
    // The decor view is the search root, so the content view has to be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryWebviewActivity_ViewBinding(final HistoryWebviewActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_history_web, "field 'webView'", WebView.class);
    // The activity has no field for the print button, so it is stored here and unbind can still
    // remove its listener.
    View view = Utils.findRequiredView(source, R.id.btn_history_web_print, "method 'onClickPrint'");
    printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrint(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryWebviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    printView.setOnClickListener(null);
    printView = null;
  }
}
