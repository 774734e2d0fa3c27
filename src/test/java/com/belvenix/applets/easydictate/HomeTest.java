/*
 * Drives the home screen under Robolectric and checks its side jobs. Each test builds HomeActivity
 * or a related activity, service or receiver, then acts through views, drawer items and dialogs.
 * It then checks shared preferences, the local store, the requests kept by the test server,
 * scheduled alarms or posted notifications. The @Before step stores one local account and marks it
 * signed in, so every test starts as user 7 with voice type M. The helpers idle the main looper
 * after they act, so posted work has run before the next lookup; steps that go over the network
 * wait with waitUntil instead.
 */
package com.belvenix.applets.easydictate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belvenix.applets.easydictate.activity.HomeActivity;
import com.belvenix.applets.easydictate.activity.MainActivity;
import com.belvenix.applets.easydictate.activity.ProfileActivity;
import com.belvenix.applets.easydictate.activity.SettingsActivity;
import com.belvenix.applets.easydictate.dao.MultiUserData;
import com.belvenix.applets.easydictate.dao.RecordData;
import com.belvenix.applets.easydictate.fcm.MyFirebaseMessagingService;
import com.belvenix.applets.easydictate.fragment.AudioRecordFragment;
import com.belvenix.applets.easydictate.helper.AlarmReceiver;
import com.belvenix.applets.easydictate.sqlite.StoreAudioRecords;
import com.belvenix.applets.easydictate.utility.Utils;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home screen and the jobs that hang on it. */
public class HomeTest extends AppTestCase {

    /**
     * The Robolectric application, used to open the local store and to fetch system services.
     */
    private Context context;
    /**
     * Set only by openHome; tests that build another activity leave it null.
     */
    private HomeActivity home;

    /**
     * Account fixture handed to the base class. User 7 matches the account signIn stores locally,
     * and user 9's email and password are the ones addSecondUserThenSwitchBackWithPin types into
     * the login dialog.
     */
    @Override
    protected String data() {
        return "{\"accounts\":[{\"user_id\":\"7\",\"first_name\":\"Bo\",\"last_name\":\"Ray\",\"email\":\"bo@office.test\","
                + "\"password\":\"pw7\",\"ipin\":\"1111\",\"signup_voice_type\":\"M\"},"
                + "{\"user_id\":\"9\",\"first_name\":\"Di\",\"last_name\":\"Fox\",\"email\":\"di@office.test\","
                + "\"password\":\"pw9\",\"ipin\":\"2222\",\"signup_voice_type\":\"M\"}]}";
    }

    @Before
    public void signIn() {
        // User 7 is written to the local store with PIN 1111 before signedIn runs, so the
        // multi-user list and the PIN check find a row. The phone and first name go into
        // preferences as well, because later tests expect 555 in the profile phone field and
        // expect the first name to come back after switching users.
        context = RuntimeEnvironment.getApplication();
        MultiUserData user = new MultiUserData();
        user.setUser_id("7");
        user.setFirst_name("Bo");
        user.setLast_name("Ray");
        user.setIpin("1111");
        user.setPhone("555");
        new StoreAudioRecords(context).insertContact(user);
        signedIn("M");
        Utils.updateSharedPreference("Phone", "555");
        Utils.updateSharedPreference("FName", "Bo");
    }

    private void openHome() {
        // setup() takes the activity through create, start and resume; the idle that follows runs
        // posted fragment transactions, so tag lookups find the fragments.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openDrawerItem(int id) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Calls the selection callback directly instead of opening the drawer, then idles so the
        // chosen screen or activity start has happened.
        home.onNavigationItemSelected(nav.getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeOpensWithDrawerAndRecordScreen() {
        openHome();

        // On this first open the record fragment is tagged "home", and the tutorial fragment is
        // added next to it.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("home") instanceof AudioRecordFragment);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("HomeTutorial"));
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Counts every drawer entry, so adding or removing a menu item breaks this check.
        assertEquals(9, nav.getMenu().size());
        // The multi-user list shows each name as last name, comma, first name.
        assertTrue(texts(home.findViewById(R.id.recycler_multiuser)).contains("Ray, Bo"));
    }

    private void clickRow(int position) {
        RecyclerView users = home.findViewById(R.id.recycler_multiuser);
        // RecyclerView creates view holders only during layout, so without this measure and layout
        // findViewHolderForAdapterPosition would return null.
        users.measure(0, 0);
        users.layout(0, 0, 600, 600);
        // Tapping a name opens a confirmation dialog. Its positive button leads to the PIN dialog
        // that enterPin then fills.
        users.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_user1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void enterPin(String pin) {
        // Relies on clickRow having just opened the PIN dialog, which is the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_pin)).setText(pin);
        dialog.findViewById(R.id.btn_pin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addSecondUserThenSwitchBackWithPin() {
        openHome();
        // Opens the login dialog for adding another account.
        home.findViewById(R.id.add_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.edt_Email)).setText("di@office.test");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("pw9");
        login.findViewById(R.id.btn_signin).performClick();
        // Sign-in finishes off the main thread, so the test polls until the store holds both
        // users. It then idles so the UI callbacks run before the active user id is read.
        waitUntil(() -> new StoreAudioRecords(context).getAlldata1().size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9", Utils.getSharedPreferenceValue("userid"));

        // Row 0 holds user 7, the account stored first; the newly added user 9 is now the active
        // one.
        clickRow(0);
        enterPin("0000");
        // A wrong PIN keeps the same dialog open with an error on the field and leaves user 9
        // active, so the next enterPin reuses it.
        assertEquals("Wrong PIN", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_pin)).getError().toString());
        assertEquals("9", Utils.getSharedPreferenceValue("userid"));

        enterPin("1111");
        assertEquals("7", Utils.getSharedPreferenceValue("userid"));
        assertEquals("Bo", Utils.getSharedPreferenceValue("FName"));
    }

    @Test
    public void profileIsSavedAndPasswordChanged() {
        openHome();
        openDrawerItem(R.id.nav_profile);
        // The profile item only starts ProfileActivity, so the test builds that activity from the
        // started intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, started).setup().get();
        assertEquals("555", ((EditText) profile.findViewById(R.id.edt_profile_phone)).getText().toString());

        ((EditText) profile.findViewById(R.id.edt_profile_phone)).setText("777");
        profile.findViewById(R.id.btn_profile_save).performClick();
        waitUntil(() -> "777".equals(Utils.getSharedPreferenceValue("Phone")));
        // Saving writes the phone to three places: preferences, the single stored user, and the
        // UpdateUser request.
        assertEquals("777", new StoreAudioRecords(context).getAlldata1().get(0).getPhone());
        assertEquals("777", server.last("UpdateUser").get("phone"));
        // The saved message runs its course, so the next one is shown at once.
        advance(java.time.Duration.ofSeconds(4));

        ((EditText) profile.findViewById(R.id.edt_old_pwd)).setText("wrong");
        ((EditText) profile.findViewById(R.id.edt_new_pwd)).setText("pw7b");
        profile.findViewById(R.id.btn_change_pwd).performClick();
        // A wrong old password leaves the fields in place and shows this text somewhere in the
        // window.
        waitUntil(() -> texts(profile.getWindow().getDecorView()).contains("The old password is wrong"));

        ((EditText) profile.findViewById(R.id.edt_old_pwd)).setText("pw7");
        profile.findViewById(R.id.btn_change_pwd).performClick();
        // A successful change clears the old-password field, which is the signal the test waits
        // for.
        waitUntil(() -> ((EditText) profile.findViewById(R.id.edt_old_pwd)).getText().length() == 0);
        // The stored password holds a colon and not the new plain text; the plain value appears
        // only in the ChangePass request.
        assertTrue(Utils.getSharedPreferenceValue("password").contains(":"));
        assertFalse(Utils.getSharedPreferenceValue("password").contains("pw7b"));
        assertEquals("pw7b", server.last("ChangePass").get("new_password"));
    }

    @Test
    public void settingsTurnTheReminderOn() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // This settings screen uses the framework fragment manager, with its fragment placed in
        // android.R.id.content.
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                settings.getFragmentManager().findFragmentById(android.R.id.content);

        ((SwitchPreference) fragment.findPreference("notification")).setChecked(true);

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Turning the switch on schedules exactly one alarm, and it repeats once a day.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().interval);
    }

    @Test
    public void alarmWithOldLocalRecordingPostsNotification() {
        // Sets the same "notification" key that the settings switch writes, here without opening
        // the settings screen.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("notification", true).commit();
        RecordData recording = new RecordData();
        recording.setRecordDataTitle("old take");
        // Upload status 0 marks a recording that is still local, the kind shown on the Local tab.
        recording.setUploadStatus("0");
        recording.setDeleteStatus("0");
        recording.setPhyid("7");
        StoreAudioRecords store = new StoreAudioRecords(context);
        store.insertContact1(recording);
        // Backdates every stored row by three days so the recording counts as old when the
        // receiver runs.
        store.getWritableDatabase().execSQL("update recordaudiodata set created_at = date('now', '-3 day')");

        // Calls the receiver directly instead of firing the alarm.
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class));

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getNotification(100);
        assertEquals("You have pending files to upload", shadowOf(posted).getContentTitle().toString());
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        // The "receiver" extra is the one ListsTest passes to land on the Local tab.
        assertEquals("receiver", open.getStringExtra("notify"));
    }

    @Test
    public void pushMessagePostsNotification() {
        // The payload travels as a JSON string in the "data" extra of the start intent.
        Intent message = new Intent(context, MyFirebaseMessagingService.class)
                .putExtra("data", "{\"title\":\"Your transcript is ready\"}");

        // Creates the service and delivers the intent through startCommand.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Your transcript is ready", shadowOf(posted).getContentText().toString());
        PendingIntent open = posted.contentIntent;
        assertEquals(HomeActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aboutShowsItsPagesAndSharesTheApp() {
        openHome();
        openDrawerItem(R.id.nav_about);

        androidx.viewpager.widget.ViewPager pages = home.findViewById(R.id.viewpager);
        // The About screen's pager has exactly two pages.
        assertEquals(2, pages.getAdapter().getCount());
        home.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // Sharing starts a chooser, and the real ACTION_SEND intent sits inside it as
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void logoutReturnsToLogin() {
        openHome();
        openDrawerItem(R.id.nav_logout);

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Logout starts the login activity and finishes home.
        assertTrue(home.isFinishing());
        // Logout resets the login flag and removes the user id, but keeps the stored "type" value.
        assertEquals(0, Utils.getSharedPreferenceValueInt("AlreadyLogin"));
        assertNull(Utils.getSharedPreferenceValue("userid"));
        assertFalse(Utils.getSharedPreferenceValue("type") == null);
    }
}
