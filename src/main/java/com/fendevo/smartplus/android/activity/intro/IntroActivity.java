/*
 * Splash screen that waits one second, then picks the next screen. It opens sign-up when the local
 * Realm holds no User, login when UserService returns no user, and the main screen otherwise. Each
 * route starts its activity and finishes this one, so Back does not return to the splash. The
 * Handler and Runnable are kept in fields so that onDestroy can remove the pending post.
 */
package com.fendevo.smartplus.android.activity.intro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.activity.auth.AuthActivity;
import com.fendevo.smartplus.android.activity.auth.LoginActivity;
import com.fendevo.smartplus.android.activity.main.MainActivity;
import com.fendevo.smartplus.android.model.User;
import com.fendevo.smartplus.android.service.UserService;

import io.realm.Realm;

public class IntroActivity extends AppCompatActivity {

    private Runnable mRunnable;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        mRunnable = new Runnable() {
            @Override
            public void run() {
                // The count is a long, so "< 1" means zero stored users.
                if (getUserCount() < 1) {
                    goJoin();

                } else {
                    User user = UserService.getUser();
                    // Users are stored, but none is returned as the current one, so login is
                    // needed.
                    if (user == null)
                        goLogin();
                    else
                        goMain();
                }
            }
        };
        // A Handler created here uses the main thread's looper, so the Runnable runs on the UI
        // thread.
        mHandler = new Handler();
        // The delay is 1000 ms.
        mHandler.postDelayed(mRunnable, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the delay cancels the routing.
        mHandler.removeCallbacks(mRunnable);
    }


    private void goLogin() {
        Intent intent_login = new Intent(this, LoginActivity.class);
        startActivity(intent_login);
        // Finishing removes the splash from the back stack.
        finish();
    }

    private void goMain() {
        Intent intent_doorlocks = new Intent(this, MainActivity.class);
        startActivity(intent_doorlocks);
        finish();
    }

    private void goJoin() {
        Intent intent_auth = new Intent(this, AuthActivity.class);
        startActivity(intent_auth);
        finish();
    }

    private long getUserCount() {
        // A Realm instance is opened just for this count and closed right after.
        Realm realm = Realm.getDefaultInstance();
        long count = realm.where(User.class).count();
        // The count is a plain long, so it stays valid after the Realm is closed.
        realm.close();
        return count;
    }

}
