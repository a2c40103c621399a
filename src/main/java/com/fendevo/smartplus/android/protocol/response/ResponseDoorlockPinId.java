/*
 * Keeps only the slot number the lock touched.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x34, the answer to a PIN add, change or delete: byte 2 the slot.
 */
public class ResponseDoorlockPinId extends ResponseDoorlock {

    private final int index;

    private ResponseDoorlockPinId(byte[] data) {
        super(data);
        // The 0xFF mask reads byte 2 as unsigned, so 0xC8 gives 200 rather than -56.
        index = data[2] & 0xFF;
    }

    public static ResponseDoorlockPinId parse(byte[] data) {
        return new ResponseDoorlockPinId(data);
    }

    public int getIndex() {
        return index;
    }
}
