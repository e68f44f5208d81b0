/*
 * Drives the change password screen under Robolectric against an ApiServer that knows one token
 * and its password. Each test points the API URL at that server, stores the token where
 * UserCacheManager reads it, fills the three fields, clicks and reads the dialog that follows. The
 * cases are a change the server accepts, one it refuses, a stopped server, and local checks that
 * stop the form before any request is made.
 */
package com.valmerix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.valmerix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    private ApiServer server;
    private ChangePasswordActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer(0, Map.of("token-1", "secret1"));
        System.setProperty("valmerix.api.url", "http://localhost:" + server.port() + "/");
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // commit writes synchronously, so the token is already stored before any click sends it.
        activity.getSharedPreferences("user_cache", Context.MODE_PRIVATE).edit().putString("token", "token-1").commit();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("valmerix.api.url");
    }

    private String submit(String oldPassword, String newPassword, String confirmPassword) {
        activity.oldPasswordEditText.setText(oldPassword);
        activity.newPasswordEditText.setText(newPassword);
        activity.confirmPasswordEditText.setText(confirmPassword);
        activity.findViewById(R.id.changePasswordButton).performClick();
        // Runs what the click posted to the main looper, so a local check's dialog is already
        // shown by the time submit reads the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private String answer() throws InterruptedException {
        // The call runs off the main thread and its callback is posted to the main looper, so this
        // idles the looper up to 500 times at 10 ms, about 5 seconds in all.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void changesThePasswordOnTheServer() throws Exception {
        submit("secret1", "newSecret", "newSecret");
        assertEquals("Your password has been changed", answer());
        assertEquals("newSecret", server.password("token-1"));
    }

    @Test
    public void wrongOldPasswordShowsTheServersRefusal() throws Exception {
        submit("secret2", "newSecret", "newSecret");
        assertEquals("The old password is incorrect", answer());
        // The server still holds secret1, which shows that the refusal came from the server and
        // not from a local check.
        assertEquals("secret1", server.password("token-1"));
    }

    @Test
    public void unreachableServerShowsItsOwnDialog() throws Exception {
        // With the server stopped the connection fails, so ApiAnswerCallback.onFailure shows
        // request_failed.
        server.stop();
        submit("secret1", "newSecret", "newSecret");
        assertEquals(activity.getString(R.string.request_failed), answer());
    }

    @Test
    public void eachFailedCheckShowsItsDialogAndSendsNothing() {
        // Building the client with this base URL throws, so any request would fail the test.
        System.setProperty("valmerix.api.url", "no request may be sent");
        assertEquals(activity.getString(R.string.please_enter_old_password), submit("", "newSecret", "newSecret"));
        assertEquals(activity.getString(R.string.please_enter_new_password), submit("secret1", "", "newSecret"));
        // A 5-character password is rejected, so 6 characters is the shortest one accepted.
        assertEquals(activity.getString(R.string.must_be_greater_than_5_character), submit("secret1", "short", "short"));
        assertEquals(activity.getString(R.string.please_re_enter_new_password), submit("secret1", "newSecret", ""));
        assertEquals(activity.getString(R.string.must_be_greater_than_5_character), submit("secret1", "newSecret", "newSe"));
        assertEquals(activity.getString(R.string.password_mismatch), submit("secret1", "newSecret", "newSecreT"));
        // Each submit shows exactly one dialog: a form with several faults stops at its first
        // failed check.
        assertEquals(6, ShadowAlertDialog.getShownDialogs().size());
    }
}
