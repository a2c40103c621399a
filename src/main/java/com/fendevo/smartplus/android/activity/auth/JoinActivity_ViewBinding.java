/*
 * ButterKnife binder for JoinActivity. The constructor finds six EditTexts and two clickable views
 * in a view tree and assigns the EditTexts to the activity's fields. It also attaches debouncing
 * listeners that forward clicks to onBackClicked and clickJoin. The target and both clickable
 * views are kept so that unbind can null the fields and detach the listeners, which may happen
 * only once.
 */
package com.fendevo.smartplus.android.activity.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class JoinActivity_ViewBinding implements Unbinder {
  private JoinActivity target;

  private View joinBackView;

  private View joinRegisterView;

  @UiThread
  public JoinActivity_ViewBinding(JoinActivity target) {
    // The one-argument form binds against the window's decor view, which covers the activity's
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinActivity_ViewBinding(final JoinActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.edit_join_email, "field 'editTextEmail'", EditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_join_password, "field 'editTextPassword'", EditText.class);
    target.editTextVerifyPassword = Utils.findRequiredViewAsType(source, R.id.edit_join_verify_password, "field 'editTextVerifyPassword'", EditText.class);
    target.editTextFirstName = Utils.findRequiredViewAsType(source, R.id.edit_join_first_name, "field 'editTextFirstName'", EditText.class);
    target.editTextLastName = Utils.findRequiredViewAsType(source, R.id.edit_join_last_name, "field 'editTextLastName'", EditText.class);
    target.editTextNickName = Utils.findRequiredViewAsType(source, R.id.edit_join_nick_name, "field 'editTextNickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_join_back, "method 'onBackClicked'");
    joinBackView = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_join_register, "method 'clickJoin'");
    joinRegisterView = view;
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
    JoinActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextEmail = null;
    target.editTextPassword = null;
    target.editTextVerifyPassword = null;
    target.editTextFirstName = null;
    target.editTextLastName = null;
    target.editTextNickName = null;

    // Clearing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    joinBackView.setOnClickListener(null);
    joinBackView = null;
    joinRegisterView.setOnClickListener(null);
    joinRegisterView = null;
  }
}
