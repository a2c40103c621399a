// Stands in for a SmartPlus door lock (a device these machines lack): it keeps the lock's state and
// answers each request frame on its notify characteristic, in the reply layout of
// protocol/response.
package com.fendevo.smartplus.android.standin;

import com.fendevo.smartplus.android.protocol.response.ResponseDoorlock;
import com.fendevo.smartplus.android.util.CommandUtil;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.Scheduler;
import rx.subjects.PublishSubject;

/**
 * Log events: 1 open, 2 close. Statuses: 0 success, 1 failure. Card types: 1 card, 2 tag.
 */
public class StandInLock {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int PIN_SLOTS = 50;
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final String name;
    private final String macAddress;
    private final String model;
    private final Scheduler scheduler;
    private final PublishSubject<byte[]> replies = PublishSubject.create();
    private final List<byte[]> received = new ArrayList<>();

    private String password;
    private String nickname = "";
    private int sound = 1;
    private int timer = 5;
    private int doorCount;
    private boolean doorOpen;
    private final String[] pins = new String[PIN_SLOTS];
    // {type, code, nickname} per card slot, null once deleted.
    private final List<String[]> cards = new ArrayList<>();
    private final List<Record> log = new ArrayList<>();
    // The lock's clock: the time the last RTC set (its fields read as UTC), plus the time since.
    private long clockSet = System.currentTimeMillis();
    private long clockSetAt = clockSet;

    private static class Record {
        final int event;
        final int status;
        final String id;
        final String nickname;
        final long time;

        Record(int event, int status, String id, String nickname, long time) {
            this.event = event;
            this.status = status;
            this.id = id;
            this.nickname = nickname;
            this.time = time;
        }
    }

    /**
     * scheduler runs the delayed confirmation of a registration and the connections' deliveries of
     * replies (the main thread in the app).
     */
    StandInLock(String name, String macAddress, String model, Scheduler scheduler) {
        this.name = name;
        this.macAddress = macAddress;
        this.model = model;
        this.scheduler = scheduler;
        cards.add(new String[]{"1", "10234567", "Front card"});
        cards.add(new String[]{"2", "20987654", "Key tag"});
        cards.add(new String[]{"1", "30555111", "Spare card"});
        log.add(new Record(1, 0, "1234", "Guest", clockSet - 3 * DAY));
        log.add(new Record(1, 1, "5555", "Guest", clockSet - 2 * DAY));
        log.add(new Record(2, 0, "1234", "Guest", clockSet - DAY));
    }

    /**
     * Takes a request frame written to the lock and answers it; the lock ignores the checksum.
     */
    public void receive(byte[] frame) {
        received.add(frame);
        switch (frame[1] & 0xFF) {
            case 0xA0:
                send(frame(0x10).put(Byte.parseByte(model)));
                break;
            case 0xA1:
                password = ResponseDoorlock.digits(frame, 3, 19);
                send(frame(0x11));
                break;
            case 0xA2:
                nickname = ResponseDoorlock.text(frame, 3, 19);
                send(frame(0x12));
                scheduler.createWorker().schedule(() -> send(frame(0x13)), 500, TimeUnit.MILLISECONDS);
                break;
            case 0xB1:
                send(frame(0x21));
                break;
            case 0xB2:
                send(frame(0x22).put((byte) sound).put((byte) timer));
                break;
            case 0xB3:
                sendStatus();
                break;
            case 0xB4:
                int slot = frame[2] & 0xFF;
                String pin = slot < PIN_SLOTS && pins[slot] != null ? pins[slot] : "";
                send(frame(0x24).put((byte) slot).put((byte) (slot >= PIN_SLOTS ? 1 : 0)).put(nibbles(pin, 3)));
                break;
            case 0xB5:
                readCard(frame[2] & 0xFF);
                break;
            case 0xB6:
                String[] card = card(frame[2] & 0xFF);
                send(frame(0x26).put(text(card == null ? "" : card[2])));
                break;
            case 0xB7:
                readLog(ResponseDoorlock.u16(frame, 2));
                break;
            case 0xB8:
                int key = ResponseDoorlock.u16(frame, 2);
                send(frame(0x28).put(text(key < log.size() ? log.get(key).nickname : "")));
                break;
            case 0xB9:
                send(frame(0x29).putShort((short) (log.size() - 1)));
                break;
            case 0xC2:
                sound = frame[3];
                timer = frame[4];
                send(frame(0x32));
                break;
            case 0xC4:
                writePin(frame[2], frame[3] & 0xFF, ResponseDoorlock.nibbles(frame, 4, 7));
                break;
            case 0xC6:
                if (card(frame[3] & 0xFF) != null) {
                    cards.set(frame[3] & 0xFF, null);
                }
                send(frame(0x36));
                break;
            case 0xC7:
                log.clear();
                send(frame(0x37));
                break;
            case 0xD0:
                open(ResponseDoorlock.digits(frame, 3, 19));
                break;
            case 0xD1:
                doorOpen = false;
                log.add(new Record(2, 0, password, nickname, now()));
                sendStatus();
                send(frame(0x41).put((byte) 0));
                send(frame(0x46).put((byte) 3));
                break;
            case 0xD2:
                Date time = ResponseDoorlock.time(frame, 3);
                if (time != null) {
                    clockSet = time.getTime();
                    clockSetAt = System.currentTimeMillis();
                }
                send(frame(0x42));
                break;
            case 0xD3:
                send(frame(0x43));
                break;
            default:
                // 0xA3, the app's acknowledgement, needs no answer.
                break;
        }
    }

    private void open(String given) {
        boolean right = password != null && password.equals(given);
        log.add(new Record(1, right ? 0 : 1, given, nickname, now()));
        if (!right) {
            send(frame(0x40).put((byte) 1));
            return;
        }
        doorOpen = true;
        doorCount++;
        sendStatus();
        send(frame(0x40).put((byte) 0));
        send(frame(0x46).put((byte) 1));
    }

    /**
     * The status data, also reported unasked when the door moves, ahead of the move's result.
     */
    private void sendStatus() {
        send(frame(0x23).put((byte) (doorOpen ? 0 : 1)).put((byte) 90).putShort((short) doorCount));
    }

    /**
     * operation 0 adds, 1 changes, 2 deletes; a slot out of range changes nothing.
     */
    private void writePin(byte operation, int slot, String code) {
        if (slot < PIN_SLOTS) {
            pins[slot] = operation == 2 ? null : code;
        }
        send(frame(0x34).put((byte) slot));
    }

    /**
     * An empty slot below the last card answers with an empty code, an index past it with 0xFF.
     */
    private void readCard(int index) {
        int last = cards.size() - 1;
        while (last >= 0 && cards.get(last) == null) {
            last--;
        }
        ByteBuffer reply = frame(0x25);
        if (index <= last) {
            String[] card = cards.get(index);
            reply.put((byte) index);
            if (card != null) {
                reply.put(Byte.parseByte(card[0])).put(nibbles(card[1], 8));
            }
        }
        send(reply);
    }

    /**
     * Record 0, the oldest, carries the end flag, and so does a key past the newest, which holds
     * only the lock's time.
     */
    private void readLog(int key) {
        Record record = key < log.size() ? log.get(key) : null;
        ByteBuffer reply = frame(0x27);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(record != null ? record.time : now());
        reply.put(2, (byte) (record != null ? record.event : 0xFF)).put(3, (byte) (record != null ? record.status : 0xFF));
        reply.position(4);
        reply.put((byte) (calendar.get(Calendar.YEAR) % 100)).put((byte) (calendar.get(Calendar.MONTH) + 1))
                .put((byte) calendar.get(Calendar.DAY_OF_MONTH)).put((byte) calendar.get(Calendar.HOUR_OF_DAY))
                .put((byte) calendar.get(Calendar.MINUTE)).put((byte) calendar.get(Calendar.SECOND));
        if (record != null) {
            byte[] nick = text(record.nickname);
            reply.put(nibbles(record.id, 3)).put(nick.length > 0 ? nick[0] : (byte) 0xFF);
        }
        reply.put(14, (byte) (key == 0 || record == null ? 1 : 0));
        send(reply);
    }

    private String[] card(int index) {
        return index < cards.size() ? cards.get(index) : null;
    }

    private long now() {
        return clockSet + System.currentTimeMillis() - clockSetAt;
    }

    /**
     * A reply frame of 19 bytes filled with 0xFF, its start byte and type put, ready for fields.
     */
    private static ByteBuffer frame(int type) {
        byte[] frame = new byte[19];
        Arrays.fill(frame, (byte) 0xFF);
        return ByteBuffer.wrap(frame).put((byte) 0x11).put((byte) type);
    }

    private void send(ByteBuffer frame) {
        replies.onNext(CommandUtil.makeCheckSum(frame.array()));
    }

    /**
     * Digits packed two per byte, padded with 'f', as makePinAdd packs them.
     */
    private static byte[] nibbles(String digits, int length) {
        String hex = StringUtils.rightPad(digits == null ? "" : digits, length * 2, 'f');
        byte[] packed = new byte[length];
        for (int i = 0; i < length; i++) {
            packed[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return packed;
    }

    /**
     * UTF-8 text cut to the 17 bytes a reply frame has for it.
     */
    private static byte[] text(String text) {
        byte[] bytes = text.getBytes(UTF_8);
        return Arrays.copyOf(bytes, Math.min(bytes.length, 17));
    }

    /**
     * The lock's replies as it sends them; each connection delivers them later on scheduler().
     */
    Observable<byte[]> replies() {
        return replies;
    }

    Scheduler scheduler() {
        return scheduler;
    }

    /**
     * The frame the lock sends when notifications are first set up on a connection.
     */
    byte[] wakeUp() {
        return CommandUtil.makeCheckSum(frame(0x45).array());
    }

    public List<byte[]> getReceived() {
        return received;
    }

    public String getName() {
        return name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getModel() {
        return model;
    }

    public String getPassword() {
        return password;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSound() {
        return sound;
    }

    public int getTimer() {
        return timer;
    }

    public boolean isDoorOpen() {
        return doorOpen;
    }

    /**
     * The code in a PIN slot, null when empty.
     */
    public String getPin(int slot) {
        return pins[slot];
    }

    /**
     * The code of the card in a slot, null when empty or deleted.
     */
    public String getCardCode(int index) {
        String[] card = card(index);
        return card == null ? null : card[1];
    }

    public int getLogSize() {
        return log.size();
    }
}
