package com.fendevo.smartplus.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.fendevo.smartplus.android.activity.doorlock.connect.DoorlockConnectActivity;
import com.fendevo.smartplus.android.model.Doorlock;
import com.fendevo.smartplus.android.protocol.DoorlockProtocol;
import com.fendevo.smartplus.android.standin.StandInLock;

import org.junit.Test;

public class LockTest extends AppCase {

    @Test
    public void openWithStoredPasswordThenTimedRelock() {
        signIn("ann@example.com", "pw", "Ann");
        StandInLock lock = lock(0);
        Doorlock doorlock = storeLock(lock, "123456");
        DoorlockConnectActivity screen = connect(doorlock, lock);

        click(screen, R.id.iv_doorlock_connect_icon);
        idleFor(1000);

        assertArrayEquals(DoorlockProtocol.makeOpen("123456"), lastOfType(lock, 0xD0));
        assertTrue(lock.isDoorOpen());
        assertEquals(1, doorlock.getStatus());
        ImageView icon = screen.findViewById(R.id.iv_doorlock_connect_icon);
        assertEquals(R.mipmap.app_four_register_open_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        idleFor(5000);
        assertEquals(2, doorlock.getStatus());
        assertTrue(screen.isFinishing());
    }
}
