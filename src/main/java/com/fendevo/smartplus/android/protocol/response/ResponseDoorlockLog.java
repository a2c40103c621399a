/*
 * Decodes every field of one access-log record in the constructor, so a frame shorter than 15
 * bytes fails there rather than in a getter.
 */
package com.fendevo.smartplus.android.protocol.response;

import java.util.Date;

/**
 * 0x27, an access log record: byte 2 the event digit, byte 3 the status digit, bytes 4-9 the time
 * YY MM DD hh mm ss, bytes 10-12 the id used as nibbles, byte 13 the first byte of the nickname,
 * byte 14 the end flag (1 on the oldest record or past the log). Unused fields are 0xFF.
 */
public class ResponseDoorlockLog extends ResponseDoorlock {

    private final String event;
    private final String status;
    private final Date timestamp;
    private final String pinNumber;
    private final byte nickNameFirst;
    private final boolean end;

    private ResponseDoorlockLog(byte[] data) {
        super(data);
        event = digits(data, 2, 3);
        status = digits(data, 3, 4);
        // time reads the six bytes from index 4 through 9 as one Date.
        timestamp = time(data, 4);
        // The end index 13 is exclusive, so three bytes become a six-character id.
        pinNumber = nibbles(data, 10, 13);
        // Kept as a raw signed byte, so an unused 0xFF reads as -1.
        nickNameFirst = data[13];
        // Only the value 1 sets the flag; an unused 0xFF byte leaves it false.
        end = data[14] == 1;
    }

    public static ResponseDoorlockLog parse(byte[] data) {
        return new ResponseDoorlockLog(data);
    }

    public String getEvent() {
        return event;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getStatus() {
        return status;
    }

    public String getPinNumber() {
        return pinNumber;
    }

    public byte getNickNameFirst() {
        return nickNameFirst;
    }

    public boolean isEnd() {
        return end;
    }
}
