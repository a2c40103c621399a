/*
 * Keeps the close result as the one-character text read from byte 2, so a successful close is the
 * string "0", not the number 0.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x41, the answer to a close: byte 2 the success digit, 0 success, 1 failure.
 */
public class ResponseDoorlockClose extends ResponseDoorlock {

    private final String success;

    private ResponseDoorlockClose(byte[] data) {
        super(data);
        success = digits(data, 2, 3);
    }

    public static ResponseDoorlockClose parse(byte[] data) {
        return new ResponseDoorlockClose(data);
    }

    public String getSuccess() {
        return success;
    }
}
