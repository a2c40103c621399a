/*
 * Decodes one PIN slot in the constructor into an unsigned slot number, an end flag and a
 * six-character code.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x24, a PIN slot: byte 2 the slot, byte 3 the end flag (1 past the last slot), bytes 4-6 the
 * code as nibbles padded with 'f' (all 0xFF for an empty slot).
 */
public class ResponseDoorlockPin extends ResponseDoorlock {

    private final int index;
    private final boolean end;
    private final String code;

    private ResponseDoorlockPin(byte[] data) {
        super(data);
        // Masking with 0xFF keeps slots 128 to 255 positive: 0x80 gives 128, not -128.
        index = data[2] & 0xFF;
        // Only exactly 1 counts as the end; 0xFF does not.
        end = data[3] == 1;
        // The end index 7 is exclusive, so the three bytes 4 to 6 give six characters.
        code = nibbles(data, 4, 7);
    }

    public static ResponseDoorlockPin parse(byte[] data) {
        return new ResponseDoorlockPin(data);
    }

    public int getIndex() {
        return index;
    }

    public String getCode() {
        return code;
    }

    public boolean isEnd() {
        return end;
    }
}
