/*
 * Reads both settings in the constructor as unsigned ints. sound stays an int rather than a
 * boolean, with 1 meaning on.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x22, the lock's settings: byte 2 sound (1 on, 0 off), byte 3 the relock timer in seconds (0
 * manual).
 */
public class ResponseDoorlockSettingData extends ResponseDoorlock {

    private final int sound;
    private final int timer;

    private ResponseDoorlockSettingData(byte[] data) {
        super(data);
        sound = data[2] & 0xFF;
        // Unsigned read: 0x1E gives 30 seconds, and timers up to 255 seconds stay positive.
        timer = data[3] & 0xFF;
    }

    public static ResponseDoorlockSettingData parse(byte[] data) {
        return new ResponseDoorlockSettingData(data);
    }

    public int getSound() {
        return sound;
    }

    public int getTimer() {
        return timer;
    }
}
