/*
 * Tests a GATT characteristic's property bit flags and pulls a token out of a device name.
 */
package com.fendevo.smartplus.android.util;

import android.bluetooth.BluetoothGattCharacteristic;

public class BleUtil {
    public static boolean isCharacteristicNotifiable(BluetoothGattCharacteristic characteristic) {
        return (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
    }

    public static boolean isCharacteristicReadable(BluetoothGattCharacteristic characteristic) {
        return (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0;
    }

    public static boolean isCharacteristicWriteable(BluetoothGattCharacteristic characteristic) {
        // Either write flag counts, so a characteristic that allows only writes without a response
        // is still writeable.
        return (characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE)) != 0;
    }

    public static String getUnique(String bleName) {
        // Gives the third space-separated word: "A B C1" gives "C1". Double spaces create empty
        // words that count, and names with fewer than three words give "".
        String[] arr = bleName.split(" ");
        return arr.length < 3 ? "" : arr[2];
    }
}
