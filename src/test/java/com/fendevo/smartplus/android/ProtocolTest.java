/*
 * Checks the frames that DoorlockProtocol builds and the replies that DoorlockParser decodes
 * against frames from the frame helper, so both directions share one layout: 20 bytes, with 0x11,
 * a type byte, fields from byte 2, 0xFF fill and a one-byte sum in byte 19. Request tests compare
 * whole arrays, so a wrong field, padding byte or checksum fails the same assert. Reply tests feed
 * helper-built frames to DoorlockParser.parse and read back the typed response. Tests that depend
 * on local time set the default zone, and the After method puts the saved zone back so later tests
 * see the JVM's own.
 */
package com.fendevo.smartplus.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fendevo.smartplus.android.protocol.DoorlockParser;
import com.fendevo.smartplus.android.protocol.DoorlockProtocol;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlock;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockClose;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockLog;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockLogIndex;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockLogNickname;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockOpen;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockPin;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockPinId;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockRfid;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockRfidNickname;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockSettingData;
import com.fendevo.smartplus.android.protocol.response.ResponseDoorlockStatusData;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric runs it for makeRTC's android.util.Log.
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    /**
     * Read when the instance is built; JUnit builds a new instance per test, so this is the zone
     * in force before that test changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void requestsCarryTheirTypeFieldsPaddingAndChecksum() {
        byte[] close = DoorlockProtocol.makeClose();
        // 0x11 + 0xD1 + 0x00 + 16 * 0xFF, as signed bytes: 17 - 47 - 16 = -46, low byte 0xD2.
        assertEquals((byte) 0xD2, close[19]);
        // Only byte 2 is given, so bytes 3 to 18 must come out as 0xFF padding for the arrays to
        // match.
        assertArrayEquals(frame(0xD1, 0), close);
        assertArrayEquals(frame(0xA0, 0), DoorlockProtocol.makeAppRegister());
        assertArrayEquals(frame(0xA3, 0), DoorlockProtocol.makeSaveCompletedResponse());
        assertArrayEquals(frame(0xB1, 0), DoorlockProtocol.makeSettingMode());
        assertArrayEquals(frame(0xB2, 0), DoorlockProtocol.makeSettingData());
        assertArrayEquals(frame(0xB3, 0), DoorlockProtocol.makeStatusData());
        assertArrayEquals(frame(0xC7, 0), DoorlockProtocol.makeHistoryDelete());
        // No field here, so unlike the others byte 2 of this request is 0xFF padding, not 0.
        assertArrayEquals(frame(0xB9), DoorlockProtocol.makeHistoryIndex());
        assertArrayEquals(frame(0xD3, 0, 5), DoorlockProtocol.makePing((byte) 5));
        // Each digit goes in its own byte, not as a character code: "1234" gives 1, 2, 3, 4.
        assertArrayEquals(frame(0xD0, 0, 1, 2, 3, 4), DoorlockProtocol.makeOpen("1234"));
        assertArrayEquals(frame(0xA1, 0, 9, 8, 7, 6, 5, 0), DoorlockProtocol.makeAppId("987650"));
        // Text goes as UTF-8, so each Hangul syllable takes three bytes and "도어락 A" fills bytes 3
        // to 13.
        assertArrayEquals(frame(0xA2, 0, "도어락 A"), DoorlockProtocol.makeAppNickName("도어락 A"));
    }

    @Test
    public void requestsKeepTheLowByteOfIndexesAndSendKeysBigEndian() {
        // Only the low byte of an index is sent: 300 is 0x12C and goes as 0x2C, 258 (0x102) goes
        // as 2 and 257 as 1.
        assertArrayEquals(frame(0xB4, 0x2C), DoorlockProtocol.makePinData(300));
        assertArrayEquals(frame(0xB5, 2), DoorlockProtocol.makeRfidData(258));
        assertArrayEquals(frame(0xB6, 1), DoorlockProtocol.makeRfidNickName(257));
        // The delete has a fixed 2 in byte 2 and the slot's low byte in byte 3: 260 is 0x104,
        // giving 4.
        assertArrayEquals(frame(0xC6, 2, 4), DoorlockProtocol.makeRfidDelete(260));
        assertArrayEquals(frame(0xC2, 0, 1, 0x2C), DoorlockProtocol.makeSettingReq(1, 300));
        // Here both bytes go, high first: 258 is 0x0102, giving 1 then 2, and 0xABCD gives 0xAB,
        // 0xCD.
        assertArrayEquals(frame(0xB7, 1, 2), DoorlockProtocol.makeLogData(258));
        assertArrayEquals(frame(0xB8, 0xAB, 0xCD), DoorlockProtocol.makeLogNickName(0xABCD));
    }

    @Test
    public void pinRequestsPackTheCodeInNibblesPaddedWithF() {
        // Byte 2 picks the action (0, 1 or 2 across these three calls), byte 3 is the slot's low
        // byte (259 gives 3), and the digits follow two per byte.
        assertArrayEquals(frame(0xC4, 0, 7, 0x12, 0x34, 0xFF), DoorlockProtocol.makePinAdd(7, "1234"));
        // An odd digit count leaves the last low nibble as F, so "56789" ends in 0x9F. For "1234",
        // the 0xFF after 0x34 equals the padding, so this holds whether or not the code writes
        // that byte.
        assertArrayEquals(frame(0xC4, 1, 3, 0x56, 0x78, 0x9F), DoorlockProtocol.makePinUpdate(259, "56789"));
        assertArrayEquals(frame(0xC4, 2, 2, 0x12, 0x34, 0x56), DoorlockProtocol.makePinDel(2, "123456"));
    }

    @Test
    public void rtcSendsTheLocalTimeFieldsAndTwo() {
        // A zone other than UTC shows that the fields are local time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        // Cut to whole seconds because the frame carries none; otherwise a send within the same
        // second could read as earlier than this.
        long before = System.currentTimeMillis() / 1000 * 1000;
        byte[] rtc = DoorlockProtocol.makeRTC();
        long after = System.currentTimeMillis();

        // Bytes 3 to 8 are copied from the result, so this checks only the 0 in byte 2, the 2 in
        // byte 9, the padding and the checksum; the time itself is checked below.
        assertArrayEquals(frame(0xD2, 0, rtc[3], rtc[4], rtc[5], rtc[6], rtc[7], rtc[8], 2), rtc);
        Calendar sent = Calendar.getInstance();
        sent.clear();
        // Read back as year minus 2000, month counted from 1, day, hour, minute and second in the
        // default zone; clear() leaves milliseconds at 0. The signed year byte stays positive
        // through 2127.
        sent.set(2000 + rtc[3], rtc[4] - 1, rtc[5], rtc[6], rtc[7], rtc[8]);
        assertTrue(before <= sent.getTimeInMillis() && sent.getTimeInMillis() <= after);
    }

    @Test
    public void parseGivesTheClassAndCommandOfEachReplyTypeAndNullForOthers() {
        // Each entry is the reply type in hex and the class name after ResponseDoorlock; 0x35 and
        // 0x36 both give RfidUpdate.
        String[] replies = {"10 Master", "11 AppRegister", "12 Nickname", "13 SaveComplete", "21 Setting",
                "22 SettingData", "23 StatusData", "24 Pin", "25 Rfid", "26 RfidNickname", "27 Log", "28 LogNickname",
                "29 LogIndex", "32 SettingRes", "34 PinId", "35 RfidUpdate", "36 RfidUpdate", "37 LogDel", "40 Open",
                "41 Close", "42 RTC", "43 Ping", "45 Wakeup", "46 ActionResult", "4f DeepSleep"};
        for (String reply : replies) {
            String[] typeAndClass = reply.split(" ");
            // A frame with no fields, all 0xFF after the type, is enough to pick the class.
            ResponseDoorlock parsed = DoorlockParser.parse(frame(Integer.parseInt(typeAndClass[0], 16)));
            assertEquals("ResponseDoorlock" + typeAndClass[1], parsed.getClass().getSimpleName());
            // The command name keeps the hex as written, lowercase included, so 0x4f gives
            // resp_4f.
            assertEquals("resp_" + typeAndClass[0], parsed.getCommand().name());
        }
        // These types have no reply class and give null rather than a base object.
        assertNull(DoorlockParser.parse(frame(0x44)));
        assertNull(DoorlockParser.parse(frame(0x47)));
    }

    @Test
    public void repliesDecodeDigitsNibblesAndText() {
        // Byte 2 read as a digit gives "0"; with only 0xFF there, the Close reply gives an empty
        // string.
        assertEquals("0", ((ResponseDoorlockOpen) DoorlockParser.parse(frame(0x40, 0))).getSuccess());
        assertEquals("", ((ResponseDoorlockClose) DoorlockParser.parse(frame(0x41))).getSuccess());

        // Index 200 is read unsigned although the byte holds -56, and the F nibble in 0x5F ends
        // the code at "12345".
        ResponseDoorlockPin pin = (ResponseDoorlockPin) DoorlockParser.parse(frame(0x24, 200, 0, 0x12, 0x34, 0x5F));
        assertEquals(200, pin.getIndex());
        assertFalse(pin.isEnd());
        assertEquals("12345", pin.getCode());
        // With 1 in the end byte and only padding after it, the code is empty.
        pin = (ResponseDoorlockPin) DoorlockParser.parse(frame(0x24, 50, 1));
        assertTrue(pin.isEnd());
        assertEquals("", pin.getCode());
        assertEquals(200, ((ResponseDoorlockPinId) DoorlockParser.parse(frame(0x34, 200))).getIndex());

        // The leading 1 nibble and the 0 after it both stay, so four bytes give the eight digits
        // "10234567".
        ResponseDoorlockRfid card = (ResponseDoorlockRfid) DoorlockParser.parse(frame(0x25, 2, 1, 0x10, 0x23, 0x45, 0x67));
        assertEquals(2, card.getIndex());
        assertEquals("1", card.getType());
        assertEquals("10234567", card.getCode());
        // An all-0xFF frame gives index -1 and an empty code.
        card = (ResponseDoorlockRfid) DoorlockParser.parse(frame(0x25));
        assertEquals(-1, card.getIndex());
        assertEquals("", card.getCode());

        // The nickname is the UTF-8 text before the padding; the 0xFF fill does not end up in the
        // string.
        assertEquals("카드 1", ((ResponseDoorlockRfidNickname) DoorlockParser.parse(frame(0x26, "카드 1"))).getNickName());
        ResponseDoorlockLogNickname nick = (ResponseDoorlockLogNickname) DoorlockParser.parse(frame(0x28, "Ann"));
        // setNickName is called before the name is read, so the test does not rely on parse alone
        // to fill it.
        nick.setNickName();
        assertEquals("Ann", nick.getNickName());
    }

    @Test
    public void repliesDecodeBigEndianNumbersAndUtcTimes() {
        // Seoul is nine hours ahead of UTC, so a log time read as local would land nine hours off
        // the expected value.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        // The 200 is read as an unsigned byte for the timer.
        ResponseDoorlockSettingData setting = (ResponseDoorlockSettingData) DoorlockParser.parse(frame(0x22, 1, 200));
        assertEquals(1, setting.getSound());
        assertEquals(200, setting.getTimer());
        // The door count takes two bytes, high first and unsigned: 0xFF, 0xFE is 0xFFFE, which is
        // 65534.
        ResponseDoorlockStatusData status = (ResponseDoorlockStatusData) DoorlockParser.parse(frame(0x23, 0, 90, 0xFF, 0xFE));
        assertEquals(0, status.getDoorStatus());
        assertEquals(90, status.getBattery());
        assertEquals(65534, status.getDoorCount());
        // 1, 2 is 0x0102, which is 258; with only padding the result is -1, not 65535.
        assertEquals(258, ((ResponseDoorlockLogIndex) DoorlockParser.parse(frame(0x29, 1, 2))).getLogIndex());
        assertEquals(-1, ((ResponseDoorlockLogIndex) DoorlockParser.parse(frame(0x29))).getLogIndex());

        // Fields in order: event 1, status 0, year 26, month 3, day 10, then 9:30:05, pin nibbles
        // 0x12 0x34 0xFF, the nickname's first byte 0x41 and end flag 0.
        ResponseDoorlockLog log = (ResponseDoorlockLog) DoorlockParser.parse(
                frame(0x27, 1, 0, 26, 3, 10, 9, 30, 5, 0x12, 0x34, 0xFF, 0x41, 0));
        assertEquals("1", log.getEvent());
        assertEquals("0", log.getStatus());
        assertEquals(1773135005000L, log.getTimestamp().getTime()); // 2026-03-10T09:30:05Z
        // The 0xFF byte after 0x34 ends the pin at four digits.
        assertEquals("1234", log.getPinNumber());
        assertEquals(0x41, log.getNickNameFirst());
        assertFalse(log.isEnd());
        // Twelve 0xFF bytes leave no usable time, so the timestamp is null, while the 1 in byte 14
        // still sets the end flag.
        log = (ResponseDoorlockLog) DoorlockParser.parse(frame(0x27, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF,
                0xFF, 0xFF, 0xFF, 0xFF, 1));
        assertNull(log.getTimestamp());
        assertTrue(log.isEnd());
    }

    /**
     * 0x11, the type, the fields (numbers as bytes, text as UTF-8), 0xFF up to byte 18, checksum.
     */
    private static byte[] frame(int type, Object... fields) {
        // Bytes past the fields stay 0xFF, the padding that every request and reply carries.
        byte[] frame = new byte[20];
        Arrays.fill(frame, (byte) 0xFF);
        frame[0] = 0x11;
        frame[1] = (byte) type;
        int at = 2;
        // Fields must fit in bytes 2 to 18: a byte at 19 is overwritten by the checksum, and one
        // more throws ArrayIndexOutOfBoundsException.
        for (Object field : fields) {
            if (field instanceof String) {
                for (byte b : ((String) field).getBytes(StandardCharsets.UTF_8)) {
                    frame[at++] = b;
                }
            } else {
                // byteValue keeps the low 8 bits, so 200 becomes -56 and 0xFF becomes -1.
                frame[at++] = ((Number) field).byteValue();
            }
        }
        // The sum is over signed bytes and only its low 8 bits are kept, which gives the same byte
        // as summing them unsigned modulo 256.
        int sum = 0;
        for (int i = 0; i < 19; i++) {
            sum += frame[i];
        }
        frame[19] = (byte) sum;
        return frame;
    }
}
