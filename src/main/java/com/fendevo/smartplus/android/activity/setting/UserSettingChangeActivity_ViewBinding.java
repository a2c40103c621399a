/*
 * Connects UserSettingChangeActivity's three name fields, save text and back button to its layout,
 * and detaches them in unbind. The one-argument constructor looks up views under the window's
 * decor view; the two-argument form takes any root. Missing or mistyped ids make the required
 * lookups throw IllegalStateException naming the field. Save and back each get a debouncing click
 * listener that forwards to clickSave and onBackClicked.
 */
package com.fendevo.smartplus.android.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class UserSettingChangeActivity_ViewBinding implements Unbinder {
    private UserSettingChangeActivity target;

    /**
     * Kept only so unbind can remove the listeners on the save and back views.
     */
    private View saveView;

    private View backView;

    @UiThread
    public UserSettingChangeActivity_ViewBinding(UserSettingChangeActivity target) {
        // Searches the decor view, so the content layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserSettingChangeActivity_ViewBinding(UserSettingChangeActivity target, View source) {
        this.target = target;

        View view;
        target.editTextFirstName = Utils.findRequiredViewAsType(source, R.id.edit_user_setting_change_first_name, "field 'editTextFirstName'", EditText.class);
        target.editTextLastName = Utils.findRequiredViewAsType(source, R.id.edit_user_setting_change_last_name, "field 'editTextLastName'", EditText.class);
        target.editTextNickName = Utils.findRequiredViewAsType(source, R.id.edit_user_setting_change_nick_name, "field 'editTextNickName'", EditText.class);
        // The save view is both a field and a click target, so one lookup feeds both.
        view = Utils.findRequiredView(source, R.id.text_user_setting_change_save, "field 'textSave' and method 'clickSave'");
        target.textSave = Utils.castView(view, R.id.text_user_setting_change_save, "field 'textSave'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSave(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_user_setting_change_back, "method 'onBackClicked'");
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
        UserSettingChangeActivity target = this.target;
        // A second unbind throws, because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editTextFirstName = null;
        target.editTextLastName = null;
        target.editTextNickName = null;
        target.textSave = null;

        // Removing the listeners stops these views from calling into a finished activity.
        saveView.setOnClickListener(null);
        saveView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
