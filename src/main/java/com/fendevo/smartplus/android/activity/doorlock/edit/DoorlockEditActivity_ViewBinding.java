/*
 * Assigns DoorlockEditActivity's background image and two text fields from its layout. It connects
 * the back, save, image chooser and delete buttons to their handlers. The four buttons are kept so
 * unbind can detach their listeners. Unbind also clears the activity's fields and rejects a second
 * call.
 */
package com.fendevo.smartplus.android.activity.doorlock.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class DoorlockEditActivity_ViewBinding implements Unbinder {
  private DoorlockEditActivity target;

  private View backView;

  private View saveView;

  private View imageChooserView;

  private View deleteView;

  @UiThread
  public DoorlockEditActivity_ViewBinding(DoorlockEditActivity target) {
    // Without an explicit root, views are searched for under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorlockEditActivity_ViewBinding(final DoorlockEditActivity target, View source) {
    this.target = target;

    View view;
    // Each field lookup throws if its id is missing or the view has the wrong type.
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_doorlock_edit_background, "field 'ivBackground'", ImageView.class);
    target.tvHomeName = Utils.findRequiredViewAsType(source, R.id.tv_doorlock_edit_homename, "field 'tvHomeName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_doorlock_edit_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_doorlock_edit_back, "method 'onClickBack'");
    backView = view;
    // Debouncing means a quick double tap on back or save runs its handler once, so save does not
    // write two image files.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_doorlock_edit_save, "method 'onClickSave'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_doorlock_edit_imagechooser, "method 'onClickImageChooser'");
    imageChooserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImageChooser();
      }
    });
    // Delete only opens the confirmation dialog, and the removal happens in the dialog's callback.
    view = Utils.findRequiredView(source, R.id.btn_doorlock_edit_delete, "method 'onClickDelete'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy stays usable for clearing the fields after this.target is nulled.
    DoorlockEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are released so nothing holds the views after unbind.
    target.ivBackground = null;
    target.tvHomeName = null;
    target.tvName = null;

    // Each stored button has its listener removed and its reference dropped.
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    imageChooserView.setOnClickListener(null);
    imageChooserView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
