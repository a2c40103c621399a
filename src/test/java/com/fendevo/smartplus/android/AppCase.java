/*
 * Sets up each Robolectric test against the app's own application object and gives helpers that
 * drive its screens the way a user would. startApp runs before every test: it drops EventBus's
 * default bus and grants the Bluetooth and location permissions. lock and device reach the
 * StandInLock models held by the app's BLE client. signIn and storeLock put a user and a lock into
 * the stores the screens read. connect, openSettings, startNext and recreateNext move from screen
 * to screen by starting the intent the previous activity recorded. idle, click and answer run the
 * main looper, so queued work has finished before a test checks anything.
 */
package com.fendevo.smartplus.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendevo.smartplus.android.activity.doorlock.connect.DoorlockConnectActivity;
import com.fendevo.smartplus.android.activity.doorlock.setting.DoorlockSettingMenuActivity;
import com.fendevo.smartplus.android.activity.doorlock.setting.DoorlockSettingPasswordActivity;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.model.Doorlock;
import com.fendevo.smartplus.android.model.User;
import com.fendevo.smartplus.android.protocol.DoorlockProtocol;
import com.fendevo.smartplus.android.service.DBService;
import com.fendevo.smartplus.android.service.DoorService;
import com.fendevo.smartplus.android.service.UserService;
import com.fendevo.smartplus.android.standin.StandInBleClient;
import com.fendevo.smartplus.android.standin.StandInLock;
import com.fendevo.smartplus.android.util.BleUtil;
import com.polidea.rxandroidble.RxBleDevice;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app as it runs under the stand-in lock application, with what the tests share: a fresh
 * EventBus, the lock models, a signed-in user, stored locks, taps and the looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected Application app;

    @Before
    public void startApp() throws Exception {
        // Robolectric builds a new application object for each test, and the lock helpers reach
        // the BLE client through this field.
        app = RuntimeEnvironment.getApplication();
        // EventBus keeps one default bus per process: each test gets a new one, so screens left
        // by an earlier test hear nothing.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // The field is not public, so reflection has to open it before it can be written.
        bus.setAccessible(true);
        // The target is null because the field is static. With the field emptied, the next
        // EventBus.getDefault() call builds a new bus.
        bus.set(null, null);
        // The grant happens before any screen is built, so a permission check made by a screen
        // finds both permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    protected StandInLock lock(int index) {
        // The cast requires the app's client to be a StandInBleClient. index is a position in its
        // list of lock models, and get throws if the index is past the end.
        return ((StandInBleClient) SmartPlusApplication.getRxBleClient(app)).getLocks().get(index);
    }

    protected RxBleDevice device(StandInLock lock) {
        // The lookup uses the MAC address, which is the same value storeLock saves as bleUuid, so
        // this is the device the lock screens connect to.
        return SmartPlusApplication.getRxBleClient(app).getBleDevice(lock.getMacAddress());
    }

    /**
     * Stores a user and makes them current, as sign-up does.
     */
    protected static User signIn(String email, String password, String nickName) {
        // The first and last names are fixed. Only the email, password and nickname vary between
        // callers.
        User user = new User();
        user.setEmail(email);
        user.setPassword(password);
        user.setFirstName("Ann");
        user.setLastName("Lee");
        user.setNickName(nickName);
        DBService.joinUser(user);
        // joinUser stores the object that is returned, while UserService is given a separate User
        // built from it.
        UserService.setUser(new User(user));
        return user;
    }

    /**
     * Stores a lock as pairing would, for a lock model that the app registered with password.
     */
    protected Doorlock storeLock(StandInLock lock, String password) {
        // The lock model is registered with the password first, the same way pairing would do it.
        // Otherwise the later open requests would carry a password the model never learned.
        lock.receive(DoorlockProtocol.makeAppId(password));
        Doorlock doorlock = new Doorlock();
        // The id is what connect puts into the intent, and it is how the lock screen finds this
        // record.
        doorlock.setId(DoorService.getNextDoorlockId());
        doorlock.setName("Front door");
        doorlock.setHomeName("Home");
        // The unique id is derived from the model's advertised name, and bleUuid holds its MAC
        // address.
        doorlock.setUniqueId(BleUtil.getUnique(lock.getName()));
        doorlock.setBleUuid(lock.getMacAddress());
        doorlock.setPassword(password);
        doorlock.setModel(lock.getModel());
        doorlock.setImagePath("none.jpg");
        // Realm accepts writes only inside a transaction, so the copy is wrapped in begin and
        // commit.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(doorlock);
        realm.commitTransaction();
        // The registration frame is dropped, so a test's frame checks see only what the screens
        // send afterwards.
        lock.getReceived().clear();
        return doorlock;
    }

    /**
     * The lock screen of a stored lock, as a tap on a found lock in the list opens it.
     */
    protected static DoorlockConnectActivity connect(Doorlock doorlock, StandInLock lock) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorlockConnectActivity.class);
        // The lock screen needs both extras: the record id under Const.INTENT_DOORLOCK_KEY and the
        // MAC address under "EXTRA_MAC_ADDRESS".
        intent.putExtra(Const.INTENT_DOORLOCK_KEY, doorlock.getId());
        intent.putExtra("EXTRA_MAC_ADDRESS", lock.getMacAddress());
        // setup runs create, start, resume and visible, so the returned screen is shown and its
        // views accept taps.
        return Robolectric.buildActivity(DoorlockConnectActivity.class, intent).setup().get();
    }

    /**
     * From the lock screen through the settings entry to the settings menu, which has read the
     * lock's settings.
     */
    protected static DoorlockSettingMenuActivity openSettings(Doorlock doorlock, StandInLock lock) {
        DoorlockConnectActivity connect = connect(doorlock, lock);
        click(connect, R.id.btn_doorlock_connect_setting);
        DoorlockSettingPasswordActivity password = startNext(connect, DoorlockSettingPasswordActivity.class);
        // Running the looper here lets the lock's reply to the settings request arrive before the
        // menu is built from the password screen's intent.
        idle();
        return startNext(password, DoorlockSettingMenuActivity.class);
    }

    /**
     * Starts the activity that from started last, as the system would.
     */
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // The shadow hands each started intent out only once. A second call returns the next
        // intent or null, so each start must be claimed in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The null check comes first, so a screen that started nothing raises an AssertionError
        // rather than a NullPointerException.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Work the new activity posted during setup runs now, before the caller looks at it.
        idle();
        return activity;
    }

    /**
     * The request types (byte 1) of the frames the lock received, as hex, e.g. "D0".
     */
    protected static List<String> types(StandInLock lock) {
        List<String> types = new ArrayList<>();
        for (byte[] frame : lock.getReceived()) {
            // Formatter treats a Byte as unsigned, so a negative byte such as 0xD0 prints as "D0"
            // rather than with a sign.
            types.add(String.format("%02X", frame[1]));
        }
        return types;
    }

    protected static byte[] lastOfType(StandInLock lock, int type) {
        byte[] found = null;
        // Every frame is scanned and each match overwrites the previous one, so the result is the
        // latest match, or null if there is none.
        for (byte[] frame : lock.getReceived()) {
            // The mask is needed because bytes are signed. Without it, type values above 0x7F
            // could never equal the int argument.
            if ((frame[1] & 0xFF) == type) {
                found = frame;
            }
        }
        return found;
    }

    protected static void idle() {
        // Only tasks due now run. Delayed tasks wait until idleFor moves the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // The main looper's clock moves forward by millis, and every task that falls due within
        // that span runs in time order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A tap, then the looper run, which also lets the debounced click listeners take the next tap.
     */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void click(Activity activity, int id) {
        // A missing id gives a null view, and the tap then throws a NullPointerException.
        click(activity.findViewById(id));
    }

    protected static MaterialDialog dialog() {
        // The cast throws if the latest dialog is a different kind, such as a DatePickerDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    protected static String dialogText() {
        return dialog().getContentView().getText().toString();
    }

    protected static void answer(DialogAction action) {
        click(dialog().getActionButton(action));
    }

    /**
     * The view of a list's row, the list laid out first so that its rows exist.
     */
    protected static View row(RecyclerView list, int position) {
        // A list that is not in a shown window has no size and binds no rows. Measuring and laying
        // it out at 480 by 800 makes the row exist. A position that still has no holder gives a
        // NullPointerException.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Starts the activity that from started last, as startNext does, then recreates it as a turn of
     * the screen would; the new instance.
     */
    protected static <T extends Activity> T recreateNext(Activity from, Class<T> type) {
        // Unlike startNext, this method does not check the started class. recreate destroys the
        // activity and builds a new one from its saved state.
        ActivityController<T> controller = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
        idle();
        T activity = controller.recreate().get();
        // Work posted by the new instance during recreation runs before it is returned.
        idle();
        return activity;
    }
}
