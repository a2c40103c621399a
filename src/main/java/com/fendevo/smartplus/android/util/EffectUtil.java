/*
 * Gives a 200 ms vibration and the default notification sound. Both are skipped when the current
 * user's sound flag is off.
 */
package com.fendevo.smartplus.android.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.fendevo.smartplus.android.service.UserService;

/**
 * Tells the user that the lock did what was asked, when their sound/vibration switch is on.
 */
public class EffectUtil {

    public static void playEffect(Context context) {
        // There must be a current user, because getUser is read without a null check. This one
        // flag covers vibration and sound together.
        if (!UserService.getUser().isSound()) {
            return;
        }

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);

        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // The device may have no notification sound set, in which case nothing plays.
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
