/*
 * Stores the open result as the text of byte 2, so a successful open is the string "0". Nothing
 * here compares it.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x40, the answer to an open: byte 2 the success digit, 0 success, 1 failure.
 */
public class ResponseDoorlockOpen extends ResponseDoorlock {

    private final String success;

    private ResponseDoorlockOpen(byte[] data) {
        super(data);
        success = digits(data, 2, 3);
    }

    public static ResponseDoorlockOpen parse(byte[] data) {
        return new ResponseDoorlockOpen(data);
    }

    public String getSuccess() {
        return success;
    }
}
