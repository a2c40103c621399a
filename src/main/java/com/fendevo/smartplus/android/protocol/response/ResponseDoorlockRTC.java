/*
 * No payload to decode. parse only passes the frame to the superclass constructor.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x42, the lock set its clock: no fields.
 */
public class ResponseDoorlockRTC extends ResponseDoorlock {

    private ResponseDoorlockRTC(byte[] data) {
        super(data);
    }

    public static ResponseDoorlockRTC parse(byte[] data) {
        return new ResponseDoorlockRTC(data);
    }
}
