/*
 * Formats a frame's bytes as space-separated uppercase hex and writes them to the debug log.
 */
package com.fendevo.smartplus.android.util;

import com.orhanobut.logger.Logger;

/**
 * Logs BLE frames.
 */
public class LogUtil {

    /**
     * Logs the frame as hex bytes, e.g. "11 D3 00 1E ...".
     */
    public static void hex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            // A negative byte such as -45 prints as D3, with no sign. trim drops the final space,
            // and an empty frame logs an empty string.
            builder.append(String.format("%02X ", b));
        }
        Logger.d(builder.toString().trim());
    }
}
