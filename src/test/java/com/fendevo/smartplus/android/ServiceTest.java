package com.fendevo.smartplus.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.fendevo.smartplus.android.activity.doorlock.connect.TestActivity;
import com.fendevo.smartplus.android.model.Doorlock;
import com.fendevo.smartplus.android.protocol.DoorlockProtocol;
import com.fendevo.smartplus.android.service.BleBackgroundService;
import com.fendevo.smartplus.android.service.DoorService;
import com.fendevo.smartplus.android.standin.StandInLock;
import com.polidea.rxandroidble.RxBleConnection.RxBleConnectionState;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class ServiceTest extends AppCase {

    @Test
    public void runConnectsAndPingsEveryLockThenOtherRunDisconnects() {
        ServiceController<BleBackgroundService> service = Robolectric.buildService(BleBackgroundService.class,
                new Intent(app, BleBackgroundService.class).putExtra("run", 1)).create().startCommand(0, 1);
        idle();
        for (StandInLock lock : Arrays.asList(lock(0), lock(1))) {
            assertEquals(RxBleConnectionState.CONNECTED, device(lock).getConnectionState());
            // Each lock got exactly one frame, a ping carrying 0xA0.
            assertEquals(1, lock.getReceived().size());
            assertArrayEquals(DoorlockProtocol.makePing((byte) 0xA0), lock.getReceived().get(0));
        }

        service.withIntent(new Intent(app, BleBackgroundService.class).putExtra("run", 0)).startCommand(0, 2);
        idle();
        for (StandInLock lock : Arrays.asList(lock(0), lock(1))) {
            assertEquals(RxBleConnectionState.DISCONNECTED, device(lock).getConnectionState());
        }
    }

    @Test
    public void testScreenLooksUpTheDeviceOfItsAddress() throws Exception {
        Intent intent = new Intent(app, TestActivity.class).putExtra("EXTRA_MAC_ADDRESS", lock(1).getMacAddress());
        TestActivity screen = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        // bleDevice is private, so it is read by reflection; assertSame works because
        // StandInBleClient hands out one device object per address.
        Field device = TestActivity.class.getDeclaredField("bleDevice");
        device.setAccessible(true);
        assertSame(device(lock(1)), device.get(screen));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void noRunValueStopsAndNoRestartOutlivesAStopOrTheService() {
        // A start with no extras, then one with a null intent, as Android passes when it restarts
        // a sticky service; neither may leave the service connecting.
        ServiceController<BleBackgroundService> service = Robolectric.buildService(BleBackgroundService.class).create().startCommand(0, 1);
        service.get().onStartCommand(null, 0, 2);
        service.withIntent(new Intent(app, BleBackgroundService.class).putExtra("run", 1)).startCommand(0, 3);
        idle();
        service.withIntent(new Intent(app, BleBackgroundService.class).putExtra("run", 0)).startCommand(0, 4);
        // Six seconds gives any delayed reconnect time to fire after run=0.
        idleFor(6000);
        assertEquals(RxBleConnectionState.DISCONNECTED, device(lock(0)).getConnectionState());

        service.withIntent(new Intent(app, BleBackgroundService.class).putExtra("run", 1)).startCommand(0, 5);
        idle();
        // Destroying the service must drop the link at once and keep it down through the same
        // wait.
        service.destroy();
        assertEquals(RxBleConnectionState.DISCONNECTED, device(lock(0)).getConnectionState());
        idleFor(6000);
        assertEquals(RxBleConnectionState.DISCONNECTED, device(lock(0)).getConnectionState());
    }

    @Test
    public void deletingAnIdWithNoLockKeepsTheStoredOnes() {
        Doorlock doorlock = storeLock(lock(0), "123456");
        // An id one past the stored one matches no lock, so the stored object must stay and be
        // found as the same instance.
        DoorService.deleteDoorlock(doorlock.getId() + 1);
        assertSame(doorlock, DoorService.findDoorlock(doorlock.getId()));
    }
}
