/*
 * Builds the fixed-length command frames the app writes to the door lock, with one static method
 * per command. Every method follows the same recipe. It starts with a header of 0x11 and a command
 * byte, usually followed by a sub-byte or argument. Then comes the payload, then enough 0xFF bytes
 * to bring the body to MaxFrame (19) bytes, and finally CommandUtil.makeCheckSum over that body.
 * The methods share no state beyond constants, so the order in which commands are built and sent
 * is left to the caller.
 */
package com.fendevo.smartplus.android.protocol;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.common.primitives.Bytes;
import com.fendevo.smartplus.android.util.CommandUtil;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 도어락 명령어 바이트
 */
public class DoorlockProtocol {
    private static final String TAG = "DoorlockProtocol";

    //프레임 사이즈
    public static final int MaxFrame = 19;

    //열기
    public static byte[] makeOpen(String password) {
        byte[] cmd = new byte[]{0x11, (byte) 0xD0, 0x00};
        byte[] pass = new byte[]{};
        // A null password throws NullPointerException here.
        for (int i = 0; i < password.length(); i++) {
            // Each character is parsed as a decimal number into its own byte, so "1234" becomes
            // 0x01 0x02 0x03 0x04. Any non-digit character makes Byte.parseByte throw
            // NumberFormatException.
            pass = ArrayUtils.addAll(pass, Byte.parseByte(String.valueOf(password.charAt(i))));
        }
        // Padding fills the body to MaxFrame bytes. With the 3-byte header and a 4-digit password
        // that is 19 - 3 - 4 = 12 bytes of 0xFF. The count stays non-negative only while the
        // password has at most 16 digits.
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length - pass.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, pass, padding));
    }

    //닫기
    public static byte[] makeClose() {
        byte[] cmd = new byte[]{0x11, (byte) 0xD1, 0x00};
        // No payload, so all 16 bytes after the header are 0xFF.
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, padding));
    }

    //시간동기화
    public static byte[] makeRTC() {
        byte[] cmd = new byte[]{0x11, (byte) 0xD2, 0x00};
        // The pattern yields 14 zero-padded digits, so the substrings below sit at fixed offsets
        // whatever the current time. Calendar.getInstance uses the device's default time zone, so
        // local time is sent.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = format.format(Calendar.getInstance().getTime());
        Log.d(TAG, "makeRTC: " + date.substring(2, 4));
        // Drops the first two year digits and sends the two-digit year, month, day, hour, minute
        // and second. Each is parsed as a decimal number into one byte, so a minute of 45 goes out
        // as 0x2D. All these fields are at most 99, within byte range. The seventh byte is the
        // fixed value 2.
        byte[] rtc = new byte[]{
                Byte.parseByte(date.substring(2, 4)),
                Byte.parseByte(date.substring(4, 6)),
                Byte.parseByte(date.substring(6, 8)),
                Byte.parseByte(date.substring(8, 10)),
                Byte.parseByte(date.substring(10, 12)),
                Byte.parseByte(date.substring(12, 14)),
                Byte.parseByte("02")
        };
        // 3 header bytes plus 7 time bytes leave 9 bytes of padding.
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length - rtc.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, rtc, padding));
    }

    //핑 하트비트
    public static byte[] makePing(byte heartbeat) {
        // The heartbeat takes the fourth header position, leaving 15 padding bytes.
        byte[] cmd = new byte[]{0x11, (byte) 0xD3, 0x00, heartbeat};
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, padding));
    }


    //블루투스 Register
    public static byte[] makeAppRegister() {
        byte[] cmd = new byte[]{0x11, (byte) 0xA0, 0x00};
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, padding));
    }

    //블루투스 등록 id
    public static byte[] makeAppId(String id) {
        byte[] cmd = new byte[]{0x11, (byte) 0xA1, 0x00};
        byte[] host = new byte[]{};
        for (int i = 0; i < id.length(); i++) {
            // Uses the same digit-per-byte encoding as makeOpen, so "07" becomes 0x00 0x07 and
            // each character must be a decimal digit.
            host = ArrayUtils.addAll(host, Byte.parseByte(String.valueOf(id.charAt(i))));
        }
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length - host.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, host, padding));
    }

    //닉네임 변경
    public static byte[] makeAppNickName(String nickname) {
        byte[] cmd = new byte[]{0x11, (byte) 0xA2, 0x00};
        try {
            // In UTF-8 a Korean syllable takes 3 bytes. The 16 bytes after the header therefore
            // hold five syllables (15 bytes plus 1 padding byte), or 16 ASCII characters.
            byte[] name = nickname.getBytes("UTF-8");
            byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length - name.length);
            return CommandUtil.makeCheckSum(Bytes.concat(cmd, name, padding));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    //변경 완료 응답
    public static byte[] makeSaveCompletedResponse() {
        byte[] cmd = new byte[]{0x11, (byte) 0xA3, 0x00};
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, padding));
    }

    //설정 모드 진입
    public static byte[] makeSettingMode() {
        byte[] cmd = new byte[]{0x11, (byte) 0xB1, 0x00};
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, padding));
    }

    //설정 데이터 요청
    public static byte[] makeSettingData() {
        byte[] cmd = new byte[]{0x11, (byte) 0xB2, 0x00};
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, padding));
    }

    //장치 상태 요청
    public static byte[] makeStatusData() {
        byte[] cmd = new byte[]{0x11, (byte) 0xB3, 0x00};
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, padding));
    }

    //Pin data 요청
    public static byte[] makePinData(int pid) {
        // Only the low 8 bits of pid are sent, so 256 wraps to 0x00 and 300 to 0x2C.
        byte[] cmd = new byte[]{0x11, (byte) 0xB4, (byte) (pid & 0xFF)};
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, padding));
    }

    //Rfid Data 요청
    public static byte[] makeRfidData(int index) {
        byte[] cmd = new byte[]{0x11, (byte) 0xB5, (byte) (index & 0xFF)};
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, padding));
    }

    //Rfid Nick Name 요청
    public static byte[] makeRfidNickName(int key) {
        // The plain cast keeps the low 8 bits just as the & 0xFF in makeRfidData does, so both
        // give the same byte for any int.
        byte[] cmd = new byte[]{0x11, (byte) 0xB6, (byte) key};
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, padding));
    }

    //로그 데이터 요청
    public static byte[] makeLogData(int key) {
        // This header has only two bytes because the key takes the place of the usual 0x00
        // sub-byte. The key is sent big-endian in bytes 2 and 3, so key 300 (0x012C) goes out as
        // 0x01 0x2C. Higher bits are dropped, so keys wrap after 65535.
        byte[] cmd = new byte[]{0x11, (byte) 0xB7};
        byte[] keyBytes = new byte[]{
                (byte) ((key >> 8) & 0xFF),
                (byte) (key & 0xFF)
        };
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length - keyBytes.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, keyBytes, padding));
    }

    //로그 Nick Name 요청
    public static byte[] makeLogNickName(int key) {
        // Same big-endian key layout as makeLogData, differing only in the command byte.
        byte[] cmd = new byte[]{0x11, (byte) 0xB8};
        byte[] keyBytes = new byte[]{
                (byte) ((key >> 8) & 0xFF),
                (byte) (key & 0xFF)
        };
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length - keyBytes.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, keyBytes, padding));
    }

    //Pin 추가
    public static byte[] makePinAdd(int index, String pin) {
        // Byte 2 is the sub-code that separates add (0x00), update (0x01) and delete (0x02), which
        // otherwise build identical frames. The index is truncated to its low 8 bits.
        byte[] cmd = new byte[]{0x11, (byte) 0xC4, 0x00, (byte) index};
        // The PIN is padded to six characters with 'f' and read as hexadecimal pairs, two digits
        // per byte. "1234" becomes "1234ff" and is sent as 0x12 0x34 0xFF. rightPad never
        // shortens, so only the first six characters of a longer PIN are sent. A non-hex character
        // throws NumberFormatException.
        String paddedPin = StringUtils.rightPad(pin, 6, "f");
        byte[] pin_value = new byte[]{
                (byte) Integer.parseInt(paddedPin.substring(0, 2), 16),
                (byte) Integer.parseInt(paddedPin.substring(2, 4), 16),
                (byte) Integer.parseInt(paddedPin.substring(4, 6), 16)
        };
        // 4 header bytes plus 3 PIN bytes leave 12 bytes of padding.
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length - pin_value.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, pin_value, padding));
    }

    //Pin 수정
    public static byte[] makePinUpdate(int index, String pin) {
        // Identical to makePinAdd except for the 0x01 sub-code.
        byte[] cmd = new byte[]{0x11, (byte) 0xC4, 0x01, (byte) index};
        String paddedPin = StringUtils.rightPad(pin, 6, "f");
        byte[] pin_value = new byte[]{
                (byte) Integer.parseInt(paddedPin.substring(0, 2), 16),
                (byte) Integer.parseInt(paddedPin.substring(2, 4), 16),
                (byte) Integer.parseInt(paddedPin.substring(4, 6), 16)
        };
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length - pin_value.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, pin_value, padding));
    }

    //Pin 삭제
    public static byte[] makePinDel(int index, String pin) {
        // Identical to makePinAdd except for the 0x02 sub-code. The encoded PIN is still sent
        // alongside the index.
        byte[] cmd = new byte[]{0x11, (byte) 0xC4, 0x02, (byte) index};
        String paddedPin = StringUtils.rightPad(pin, 6, "f");
        byte[] pin_value = new byte[]{
                (byte) Integer.parseInt(paddedPin.substring(0, 2), 16),
                (byte) Integer.parseInt(paddedPin.substring(2, 4), 16),
                (byte) Integer.parseInt(paddedPin.substring(4, 6), 16)
        };
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length - pin_value.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, pin_value, padding));
    }

    //설정값 적용
    public static byte[] makeSettingReq(int sound, int distance) {
        byte[] cmd = new byte[]{0x11, (byte) 0xC2, 0x00};
        // Each setting is cast to one byte, keeping its low 8 bits, so values outside 0 to 255
        // wrap.
        byte[] setting = new byte[]{
                (byte) sound,
                (byte) distance,
        };
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length - setting.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, setting, padding));
    }

    //카드 삭제
    public static byte[] makeRfidDelete(int id) {
        // The card id sits at byte 3 after the 0x02 sub-code, truncated to 8 bits, and only
        // padding follows.
        byte[] cmd = new byte[]{0x11, (byte) 0xC6, 0x02, (byte) id};
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, padding));
    }

    //로그 Index 요청
    public static byte[] makeHistoryIndex() {
        // The two 0xFF bytes take the positions of the big-endian key in makeLogData, so they read
        // as key 0xFFFF.
        byte[] cmd = new byte[]{0x11, (byte) 0xB9, (byte) 0xFF, (byte) 0xFF};
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, padding));
    }

    //로그 삭제
    public static byte[] makeHistoryDelete() {
        // No payload, so, as in makeClose, 16 bytes of 0xFF follow the header.
        byte[] cmd = new byte[]{0x11, (byte) 0xC7, 0x00};
        byte[] padding = CommandUtil.padding((byte) 0xFF, MaxFrame - cmd.length);
        return CommandUtil.makeCheckSum(Bytes.concat(cmd, padding));
    }
}
