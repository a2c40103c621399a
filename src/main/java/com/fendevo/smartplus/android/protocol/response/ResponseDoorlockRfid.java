/*
 * Decodes one card slot in the constructor into a signed index, a one-character type and a
 * sixteen-character code.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x25, a card slot: byte 2 the index (0xFF past the last card, read as -1), byte 3 the type
 * digit, bytes 4-11 the code as nibbles padded with 'f' (all 0xFF for an empty slot).
 */
public class ResponseDoorlockRfid extends ResponseDoorlock {

    private final int index;
    private final String type;
    private final String code;

    private ResponseDoorlockRfid(byte[] data) {
        super(data);
        // 0xFF becomes -1 as the end marker. 0x00 to 0xFE read as unsigned, so 0xFE gives 254.
        index = data[2] == (byte) 0xFF ? -1 : data[2] & 0xFF;
        type = digits(data, 3, 4);
        // Eight bytes, 4 to 11, give sixteen characters; 12 is the exclusive end.
        code = nibbles(data, 4, 12);
    }

    public static ResponseDoorlockRfid parse(byte[] data) {
        return new ResponseDoorlockRfid(data);
    }

    public int getIndex() {
        return index;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
