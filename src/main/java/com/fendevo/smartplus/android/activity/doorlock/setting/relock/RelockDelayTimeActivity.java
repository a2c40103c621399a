/*
 * Edits the lock's timer setting, where a switch chooses between zero and a delay taken from a
 * number picker, and sends the choice to the lock over Bluetooth LE. onCreate takes the device,
 * connection, characteristic ids, lock and current settings from a shared map, sets the picker's
 * range, shows the current timer and subscribes to notifications. A save writes a setting request;
 * replies arrive through the notification stream in parseProtocol, which either publishes the new
 * settings and closes the screen or asks the lock for its settings. onDestroy cancels the
 * notification and every write.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.relock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.activity.doorlock.setting.event.DoorlockSettingUpdate;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.model.Doorlock;
import com.fendevo.smartplus.android.protocol.DoorlockParser;
import com.fendevo.smartplus.android.protocol.DoorlockProtocol;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlock;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockSettingData;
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
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class RelockDelayTimeActivity extends AppCompatActivity {

    @BindView(R.id.ll_relock_delay_time_number_picker)
    LinearLayout linearLayoutPicker;

    @BindView(R.id.np_relock_delay_time_manual_auto)
    NumberPicker numberPickerManualAuto;

    @BindView(R.id.sv_relock_delay_time_manual_auto)
    Switch switchManualAuto;

    @BindView(R.id.btn_relock_timer_save)
    TextView textSave;

    @BindView(R.id.layout_relock_delay_time_manual_auto)
    RelativeLayout mManualLayout;

    private RxBleDevice bleDevice;
    private Observable<RxBleConnection> connectionObservable;
    private UUID writeUUID;
    private UUID readUUID;
    /**
     * Created with the field so sendCommand can add to it without a null check; once unsubscribed,
     * anything added later is cancelled at once.
     */
    private CompositeSubscription writeSubscription = new CompositeSubscription();
    /**
     * Null until startNotification runs, hence the null check in stopConnect.
     */
    private Subscription notifySubscription;
    /**
     * Starts as the settings passed in and is replaced by each settings reply; its sound value is
     * resent unchanged with every save.
     */
    private ResponseDoorlockSettingData settingData;
    private Doorlock doorlock;
    /**
     * Kept whole so onRetainCustomNonConfigurationInstance can hand it to the recreated screen.
     */
    private Map<String, Object> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relock_delay_time);
        ButterKnife.bind(this);

        // The caller must post this sticky map before launching. Removing it keeps a later screen
        // from reading the same connection; a recreated screen takes the map it kept. Every key
        // below is cast without a check.
        map = (Map<String, Object>) getLastCustomNonConfigurationInstance();
        if (map == null) map = EventBus.getDefault().removeStickyEvent(HashMap.class);
        bleDevice = (RxBleDevice) map.get(Const.BLE_DEVICE);
        connectionObservable = (Observable<RxBleConnection>) map.get(Const.CONN_OBSERVABLE);
        writeUUID = (UUID) map.get(Const.WRITE_UUID);
        readUUID = (UUID) map.get(Const.READ_UUID);
        doorlock = (Doorlock) map.get(Const.DOORLOCK);
        settingData = (ResponseDoorlockSettingData) map.get(Const.SETTING_DATA);

        // Order matters: initUI sets the range and turns off wrapping before setData sets a value,
        // and NumberPicker then clamps an out-of-range value, so with model "2" a stored timer of
        // 15 shows as 9.
        initUI();
        setData();
        // Must follow the field reads, since it uses connectionObservable and readUUID.
        startNotification();
    }

    @Override
    protected void onDestroy() {
        // This also runs when the screen is recreated on a configuration change; the new instance
        // subscribes again to the connection observable from the kept map.
        super.onDestroy();
        stopConnect();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return map;
    }

    /**
     * Ends the notification and every write sent.
     */
    private void stopConnect() {
        if (notifySubscription != null) {
            notifySubscription.unsubscribe();
        }

        if (writeSubscription != null) {
            writeSubscription.unsubscribe();
        }
    }

    private void initUI() {
        // Model "2" gets a range of 1 to 9 and the manual/auto row is hidden; every other model,
        // null included, gets 1 to 30. Turning off wrapping makes the wheel stop at either end.
        if (TextUtils.equals(doorlock.getModel(), "2")) {
            numberPickerManualAuto.setMaxValue(9);
            numberPickerManualAuto.setMinValue(1);
            numberPickerManualAuto.setWrapSelectorWheel(false);
            mManualLayout.setVisibility(View.GONE);
        } else {
            numberPickerManualAuto.setMaxValue(30);
            numberPickerManualAuto.setMinValue(1);
            numberPickerManualAuto.setWrapSelectorWheel(false);
        }
    }

    private void setData() {
        // A timer of 0 means the switch is off, and the picker still gets 1 so turning the switch
        // on shows a valid value; a timer of 5 turns the switch on, shows 5 and reveals the
        // picker.
        if (settingData.getTimer() == 0) {
            switchManualAuto.setChecked(false);
            numberPickerManualAuto.setValue(1);
        } else {
            switchManualAuto.setChecked(true);
            numberPickerManualAuto.setValue(settingData.getTimer());
        }
        // Called directly because setChecked fires onChangeAuto only when the state actually
        // changes, which it does not when the switch is already off.
        updatePicker(settingData.getTimer() != 0);
    }

    private void updatePicker(boolean isOpen) {
        if (isOpen) {
            linearLayoutPicker.setVisibility(View.VISIBLE);
        } else {
            linearLayoutPicker.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_relock_back)
    public void onClickBack(View view) {
        finish();
    }

    @OnClick(R.id.btn_relock_timer_save)
    public void clickSave(View view) {
        // With the switch off the time is 0, otherwise the picked value; switch on with 7 selected
        // sends 7. The screen stays open until a settings reply arrives.
        int time;
        if (switchManualAuto.isChecked()) {
            time = numberPickerManualAuto.getValue();
        } else {
            time = 0;
        }

        // Sound is copied from the last known settings so that only the timer changes.
        sendCommand(DoorlockProtocol.makeSettingReq(settingData.getSound(), time));
    }

    @OnCheckedChanged(R.id.sv_relock_delay_time_manual_auto)
    public void onChangeAuto(CompoundButton buttonView, boolean isChecked) {
        updatePicker(isChecked);
    }

    private void parseProtocol(byte[] bytes) {
        ResponseDoorlock responseDoorlock = DoorlockParser.parse(bytes);
        // Commands other than these two are ignored. The cast assumes the parser returns settings
        // data for this command.
        if (responseDoorlock.getCommand() == ResponseDoorlock.COMMAND.resp_22) {
            settingData = (ResponseDoorlockSettingData) responseDoorlock;
            // The new settings are published on the EventBus before the screen closes.
            EventBus.getDefault().post(new DoorlockSettingUpdate(settingData));
            finish();
        } else if (responseDoorlock.getCommand() == ResponseDoorlock.COMMAND.resp_32) {
            // The settings request goes out as a new write; whatever the lock sends back comes
            // through this same method.
            sendCommand(DoorlockProtocol.makeSettingData());
        }
    }

    private void sendCommand(final byte[] command) {
        LogUtil.hex(command);
        // Every write is kept, so stopConnect cancels them all.
        writeSubscription.add(connectionObservable
                .flatMap(new Func1<RxBleConnection, Observable<byte[]>>() {
                    @Override
                    public Observable<byte[]> call(RxBleConnection rxBleConnection) {
                        // Each write subscribes to connectionObservable again and runs once a
                        // connection is emitted.
                        return rxBleConnection.writeCharacteristic(writeUUID, command);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<byte[]>() {
                            @Override
                            public void call(byte[] bytes) {
                                Log.d("writeCharacteristic", "write success");
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.d("writeCharacteristic", "Write error: " + throwable);
                            }
                        }
                ));
    }

    private void startNotification() {
        notifySubscription = connectionObservable
                .flatMap(new Func1<RxBleConnection, Observable<Observable<byte[]>>>() {
                    @Override
                    public Observable<Observable<byte[]>> call(RxBleConnection rxBleConnection) {
                        // setupNotification emits an Observable of the characteristic's values
                        // once notifications are on; the second flatMap flattens it into single
                        // byte arrays.
                        return rxBleConnection.setupNotification(readUUID);
                    }
                })
                .doOnNext(new Action1<Observable<byte[]>>() {
                    @Override
                    public void call(Observable<byte[]> observable) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // no-op once the notification is set up
                            }
                        });
                    }
                })
                .flatMap(
                        new Func1<Observable<byte[]>, Observable<byte[]>>() {
                            @Override
                            public Observable<byte[]> call(Observable<byte[]> notificationObservable) {
                                return notificationObservable;
                            }
                        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<byte[]>() {
                            @Override
                            public void call(byte[] bytes) {
                                parseProtocol(bytes);
                                Log.d("notificationObservable", "startCharacteristic: ");
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // An error ends the stream and nothing resubscribes, so this
                                // screen handles no further replies from the lock.
                                Log.d("notificationObservable", "onNotificationSetupFailure: " + throwable.getMessage());
                            }
                        });
    }
}
