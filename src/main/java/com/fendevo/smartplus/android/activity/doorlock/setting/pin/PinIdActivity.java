/*
 * Shows the door lock's PINs stored in Realm, refreshes them from the lock over BLE and deletes
 * the ones the user selects. onCreate takes the connection handles from a sticky EventBus map,
 * opens the notification stream, then asks the lock for PIN slots one at a time; each reply
 * reaches parseProtocol, which updates Realm and sends the next request. Edit mode collects rows
 * ticked through PinItemSelectedEvent into deletedPinList, and a confirmed deletion sends one
 * delete command per PIN, each resp_34 reply driving the next. Taps outside edit mode and the add
 * button pass the same BLE handles to PinIdAddActivity through a new sticky map.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.pin;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.activity.doorlock.setting.pin.adapter.PinListAdapter;
import com.fendevo.smartplus.android.activity.doorlock.setting.pin.add.PinIdAddActivity;
import com.fendevo.smartplus.android.activity.doorlock.setting.pin.event.PinItemClickedEvent;
import com.fendevo.smartplus.android.activity.doorlock.setting.pin.event.PinItemSelectedEvent;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.model.Doorlock;
import com.fendevo.smartplus.android.model.Pin;
import com.fendevo.smartplus.android.protocol.DoorlockParser;
import com.fendevo.smartplus.android.protocol.DoorlockProtocol;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlock;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockPin;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockPinId;
import com.fendevo.smartplus.android.service.PinService;
import com.fendevo.smartplus.android.util.LogUtil;
import com.fendevo.smartplus.android.util.ProgressUtil;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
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
import rx.subscriptions.CompositeSubscription;

public class PinIdActivity extends AppCompatActivity {

    @BindView(R.id.rv_pin_list)
    RecyclerView rvPinList;

    @BindView(R.id.tv_pin_edit_title)
    TextView tvEditTitle;

    /**
     * The adapter's edit mode flag decides how every tap, back press and selection event on this
     * screen is handled.
     */
    PinListAdapter pinListAdapter;

    private Doorlock doorlock;

    private Realm realm;

    // BLE
    // ***************************************************
    private RxBleDevice bleDevice;
    private Observable<RxBleConnection> connectionObservable;
    private UUID writeUUID;
    private UUID readUUID;
    private Subscription notifySubscription;
    private CompositeSubscription writeSubscription = new CompositeSubscription();
    private Subscription connectionSubscription;
    /**
     * Holds the BLE handles and the door lock read in onCreate, and is kept across configuration
     * changes by onRetainCustomNonConfigurationInstance.
     */
    private Map<String, Object> data;

    private PublishSubject<Void> disconnectTriggerSubject = PublishSubject.create();        // Subject
    private ProgressUtil mProgressUtil = null;

    /**
     * Slot number requested during the PIN sync; getPinList sets it to 0 and each reply that is
     * not an end reply raises it by one.
     */
    private int pinIndex = 0;

    /**
     * PINs ticked in edit mode; the same list is handed to the adapter and later serves as the
     * delete queue.
     */
    private ArrayList<Pin> deletedPinList = new ArrayList<>();
    /**
     * Position in deletedPinList of the next PIN to delete; it is above 0 only while a deletion
     * runs, which is how parseProtocol tells its own resp_34 replies apart.
     */
    private int currentDeletedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_id);

        ButterKnife.bind(this);

        // Realm has to be open before initUI, which queries it for the adapter's rows.
        initRealm();
        initUI();

        EventBus.getDefault().register(this);
        mProgressUtil = new ProgressUtil(this);

        // The previous screen posts the BLE handles as a sticky map; removing it keeps a stale map
        // from being delivered again. A recreated screen takes the map it kept.
        data = (Map<String, Object>) getLastCustomNonConfigurationInstance();
        if (data == null) data = EventBus.getDefault().removeStickyEvent(HashMap.class);
        bleDevice = (RxBleDevice) data.get(Const.BLE_DEVICE);
        connectionObservable = (Observable<RxBleConnection>) data.get(Const.CONN_OBSERVABLE);
        writeUUID = (UUID) data.get(Const.WRITE_UUID);
        readUUID = (UUID) data.get(Const.READ_UUID);
        doorlock = (Doorlock) data.get(Const.DOORLOCK);

        // The notification stream is set up before the first request is written, so the lock's
        // first reply already has a listener.
        startNotification();
        getPinList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPinItemClicked(PinItemClickedEvent event) {

        // In edit mode a tap only ticks the row, which is reported through PinItemSelectedEvent,
        // so no screen is opened.
        if (!pinListAdapter.isEditMode()) {
            Intent intent_pin_id_info = new Intent(this, PinIdAddActivity.class);
            Map<String, Object> data = new HashMap<>();
            data.put(Const.CONN_OBSERVABLE, connectionObservable);
            data.put(Const.BLE_DEVICE, bleDevice);
            data.put(Const.WRITE_UUID, writeUUID);
            data.put(Const.READ_UUID, readUUID);
            // The tapped PIN goes along so the next screen works on it; clickAdd builds the same
            // map without a PIN.
            data.put(Const.PIN, event.getPin());

            EventBus.getDefault().postSticky(data);
            startActivity(intent_pin_id_info);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedPin(PinItemSelectedEvent event) {

        // Rows redrawn after edit mode ends untick their boxes; the PINs being deleted stay listed.
        if (!pinListAdapter.isEditMode()) {
            return;
        }

        if (event.isSelected()) {
            // A row bound again ticks its box for a PIN that is listed already.
            if (!deletedPinList.contains(event.getPin())) deletedPinList.add(event.getPin());
        } else {
            deletedPinList.remove(event.getPin());
        }
    }

    private void initUI() {

        // The rows come from a live Realm query sorted by the index field.
        pinListAdapter = new PinListAdapter(realm.where(Pin.class).findAllSorted("index"), true);
        pinListAdapter.setCheckedPins(deletedPinList);
        rvPinList.setAdapter(pinListAdapter);
        rvPinList.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initRealm() {

        realm = Realm.getDefaultInstance();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Returning the map lets a recreated screen read it in onCreate, because the sticky copy
        // was already removed.
        return data;
    }

    @Override
    protected void onDestroy() {

        // The BLE subscriptions are cancelled first, so no reply reaches parseProtocol while the
        // screen is being torn down.
        stopConnect();

        realm.close();

        rvPinList.setAdapter(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // In edit mode, back leaves edit mode and drops the selection instead of closing the
        // screen; edit mode is switched off before the list is cleared, so onSelectedPin ignores
        // any later untick events.
        if (pinListAdapter.isEditMode()) {

            updateEditMode(false);
            pinListAdapter.setEditMode(false);
            deletedPinList.clear();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * 새 핀 추가
     *
     * @param view
     */
    @OnClick(R.id.btn_pin_add)
    public void clickAdd(View view) {

        Intent intent_pin_id_info = new Intent(this, PinIdAddActivity.class);
        Map<String, Object> data = new HashMap<>();
        data.put(Const.CONN_OBSERVABLE, connectionObservable);
        data.put(Const.BLE_DEVICE, bleDevice);
        data.put(Const.WRITE_UUID, writeUUID);
        data.put(Const.READ_UUID, readUUID);
        EventBus.getDefault().postSticky(data);
        startActivity(intent_pin_id_info);
    }

    /**
     * 뒤로가기
     *
     * @param view
     */
    @OnClick(R.id.btn_pin_id_back)
    public void clickBack(View view) {
        finish();
    }

    /**
     * 편집 모드 핀 삭제
     *
     * @param view
     */
    @OnClick(R.id.btn_pin_editmode)
    public void clickEdit(View view) {

        // The same button has two roles: outside edit mode it enters edit mode, and inside it asks
        // whether to delete the ticked PINs.
        if (pinListAdapter.isEditMode()) {

            final Dialog d = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            d.setContentView(R.layout.dialog_deletion);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView text_dialog_deletion_yes_bt = d.findViewById(R.id.text_dialog_deletion_yes_bt);
            text_dialog_deletion_yes_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The queue starts at its first PIN, and runDelete sends one command; the rest
                    // follow one per resp_34 reply. With nothing ticked, runDelete sends nothing
                    // and only clears.
                    currentDeletedIndex = 0;
                    runDelete();

                    // Edit mode ends while the deletion may still be running; the queue lives on
                    // in deletedPinList.
                    pinListAdapter.setEditMode(false);
                    updateEditMode(false);
                    d.dismiss();
                }
            });

            TextView text_dialog_deletion_no_bt = d.findViewById(R.id.text_dialog_deletion_no_bt);
            text_dialog_deletion_no_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling keeps edit mode and the current selection.
                    d.dismiss();
                }
            });

            d.show();
        } else {
            pinListAdapter.setEditMode(true);
            updateEditMode(true);
        }
    }

    /**
     * 편집 모드 시, UI 변경
     *
     * @param deleteMode
     */
    public void updateEditMode(Boolean deleteMode) {

        // In edit mode the title shows the delete label, which the next press of the edit button
        // acts on.
        if (deleteMode) {
            tvEditTitle.setText(R.string.rfid_card_app_id_del_delete);
        } else {
            tvEditTitle.setText(R.string.rfid_card_app_id_del_edit);
        }
    }


    /**
     * BLE Stop
     */
    private void stopConnect() {

        // The null check covers a teardown before startNotification assigned the field. After
        // unsubscribe, the CompositeSubscription cancels at once any write added later.
        if (notifySubscription != null) {
            notifySubscription.unsubscribe();
        }
        if (writeSubscription != null) {
            writeSubscription.unsubscribe();
        }
    }

    /**
     * PinList 요청
     */
    private void getPinList() {

        mProgressUtil.showProgress();
        // Every stored PIN is given status 0 here, and parseProtocol sets each PIN the lock
        // reports to 1 before removePinNone runs at the end.
        PinService.updateAllStatus(0);
        pinIndex = 0;
        // Only slot 0 is requested here; each reply requests the next slot.
        sendCommand(DoorlockProtocol.makePinData(pinIndex));
    }


    /**
     * BLE  Received Data
     *
     * @param bytes
     */
    private void parseProtocol(byte[] bytes) {

        // Replies are handled on the main thread, the same thread as the click handlers, so
        // pinIndex and the delete queue are only touched from one thread.
        ResponseDoorlock responseDoorlock = DoorlockParser.parse(bytes);

        // PinCode List
        if (responseDoorlock.getCommand() == ResponseDoorlock.COMMAND.resp_24) {

            ResponseDoorlockPin data = (ResponseDoorlockPin) responseDoorlock;

            // Replies keep requesting the next slot until pinIndex reaches 50 or an end reply
            // comes; either way the PINs the lock no longer reports are removed.
            if (pinIndex < 50) {

                if (!data.isEnd()) {

                    // A reply with an empty code stores nothing, but the scan still moves on to
                    // the next slot.
                    if (!TextUtils.equals(data.getCode(), "")) {

                        // A code that is already stored is kept and marked with status 1; any
                        // other code is stored as a new PIN under the slot index from the reply,
                        // with two empty fields and status 1.
                        Pin pin = PinService.findPin(data.getCode());

                        if (pin != null) {
                            PinService.updatePinStatus(pin, 1);
                        } else {
                            PinService.makeNewPin(Integer.toString(data.getIndex()), data.getCode(), "", "", 1);
                        }
                    }

                    // For example, a reply while pinIndex is 49 raises it to 50 and requests slot
                    // 50; the reply to that request takes the outer else branch and ends the sync.
                    pinIndex++;
                    sendCommand(DoorlockProtocol.makePinData(pinIndex));
                } else {
                    PinService.removePinNone();
                    mProgressUtil.hideProgress();
                }

            } else {
                PinService.removePinNone();
                mProgressUtil.hideProgress();
            }

            // Delete Pin Code. PinIdAddActivity's add and change get resp_34 too while this
            // screen listens under it, so only a reply during a deletion counts here.
        } else if (responseDoorlock.getCommand() == ResponseDoorlock.COMMAND.resp_34 && currentDeletedIndex > 0) {

            ResponseDoorlockPinId pinId = (ResponseDoorlockPinId) responseDoorlock;
            // The PIN removed is the one whose index the reply names, not the one taken from the
            // queue.
            PinService.removePinByIndex(Integer.toString(pinId.getIndex()));

            // Each reply sends the next delete. With a queue of two, currentDeletedIndex goes to 1
            // and then 2, and the third call finds nothing and resets it to 0.
            runDelete();
        }
    }

    /**
     * Pin 삭제 시, 내려 받은 Pin 중, 현재 삭제 인덱스 설정
     *
     * @return
     */
    private Pin getNextDelete() {

        Pin pin = null;

        // Past the end of the queue the method returns null, which runDelete treats as the end of
        // the deletion.
        if (currentDeletedIndex < deletedPinList.size()) {

            pin = deletedPinList.get(currentDeletedIndex);
            currentDeletedIndex = currentDeletedIndex + 1;
        }

        return pin;
    }

    /**
     * Pin Delete Task
     */
    private void runDelete() {

        Pin pin = getNextDelete();

        if (pin != null) {
            // The PIN's index is stored as a string and parsed here; a non-numeric index would
            // throw NumberFormatException.
            sendCommand(DoorlockProtocol.makePinDel(Integer.parseInt(pin.getIndex()), pin.getCode()));
        } else {

            // Resetting to 0 means later resp_34 replies, such as those PinIdAddActivity causes,
            // are ignored again.
            deletedPinList.clear();
            currentDeletedIndex = 0;
        }
    }

    /**
     * BLE 데이터 전송
     *
     * @param command
     */
    private void sendCommand(final byte[] command) {

        LogUtil.hex(command);
        // Every write is kept, so stopConnect cancels them all. A failed write gets no reply to
        // advance on, so the progress is hidden.
        writeSubscription.add(connectionObservable
                .flatMap(new Func1<RxBleConnection, Observable<byte[]>>() {

                    @Override
                    public Observable<byte[]> call(RxBleConnection rxBleConnection) {
                        // Each write subscribes to connectionObservable on its own and writes the
                        // whole command to writeUUID.
                        return rxBleConnection.writeCharacteristic(writeUUID, command);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<byte[]>() {
                            @Override
                            public void call(byte[] bytes) { // success
                                Log.d("writeCharacteristic", "write success");
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {  //error
                                Log.d("writeCharacteristic", "Write error: " + throwable);
                                mProgressUtil.hideProgress();
                            }
                        }
                ));

    }


    /**
     * Notification Start
     */
    private void startNotification() {

        // setupNotification emits one inner observable of notification bytes; the second flatMap
        // flattens it, so each notification reaches the subscriber as a byte array on the main
        // thread.
        notifySubscription = connectionObservable
                .flatMap(new Func1<RxBleConnection, Observable<Observable<byte[]>>>() {

                    @Override
                    public Observable<Observable<byte[]>> call(RxBleConnection rxBleConnection) {
                        return rxBleConnection.setupNotification(readUUID);
                    }
                })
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
                                // An error ends the stream, so after a failure no further replies
                                // reach parseProtocol until the screen is created again.
                                Log.d("notificationObservable", "onNotificationSetupFailure: " + throwable.getMessage());
                            }
                        }
                );

    }
}
