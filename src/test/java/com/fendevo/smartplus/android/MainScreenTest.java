/*
 * Robolectric tests for the main lock list, its navigation drawer and the screens it opens: user
 * settings, profile edit, the guide PDF and the version page, plus the shared typeface loader.
 * Each test signs a user in through the AppCase helpers and stores locks where needed. It then
 * builds activities through their full lifecycle and drives them with clicks and dialog answers.
 * The private helpers build and settle MainActivity, lay out the window so RecyclerView rows
 * exist, and read a row's door name or status icon resource.
 */
package com.fendevo.smartplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.fendevo.smartplus.android.activity.auth.LoginActivity;
import com.fendevo.smartplus.android.activity.doorlock.connect.DoorlockConnectActivity;
import com.fendevo.smartplus.android.activity.main.MainActivity;
import com.fendevo.smartplus.android.activity.setting.NoteActivity;
import com.fendevo.smartplus.android.activity.setting.UserSettingActivity;
import com.fendevo.smartplus.android.activity.setting.UserSettingChangeActivity;
import com.fendevo.smartplus.android.activity.setting.VersionActivity;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.model.Doorlock;
import com.fendevo.smartplus.android.model.User;
import com.fendevo.smartplus.android.service.UserService;
import com.fendevo.smartplus.android.util.TypeUtil;
import com.github.barteksc.pdfviewer.PDFView;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J5-J10 and J27: the lock list, the drawer, the user's settings and profile, the guide, the
 * version screen and the shared typefaces.
 */
public class MainScreenTest extends AppCase {

    @Test
    public void emptyListShowsEmptyView() {
        signIn("ann@example.com", "pw", "Annie");
        MainActivity main = main();
        // With no lock stored, the empty layout shows and the list layout is gone, while the
        // drawer header already shows the nickname given at sign-in.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_content_no_door_locks).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_content_list_door_locks).getVisibility());
        assertEquals("Annie", headerNickName(main));
    }

    @Test
    public void scanMarksFoundLocksAndSortsThemFirst() {
        signIn("ann@example.com", "pw", "Annie");
        Doorlock away = storeLock(lock(1), "654321");
        // The second lock's unique id and name are changed after storing it; the checks below
        // expect it to keep status 0 and sort after the found lock, even though it was stored
        // first.
        away.setUniqueId("999999");
        away.setName("Back door");
        Doorlock found = storeLock(lock(0), "123456");
        MainActivity main = main();

        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_content_list_door_locks).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_content_no_door_locks).getVisibility());
        // A found lock ends at status 2 and an unfound one stays at 0, and each status gets its
        // own mipmap icon in its row.
        assertEquals(2, found.getStatus());
        assertEquals(0, away.getStatus());
        RecyclerView list = rows(main, R.id.list_door_locks);
        assertEquals("Front door", doorName(list, 0));
        assertEquals("Back door", doorName(list, 1));
        assertEquals(R.mipmap.app_four_register_lock_icon, statusIcon(list, 0));
        assertEquals(R.mipmap.app_four_register_stay_icon, statusIcon(list, 1));

        // Tapping the unfound row starts nothing; only the found row opens the connect screen,
        // passing the stored lock id and lock(0)'s MAC address as extras.
        click(list.getChildAt(1).findViewById(R.id.ll_doorlock_item));
        assertNull(shadowOf(main).getNextStartedActivity());
        click(list.getChildAt(0).findViewById(R.id.ll_doorlock_item));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DoorlockConnectActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(found.getId(), intent.getLongExtra(Const.INTENT_DOORLOCK_KEY, -1));
        assertEquals(lock(0).getMacAddress(), intent.getStringExtra("EXTRA_MAC_ADDRESS"));
    }

    @Test
    public void refreshScansAgain() {
        signIn("ann@example.com", "pw", "Annie");
        Doorlock found = storeLock(lock(0), "123456");
        MainActivity main = main();
        // Writes to a Realm object need an open transaction; resetting the status to 0 makes the
        // refresh button's scan the only thing that can bring it back to 2.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        found.setStatus(0);
        realm.commitTransaction();

        click(main, R.id.btn_main_refresh);
        assertEquals(2, found.getStatus());
    }

    @Test
    public void scanWaitsForTheLocationPermission() {
        // With fine location denied before the activity starts, the scan does not mark the lock,
        // so its status stays 0.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signIn("ann@example.com", "pw", "Annie");
        Doorlock found = storeLock(lock(0), "123456");
        main();
        assertEquals(0, found.getStatus());
    }

    @Test
    public void navigationMenuOpensEachScreen() {
        signIn("ann@example.com", "pw", "Annie");
        MainActivity main = main();
        RecyclerView menu = rows(main, R.id.rv_doorlock_menu_list);
        // Menu rows 0, 1 and 2 must open these screens in this order; each started intent is taken
        // off the queue, so each check sees only its own click's intent.
        Class<?>[] screens = {UserSettingActivity.class, NoteActivity.class, VersionActivity.class};
        for (int i = 0; i < screens.length; i++) {
            click(menu.getChildAt(i).findViewById(R.id.btn_menu_list_item));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutAsksFirst() {
        signIn("ann@example.com", "pw", "Annie");
        MainActivity main = main();
        // The first pass answers the confirm dialog negatively and both user and screen remain;
        // the second answers positively, which clears the user, starts login and finishes the main
        // screen.
        click(main, R.id.tv_doorlock_logout);
        assertEquals(app.getString(R.string.logoutConfirm), dialogText());
        answer(DialogAction.NEGATIVE);
        assertNotNull(UserService.getUser());
        assertFalse(main.isFinishing());

        click(main, R.id.tv_doorlock_logout);
        answer(DialogAction.POSITIVE);
        assertNull(UserService.getUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void userSettingSwitchesShowAndStoreFlags() {
        User user = signIn("ann@example.com", "pw", "Annie");
        // Sound is turned on and the service is given a User built from the signed-in one, so the
        // settings screen opens with sound checked and access unchecked; one click on each switch
        // flips both stored flags.
        user.setSound(true);
        UserService.setUser(new User(user));
        UserSettingActivity screen = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        Switch sound = screen.findViewById(R.id.switch_user_setting_sound_vib);
        Switch access = screen.findViewById(R.id.switch_user_setting_access_opt);
        assertTrue(sound.isChecked());
        assertFalse(access.isChecked());

        click(sound);
        click(access);
        assertFalse(UserService.getUser().isSound());
        assertTrue(UserService.getUser().isAccess());
    }

    @Test
    public void editProfileSavesNamesAndUpdatesMainHeader() {
        User stored = signIn("ann@example.com", "pw", "Annie");
        MainActivity main = main();
        // The main screen is started first so its drawer header can be checked after the save;
        // both the service's user and the object signIn returned must hold the new names.
        UserSettingChangeActivity edit = Robolectric.buildActivity(UserSettingChangeActivity.class).setup().get();
        assertEquals("Annie", ((EditText) edit.findViewById(R.id.edit_user_setting_change_nick_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_user_setting_change_first_name)).setText("Jo");
        ((EditText) edit.findViewById(R.id.edit_user_setting_change_last_name)).setText("Kim");
        ((EditText) edit.findViewById(R.id.edit_user_setting_change_nick_name)).setText("Jojo");
        click(edit, R.id.text_user_setting_change_save);

        User current = UserService.getUser();
        // Joining the three names with spaces lets one assertion cover all fields, for example "Jo
        // Kim Jojo".
        assertEquals("Jo Kim Jojo", current.getFirstName() + " " + current.getLastName() + " " + current.getNickName());
        assertEquals("Jo Kim Jojo", stored.getFirstName() + " " + stored.getLastName() + " " + stored.getNickName());
        assertEquals("Jojo", headerNickName(main));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void userGuideLoadsBundledPdf() {
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class).setup().get();
        // The bundled guide must load into the viewer as a single-page PDF.
        assertEquals(1, ((PDFView) note.findViewById(R.id.note_pdf_viewer)).getPageCount());
    }

    @Test
    public void versionScreenShowsVersionOpensStoreAndGoesBack() {
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        // The screen must show "1.0", send a view intent to the store page for the app's package,
        // and finish on its back button.
        assertEquals("1.0", ((TextView) version.findViewById(R.id.text_version_info)).getText().toString());
        click(version, R.id.text_version_update);
        Intent intent = shadowOf(version).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=com.fendevo.smartplus.android"), intent.getData());
        click(version, R.id.btn_version_back);
        assertTrue(version.isFinishing());
    }

    @Test
    public void typeUtilLoadsFiveTypefaces() {
        // TypeUtil is one shared instance; after init with the application, all five typeface
        // getters must return non-null.
        TypeUtil types = TypeUtil.getInstance();
        types.init(app);
        assertNotNull(types.getTypeFaceLight());
        assertNotNull(types.getTypeFaceDemiLight());
        assertNotNull(types.getTypeFaceRegular());
        assertNotNull(types.getTypeFaceBold());
        assertNotNull(types.getTypeFaceMedium());
    }

    private static MainActivity main() {
        // Builds MainActivity through its full lifecycle, then idle() runs the pending work, so
        // callers see the list and lock statuses it settles on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static String headerNickName(MainActivity main) {
        // The nickname sits in the first header view of the navigation drawer.
        NavigationView nav = main.findViewById(R.id.nav_view_door_locks);
        return ((TextView) nav.getHeaderView(0).findViewById(R.id.nav_header_nick_name)).getText().toString();
    }

    /**
     * The recycler view with the window laid out, so that it has its rows as children.
     */
    private static RecyclerView rows(Activity activity, int id) {
        View root = activity.getWindow().getDecorView();
        // Exact 480 by 800 specs give the window a fixed size; without measure and layout the
        // RecyclerView has no child rows, and getChildAt returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return activity.findViewById(id);
    }

    private static String doorName(RecyclerView list, int row) {
        // The row index is a child position among the laid-out rows.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_doorlock_item_door)).getText().toString();
    }

    private static int statusIcon(RecyclerView list, int row) {
        ImageView icon = list.getChildAt(row).findViewById(R.id.iv_doorlock_item_status_icon);
        // Robolectric's drawable shadow reports the resource id the drawable was created from, so
        // a row's icon can be compared with mipmap ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
