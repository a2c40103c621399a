// Stands in for the app under tests and the start run: the same application, handing out
// StandInBleClient, whose locks answer, in place of the real BLE client, which needs a radio.
package com.fendevo.smartplus.android.standin;

import com.fendevo.smartplus.android.SmartPlusApplication;
import com.polidea.rxandroidble.RxBleClient;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Tests reach the locks through ((StandInBleClient) getRxBleClient(context)).getLocks().
 */
public class StandInApplication extends SmartPlusApplication {
    @Override
    protected RxBleClient createRxBleClient() {
        return new StandInBleClient(AndroidSchedulers.mainThread());
    }
}
