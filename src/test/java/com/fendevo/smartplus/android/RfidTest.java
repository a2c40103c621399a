package com.fendevo.smartplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fendevo.smartplus.android.activity.doorlock.setting.DoorlockSettingMenuActivity;
import com.fendevo.smartplus.android.activity.doorlock.setting.rfid.RfidActivity;
import com.fendevo.smartplus.android.protocol.DoorlockProtocol;
import com.fendevo.smartplus.android.standin.StandInLock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RfidTest extends AppCase {

    /**
     * Set by cards() or by a test; deleteTicked and the asserts read what this lock received and
     * still holds.
     */
    private StandInLock lock;

    @Test
    public void listsTheLockCardsAndDeletesTickedOnes() {
        RfidActivity screen = cards();
        RecyclerView list = screen.findViewById(R.id.rv_rfid_list);
        // Lock 0 starts with three cards, in slots 0 to 2.
        assertEquals(Arrays.asList("1 Front card 10234567 Card", "2 Key tag 20987654 Tag", "3 Spare card 30555111 Card"),
                rows(list));

        // Edit mode swaps the label for the delete text and shows a tick box on each row.
        click(screen, R.id.btn_rfid_editmode);
        assertEquals(app.getString(R.string.rfid_card_app_id_del_delete),
                ((TextView) screen.findViewById(R.id.tv_rfid_editmode)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ll_rfid_delete_wrapper).getVisibility());
        click(row(list, 0).findViewById(R.id.cb_rfid_delete));
        click(row(list, 2).findViewById(R.id.cb_rfid_delete));

        // The ticked rows 0 and 2 hold slots 0 and 2, and the lock no longer has either code.
        assertEquals(Arrays.asList(0, 2), deleteTicked(screen));
        assertNull(lock.getCardCode(0));
        assertNull(lock.getCardCode(2));
        assertEquals(Arrays.asList("2 Key tag 20987654 Tag"), rows(list));
    }

    @Test
    public void aReusedRowShowsItsOwnCardsTickSoASecondEditModeDeletesOnlyWhatIsTickedThen() {
        RfidActivity screen = cards();
        RecyclerView list = screen.findViewById(R.id.rv_rfid_list);
        click(screen, R.id.btn_rfid_editmode);
        click(row(list, 0).findViewById(R.id.cb_rfid_delete));
        // Slot 0 is gone, so rows 0 and 1 now hold slots 1 and 2.
        assertEquals(Arrays.asList(0), deleteTicked(screen));

        click(screen, R.id.btn_rfid_editmode);
        // Row views may be reused after the delete, and each must show its own card's unticked
        // state, or the old tick would carry into this round.
        for (int i = 0; i < 2; i++) {
            assertFalse(((CheckBox) row(list, i).findViewById(R.id.cb_rfid_delete)).isChecked());
        }
        click(row(list, 1).findViewById(R.id.cb_rfid_delete));
        // Drops the first round's frames, since deleteTicked counts every 0xC6 frame the lock has
        // received.
        lock.getReceived().clear();
        // Row 1 is now slot 2, so only that delete goes out.
        assertEquals(Arrays.asList(2), deleteTicked(screen));
        assertEquals(Arrays.asList("2 Key tag 20987654 Tag"), rows(list));
    }

    /**
     * Ends edit mode with Yes in the deletion dialog; the slots of the deletes the lock received.
     */
    private List<Integer> deleteTicked(RfidActivity screen) {
        // The second press of the edit-mode button ends the mode and brings up the confirm dialog.
        click(screen, R.id.btn_rfid_editmode);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_deletion_yes_bt));
        List<Integer> deleted = new ArrayList<>();
        for (byte[] frame : lock.getReceived()) {
            if ((frame[1] & 0xFF) == 0xC6) {
                deleted.add((int) frame[3]);
            }
        }
        return deleted;
    }

    @Test
    public void anEmptySlotIsSkippedAndTheWalkGoesOnToTheEnd() {
        lock = lock(0);
        // Empties slot 0 before the screen reads the cards.
        lock.receive(DoorlockProtocol.makeRfidDelete(0));
        RecyclerView list = cards().findViewById(R.id.rv_rfid_list);

        assertEquals(Arrays.asList("2 Key tag 20987654 Tag", "3 Spare card 30555111 Card"), rows(list));
        List<Integer> read = new ArrayList<>();
        for (byte[] frame : lock.getReceived()) {
            if ((frame[1] & 0xFF) == 0xB5) {
                // Byte 2 of a 0xB5 read is the slot asked for.
                read.add((int) frame[2]);
            }
        }
        // Slot 0 is still read but gives no row, and the walk goes on through slot 3 rather than
        // stopping at the gap.
        assertEquals(Arrays.asList(0, 1, 2, 3), read);
    }

    private RfidActivity cards() {
        lock = lock(0);
        signIn("ann@example.com", "pw", "Ann");
        DoorlockSettingMenuActivity menu = openSettings(storeLock(lock, "123456"), lock);
        click(menu, R.id.layout_lock_config_rfid_card_app_id_deletion);
        return startNext(menu, RfidActivity.class);
    }

    /**
     * Each row's slot, nickname, code and type as shown.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            StringBuilder text = new StringBuilder();
            for (int id : new int[]{R.id.tv_rfid_id, R.id.tv_rfid_nickname, R.id.tv_rfid_code, R.id.tv_rfid_type}) {
                // Texts are joined with single spaces, so a nickname with its own space, such as
                // "Front card", reads as one run of words.
                text.append(text.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    @Test
    public void aRecreatedScreenListsTheCardsOnceAndTheOldOneHearsNoMore() {
        lock = lock(0);
        signIn("ann@example.com", "pw", "Ann");
        DoorlockSettingMenuActivity menu = openSettings(storeLock(lock, "123456"), lock);
        click(menu, R.id.layout_lock_config_rfid_card_app_id_deletion);
        RfidActivity screen = recreateNext(menu, RfidActivity.class);
        // Exactly three rows are expected, so a list filled by both the old screen and the new one
        // would fail with duplicates.
        assertEquals(Arrays.asList("1 Front card 10234567 Card", "2 Key tag 20987654 Tag", "3 Spare card 30555111 Card"),
                rows(screen.findViewById(R.id.rv_rfid_list)));
    }
}
