/*
 * Carries no payload. parse wraps the frame and reads nothing, so receiving this type is itself
 * the acknowledgement.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x12, the lock took the app's nickname: no fields.
 */
public class ResponseDoorlockNickname extends ResponseDoorlock {

    private ResponseDoorlockNickname(byte[] data) {
        super(data);
    }

    public static ResponseDoorlockNickname parse(byte[] data) {
        return new ResponseDoorlockNickname(data);
    }
}
