/*
 * Reads the lock model in the constructor as a one-character string, "1" or "2", which is compared
 * as text, not as a number.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x10, the answer to the app register: byte 2 the model digit, 1 or 2.
 */
public class ResponseDoorlockMaster extends ResponseDoorlock {

    private final String model;

    private ResponseDoorlockMaster(byte[] data) {
        super(data);
        model = digits(data, 2, 3);
    }

    public static ResponseDoorlockMaster parse(byte[] data) {
        return new ResponseDoorlockMaster(data);
    }

    public String getModel() {
        return model;
    }
}
