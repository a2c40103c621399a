/*
 * Checks the lock history screen, its export page and the invoice HTML by feeding requests to lock
 * model 0 and reading back what the app sends and shows. Most tests call pairLock, add log entries
 * through lock.receive, and then open history from the settings menu. Results are read three ways:
 * list rows through rows, requests the screen sent through keys and types, and rendered HTML
 * through count. Tests that move the default time zone depend on restoreZone to reset both the JDK
 * zone and the Joda zone. Printing replaces PrintManager.print, so a print can be asked for
 * without a print service.
 */
package com.fendevo.smartplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.fendevo.smartplus.android.activity.doorlock.setting.DoorlockSettingMenuActivity;
import com.fendevo.smartplus.android.activity.doorlock.setting.history.HistoryActivity;
import com.fendevo.smartplus.android.activity.doorlock.setting.history.export.HistoryWebviewActivity;
import com.fendevo.smartplus.android.model.Doorlock;
import com.fendevo.smartplus.android.model.History;
import com.fendevo.smartplus.android.protocol.DoorlockProtocol;
import com.fendevo.smartplus.android.service.UserService;
import com.fendevo.smartplus.android.standin.StandInLock;
import com.fendevo.smartplus.android.util.PDFUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class HistoryTest extends AppCase {

    private StandInLock lock;
    private Doorlock doorlock;
    /**
     * JUnit builds a new instance for each test, so both zones are captured before that test can
     * change them.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final DateTimeZone jodaZone = DateTimeZone.getDefault();

    @After
    public void restoreZone() {
        // Both clocks are reset, because leaving one of them on the test's zone would shift the
        // dates that later tests see.
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(jodaZone);
    }

    @Test
    public void listsRecordsNewestFirstAndDeleteAllEmptiesTheList() {
        pairLock();
        // The nickname is registered before the open, so the open's record shows "Ann" instead of
        // "Guest".
        lock.receive(DoorlockProtocol.makeAppNickName("Ann"));
        lock.receive(clock(10, 9, 30, 0));
        lock.receive(DoorlockProtocol.makeOpen("123456"));
        HistoryActivity screen = history();

        // The request just before the first B7 must be a B9, which fixes the order in which the
        // screen asks.
        assertEquals("B9", types(lock).get(types(lock).indexOf("B7") - 1));
        // Keys run from 3 down to 0: the three records the model starts with plus the open,
        // requested newest first.
        assertEquals(Arrays.asList(3, 2, 1, 0), keys(0xB7));
        assertEquals(Arrays.asList(3, 2, 1, 0), keys(0xB8));
        RecyclerView list = screen.findViewById(R.id.rv_history_list);
        List<String> rows = rows(list);
        assertEquals("2026-03-10 09:30 Open Success 123456 Ann", rows.get(0));
        // substring(17) drops the 16-character date and time plus one space, so only the older
        // records' event, status, id and name are compared.
        assertEquals(Arrays.asList("Close Success 1234 Guest", "Open Failure 5555 Guest", "Open Success 1234 Guest"),
                Arrays.asList(rows.get(1).substring(17), rows.get(2).substring(17), rows.get(3).substring(17)));

        View delete = screen.findViewById(R.id.btn_history_delete);
        // With only four records, the delete-all button stays hidden.
        assertEquals(View.GONE, delete.getVisibility());
        click(delete);
        assertEquals(app.getString(R.string.del_history_popup_info), dialogText());
        answer(DialogAction.POSITIVE);
        // After confirming, the screen sends a C7, and both the model's log and the list end up
        // empty.
        assertNotNull(lastOfType(lock, 0xC7));
        assertEquals(0, lock.getLogSize());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void deleteAllShowsAboveEightThousandRecords() {
        pairLock();
        // The 8001 closes plus the three starting records take the log above 8000, which makes the
        // button show.
        for (int i = 0; i < 8001; i++) {
            lock.receive(DoorlockProtocol.makeClose());
        }
        assertEquals(View.VISIBLE, history().findViewById(R.id.btn_history_delete).getVisibility());
    }

    @Test
    public void dateFilterKeepsWholeDaysOfTheLockClockAndRefreshClearsIt() {
        // The lock keeps the phone's wall-clock time (makeRTC), here a phone east of UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Seoul"));
        pairLock();
        // The four opens sit one second either side of each edge of days 10 to 12: 23:59:59 on day
        // 9, midnight on day 10, 23:59:59 on day 12 and midnight on day 13.
        for (int[] time : new int[][]{{9, 23, 59, 59}, {10, 0, 0, 0}, {12, 23, 59, 59}, {13, 0, 0, 0}}) {
            lock.receive(clock(time[0], time[1], time[2], time[3]));
            lock.receive(DoorlockProtocol.makeOpen("123456"));
        }
        HistoryActivity screen = history();
        RecyclerView list = screen.findViewById(R.id.rv_history_list);

        pickDate(screen, R.id.tv_history_start, 10);
        // Picking only a start date filters nothing yet. All seven records remain: three starting
        // records plus four opens.
        assertEquals(7, list.getAdapter().getItemCount());
        pickDate(screen, R.id.tv_history_end, 12);
        assertEquals("2026-03-12", text(screen.findViewById(R.id.tv_history_end)));
        click(screen, R.id.tv_history_search);
        // After search, only the two opens inside days 10 to 12 remain, newest first. The nickname
        // is empty because none was registered, which leaves the trailing space.
        assertEquals(Arrays.asList("2026-03-12 23:59 Open Success 123456 ", "2026-03-10 00:00 Open Success 123456 "), rows(list));

        click(screen, R.id.tv_history_refresh);
        assertEquals(app.getString(R.string.start_date), text(screen.findViewById(R.id.tv_history_start)));
        assertEquals(app.getString(R.string.end_date), text(screen.findViewById(R.id.tv_history_end)));
        // Refresh puts the placeholder labels back and restores the full list of seven.
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void firstPageStopsAfterThirtyOneRecordsAndScrollingLoadsTheRestOnce() {
        pairLock();
        // The 40 closes plus three starting records make 43, with keys 42 down to 0.
        for (int i = 0; i < 40; i++) {
            lock.receive(DoorlockProtocol.makeClose());
        }
        RecyclerView list = history().findViewById(R.id.rv_history_list);
        // The first page stops at 31 of the 43 records.
        assertEquals(31, list.getAdapter().getItemCount());

        // Laying the list out first gives scrollBy a size to scroll within.
        row(list, 0);
        list.scrollBy(0, 100000);
        idle();

        List<Integer> all = new ArrayList<>();
        for (int key = 42; key >= 0; key--) {
            all.add(key);
        }
        // Each key from 42 down to 0 appears exactly once, so reaching the end fetched the
        // remaining records without asking for any record twice.
        assertEquals(all, keys(0xB7));
        assertEquals(43, list.getAdapter().getItemCount());
    }

    @Test
    @Config(shadows = Printing.class)
    public void exportShowsEveryRecordAndPrints() {
        pairLock();
        lock.receive(DoorlockProtocol.makeAppNickName("Ann"));
        lock.receive(DoorlockProtocol.makeOpen("123456"));
        HistoryActivity screen = history();
        click(screen, R.id.btn_history_export);
        HistoryWebviewActivity export = startNext(screen, HistoryWebviewActivity.class);

        WebView web = export.findViewById(R.id.wv_history_web);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/HTML/", page.baseUrl);
        // An empty record list still renders three rows, and each record adds one. Here the four
        // records give seven.
        assertEquals(3 + 4, count(page.data, "<tr>"));
        // The match includes the template's newline and eight-space indent between cells.
        assertTrue(page.data.contains("<td>123456</td>\n        <td>Ann</td>"));
        assertTrue(page.data.contains("<td>5555</td>\n        <td>Guest</td>\n        <td>Open</td>\n        <td>Failure</td>"));

        click(export, R.id.btn_history_web_print);
        // The job is named after the app name followed by " Document".
        assertEquals(Collections.singletonList(app.getString(R.string.app_name) + " Document"), Printing.jobs);
    }

    @Test
    public void invoiceFillsEveryPlaceholderEscapesTextAndNeedsAUser() {
        // The nickname contains HTML characters, so escaping of the user's own name is checked.
        signIn("ann@example.com", "pw", "<Ann & Co>");
        History history = new History();
        // Event "2" and status "0" render as Close and Success.
        history.setEvent("2");
        history.setStatus("0");
        history.setPinId("12<3");
        history.setNickName("Tom & \"Jerry\"");
        history.setTimestamp(new Date());

        String html = PDFUtil.renderInvoice(new ArrayList<>(Collections.singletonList(history)), app);
        // A leftover '#' would mean a placeholder was not filled. The HTML is the failure message.
        assertFalse(html, html.contains("#"));
        assertEquals(4, count(html, "<tr>"));
        assertTrue(html.contains("<td>&lt;Ann &amp; Co&gt;</td>"));
        assertTrue(html.contains("<td>12&lt;3</td>\n        <td>Tom &amp; &quot;Jerry&quot;</td>\n        <td>Close</td>\n        <td>Success</td>"));
        // With no records, the header rows are still rendered.
        assertEquals(3, count(PDFUtil.renderInvoice(new ArrayList<History>(), app), "<tr>"));

        UserService.clearUser();
        // With no current user, rendering gives back an empty string, even for an empty list.
        assertEquals("", PDFUtil.renderInvoice(new ArrayList<History>(), app));
    }

    /**
     * Robolectric has no print service: this keeps the names of the jobs asked for.
     */
    @Implements(PrintManager.class)
    public static class Printing {
        /**
         * The list is static, so a test can read it without holding the shadow instance.
         */
        static final List<String> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            jobs.add(name);
            // The caller receives null rather than a PrintJob.
            return null;
        }
    }

    private void pairLock() {
        lock = lock(0);
        signIn("ann@example.com", "pw", "Ann");
        doorlock = storeLock(lock, "123456");
    }

    /**
     * The history screen, reached from the settings menu of the paired lock.
     */
    private HistoryActivity history() {
        DoorlockSettingMenuActivity menu = openSettings(doorlock, lock);
        click(menu, R.id.layout_lock_config_history);
        return startNext(menu, HistoryActivity.class);
    }

    /**
     * A request that sets the lock's clock to a time in March 2026, as makeRTC lays it out.
     */
    private static byte[] clock(int day, int hour, int minute, int second) {
        // Only the first ten bytes are set. The other nine stay 0xFF. Byte 1 is 0xD2, which
        // types() reports as "D2".
        byte[] frame = new byte[19];
        Arrays.fill(frame, (byte) 0xFF);
        byte[] fields = {0x11, (byte) 0xD2, 0, 26, 3, (byte) day, (byte) hour, (byte) minute, (byte) second, 2};
        System.arraycopy(fields, 0, frame, 0, fields.length);
        return frame;
    }

    private static void pickDate(HistoryActivity screen, int field, int day) {
        click(screen, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so 2 is the same month that clock() writes as
        // 3.
        picker.updateDate(2026, 2, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * The 16-bit keys of the requests of a type the lock received.
     */
    private List<Integer> keys(int type) {
        List<Integer> keys = new ArrayList<>();
        for (byte[] frame : lock.getReceived()) {
            if ((frame[1] & 0xFF) == type) {
                // The key is big-endian in bytes 2 and 3. For example, 0x01 and 0x2C give 300.
                keys.add((frame[2] & 0xFF) << 8 | frame[3] & 0xFF);
            }
        }
        return keys;
    }

    /**
     * Each row as "date event status id nickname".
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            StringBuilder text = new StringBuilder(text(row.findViewById(R.id.tv_history_item_date)));
            for (int id : new int[]{R.id.tv_history_item_type, R.id.tv_history_item_status, R.id.tv_history_item_appid,
                    R.id.tv_history_item_nickname}) {
                // Each row's date is followed by four more fields, joined with single spaces. An
                // empty field still leaves its space.
                text.append(' ').append(text(row.findViewById(id)));
            }
            rows.add(text.toString());
        }
        return rows;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static int count(String text, String part) {
        // The limit of -1 keeps trailing empty pieces, so a match at the very end still counts.
        // The number of matches is the number of pieces minus one. part is read as a regex.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void recreatedHistoryAndExportScreensKeepTheirRecords() {
        pairLock();
        DoorlockSettingMenuActivity menu = openSettings(doorlock, lock);
        click(menu, R.id.layout_lock_config_history);
        // The history screen is recreated as soon as it starts, and it still lists the three
        // starting records.
        HistoryActivity screen = recreateNext(menu, HistoryActivity.class);
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rv_history_list)).getAdapter().getItemCount());
        click(screen, R.id.btn_history_export);
        HistoryWebviewActivity export = recreateNext(screen, HistoryWebviewActivity.class);
        // The export built from the recreated screen renders the same three records.
        assertEquals(3 + 3, count(shadowOf((WebView) export.findViewById(R.id.wv_history_web)).getLastLoadDataWithBaseURL().data, "<tr>"));
    }
}
