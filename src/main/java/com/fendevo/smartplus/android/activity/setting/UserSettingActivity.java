/*
 * Settings screen with two switches, sound/vibration and an access option, that mirror and edit
 * flags on the current User held by UserService. A row on the screen opens the name-editing
 * screen. On create the switches are set from the User; each toggle then reads the User, changes
 * one flag and hands it back with UserService.setUser. These toggles go only through UserService,
 * unlike the name edits, which are also written through DBService.
 */
package com.fendevo.smartplus.android.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.model.User;
import com.fendevo.smartplus.android.service.UserService;

public class UserSettingActivity extends AppCompatActivity {

    @BindView(R.id.text_user_setting_my_info)
    TextView textMyInfo;

    @BindView(R.id.text_user_setting_sound_vib)
    TextView textSoundVib;

    @BindView(R.id.text_user_setting_access_opt)
    TextView textAccessOpt;

    @BindView(R.id.switch_user_setting_sound_vib)
    Switch switchSoundVib;

    @BindView(R.id.switch_user_setting_access_opt)
    Switch switchAccessOpt;

    @BindView(R.id.tv_access1)
    TextView tvAccess1;

    @BindView(R.id.tv_access2)
    TextView tvAccess2;

    @BindView(R.id.tv_access3)
    TextView tvAccess3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        ButterKnife.bind(this);

        // Runs after ButterKnife.bind has attached the change listeners, so any setChecked that
        // flips a switch fires its listener, which only stores the same value back.
        setData();
    }

    @OnClick(R.id.btn_user_setting_back)
    void onBackClicked() {
        finish();
    }

    private void setData() {
        User user = UserService.getUser();
        switchAccessOpt.setChecked(user.isAccess());
        switchSoundVib.setChecked(user.isSound());
    }

    @OnCheckedChanged(R.id.switch_user_setting_sound_vib)
    public void onChanmgeSoundVirbrate(CompoundButton button, boolean isChecked) {
        User user = UserService.getUser();
        user.setSound(isChecked);
        // Only the sound flag changes; every other User field goes back as it was read.
        UserService.setUser(user);

    }

    @OnCheckedChanged(R.id.switch_user_setting_access_opt)
    public void onChanmgeAccessOption(CompoundButton view, boolean isChecked) {
        User user = UserService.getUser();
        user.setAccess(isChecked);
        // Only the access flag changes; the rest of the User is passed back untouched.
        UserService.setUser(user);
    }

    @OnClick(R.id.layout_user_setting_my_info)
    public void clickMyInfo(View view) {
        // No result is expected; UserSettingChangeActivity reports its save by posting UserUpdate.
        Intent intent_my_info = new Intent(this, UserSettingChangeActivity.class);
        startActivity(intent_my_info);
    }
}
