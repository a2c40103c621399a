/*
 * Lists the RFID cards stored in a door lock over a BLE connection and deletes the selected ones.
 * The connection, device, characteristic UUIDs and lock arrive in a map that is either taken from
 * a sticky EventBus event or kept across recreation. After subscribing to notifications, the
 * screen reads the lock's card slots one request at a time. Each data reply leads to a nickname
 * request for the same slot, and each nickname reply leads to a data request for the next slot.
 * Deletion is also sequential: the next delete command is sent only after the lock confirms the
 * previous one. Every reply reaches parseProtocol on the main thread.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.rfid;

import android.app.Dialog;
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
import com.fendevo.smartplus.android.activity.doorlock.setting.rfid.adapter.RfidListAdapter;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.model.Doorlock;
import com.fendevo.smartplus.android.model.Rfid;
import com.fendevo.smartplus.android.protocol.DoorlockParser;
import com.fendevo.smartplus.android.protocol.DoorlockProtocol;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlock;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockRfid;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockRfidNickname;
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

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class RfidActivity extends AppCompatActivity {

    /**
     * Shared by every write and by the notification setup; each of them flatMaps from it.
     */
    private Observable<RxBleConnection> connectionObservable;
    private RxBleDevice bleDevice;
    private UUID writeUUID;
    private UUID readUUID;
    private Doorlock doorlock;

    /**
     * Holds every write subscription so stopConnect can end them together; once unsubscribed, any
     * write added later is unsubscribed at once.
     */
    private CompositeSubscription writeSubscription = new CompositeSubscription();
    private Subscription notifySubscription;
    private Subscription connectionSubscription;
    private Realm realm;
    private PublishSubject<Void> disconnectTriggerSubject = PublishSubject.create();

    @BindView(R.id.rv_rfid_list) RecyclerView rvRfidList;
    @BindView(R.id.tv_rfid_editmode) TextView textFooterTitle;
    private RfidListAdapter rfidListAdapter;
    PinListAdapter pinListAdapter;

    private ProgressUtil mProgressUtil = null;
    /**
     * The slot currently being read; both the data request and the nickname request use it.
     */
    private int rfidIndex = 0;
    /**
     * Collects the cards read during the scan; it is handed to the adapter only when the scan
     * ends.
     */
    private ArrayList<Rfid> rfidList = new ArrayList<>();
    /**
     * Checked cards waiting to be deleted, with currentDeletedIndex pointing at the next one to
     * send.
     */
    private ArrayList<Rfid> deletedRfidList = new ArrayList<>();
    private int currentDeletedIndex = 0;
    /**
     * The card built from the last data reply, which is waiting for its nickname reply.
     */
    private Rfid workingRfid = null;
    private Map<String, Object> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid);
        ButterKnife.bind(this);

        initUI();

        mProgressUtil = new ProgressUtil(this);
        // The previous screen must post this sticky map before starting the activity. Removing it
        // means it is used only once, so a recreated screen takes the map it kept.
        data = (Map<String, Object>) getLastCustomNonConfigurationInstance();
        if (data == null) data = EventBus.getDefault().removeStickyEvent(HashMap.class);
        // Each value must be stored under its key with the type cast here.
        bleDevice = (RxBleDevice) data.get(Const.BLE_DEVICE);
        connectionObservable = (Observable<RxBleConnection>) data.get(Const.CONN_OBSERVABLE);
        writeUUID = (UUID) data.get(Const.WRITE_UUID);
        readUUID = (UUID) data.get(Const.READ_UUID);
        doorlock = (Doorlock) data.get(Const.DOORLOCK);

        // Started before the first request because every reply, including the answer to that
        // request, is handled only through this stream.
        startNotification();
        getRfidList();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // A recreated activity gets this map back in onCreate, because the sticky event has
        // already been removed.
        return data;
    }

    @Override
    protected void onDestroy() {
        // The system back key and recreation finish the screen without clickBack.
        stopConnect();
        super.onDestroy();
    }

    private void initUI()
    {
        rfidListAdapter = new RfidListAdapter();
        rvRfidList.setAdapter(rfidListAdapter);
        rvRfidList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onBackPressed() {
        // While in edit mode, back leaves edit mode and drops the pending selection instead of
        // closing the screen.
        if (rfidListAdapter.isEditMode()) {
            updateEditMode(false);
            rfidListAdapter.setEditMode(false);
            deletedRfidList.clear();
        }
        else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.btn_rfid_editmode)
    public void onEditDelete(View view) {
        final Dialog dialog;
        // In edit mode a tap asks for confirmation before deleting; outside edit mode the tap only
        // enters edit mode.
        if (rfidListAdapter.isEditMode()) {
            dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(R.layout.dialog_deletion);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            //Yes button
            TextView textYes = dialog.findViewById(R.id.text_dialog_deletion_yes_bt);
            textYes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Collects every checked card; the cards are then deleted one at a time.
                    for (Rfid rfid: rfidListAdapter.getRfidList()) {
                        if (rfid.isChecked()) {
                            deletedRfidList.add(rfid);
                        }
                    }
                    // The cursor is reset so that deletion starts with the first selected card.
                    currentDeletedIndex = 0;
                    runDelete();

                    // Edit mode ends at once, while the remaining deletes continue through resp_36
                    // notifications.
                    rfidListAdapter.setEditMode(false);
                    updateEditMode(false);
                    dialog.dismiss();
                }
            });

            //No button
            TextView textNo = dialog.findViewById(R.id.text_dialog_deletion_no_bt);
            textNo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // No only closes the dialog; edit mode and the checked cards stay as they
                    // were.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
        else {
            rfidListAdapter.setEditMode(true);
            updateEditMode(true);
        }
    }

    /**
     * true shows the delete label and false shows the edit label.
     */
    public void updateEditMode(Boolean deleteMode) {
        if (deleteMode) {
            textFooterTitle.setText(R.string.rfid_card_app_id_del_delete);
        }
        else {
            textFooterTitle.setText(R.string.rfid_card_app_id_del_edit);
        }
    }

    @OnClick(R.id.btn_rfid_back)
    public void clickBack(View view) {
        // Ends the notification subscription and the writes before the screen closes.
        stopConnect();
        finish();
    }

    /**
     * Runs from both clickBack and onDestroy; unsubscribing an already ended subscription does
     * nothing.
     */
    private void stopConnect() {
        if (notifySubscription != null) {
            notifySubscription.unsubscribe();
        }
        if (writeSubscription != null) {
            writeSubscription.unsubscribe();
        }
    }

    private void getRfidList() {
        mProgressUtil.showProgress();

        PinService.updateAllStatus(0);

        // Every scan restarts at slot 0.
        rfidIndex = 0;
        sendCommand(DoorlockProtocol.makeRfidData(rfidIndex));
    }

    private void parseProtocol(byte[] data) {
        ResponseDoorlock responseDoorlock = DoorlockParser.parse(data);
        // resp_25 answers a card data request.
        if (responseDoorlock.getCommand() == ResponseDoorlock.COMMAND.resp_25) {
            // rfid data
            ResponseDoorlockRfid responseDoorlockRfid = (ResponseDoorlockRfid) responseDoorlock;
            // For example, after 50 nickname replies rfidIndex is 50, so the data reply for slot
            // 50 ends the scan without asking for a nickname.
            if (rfidIndex < 50) {
                // An index of -1 means there are no more cards, so the list collected so far is
                // shown.
                if (responseDoorlockRfid.getIndex() != -1) {
                    // The nickname stays empty until the resp_26 reply fills it in.
                    workingRfid = new Rfid(Integer.toString(responseDoorlockRfid.getIndex()), responseDoorlockRfid.getType(), responseDoorlockRfid.getCode(), "");
                    // The nickname request uses rfidIndex, not the index returned in the reply.
                    sendCommand(DoorlockProtocol.makeRfidNickName(rfidIndex));
                }
                else {
                    rfidListAdapter.setRfidList(rfidList);
                    mProgressUtil.hideProgress();
                }
            }
            else {
                rfidListAdapter.setRfidList(rfidList);
                mProgressUtil.hideProgress();
            }
        }
        else if (responseDoorlock.getCommand() == ResponseDoorlock.COMMAND.resp_26) {
            // rfid nickname
            ResponseDoorlockRfidNickname responseDoorlockRfidNickname = (ResponseDoorlockRfidNickname) responseDoorlock;
            if (workingRfid != null) {
                workingRfid.setNickName(responseDoorlockRfidNickname.getNickName());
                // Cards with an empty code are left out of the list, but the scan still moves on
                // to the next slot.
                if (!TextUtils.equals(workingRfid.getCode(), "")) {
                    rfidList.add(workingRfid);
                }
            }

            // The slot number advances after every nickname reply, even when no card was added.
            rfidIndex++;
            sendCommand(DoorlockProtocol.makeRfidData(rfidIndex));
        }
        else if (responseDoorlock.getCommand() == ResponseDoorlock.COMMAND.resp_36) {
            // The lock confirmed a deletion; the next selected card goes out.
            runDelete();
        }
    }

    /**
     * Returns the next selected card, removes it from the adapter and moves the cursor. Once all
     * cards are sent it returns null and refreshes the list.
     */
    private Rfid getNextDelete() {
        Rfid rfid = null;
        if (currentDeletedIndex < deletedRfidList.size()) {
            rfid = deletedRfidList.get(currentDeletedIndex);
            rfidListAdapter.delete(rfid);
            currentDeletedIndex++;
        } else {
            rfidListAdapter.notifyDataSetChanged();
        }

        return rfid;
    }

    /**
     * Sends one delete command per call; the resp_36 confirmation calls it again, and when no card
     * is left the selection state is reset.
     */
    private void runDelete() {
        Rfid rfid = getNextDelete();
        if (rfid != null) {
            // Parses back the index string that parseProtocol built from the lock's reply.
            sendCommand(DoorlockProtocol.makeRfidDelete(Integer.parseInt(rfid.getIndex())));
        }
        else {
            deletedRfidList.clear();
            currentDeletedIndex = 0;
        }
    }

    /**
     * Every write is kept, so stopConnect ends them all. The outcome of the write is only logged;
     * the lock's answer comes through the notification stream.
     */
    private void sendCommand(byte[] data) {
        LogUtil.hex(data);
        // Each write resolves the shared connection again and writes to writeUUID.
        writeSubscription.add(connectionObservable
                .flatMap(rxBleConnection -> rxBleConnection.writeCharacteristic(writeUUID, data))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        characteristicValue -> {
                            // Characteristic value confirmed.
                            Log.d("writeCharacteristic", "write success");
                        },
                        throwable -> {
                            Log.d("writeCharacteristic", "Write error: " + throwable);
                        }));
    }

    private void startNotification() {
        // setupNotification emits an observable of notifications; the second flatMap turns it into
        // a stream of byte arrays, and observeOn lets parseProtocol update views.
        notifySubscription = connectionObservable
                .flatMap(rxBleConnection -> rxBleConnection.setupNotification(readUUID))
                .doOnNext(notificationObservable -> runOnUiThread(() -> {
                }))
                .flatMap(notificationObservable -> notificationObservable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        bytes -> {
                            parseProtocol(bytes);
                            Log.d("notificationObservable", "startCharacteristic: ");
                        },
                        throwable -> {
                            Log.d("notificationObservable", "onNotificationSetupFailure: " + throwable.getMessage());
                        });
    }
}
