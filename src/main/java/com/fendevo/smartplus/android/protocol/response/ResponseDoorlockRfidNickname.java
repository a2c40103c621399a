/*
 * Decodes the card nickname in the constructor, whereas the log nickname reply waits for a setter
 * call.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x26, a card's nickname: bytes 2-18 UTF-8, padded with 0xFF.
 */
public class ResponseDoorlockRfidNickname extends ResponseDoorlock {

    private final String nickName;

    private ResponseDoorlockRfidNickname(byte[] data) {
        super(data);
        // The end index 19 is exclusive, so 17 bytes are read, 2 to 18.
        nickName = text(data, 2, 19);
    }

    public static ResponseDoorlockRfidNickname parse(byte[] data) {
        return new ResponseDoorlockRfidNickname(data);
    }

    public String getNickName() {
        return nickName;
    }
}
