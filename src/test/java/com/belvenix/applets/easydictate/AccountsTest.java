/*
 * Drives the login screen under Robolectric against a local test server seeded with two accounts:
 * user 7, whose password is known, and a blocked one. Each test types into the screen's fields and
 * clicks its buttons. It then polls with waitUntil until the expected text shows, and checks what
 * the server received, which activity was started, and what the local database and preferences
 * hold. Before every test the account type M is stored, and the screen is built and given three
 * seconds of looper time.
 */
package com.belvenix.applets.easydictate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belvenix.applets.easydictate.activity.HomeActivity;
import com.belvenix.applets.easydictate.activity.MainActivity;
import com.belvenix.applets.easydictate.dao.MultiUserData;
import com.belvenix.applets.easydictate.sqlite.StoreAudioRecords;
import com.belvenix.applets.easydictate.utility.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Sign up, log in and the forgotten password, from the login screen. */
public class AccountsTest extends AppTestCase {

    private MainActivity activity;

    @Override
    protected String data() {
        // The first account shares its email with the second sign-up test, so that sign-up is
        // refused; the second account carries blocked true, which the blocked-account test relies
        // on.
        return "{\"accounts\":[{\"user_id\":\"7\",\"first_name\":\"Bo\",\"last_name\":\"Ray\",\"email\":\"bo@office.test\","
                + "\"password\":\"pw7\",\"signup_voice_type\":\"G\",\"company_id\":\"3\"},"
                + "{\"user_id\":\"8\",\"email\":\"cy@office.test\",\"password\":\"pw8\",\"blocked\":true}]}";
    }

    @Before
    public void openLogin() {
        // Stored before the activity is built, so the screen already finds an account type when it
        // is created.
        Utils.updateSharedPreference("type", "M");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moves the main looper three seconds ahead, so tasks that the screen posts with a delay
        // while starting have run before a test acts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private void type(int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
        field.requestFocus();
        // Also setting the shadow's current focus lets code that asks the activity for its focused
        // view, as Utils.hideKeyboard does, find this field.
        shadowOf(activity).setCurrentFocus(field);
    }

    private void logIn(String email, String password) {
        type(R.id.edt_Email, email);
        type(R.id.edt_pwd, password);
        activity.findViewById(R.id.btn_signin).performClick();
    }

    private String screen() {
        return texts(activity.getWindow().getDecorView());
    }

    private void signUp(int voiceType, String first, String last, String email, String password) {
        activity.findViewById(R.id.txt_newuser).performClick();
        // Runs the work the click posted, so the sign-up fields exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(voiceType).performClick();
        type(R.id.edt_FirstName, first);
        type(R.id.edt_LastName, last);
        type(R.id.edt_Email, email);
        type(R.id.edt_pwd, password);
        activity.findViewById(R.id.checkbox_Agree).performClick();
        activity.findViewById(R.id.btn_signup).performClick();
    }

    @Test
    public void signUpThenLogInOpensHomeAndStoresUser() {
        signUp(R.id.rd2, "Ann", "Lee", "ann@office.test", "secret1");
        waitUntil(() -> screen().contains("Account created"));
        // Choosing rd2 is what reaches the server as voice type G.
        assertEquals("G", server.last("RegisterUser").get("signup_voice_type"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        logIn("ann@office.test", "secret1");
        // A successful log-in finishes the login screen, so waiting on isFinishing waits for the
        // whole log-in round trip.
        waitUntil(activity::isFinishing);

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // getAlldata1 reads the users kept in the phone's own database, and the signed-up user
        // must be its first row.
        List<MultiUserData> users = new StoreAudioRecords(activity).getAlldata1();
        assertEquals("ann@office.test", users.get(0).getEmail());
        assertEquals(users.get(0).getUser_id(), Utils.getSharedPreferenceValue("userid"));
        assertEquals(1, Utils.getSharedPreferenceValueInt("AlreadyLogin"));
        // The phone keeps the password only as a salted hash.
        assertTrue(users.get(0).getPassword().contains(":"));
        // The stored password preference must not hold the typed text either.
        assertTrue(!Utils.getSharedPreferenceValue("password").contains("secret1"));
    }

    @Test
    public void signUpAnsweredAfterLeavingForLoginStillSaysSo() {
        signUp(R.id.rd2, "Ann", "Lee", "ann@office.test", "secret1");
        // The test leaves for the login form before the server answers; the answer must still be
        // shown, and the login fragment must stay resumed.
        activity.findViewById(R.id.txt_olduser).performClick();

        waitUntil(() -> screen().contains("Account created"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("login").isResumed());
    }

    @Test
    public void secondSignUpWithSameEmailIsRefused() {
        signUp(R.id.rd1, "Bo", "Ray", "bo@office.test", "other");

        waitUntil(() -> screen().contains("This email is already registered"));
        assertTrue(screen().contains("Account not created"));
    }

    @Test
    public void wrongPasswordShowsServerError() {
        logIn("bo@office.test", "nope");

        waitUntil(() -> screen().contains("Invalid email or password"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void emptyEmailIsRefusedBeforeAnyRequest() {
        logIn("", "pw7");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Email address should not be empty", ((EditText) activity.findViewById(R.id.edt_Email)).getError().toString());
        // The empty email is caught on the screen itself, so the server's received list stays
        // empty.
        assertTrue(server.received.isEmpty());
    }

    @Test
    public void blockedAccountShowsContactAdmin() {
        logIn("cy@office.test", "pw8");

        waitUntil(() -> screen().contains("Contact Admin"));
        assertTrue(screen().contains("Your account is blocked"));
    }

    @Test
    public void forgottenPasswordDialogSendsAndShowsAnswer() {
        activity.findViewById(R.id.iv_frgt_pwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText mail = dialog.findViewById(R.id.forgot_txt_mEmail);
        mail.setText("bo@office.test");
        dialog.findViewById(R.id.forgot_submit).performClick();

        waitUntil(() -> texts(dialog.getWindow().getDecorView()).contains("Password sent"));
        assertEquals("bo@office.test", server.last("ForgetPassword").get("email_id"));

        // The same dialog stays usable for a second request, this time for an email that no
        // account has.
        mail.setText("nobody@office.test");
        dialog.findViewById(R.id.forgot_submit).performClick();
        waitUntil(() -> texts(dialog.getWindow().getDecorView()).contains("No account with this email"));
    }
}
