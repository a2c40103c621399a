/*
 * Each key string equals its constant's name, so data put on one screen must be read with the same
 * constant. The int values are durations used for scanning, pinging and expiry.
 */
package com.fendevo.smartplus.android.config;

/**
 * Keys of the intents and sticky EventBus maps that hand data from screen to screen, and the BLE
 * timings. Timers are in milliseconds.
 */
public class Const {
    public static final String INTENT_DOORLOCK_KEY = "INTENT_DOORLOCK_KEY";

    /**
     * Keys into the Map<String, Object> posted as a sticky event. The reader's cast fixes each
     * value's type; for example, DoorlockAddCompleteActivity reads BLE_DEVICE as RxBleDevice and
     * PASSWORD and MODEL as String.
     */
    public static final String DOORLOCK_LIST = "DOORLOCK_LIST";
    public static final String DOORLOCK = "DOORLOCK";
    public static final String BLE_DEVICE = "BLE_DEVICE";
    public static final String CONN_OBSERVABLE = "CONN_OBSERVABLE";
    public static final String CONN_SUBSCRIBE = "CONN_SUBSCRIBE";
    public static final String WRITE_UUID = "WRITE_UUID";
    public static final String READ_UUID = "READ_UUID";
    public static final String PASSWORD = "PASSWORD";
    public static final String MODEL = "MODEL";
    public static final String SETTING_DATA = "SETTING_DATA";
    public static final String PIN = "PIN";
    public static final String HISTORY_LIST = "HISTORY_LIST";

    // A lock advertises a name holding this word; the third word of the name is its unique id.
    public static final String SMART_PLUS = "SmartPlus";

    /**
     * 15000 ms is 15 s, PING_TIMER is 3 s and EXPIRED_TIMER is 10 s.
     */
    public static final int SCAN_TIMER = 15000;
    public static final int PING_TIMER = 3000;
    public static final int EXPIRED_TIMER = 10000;

    // Heartbeat byte of the pings sent while a screen holds the connection.
    public static final byte SEND_PING_ADD_TIMER = 0x1E;
}
