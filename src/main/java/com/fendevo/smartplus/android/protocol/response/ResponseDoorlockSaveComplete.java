/*
 * Has no payload. parse wraps the frame so that the end of registration arrives as its own type.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x13, the lock confirms the registration: no fields.
 */
public class ResponseDoorlockSaveComplete extends ResponseDoorlock {

    private ResponseDoorlockSaveComplete(byte[] data) {
        super(data);
    }

    public static ResponseDoorlockSaveComplete parse(byte[] data) {
        return new ResponseDoorlockSaveComplete(data);
    }
}
