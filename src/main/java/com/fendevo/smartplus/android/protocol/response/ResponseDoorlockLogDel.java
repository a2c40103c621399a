/*
 * Has no fields. parse just wraps the frame, so the reply is told apart by its type alone.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x37, the lock deleted its access log: no fields.
 */
public class ResponseDoorlockLogDel extends ResponseDoorlock {

    private ResponseDoorlockLogDel(byte[] data) {
        super(data);
    }

    public static ResponseDoorlockLogDel parse(byte[] data) {
        return new ResponseDoorlockLogDel(data);
    }
}
