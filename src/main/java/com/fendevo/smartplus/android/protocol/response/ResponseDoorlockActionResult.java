/*
 * Reads the one-byte status out of a 0x46 frame when the object is built. The constructor is
 * private, so parse is the only way to make one.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x46, what the lock did: byte 2 the status digit, 1 opened, 3 locked.
 */
public class ResponseDoorlockActionResult extends ResponseDoorlock {

    private final String status;

    private ResponseDoorlockActionResult(byte[] data) {
        super(data);
        // The end index is exclusive, so digits(data, 2, 3) covers byte 2 alone.
        status = digits(data, 2, 3);
    }

    public static ResponseDoorlockActionResult parse(byte[] data) {
        return new ResponseDoorlockActionResult(data);
    }

    public String getStatus() {
        return status;
    }
}
