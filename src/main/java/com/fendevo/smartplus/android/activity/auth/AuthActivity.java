/*
 * Entry screen that inflates the auth layout, binds its views with ButterKnife and opens
 * JoinActivity when the join text is tapped. The Back key goes to a BackPressCloseHandler and not
 * to the default handling.
 */
package com.fendevo.smartplus.android.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.activity.BaseActivity;
import com.fendevo.smartplus.android.util.BackPressCloseHandler;

public class AuthActivity extends BaseActivity {

    @BindView(R.id.text_entrance_join_in)
    TextView joinIn;

    private BackPressCloseHandler backPressCloseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        // bind must follow setContentView, because it looks up views in the layout that was just
        // inflated.
        ButterKnife.bind(this);
        backPressCloseHandler = new BackPressCloseHandler(this);
    }

    @OnClick(R.id.text_entrance_join_in)
    public void clickJoin(View view) {
        Intent intent_join = new Intent(this, JoinActivity.class);
        startActivity(intent_join);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so whether Back closes this screen is left entirely
        // to the handler.
        backPressCloseHandler.onBackPressed();
    }
}
