/*
 * Holder for one lock's background BLE connection, filled step by step by its owner. It pairs the
 * device with its connection observable, a PublishSubject created with the record, the
 * subscriptions made on the connection, and the read and write characteristic UUIDs found later.
 * Nothing here unsubscribes anything; the owner must do that.
 */
package com.fendevo.smartplus.android.model;

import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;

import java.util.UUID;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * What BleBackgroundService keeps for each lock it connects: the device, its shared connection,
 * the subject that ends it, the subscriptions on it and the characteristics found.
 */
public class BackgroundSubscription {

    private RxBleDevice device;
    private Observable<RxBleConnection> connectionObservable;
    /**
     * Created eagerly and has no setter, so one subject lasts as long as the record.
     */
    private PublishSubject<Void> disconnectTriggerSubject = PublishSubject.create();
    /**
     * The four subscriptions have setters but no getters in this class.
     */
    private Subscription connectionMonitorSubscription;
    private Subscription connectionSubscription;
    private Subscription discoverSubscription;
    private Subscription writeSubscription;
    /**
     * Both UUIDs are null until discovery calls setReadUUID and setWriteUUID, so callers must wait
     * for that before reading them.
     */
    private UUID readUUID;
    private UUID writeUUID;

    public RxBleDevice getDevice() {
        return device;
    }

    public void setDevice(RxBleDevice device) {
        this.device = device;
    }

    public Observable<RxBleConnection> getConnectionObservable() {
        return connectionObservable;
    }

    public void setConnectionObservable(Observable<RxBleConnection> connectionObservable) {
        this.connectionObservable = connectionObservable;
    }

    public PublishSubject<Void> getDisconnectTriggerSubject() {
        return disconnectTriggerSubject;
    }

    public void setConnectionMonitorSubscription(Subscription connectionMonitorSubscription) {
        this.connectionMonitorSubscription = connectionMonitorSubscription;
    }

    public void setConnectionSubscription(Subscription connectionSubscription) {
        this.connectionSubscription = connectionSubscription;
    }

    public void setDiscoverSubscription(Subscription discoverSubscription) {
        this.discoverSubscription = discoverSubscription;
    }

    public void setWriteSubscription(Subscription writeSubscription) {
        this.writeSubscription = writeSubscription;
    }

    public UUID getReadUUID() {
        return readUUID;
    }

    public void setReadUUID(UUID readUUID) {
        this.readUUID = readUUID;
    }

    public UUID getWriteUUID() {
        return writeUUID;
    }

    public void setWriteUUID(UUID writeUUID) {
        this.writeUUID = writeUUID;
    }
}
