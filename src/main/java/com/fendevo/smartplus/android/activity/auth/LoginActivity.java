/*
 * Login screen that looks up a user by the typed email and password through DBService. With no
 * match it shows a long toast. Otherwise it stores a new User built from the match in UserService,
 * opens MainActivity and finishes itself. Tapping the forgot-password text shows a tooltip
 * anchored below that text.
 */
package com.fendevo.smartplus.android.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.activity.main.MainActivity;
import com.fendevo.smartplus.android.model.User;
import com.fendevo.smartplus.android.service.DBService;
import com.fendevo.smartplus.android.service.UserService;

import it.sephiroth.android.library.tooltip.Tooltip;

public class LoginActivity extends AppCompatActivity {

    @BindView(R.id.et_login_email)
    EditText editTextEmail;
    @BindView(R.id.et_login_password)
    EditText editTextPassword;
    @BindView(R.id.tv_password_forgot)
    TextView tvForgot;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.text_login_login)
    public void clickLogin(View view) {
        // Both values are passed exactly as typed, with no empty or format check, and a null
        // result is the only sign of failure.
        User user = DBService.findUser(editTextEmail.getText().toString(), editTextPassword.getText().toString());
        if (user == null) {
            Toast.makeText(getApplicationContext(), R.string.loginFailed, Toast.LENGTH_LONG).show();
        } else {
            // A new User built from the found one is stored, not the instance DBService returned.
            UserService.setUser(new User(user));
            goMain();
        }
    }

    @OnClick(R.id.tv_password_forgot)
    public void onClickForgot(View view) {
        // Tooltip 101 closes on a touch inside or outside without consuming it, or after 3000 ms.
        // It activates after 800 ms, appears after 300 ms, has a max width of 1000 and shows an
        // arrow but no overlay.
        final Tooltip.Builder b = new Tooltip.Builder(101)
                .anchor(tvForgot, Tooltip.Gravity.BOTTOM)
                .closePolicy(new Tooltip.ClosePolicy().insidePolicy(true, false).outsidePolicy(true, false), 3000L)
                .activateDelay(800L)
                .showDelay(300L)
                .text(getString(R.string.forgotPasswordTip))
                .maxWidth(1000)
                .withArrow(true).withOverlay(false);
        Tooltip.make(this, b.build()).show();
    }

    private void goMain() {
        // Same switch as JoinActivity: start MainActivity, finish this screen, then apply the
        // no_change transition for both directions.
        Intent intent_doorlocks = new Intent(this, MainActivity.class);
        startActivity(intent_doorlocks);
        finish();
        overridePendingTransition(R.anim.no_change, R.anim.no_change);
    }
}
