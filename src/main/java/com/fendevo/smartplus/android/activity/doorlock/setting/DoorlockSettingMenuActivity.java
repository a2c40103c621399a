/*
 * Shows a door lock's sound and relock-timer settings over a BLE link it takes from the previous
 * screen, and opens the lock's sub-screens. onCreate reads the connection, characteristic UUIDs
 * and lock from a sticky HashMap, subscribes to notifications on readUUID, starts a repeating ping
 * and registers for EventBus. Each screen resume writes a settings request; a resp_22 notification
 * or a sticky DoorlockSettingUpdate then fills settingData and refreshes the views. Each
 * sub-screen gets a fresh sticky map with the same connection pieces, and onDestroy cancels every
 * subscription and the ping.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.activity.RxBaseActivity;
import com.fendevo.smartplus.android.activity.doorlock.setting.event.DoorlockSettingUpdate;
import com.fendevo.smartplus.android.activity.doorlock.setting.history.HistoryActivity;
import com.fendevo.smartplus.android.activity.doorlock.setting.pin.PinIdActivity;
import com.fendevo.smartplus.android.activity.doorlock.setting.relock.RelockDelayTimeActivity;
import com.fendevo.smartplus.android.activity.doorlock.setting.rfid.RfidActivity;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.model.Doorlock;
import com.fendevo.smartplus.android.protocol.DoorlockParser;
import com.fendevo.smartplus.android.protocol.DoorlockProtocol;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlock;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockSettingData;
import com.fendevo.smartplus.android.util.LogUtil;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class DoorlockSettingMenuActivity extends RxBaseActivity {
    @BindView(R.id.switch_lock_config_sound) Switch switchSound;
    @BindView(R.id.tv_doorlock_relock_timer) TextView tvRelockTimer;

    /**
     * writeUUID is the characteristic sendCommand writes to; readUUID is the one startNotification
     * subscribes to.
     */
    private UUID writeUUID;
    private UUID readUUID;

    /**
     * Created up front so sendCommand can add to it from the first ping or onResume. Once it is
     * unsubscribed, RxJava also unsubscribes any write added later.
     */
    private CompositeSubscription writeSubscription = new CompositeSubscription();
    /**
     * Taken from the incoming map rather than created here; stopConnect unsubscribes it with the
     * others.
     */
    private Subscription connectionSubscription;

    private Subscription notifySubscription;

    private Observable<RxBleConnection> connectionObservable;
    private PublishSubject<Void> disconnectTriggerSubject = PublishSubject.create();
    private RxBleDevice bleDevice;

    private Doorlock doorlock;

    private Handler handler = new Handler();
    /**
     * Sends one ping and then schedules itself again, so pings repeat every Const.PING_TIMER
     * milliseconds until stopPing removes the pending callback.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sendCommand(DoorlockProtocol.makePing(Const.SEND_PING_ADD_TIMER));
            startPing();
        }
    };
    private Realm realm;
    private ResponseDoorlockSettingData settingData;
    /**
     * The map onCreate read its connection from. It is kept so a recreated activity can reuse it,
     * because the sticky copy was already removed.
     */
    private Map<String, Object> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_config);
        ButterKnife.bind(this);
        initRealm();

        // The previous screen posts its connection state as a sticky HashMap. Removing it here
        // means a later screen only sees a map posted for that screen. Keys come from Const, and
        // each value is cast to the type it is expected to hold. A recreated screen takes the map
        // it kept.
        data = (Map<String, Object>) getLastCustomNonConfigurationInstance();
        if (data == null) data = EventBus.getDefault().removeStickyEvent(HashMap.class);
        // Precondition: the previous screen must post the map before starting this one, or there
        // is nothing to read here.
        bleDevice = (RxBleDevice) data.get(Const.BLE_DEVICE);
        connectionObservable = (Observable<RxBleConnection>) data.get(Const.CONN_OBSERVABLE);
        writeUUID = (UUID) data.get(Const.WRITE_UUID);
        readUUID = (UUID) data.get(Const.READ_UUID);
        doorlock = (Doorlock) data.get(Const.DOORLOCK);
        connectionSubscription = (Subscription) data.get(Const.CONN_SUBSCRIBE);

        // Notifications are set up before any command goes out, so the resp_22 answering
        // onResume's request is not missed.
        startNotification();
        startPing();
        // Registered last, when the views and fields are ready: a sticky DoorlockSettingUpdate is
        // delivered during this call and goes straight into updateData.
        EventBus.getDefault().register(this);
    }

    private void initRealm() {
        realm = Realm.getDefaultInstance();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return data;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after the relock screen closes, so the
        // shown values are read again from the lock.
        sendCommand(DoorlockProtocol.makeSettingData());
    }

    @Override
    protected void onDestroy() {
        // Teardown: Realm and EventBus are released first, then all BLE subscriptions, then the
        // pending ping is removed.
        realm.close();
        EventBus.getDefault().unregister(this);
        stopConnect();
        stopPing();
        super.onDestroy();
    }

    /**
     * Sticky, so an update posted before this screen registered still arrives; MAIN because
     * updateData writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSettingUpdated(DoorlockSettingUpdate event) {
        settingData = event.getSettingData();
        updateData();
    }

    @OnClick(R.id.btn_doorlock_setting_menu_back)
    public void onClickBack(View view) {
        finish();
    }

    @OnClick(R.id.layout_lock_config_relock_delay_time)
    public void clickRelockDelayTime(View view) {
        // The relock screen shows and resends the settings, so it waits for the first resp_22.
        if (settingData == null) return;
        Intent intent_relock_delay_time = new Intent(this, RelockDelayTimeActivity.class);
        Map<String, Object> data = new HashMap<>();

        // Sub-screens read these keys from the sticky map the same way onCreate does.
        data.put(Const.CONN_OBSERVABLE, connectionObservable);
        data.put(Const.BLE_DEVICE, bleDevice);
        data.put(Const.WRITE_UUID, writeUUID);
        data.put(Const.READ_UUID, readUUID);
        data.put(Const.DOORLOCK, doorlock);
        data.put(Const.SETTING_DATA, settingData);

        EventBus.getDefault().postSticky(data);

        startActivity(intent_relock_delay_time);
    }

    @OnClick(R.id.layout_lock_config_pin_id)
    public void clickPinId(View view) {
        // Unlike the relock screen, no resp_22 is required: SETTING_DATA may still be null here,
        // and the map has no DOORLOCK entry.
        Intent intent_pin_id = new Intent(this, PinIdActivity.class);
        Map<String, Object> data = new HashMap<>();

        data.put(Const.CONN_OBSERVABLE, connectionObservable);
        data.put(Const.BLE_DEVICE, bleDevice);
        data.put(Const.WRITE_UUID, writeUUID);
        data.put(Const.READ_UUID, readUUID);
        data.put(Const.SETTING_DATA, settingData);

        EventBus.getDefault().postSticky(data);

        startActivity(intent_pin_id);
    }

    @OnClick(R.id.layout_lock_config_rfid_card_app_id_deletion)
    public void clickRfidCardAppIdDeletion(View view) {
        // Same keys as the relock screen, including DOORLOCK; SETTING_DATA may be null if no
        // resp_22 has arrived yet.
        Intent intent_rfid_app_del = new Intent(this, RfidActivity.class);
        Map<String, Object> data = new HashMap<>();

        data.put(Const.CONN_OBSERVABLE, connectionObservable);
        data.put(Const.BLE_DEVICE, bleDevice);
        data.put(Const.WRITE_UUID, writeUUID);
        data.put(Const.READ_UUID, readUUID);
        data.put(Const.SETTING_DATA, settingData);
        data.put(Const.DOORLOCK, doorlock);

        EventBus.getDefault().postSticky(data);

        startActivity(intent_rfid_app_del);
    }

    @OnClick(R.id.layout_lock_config_history)
    public void clickHistory(View view) {
        // Carries the same keys as the RFID screen.
        Intent intent_history = new Intent(this, HistoryActivity.class);
        Map<String, Object> data = new HashMap<>();

        data.put(Const.CONN_OBSERVABLE, connectionObservable);
        data.put(Const.BLE_DEVICE, bleDevice);
        data.put(Const.WRITE_UUID, writeUUID);
        data.put(Const.READ_UUID, readUUID);
        data.put(Const.SETTING_DATA, settingData);
        data.put(Const.DOORLOCK, doorlock);

        EventBus.getDefault().postSticky(data);

        startActivity(intent_history);
    }

    @OnCheckedChanged(R.id.switch_lock_config_sound)
    public void onChangeSound(CompoundButton button, boolean isChecked) {
        // Sound and relock timer go out in one request, so the current timer is resent unchanged
        // along with the new sound flag (1 on, 0 off). Before the first resp_22 there is no timer
        // to resend; that reply then sets the switch to the lock's sound.
        if (settingData == null) return;
        sendCommand(DoorlockProtocol.makeSettingReq(isChecked? 1:0, settingData.getTimer()));
    }

    private void updateData() {
        // Sound 1 means on and any other value off. If this changes the switch, onChangeSound
        // fires as well: with the switch off and a resp_22 with sound 1, it sends
        // makeSettingReq(1, timer) back with the values just read.
        switchSound.setChecked(settingData.getSound() == 1);

        // A timer of 0 means manual relock; any other value is shown in seconds, e.g. 5 gives
        // relock_auto_sec formatted with "5".
        if(settingData.getTimer() == 0) {
            tvRelockTimer.setText(R.string.relock_manual);
        } else {
            // A formatting failure is caught, so the label keeps its previous text.
            try {
                Log.d("gsad", "updateData: " + String.format(getString(R.string.relock_auto_sec), "" + settingData.getTimer()));
                tvRelockTimer.setText(String.format(getString(R.string.relock_auto_sec), ""+settingData.getTimer()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void startPing() {
        // Posts one delayed run; the repeating comes from the runnable rescheduling itself.
        handler.postDelayed(runnable, Const.PING_TIMER);
    }

    private void stopPing() {
        if(handler != null) {
            // Clears every pending callback on this handler, including the next ping.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void stopConnect() {
        // Each subscription is null-checked because stopConnect runs from onDestroy whatever state
        // setup reached.
        if(notifySubscription != null) notifySubscription.unsubscribe();
        if(writeSubscription != null) writeSubscription.unsubscribe();
        if(connectionSubscription != null) connectionSubscription.unsubscribe();
        disconnectTriggerSubject.onNext(null);
    }

    private void parseProtocol(byte[] bytes) {
        // Only two reply kinds matter here; any other command is parsed and ignored.
        ResponseDoorlock responseDoorlock = DoorlockParser.parse(bytes);
        if(responseDoorlock.getCommand() == ResponseDoorlock.COMMAND.resp_22) {
            settingData = (ResponseDoorlockSettingData) responseDoorlock;
            updateData();
        }
        // A resp_32 makes the screen ask for the settings again, so the resp_22 that follows
        // refreshes the views.
        if(responseDoorlock.getCommand() == ResponseDoorlock.COMMAND.resp_32) {
            sendCommand(DoorlockProtocol.makeSettingData());
        }
    }

    private void sendCommand(byte[] command) {
        LogUtil.hex(command);

        // Each command starts a new write on the shared connection. The field keeps them all, and
        // stopConnect cancels them. Results are only logged.
        writeSubscription.add(connectionObservable
                .flatMap(rxBleConnection -> rxBleConnection.writeCharacteristic(writeUUID, command))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        bytes -> {
                            Log.d("writeCharacteristic", "write success");
                        },
                        throwable -> {
                            Log.d("writeCharacteristic", "Write error: " + throwable);
                        }));
    }

    private void startNotification() {
        // setupNotification emits an observable of notifications, which the second flatMap
        // flattens into byte arrays. observeOn moves them to the main thread, where parseProtocol
        // can update the views.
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
                            // An error ends this subscription, and nothing sets it up again, so
                            // later notifications are not received.
                            Log.d("notificationObservable", "onNotificationSetupFailure: " + throwable.getMessage());
                        }
                );
    }
}
