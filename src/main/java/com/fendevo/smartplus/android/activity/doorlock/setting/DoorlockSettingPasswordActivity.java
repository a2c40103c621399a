/*
 * Runs a Bluetooth LE door lock screen. On creation it takes a hand-off map of connection objects,
 * subscribes to notifications on the read characteristic, writes a setting-mode command and a ping
 * on the write characteristic, and starts a timeout. When a notification parses to a resp_21
 * response, it posts the same connection objects as a sticky event and opens the setting menu
 * screen. If no such reply comes before the timeout, a dialog ends the connection subscription and
 * closes the screen. onStop drops the notification subscription, the write subscriptions and the
 * timeout, and onRestart sets notification and the timeout up again.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.model.Doorlock;
import com.fendevo.smartplus.android.protocol.DoorlockParser;
import com.fendevo.smartplus.android.protocol.DoorlockProtocol;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlock;
import com.fendevo.smartplus.android.util.LogUtil;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class DoorlockSettingPasswordActivity extends AppCompatActivity {

    private PublishSubject<Void> disconnectTriggerSubject = PublishSubject.create();
    private RxBleDevice bleDevice;
    private UUID writeUUID;
    private UUID readUUID;
    private Observable<RxBleConnection> connectionObservable;
    /**
     * Holds the BLE connection open. It is handed on to the next screen and is unsubscribed here
     * only when the timeout dialog is confirmed.
     */
    private Subscription connectionSubscription;
    private CompositeSubscription writeSubscription = new CompositeSubscription();
    private Subscription notifySubscription;
    private Doorlock doorlock;
    /**
     * Kept so that onRetainCustomNonConfigurationInstance can give the same map to a recreated
     * screen.
     */
    private Map<String, Object> data;

    //handler for Expired timer
    private Handler handler = new Handler();
    /**
     * Timeout action: shows a dialog saying the lock cannot be reached. Confirming it ends the
     * connection subscription and closes the screen. It fires only if stopExpired has not removed
     * it first.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            new MaterialDialog.Builder(DoorlockSettingPasswordActivity.this)
                    .title(R.string.alertTitle)
                    .content(getString(R.string.ble_cannot_connect))
                    .positiveText(R.string.alertOk)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            // Null when the hand-off map carried nothing under CONN_SUBSCRIBE.
                            if (connectionSubscription != null) {
                                connectionSubscription.unsubscribe();
                            }
                            finish();
                        }
                    })
                    .show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorlock_setting_password);
        ButterKnife.bind(this);

        // Takes the hand-off map that the previous screen posted as a sticky event, and removes it
        // so it is delivered only once; a recreated screen takes the map it kept. The connection
        // objects and UUIDs below are all read from it.
        data = (Map<String, Object>) getLastCustomNonConfigurationInstance();
        if (data == null) data = EventBus.getDefault().removeStickyEvent(HashMap.class);
        bleDevice = (RxBleDevice) data.get(Const.BLE_DEVICE);
        connectionObservable = (Observable<RxBleConnection>) data.get(Const.CONN_OBSERVABLE);
        writeUUID = (UUID) data.get(Const.WRITE_UUID);
        readUUID = (UUID) data.get(Const.READ_UUID);
        doorlock = (Doorlock) data.get(Const.DOORLOCK);
        connectionSubscription = (Subscription) data.get(Const.CONN_SUBSCRIBE);

        // Notification is set up before the two writes below so that the lock's replies to them
        // reach parseProtocol.
        startNotification();

        //설정모드로 전환해준다..
        sendCommand(DoorlockProtocol.makeSettingMode());

        //Ping테스트 전송
        sendCommand(DoorlockProtocol.makePing(Const.SEND_PING_ADD_TIMER));

        // A resp_21 reply within Const.EXPIRED_TIMER milliseconds finishes the screen, and its
        // onStop then cancels this timeout.
        startExpired();
    }

    @Override
    public void onStop() {
        if (notifySubscription != null) {
            notifySubscription.unsubscribe();
        }

        if (writeSubscription != null) {
            writeSubscription.unsubscribe();
        }

        // Removes every pending callback on the handler, the timeout included, so the dialog
        // cannot appear while the screen is hidden.
        stopExpired();

        super.onStop();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // What onStop stopped starts again, so a reply can still move on or the timeout close.
        startNotification();
        startExpired();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // The sticky event was already removed in the first onCreate, so this returned map is the
        // only source a recreated screen has.
        return data;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @OnClick({R.id.btn_doorlock_setting_password_back})
    public void onClickBack(View view) {

        finish();
    }

    private void parseProtocol(byte[] bytes) {
        ResponseDoorlock result = DoorlockParser.parse(bytes);

        // Any other parsed command is ignored and leaves the timeout running.
        if (result.getCommand() == ResponseDoorlock.COMMAND.resp_21) {

            Intent intent = new Intent(DoorlockSettingPasswordActivity.this, DoorlockSettingMenuActivity.class);
            // A fresh map with the same six keys that onCreate reads, posted as a sticky event so
            // that it stays until it is removed. It shadows the field of the same name.
            HashMap<String, Object> data = new HashMap<>();
            data.put(Const.BLE_DEVICE, bleDevice);
            data.put(Const.CONN_OBSERVABLE, connectionObservable);
            data.put(Const.WRITE_UUID, writeUUID);
            data.put(Const.READ_UUID, readUUID);
            data.put(Const.DOORLOCK, doorlock);
            data.put(Const.CONN_SUBSCRIBE, connectionSubscription);
            EventBus.getDefault().postSticky(data);

            startActivity(intent);
            // Finishing leads to onStop, which drops this screen's notification, writes and
            // timeout. The connection subscription is not ended and travels on in the map.
            finish();
        }
    }

    private void startExpired() {
        handler.postDelayed(runnable, Const.EXPIRED_TIMER);
    }

    private void stopExpired() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Each call subscribes to connectionObservable again and writes the bytes once. Success and
     * failure are only logged, so a failed write neither retries nor stops the timeout.
     */
    private void sendCommand(final byte[] command) {

        LogUtil.hex(command);

        // Every write is kept, so onStop unsubscribes them all.
        writeSubscription.add(connectionObservable
                .flatMap(rxBleConnection -> rxBleConnection.writeCharacteristic(writeUUID, command))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        bytes -> {
                            Log.d("writeCharacteristic", "write success");
                        },
                        throwable -> {
                            Log.d("writeCharacteristic", "Write error: " + throwable);
                        }
                ));
    }

    // Notification, subscription용 connectionObservable 을 따로 생성하지 않고 하나의 connectionObservable 을 여러 곳에서 사용하고 있습니다.
    private void startNotification() {
        // Sets up notification on readUUID and flattens the inner stream, so each payload reaches
        // parseProtocol on the main thread; errors are only logged. Reassigning the field does not
        // end an earlier subscription, which is why onRestart calls this only after onStop has
        // unsubscribed.
        notifySubscription = connectionObservable
                .flatMap(rxBleConnection -> rxBleConnection.setupNotification(readUUID))
                .doOnNext(notificationObservable -> {
                    runOnUiThread(() -> {
                    });
                })
                .flatMap(notificationObservable -> notificationObservable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        bytes -> {

                            parseProtocol(bytes);
                            Log.d("notificationObservable", "startCharacteristic: ");

                        },
                        throwable -> {
                            Log.d("notificationObservable", "onNotificationSetupFailure: " + throwable.getMessage());
                        }
                );
    }

}
