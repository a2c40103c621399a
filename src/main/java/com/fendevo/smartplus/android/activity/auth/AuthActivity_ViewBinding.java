/*
 * Binds AuthActivity's join-in text view. The constructor looks up the required view, casts it
 * into the activity's joinIn field and attaches a debouncing listener that forwards clicks to
 * clickJoin. unbind clears both the field and the listener. The one-argument constructor uses the
 * window's decor view as the root, so it must run after the content view is set.
 */
package com.fendevo.smartplus.android.activity.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

/**
 * Wires AuthActivity's "join in" text as a field and as the clickJoin trigger, and undoes that in
 * unbind.
 */
public class AuthActivity_ViewBinding implements Unbinder {
  private AuthActivity target;

  private View joinInView;

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthActivity_ViewBinding(final AuthActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the description string names both
    // uses of the view in that error.
    view = Utils.findRequiredView(source, R.id.text_entrance_join_in, "field 'joinIn' and method 'clickJoin'");
    target.joinIn = Utils.castView(view, R.id.text_entrance_join_in, "field 'joinIn'", TextView.class);
    joinInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickJoin(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.joinIn = null;

    joinInView.setOnClickListener(null);
    joinInView = null;
  }
}
