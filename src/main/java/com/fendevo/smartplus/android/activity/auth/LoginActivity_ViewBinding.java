/*
 * ButterKnife binder for LoginActivity. It binds the two EditTexts and the forgot-password
 * TextView, and wires debouncing click listeners to onClickForgot and clickLogin. unbind nulls
 * those fields and detaches both listeners, and it throws if called a second time.
 */
package com.fendevo.smartplus.android.activity.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View forgotView;

  private View loginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the activity window's decor view, which holds all of its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The forgot view is both a field and a click target, so it is found once and then cast to
    // TextView, and the error label names both uses.
    view = Utils.findRequiredView(source, R.id.tv_password_forgot, "field 'tvForgot' and method 'onClickForgot'");
    target.tvForgot = Utils.castView(view, R.id.tv_password_forgot, "field 'tvForgot'", TextView.class);
    forgotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgot(p0);
      }
    });
    // These lookups throw if an id is missing or the view is not an EditText.
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.et_login_email, "field 'editTextEmail'", EditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'editTextPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_login_login, "method 'clickLogin'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target being null means unbind already ran, so repeated calls fail instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvForgot = null;
    target.editTextEmail = null;
    target.editTextPassword = null;

    // Removing the listeners drops their references to the activity held by these views.
    forgotView.setOnClickListener(null);
    forgotView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
