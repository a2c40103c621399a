/*
 * Runs once when the process starts: it sets up Realm, Hawk, the Android logger and Fresco, then
 * builds one RxBleClient and keeps it in a field. Screens reach that client through the static
 * getter, which casts the application context back to this class.
 */
package com.fendevo.smartplus.android;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.polidea.rxandroidble.RxBleClient;

import io.realm.Realm;

/**
 * Sets up the local store, the preferences, logging and images, and holds the app's one BLE
 * client.
 */
public class SmartPlusApplication extends Application {

    private RxBleClient rxBleClient;

    /**
     * Works only when the manifest names this class as the application, since otherwise the cast
     * throws ClassCastException. It returns null if called before onCreate has assigned the field.
     */
    public static RxBleClient getRxBleClient(Context context) {
        SmartPlusApplication application = (SmartPlusApplication) context.getApplicationContext();
        return application.rxBleClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        Hawk.init(this).build();
        Logger.addLogAdapter(new AndroidLogAdapter());
        Fresco.initialize(this);
        // The client is built last, after the libraries are ready, and a subclass can override
        // createRxBleClient to supply a different one.
        rxBleClient = createRxBleClient();
    }

    /**
     * Builds the client that getRxBleClient hands out.
     */
    protected RxBleClient createRxBleClient() {
        return RxBleClient.create(this);
    }
}
