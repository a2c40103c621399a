/*
 * One class answers two commands. Nothing decoded here tells them apart, so the superclass command
 * byte must be checked.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x35 or 0x36 (getCommand tells which), the lock updated or deleted a card: no fields.
 */
public class ResponseDoorlockRfidUpdate extends ResponseDoorlock {

    private ResponseDoorlockRfidUpdate(byte[] data) {
        super(data);
    }

    public static ResponseDoorlockRfidUpdate parse(byte[] data) {
        return new ResponseDoorlockRfidUpdate(data);
    }
}
