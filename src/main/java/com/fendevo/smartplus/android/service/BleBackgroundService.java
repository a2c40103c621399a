/*
 * Runs as a started Android service that scans for Bluetooth LE door locks, connects to each one
 * found, picks its notify and write characteristics, and exchanges protocol bytes with it. A start
 * command with "run" set to 1 drops every connection and begins a ten-second scan; other start
 * commands only drop connections and stop scanning. Each scan result whose name contains
 * Const.SMART_PLUS gets an entry in services. That entry then goes through connect, service
 * discovery, notification setup and a ping. Every step shares one connection observable per
 * device, and emitting on that device's disconnect trigger ends them together.
 */
package com.fendevo.smartplus.android.service;

import android.app.Service;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.fendevo.smartplus.android.SmartPlusApplication;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.model.BackgroundSubscription;
import com.fendevo.smartplus.android.protocol.DoorlockParser;
import com.fendevo.smartplus.android.protocol.DoorlockProtocol;
import com.fendevo.smartplus.android.util.BleUtil;
import com.fendevo.smartplus.android.util.LogUtil;
import com.orhanobut.logger.Logger;
import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;
import com.polidea.rxandroidble.RxBleScanResult;
import com.polidea.rxandroidble.exceptions.BleScanException;
import com.polidea.rxandroidble.utils.ConnectionSharingAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class BleBackgroundService extends Service {

    private static final String TAG = "ContentValues";

    private RxBleClient rxBleClient;
    private Subscription scanSubscription = null;

    HashMap<String, RxBleDevice> scan = new HashMap<>();
    /**
     * One entry per lock, keyed by its advertised name, holding the device, its shared connection
     * observable, its disconnect trigger, the chosen characteristic UUIDs and the stored
     * subscriptions; two locks advertising the same name share one entry.
     */
    HashMap<String, BackgroundSubscription> services = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending restart is removed first so it cannot start a new scan after the service is
        // torn down.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        disconnectAll();
        stop();
    }

    private void startScan(){
        // The client is fetched again on every scan because scan() dereferences rxBleClient, which
        // is unset until the first start with run 1.
        initBle();
        scan();
    }

    private void stopScan(){
    }

    private Handler mHandler;
    private Runnable mRunnable;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A "run" value of 1 restarts scanning; any other value, including a missing key or a null
        // intent from a system restart (read as 0), only disconnects and stops.
        int run = intent == null ? 0 : intent.getIntExtra("run", 0);

        // A restart still pending from an earlier start must not outlive this request.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }

        Logger.d(run);

        if(run == 1){
            disconnectAll();
            stop();
            startScan();

            mRunnable = new Runnable() {
                @Override
                public void run() {
                    disconnectAll();
                    stop();
                    startScan();
                }
            };
            mHandler = new Handler();
            // The runnable does not repost itself, so this gives exactly one more restart 5000 ms
            // after this call, unless a later request or onDestroy removes it first.
            mHandler.postDelayed(mRunnable, 5000);
        }
        else{
            disconnectAll();
            stop();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private void initBle(){
        rxBleClient = SmartPlusApplication.getRxBleClient(this);
    }

    private void disconnectAll(){
        Iterator<String> keys = services.keySet().iterator();

        while(keys.hasNext()){
            // disconnect() looks the name up in services, so it must run before keys.remove()
            // drops the entry; removing through the iterator avoids a
            // ConcurrentModificationException from changing the map while walking it.
            String name = keys.next();
            disconnect(name);
            keys.remove();
        }

        services.clear();
    }

    private void scan(){
        // The take operator completes the scan after ten seconds, so each start with run 1 scans
        // for that long only; results are handled on the main thread.
        scanSubscription =
                rxBleClient.scanBleDevices()
                        .take(10, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnUnsubscribe( () -> {
                            // Runs when the chain is unsubscribed, whether by completion, error or
                            // stop(), so scanSubscription is cleared and a later stop() does
                            // nothing.
                            stop();
                        })
                        .subscribe( result -> {
                            addScanResult(result);
                        }, throwable -> {
                            onScanFailure(throwable);
                        });
    }

    final void stop() {
        // The null check lets teardown call this when no scan is running, as onStartCommand does
        // before its first scan.
        if (scanSubscription != null) {

            scanSubscription.unsubscribe();
            scanSubscription = null;

        }
    }

    private void disconnect(String name){
        BackgroundSubscription service = services.get(name);
        // A PublishSubject<Void> can only emit null; any emission completes every takeUntil bound
        // to this trigger, which closes the shared connection and ends its write and notification
        // chains.
        service.getDisconnectTriggerSubject().onNext(null);
    }

    final void onScanFailure(Throwable throwable) {
        if (throwable instanceof BleScanException) {

        }
    }

    final void addScanResult(RxBleScanResult bleScanResult) {

        String name = bleScanResult.getBleDevice().getName();

        // Unnamed devices and names without the Const.SMART_PLUS marker are ignored.
        if(!TextUtils.isEmpty(name) && name.contains(Const.SMART_PLUS)){
            // A lock is advertised many times during one scan; the name check starts a single
            // connection per name until that entry is removed.
            if(! services.containsKey(name)){
                BackgroundSubscription service = new BackgroundSubscription();
                service.setDevice(bleScanResult.getBleDevice());

                final Observable<RxBleConnection> connectionObservable = getConnectionObservable(service.getDevice(), service.getDisconnectTriggerSubject());
                service.setConnectionObservable(connectionObservable);

                // The entry must be stored before startConnect, which looks it up by name.
                services.put(name, service);

                startConnect(name);
            }

        }

    }

    private Observable<RxBleConnection> getConnectionObservable(RxBleDevice rxBleDevice, PublishSubject<Void> disconnectTriggerSubject) {
        // Passing false to establishConnection requests a direct connection rather than
        // auto-connect. ConnectionSharingAdapter lets connect, discovery, writes and notifications
        // subscribe to one connection instead of each opening its own.
        return rxBleDevice
                .establishConnection(false)
                .takeUntil(disconnectTriggerSubject)
                .compose(new ConnectionSharingAdapter());
    }

    private void observeConnect(String name, RxBleDevice rxBleDevice){

        // Expects an entry for name to exist already; state changes are only logged, on the main
        // thread.
        Subscription subscription = rxBleDevice.observeConnectionStateChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    onConnectionStateChange(state);
                });

        BackgroundSubscription service = services.get(name);
        service.setConnectionMonitorSubscription(subscription);

    }


    private void startConnect(String name){
        BackgroundSubscription service = services.get(name);

        // This subscription holds the shared connection open. On a connection error the entry is
        // dropped, so a later scan result with the same name connects again.
        final Subscription subscription =
                service.getConnectionObservable()
                        .subscribe(connection -> {
                            Log.d(this.getClass().getSimpleName(), "Hey, connection has been established!");
                            discover(name);
                        }, throwable -> {
                            // Forget the failed device so that a later scan result connects again.
                            services.remove(name);
                        });

        service.setConnectionSubscription(subscription);
    }

    private void onConnectionFailure(Throwable t){

    }

    final void onConnectionStateChange(RxBleConnection.RxBleConnectionState newState){
        Log.d(TAG, "onConnectionStateChange: " + newState.name());
    }

    private void discover(String name){
        BackgroundSubscription service = services.get(name);

        // first() takes the one discovery result and ends this chain. Every characteristic of
        // every service is checked.
        final Subscription subscription =
                service.getConnectionObservable()
                        .flatMap(RxBleConnection::discoverServices)
                        .first()
                        .subscribe(rxBleDeviceServices -> {

                            for (BluetoothGattService bluetoothGattService : rxBleDeviceServices.getBluetoothGattServices()) {

                                List<BluetoothGattCharacteristic> gattCharacteristics = bluetoothGattService.getCharacteristics();
                                for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {

                                    Log.d("swapScanResult", "swapScanResult: " + characteristic.getProperties());

                                    // A later match overwrites an earlier one, so the last
                                    // notifiable and the last writable characteristic found are
                                    // used. One characteristic can serve as both.
                                    if (BleUtil.isCharacteristicNotifiable(characteristic)) {
                                        UUID readUUID = characteristic.getUuid();
                                        service.setReadUUID(readUUID);
                                    }
                                    if (BleUtil.isCharacteristicWriteable(characteristic)) {
                                        UUID writeUUID = characteristic.getUuid();
                                        service.setWriteUUID(writeUUID);
                                    }
                                }
                            }

                            // Runs only after both UUIDs have been chosen, because the
                            // notification and write steps read them.
                            finishConnect(name);
                        }, throwable -> {
                        });

        service.setDiscoverSubscription(subscription);
    }

    private void finishConnect(String name){
        // Notifications are set up before the ping is written so that a reply to the ping can be
        // received.
        startNotification(name);
        sendCommand(name, DoorlockProtocol.makePing((byte) 0xA0));
    }

    private void sendCommand(String name, byte[] data){
        BackgroundSubscription service = services.get(name);
        LogUtil.hex(data);

        // Each call opens a new write on the shared connection and replaces the stored write
        // subscription with the new one.
        final Subscription subscription =
                service.getConnectionObservable()
                        .flatMap(rxBleConnection -> rxBleConnection.writeCharacteristic(service.getWriteUUID(), data))
                        .takeUntil(service.getDisconnectTriggerSubject())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe( (charData) -> {
                            Log.d(TAG, "sendCommand subscribe");
                        }, (throwable) -> {
                            Log.d(TAG, "sendCommand throwable");
                        });

        service.setWriteSubscription(subscription);
    }


    private void startNotification(String name){
        BackgroundSubscription service = services.get(name);

        // Bound to the disconnect trigger, so notifications stop when the lock is disconnected.
        service.getConnectionObservable()
                        .takeUntil(service.getDisconnectTriggerSubject())
                        .flatMap(rxBleConnection -> rxBleConnection.setupNotification(service.getReadUUID()))
                        .doOnNext(new Action1<Observable<byte[]>>() {
                            @Override
                            public void call(Observable<byte[]> notificationObservable) {
                            }
                        })
                        .flatMap(notificationObservable -> notificationObservable)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe( (charData) -> {

                            LogUtil.hex(charData);
                            parseProtocol(charData);

                            Log.d(TAG, "startNotification subscribe");
                        }, (throwable) -> {
                            Log.d(TAG, "startNotification throwable");
                        });
    }

    private void parseProtocol(byte[] data){
        // Every notification payload goes to the parser unchanged; the result of parsing is not
        // used here.
        DoorlockParser.parse(data);
    }

}
