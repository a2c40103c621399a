/*
 * Holds the raw frame and decodes the nickname only when setNickName runs. Until then getNickName
 * returns null.
 */
package com.fendevo.smartplus.android.protocol.response;

/**
 * 0x28, the nickname of a log record: bytes 2-18 UTF-8, padded with 0xFF. setNickName decodes it.
 */
public class ResponseDoorlockLogNickname extends ResponseDoorlock {

    private final byte[] data;
    private String nickName;

    private ResponseDoorlockLogNickname(byte[] data) {
        super(data);
        // The caller's array is kept as passed, so changes to it before setNickName show up in the
        // decoded name.
        this.data = data;
    }

    public static ResponseDoorlockLogNickname parse(byte[] data) {
        return new ResponseDoorlockLogNickname(data);
    }

    public void setNickName() {
        nickName = text(data, 2, 19);
    }

    public String getNickName() {
        return nickName;
    }
}
