/*
 * Drives one BLE session with a door lock, whose Bluetooth address and Realm record arrive in the
 * launching intent. A tap on the icon (status 1) or on settings (status 2) shows progress and
 * connects through one shared connection, then discovers services to pick the notify and write
 * characteristics. finishConnect then either starts the settings-data and open or close exchange,
 * or hands the connection to the settings screen through a sticky EventBus map. Every notification
 * passes through parseProtocol, which sends follow-up commands and saves status, battery and door
 * count to the Realm record. A DoorStatusChanged event, or the settings screen's result,
 * disconnects and closes the screen.
 */
package com.fendevo.smartplus.android.activity.doorlock.connect;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.SmartPlusApplication;
import com.fendevo.smartplus.android.activity.doorlock.connect.event.DoorStatusChanged;
import com.fendevo.smartplus.android.activity.doorlock.setting.DoorlockSettingPasswordActivity;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.model.Doorlock;
import com.fendevo.smartplus.android.protocol.DoorlockParser;
import com.fendevo.smartplus.android.protocol.DoorlockProtocol;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlock;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockActionResult;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockClose;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockOpen;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockSettingData;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockStatusData;
import com.fendevo.smartplus.android.service.DoorService;
import com.fendevo.smartplus.android.util.BleUtil;
import com.fendevo.smartplus.android.util.EffectUtil;
import com.fendevo.smartplus.android.util.LogUtil;
import com.fendevo.smartplus.android.util.ProgressUtil;
import com.orhanobut.logger.Logger;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;
import com.polidea.rxandroidble.RxBleDeviceServices;
import com.polidea.rxandroidble.utils.ConnectionSharingAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import io.realm.Realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class DoorlockConnectActivity extends RxAppCompatActivity {
    private static final String TAG = "DoorlockConnectActivity";

    @BindView(R.id.iv_doorlock_connect_icon)
    ImageView ivStatusIcon;

    @BindView(R.id.tv_doorlock_connect_title)
    TextView tvTitle;

    @BindView(R.id.tv_doorlock_connect_door)
    TextView tvDoorName;

    @BindView(R.id.tv_doorlock_connect_home)
    TextView tvHomeName;

    private Subscription notifySubscription;
    private Subscription writeSubscription;
    private Subscription discoverSubscription;
    private Subscription connectionSubscription;
    private Subscription connectionMonitorSubscription;

    /**
     * Every connection, discovery and notification chain ends with takeUntil on this subject, so
     * one onNext in stopConnect tears them down together. A PublishSubject does not replay, so
     * chains subscribed after that call are not ended by it.
     */
    private PublishSubject<Void> disconnectTriggerSubject = PublishSubject.create();

    // 0: status query, 1: open/close, 2: setting
    private int status = 0;

    private RxBleDevice bleDevice;

    /**
     * Set in discoverResult from the last notifiable characteristic found; startNotification reads
     * it, and the settings screen receives it too.
     */
    private UUID readUUID;

    /**
     * Set in discoverResult from the last writable characteristic found; every sendCommand writes
     * to it, so it must be set before the first delayed write runs.
     */
    UUID writeUUID;

    /**
     * Filled by the resp_22 reply; its timer, in seconds, picks between a full disconnect and a
     * delayed relock in the resp_46 branch and in setDoorlockClose.
     */
    private ResponseDoorlockSettingData settingData;

    private ProgressUtil mProgressUtil = null;

    private Realm realm;

    /**
     * Built once in onCreate and subscribed by startConnect, discover, sendCommand and
     * startNotification. ConnectionSharingAdapter lets these share a single GATT connection.
     */
    Observable<RxBleConnection> connectionObservable;

    /**
     * The managed Realm object for this lock. Its status is only changed inside realm
     * transactions; 2 shows the lock icon and 1 the open icon.
     */
    private Doorlock doorlock;

    /**
     * Only this handler is cleared in onDestroy, finishConfirm and finishAlert. The fresh Handlers
     * created in sendCommand, setDoorlockClose and stopConnect are not cleared by these calls.
     */
    private Handler handler = new Handler();

    /**
     * Shows the cannot-connect dialog and finishes on OK. It is posted only from the cancel branch
     * of finishConfirm.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            new MaterialDialog.Builder(DoorlockConnectActivity.this).title(R.string.alertTitle)
                    .content(getString(R.string.ble_cannot_connect)).positiveText(R.string.alertOk).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    finish();
                }
            }).show();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorlock_connect);
        ButterKnife.bind(this);
        // The Bluetooth address selects which device the shared RxBleClient hands back; the Realm
        // record id is read separately in initData.
        String macAddress = getIntent().getStringExtra("EXTRA_MAC_ADDRESS");

        bleDevice = SmartPlusApplication.getRxBleClient(this).getBleDevice(macAddress);

        // Building the observable does not connect yet; nothing connects until startConnect
        // subscribes.
        connectionObservable = getConnectionObservable();

        // Order matters: initData writes in a Realm transaction and needs realm, and initUI reads
        // doorlock, which initData loads.
        initRealm();
        initData();
        initUI();

        // The state subscription only logs changes and is bound to DESTROY.
        observeConnect();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing Realm before stopConnect is fine because stopConnect touches only Rx and the
        // progress dialog.
        realm.close();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);

        // Fires the disconnect trigger and hides progress one second later through a fresh
        // Handler.
        stopConnect(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final DoorStatusChanged event) {
        realm.beginTransaction();
        doorlock.setStatus(event.getStatus());
        realm.commitTransaction();

        mProgressUtil.hideProgress();
        stopConnect(true);

        updateDoorstatus();

        finish();
    }

    private void initRealm() {
        realm = Realm.getDefaultInstance();
    }

    private void initData() {
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            // With no key the id is -1, and what happens then depends on DoorService.findDoorlock.
            long id = b.getLong(Const.INTENT_DOORLOCK_KEY, -1);
            doorlock = DoorService.findDoorlock(id);

            realm.beginTransaction();
            // Each time the screen opens it saves status 2 (lock icon), so the first tap sends an
            // open command through the resp_22 or resp_21 branch.
            doorlock.setStatus(2);
            realm.commitTransaction();
        }
    }

    private void initUI() {
        mProgressUtil = new ProgressUtil(this);
        // While the progress dialog is up, back on key-up asks for confirmation instead of
        // dismissing. Returning true consumes the event; other keys fall through with false.
        mProgressUtil.setBackButtonHandler(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;

                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        finishConfirm();
                        result = true;
                    }
                }

                return result;
            }
        });

        tvTitle.setText(doorlock.getName());
        tvDoorName.setText(doorlock.getName());
        tvHomeName.setText(doorlock.getHomeName());

        updateDoorstatus();
    }

    @OnClick(R.id.btn_doorlock_connect_back)
    void onBackClicked() {
        finishConfirm();
    }

    @OnClick(R.id.btn_doorlock_connect_setting)
    void onSettingClicked() {
        // In setting mode, finishConnect skips the open or close exchange and launches the
        // settings screen once services are found.
        status = 2;
        startConnect();
    }

    @OnClick(R.id.iv_doorlock_connect_icon)
    void onIconClicked() {
        status = 1;
        startConnect();
    }

    /**
     * Only statuses 1 and 2 change the icon; any other value leaves the current drawable.
     */
    private void updateDoorstatus() {
        if(doorlock.getStatus() == 2) {
            ivStatusIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.app_four_register_lock_icon, null));
        } else if(doorlock.getStatus() == 1) {
            ivStatusIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.app_four_register_open_icon, null));
        }
    }

    @UiThread
    private void finishConfirm() {
        // Clears any pending runnable so the cannot-connect dialog cannot pop up over this
        // confirmation.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        new MaterialDialog.Builder(this).title(R.string.alertTitle).content(getString(R.string.closeConfirm)).positiveText(R.string.alertOk)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        mProgressUtil.hideProgress();
                        finish();
                    }
                }).negativeText(R.string.alertCancel).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Cancelling during a connection (progress up) restarts the timeout, and runnable
                // then shows the cannot-connect dialog after Const.SCAN_TIMER.
                if (mProgressUtil.isShowing()) handler.postDelayed(runnable, Const.SCAN_TIMER);
            }
        }).show();
    }

    private void finishAlert() {
        if (handler != null) {
            // Clears any pending runnable before the cannot-connect dialog appears. The dialog is
            // reached from the connection error in startConnect.
            handler.removeCallbacksAndMessages(null);
        }

        new MaterialDialog.Builder(this).title(R.string.alertTitle).content(getString(R.string.ble_cannot_connect))
                .positiveText(R.string.alertOk).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                mProgressUtil.hideProgress();
                finish();
            }
        }).show();
    }

    private void startExpired() {
    }

    private void stopExpired() {
    }

    /**
     * Runs once discovery has set the UUIDs. Status 0 asks for status data, answered by resp_23.
     * Status 1 asks for setting data, and the resp_22 reply starts RTC and the open or close.
     */
    private void finishConnect() {
        if(status == 0) {
            sendCommand(DoorlockProtocol.makeStatusData());
        } else if(status == 1) {  //open & close
            // Example flow for status 1 with stored status 2: makeSettingData, then resp_22, then
            // RTC and makeOpen. A later resp_46 for model "1", or resp_40 for model "2", updates
            // the saved status.
            sendCommand(DoorlockProtocol.makeSettingData());
        } else if(status == 2) { //setting
            mProgressUtil.hideProgress();

            final Intent intent = new Intent(this, DoorlockSettingPasswordActivity.class);

            // The settings screen takes the shared connection and both UUIDs from this sticky map
            // rather than opening its own connection.
            Map<String, Object> data = new HashMap<>();
            data.put(Const.BLE_DEVICE, bleDevice);
            data.put(Const.CONN_OBSERVABLE, connectionObservable);
            data.put(Const.WRITE_UUID, writeUUID);
            data.put(Const.READ_UUID, readUUID);
            data.put(Const.DOORLOCK, doorlock);
            data.put(Const.CONN_SUBSCRIBE, connectionSubscription);

            EventBus.getDefault().postSticky(data);

            // Request code 9999 is matched in onActivityResult; the connection stays open while
            // the settings screen uses it.
            startActivityForResult(intent,9999);
            stopExpired();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from the settings screen, whatever resultCode, ends the shared connection and
        // closes this screen too.
        if (requestCode == 9999) {
            stopConnect(true);

            finish();
        }
    }

    private void setDoorlockClose() {
        // Delay is the lock timer in seconds times 1000; a timer of 5 posts DoorStatusChanged(2)
        // after 5000 ms, which saves status 2 and finishes through onMessageEvent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new DoorStatusChanged(2));
            }
        }, settingData.getTimer() * 1000);
    }

    @UiThread
    private void parseProtocol(byte[] value){
        // Runs on the main thread for each notification from startNotification; each branch
        // handles one reply command type.
        ResponseDoorlock response = DoorlockParser.parse(value);

        // resp_45 is answered only with an RTC command.
        if(response.getCommand() == ResponseDoorlock.COMMAND.resp_45) {
            sendCommand(DoorlockProtocol.makeRTC());
        } else if(response.getCommand() == ResponseDoorlock.COMMAND.resp_22 && status != 2) {
            // Status 1 sent makeSettingData. In the setting flow (status 2) the settings screens,
            // which share this connection, read the settings too, and that reply opens nothing.
            // Its timer is then read by setDoorlockClose and in the resp_46 branch. RTC and the
            // open or close are both posted with the same 300 ms delay, so they run in call order.
            settingData = (ResponseDoorlockSettingData)response;
            sendCommand(DoorlockProtocol.makeRTC());

            if(doorlock.getStatus() == 2) {
                sendCommand(DoorlockProtocol.makeOpen(doorlock.getPassword()));
            } else if(doorlock.getStatus() == 1) {
                sendCommand(DoorlockProtocol.makeClose());
            }
        } else if(response.getCommand() == ResponseDoorlock.COMMAND.resp_43) {

        } else if(response.getCommand() == ResponseDoorlock.COMMAND.resp_40) {
            ResponseDoorlockOpen data = (ResponseDoorlockOpen)response;
            // Success is the string "0". The effect plays only in open or close mode, so replies
            // to writes from the settings screen make no sound.
            if(TextUtils.equals(data.getSuccess(), "0")) {
                if(status == 1) {
                    EffectUtil.playEffect(getApplicationContext());
                }


                // Only model "2" relies on this open reply to mark the lock open and schedule the
                // relock; model "1" updates its status in the resp_46 branch.
                if(TextUtils.equals(doorlock.getModel(), "2") && status == 1) {
                    realm.beginTransaction();
                    doorlock.setStatus(1);
                    realm.commitTransaction();

                    updateDoorstatus();
                    setDoorlockClose();
                }
            }
        } else if(response.getCommand() == ResponseDoorlock.COMMAND.resp_41) {
            // A successful close plays the effect, saves status 2 and posts DoorStatusChanged,
            // which disconnects and finishes the screen.
            ResponseDoorlockClose data = (ResponseDoorlockClose)response;
            if(TextUtils.equals(data.getSuccess(), "0")) {
                EffectUtil.playEffect(getApplicationContext());

                realm.beginTransaction();
                doorlock.setStatus(2);
                realm.commitTransaction();

                updateDoorstatus();
                EventBus.getDefault().post(new DoorStatusChanged(2));
            }
        } else if(response.getCommand() == ResponseDoorlock.COMMAND.resp_42) {

        } else if(response.getCommand() == ResponseDoorlock.COMMAND.resp_21 && status != 2) {
            // Same open or close choice as the resp_22 branch, without storing setting data or
            // sending RTC.
            if(doorlock.getStatus() == 2) {
                sendCommand(DoorlockProtocol.makeOpen(doorlock.getPassword()));
            } else if(doorlock.getStatus() == 1) {
                sendCommand(DoorlockProtocol.makeClose());
            }
        } else if(response.getCommand() == ResponseDoorlock.COMMAND.resp_46) {
            ResponseDoorlockActionResult data = (ResponseDoorlockActionResult)response;

            // Handles model "1" outside setting mode. Status "1" saves open and "3" saves locked;
            // other values keep the status and only refresh the icon.
            if(status != 2 && TextUtils.equals(doorlock.getModel(), "1")) {
                if (TextUtils.equals(data.getStatus(), "1")) {
                    realm.beginTransaction();
                    doorlock.setStatus(1);
                    realm.commitTransaction();
                } else if (TextUtils.equals(data.getStatus(), "3")) {
                    realm.beginTransaction();
                    doorlock.setStatus(2);
                    realm.commitTransaction();
                }

                updateDoorstatus();

                // Relies on settingData from an earlier resp_22. Timer 0 means no relock:
                // disconnect and hide progress. Otherwise the progress stays up until the relock
                // event finishes the screen.
                if (settingData.getTimer() == 0) {
                    stopConnect(true);
                } else {
                    stopConnect(false);

                    setDoorlockClose();
                }
            }
        } else if(response.getCommand() == ResponseDoorlock.COMMAND.resp_4f) {
            stopConnect(true);
        } else if(response.getCommand() == ResponseDoorlock.COMMAND.resp_23) {
            // Status, battery and door count go straight into the Realm record; the icon is not
            // refreshed here.
            ResponseDoorlockStatusData data = (ResponseDoorlockStatusData)response;

            realm.beginTransaction();
            doorlock.setDoorStatus(data.getDoorStatus());
            doorlock.setBattery(data.getBattery());
            doorlock.setDoorCount(data.getDoorCount());
            realm.commitTransaction();
        }
    }

    private Observable<RxBleConnection> getConnectionObservable() {
        // autoConnect is false, so connecting starts right away. The chain ends on the disconnect
        // trigger or on activity destroy.
        return bleDevice.establishConnection(false)
                .takeUntil(disconnectTriggerSubject)
                .compose(this.<RxBleConnection>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new ConnectionSharingAdapter());
    }

    private void observeConnect() {
        bleDevice.observeConnectionStateChanges()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxBleConnection.RxBleConnectionState>() {
                    @Override
                    public void call(RxBleConnection.RxBleConnectionState newState) {
                        onConnectionStateChange(newState);
                    }
                });
    }

    private void startConnect() {
        Logger.d("startConnect");
        // Progress stays up until stopConnect(true), a dialog action or the next screen hides it.
        mProgressUtil.showProgress();

        Logger.d(bleDevice.getConnectionState());
        Logger.d(bleDevice.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTED);

        startExpired();

        // Each emitted connection starts service discovery; a connection error shows the
        // cannot-connect dialog through finishAlert.
        connectionObservable
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(disconnectTriggerSubject)
                .subscribe(new Action1<RxBleConnection>() {
                               @Override
                               public void call(RxBleConnection connection) {
                                   Logger.d("startConnect:subscribe");

                                   discover();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.d("startConnect:throwable" + throwable.getMessage());
                                finishAlert();
                            }
                        });
    }

    private void clearSubscription() {
    }

    private void stopConnect(boolean hideProgress) {
        stopExpired();

        // Null is the only value pushed, because takeUntil reacts to any emission.
        disconnectTriggerSubject.onNext(null);

        if(hideProgress) {
            // Hiding waits 1000 ms on a fresh Handler; with false, progress stays visible, as in
            // the resp_46 relock path.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mProgressUtil != null) {
                        mProgressUtil.hideProgress();
                    }
                }
            }, 1000);
        }
    }

    final void onConnectionFailure(Throwable throwable){
        Logger.d("discoverResult:onConnectionFailure" + throwable.getMessage());
    }

    final void onConnectionStateChange(RxBleConnection.RxBleConnectionState newState){
        Log.d(TAG, "onConnectionStateChange: " + newState.toString());
    }

    private void discover() {
        Logger.d("discover");
        connectionObservable
                .takeUntil(disconnectTriggerSubject)
                .flatMap(new Func1<RxBleConnection, Observable<RxBleDeviceServices>>() {
                    @Override
                    public Observable<RxBleDeviceServices> call(RxBleConnection conn) {
                        return conn.discoverServices();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxBleDeviceServices>() {
                    @Override
                    public void call(RxBleDeviceServices deviceServices) {
                        discoverResult(deviceServices);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onConnectionFailure(throwable);
                    }
                });
    }

    void discoverResult(RxBleDeviceServices deviceServices){
        Logger.d("discoverResult");

        Logger.d(deviceServices.getBluetoothGattServices());
        // Scans all characteristics of all services. Each notifiable one overwrites readUUID and
        // sets up its own notification; the last writable one wins writeUUID.
        for (BluetoothGattService service : deviceServices.getBluetoothGattServices()) {
            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : characteristics) {
                if (BleUtil.isCharacteristicNotifiable(characteristic)) {
                    Logger.d("discoverResult:isCharacteristicNotifiable");
                    readUUID = characteristic.getUuid();

                    startNotification();
                }

                if (BleUtil.isCharacteristicWriteable(characteristic)) {
                    Logger.d("discoverResult:isCharacteristicWriteable");
                    writeUUID = characteristic.getUuid();
                }
            }
        }

        // Called after the loop even if no writable characteristic was found, in which case
        // writeUUID keeps its earlier value.
        finishConnect();
    }

    private void sendCommand(final byte[] command) {
        // Each write is posted 300 ms later on the main looper, so commands issued in one step go
        // out in call order. The notification chains started just before in discoverResult get
        // that time to subscribe.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each write subscribes to the shared connection, so it goes over the already open
                // connection, and errors are only logged.
                connectionObservable
                        .flatMap(new Func1<RxBleConnection, Observable<byte[]>>() {
                            @Override
                            public Observable<byte[]> call(RxBleConnection conn) {
                                return conn.writeCharacteristic(writeUUID, command);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<byte[]>() {
                            @Override
                            public void call(byte[] bytes) {
                                Logger.d("sendCommand:subscribe");
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.d("sendCommand:throwable" + throwable.getMessage());
                            }
                        });
            }
        }, 300);
    }

    private void startNotification() {
        Logger.d("startNotification");
        // setupNotification emits an Observable of values, which the second flatMap flattens so
        // each raw packet reaches parseProtocol.
        connectionObservable
                .flatMap(new Func1<RxBleConnection, Observable<Observable<byte[]>>>() {
                    @Override
                    public Observable<Observable<byte[]>> call(RxBleConnection conn) {
                        return conn.setupNotification(readUUID);
                    }
                })
                .takeUntil(disconnectTriggerSubject)
                .doOnNext(new Action1<Observable<byte[]>>() {
                    @Override
                    public void call(Observable<byte[]> notificationObservable) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                })
                .flatMap(new Func1<Observable<byte[]>, Observable<byte[]>>() {
                    @Override
                    public Observable<byte[]> call(Observable<byte[]> notificationObservable) {
                        return notificationObservable;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<byte[]>() {
                               @Override
                               public void call(byte[] value) {
                                   LogUtil.hex(value);

                                   Logger.d("startNotification:subscribe");

                                   // Parsing on the main thread keeps Realm writes and view
                                   // updates on the thread that owns realm and the views.
                                   parseProtocol(value);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.d("startNotification" + throwable.getMessage());
                            }
                        });
    }
}
