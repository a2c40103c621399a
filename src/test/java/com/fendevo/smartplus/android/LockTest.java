/*
 * Drives the lock screen, the lock edit screen and the settings screens against the lock models,
 * checking both what the screens show and which requests each model receives. Most tests sign in,
 * store lock 0 or lock 1 with the password 123456, open a screen through AppCase and then move the
 * looper's clock so timed work runs. Lock 1 is a different model from lock 0: it takes another
 * request order when opening and offers a one-to-nine-second relock range. Some tests build an
 * activity step by step rather than with setup, so they can reach it before the lock replies or
 * across a recreate.
 */
package com.fendevo.smartplus.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.fendevo.smartplus.android.activity.doorlock.connect.DoorlockConnectActivity;
import com.fendevo.smartplus.android.activity.doorlock.edit.DoorlockEditActivity;
import com.fendevo.smartplus.android.activity.doorlock.setting.DoorlockSettingMenuActivity;
import com.fendevo.smartplus.android.activity.doorlock.setting.DoorlockSettingPasswordActivity;
import com.fendevo.smartplus.android.activity.doorlock.setting.history.HistoryActivity;
import com.fendevo.smartplus.android.activity.doorlock.setting.pin.PinIdActivity;
import com.fendevo.smartplus.android.activity.doorlock.setting.relock.RelockDelayTimeActivity;
import com.fendevo.smartplus.android.activity.doorlock.setting.rfid.RfidActivity;
import com.fendevo.smartplus.android.activity.main.MainActivity;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.model.Doorlock;
import com.fendevo.smartplus.android.protocol.DoorlockProtocol;
import com.fendevo.smartplus.android.standin.StandInLock;
import com.fendevo.smartplus.android.util.FileUtil;
import com.polidea.rxandroidble.RxBleConnection;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;

public class LockTest extends AppCase {

    private DoorlockEditActivity edit(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.list_door_locks);
        // Tapping the photo of the first stored lock in the main list is what opens the edit
        // screen.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_doorlock_list_item_photo));
        return startNext(main, DoorlockEditActivity.class);
    }

    private RelockDelayTimeActivity relock(DoorlockSettingMenuActivity menu) {
        click(menu, R.id.layout_lock_config_relock_delay_time);
        return startNext(menu, RelockDelayTimeActivity.class);
    }

    /**
     * A JPEG of width x height tagged to be turned 90 degrees, as the gallery hands it on: a content
     * Uri whose DATA column holds the file's path.
     */
    private Uri photoTurnedBy90(int width, int height) throws Exception {
        // EXIF marks the JPEG as turned 90 degrees. A reader that honours the tag shows height by
        // width.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Uri uri = Uri.parse("content://gallery/photo/1");
        // The shadow resolver answers this Uri with a one-row cursor. It reports DATA at column 0
        // and returns the file path for any column asked.
        shadowOf(app.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return column.equals(MediaStore.Images.Media.DATA) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                return photo.getPath();
            }

            @Override
            public void close() {
            }
        });
        return uri;
    }

    @Test
    public void openWithStoredPasswordThenTimedRelock() {
        signIn("ann@example.com", "pw", "Ann");
        StandInLock lock = lock(0);
        Doorlock doorlock = storeLock(lock, "123456");
        DoorlockConnectActivity screen = connect(doorlock, lock);

        click(screen, R.id.iv_doorlock_connect_icon);
        // One second lets the open request go out and the lock's reply come back.
        idleFor(1000);

        assertArrayEquals(DoorlockProtocol.makeOpen("123456"), lastOfType(lock, 0xD0));
        assertTrue(lock.isDoorOpen());
        // Status 1 follows the open, and status 2 follows the relock checked below.
        assertEquals(1, doorlock.getStatus());
        ImageView icon = screen.findViewById(R.id.iv_doorlock_connect_icon);
        assertEquals(R.mipmap.app_four_register_open_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The status data the lock reported with the move is stored.
        assertEquals(0, doorlock.realmGet$doorStatus());
        assertEquals(90, doorlock.realmGet$battery());
        assertEquals(1, doorlock.realmGet$doorCount());

        // Five more seconds matches the lock's default auto relock of five seconds shown in the
        // menu. After it, the door counts as shut and the screen closes.
        idleFor(5000);
        assertEquals(2, doorlock.getStatus());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void editNamesAndRotatedPhoto() throws Exception {
        signIn("ann@example.com", "pw", "Ann");
        Doorlock doorlock = storeLock(lock(0), "123456");
        DoorlockEditActivity edit = edit(Robolectric.buildActivity(MainActivity.class).setup().get());
        EditText name = edit.findViewById(R.id.tv_doorlock_edit_name);
        EditText home = edit.findViewById(R.id.tv_doorlock_edit_homename);
        assertEquals("Front door", name.getText().toString());
        assertEquals("Home", home.getText().toString());

        click(edit, R.id.btn_doorlock_edit_imagechooser);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked result is fed back as if the gallery had returned it. The 40 by 30 photo
        // turned 90 degrees is shown 30 wide and 40 high.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photoTurnedBy90(40, 30)));
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.iv_doorlock_edit_background)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(40, shown.getHeight());

        name.setText("Garage");
        home.setText("Cabin");
        click(edit, R.id.btn_doorlock_edit_save);
        assertEquals("Garage", doorlock.getName());
        assertEquals("Cabin", doorlock.getHomeName());
        // The saved image keeps the turned width of 30.
        assertEquals(30, FileUtil.getBitMap(doorlock.getImagePath()).getWidth());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void deleteAsksFirst() {
        signIn("ann@example.com", "pw", "Ann");
        storeLock(lock(0), "123456");
        DoorlockEditActivity edit = edit(Robolectric.buildActivity(MainActivity.class).setup().get());

        click(edit, R.id.btn_doorlock_edit_delete);
        assertEquals(app.getString(R.string.delete_doorlock_confirm), dialogText());
        // Declining leaves the record in place and the screen open.
        answer(DialogAction.NEGATIVE);
        assertEquals(1, Realm.getDefaultInstance().where(Doorlock.class).findAll().size());
        assertFalse(edit.isFinishing());

        click(edit, R.id.btn_doorlock_edit_delete);
        answer(DialogAction.POSITIVE);
        assertEquals(0, Realm.getDefaultInstance().where(Doorlock.class).findAll().size());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void manualRelockStaysOpenUntilClosed() {
        signIn("ann@example.com", "pw", "Ann");
        StandInLock lock = lock(0);
        // The settings request is sent before pairing. A timer of 0 puts lock 0 into manual
        // relock.
        lock.receive(DoorlockProtocol.makeSettingReq(1, 0));
        Doorlock doorlock = storeLock(lock, "123456");
        DoorlockConnectActivity screen = connect(doorlock, lock);

        click(screen, R.id.iv_doorlock_connect_icon);
        // Ten seconds is well past the default five. The door stays open and the screen stays up,
        // while the link itself has dropped.
        idleFor(10000);
        assertEquals(1, doorlock.getStatus());
        assertFalse(screen.isFinishing());
        assertEquals(RxBleConnection.RxBleConnectionState.DISCONNECTED, device(lock).getConnectionState());

        // Clearing makes the next frame check cover only this second tap.
        lock.getReceived().clear();
        click(screen, R.id.iv_doorlock_connect_icon);
        idleFor(1000);
        assertArrayEquals(DoorlockProtocol.makeClose(), lastOfType(lock, 0xD1));
        assertFalse(lock.isDoorOpen());
        assertEquals(2, doorlock.getStatus());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongPasswordLeavesTheLockShut() {
        signIn("ann@example.com", "pw", "Ann");
        StandInLock lock = lock(0);
        Doorlock doorlock = storeLock(lock, "123456");
        // The stored password is changed inside a transaction, so it no longer matches the one the
        // lock was registered with.
        Realm.getDefaultInstance().beginTransaction();
        doorlock.setPassword("654321");
        Realm.getDefaultInstance().commitTransaction();
        DoorlockConnectActivity screen = connect(doorlock, lock);

        click(screen, R.id.iv_doorlock_connect_icon);
        idleFor(1000);
        // The app still sends the stored password, which is wrong, and the lock stays shut with
        // the locked icon.
        assertArrayEquals(DoorlockProtocol.makeOpen("654321"), lastOfType(lock, 0xD0));
        assertFalse(lock.isDoorOpen());
        assertEquals(2, doorlock.getStatus());
        ImageView icon = screen.findViewById(R.id.iv_doorlock_connect_icon);
        assertEquals(R.mipmap.app_four_register_lock_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void modelTwoIsMarkedOpenOnTheOpenReply() {
        signIn("ann@example.com", "pw", "Ann");
        StandInLock lock = lock(1);
        Doorlock doorlock = storeLock(lock, "123456");
        DoorlockConnectActivity screen = connect(doorlock, lock);

        click(screen, R.id.iv_doorlock_connect_icon);
        idleFor(1000);
        // The settings are read; the wake-up and the settings each get the time; then the lock opens.
        assertEquals(Arrays.asList("B2", "D2", "D2", "D0"), types(lock));
        assertEquals(1, doorlock.getStatus());
        idleFor(5000);
        assertEquals(2, doorlock.getStatus());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void settingsEntrySendsSettingModeAndPing() {
        signIn("ann@example.com", "pw", "Ann");
        StandInLock lock = lock(0);
        Doorlock doorlock = storeLock(lock, "123456");
        DoorlockConnectActivity connect = connect(doorlock, lock);
        click(connect, R.id.btn_doorlock_connect_setting);
        DoorlockSettingPasswordActivity password = startNext(connect, DoorlockSettingPasswordActivity.class);

        // Entering settings sends the setting-mode request and a ping built from
        // Const.SEND_PING_ADD_TIMER. The password screen then finishes once it has started the
        // menu.
        assertArrayEquals(DoorlockProtocol.makeSettingMode(), lastOfType(lock, 0xB1));
        assertArrayEquals(DoorlockProtocol.makePing(Const.SEND_PING_ADD_TIMER), lastOfType(lock, 0xD3));
        assertTrue(password.isFinishing());
        startNext(password, DoorlockSettingMenuActivity.class);
    }

    @Test
    public void settingsNeverOpenTheDoor() {
        signIn("ann@example.com", "pw", "Ann");
        StandInLock lock = lock(0);
        openSettings(storeLock(lock, "123456"), lock);
        idleFor(1000);
        // A null result means no open request was sent at any point during the settings flow.
        assertNull(lastOfType(lock, 0xD0));
        assertFalse(lock.isDoorOpen());
    }

    @Test
    public void settingsEntryTimesOutWithoutTheLink() {
        signIn("ann@example.com", "pw", "Ann");
        StandInLock lock = lock(0);
        Doorlock doorlock = storeLock(lock, "123456");
        Intent intent = new Intent(app, DoorlockConnectActivity.class).putExtra(Const.INTENT_DOORLOCK_KEY, doorlock.getId())
                .putExtra("EXTRA_MAC_ADDRESS", lock.getMacAddress());
        ActivityController<DoorlockConnectActivity> controller = Robolectric.buildActivity(DoorlockConnectActivity.class, intent).setup();
        click(controller.get(), R.id.btn_doorlock_connect_setting);
        // The lock screen goes, and its link with it, before the settings entry starts.
        controller.pause().stop().destroy();
        // Clearing first shows that the settings entry sends nothing by itself once the lock
        // screen has gone.
        lock.getReceived().clear();
        DoorlockSettingPasswordActivity password = startNext(controller.get(), DoorlockSettingPasswordActivity.class);

        assertTrue(lock.getReceived().isEmpty());
        // After Const.EXPIRED_TIMER milliseconds without a link, the cannot-connect dialog
        // appears. Confirming it finishes the entry.
        idleFor(Const.EXPIRED_TIMER);
        assertEquals(app.getString(R.string.ble_cannot_connect), dialogText());
        answer(DialogAction.POSITIVE);
        assertTrue(password.isFinishing());
    }

    @Test
    public void menuShowsAndChangesTheSoundAndPings() {
        signIn("ann@example.com", "pw", "Ann");
        StandInLock lock = lock(0);
        DoorlockSettingMenuActivity menu = openSettings(storeLock(lock, "123456"), lock);
        Switch sound = menu.findViewById(R.id.switch_lock_config_sound);
        TextView relock = menu.findViewById(R.id.tv_doorlock_relock_timer);
        assertTrue(sound.isChecked());
        // Both values come from the lock model's defaults: sound on, five-second relock.
        assertEquals("Auto relock after 5 seconds", relock.getText().toString());

        lock.getReceived().clear();
        click(sound);
        // Turning sound off sends sound 0 and keeps the five-second timer. The model takes the new
        // sound setting.
        assertArrayEquals(DoorlockProtocol.makeSettingReq(0, 5), lastOfType(lock, 0xC2));
        assertEquals(0, lock.getSound());

        lock.getReceived().clear();
        idleFor(Const.PING_TIMER);
        // Each Const.PING_TIMER adds one D3, so the menu keeps pinging the lock.
        assertEquals(1, Collections.frequency(types(lock), "D3"));
        idleFor(Const.PING_TIMER);
        assertEquals(2, Collections.frequency(types(lock), "D3"));
    }

    @Test
    public void menuRowsStartTheirScreens() {
        signIn("ann@example.com", "pw", "Ann");
        StandInLock lock = lock(0);
        DoorlockSettingMenuActivity menu = openSettings(storeLock(lock, "123456"), lock);
        int[] rows = {R.id.layout_lock_config_relock_delay_time, R.id.layout_lock_config_pin_id,
                R.id.layout_lock_config_rfid_card_app_id_deletion, R.id.layout_lock_config_history};
        Class<?>[] screens = {RelockDelayTimeActivity.class, PinIdActivity.class, RfidActivity.class, HistoryActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(menu, rows[i]);
            // Each started intent is taken off the shadow, so every pass sees only the intent from
            // its own row.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void relockDelaySavedAndShownInTheMenu() {
        signIn("ann@example.com", "pw", "Ann");
        StandInLock lock = lock(0);
        DoorlockSettingMenuActivity menu = openSettings(storeLock(lock, "123456"), lock);
        RelockDelayTimeActivity relock = relock(menu);
        NumberPicker picker = relock.findViewById(R.id.np_relock_delay_time_manual_auto);
        assertTrue(((Switch) relock.findViewById(R.id.sv_relock_delay_time_manual_auto)).isChecked());
        assertEquals(5, picker.getValue());
        assertEquals(30, picker.getMaxValue());
        assertEquals(View.VISIBLE, relock.findViewById(R.id.layout_relock_delay_time_manual_auto).getVisibility());

        lock.getReceived().clear();
        picker.setValue(12);
        click(relock, R.id.btn_relock_timer_save);
        // Saving sends the new setting and then reads the settings back. The menu shows 12 seconds
        // without being rebuilt.
        assertEquals(Arrays.asList("C2", "B2"), types(lock).subList(0, 2));
        assertArrayEquals(DoorlockProtocol.makeSettingReq(1, 12), lastOfType(lock, 0xC2));
        assertEquals(12, lock.getTimer());
        assertTrue(relock.isFinishing());
        assertEquals("Auto relock after 12 seconds", ((TextView) menu.findViewById(R.id.tv_doorlock_relock_timer)).getText().toString());
    }

    @Test
    public void manualRelockShowsOffAndTurnsOnAtOne() {
        signIn("ann@example.com", "pw", "Ann");
        StandInLock lock = lock(0);
        // Sound 0 with timer 0 makes the menu show the switch off and the manual relock text.
        lock.receive(DoorlockProtocol.makeSettingReq(0, 0));
        DoorlockSettingMenuActivity menu = openSettings(storeLock(lock, "123456"), lock);
        assertFalse(((Switch) menu.findViewById(R.id.switch_lock_config_sound)).isChecked());
        assertEquals(app.getString(R.string.relock_manual), ((TextView) menu.findViewById(R.id.tv_doorlock_relock_timer)).getText().toString());

        RelockDelayTimeActivity relock = relock(menu);
        View picker = relock.findViewById(R.id.ll_relock_delay_time_number_picker);
        assertEquals(View.GONE, picker.getVisibility());
        click(relock, R.id.sv_relock_delay_time_manual_auto);
        assertEquals(View.VISIBLE, picker.getVisibility());
        click(relock, R.id.btn_relock_timer_save);
        // Switching to auto and saving without moving the picker sends a timer of 1.
        assertArrayEquals(DoorlockProtocol.makeSettingReq(0, 1), lastOfType(lock, 0xC2));
    }

    @Test
    public void modelTwoRelocksAfterOneToNineSeconds() {
        signIn("ann@example.com", "pw", "Ann");
        StandInLock lock = lock(1);
        RelockDelayTimeActivity relock = relock(openSettings(storeLock(lock, "123456"), lock));
        NumberPicker picker = relock.findViewById(R.id.np_relock_delay_time_manual_auto);
        assertEquals(1, picker.getMinValue());
        assertEquals(9, picker.getMaxValue());
        // Lock 1 shows no manual-or-auto row and allows only one to nine seconds.
        assertEquals(View.GONE, relock.findViewById(R.id.layout_relock_delay_time_manual_auto).getVisibility());
    }

    @Test
    public void cancellingTheCloseQuestionKeepsAnIdleLockScreenOpen() {
        signIn("ann@example.com", "pw", "Ann");
        DoorlockConnectActivity connect = connect(storeLock(lock(0), "123456"), lock(0));
        click(connect, R.id.btn_doorlock_connect_back);
        answer(DialogAction.NEGATIVE);
        idleFor(Const.SCAN_TIMER);
        // After Const.SCAN_TIMER, the latest dialog is still the close question, so the idle
        // screen put up nothing new.
        assertEquals(app.getString(R.string.closeConfirm), dialogText());
    }

    @Test
    public void menuTakesNoSoundOrRelockChangeBeforeTheLockSettingsArrive() {
        signIn("ann@example.com", "pw", "Ann");
        StandInLock lock = lock(0);
        DoorlockConnectActivity connect = connect(storeLock(lock, "123456"), lock);
        click(connect, R.id.btn_doorlock_connect_setting);
        DoorlockSettingPasswordActivity password = startNext(connect, DoorlockSettingPasswordActivity.class);
        // Not yet drawn, so the reply to the settings request has not come in.
        DoorlockSettingMenuActivity menu = Robolectric.buildActivity(DoorlockSettingMenuActivity.class,
                shadowOf(password).getNextStartedActivity()).create().start().resume().get();
        Switch sound = menu.findViewById(R.id.switch_lock_config_sound);

        sound.performClick();
        // The row's own handler: a debounced tap on a window not shown would block later taps.
        menu.clickRelockDelayTime(null);
        // The relock row started nothing, because no settings have arrived yet.
        assertNull(shadowOf(menu).getNextStartedActivity());
        idle();
        assertTrue(sound.isChecked());
        // The switch is set back to checked, and the model's sound stays 1, so no change reached
        // the lock.
        assertEquals(1, lock.getSound());
    }

    @Test
    public void settingsScreensKeepTheirLinkWhenRecreated() {
        signIn("ann@example.com", "pw", "Ann");
        StandInLock lock = lock(0);
        DoorlockConnectActivity connect = connect(storeLock(lock, "123456"), lock);
        click(connect, R.id.btn_doorlock_connect_setting);
        // Turned before the lock's reply comes in.
        DoorlockSettingPasswordActivity password = Robolectric.buildActivity(DoorlockSettingPasswordActivity.class,
                shadowOf(connect).getNextStartedActivity()).create().start().resume().recreate().get();
        idle();

        DoorlockSettingMenuActivity menu = recreateNext(password, DoorlockSettingMenuActivity.class);
        // The recreated menu still shows the lock's five seconds, so the settings reply reached it
        // across both recreations.
        assertEquals("Auto relock after 5 seconds", ((TextView) menu.findViewById(R.id.tv_doorlock_relock_timer)).getText().toString());
        click(menu, R.id.layout_lock_config_relock_delay_time);
        RelockDelayTimeActivity relock = recreateNext(menu, RelockDelayTimeActivity.class);
        assertEquals(5, ((NumberPicker) relock.findViewById(R.id.np_relock_delay_time_manual_auto)).getValue());
    }
}
