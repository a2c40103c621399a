/*
 * Reads door status, battery and open count in the constructor, all as non-negative ints.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x23, the lock's status: byte 2 the door status (1 closed, 0 open), byte 3 the battery percent,
 * bytes 4-5 the count of opens, 16-bit big-endian.
 */
public class ResponseDoorlockStatusData extends ResponseDoorlock {

    private final int doorStatus;
    private final int battery;
    private final int doorCount;

    private ResponseDoorlockStatusData(byte[] data) {
        super(data);
        // Kept as the raw unsigned byte, so any value other than 0 or 1 passes through unchanged.
        doorStatus = data[2] & 0xFF;
        battery = data[3] & 0xFF;
        // Two bytes, 4 and 5, high byte first: 0x01 0x2C gives 300 opens, and the most is 65535.
        doorCount = u16(data, 4);
    }

    public static ResponseDoorlockStatusData parse(byte[] data) {
        return new ResponseDoorlockStatusData(data);
    }

    public int getDoorStatus() {
        return doorStatus;
    }

    public int getBattery() {
        return battery;
    }

    public int getDoorCount() {
        return doorCount;
    }
}
