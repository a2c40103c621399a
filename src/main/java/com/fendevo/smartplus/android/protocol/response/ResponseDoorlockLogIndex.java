/*
 * Turns the two index bytes into an int once, mapping the empty-log marker to -1.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x29, the index of the newest log record (records count from 0): bytes 2-3, 16-bit big-endian,
 * 0xFFFF (read as -1) when the log is empty.
 */
public class ResponseDoorlockLogIndex extends ResponseDoorlock {

    private final int logIndex;

    private ResponseDoorlockLogIndex(byte[] data) {
        super(data);
        // For example, 0x00 0x05 gives 5, so records 0 to 5 exist. Any other value stays in 0 to
        // 65534.
        logIndex = u16(data, 2) == 0xFFFF ? -1 : u16(data, 2);
    }

    public static ResponseDoorlockLogIndex parse(byte[] data) {
        return new ResponseDoorlockLogIndex(data);
    }

    public int getLogIndex() {
        return logIndex;
    }
}
