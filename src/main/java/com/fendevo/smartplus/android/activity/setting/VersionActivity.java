/*
 * Shows the installed versionName read from PackageManager. Back finishes the screen, and tapping
 * the update text opens this app's store page through a market: URI.
 */
package com.fendevo.smartplus.android.activity.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.activity.BaseActivity;

/**
 * Shows the app's version and opens its store page for an update.
 */
public class VersionActivity extends BaseActivity {

    @BindView(R.id.text_version_info)
    TextView textVerInfo;
    @BindView(R.id.text_version_update)
    TextView textUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        ButterKnife.bind(this);

        try {
            // Looking up the app's own package should not fail. If it does, the error is logged
            // and the text keeps its layout value.
            textVerInfo.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_version_back)
    void onBackClicked() {
        finish();
    }

    @OnClick(R.id.text_version_update)
    public void clickUpdate(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        startActivity(intent);
    }
}
