/*
 * Checks MainActivity's start routing by looking up fragments by tag (intro, splash, login), and
 * runs the splash's timed hand-off by idling the main looper. Stored preferences pick the path: a
 * first launch shows the intro, a stored type shows the splash then login, and AlreadyLogin 1
 * makes the splash start HomeActivity and finish. The remaining tests cover StoreAudioRecords
 * opening a version-2 database, default preference reads and Utils.getContainer's parsing.
 */
package com.belvenix.applets.easydictate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belvenix.applets.easydictate.activity.HomeActivity;
import com.belvenix.applets.easydictate.activity.MainActivity;
import com.belvenix.applets.easydictate.dao.MultiUserData;
import com.belvenix.applets.easydictate.dao.RecordData;
import com.belvenix.applets.easydictate.fragment.IntroFragment;
import com.belvenix.applets.easydictate.fragment.LoginFragment;
import com.belvenix.applets.easydictate.fragment.SplashFragment;
import com.belvenix.applets.easydictate.sqlite.StoreAudioRecords;
import com.belvenix.applets.easydictate.utility.TomCatCrashedException;
import com.belvenix.applets.easydictate.utility.Utils;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The app's start: intro on a first launch, splash then login or home later. */
public class StartTest extends AppTestCase {

    /**
     * 3 s of main-looper time, enough in these tests for the splash to hand over to the next
     * screen.
     */
    private static void pastSplash() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void firstLaunchShowsIntroWhosePagesLeadToLogin() {
        // The intro, recreated as on a rotation, still turns its pages.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        // The intro must still be found under its tag after recreate.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("intro") instanceof IntroFragment);

        // Choosing medical stores type M and turns the pager to page 2, which clickLogin asserts
        // before tapping login.
        activity.findViewById(R.id.img_medical).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickLogin(activity);

        assertEquals("M", Utils.getSharedPreferenceValue("type"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("login") instanceof LoginFragment);
    }

    /**
     * Fails unless the pager sits on its last page, index 2. It taps ll_login on that page and
     * idles so the login fragment is attached.
     */
    private static void clickLogin(MainActivity activity) {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        pager.getChildAt(2).findViewById(R.id.ll_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void laterLaunchShowsSplashThenLogin() {
        // Any stored type skips the intro; G is used here.
        Utils.updateSharedPreference("type", "G");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("splash") instanceof SplashFragment);

        pastSplash();

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("login") instanceof LoginFragment);
    }

    @Test
    public void signedInSplashOpensHome() {
        Utils.updateSharedPreference("AlreadyLogin", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A rotation within the splash's time leaves one splash, whose own time runs anew.
        MainActivity activity = controller.recreate().get();

        pastSplash();

        // HomeActivity must be the next started activity, and MainActivity must be finishing.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void databaseOfVersionTwoIsUpgradedForRecordsAndUsers() {
        android.database.sqlite.SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("easyDictate.db", 0, null);
        // The hand-made table has no column for an appointment id or a TAT. The test passes only
        // if StoreAudioRecords, opened on this version-2 file, can store a take with appointment
        // 101 and TAT 24 and read it back through getRecord("101"). It must also store and read
        // back a MultiUserData row.
        old.execSQL("create table recordaudiodata (id integer primary key, phyId text, recordDataTitle text, recordData text, uploadStatus text, deleteStatus text, templateName text,templateId text, patientId text, dateService text, created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
        old.setVersion(2);
        old.close();
        StoreAudioRecords records = new StoreAudioRecords(RuntimeEnvironment.getApplication());
        RecordData take = new RecordData();
        take.setRecordData("take.m4a");
        take.setDeleteStatus("0");
        take.setAppointmentid("101");
        take.setTat("24");
        records.insertContact1(take);
        MultiUserData user = new MultiUserData();
        user.setUser_id("7");
        records.insertContact(user);

        assertEquals("take.m4a", records.getRecord("101").getRecordData());
        assertEquals("7", records.getAlldata1().get(0).getUser_id());
    }

    @Test
    public void missingPreferencesReadAsNullAndZero() {
        assertNull(Utils.getSharedPreferenceValue("userid"));
        assertEquals(0, Utils.getSharedPreferenceValueInt("AlreadyLogin"));
    }

    @Test
    public void containerKeepsDataOrErrorAndRefusesNeither() throws Exception {
        assertEquals("1", Utils.getContainer("{\"return_data\":{\"t\":\"1\"}}").getReturn_data().getT());
        assertEquals("bad", Utils.getContainer("{\"error\":\"bad\",\"user_status\":\"0\"}").getError());
        try {
            Utils.getContainer("{}");
            throw new AssertionError("neither was accepted");
        } catch (TomCatCrashedException expected) {
            // neither data nor an error
        }
        try {
            Utils.getContainer("<html>");
            throw new AssertionError("not JSON was accepted");
        } catch (JSONException expected) {
            // not JSON
        }
    }
}
