/*
 * Binds NoteActivity's PDFView field and its back button. The button gets a debouncing listener
 * that calls onBackClicked. unbind nulls the field, removes the listener and throws if called a
 * second time.
 */
package com.fendevo.smartplus.android.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;
import com.github.barteksc.pdfviewer.PDFView;

/**
 * Wires NoteActivity's PDF view and back button, and undoes that in unbind.
 */
public class NoteActivity_ViewBinding implements Unbinder {
  private NoteActivity target;

  private View backView;

  @UiThread
  public NoteActivity_ViewBinding(NoteActivity target) {
    // Uses the window's decor view as the search root, so the activity must have set its content
    // view first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteActivity_ViewBinding(final NoteActivity target, View source) {
    this.target = target;

    View view;
    // Found and cast in one step. A missing id or a view of another type throws with the field
    // name in the message.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.note_pdf_viewer, "field 'pdfView'", PDFView.class);
    view = Utils.findRequiredView(source, R.id.btn_note_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteActivity target = this.target;
    // target is set to null first, so any repeat call fails here before touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
