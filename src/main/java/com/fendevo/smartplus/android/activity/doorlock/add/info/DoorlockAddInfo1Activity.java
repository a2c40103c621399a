/*
 * The first of two door lock info screens. Pressing Next opens the second screen and closes this
 * one. Back presses do nothing here, so Next is the only way forward.
 */
package com.fendevo.smartplus.android.activity.doorlock.add.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendevo.smartplus.android.R;

public class DoorlockAddInfo1Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorlock_add_info1);
        // Binding connects the Next button in the layout to onClickNext through the @OnClick
        // annotation.
        ButterKnife.bind(this);

    }

    @OnClick(R.id.doorlock_info_1_next)
    public void onClickNext(){
        Intent intent = new Intent(this, DoorlockAddInfo2Activity.class);
        startActivity(intent);
        // Finishing here removes this screen from the back stack, so leaving the second screen
        // cannot return to it.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored on this screen
    }
}
