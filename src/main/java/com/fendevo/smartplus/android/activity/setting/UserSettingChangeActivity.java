/*
 * Edits the current user's first, last and nick names. On create the fields are filled from
 * UserService's User. Save hides the keyboard, writes the three texts onto that User, stores it in
 * UserService and through DBService, posts a UserUpdate carrying it on the default EventBus, and
 * closes the screen. Back closes without saving.
 */
package com.fendevo.smartplus.android.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.activity.main.event.UserUpdate;
import com.fendevo.smartplus.android.model.User;
import com.fendevo.smartplus.android.service.DBService;
import com.fendevo.smartplus.android.service.UserService;

import org.greenrobot.eventbus.EventBus;

public class UserSettingChangeActivity extends AppCompatActivity {

    @BindView(R.id.text_user_setting_change_save)
    TextView textSave;
    @BindView(R.id.edit_user_setting_change_first_name)
    EditText editTextFirstName;
    @BindView(R.id.edit_user_setting_change_last_name)
    EditText editTextLastName;
    @BindView(R.id.edit_user_setting_change_nick_name)
    EditText editTextNickName;

    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting_change);
        ButterKnife.bind(this);
        // Fetched once here because clickSave needs it to close the keyboard.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);


        setData();
    }

    @OnClick(R.id.btn_user_setting_change_back)
    void onBackClicked() {
        finish();
    }

    @OnClick(R.id.text_user_setting_change_save)
    public void clickSave(View view) {
        // Uses the save view's window token to hide the keyboard before the screen finishes.
        imm.hideSoftInputFromWindow(textSave.getWindowToken(), 0);
        User user = UserService.getUser();
        // Texts are taken as typed, empty strings included; nothing is trimmed or validated.
        user.setLastName(editTextLastName.getText().toString());
        user.setFirstName(editTextFirstName.getText().toString());
        user.setNickName(editTextNickName.getText().toString());
        UserService.setUser(user);
        // The same User instance goes to UserService, to DBService and into the event, so
        // subscribers get exactly the object just stored.
        DBService.updateUser(user);
        EventBus.getDefault().post(new UserUpdate(user));
        finish();
    }

    private void setData() {
        User user = UserService.getUser();
        editTextFirstName.setText(user.getFirstName());
        editTextLastName.setText(user.getLastName());
        editTextNickName.setText(user.getNickName());
    }
}
