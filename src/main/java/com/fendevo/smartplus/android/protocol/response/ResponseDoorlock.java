/*
 * Base for parsed replies from the lock. Its protected constructor picks the COMMAND constant from
 * the frame's type byte. The static decoders read fields from the raw array by offset: decimal
 * digits, hex-packed digits, UTF-8 text, a big-endian 16-bit number and a six-byte date. Each text
 * decoder stops at its end index or the first 0xFF padding, so an empty field gives an empty
 * string, while time gives null.
 */
package com.fendevo.smartplus.android.protocol.response;

import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A reply frame from the lock, laid out like the requests of DoorlockProtocol: 20 bytes, byte 0
 * 0x11, byte 1 the type, the fields from byte 2, unused bytes 0xFF, byte 19 the checksum of
 * CommandUtil. The helpers decode the fields the way the requests encode them.
 */
public class ResponseDoorlock {

    /**
     * One constant per reply type, named after its type byte.
     */
    public enum COMMAND {
        resp_10, resp_11, resp_12, resp_13,
        resp_21, resp_22, resp_23, resp_24, resp_25, resp_26, resp_27, resp_28, resp_29,
        resp_32, resp_34, resp_35, resp_36, resp_37,
        resp_40, resp_41, resp_42, resp_43, resp_45, resp_46, resp_4f
    }

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final COMMAND command;

    /**
     * valueOf throws IllegalArgumentException for a type byte with no constant. For example, 0x14
     * looks up resp_14, which is not in the enum.
     */
    protected ResponseDoorlock(byte[] data) {
        // Type 0x4F gives resp_4f.
        command = COMMAND.valueOf(String.format("resp_%02x", data[1]));
    }

    public COMMAND getCommand() {
        return command;
    }

    /**
     * One decimal digit per byte, as makeOpen sends them, up to the first 0xFF: {1, 2} gives "12".
     */
    public static String digits(byte[] data, int from, int to) {
        StringBuilder digits = new StringBuilder();
        // Appending a byte appends its decimal value, so a stored 7 adds "7"; a byte of 12 would
        // add two characters.
        for (int i = from; i < to && data[i] != (byte) 0xFF; i++) {
            digits.append(data[i]);
        }
        return digits.toString();
    }

    /**
     * Digits packed two per byte as hex nibbles, as makePinAdd sends them, up to the first 'f':
     * 0x12 0x34 0xFF gives "1234".
     */
    public static String nibbles(byte[] data, int from, int to) {
        StringBuilder hex = new StringBuilder();
        for (int i = from; i < to; i++) {
            // %02x prints a byte unsigned, so 0xFF becomes "ff" rather than "ffffffff". Bytes 0x12
            // 0x34 0xFF first build "1234ff". An odd-length code ends in a single f, so 0x12 0x3F
            // gives "123".
            hex.append(String.format("%02x", data[i]));
        }
        // The cut is at any 'f', including the low nibble of a byte such as 0x1F.
        int end = hex.indexOf("f");
        return end < 0 ? hex.toString() : hex.substring(0, end);
    }

    /**
     * UTF-8 text up to the first 0xFF padding byte, as makeAppNickName sends it.
     */
    public static String text(byte[] data, int from, int to) {
        int end = from;
        // The test is on whole bytes. Valid UTF-8 never contains 0xFF, so padding cannot match
        // part of a character.
        while (end < to && data[end] != (byte) 0xFF) {
            end++;
        }
        return new String(data, from, end - from, UTF_8);
    }

    /**
     * A 16-bit number, big-endian, as makeLogData sends its key.
     */
    public static int u16(byte[] data, int at) {
        // Masking with 0xFF prevents sign extension; bytes 0x01 0x90 give 256 + 144 = 400.
        return (data[at] & 0xFF) << 8 | (data[at + 1] & 0xFF);
    }

    /**
     * The bytes YY MM DD hh mm ss, as makeRTC sends them, read as UTC; null when unused (0xFF).
     */
    public static Date time(byte[] data, int at) {
        // Only the year byte is tested for padding.
        if (data[at] == (byte) 0xFF) {
            return null;
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the milliseconds that getInstance filled in from the current time.
        calendar.clear();
        // The year byte is added to 2000. The month byte is reduced by one because Calendar months
        // start at 0, so month byte 1 is January. Calendar is lenient by default, so out-of-range
        // values roll over instead of throwing.
        calendar.set(2000 + data[at], data[at + 1] - 1, data[at + 2], data[at + 3], data[at + 4], data[at + 5]);
        return calendar.getTime();
    }
}
