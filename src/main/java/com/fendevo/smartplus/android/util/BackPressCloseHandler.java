/*
 * Tracks the time of the last counted back press. A press more than INTERVAL ms after it restarts
 * the cycle with a toast.
 */
package com.fendevo.smartplus.android.util;

import android.app.Activity;
import android.widget.Toast;

import com.fendevo.smartplus.android.R;

/**
 * Closes the activity on a second back press within two seconds of the first; the first one only
 * shows a toast asking for the second.
 */
public class BackPressCloseHandler {

    private static final long INTERVAL = 2000;

    private final Activity activity;
    private long backKeyPressedTime = 0;
    private Toast toast;

    public BackPressCloseHandler(Activity activity) {
        this.activity = activity;
    }

    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // The first press always lands here, since the time starts at 0. For example, presses at t
        // and t+2100 both show the toast, and a third press at t+2500 finishes the activity.
        if (now > backKeyPressedTime + INTERVAL) {
            backKeyPressedTime = now;
            toast = Toast.makeText(activity, R.string.back_press_close, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            activity.finish();
            // toast is set in the first branch, which every earlier press must have passed, so it
            // is never null here.
            toast.cancel();
        }
    }
}
