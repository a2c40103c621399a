/*
 * Runs the first step of pairing a door lock over Bluetooth LE. It connects to the device whose
 * MAC address arrives in the intent, then finds a notifiable characteristic to read replies from
 * and a writable one to send commands to. After subscribing to notifications it sends RTC, ping
 * and app-register commands, and each reply drives the next step: resp_10 sends the app ID built
 * from a random six-digit password, resp_11 sends the user's nickname, and resp_12 hands the
 * connection data to DoorlockAdd2Activity. All writes and notifications share one connection
 * observable, which only onDestroy ends for good; onStop drops every subscription and onResume
 * connects again.
 */
package com.fendevo.smartplus.android.activity.doorlock.add;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.SmartPlusApplication;
import com.fendevo.smartplus.android.activity.RxBaseActivity;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.model.User;
import com.fendevo.smartplus.android.protocol.DoorlockParser;
import com.fendevo.smartplus.android.protocol.DoorlockProtocol;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlock;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockMaster;
import com.fendevo.smartplus.android.service.UserService;
import com.fendevo.smartplus.android.util.BleUtil;
import com.fendevo.smartplus.android.util.LogUtil;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;
import com.polidea.rxandroidble.RxBleDeviceServices;
import com.polidea.rxandroidble.utils.ConnectionSharingAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.RandomStringUtils;
import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

public class DoorlockAdd1Activity extends RxBaseActivity {
    private static final String TAG = "DoorlockAdd1Activity";

    /**
     * Emitting here ends every chain that applies takeUntil to it, including the shared
     * connection; only onDestroy emits.
     */
    private PublishSubject<Void> disconnectTriggerSubject = PublishSubject.create();
    /**
     * Built once in onCreate; thanks to ConnectionSharingAdapter, every subscriber reuses one GATT
     * connection while at least one stays subscribed.
     */
    private Observable<RxBleConnection> connectionObservable;

    private RxBleDevice bleDevice;
    /**
     * Set by discoverResult; sendCommand writes to this UUID, so commands only make sense after
     * discovery.
     */
    private UUID writeUUID;
    /**
     * Set by discoverResult and used by startNotification to receive the lock's replies.
     */
    private UUID readUUID;
    /**
     * Generated once in onCreate, sent in the app ID command and passed on to the next screen.
     */
    private String password;
    /**
     * Taken from the resp_10 reply and passed on to the next screen.
     */
    private String model;

    private Subscription discoverSubscription;
    private Subscription connectionSubscription;
    private Subscription connectionMonitorSubscription;
    private Subscription notifySubscription;
    private Subscription writeSubscription;
    /**
     * Set by onStop so that onResume knows the connection was dropped and must be rebuilt.
     */
    private boolean stopped;

    private Handler handler = new Handler();
    /**
     * Sends a single ping and does not re-post itself; finishConnect schedules it after
     * PING_TIMER, and cancelling the close dialog schedules it again after SCAN_TIMER.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sendCommand(DoorlockProtocol.makePing(Const.SEND_PING_ADD_TIMER));
        }
    };

    @BindView(R.id.iv_reg_image)
    ImageView ivRegImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorlock_add1);
        ButterKnife.bind(this);

        final String macAddress = getIntent().getStringExtra("EXTRA_MAC_ADDRESS");
        bleDevice = SmartPlusApplication.getRxBleClient(this).getBleDevice(macAddress);

        // Must exist before startConnect, which subscribes to it.
        connectionObservable = getConnectionObservable();

        observeConnect();
        startConnect();

        initPassword();

        // Korean locales get the Korean standby-mode image; any other language gets the English
        // one.
        Locale locale = getApplicationContext().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (TextUtils.equals(language, "ko")) {
            ivRegImage.setImageResource(R.mipmap.doorlock_add_standbymode_icon_kor);
        } else {
            ivRegImage.setImageResource(R.mipmap.doorlock_add_standbymode_icon_eng);
        }
    }

    @OnClick(R.id.btn_doorlock_add1_back)
    public void onClickBack(View view) {
        finishConfirm();
    }

    @Override
    public void onBackPressed() {
        finishConfirm();
    }

    /**
     * Any result from the second step, including a cancel, also closes this screen, so the user
     * never lands back on step one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
    }

    /**
     * With start and end both 0, letters false and numbers true, RandomStringUtils draws only
     * digits, for example "482917".
     */
    private void initPassword() {
        // 6-digit numeric password from a secure source
        password = RandomStringUtils.random(6, 0, 0, false, true, null, new SecureRandom());
    }

    /**
     * Pending pings are cancelled while the dialog is shown; OK closes the screen, and Cancel
     * schedules the ping again after SCAN_TIMER.
     */
    private void finishConfirm() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        new MaterialDialog.Builder(this)
                .title(R.string.alertTitle)
                .content(getString(R.string.closeConfirm))
                .positiveText(R.string.alertOk)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .negativeText(R.string.alertCancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        handler.postDelayed(runnable, Const.SCAN_TIMER);
                    }
                })
                .show();
    }

    /**
     * Shown after a connection or discovery error; its only button closes the screen.
     */
    private void finishAlert() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        new MaterialDialog.Builder(this)
                .title(R.string.alertTitle)
                .content(getString(R.string.ble_cannot_connect))
                .positiveText(R.string.alertOk)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .show();
    }

    private void startPing() {

    }

    private void stopPing() {

    }

    private void finishConnect() {
        // Notifications are subscribed before any command goes out, so replies to the commands
        // below are not missed.
        startNotification();

        handler.postDelayed(runnable, Const.PING_TIMER);

        // RTC 프로토콜
        sendCommand(DoorlockProtocol.makeRTC());
        // Ping 프로토콜
        sendCommand(DoorlockProtocol.makePing(Const.SEND_PING_ADD_TIMER));
        // 어플등록 프로토콜
        sendCommand(DoorlockProtocol.makeAppRegister());

    }

    /**
     * Replies other than resp_10, resp_11 and resp_12 are ignored.
     */
    private void parseProtocol(byte[] response) {
        ResponseDoorlock data = DoorlockParser.parse(response);
        if (data.getCommand() == ResponseDoorlock.COMMAND.resp_10) {
            // 어플ID설정 프로토콜
            sendCommand(DoorlockProtocol.makeAppId(password));
            // The cast assumes DoorlockParser returns a ResponseDoorlockMaster for resp_10.
            model = ((ResponseDoorlockMaster) data).getModel();
        } else if (data.getCommand() == ResponseDoorlock.COMMAND.resp_11) {
            // 등록명설정 프로토콜
            User user = UserService.getUser();
            // Uses the signed-in user's nickname as the registration name shown on the lock.
            sendCommand(DoorlockProtocol.makeAppNickName(user.getNickName()));
        } else if (data.getCommand() == ResponseDoorlock.COMMAND.resp_12) {
            Intent intent = new Intent(this, DoorlockAdd2Activity.class);
            Map<String, Object> result = new HashMap<String, Object>();
            result.put(Const.BLE_DEVICE, bleDevice);
            result.put(Const.CONN_OBSERVABLE, connectionObservable);
            result.put(Const.WRITE_UUID, writeUUID);
            result.put(Const.READ_UUID, readUUID);
            result.put(Const.PASSWORD, password);
            result.put(Const.MODEL, model);

            // Posted as sticky so DoorlockAdd2Activity can still read the map after it starts; the
            // keys are the Const names above.
            EventBus.getDefault().postSticky(result);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Cancels pending pings and every subscription, so no writes or notifications continue while
     * the screen is hidden.
     */
    @Override
    public void onStop() {
        stopped = true;
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (connectionMonitorSubscription != null) connectionMonitorSubscription.unsubscribe();
        if (connectionSubscription != null) connectionSubscription.unsubscribe();
        if (discoverSubscription != null) discoverSubscription.unsubscribe();
        if (notifySubscription != null) notifySubscription.unsubscribe();
        if (writeSubscription != null) writeSubscription.unsubscribe();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStop dropped the connection. Unless a result has just closed this screen, it is opened
        // again and the registration starts over.
        if (stopped && !isFinishing()) {
            stopped = false;
            observeConnect();
            startConnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the shared connection chain and any write or notification chain still tied to the
        // trigger.
        disconnectTriggerSubject.onNext(null);
    }

    private Observable<RxBleConnection> getConnectionObservable() {
        // establishConnection(false) attempts a direct connection rather than waiting for the
        // device to appear.
        return bleDevice.establishConnection(false)
                .takeUntil(disconnectTriggerSubject)
                .compose(new ConnectionSharingAdapter());
    }

    /**
     * Only logs state changes; bindUntilEvent ends this subscription on the next pause.
     */
    private void observeConnect() {
        connectionMonitorSubscription = bleDevice.observeConnectionStateChanges()
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newState -> onConnectionStateChange(newState));
    }

    /**
     * On success it moves on to service discovery; any connection error shows the alert that
     * closes the screen.
     */
    private void startConnect() {
        connectionSubscription = connectionObservable
                .subscribe(rxBleConnection -> {
                    Log.d(getClass().getSimpleName(), "Hey, connection has been established!");
                    discover();
                }, throwable -> onConnectionFailure(throwable));
    }

    /**
     * Shows the error briefly, then opens finishAlert, whose only button finishes the activity.
     */
    final void onConnectionFailure(final Throwable throwable) {
        Snackbar.make(findViewById(android.R.id.content), "Connection error: " + throwable, Snackbar.LENGTH_SHORT).show();
        finishAlert();
    }

    final void onConnectionStateChange(final RxBleConnection.RxBleConnectionState newState) {
        Log.d(TAG, "onConnectionStateChange: " + newState.name());
    }

    private void discover() {
        // first() takes a single discovery result and completes, so discoverResult runs at most
        // once per call.
        discoverSubscription = connectionObservable
                .flatMap(rxBleConnection -> rxBleConnection.discoverServices())
                .first()
                .subscribe(services -> discoverResult(services), th -> onConnectionFailure(th));
    }

    /**
     * Scans every characteristic of every service; if several qualify, the last notifiable one
     * becomes readUUID and the last writable one becomes writeUUID, and a characteristic with both
     * properties fills both. If none matches, the field keeps its earlier value.
     */
    void discoverResult(RxBleDeviceServices services) {
        for (BluetoothGattService service : services.getBluetoothGattServices()) {
            final List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : characteristics) {
                Log.d("swapScanResult", "swapScanResult: " + characteristic.getProperties());
                if (BleUtil.isCharacteristicNotifiable(characteristic)) {
                    readUUID = characteristic.getUuid();
                }
                if (BleUtil.isCharacteristicWriteable(characteristic)) {
                    writeUUID = characteristic.getUuid();
                }
            }
        }

        // Runs only after the scan, so the UUIDs are set before notifications and writes begin.
        finishConnect();
    }

    /**
     * Each call opens its own write on the shared connection, and writeSubscription keeps only the
     * most recent one. Errors are only logged.
     */
    private void sendCommand(byte[] data) {
        LogUtil.hex(data);
        writeSubscription = connectionObservable
                .flatMap(rxBleConnection -> rxBleConnection.writeCharacteristic(writeUUID, data))
                .takeUntil(disconnectTriggerSubject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bytes -> Log.d(TAG, "sendCommand subscribe"), throwable -> Log.d(TAG, "sendCommand throwable"));
    }

    /**
     * setupNotification emits an observable of notifications; the second flatMap flattens it so
     * that each incoming byte array reaches parseProtocol on the main thread. Errors are only
     * logged.
     */
    private void startNotification() {
        notifySubscription = connectionObservable
                .takeUntil(disconnectTriggerSubject)
                .flatMap(rxBleConnection -> rxBleConnection.setupNotification(readUUID))
                .doOnNext(notificationObservable -> runOnUiThread(() -> { }))
                .flatMap(notificationObservable -> notificationObservable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bytes -> {
                    LogUtil.hex(bytes);
                    parseProtocol(bytes);
                    Log.d(TAG, "startNotification subscribe");
                }, throwable -> Log.d(TAG, "startNotification throwable"));
    }

}
