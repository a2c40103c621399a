/*
 * No payload. parse only wraps the frame, and the reply's arrival is all it tells.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x43, the answer to a ping: no fields.
 */
public class ResponseDoorlockPing extends ResponseDoorlock {

    private ResponseDoorlockPing(byte[] data) {
        super(data);
    }

    public static ResponseDoorlockPing parse(byte[] data) {
        return new ResponseDoorlockPing(data);
    }
}
