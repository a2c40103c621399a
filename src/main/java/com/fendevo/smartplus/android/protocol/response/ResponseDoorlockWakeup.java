/*
 * Has no fields. parse only wraps the frame, so the type alone says the lock is awake.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x45, the lock woke up for a connection: no fields.
 */
public class ResponseDoorlockWakeup extends ResponseDoorlock {

    private ResponseDoorlockWakeup(byte[] data) {
        super(data);
    }

    public static ResponseDoorlockWakeup parse(byte[] data) {
        return new ResponseDoorlockWakeup(data);
    }
}
