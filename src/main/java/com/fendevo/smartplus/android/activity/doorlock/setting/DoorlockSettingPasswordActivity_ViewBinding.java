/*
 * Binds the back button of the password screen. The constructor finds the required view and
 * attaches a debouncing click listener that forwards to onClickBack, and unbind detaches it. The
 * one-argument constructor searches from the activity window's decor view.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class DoorlockSettingPasswordActivity_ViewBinding implements Unbinder {
    private DoorlockSettingPasswordActivity target;

    private View backView;

    @UiThread
    public DoorlockSettingPasswordActivity_ViewBinding(DoorlockSettingPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DoorlockSettingPasswordActivity_ViewBinding(final DoorlockSettingPasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout has no view with this id; the text names the bound
        // method for that error.
        view = Utils.findRequiredView(source, R.id.btn_doorlock_setting_password_back, "method 'onClickBack'");
        backView = view;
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
        // Clearing the target first makes a second unbind throw instead of detaching the listener
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
