/*
 * Tests the home screen's appointment list, the record screen opened from it, and adding patients,
 * under Robolectric against a local test server. The server is seeded with three appointments of
 * physician 7: ids 101 and 102 today, the second already flagged as transcribed, and 103 tomorrow.
 * Before each test the preferences of a signed-in medical user are written and the home screen is
 * built. Tests then move the clock with advance, poll with waitUntil for server requests or views,
 * and use microphone for recording and playback. The record screen is built directly from the
 * intent the home screen started, and its result is handed back by hand.
 */
package com.belvenix.applets.easydictate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.belvenix.applets.easydictate.activity.HomeActivity;
import com.belvenix.applets.easydictate.activity.RecordActivity;
import com.belvenix.applets.easydictate.dao.RecordData;
import com.belvenix.applets.easydictate.sqlite.StoreAudioRecords;
import com.belvenix.applets.easydictate.utility.Utils;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

/** The day's appointments, recording for one of them, and new patients. */
public class AppointmentsTest extends AppTestCase {

    private Context context;
    private HomeActivity home;

    @Override
    protected String data() {
        // Dates come from the current day, so the appointments stay on today's and tomorrow's
        // lists whenever the tests run.
        String today = LocalDate.now().toString();
        String tomorrow = LocalDate.now().plusDays(1).toString();
        return "{\"appointments\":["
                + "{\"phy_id\":\"7\",\"app_type\":\"M\",\"app_date\":\"" + today + "\",\"app_id\":\"101\",\"app_time\":\"09:00\","
                + "\"app_title\":\"Checkup\",\"patient_name\":\"Fox, Di\",\"transcript_flag\":\"N\"},"
                + "{\"phy_id\":\"7\",\"app_type\":\"M\",\"app_date\":\"" + today + "\",\"app_id\":\"102\",\"app_time\":\"10:00\","
                + "\"app_title\":\"Follow-up\",\"patient_name\":\"Lee, Ann\",\"transcript_flag\":\"Y\"},"
                + "{\"phy_id\":\"7\",\"app_type\":\"M\",\"app_date\":\"" + tomorrow + "\",\"app_id\":\"103\",\"app_time\":\"11:00\","
                + "\"app_title\":\"X-ray\",\"patient_name\":\"Ray, Bo\",\"transcript_flag\":\"N\"}]}";
    }

    @Before
    public void signInAsMedicalUser() {
        context = RuntimeEnvironment.getApplication();
        signedIn("M");
        Utils.updateSharedPreference("FName", "Bo");
        Utils.updateSharedPreference("LName", "Ray");
        Utils.updateSharedPreference("tattime", "24");
        Utils.updateSharedPreference("AudioRecordFragment2", 1);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // 300 ms of looper time let the tasks that the home screen posts at start-up run.
        advance(Duration.ofMillis(300));
    }

    private void open(int drawerItem) {
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Calls the drawer's selection handler directly with the menu item instead of opening the
        // drawer, then advances so the screen it opens is in place.
        home.onNavigationItemSelected(drawer.getMenu().findItem(drawerItem));
        advance(Duration.ofMillis(300));
    }

    private RecyclerView appointments() {
        // Advancing first lets pending list updates reach the RecyclerView before it is read.
        advance(Duration.ofMillis(100));
        return home.findViewById(R.id.recycle_appointment);
    }

    @Test
    public void daysAppointmentsComeFromServerAndNextDayIsShown() {
        open(R.id.nav_appointments);
        waitUntil(() -> texts(appointments()).contains("Fox, Di"));
        assertTrue(texts(appointments()).contains("Lee, Ann"));

        home.findViewById(R.id.rightarrow).performClick();
        waitUntil(() -> texts(appointments()).contains("Ray, Bo"));
        // Only appointment 103 falls on the next day, so exactly one row is listed.
        assertEquals(1, appointments().getAdapter().getItemCount());

        // A day that can't be fetched says so and lists no other day's appointments.
        server.stop();
        // With the server stopped, the following day can't be fetched; the screen must toast the
        // connection message and empty the list rather than keep the previous day's row.
        home.findViewById(R.id.rightarrow).performClick();
        waitUntil(() -> "We are unable to reach server, please check your connection or try again...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, appointments().getAdapter().getItemCount());
    }

    @Test
    public void searchFindsThePatient() {
        open(R.id.nav_appointments);
        waitUntil(() -> appointments().getAdapter() != null && appointments().getAdapter().getItemCount() == 2);

        // setQuery with submit false filters as the user types. The query matches only the second
        // of today's two appointments, and the one remaining row must have a transparent
        // background.
        home.mSearch_tool.setQuery("lee", false);
        advance(Duration.ofMillis(200));

        assertEquals(1, appointments().getAdapter().getItemCount());
        assertTrue(texts(appointments()).contains("Lee, Ann"));
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) appointments().getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void appointmentRecordedInRecordActivityComesBackMarkedRecorded() {
        // Each microphone read returns up to 320 bytes every 20 ms, and every media file plays for
        // 30 seconds.
        microphone(320, 30000);
        open(R.id.nav_appointments);
        waitUntil(() -> appointments().getAdapter() != null && appointments().getAdapter().getItemCount() == 2);

        // Position 0 is appointment 101; the click starts the record screen for a result that
        // carries its id.
        appointments().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("101", intent.getStringExtra("app_id"));
        // Robolectric does not launch the started activity, so the record screen is built from
        // that same intent.
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        advance(Duration.ofMillis(300));
        // A template uploaded first puts a fresh record screen in place: it keeps the appointment,
        // and Back from Add Patient still returns to it.
        Dialog template = openTemplateDialogWithFile(record);
        ((EditText) template.findViewById(R.id.et_Template)).setText("Asthma action plan");
        template.findViewById(R.id.upload).performClick();
        // The upload request reaching the server shows the template was sent; the 3.1 s that
        // follow let the record screen's delayed work after the upload run.
        waitUntil(() -> server.last("UploadTemplate") != null);
        advance(Duration.ofMillis(3100));
        ((Toolbar) record.findViewById(R.id.record_toolbar)).getMenu().performIdentifierAction(R.id.action_add_patient, 0);
        drain();
        record.onBackPressed();
        drain();
        assertFalse(record.isFinishing());
        // Starts recording, lets 1.5 s of audio arrive, then stops; the 200 ms after that let the
        // stop finish before saving.
        record.findViewById(R.id.start).performClick();
        advance(Duration.ofMillis(1500));
        record.findViewById(R.id.img_stoprecord).performClick();
        advance(Duration.ofMillis(200));
        // A save refused for an empty name, then one with a name, keeps the take.
        saveAs(record, "");
        assertFalse(record.isFinishing());
        advance(Duration.ofSeconds(1));
        saveAs(record, "Fox checkup");
        advance(Duration.ofMillis(500));

        assertTrue(record.isFinishing());
        // Result code 3 is what the home screen gets back after a saved take, and the same code is
        // handed to it below.
        assertEquals(3, shadowOf(record).getResultCode());
        // getRecord looks up the local row by appointment id; its path must name an existing .m4a
        // file.
        RecordData row = new StoreAudioRecords(context).getRecord("101");
        assertTrue(row.getRecordData().endsWith(".m4a"));
        assertTrue(new java.io.File(row.getRecordData()).exists());
        // Handing the record screen's result to the home screen makes it reload the list, where
        // row 0 must now show the record_24 icon.
        shadowOf(home).receiveResult(intent, 3, shadowOf(record).getResultIntent());
        waitUntil(() -> appointments().getAdapter() != null && appointments().getAdapter().getItemCount() == 2);
        ImageView status = appointments().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.status);
        assertEquals(R.drawable.record_24, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void generalTakeRefusedForAnEmptyNameIsThenSavedUnderItsName() {
        microphone(320, 30000);
        // Type G is stored after signedIn wrote M, so the record screen is created for a general
        // user; the intent supplies the appointment id and a dos date directly.
        Utils.updateSharedPreference("type", "G");
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class,
                new Intent(context, RecordActivity.class).putExtra("app_id", "101").putExtra("dos", "2026-12-12")).setup().get();
        advance(Duration.ofMillis(300));
        record.findViewById(R.id.start).performClick();
        advance(Duration.ofMillis(1500));
        record.findViewById(R.id.img_stoprecord).performClick();
        advance(Duration.ofMillis(200));

        saveAs(record, "");
        advance(Duration.ofSeconds(1));
        saveAs(record, "Fox letter");
        advance(Duration.ofMillis(500));

        // The take saved under a name is found by its appointment id, and its file exists.
        assertTrue(new java.io.File(new StoreAudioRecords(context).getRecord("101").getRecordData()).exists());
    }

    /** Saves the appointment's take under the name typed in the save dialog's one field. */
    private static void saveAs(RecordActivity record, String name) {
        // Clicking save opens an AlertDialog, which is taken as the latest dialog once the looper
        // has drained.
        record.findViewById(R.id.img_saverecord).performClick();
        drain();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(dialog.getWindow().getDecorView());
        // Walks the dialog's views breadth first: views are taken from the front and their
        // children added at the back, so the loop stops when the front view is the first EditText
        // reached.
        while (!(views.peek() instanceof EditText)) {
            android.view.View view = views.pop();
            for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                views.add(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        ((EditText) views.peek()).setText(name);
        // The positive button submits the name, and drain runs what that posts.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        drain();
    }

    @Test
    public void takeUploadedFromMyRecordingsShowsUploaded() {
        // A local row for appointment 102 with upload status 3 and delete status 0, inserted
        // before the list opens.
        RecordData take = new RecordData();
        take.setRecordDataTitle("Follow-up");
        take.setRecordData("follow-up.m4a");
        take.setUploadStatus("3");
        take.setDeleteStatus("0");
        take.setPhyid("7");
        take.setAppointmentid("102");
        new StoreAudioRecords(context).insertContact1(take);

        open(R.id.nav_appointments);
        waitUntil(() -> appointments().getAdapter() != null && appointments().getAdapter().getItemCount() == 2);

        ImageView status = appointments().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.status);
        // That row makes the list show the check icon at position 1, the second appointment of the
        // day.
        assertEquals(R.drawable.check, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void patientAddedFromRecordScreenIsInItsPicker() {
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class,
                new Intent(context, RecordActivity.class).putExtra("app_id", "101").putExtra("dos", "2026-12-12")).setup().get();
        // Waiting for the template request means the record screen has finished its start-up
        // loading before the menu is used.
        waitUntil(() -> server.last("TemplateByPhysician") != null);
        Toolbar bar = record.findViewById(R.id.record_toolbar);
        bar.getMenu().performIdentifierAction(R.id.action_add_patient, 0);
        drain();
        fillPatient(record);
        // Cleared so the count below sees only the submits.
        server.received.clear();

        // Submitting twice in a row must still send only one CreatePatient request, as the count
        // below checks.
        bar.getMenu().performIdentifierAction(R.id.action_submit, 0);
        bar.getMenu().performIdentifierAction(R.id.action_submit, 0);
        waitUntil(() -> server.last("CreatePatient") != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, server.received.stream().filter(request -> request.getKey().equals("CreatePatient")).count());
        // After three seconds the screen asks for the physician's patients again, and the patient
        // picker must then list the new last name.
        advance(Duration.ofSeconds(3));
        waitUntil(() -> server.last("PatientsByPhysician") != null);
        drain();

        record.findViewById(R.id.patient_name).performClick();
        drain();
        assertTrue(texts(ShadowDialog.getLatestDialog().findViewById(R.id.recycle_patientlist)).contains("Lee"));
    }

    /** Ann Lee, female, born 03/04/1975, as a user types her on an add-patient screen. */
    private static void fillPatient(android.app.Activity screen) {
        ((EditText) screen.findViewById(R.id.Fname)).setText("Ann");
        ((EditText) screen.findViewById(R.id.lastname)).setText("Lee");
        ((EditText) screen.findViewById(R.id.dob)).setText("03/04/1975");
        ((EditText) screen.findViewById(R.id.ssn)).setText("123-45-6789");
        ((RadioButton) ((android.widget.RadioGroup) screen.findViewById(R.id.radioGender)).getChildAt(1)).setChecked(true);
    }

    /**
     * Submits through the home toolbar's menu action, just as the record-screen test does through
     * its own toolbar.
     */
    private void submitPatient() {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_submit, 0);
        drain();
    }

    @Test
    public void newPatientIsCreatedThenListed() {
        open(R.id.nav_add_patient);
        fillPatient(home);

        submitPatient();
        // The CreatePatient request having arrived and the latest dialog being closed mark the end
        // of the submit.
        waitUntil(() -> server.last("CreatePatient") != null && !ShadowDialog.getLatestDialog().isShowing());
        advance(Duration.ofSeconds(3));
        waitUntil(() -> server.last("PatientsByPhysician") != null && home.findViewById(R.id.patient_name) != null);
        advance(Duration.ofMillis(300));

        // The radio button at index 1 of the gender group is sent as Female, and the typed SSN
        // arrives without its dashes.
        assertEquals("Female", server.last("CreatePatient").get("gender"));
        assertEquals("123456789", server.last("CreatePatient").get("ssn"));
        home.findViewById(R.id.patient_name).performClick();
        drain();
        assertTrue(texts(ShadowDialog.getLatestDialog().findViewById(R.id.recycle_patientlist)).contains("Lee"));
    }

    @Test
    public void emptyFirstNameIsRefused() {
        open(R.id.nav_add_patient);
        ((EditText) home.findViewById(R.id.lastname)).setText("Lee");

        submitPatient();

        // With the first name empty, the screen sets an error on that field and sends no
        // CreatePatient request.
        assertEquals("Name should not be empty", ((EditText) home.findViewById(R.id.Fname)).getError().toString());
        assertNull(server.last("CreatePatient"));
    }
}
