/*
 * Robolectric tests for a lock's PIN list and PIN add/edit screens, and for PinService's storage
 * rules. pinList loads PINs onto a lock object, signs in, stores the lock and walks from its
 * settings menu to the list, which reads the lock's slots. Tests then inspect the frames the lock
 * received, the codes it holds and what Realm stored. The lock field is shared by the helpers and
 * each test, and editRow clears its received frames so later checks see only the edit's traffic.
 */
package com.fendevo.smartplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fendevo.smartplus.android.activity.doorlock.setting.DoorlockSettingMenuActivity;
import com.fendevo.smartplus.android.activity.doorlock.setting.pin.PinIdActivity;
import com.fendevo.smartplus.android.activity.doorlock.setting.pin.add.PinIdAddActivity;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.model.Pin;
import com.fendevo.smartplus.android.protocol.DoorlockProtocol;
import com.fendevo.smartplus.android.service.PinService;
import com.fendevo.smartplus.android.standin.StandInLock;
import com.polidea.rxandroidble.exceptions.BleDisconnectedException;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import rx.Observable;

public class PinTest extends AppCase {

    /**
     * The lock the current test talks to; pinList or the test sets it, and assertions read its
     * received frames and PINs.
     */
    private StandInLock lock;

    @Test
    public void listReadsTheLockSlotsAndBackLeavesEditMode() {
        // A PIN is stored at index 5 before the screen opens; after the list is read, only the
        // lock's three PINs remain stored.
        PinService.makeNewPin("5", "4444", "Old", "Pin", 1);
        PinIdActivity screen = pinList("0:1234", "3:5678", "7:901234");

        List<Integer> slots = new ArrayList<>();
        for (byte[] frame : lock.getReceived()) {
            // Frames whose second byte is 0xB4 carry a slot in their third byte; the lock must be
            // asked for slots 0 to 50, once each and in order, 51 requests in all.
            if ((frame[1] & 0xFF) == 0xB4) {
                slots.add(frame[2] & 0xFF);
            }
        }
        for (int slot = 0; slot <= 50; slot++) {
            assertEquals(slot, (int) slots.get(slot));
        }
        assertEquals(51, slots.size());
        assertEquals(Arrays.asList("0=1234", "3=5678", "7=901234"), stored());

        // Edit mode swaps the title to the delete text and shows each row's delete box; back then
        // leaves edit mode instead of closing the screen.
        click(screen, R.id.btn_pin_editmode);
        assertEquals(app.getString(R.string.rfid_card_app_id_del_delete), title(screen));
        RecyclerView list = screen.findViewById(R.id.rv_pin_list);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ll_pin_delete_wrapper).getVisibility());

        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(app.getString(R.string.rfid_card_app_id_del_edit), title(screen));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_pin_delete_wrapper).getVisibility());
    }

    @Test
    public void everyPinTickedWhenYesIsPressedIsDeletedThoughTheListRedrawsFirst() {
        PinIdActivity screen = pinList("0:1234", "3:5678", "7:901234");
        RecyclerView list = screen.findViewById(R.id.rv_pin_list);
        click(screen, R.id.btn_pin_editmode);
        // Rows 0 and 2 are slots 0 and 7; pressing the edit button a second time opens the
        // deletion dialog.
        click(row(list, 0).findViewById(R.id.cb_pin_delete));
        click(row(list, 2).findViewById(R.id.cb_pin_delete));
        click(screen, R.id.btn_pin_editmode);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_deletion_yes_bt).performClick();
        // The list is laid out out of edit mode, unticking its boxes, before the lock answers.
        row(list, 0);
        idle();

        List<String> deletes = new ArrayList<>();
        for (byte[] frame : lock.getReceived()) {
            // Each 0xC4 frame is recorded as its third byte, "@" and its fourth byte; only the two
            // ticked slots may be deleted, each with a leading 2, and slot 3 must stay stored.
            if ((frame[1] & 0xFF) == 0xC4) {
                deletes.add(frame[2] + "@" + frame[3]);
            }
        }
        assertEquals(Arrays.asList("2@0", "2@7"), deletes);
        assertNull(lock.getPin(0));
        assertNull(lock.getPin(7));
        assertEquals(Arrays.asList("3=5678"), stored());
    }

    @Test
    public void addSendsTheNextSlotAndStoresThePinOnTheReply() {
        PinIdActivity list = pinList("0:1234", "3:5678");
        // Slots 0 and 3 are taken, so the new PIN goes to slot 4, one past the highest, with byte
        // 2 set to 0. It is stored with its names and the screen finishes.
        click(list, R.id.btn_pin_add);
        PinIdAddActivity add = startNext(list, PinIdAddActivity.class);

        fill(add, "Tom", "Kim", "24680");
        click(add, R.id.btn_pin_add_save);

        byte[] frame = lastOfType(lock, 0xC4);
        assertEquals(0, frame[2]);
        assertEquals(4, frame[3]);
        assertEquals("24680", lock.getPin(4));
        assertEquals(Arrays.asList("0=1234", "3=5678", "4=24680"), stored());
        Pin pin = PinService.findPin("24680");
        assertEquals("Tom", pin.getFirstName());
        assertEquals("Kim", pin.getLastName());
        assertTrue(add.isFinishing());
    }

    @Test
    public void saveChecksTheFieldsInOrderAndSendsNothing() {
        PinIdActivity list = pinList("0:1234");
        click(list, R.id.btn_pin_add);
        PinIdAddActivity add = startNext(list, PinIdAddActivity.class);

        // Each row holds first name, last name, code and the expected dialog text, and the fields
        // are checked in that order. Codes of 3 and 7 digits get the range message, while "12a"
        // and "1234", which slot 0 already holds, get the exist message.
        String[][] cases = {
                {"", "", "", app.getString(R.string.firstname_input)},
                {"Tom", "", "", app.getString(R.string.lastname_input)},
                {"Tom", "Kim", "", app.getString(R.string.pincode_input)},
                {"Tom", "Kim", "12a", app.getString(R.string.pin_exist_input)},
                {"Tom", "Kim", "123", app.getString(R.string.pin_range_input)},
                {"Tom", "Kim", "1234567", app.getString(R.string.pin_range_input)},
                {"Tom", "Kim", "1234", app.getString(R.string.pin_exist_input)},
        };
        for (String[] c : cases) {
            fill(add, c[0], c[1], c[2]);
            click(add, R.id.btn_pin_add_save);
            // The code is passed as the failure message, so a failing row names itself.
            assertEquals(c[2], c[3], dialogText());
        }
        // None of the rejected saves may send a write frame or close the screen.
        assertNull(lastOfType(lock, 0xC4));
        assertFalse(add.isFinishing());
    }

    @Test
    public void editingTheCodeSendsThePinSlotAndUpdatesOnTheReply() {
        // Row 1 is slot 3, holding 5678; the form opens with that code, and a new code sends a
        // write frame with byte 2 set to 1 and the slot in byte 3.
        PinIdAddActivity edit = editRow(1, "0:1234", "3:5678");
        assertEquals("5678", ((EditText) edit.findViewById(R.id.et_pin_add_pin_code)).getText().toString());

        fill(edit, "Eve", "Park", "13579");
        click(edit, R.id.btn_pin_add_save);

        byte[] frame = lastOfType(lock, 0xC4);
        assertEquals(1, frame[2]);
        assertEquals(3, frame[3]);
        assertEquals("13579", lock.getPin(3));
        assertTrue(edit.isFinishing());
        assertEquals(Arrays.asList("0=1234", "3=13579"), stored());
        assertEquals("Eve", PinService.findPin("13579").getFirstName());
    }

    @Test
    public void editingOnlyTheNamesStoresThemAtOnceWithoutAFrame() {
        PinIdAddActivity edit = editRow(1, "0:1234", "3:5678");

        // Keeping the code 5678 and changing only the names sends no frame, updates the store at
        // once and finishes the screen.
        fill(edit, "Eve", "Park", "5678");
        click(edit, R.id.btn_pin_add_save);

        assertNull(lastOfType(lock, 0xC4));
        assertTrue(edit.isFinishing());
        assertEquals(Arrays.asList("0=1234", "3=5678"), stored());
        assertEquals("Park", PinService.findPin("5678").getLastName());
    }

    @Test
    public void nextPinIndexIsOnePastTheHighestSlot() {
        // With nothing stored the next index is 0; after indexes 0 to 10 it is 11.
        assertEquals(0, PinService.getNextPinIndex());
        for (int i = 0; i <= 10; i++) {
            PinService.makeNewPin(Integer.toString(i), "10" + i, "", "", 1);
        }
        assertEquals(11, PinService.getNextPinIndex());
    }

    @Test
    public void removalsAndStatusReachEveryMatchingPinAndNoOther() {
        // Index 1 is stored twice, once with each status, to show that removal by index drops
        // both; removePinNone then removes only status 0 PINs, here the one at index 2.
        PinService.makeNewPin("1", "1111", "", "", 1);
        PinService.makeNewPin("1", "2222", "", "", 0);
        PinService.makeNewPin("2", "3333", "", "", 0);
        PinService.makeNewPin("3", "4444", "", "", 1);
        PinService.makeNewPin("4", "5555", "", "", 1);

        PinService.removePinByIndex("1");
        assertEquals(Arrays.asList("2=3333", "3=4444", "4=5555"), stored());
        PinService.removePinNone();
        assertEquals(Arrays.asList("3=4444", "4=5555"), stored());

        // After updateAllStatus(0) both remaining PINs have status 0, so the second removePinNone
        // empties the store.
        PinService.updateAllStatus(0);
        assertEquals(2, Realm.getDefaultInstance().where(Pin.class).equalTo("status", 0).count());
        PinService.removePinNone();
        assertEquals(Collections.emptyList(), stored());
    }

    /**
     * The PIN list of lock 0, reached from its settings menu, with PINs put on the lock first as
     * "slot:code".
     */
    private PinIdActivity pinList(String... pins) {
        // PINs reach the lock by feeding it the protocol's add frames before the app connects, so
        // the list screen must read them back from the lock.
        lock = lock(0);
        for (String pin : pins) {
            String[] parts = pin.split(":");
            lock.receive(DoorlockProtocol.makePinAdd(Integer.parseInt(parts[0]), parts[1]));
        }
        signIn("ann@example.com", "pw", "Ann");
        // The lock is stored with "123456" before its settings menu opens, and the list is started
        // from the menu's PIN item.
        DoorlockSettingMenuActivity menu = openSettings(storeLock(lock, "123456"), lock);
        click(menu, R.id.layout_lock_config_pin_id);
        return startNext(menu, PinIdActivity.class);
    }

    private PinIdAddActivity editRow(int position, String... pins) {
        PinIdActivity list = pinList(pins);
        click(row(list.findViewById(R.id.rv_pin_list), position).findViewById(R.id.ll_pin_item));
        PinIdAddActivity edit = startNext(list, PinIdAddActivity.class);
        // Clearing here lets lastOfType, which returns null when no frame matches, see only the
        // frames the edit sends.
        lock.getReceived().clear();
        return edit;
    }

    private static void fill(Activity screen, String firstName, String lastName, String code) {
        ((EditText) screen.findViewById(R.id.et_pin_add_firstname)).setText(firstName);
        ((EditText) screen.findViewById(R.id.et_pin_add_lastname)).setText(lastName);
        ((EditText) screen.findViewById(R.id.et_pin_add_pin_code)).setText(code);
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_pin_edit_title)).getText().toString();
    }

    /**
     * The stored PINs as "index=code", sorted.
     */
    private static List<String> stored() {
        List<String> pins = new ArrayList<>();
        // The text is sorted so comparisons do not depend on Realm's order; "10=..." sorts before
        // "2=...".
        for (Pin pin : Realm.getDefaultInstance().where(Pin.class).findAll()) {
            pins.add(pin.getIndex() + "=" + pin.getCode());
        }
        Collections.sort(pins);
        return pins;
    }

    @Test
    public void aTickedPinScrolledAwayAndBackStaysTickedAndIsDeletedOnce() {
        // Thirty PINs at slots 0 to 29 with codes 1000 to 1029; after row 29 is shown, row 0 must
        // still be ticked, and exactly one 0xC4 frame is sent, for slot 0.
        String[] pins = new String[30];
        for (int i = 0; i < pins.length; i++) {
            pins[i] = i + ":" + (1000 + i);
        }
        PinIdActivity screen = pinList(pins);
        RecyclerView list = screen.findViewById(R.id.rv_pin_list);
        click(screen, R.id.btn_pin_editmode);
        click(row(list, 0).findViewById(R.id.cb_pin_delete));
        row(list, 29);
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.cb_pin_delete)).isChecked());

        click(screen, R.id.btn_pin_editmode);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_deletion_yes_bt));
        assertEquals(1, Collections.frequency(types(lock), "C4"));
        assertNull(lock.getPin(0));
    }

    @Test
    public void recreatedListAndAddScreensKeepTheLinkAndStoreANewPinOnce() {
        lock = lock(0);
        signIn("ann@example.com", "pw", "Ann");
        DoorlockSettingMenuActivity menu = openSettings(storeLock(lock, "123456"), lock);
        click(menu, R.id.layout_lock_config_pin_id);
        // Each screen is recreated before use; the add must still reach the lock, and with nothing
        // on the lock the PIN goes to slot 0 and is stored once.
        PinIdActivity list = recreateNext(menu, PinIdActivity.class);
        click(list, R.id.btn_pin_add);
        PinIdAddActivity add = recreateNext(list, PinIdAddActivity.class);

        fill(add, "Tom", "Kim", "24680");
        click(add, R.id.btn_pin_add_save);
        assertEquals("24680", lock.getPin(0));
        assertEquals(Arrays.asList("0=24680"), stored());
    }

    @Test
    public void aFailedWriteHidesTheProgress() {
        Map<String, Object> data = new HashMap<>();
        // The map carries a connection observable that fails at once with a disconnect; a sticky
        // post is kept, so the activity built afterwards still receives it, and after idle the
        // progress dialog must be hidden.
        data.put(Const.CONN_OBSERVABLE, Observable.error(new BleDisconnectedException("00:11:22:33:44:55")));
        EventBus.getDefault().postSticky(data);
        Robolectric.buildActivity(PinIdActivity.class).setup();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
