// Stands in for the BLE device of a SmartPlus lock: connecting reaches its StandInLock at once, and
// the connection is a proxy that answers only the calls the app makes. As over a radio, the lock's
// replies arrive later, each as its own message, and only on a connection that is still up.
package com.fendevo.smartplus.android.standin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleConnection.RxBleConnectionState;
import com.polidea.rxandroidble.RxBleDevice;
import com.polidea.rxandroidble.RxBleDeviceServices;
import com.polidea.rxandroidble.exceptions.BleDisconnectedException;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.UUID;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class StandInBleDevice implements RxBleDevice {
    // Made-up UUIDs of the lock's service and of its notify and write characteristics.
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    private final StandInLock lock;
    private final BehaviorSubject<RxBleConnectionState> state = BehaviorSubject.create(RxBleConnectionState.DISCONNECTED);

    StandInBleDevice(StandInLock lock) {
        this.lock = lock;
    }

    @Override
    public Observable<RxBleConnectionState> observeConnectionStateChanges() {
        return state;
    }

    @Override
    public RxBleConnectionState getConnectionState() {
        return state.getValue();
    }

    @Override
    public Observable<RxBleConnection> establishConnection(Context context, boolean autoConnect) {
        return establishConnection(autoConnect);
    }

    /**
     * Emits one connection on subscribe and stays open until unsubscribed. While it is up, each
     * reply of the lock is delivered on the lock's scheduler as its own message; once it is
     * unsubscribed, pending replies are dropped and its notifications end with
     * BleDisconnectedException.
     */
    @Override
    public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
        // autoConnect is ignored, and a second subscription while one is up gets its own
        // connection, unlike RxAndroidBle, which fails it with BleAlreadyConnectedException.
        return Observable.defer(() -> {
            final PublishSubject<byte[]> notifications = PublishSubject.create();
            final Scheduler.Worker worker = lock.scheduler().createWorker();
            final Subscription heard = lock.replies()
                    .subscribe(reply -> worker.schedule(() -> notifications.onNext(reply)));
            state.onNext(RxBleConnectionState.CONNECTED);
            return Observable.<RxBleConnection>never().startWith(connection(notifications, worker))
                    .doOnUnsubscribe(() -> {
                        heard.unsubscribe();
                        worker.unsubscribe();
                        notifications.onError(new BleDisconnectedException(lock.getMacAddress()));
                        state.onNext(RxBleConnectionState.DISCONNECTED);
                    });
        });
    }

    @Override
    public String getName() {
        return lock.getName();
    }

    @Override
    public String getMacAddress() {
        return lock.getMacAddress();
    }

    @Override
    public BluetoothDevice getBluetoothDevice() {
        // Null here, whereas RxAndroidBle returns the Android BluetoothDevice behind the address.
        return null;
    }

    /**
     * A write on a connection that has ended fails with its BleDisconnectedException and never
     * reaches the lock.
     */
    private RxBleConnection connection(PublishSubject<byte[]> notifications, Scheduler.Worker worker) {
        final boolean[] notifying = {false};
        return (RxBleConnection) Proxy.newProxyInstance(RxBleConnection.class.getClassLoader(),
                new Class<?>[]{RxBleConnection.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    int count = method.getParameterTypes().length;
                    if (name.equals("discoverServices") && count == 0) {
                        return Observable.just(services());
                    } else if (name.equals("writeCharacteristic") && count == 2 && args[0] instanceof UUID) {
                        // The characteristic UUID is not checked, so any write reaches the lock,
                        // whereas RxAndroidBle fails a write to a characteristic the device lacks.
                        final byte[] frame = (byte[]) args[1];
                        return Observable.defer(() -> {
                            if (notifications.hasThrowable()) {
                                return Observable.error(notifications.getThrowable());
                            }
                            lock.receive(frame);
                            return Observable.just(frame);
                        });
                    } else if (name.equals("setupNotification") && count == 1 && args[0] instanceof UUID) {
                        if (!notifying[0]) {
                            notifying[0] = true;
                            worker.schedule(() -> notifications.onNext(lock.wakeUp()));
                        }
                        return Observable.<Observable<byte[]>>never().startWith(notifications);
                    }
                    // Any other connection call throws here rather than working as it does in
                    // RxAndroidBle.
                    throw new UnsupportedOperationException(name);
                });
    }

    private static RxBleDeviceServices services() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        return new RxBleDeviceServices(Collections.singletonList(service));
    }
}
