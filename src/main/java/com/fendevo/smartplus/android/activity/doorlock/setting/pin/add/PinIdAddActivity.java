/*
 * Adds a new door-lock PIN or edits an existing one over a BLE connection handed in by the calling
 * screen. onCreate reads the device, connection, characteristic UUIDs, doorlock and optional Pin
 * from a map, then subscribes to notifications before any write. clickSave validates the three
 * fields and, for a new PIN or a changed code, writes an add or update command. Stored PIN records
 * change only in parseProtocol, when a resp_34 reply arrives, after which the streams stop and the
 * screen closes. Editing the names while keeping the same code updates the record locally without
 * contacting the lock.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.pin.add;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.model.Doorlock;
import com.fendevo.smartplus.android.model.Pin;
import com.fendevo.smartplus.android.protocol.DoorlockParser;
import com.fendevo.smartplus.android.protocol.DoorlockProtocol;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlock;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockPinId;
import com.fendevo.smartplus.android.service.PinService;
import com.fendevo.smartplus.android.util.LogUtil;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class PinIdAddActivity extends AppCompatActivity {
    @BindView(R.id.et_pin_add_firstname)
    EditText etFirstName;
    @BindView(R.id.et_pin_add_lastname)
    EditText etLastName;
    @BindView(R.id.et_pin_add_pin_code)
    EditText etPinId;
    private Realm realm;
    /**
     * Shared connection from the caller; startNotification and every sendCommand each subscribe to
     * it through their own flatMap.
     */
    private Observable<RxBleConnection> connectionObservable;
    private RxBleDevice bleDevice;
    private PublishSubject<Void> disconnectTriggerSubject = PublishSubject.create();
    private Subscription notifySubscription;
    /**
     * Groups write subscriptions so stopConnect cancels all of them at once; in RxJava 1 a
     * subscription added after the group is unsubscribed is unsubscribed at once.
     */
    private CompositeSubscription writeSubscription = new CompositeSubscription();
    private Doorlock doorlock;
    private UUID writeUUID;
    private UUID readUUID;
    /**
     * Null selects add mode; a non-null Pin selects editing that record.
     */
    private Pin pin;
    private Subscription connectionSubscription;
    /**
     * Kept so it can be handed to a recreated activity through
     * onRetainCustomNonConfigurationInstance.
     */
    private Map<String,Object> map;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_id_add);
        ButterKnife.bind(this);
        // The caller must post this map as a sticky event before starting the screen. Removing it
        // means a recreated activity will not find it again, so it takes the map it kept.
        map = (Map<String,Object>) getLastCustomNonConfigurationInstance();
        if(map==null) map = EventBus.getDefault().removeStickyEvent(HashMap.class);
        bleDevice = (RxBleDevice)map.get(Const.BLE_DEVICE);
        connectionObservable = (Observable<RxBleConnection>)map.get(Const.CONN_OBSERVABLE);
        writeUUID = (UUID)map.get(Const.WRITE_UUID);
        readUUID = (UUID)map.get(Const.READ_UUID);
        doorlock = (Doorlock) map.get(Const.DOORLOCK);
        // A map without a PIN entry yields null here, which puts the screen in add mode.
        pin=(Pin)map.get(Const.PIN);
        // Subscribing now, before any save can be pressed, means the lock's reply to a later write
        // has a listener.
        startNotification();
        if(pin!=null){
            etPinId.setText(pin.getCode());
            etFirstName.setText(pin.getFirstName());
            etLastName.setText(pin.getLastName());
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return map;
    }

    @Override
    protected void onDestroy() {
        stopConnect();
        super.onDestroy();
    }

    @OnClick(R.id.btn_pin_add_back)
    public void clickBack(View view){
        finish();
    }
    @OnClick(R.id.btn_pin_add_save)
    public void clickSave(View view){
        // Checks run in order and only the first blank field is reported; the text is not trimmed,
        // so spaces count as input.
        if(TextUtils.equals(etFirstName.getText().toString(),"")){
            new MaterialDialog.Builder(this)
                    .title(R.string.alertTitle)
                    .content(getString(R.string.firstname_input))
                    .positiveText(R.string.alertOk)
                    .show();
        }else if(TextUtils.equals(etLastName.getText().toString(),"")){
            new MaterialDialog.Builder(this)
                    .title(R.string.alertTitle)
                    .content(getString(R.string.lastname_input))
                    .positiveText(R.string.alertOk)
                    .show();
        }else if(TextUtils.equals(etPinId.getText().toString(),"")){
            new MaterialDialog.Builder(this)
                    .title(R.string.alertTitle)
                    .content(getString(R.string.pincode_input))
                    .positiveText(R.string.alertOk)
                    .show();
        }else{
            //check if pincode is numeric and in range 4~6
            try{
                // Used only as a check; text such as "12a4" throws NumberFormatException and lands
                // in the catch below.
                Integer.parseInt(etPinId.getText().toString());
                // Length must be 4 to 6 inclusive: "123" is rejected, "1234" and "123456" pass.
                if(etPinId.getText().toString().length()>=4&&etPinId.getText().toString().length()<=6){
                    if(pin==null){
                        //pass check and create
                        if(PinService.findPin(etPinId.getText().toString())!=null){
                            new MaterialDialog.Builder(this)
                                    .title(R.string.alertTitle)
                                    .content(getString(R.string.pin_exist_input))
                                    .positiveText(R.string.alertOk)
                                    .show();
                        }else{
                            // Slot requested from PinService; the stored record later takes the
                            // index the lock reports in its reply, not this value.
                            int insertIndex = PinService.getNextPinIndex();
                            sendCommand(DoorlockProtocol.makePinAdd(insertIndex,etPinId.getText().toString()));
                        }
                    }else{
                        // Same code means only the names changed, so the record is updated at once
                        // with its old code and no command is sent.
                        if(TextUtils.equals(pin.getCode(),etPinId.getText().toString())){//code not change
                            PinService.updatePin(pin,pin.getCode(),etFirstName.getText().toString(),etLastName.getText().toString(),1);
                            finish();
                        }else{//code has changed
                            //check if pin exist
                            if(PinService.findPin(etPinId.getText().toString())!=null){
                                new MaterialDialog.Builder(this)
                                        .title(R.string.alertTitle)
                                        .content(getString(R.string.pin_exist_input))
                                        .positiveText(R.string.alertOk)
                                        .show();
                            }else{//not exist,good
                                // The PIN's slot goes along with the new code text. Local
                                // data changes only when the lock's reply arrives.
                                sendCommand(DoorlockProtocol.makePinUpdate(Integer.parseInt(pin.getIndex()), etPinId.getText().toString()));
                            }
                        }

                    }

                }else{
                    new MaterialDialog.Builder(this)
                            .title(R.string.alertTitle)
                            .content(getString(R.string.pin_range_input))
                            .positiveText(R.string.alertOk)
                            .show();
                }
            }catch (Exception e){
                new MaterialDialog.Builder(this)
                        .title(R.string.alertTitle)
                        .content(getString(R.string.pin_exist_input))
                        .positiveText(R.string.alertOk)
                        .show();
            }
        }
    }

    /**
     * Ends the notification and write streams, after a confirmed reply and when the screen goes.
     */
    private void stopConnect(){
        if(notifySubscription!=null){
            notifySubscription.unsubscribe();
        }
        if(writeSubscription!=null){
            writeSubscription.unsubscribe();
        }
    }
    private void parseProtocol(byte[] bytes){
        // Only resp_34 replies are handled; any other command is ignored and the screen stays
        // open.
        ResponseDoorlock responseDoorlock = DoorlockParser.parse(bytes);
        if(responseDoorlock.getCommand()== ResponseDoorlock.COMMAND.resp_34){
            ResponseDoorlockPinId data = (ResponseDoorlockPinId)responseDoorlock;
            // The field text is read when the reply arrives, so the saved code and names are
            // whatever the fields hold at that moment.
            if(pin==null){
                PinService.makeNewPin(Integer.toString(data.getIndex()),etPinId.getText().toString(),etFirstName.getText().toString(),etLastName.getText().toString(),1);
            }else{
                PinService.updatePin(pin,etPinId.getText().toString(),etFirstName.getText().toString(),etLastName.getText().toString(),1);
            }
            // Streams are stopped before finishing; onDestroy calls stopConnect again.
            stopConnect();
            finish();
        }
    }
    private void sendCommand(byte[] value){

        LogUtil.hex(value);
        // Each call subscribes to the connection anew and writes the bytes once; success is only
        // logged, since confirmation comes through the notification stream.
        writeSubscription.add(connectionObservable
                .flatMap(rxBleConnection -> rxBleConnection.writeCharacteristic(writeUUID,value))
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
    private void startNotification(){
        // setupNotification emits an observable of notifications; the second flatMap flattens it
        // into the byte arrays the lock sends.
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
                            // A setup failure is only logged; no reply can then arrive, so a save
                            // that sent a command never completes.
                            Log.d("notificationObservable", "onNotificationSetupFailure: " + throwable.getMessage());
                        }
                );

    }
}
