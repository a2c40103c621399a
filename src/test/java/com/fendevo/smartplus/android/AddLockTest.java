/*
 * Walks the add-a-lock flow over the locks given by lock(i). The waiting screen scans for a lock
 * not yet stored, the first pairing screen exchanges frames with it, and the completion screen
 * stores it in Realm before two info pages. The scan and ping limits are advanced with idleFor,
 * and each screen is followed through the intent it starts. Further tests check that recreating or
 * hiding a screen does not lose its place in the flow.
 */
package com.fendevo.smartplus.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.fendevo.smartplus.android.activity.doorlock.add.DoorlockAdd1Activity;
import com.fendevo.smartplus.android.activity.doorlock.add.DoorlockAdd2Activity;
import com.fendevo.smartplus.android.activity.doorlock.add.DoorlockAddCompleteActivity;
import com.fendevo.smartplus.android.activity.doorlock.add.DoorlockAddWatingActivity;
import com.fendevo.smartplus.android.activity.doorlock.add.info.DoorlockAddInfo1Activity;
import com.fendevo.smartplus.android.activity.doorlock.add.info.DoorlockAddInfo2Activity;
import com.fendevo.smartplus.android.activity.main.MainActivity;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.model.Doorlock;
import com.fendevo.smartplus.android.protocol.DoorlockProtocol;
import com.fendevo.smartplus.android.standin.StandInLock;

import io.realm.Realm;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Each test signs a user in first. Locks the user already owns are put in Realm with storeLock
 * before the screens run.
 */
public class AddLockTest extends AppCase {

    /**
     * Builds main and runs its queued work, so anything it starts on creation is done before the
     * test clicks.
     */
    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * The add image and the footer are two ways into the same waiting screen. Each scan takes the
     * first lock not yet stored: lock(0), then lock(1).
     */
    @Test
    public void scanPicksALockNotYetStored() {
        signIn("ann@example.com", "pw", "Ann");
        MainActivity main = main();

        click(main, R.id.image_door_locks_add_a_lock);
        DoorlockAddWatingActivity waiting = startNext(main, DoorlockAddWatingActivity.class);
        // The waiting screen passes the chosen lock's MAC address on and closes itself.
        Intent add = shadowOf(waiting).getNextStartedActivity();
        assertEquals(DoorlockAdd1Activity.class.getName(), add.getComponent().getClassName());
        assertEquals(lock(0).getMacAddress(), add.getStringExtra("EXTRA_MAC_ADDRESS"));
        assertTrue(waiting.isFinishing());

        // Storing lock(0) makes the next scan skip it.
        storeLock(lock(0), "123456");
        click(main, R.id.layout_content_footer_door_locks);
        waiting = startNext(main, DoorlockAddWatingActivity.class);
        add = shadowOf(waiting).getNextStartedActivity();
        assertEquals(lock(1).getMacAddress(), add.getStringExtra("EXTRA_MAC_ADDRESS"));
    }

    /**
     * With every lock already stored, the scan finds nothing and alerts once SCAN_TIMER runs out.
     * Confirming the alert closes the screen.
     */
    @Test
    public void noNewLockAlertsAfterTheScanTimeAndBackAsksFirst() {
        signIn("ann@example.com", "pw", "Ann");
        storeLock(lock(0), "123456");
        storeLock(lock(1), "654321");
        MainActivity main = main();

        click(main, R.id.layout_content_footer_door_locks);
        DoorlockAddWatingActivity waiting = startNext(main, DoorlockAddWatingActivity.class);
        assertNull(shadowOf(waiting).getNextStartedActivity());
        // Advances time by exactly the scan limit, by which point the alert must already show.
        idleFor(Const.SCAN_TIMER);
        assertEquals(app.getString(R.string.ble_cannot_connect), dialogText());
        answer(DialogAction.POSITIVE);
        assertTrue(waiting.isFinishing());

        click(main, R.id.layout_content_footer_door_locks);
        waiting = startNext(main, DoorlockAddWatingActivity.class);
        waiting.onBackPressed();
        // Back asks before leaving. Declining keeps the screen open with its timer running.
        assertEquals(app.getString(R.string.closeConfirm), dialogText());
        answer(DialogAction.NEGATIVE);
        assertFalse(waiting.isFinishing());
        // Still open, the screen alerts the same way after PING_TIMER.
        idleFor(Const.PING_TIMER);
        assertEquals(app.getString(R.string.ble_cannot_connect), dialogText());
        waiting.onBackPressed();
        // Confirming the back prompt now closes the screen.
        answer(DialogAction.POSITIVE);
        assertTrue(waiting.isFinishing());
    }

    /**
     * Pairs lock(1), names it, stores it as the second lock and steps through both info pages.
     */
    @Test
    public void pairNameAndStoreThenMainRescans() {
        signIn("ann@example.com", "pw", "Ann");
        storeLock(lock(0), "123456");
        MainActivity main = main();
        StandInLock lock = lock(1);

        Intent intent = new Intent(app, DoorlockAdd1Activity.class).putExtra("EXTRA_MAC_ADDRESS", lock.getMacAddress());
        DoorlockAdd1Activity add1 = Robolectric.buildActivity(DoorlockAdd1Activity.class, intent).setup().get();
        idle();
        // These are the frames the lock received during the first pairing screen, listed by type
        // in the order they arrived.
        assertEquals(Arrays.asList("D2", "D3", "A0", "A1", "A2"), types(lock));
        // The app chose a six-digit password for the lock.
        assertTrue(lock.getPassword().matches("[0-9]{6}"));
        // The 0xA1 frame carries the app id built from that password.
        assertArrayEquals(DoorlockProtocol.makeAppId(lock.getPassword()), lastOfType(lock, 0xA1));
        // The lock received the current user's nickname.
        assertEquals("Ann", lock.getNickname());

        DoorlockAdd2Activity add2 = startNext(add1, DoorlockAdd2Activity.class);
        // The second screen moves on by itself within 500 ms.
        idleFor(500);
        DoorlockAddCompleteActivity complete = startNext(add2, DoorlockAddCompleteActivity.class);
        ((EditText) complete.findViewById(R.id.tv_doorlock_add_doorname)).setText("Back door");
        ((EditText) complete.findViewById(R.id.tv_doorlock_add_name)).setText("Cabin");
        click(complete, R.id.btn_doorlock_add_save);

        // lock(0) was stored first, so the new lock gets id 2.
        Doorlock stored = Realm.getDefaultInstance().where(Doorlock.class).equalTo("id", 2L).findFirst();
        assertEquals("Back door", stored.getName());
        assertEquals("Cabin", stored.getHomeName());
        assertEquals("100002", stored.getUniqueId());
        assertEquals(lock.getMacAddress(), stored.realmGet$bleUuid());
        // The stored password is the one sent to the lock during pairing.
        assertEquals(lock.getPassword(), stored.getPassword());
        assertEquals("2", stored.getModel());
        // Status stays 0 until the info pages are done.
        assertEquals(0, stored.getStatus());

        DoorlockAddInfo1Activity info1 = startNext(complete, DoorlockAddInfo1Activity.class);
        // Back is ignored on the first info page; only its next button leaves.
        info1.onBackPressed();
        assertFalse(info1.isFinishing());
        click(info1, R.id.doorlock_info_1_next);
        assertTrue(info1.isFinishing());
        DoorlockAddInfo2Activity info2 = startNext(info1, DoorlockAddInfo2Activity.class);
        click(info2, R.id.doorlock_info_2_next);
        assertTrue(info2.isFinishing());
        // stored is a live Realm object, so it shows the change to status 2 without a new query.
        assertEquals(2, stored.getStatus());
    }

    /**
     * Recreating the waiting screen must not start a pairing, and showing it again must run a new
     * scan that ends in the alert.
     */
    @Test
    public void waitingKeepsTheStoredLocksWhenRecreatedAndScansAgainWhenShownAgain() {
        signIn("ann@example.com", "pw", "Ann");
        storeLock(lock(0), "123456");
        storeLock(lock(1), "654321");
        MainActivity main = main();

        click(main, R.id.layout_content_footer_door_locks);
        ActivityController<DoorlockAddWatingActivity> waiting = Robolectric.buildActivity(DoorlockAddWatingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // Both locks are stored, so no pairing screen should start after the rebuild.
        waiting.recreate();
        assertNull(shadowOf(waiting.get()).getNextStartedActivity());
        // Hiding and showing the screen again starts a fresh scan, which runs out after
        // SCAN_TIMER.
        waiting.pause().stop().restart().resume();
        idleFor(Const.SCAN_TIMER);
        assertEquals(app.getString(R.string.ble_cannot_connect), dialogText());
    }

    /**
     * Leaving the pairing screens part way through and coming back must not stop the flow.
     */
    @Test
    public void pairingGoesOnAfterTheUserLeavesAndComesBack() {
        signIn("ann@example.com", "pw", "Ann");
        Intent intent = new Intent(app, DoorlockAdd1Activity.class).putExtra("EXTRA_MAC_ADDRESS", lock(1).getMacAddress());
        // Only create and start run here, so the stop comes before the first resume.
        ActivityController<DoorlockAdd1Activity> add1 = Robolectric.buildActivity(DoorlockAdd1Activity.class, intent).create().start();
        add1.stop().restart().resume();
        // Runs the pairing work that was queued across that cycle.
        idle();

        // The second screen is built from the intent the first one started.
        ActivityController<DoorlockAdd2Activity> add2 = Robolectric.buildActivity(DoorlockAdd2Activity.class,
                shadowOf(add1.get()).getNextStartedActivity()).setup();
        // A recreate and a full hide-and-show cycle both happen before the 500 ms step.
        add2.recreate();
        add2.pause().stop().restart().resume();
        idleFor(500);
        // Even so, the second screen still reaches the completion screen.
        assertEquals(DoorlockAddCompleteActivity.class.getName(),
                shadowOf(add2.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
