/*
 * Has no payload to read. Building one through parse only runs the superclass constructor on the
 * frame.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x4F, the lock goes to deep sleep: no fields.
 */
public class ResponseDoorlockDeepSleep extends ResponseDoorlock {

    private ResponseDoorlockDeepSleep(byte[] data) {
        super(data);
    }

    public static ResponseDoorlockDeepSleep parse(byte[] data) {
        return new ResponseDoorlockDeepSleep(data);
    }
}
