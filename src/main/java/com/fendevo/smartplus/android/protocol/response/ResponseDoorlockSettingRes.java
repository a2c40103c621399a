/*
 * Nothing to decode. parse just wraps the frame, and receiving this type confirms the new sound
 * and timer.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x32, the lock applied the sound and timer: no fields.
 */
public class ResponseDoorlockSettingRes extends ResponseDoorlock {

    private ResponseDoorlockSettingRes(byte[] data) {
        super(data);
    }

    public static ResponseDoorlockSettingRes parse(byte[] data) {
        return new ResponseDoorlockSettingRes(data);
    }
}
