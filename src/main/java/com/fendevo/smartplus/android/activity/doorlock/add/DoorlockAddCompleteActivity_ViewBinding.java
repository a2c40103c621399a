/*
 * Binds DoorlockAddCompleteActivity's background image, name text and door name text, and routes
 * the save button to onClickSave and the image chooser to onClickPhotoChoose. unbind nulls the
 * three activity fields and detaches both listeners, leaving no view reference behind.
 */
package com.fendevo.smartplus.android.activity.doorlock.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class DoorlockAddCompleteActivity_ViewBinding implements Unbinder {
  private DoorlockAddCompleteActivity target;

  private View saveView;
  private View photoChooseView;

  @UiThread
  public DoorlockAddCompleteActivity_ViewBinding(DoorlockAddCompleteActivity target) {
    // Lookups run against the window's decor view, so the layout must already be set; a missing id
    // throws, naming the field or method it was bound for.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorlockAddCompleteActivity_ViewBinding(final DoorlockAddCompleteActivity target, View source) {
    this.target = target;

    View view;
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_doorlock_add_complete_background, "field 'ivBackground'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_doorlock_add_name, "field 'tvName'", TextView.class);
    target.tvDoorName = Utils.findRequiredViewAsType(source, R.id.tv_doorlock_add_doorname, "field 'tvDoorName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_doorlock_add_save, "method 'onClickSave'");
    saveView = view;
    // A debouncing listener drops a second tap that arrives before the first has been handled, so
    // onClickSave runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_doorlock_add_complete_image_chooser, "method 'onClickPhotoChoose'");
    photoChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhotoChoose(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorlockAddCompleteActivity target = this.target;
    // Because target is cleared first, a repeated unbind fails fast here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.tvName = null;
    target.tvDoorName = null;

    // Detaching the listeners lets the views drop their reference back to the activity through the
    // anonymous listeners.
    saveView.setOnClickListener(null);
    saveView = null;
    photoChooseView.setOnClickListener(null);
    photoChooseView = null;
  }
}
