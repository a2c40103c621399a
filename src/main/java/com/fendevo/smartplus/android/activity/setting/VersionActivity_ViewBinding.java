/*
 * Connects a VersionActivity's version text, update text and back button to its layout, and
 * detaches them in unbind. Required lookups throw IllegalStateException with the field name if an
 * id is missing or has the wrong type. The update text and back button get debouncing listeners
 * that forward to clickUpdate and onBackClicked.
 */
package com.fendevo.smartplus.android.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class VersionActivity_ViewBinding implements Unbinder {
    private VersionActivity target;

    private View updateView;

    private View backView;

    @UiThread
    public VersionActivity_ViewBinding(VersionActivity target) {
        // Looks up views under the window's decor view, so the content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VersionActivity_ViewBinding(VersionActivity target, View source) {
        this.target = target;

        View view;
        target.textVerInfo = Utils.findRequiredViewAsType(source, R.id.text_version_info, "field 'textVerInfo'", TextView.class);
        // The update text is both a field and a click target, so one lookup feeds both and the
        // error message names both.
        view = Utils.findRequiredView(source, R.id.text_version_update, "field 'textUpdate' and method 'clickUpdate'");
        target.textUpdate = Utils.castView(view, R.id.text_version_update, "field 'textUpdate'", TextView.class);
        updateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUpdate(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_version_back, "method 'onBackClicked'");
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
        VersionActivity target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textVerInfo = null;
        target.textUpdate = null;

        // Only these two views carry listeners, so only they need clearing.
        updateView.setOnClickListener(null);
        updateView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
