/*
 * Tests the transcripts area of HomeActivity against a server seeded with three uploads: typed.m4a
 * with a document from data(), waiting.m4a with none, and signed.m4a typed and signed. openList
 * taps a row of the options list, takes the intent that home started for a result and builds the
 * TranscriptActivity from it, because Robolectric only records started activities. list and rows
 * poll an adapter's count while moving the clock. act and download work through a row's dialog and
 * popup menu, and the Downloads provider with a manual DownloadManager step plays the system's
 * side of a download.
 */
package com.belvenix.applets.easydictate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.belvenix.applets.easydictate.activity.Download;
import com.belvenix.applets.easydictate.activity.HomeActivity;
import com.belvenix.applets.easydictate.activity.TranscriptActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/** Transcript counts, the four lists, signing, archiving, and the document's download, edit and submission. */
public class TranscriptsTest extends AppTestCase {

    /**
     * The Robolectric application, used for the DownloadManager service.
     */
    private Context context;
    /**
     * Built in the Before method and left showing the transcripts options list.
     */
    private HomeActivity home;

    /**
     * Only typed.m4a gets a document; waiting.m4a's download relies on having none.
     */
    @Override
    protected String data() {
        return "{\"documents\":{\"typed.m4a\":\"Patient is well.\"}}";
    }

    /**
     * The assertions take file ids from upload order: typed.m4a is 1, waiting.m4a 2 and signed.m4a
     * 3.
     */
    @Before
    public void signInWithTranscripts() throws Exception {
        context = RuntimeEnvironment.getApplication();
        signedIn("M");
        upload("typed.m4a", "M", "24");
        upload("waiting.m4a", "G", "24");
        // Sent with no TAT, so the server gives it no estimated completion.
        upload("signed.m4a", "L", "");
        // signed.m4a gets a document, then the Sign post for file 3 moves it to Signed. typed.m4a
        // stays in review and waiting.m4a untyped.
        server.typeDocument("signed.m4a", "Signed letter.");
        post("Sign", "file_id=3&phy_id=7");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        advance(Duration.ofMillis(300));
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Selects the transcripts item as the drawer would, then waits until the options list
        // shows its four rows.
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_transcripts));
        waitUntil(() -> rows(home.findViewById(R.id.transcript_options_list)) == 4);
    }

    /**
     * Each call advances 50 ms, so a polling waitUntil also moves the clock. -1 marks a missing
     * list or adapter and never equals an awaited count.
     */
    private static int rows(RecyclerView list) {
        advance(Duration.ofMillis(50));
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private TranscriptActivity openList(int row) {
        advance(Duration.ofMillis(100));
        RecyclerView options = home.findViewById(R.id.transcript_options_list);
        options.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Robolectric records the intent started for a result; building TranscriptActivity from it
        // is what actually opens the list.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        TranscriptActivity list = Robolectric.buildActivity(TranscriptActivity.class, intent).setup().get();
        advance(Duration.ofMillis(100));
        return list;
    }

    /**
     * Returns the list only once its adapter holds exactly count rows.
     */
    private static RecyclerView list(TranscriptActivity activity, int id, int count) {
        waitUntil(() -> rows(activity.findViewById(id)) == count);
        return activity.findViewById(id);
    }

    @Test
    public void countsMatchTheServersTranscripts() {
        // Each option label holds its count in parentheses on a second line. To Be Typed counts 2
        // because the submitted list holds both typed.m4a and waiting.m4a.
        String counts = texts(home.findViewById(R.id.transcript_options_list));

        assertTrue(counts.contains("To Be Typed\n(2)"));
        assertTrue(counts.contains("To Be Reviewed\n(1)"));
        assertTrue(counts.contains("Signed\n(1)"));
        assertTrue(counts.contains("Archived\n(0)"));
    }

    @Test
    public void eachListShowsItsTranscripts() {
        assertTrue(texts(list(openList(0), R.id.recycle_submittedlist, 2)).contains("waiting.m4a"));
        assertTrue(texts(list(openList(1), R.id.transcript_list, 1)).contains("typed.m4a"));
        assertTrue(texts(list(openList(2), R.id.recycle_transcript, 1)).contains("signed.m4a"));
        list(openList(3), R.id.recycle_archive, 0);
    }

    private void act(TranscriptActivity activity, RecyclerView list) {
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        drain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's action only becomes visible some time after the row is tapped. Without the
        // wait, the click would land on a hidden view.
        waitUntil(() -> dialog.findViewById(R.id.dialog_action).getVisibility() == android.view.View.VISIBLE);
        dialog.findViewById(R.id.dialog_action).performClick();
    }

    @Test
    public void signingMovesAReviewedTranscriptToSigned() {
        TranscriptActivity reviewed = openList(1);

        act(reviewed, list(reviewed, R.id.transcript_list, 1));

        list(reviewed, R.id.transcript_list, 0);
        // Signing the one reviewed transcript empties that list and sends Sign for typed.m4a,
        // file_id 1.
        assertEquals("1", server.last("Sign").get("file_id"));
    }

    @Test
    public void archivingMovesASignedTranscriptToArchived() {
        TranscriptActivity signed = openList(2);

        act(signed, list(signed, R.id.recycle_transcript, 1));

        list(signed, R.id.recycle_transcript, 0);
        // Archiving the signed transcript empties the Signed list and sends Archive for
        // signed.m4a, file_id 3.
        assertEquals("3", server.last("Archive").get("file_id"));
    }

    /** Downloads the file's document from its row's menu, after a look at the other row's menu. */
    private void download(TranscriptActivity submitted, String fileName) {
        // Both submitted rows must be present before the menus are opened.
        RecyclerView rows = list(submitted, R.id.recycle_submittedlist, 2);
        PopupMenu popup = null;
        // The first pass keeps the named row's popup; if no row matches, popup stays null and the
        // getItem call below throws. The second pass then opens the other row's menu, so the kept
        // popup is no longer the latest one.
        for (int i = 0; i < 2; i++) {
            if (texts(rows.findViewHolderForAdapterPosition(i).itemView).contains(fileName)) {
                rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.overflow).performClick();
                popup = ShadowPopupMenu.getLatestPopupMenu();
            }
        }
        for (int i = 0; i < 2; i++) {
            if (!texts(rows.findViewHolderForAdapterPosition(i).itemView).contains(fileName)) {
                rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.overflow).performClick();
            }
        }
        // The first item of the named row's menu is fired through its own listener, and the
        // confirm dialog it opens is accepted.
        MenuItem item = popup.getMenu().getItem(0);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        drain();
    }

    /** The system's DownloadManager, as the host plays it: its provider answers the file's path. */
    public static class Downloads extends ContentProvider {
        /**
         * Set by the download test before the provider is registered; query reads it on each call.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers every query with one row whose DATA column holds the file's absolute path,
         * whatever the uri, projection or selection.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{file.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void documentDownloadedEditedAndSubmittedReachesServerVerified() throws Exception {
        // Grants storage write permission before the download is requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TranscriptActivity submitted = openList(0);
        download(submitted, "typed.m4a");
        // The Download screen is built from the intent that the transcript list started after the
        // download was confirmed.
        waitUntil(() -> shadowOf(submitted).peekNextStartedActivity() != null);
        Download screen = Robolectric.buildActivity(Download.class, shadowOf(submitted).getNextStartedActivity()).setup().get();

        // The system's part: fetch the document into the request's destination and report it done.
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = null;
        long id = 0;
        // Tries ids 0 to 99 until the shadow holds a request. The loop's increment runs once more
        // after a match, so with a request at id 0 the loop ends with id 1 and the broadcast uses
        // id - 1, which is 0.
        for (; request == null && id < 100; id++) {
            request = shadowOf(manager).getRequest(id);
        }
        File destination = new File(shadowOf(request).getDestination().getPath());
        destination.getParentFile().mkdirs();
        // Fetches the request's URI from the server and writes the body to the request's
        // destination, replacing any earlier file.
        try (InputStream in = new java.net.URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Downloads.file = destination;
        // Registering the provider under the downloads authority sends the app's query for the
        // finished download to Downloads.
        ShadowContentResolver.registerProviderInternal("downloads", Robolectric.setupContentProvider(Downloads.class));
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id - 1));
        drain();
        Dialog finished = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) finished).getButton(Dialog.BUTTON_NEUTRAL).performClick();
        drain();
        // Another download of the phone finishing leaves this screen as it is.
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 999L));
        drain();
        // A broadcast for id 999 leaves the same dialog latest, so no new one opened.
        assertEquals(finished, ShadowDialog.getLatestDialog());

        EditText document = screen.findViewById(R.id.docedt);
        // The downloaded document text reads back with a trailing newline.
        assertEquals("Patient is well.\n", document.getText().toString());
        document.setText("Patient is very well.");
        ((CheckBox) screen.findViewById(R.id.verified)).setChecked(true);
        screen.findViewById(R.id.sbtdoc).performClick();
        // Checks verified and submits, then waits until the server marks typed.m4a verified.
        waitUntil(() -> server.verified("typed.m4a"));

        // Carriage returns are stripped before comparing, so the check holds whether lines end in
        // \r\n or \n. The fileupdater/ request names typed.m4a's trs_id 1.
        assertEquals("Patient is very well.\n", server.document("typed.m4a").replace("\r", ""));
        assertEquals("1", server.last("fileupdater/").get("trs_id"));
    }

    @Test
    public void submittedListChangedWhileLoadingShowsEachRowOnce() {
        // Opens the submitted list without openList's advances, so the unverified and all taps
        // land while the first load is still pending.
        RecyclerView options = home.findViewById(R.id.transcript_options_list);
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        TranscriptActivity submitted = Robolectric.buildActivity(TranscriptActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        submitted.findViewById(R.id.unverified).performClick();
        submitted.findViewById(R.id.all).performClick();

        // Three gettranscriptlist/ requests mean the opening load and both filter taps have
        // reached the server. The count is read while holding the server's lock.
        waitUntil(() -> {
            synchronized (server) {
                return server.received.stream().filter(request -> request.getKey().equals("gettranscriptlist/")).count() == 3;
            }
        });
        advance(Duration.ofMillis(300));
        // Even with the overlapping loads, the list must hold its two rows and no duplicates.
        assertEquals(2, rows(submitted.findViewById(R.id.recycle_submittedlist)));
    }

    @Test
    public void reviewedListThatCannotBeFetchedSaysSo() {
        // The server is stopped before the reviewed list opens, so its fetch fails.
        server.stop();
        TranscriptActivity reviewed = openList(1);

        waitUntil(() -> texts(reviewed.getWindow().getDecorView()).contains("We are unable to reach server"));
        // The unreachable-server text must show, and the latest dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void transcriptWithNoDocumentShowsDocumentIsNotCreated() {
        TranscriptActivity submitted = openList(0);

        download(submitted, "waiting.m4a");
        // waiting.m4a has no document, so its download ends in this toast.
        waitUntil(() -> "Document is not Created".equals(ShadowToast.getTextOfLatestToast()));

        Intent started = shadowOf(submitted).peekNextStartedActivity();
        // Either no activity was started or the one started was not Download.
        assertFalse(started != null && Download.class.getName().equals(started.getComponent().getClassName()));
    }
}
