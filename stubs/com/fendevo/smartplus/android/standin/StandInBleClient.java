// Stands in for the phone's BLE radio: a scan finds two SmartPlus locks, one of each model, and
// their devices connect to StandInLock models.
package com.fendevo.smartplus.android.standin;

import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.RxBleDevice;
import com.polidea.rxandroidble.RxBleScanResult;
import com.polidea.rxandroidble.scan.ScanFilter;
import com.polidea.rxandroidble.scan.ScanResult;
import com.polidea.rxandroidble.scan.ScanSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import rx.Observable;
import rx.Scheduler;

public class StandInBleClient extends RxBleClient {
    private final Map<String, StandInBleDevice> devices = new LinkedHashMap<>();
    private final List<StandInLock> locks = new ArrayList<>();

    /**
     * scheduler runs the locks' delayed replies.
     */
    public StandInBleClient(Scheduler scheduler) {
        add(new StandInLock("SmartPlus DL 100001", "02:00:00:00:00:01", "1", scheduler));
        add(new StandInLock("SmartPlus DL 100002", "02:00:00:00:00:02", "2", scheduler));
    }

    private void add(StandInLock lock) {
        locks.add(lock);
        devices.put(lock.getMacAddress(), new StandInBleDevice(lock));
    }

    public List<StandInLock> getLocks() {
        return locks;
    }

    /**
     * The device of the lock with this address, the same object each call; null for another address.
     */
    @Override
    public RxBleDevice getBleDevice(String macAddress) {
        return devices.get(macAddress);
    }

    @Override
    public Set<RxBleDevice> getBondedDevices() {
        return Collections.emptySet();
    }

    /**
     * Reports each lock once and stays open.
     */
    @Override
    public Observable<RxBleScanResult> scanBleDevices(UUID... filterServiceUUIDs) {
        List<RxBleScanResult> results = new ArrayList<>();
        for (StandInBleDevice device : devices.values()) {
            results.add(new RxBleScanResult(device, -60, new byte[0]));
        }
        return Observable.from(results).concatWith(Observable.<RxBleScanResult>never());
    }

    @Override
    public Observable<ScanResult> scanBleDevices(ScanSettings scanSettings, ScanFilter... scanFilters) {
        // Scans with settings end at once with no result here, unlike RxAndroidBle, where a scan
        // keeps reporting devices until unsubscribed.
        return Observable.empty();
    }

    @Override
    public Observable<State> observeStateChanges() {
        return Observable.never();
    }

    @Override
    public State getState() {
        // Always READY here whatever the radio is doing; RxAndroidBle reports the adapter's actual
        // state.
        return State.READY;
    }
}
