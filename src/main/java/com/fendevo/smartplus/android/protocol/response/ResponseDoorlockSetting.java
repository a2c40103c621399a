/*
 * Empty reply. parse runs only the superclass constructor, so the type alone signals that setting
 * mode began.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x21, the lock entered setting mode: no fields.
 */
public class ResponseDoorlockSetting extends ResponseDoorlock {

    private ResponseDoorlockSetting(byte[] data) {
        super(data);
    }

    public static ResponseDoorlockSetting parse(byte[] data) {
        return new ResponseDoorlockSetting(data);
    }
}
