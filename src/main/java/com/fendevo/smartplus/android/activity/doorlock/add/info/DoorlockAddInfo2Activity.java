/*
 * The last door lock info screen. Next posts a DoorlockRefresh event on the default EventBus and
 * then closes the screen. Any subscriber to that event can then reload its door lock data.
 */
package com.fendevo.smartplus.android.activity.doorlock.add.info;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.activity.main.event.DoorlockRefresh;

import org.greenrobot.eventbus.EventBus;

public class DoorlockAddInfo2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorlock_add_info2);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.doorlock_info_2_next)
    public void onClickNext() {

        // The event is posted before finish, so subscribers are notified while this activity is
        // still alive.
        EventBus.getDefault().post(new DoorlockRefresh());
        finish();
    }
}
