/*
 * Sign-up screen that reads six text fields and checks them in a fixed order. If every check
 * passes, it stores a new User and opens the main screen. clickJoin stops at the first failing
 * check and shows a single MaterialDialog about that field, so the user fixes fields one at a
 * time. On success, join saves the user through DBService and makes it the current user in
 * UserService. goMain then starts MainActivity and finishes this activity, so Back from there does
 * not return here.
 */
package com.fendevo.smartplus.android.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.activity.BaseActivity;
import com.fendevo.smartplus.android.activity.main.MainActivity;
import com.fendevo.smartplus.android.model.User;
import com.fendevo.smartplus.android.service.DBService;
import com.fendevo.smartplus.android.service.UserService;
import com.fendevo.smartplus.android.util.Validator;

public class JoinActivity extends BaseActivity {

    private final static String TAG = JoinActivity.class.getSimpleName();

    /**
     * These fields are filled by the generated JoinActivity_ViewBinding during ButterKnife.bind,
     * so they must stay non-private.
     */
    @BindView(R.id.edit_join_email)
    EditText editTextEmail;
    @BindView(R.id.edit_join_password)
    EditText editTextPassword;
    @BindView(R.id.edit_join_verify_password)
    EditText editTextVerifyPassword;
    @BindView(R.id.edit_join_first_name)
    EditText editTextFirstName;
    @BindView(R.id.edit_join_last_name)
    EditText editTextLastName;
    @BindView(R.id.edit_join_nick_name)
    EditText editTextNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        // Binding must come after setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_join_back)
    void onBackClicked() {
        finish();
    }

    @OnClick(R.id.text_join_register)
    public void clickJoin(View view) {
        // The checks run top to bottom and only the first failure shows a dialog. The empty checks
        // compare exactly, so a field holding only spaces counts as filled.
        if (editTextEmail.getText().toString().equals("")) {
            // empty_validate is used as a format string, and the localized label of the missing
            // field (here email) fills its placeholder.
            new MaterialDialog.Builder(this)
                    .title(R.string.alertTitle)
                    .content(String.format(getString(R.string.empty_validate), getString(R.string.email)))
                    .positiveText(R.string.alertOk)
                    .show();
        } else if (!Validator.validateEmail(editTextEmail.getText().toString())) {
            // Format validation is reached only once the email is non-empty, and the rule itself
            // is whatever Validator.validateEmail enforces.
            new MaterialDialog.Builder(this)
                    .title(R.string.alertTitle)
                    .content(R.string.email_validate)
                    .positiveText(R.string.alertOk)
                    .show();
        }
        else if (editTextPassword.getText().toString().equals("")) {
            new MaterialDialog.Builder(this)
                    .title(R.string.alertTitle)
                    .content(String.format(getString(R.string.empty_validate), getString(R.string.password)))
                    .positiveText(R.string.alertOk)
                    .show();
        } else if (editTextVerifyPassword.getText().toString().equals("")) {
            new MaterialDialog.Builder(this)
                    .title(R.string.alertTitle)
                    .content(String.format(getString(R.string.empty_validate), getString(R.string.confirmPassword)))
                    .positiveText(R.string.alertOk)
                    .show();
        } else if (!editTextVerifyPassword.getText().toString().equals(editTextPassword.getText().toString())) {
            // Reached only when both password fields are non-empty; the comparison is exact and
            // case-sensitive.
            new MaterialDialog.Builder(this)
                    .title(R.string.alertTitle)
                    .content(R.string.password_mismatch)
                    .positiveText(R.string.alertOk)
                    .show();
        } else if (editTextFirstName.getText().toString().equals("")) {
            new MaterialDialog.Builder(this)
                    .title(R.string.alertTitle)
                    .content(String.format(getString(R.string.empty_validate), getString(R.string.firstName)))
                    .positiveText(R.string.alertOk)
                    .show();
        } else if (editTextLastName.getText().toString().equals("")) {
            new MaterialDialog.Builder(this)
                    .title(R.string.alertTitle)
                    .content(String.format(getString(R.string.empty_validate), getString(R.string.lastName)))
                    .positiveText(R.string.alertOk)
                    .show();
        } else if (editTextNickName.getText().toString().equals("")) {
            new MaterialDialog.Builder(this)
                    .title(R.string.alertTitle)
                    .content(String.format(getString(R.string.empty_validate), getString(R.string.nickName)))
                    .positiveText(R.string.alertOk)
                    .show();
        } else {
            // join runs before goMain, so the user is already saved and set in UserService when
            // MainActivity is started.
            join();
            goMain();
        }
    }

    /**
     * Copies five fields into a fresh User; the verify-password field is used only for the match
     * check above. The same instance goes to DBService and then UserService, unlike LoginActivity,
     * which stores a newly built User.
     */
    private void join() {
        User user = new User();
        user.setEmail(editTextEmail.getText().toString());
        user.setFirstName(editTextFirstName.getText().toString());
        user.setLastName(editTextLastName.getText().toString());
        user.setNickName(editTextNickName.getText().toString());
        user.setPassword(editTextPassword.getText().toString());
        DBService.joinUser(user);
        UserService.setUser(user);
    }

    private void goMain() {
        // The no_change animation is used for both enter and exit, and overridePendingTransition
        // is called right after startActivity and finish so the override applies to this switch.
        Intent intent_doorlocks = new Intent(this, MainActivity.class);
        startActivity(intent_doorlocks);
        finish();
        overridePendingTransition(R.anim.no_change, R.anim.no_change);
    }
}
