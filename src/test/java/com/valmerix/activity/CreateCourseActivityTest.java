/*
 * Drives the course application screen under Robolectric against ApiServer. setUp pads the field
 * values with spaces to show that they are trimmed before being checked or sent, and apply clicks
 * and then waits for a given total of dialogs. One test sends two applications, first as a student
 * and then as a teacher. The other shows that a missing role or an invalid field stops the form.
 */
package com.valmerix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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
public class CreateCourseActivityTest {
    private ApiServer server;
    private CreateCourseActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer(0, Map.of("token-1", "secret1"));
        System.setProperty("valmerix.api.url", "http://localhost:" + server.port() + "/");
        activity = Robolectric.buildActivity(CreateCourseActivity.class).setup().get();
        activity.getSharedPreferences("user_cache", Context.MODE_PRIVATE).edit().putString("token", "token-1").commit();
        // The spaces around these values are expected to be trimmed from the fields the server
        // receives.
        activity.nameEditText.setText(" Ana Lima ");
        activity.contactNumberEditText.setText("9876543210 ");
        activity.emailEditText.setText(" ana@example.com");
        activity.titleEditText.setText("Math ");
        activity.qualificationsEditText.setText("BSc");
        activity.messageEditText.setText(" Hi");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("valmerix.api.url");
    }

    private void apply(int applications) throws InterruptedException {
        activity.findViewById(R.id.applyButton).performClick();
        // The count is the total of dialogs shown during the test, so the second application waits
        // for a second dialog instead of returning at once on the first; 500 rounds at 10 ms give
        // about 5 seconds.
        for (int i = 0; i < 500 && ShadowAlertDialog.getShownDialogs().size() < applications; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sendsTheApplicationToTheServer() throws Exception {
        activity.roleRadioGroup.check(R.id.rbStudent);
        apply(1);
        // Title and qualifications have no form field of their own. The message holds four lines:
        // Title: with the trimmed title, then the trimmed message, then the role label after a
        // space, then the qualifications.
        assertEquals(Map.of("UserName", "Ana Lima", "emailId", "ana@example.com", "contactNumber", "9876543210",
                "message", "Title: Math\nHi\n Student\nBSc"), server.applications().get(0));
        assertEquals("Your application has been sent", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        activity.roleRadioGroup.check(R.id.rbTeacher);
        apply(2);
        assertEquals("Title: Math\nHi\n Teacher\nBSc", server.applications().get(1).get("message"));
    }

    @Test
    public void invalidInputStopsTheApplication() {
        // Building the client with this base URL throws, so any request would fail the test.
        System.setProperty("valmerix.api.url", "no request may be sent");
        activity.findViewById(R.id.applyButton).performClick();
        assertEquals("Please select whether you a student or a teacher",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        activity.roleRadioGroup.check(R.id.rbStudent);
        activity.emailEditText.setText("ana@");
        activity.findViewById(R.id.applyButton).performClick();
        // The valid contact number carries no error while the email field shows its own.
        assertEquals("Please enter a valid email address", activity.emailEditText.getError().toString());
        assertNull(activity.contactNumberEditText.getError());

        activity.emailEditText.setText("ana@example.com");
        activity.messageEditText.setText("  ");
        activity.findViewById(R.id.applyButton).performClick();
        // A passing check clears the earlier error, because Validator sets it to null when the
        // field is valid. The two spaces trim to an empty message, which is therefore treated as
        // missing.
        assertNull(activity.emailEditText.getError());
        assertEquals("The message is required", activity.messageEditText.getError().toString());
    }
}
