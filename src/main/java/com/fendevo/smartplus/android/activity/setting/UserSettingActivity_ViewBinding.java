/*
 * Connects UserSettingActivity's fields and handlers to its layout, and detaches them again in
 * unbind. The one-argument constructor, used by ButterKnife.bind(activity), searches the window's
 * decor view; the two-argument form takes any root view. Each required lookup throws
 * IllegalStateException naming the field or method if its id is absent or has the wrong type. Both
 * switches get checked-change listeners, while the back button and the my-info row get debouncing
 * click listeners.
 */
package com.fendevo.smartplus.android.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class UserSettingActivity_ViewBinding implements Unbinder {
    private UserSettingActivity target;

    /**
     * These four views are kept only so unbind can remove the listeners set on them.
     */
    private View viewSoundVib;

    private View viewAccessOpt;

    private View viewBack;

    private View viewMyInfo;

    @UiThread
    public UserSettingActivity_ViewBinding(UserSettingActivity target) {
        // The decor view is the window's root, so every id in the content layout lies under it;
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserSettingActivity_ViewBinding(UserSettingActivity target, View source) {
        this.target = target;

        View view;
        target.textMyInfo = Utils.findRequiredViewAsType(source, R.id.text_user_setting_my_info, "field 'textMyInfo'", TextView.class);
        target.textSoundVib = Utils.findRequiredViewAsType(source, R.id.text_user_setting_sound_vib, "field 'textSoundVib'", TextView.class);
        target.textAccessOpt = Utils.findRequiredViewAsType(source, R.id.text_user_setting_access_opt, "field 'textAccessOpt'", TextView.class);
        // One lookup serves both the field and the handler, so the description names both for the
        // error message.
        view = Utils.findRequiredView(source, R.id.switch_user_setting_sound_vib, "field 'switchSoundVib' and method 'onChanmgeSoundVirbrate'");
        target.switchSoundVib = Utils.castView(view, R.id.switch_user_setting_sound_vib, "field 'switchSoundVib'", Switch.class);
        viewSoundVib = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
                target.onChanmgeSoundVirbrate(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_user_setting_access_opt, "field 'switchAccessOpt' and method 'onChanmgeAccessOption'");
        target.switchAccessOpt = Utils.castView(view, R.id.switch_user_setting_access_opt, "field 'switchAccessOpt'", Switch.class);
        viewAccessOpt = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
                target.onChanmgeAccessOption(p0, p1);
            }
        });
        target.tvAccess1 = Utils.findRequiredViewAsType(source, R.id.tv_access1, "field 'tvAccess1'", TextView.class);
        target.tvAccess2 = Utils.findRequiredViewAsType(source, R.id.tv_access2, "field 'tvAccess2'", TextView.class);
        target.tvAccess3 = Utils.findRequiredViewAsType(source, R.id.tv_access3, "field 'tvAccess3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_user_setting_back, "method 'onBackClicked'");
        viewBack = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until the posted
        // re-enable runs, so a double tap does not finish twice or open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_user_setting_my_info, "method 'clickMyInfo'");
        viewMyInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMyInfo(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserSettingActivity target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textMyInfo = null;
        target.textSoundVib = null;
        target.textAccessOpt = null;
        target.switchSoundVib = null;
        target.switchAccessOpt = null;
        target.tvAccess1 = null;
        target.tvAccess2 = null;
        target.tvAccess3 = null;

        ((CompoundButton) viewSoundVib).setOnCheckedChangeListener(null);
        viewSoundVib = null;
        ((CompoundButton) viewAccessOpt).setOnCheckedChangeListener(null);
        viewAccessOpt = null;
        // Listeners are removed before the references are dropped, because the stored views are
        // the only handle to them.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewMyInfo.setOnClickListener(null);
        viewMyInfo = null;
    }
}
