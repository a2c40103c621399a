/*
 * Connects DoorlockAddWatingActivity to its layout. The constructor fills the image field and
 * routes back-button clicks to onClickBack, and unbind releases both. The one-argument constructor
 * binds against the activity's decor view.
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

public class DoorlockAddWatingActivity_ViewBinding implements Unbinder {
  private DoorlockAddWatingActivity target;

  private View backView;

  @UiThread
  public DoorlockAddWatingActivity_ViewBinding(DoorlockAddWatingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorlockAddWatingActivity_ViewBinding(final DoorlockAddWatingActivity target, View source) {
    this.target = target;

    View view;
    target.imagePairingGif = Utils.findRequiredViewAsType(source, R.id.image_pairing_gif, "field 'imagePairingGif'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_doorlock_add_wating_back, "method 'onClickBack'");
    backView = view;
    // ButterKnife's debouncing listener drops clicks that arrive right after an earlier one, so a
    // quick double tap opens only one close-confirm dialog.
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
    DoorlockAddWatingActivity target = this.target;
    // Unbinding twice throws, because the target has already been set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePairingGif = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
