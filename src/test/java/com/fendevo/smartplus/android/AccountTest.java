/*
 * Drives the account screens through Robolectric against the Realm store and UserService. It
 * covers which screen the splash opens, the entrance's join link and double-back close, sign-up
 * field checks and storage, and log-in by e-mail and password. Navigation is read from the next
 * started intent, messages from the latest toast or dialog text, and storage from Realm directly.
 * Timed steps are advanced with idleFor, except the back-press check, which needs the real clock.
 */
package com.fendevo.smartplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendevo.smartplus.android.activity.auth.AuthActivity;
import com.fendevo.smartplus.android.activity.auth.JoinActivity;
import com.fendevo.smartplus.android.activity.auth.LoginActivity;
import com.fendevo.smartplus.android.activity.intro.IntroActivity;
import com.fendevo.smartplus.android.activity.main.MainActivity;
import com.fendevo.smartplus.android.model.User;
import com.fendevo.smartplus.android.service.UserService;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * J1-J4: the splash, the entrance, sign-up and log-in.
 */
public class AccountTest extends AppCase {

    /**
     * No stored user opens the entrance, and a signed-in user opens main. A user who is stored but
     * no longer current opens log-in.
     */
    @Test
    public void splashRoutesByStoredAndCurrentUser() {
        assertEquals(AuthActivity.class.getName(), splashTarget());
        signIn("ann@example.com", "pw", "Ann");
        assertEquals(MainActivity.class.getName(), splashTarget());
        UserService.clearUser();
        assertEquals(LoginActivity.class.getName(), splashTarget());
    }

    @Test
    public void splashLeftWithinTheDelayOpensNothing() {
        // setup runs create, start and resume, so the splash delay is already pending.
        ActivityController<IntroActivity> splash = Robolectric.buildActivity(IntroActivity.class).setup();
        splash.get().onBackPressed();
        // Leaving before the delay ends must drop the pending start.
        splash.pause().stop().destroy();
        idleFor(1000);
        // A full second later, past the normal delay, still no screen has been opened.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void entranceJoinInOpensSignUp() {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        click(auth, R.id.text_entrance_join_in);
        assertEquals(JoinActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void entranceClosesOnlyOnSecondBackWithinTwoSeconds() throws InterruptedException {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // The first press only shows the toast and keeps the activity open.
        auth.onBackPressed();
        assertEquals(app.getString(R.string.back_press_close), ShadowToast.getTextOfLatestToast());
        assertFalse(auth.isFinishing());
        // BackPressCloseHandler reads System.currentTimeMillis, which Robolectric's clock does
        // not move in app code.
        Thread.sleep(2100);
        // This press comes more than INTERVAL after the first, so it counts as a new first press
        // and only shows the toast again.
        auth.onBackPressed();
        assertFalse(auth.isFinishing());
        // This press falls within two seconds of the previous one, so it finishes the activity.
        auth.onBackPressed();
        assertTrue(auth.isFinishing());
    }

    /**
     * A complete, matching form stores the user with its password and makes it current with all
     * its names. Sign-up then opens main and closes itself.
     */
    @Test
    public void signUpStoresUserMakesItCurrentAndOpensMain() {
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class).setup().get();
        // Each field id pairs with the value at the same index.
        int[] fields = {R.id.edit_join_email, R.id.edit_join_password, R.id.edit_join_verify_password,
                R.id.edit_join_first_name, R.id.edit_join_last_name, R.id.edit_join_nick_name};
        String[] values = {"ann@example.com", "pw", "pw", "Ann", "Lee", "Annie"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) join.findViewById(fields[i])).setText(values[i]);
        }
        click(join, R.id.text_join_register);

        // Querying by both e-mail and password shows that the password was stored as typed.
        User stored = Realm.getDefaultInstance().where(User.class).equalTo("email", "ann@example.com")
                .equalTo("password", "pw").findFirst();
        assertEquals("Annie", stored.getNickName());
        User current = UserService.getUser();
        assertEquals("ann@example.com", current.getEmail());
        assertEquals("Ann", current.getFirstName());
        assertEquals("Lee", current.getLastName());
        assertEquals("Annie", current.getNickName());
        assertEquals(MainActivity.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());
        // Sign-up finishes after starting main, so it does not stay behind it.
        assertTrue(join.isFinishing());
    }

    /**
     * Validation stops at the first problem, checking e-mail, password, confirmation, first name,
     * last name and nickname in that order. Only after all of them are filled does it compare the
     * two passwords.
     */
    @Test
    public void signUpChecksFieldsInOrderAndStoresNothing() {
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class).setup().get();
        int[] fields = {R.id.edit_join_email, R.id.edit_join_password, R.id.edit_join_verify_password,
                R.id.edit_join_first_name, R.id.edit_join_last_name};
        String[] values = {"ann@example.com", "pw", "pw", "Ann", "Lee"};
        // These are offset by one from fields: filling the last name leaves the nickname message.
        String[] messages = {empty(R.string.password), empty(R.string.confirmPassword),
                empty(R.string.firstName), empty(R.string.lastName), empty(R.string.nickName)};

        // With everything empty, the e-mail check reports first.
        click(join, R.id.text_join_register);
        assertEquals(empty(R.string.email), dialogText());
        ((EditText) join.findViewById(R.id.edit_join_email)).setText("ann@");
        // "ann@" is not empty but fails the address pattern, which has its own message.
        click(join, R.id.text_join_register);
        assertEquals(app.getString(R.string.email_validate), dialogText());
        // Each field filled in turn; the check of the next one speaks while those after it are
        // still empty.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) join.findViewById(fields[i])).setText(values[i]);
            click(join, R.id.text_join_register);
            assertEquals(messages[i], dialogText());
        }
        ((EditText) join.findViewById(R.id.edit_join_nick_name)).setText("Annie");
        ((EditText) join.findViewById(R.id.edit_join_verify_password)).setText("px");
        // Every field is filled now, so only the differing confirmation remains and the mismatch
        // message shows.
        click(join, R.id.text_join_register);
        assertEquals(app.getString(R.string.password_mismatch), dialogText());
        // No failed attempt stored a user, set a current user or left the form.
        assertEquals(0, Realm.getDefaultInstance().where(User.class).count());
        assertNull(UserService.getUser());
        assertNull(shadowOf(join).getNextStartedActivity());
    }

    /**
     * Neither an unknown e-mail nor a wrong password for a known e-mail logs in.
     */
    @Test
    public void logInFailsOnWrongEmailOrPassword() {
        signIn("ann@example.com", "pw", "Annie");
        UserService.clearUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[][] tries = {{"bob@example.com", "pw"}, {"ann@example.com", "px"}};
        for (String[] attempt : tries) {
            // The reset makes each attempt show its own toast. Otherwise the same text left over
            // from the first attempt would pass.
            ShadowToast.reset();
            logIn(login, attempt[0], attempt[1]);
            assertEquals(app.getString(R.string.loginFailed), ShadowToast.getTextOfLatestToast());
            assertNull(UserService.getUser());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    /**
     * The stored user, with the nickname given to signIn, becomes current after log-in, and log-in
     * closes after opening main.
     */
    @Test
    public void logInMakesStoredUserCurrentAndOpensMain() {
        signIn("ann@example.com", "pw", "Annie");
        UserService.clearUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "ann@example.com", "pw");

        User current = UserService.getUser();
        assertEquals("ann@example.com", current.getEmail());
        assertEquals("Annie", current.getNickName());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordShowsTooltip() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_password_forgot);
        // The tooltip shows after a short delay that ends within 300 ms.
        idleFor(300);
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertEquals(app.getString(R.string.forgotPasswordTip), ((TextView) tip.getContentView()).getText().toString());
    }

    /**
     * Returns the class the splash opens and checks the timing: nothing by 900 ms, then a start by
     * 1000 ms, with the splash finishing.
     */
    private String splashTarget() {
        Activity splash = Robolectric.buildActivity(IntroActivity.class).setup().get();
        idleFor(900);
        // Null here means the delay is longer than 900 ms.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // 100 ms more brings the total to 1000 ms, by which time the start has happened.
        idleFor(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        return next.getComponent().getClassName();
    }

    /**
     * Builds the empty-field message with the field's label filled in, the same text the form
     * shows.
     */
    private String empty(int field) {
        return app.getString(R.string.empty_validate, app.getString(field));
    }

    /**
     * Fills the two log-in fields and presses the log-in button, leaving the result checks to the
     * caller.
     */
    private static void logIn(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        click(login, R.id.text_login_login);
    }
}
