/*
 * Carries no payload. parse hands the bytes to the superclass constructor and reads nothing more,
 * so only the type matters.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x11, the lock took the app id: no fields.
 */
public class ResponseDoorlockAppRegister extends ResponseDoorlock {

    private ResponseDoorlockAppRegister(byte[] data) {
        super(data);
    }

    public static ResponseDoorlockAppRegister parse(byte[] data) {
        return new ResponseDoorlockAppRegister(data);
    }
}
