/*
 * Drives the record screens against the test server. Each test signs in as voice type M. It opens
 * HomeActivity, or a RecordActivity for an appointment, then records, stops and names a take, and
 * checks the upload request, the StoreAudioRecords row or the screen. The helpers must run in
 * order: openHome sets the home field that click, recordAndStop and saveAs act on, and saveAs taps
 * save on the take that recordAndStop left stopped. The seed data from data() supplies the
 * location and templates that the upload assertions expect.
 */
package com.belvenix.applets.easydictate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belvenix.applets.easydictate.activity.HomeActivity;
import com.belvenix.applets.easydictate.activity.Paypal;
import com.belvenix.applets.easydictate.activity.RecordActivity;
import com.belvenix.applets.easydictate.dao.RecordData;
import com.belvenix.applets.easydictate.helper.RequestInterface;
import com.belvenix.applets.easydictate.sqlite.StoreAudioRecords;
import com.belvenix.applets.easydictate.utility.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

import server.StandInServer;

/** Recording a dictation on the record screens: medical and general on the home screen, and an appointment's. */
public class RecordTest extends AppTestCase {

    /**
     * The Robolectric application; it opens StoreAudioRecords in row() and the default preferences
     * in the auto-upload tests.
     */
    private Context context;
    /**
     * Set only by openHome; click, recordAndStop and saveAs call findViewById on it, so they throw
     * a NullPointerException if openHome has not run first.
     */
    private HomeActivity home;

    /**
     * Seeds location 41 of company 3, which uploads must carry as loc_id, and two templates for
     * phy_id 7: Old (refid 1, flag I) and Letter (refid 2, flag A).
     */
    @Override
    protected String data() {
        return "{\"locations\":[{\"company_id\":\"3\",\"id\":\"41\",\"location\":\"North\"}],"
                + "\"templates\":[{\"phy_id\":\"7\",\"refid\":\"1\",\"template_name\":\"Old\",\"flag\":\"I\"},"
                + "{\"phy_id\":\"7\",\"refid\":\"2\",\"template_name\":\"Letter\",\"flag\":\"A\"}]}";
    }

    /**
     * Before each test: signs in as M, stores the mail, name, TAT 24 (sent later as tat) and
     * company 3, sets AudioRecordFragment2 to 1, and sets up the microphone through AppTestCase's
     * microphone helper; tests that need another microphone setting call it again.
     */
    @Before
    public void signInAsMedicalUser() throws Exception {
        context = RuntimeEnvironment.getApplication();
        signedIn("M");
        Utils.updateSharedPreference("Mail", "bo@office.test");
        Utils.updateSharedPreference("Acc_name", "Bo");
        Utils.updateSharedPreference("tattime", "24");
        Utils.updateSharedPreference("Company_id", "3");
        Utils.updateSharedPreference("AudioRecordFragment2", 1);
        microphone(1764, 65000);
    }

    /**
     * The waitUntil holds until both the TemplateByPhysician and checkcredit requests have reached
     * the server. That way the spinner and credit have loaded before a test taps anything; a
     * further 200 ms then passes.
     */
    private void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> server.last("TemplateByPhysician") != null && server.last("checkcredit") != null);
        advance(Duration.ofMillis(200));
    }

    /**
     * Every tap through this helper drains pending work afterwards, so the next assertion sees the
     * click's effects.
     */
    private void click(int id) {
        home.findViewById(id).performClick();
        drain();
    }

    /**
     * A take of 2 s of clock time: tap record, wait for the isfileexist and locationlist requests
     * the start sends, pass 1.5 s and require CURRENT_TAG to be PROGRESS, pass 500 ms more, tap
     * stop, then pass 200 ms.
     */
    private void recordAndStop() {
        click(R.id.start);
        waitUntil(() -> server.last("isfileexist") != null && server.last("locationlist") != null);
        advance(Duration.ofMillis(1500));
        assertEquals("PROGRESS", home.CURRENT_TAG);
        advance(Duration.ofMillis(500));
        click(R.id.img_stoprecord);
        advance(Duration.ofMillis(200));
    }

    /**
     * Works on whichever AlertDialog is latest after tapping save. A second call therefore gets
     * the dialog that its own tap opened, not the one a first call left behind.
     */
    private void saveAs(String name) {
        click(R.id.img_saverecord);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.names)).setText(name);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        drain();
    }

    /**
     * Opens a fresh StoreAudioRecords, reads the rows for phy_id 7 and closes it. It asserts
     * exactly one row, so each call also proves that no second take was stored.
     */
    private RecordData row() {
        StoreAudioRecords store = new StoreAudioRecords(context);
        RecordData[] rows = store.getAllRecorddata("7");
        store.close();
        assertEquals(1, rows.length);
        return rows[0];
    }

    /**
     * Picking spinner position 1 selects Letter, as template_id "2" confirms. The upload must then
     * carry the save name, phy_id 7, company 3, voice type M, TAT 24, location 41, a duration of
     * 1.05 and a file part of more than 44 bytes.
     */
    @Test
    public void takeRecordedSavedAndUploadedReachesServerAndRowIsMarkedUploaded() {
        openHome();
        ((Spinner) home.findViewById(R.id.spinner)).setSelection(1);
        drain();
        recordAndStop();

        saveAs("Visit note");
        // An upload status of "1" marks the row uploaded; row() is polled until the upload has
        // finished.
        waitUntil(() -> "1".equals(row().getUploadStatus()));

        StandInServer.Request upload = server.last("Voicefile/");
        assertEquals("Visit note", upload.get("file_name"));
        assertEquals("7", upload.get("phy_id"));
        assertEquals("3", upload.get("company_id"));
        assertEquals("2", upload.get("template_id"));
        assertEquals("M", upload.get("voice_type"));
        assertEquals("24", upload.get("tat"));
        assertEquals("41", upload.get("loc_id"));
        assertEquals("1.05", upload.get("duration"));
        assertTrue(upload.files.get("file").length > 44);
        // After the upload, the int preference keyed by the take's name reads 0, and the take's
        // file stays on disk at the path its row holds.
        assertEquals(0, Utils.getSharedPreferenceValueInt("Visit note"));
        assertTrue(new File(row().getRecordData()).exists());
        // The next take is saved with no template chosen, so its upload carries template_id "0".
        assertEquals("0", nextTakeUploaded("Next note").get("template_id"));
    }

    /** A second take after a save, when the template spinner is back at "Choose Template". */
    private StandInServer.Request nextTakeUploaded(String name) {
        // The take is made 1.5 s after the save. The waitUntil matches on file_name, because
        // server.last would otherwise still return the first take's Voicefile/ request.
        advance(Duration.ofMillis(1500));
        recordAndStop();
        saveAs(name);
        waitUntil(() -> name.equals(server.last("Voicefile/").get("file_name")));
        return server.last("Voicefile/");
    }

    /**
     * Type L must be stored before home opens. The save with an empty name stores nothing, as
     * row() later proves by finding exactly one row. The Contract upload then carries L and
     * template 2, and a duration of 1:2.05 under this test's microphone setting.
     */
    @Test
    public void generalTakeIsUploadedWithItsVoiceType() {
        microphone(1764, 3_725_000);
        Utils.updateSharedPreference("type", "L");
        openHome();
        ((Spinner) home.findViewById(R.id.spinner_general)).setSelection(1);
        drain();
        recordAndStop();

        saveAs("");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        saveAs("Contract");
        waitUntil(() -> "1".equals(row().getUploadStatus()));

        assertEquals("L", server.last("Voicefile/").get("voice_type"));
        assertEquals("Contract", server.last("Voicefile/").get("file_name"));
        assertEquals("2", server.last("Voicefile/").get("template_id"));
        assertEquals("1:2.05", server.last("Voicefile/").get("duration"));
        assertEquals("0", nextTakeUploaded("Lease").get("template_id"));
    }

    @Test
    public void takeSavedLocallyWhenAutoUploadIsOff() {
        // commit writes the value synchronously, so prefAutoUpload is already false when
        // HomeActivity reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prefAutoUpload", false).commit();
        openHome();
        recordAndStop();

        saveAs("Kept here");
        advance(Duration.ofMillis(500));

        // Status "0" with the given title means the take was stored but never sent, and no
        // Voicefile/ request exists.
        assertEquals("0", row().getUploadStatus());
        assertEquals("Kept here", row().getRecordDataTitle());
        assertTrue(texts(home.getWindow().getDecorView()).contains("Voice file saved to Local"));
        assertNull(server.last("Voicefile/"));
    }

    /**
     * Auto upload is off, so this test checks only that the empty-name save stored nothing and
     * that the later save stored the take's title and file.
     */
    @Test
    public void emptyNameIsRefusedThenTheTakeIsSavedUnderItsName() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prefAutoUpload", false).commit();
        openHome();
        recordAndStop();

        saveAs("");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        saveAs("Named later");
        advance(Duration.ofMillis(500));

        assertEquals("Named later", row().getRecordDataTitle());
        assertTrue(new File(row().getRecordData()).exists());
    }

    /** The host's part of a microphone that another app holds: no recorder can be set up on it. */
    @Implements(AudioRecord.class)
    public static class HeldMicrophone {
        /**
         * Replaces AudioRecord's native setup so that it always returns AudioRecord.ERROR.
         * Robolectric binds the method by its signature, so the parameter list must match the
         * framework's.
         */
        @Implementation
        protected int native_setup(Object record, Object attributes, int[] sampleRate, int channelMask, int channelIndexMask,
                int format, int bufferSize, int[] session, Parcel source, long nativeRecord, int historyMs, int halFlags) {
            return AudioRecord.ERROR;
        }
    }

    /** Opens a record screen, "M" or "L" on the home screen or "appointment", and taps record. */
    private Activity startRecording(String screen) {
        // Every screen except L stores type M, so the appointment screen runs as M.
        Utils.updateSharedPreference("type", screen.equals("L") ? "L" : "M");
        // The appointment extras are app_id 101 and dos; the intent is built each time but passed
        // only for the appointment screen.
        Intent appointment = new Intent(context, RecordActivity.class).putExtra("app_id", "101").putExtra("dos", "2026-12-12");
        Activity record = screen.equals("appointment") ? Robolectric.buildActivity(RecordActivity.class, appointment).setup().get()
                : Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Unlike openHome, this waits only for TemplateByPhysician, then passes 300 ms before
        // tapping record without draining through click.
        waitUntil(() -> server.last("TemplateByPhysician") != null);
        advance(Duration.ofMillis(300));
        record.findViewById(R.id.start).performClick();
        drain();
        return record;
    }

    /**
     * Under HeldMicrophone, each of the three screens must show the message asking to close the
     * other recorder once record is tapped.
     */
    @Test
    @Config(shadows = HeldMicrophone.class)
    public void microphoneHeldByAnotherAppIsReportedOnEachRecordScreen() {
        for (String screen : new String[]{"M", "L", "appointment"}) {
            Activity record = startRecording(screen);

            assertTrue(texts(record.getWindow().getDecorView()).contains("Please close other voice recorder to continue"));
            // 4 s pass before the next screen is opened in the same test.
            advance(Duration.ofSeconds(4));
        }
    }

    @Test
    public void takeThatCannotBeOpenedStillStopsOnEachRecordScreen() {
        // A provider that returns null for every source leaves ShadowMediaPlayer with no media
        // info for any take. The test requires stop to enable save on each screen even so.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        for (String screen : new String[]{"M", "L", "appointment"}) {
            Activity record = startRecording(screen);
            advance(Duration.ofMillis(2000));

            record.findViewById(R.id.img_stoprecord).performClick();
            drain();

            assertTrue(record.findViewById(R.id.img_saverecord).isEnabled());
        }
    }

    @Test
    public void templateSentThroughTheServiceInterfaceCarriesPlainFields() throws Exception {
        openHome();
        // HomeActivity's Retrofit instance is private, so the field is opened by reflection to
        // build RequestInterface against the same server.
        java.lang.reflect.Field retrofit = HomeActivity.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        // The template text goes as a text/plain file part. The name and phy_id are passed as
        // strings, and the server must read them back as the plain values Referral and 7.
        MultipartBody.Part letter = MultipartBody.Part.createFormData("template_path", "letter.txt",
                RequestBody.create(MediaType.parse("text/plain"), "Dear colleague,"));

        ((Retrofit) retrofit.get(home)).create(RequestInterface.class).uploadDetails(letter, "Referral", "7").execute();

        assertEquals("Referral", server.last("UploadTemplate").get("template_name"));
        assertEquals("7", server.last("UploadTemplate").get("phy_id"));
    }

    @Test
    public void takeIsDeleted() {
        openHome();
        recordAndStop();
        // The take's file is captured before delete, from the app's easyDictate folder, assuming
        // it is the first entry; the File still names the path after the delete.
        File take = new File(home.getFilesDir(), "easyDictate").listFiles()[0];

        click(R.id.img_deleterecord);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        advance(Duration.ofMillis(1500));

        // Delete must remove the file, reset the timer text to 00:00:00 and leave no rows for
        // phy_id 7.
        assertFalse(take.exists());
        assertEquals("00:00:00", ((TextView) home.findViewById(R.id.txt_timer)).getText().toString());
        assertEquals(0, new StoreAudioRecords(context).getAllRecorddata("7").length);
    }

    @Test
    public void takeIsPlayed() {
        openHome();
        recordAndStop();

        click(R.id.img_playrecord);

        // Play opens a fragment tagged player.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("player"));
    }

    /**
     * A TAT of 1 is below the minimum of 2 that the error names. The save sets the error on the
     * TAT field and stores no row.
     */
    @Test
    public void tatUnderTwoHoursIsRefused() {
        openHome();
        recordAndStop();
        ((EditText) home.findViewById(R.id.edt_TatTiming)).setText("1");

        click(R.id.img_saverecord);

        assertEquals("Enter TAT atleast 2 Hours", ((EditText) home.findViewById(R.id.edt_TatTiming)).getError().toString());
        assertEquals(0, new StoreAudioRecords(context).getAllRecorddata("7").length);
    }

    @Test
    public void templateUploadedIsThenOffered() throws Exception {
        openHome();
        Dialog dialog = openTemplateDialogWithFile(home);
        ((EditText) dialog.findViewById(R.id.et_Template)).setText("Referral");

        dialog.findViewById(R.id.upload).performClick();
        waitUntil(() -> server.last("UploadTemplate") != null);
        // 3.1 s pass after the UploadTemplate request, before the spinner is polled.
        advance(Duration.ofMillis(3100));
        // The spinner starts with two entries, "Choose Template" and Letter, because the I-flagged
        // Old is not listed. The one upload brings the count to 3, with Referral at position 2.
        waitUntil(() -> ((Spinner) home.findViewById(R.id.spinner)).getAdapter().getCount() == 3);

        assertEquals("Dear colleague,", new String(server.last("UploadTemplate").files.get("template_path")));
        assertEquals("Referral", ((Spinner) home.findViewById(R.id.spinner)).getAdapter().getItem(2));
    }

    @Test
    public void emptyTemplateNameIsRefused() throws Exception {
        openHome();
        Dialog dialog = openTemplateDialogWithFile(home);

        dialog.findViewById(R.id.upload).performClick();
        drain();

        // Upload with no name sets the error on the name field and sends no UploadTemplate
        // request.
        assertEquals("Template name should not be empty", ((EditText) dialog.findViewById(R.id.et_Template)).getError().toString());
        assertNull(server.last("UploadTemplate"));
    }

    @Test
    public void pickedPatientIsSentAsPatId() throws Exception {
        // The patient is created on the server first, so it is the first row of the patient
        // dialog's list.
        post("CreatePatient", "phy_id=7&first_name=Di&last_name=Fox&gender=Female&dob=01/02/1980&ssn=123");
        openHome();
        home.findViewById(R.id.patient_name).performClick();
        drain();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycle_patientlist);
        // The list inside the dialog has no layout yet; measuring and laying it out at 600 by 600
        // creates the view holder for position 0.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        drain();
        // A picked patient shows on home as "Last, First".
        assertEquals("Fox, Di", ((TextView) home.findViewById(R.id.patient_name)).getText().toString());
        recordAndStop();

        saveAs("With patient");
        waitUntil(() -> server.last("Voicefile/") != null);

        assertEquals("1", server.last("Voicefile/").get("pat_id"));
    }

    @Test
    public void enoughCreditAsksForNoPayment() {
        server.setCredit("7", 50);
        openHome();
        recordAndStop();

        saveAs("Paid up");
        // openHome's check is the first checkcredit request, so a count of 2 means the check after
        // the save has arrived.
        waitUntil(() -> server.received.stream().filter(e -> e.getKey().equals("checkcredit")).count() == 2);
        advance(Duration.ofMillis(300));

        // With credit 50 set for phy_id 7, the balance shows 50.0 and the latest dialog has no
        // low-credit text.
        assertEquals("50.0", ((TextView) home.findViewById(R.id.Mcreditbalance)).getText().toString());
        assertFalse(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Your Credit is low"));
    }

    @Test
    public void lowCreditOpensPaypalWhichStaysUnpaid() {
        openHome();
        recordAndStop();
        saveAs("Low credit");
        // Without setCredit, the server's own credit for the user leads the save to the low-credit
        // dialog.
        waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Your Credit is low"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        drain();
        // Confirming the dialog starts Paypal. Robolectric only records the intent, so the test
        // builds Paypal from it, pays 25 and expects the not-made status.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Paypal.class.getName(), started.getComponent().getClassName());
        Paypal paypal = Robolectric.buildActivity(Paypal.class, started).setup().get();
        ((EditText) paypal.findViewById(R.id.edt_amount)).setText("25");
        paypal.findViewById(R.id.btn_pay).performClick();

        assertEquals("The payment was not made.", ((TextView) paypal.findViewById(R.id.txt_payment_status)).getText().toString());
    }
}
