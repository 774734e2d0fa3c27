/*
 * Exercises the recordings screen of HomeActivity under Robolectric. Each test writes recording
 * files and store rows, opens the screen, and acts on rows through popup menus, long-press
 * selection and dialogs. It then checks the store, the files on disk and the requests the test
 * server received. Rows with upload status 0 show on the Local tab and rows with 1 on the Uploaded
 * tab; after an upload the tests wait for status 3. The media shadow reports a length for every
 * file, and the duration sent is in whole minutes: 90 s becomes "2" and 3600 s becomes "60".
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
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvenix.applets.easydictate.activity.HomeActivity;
import com.belvenix.applets.easydictate.dao.RecordData;
import com.belvenix.applets.easydictate.fragment.AudioListFragment;
import com.belvenix.applets.easydictate.fragment.LocalAudioListFragment;
import com.belvenix.applets.easydictate.fragment.ServerAudioListFragment;
import com.belvenix.applets.easydictate.sqlite.StoreAudioRecords;
import com.belvenix.applets.easydictate.utility.Utils;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The recordings list: its Local and Uploaded tabs, playing, uploading, moving, deleting, sharing. */
public class ListsTest extends AppTestCase {

    /**
     * The Robolectric application, used for file paths and the local store.
     */
    private Context context;
    /**
     * Set each time a test opens the recordings; nameClashGetsTheNextName replaces it with a fresh
     * activity.
     */
    private HomeActivity home;

    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        // Signs in with voice type G, the type that the upload tests expect to be kept unless a
        // move changes it.
        signedIn("G");
        Utils.updateSharedPreference("Company_id", "3");
        // Both list tutorial preferences are set to 1 before any screen opens.
        Utils.updateSharedPreference("LocalVoiceListTutorial", 1);
        Utils.updateSharedPreference("ServerVoiceListTutorial", 1);
        // Every media source reports 90000 ms, which gives the "2" in the upload duration check.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90000, 0));
    }

    /** A recording as the record screen stores it. */
    private void recording(String title, String uploadStatus) throws Exception {
        // The extension is added to the title on disk, so a title of "a_b_c_00001.m4a" gives a
        // file named a_b_c_00001.m4a.m4a.
        recording(title, uploadStatus, ".m4a");
    }

    private void recording(String title, String uploadStatus, String extension) throws Exception {
        File folder = new File(context.getFilesDir(), "easyDictate");
        folder.mkdirs();
        // Spaces become underscores in the file name, so "to delete" is stored as to_delete.m4a.
        File file = new File(folder, title.replace(' ', '_') + extension);
        // The file body is "audio of " plus the title, which lets tests compare the bytes the
        // server received.
        Files.write(file.toPath(), ("audio of " + title).getBytes());
        RecordData data = new RecordData();
        data.setRecordDataTitle(title);
        data.setRecordData(file.getAbsolutePath());
        data.setUploadStatus(uploadStatus);
        data.setDeleteStatus("0");
        data.setVoice_type("G");
        // Phyid 7 is the id that rows() reads back, so every row created here is visible to it.
        data.setPhyid("7");
        // The upload test expects the last comma-separated field of these notes, 41, to arrive as
        // loc_id.
        data.setNotes("note,,,41");
        data.setTemplateID("0");
        data.setTat("24");
        new StoreAudioRecords(context).insertContact1(data);
    }

    private void openRecordings(String notify) {
        // The "notify" extra picks the opening tab: "receiver" lands on Local, at pager index 1.
        // The 300 ms advance runs delayed setup work before any lookup.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(context, HomeActivity.class).putExtra("notify", notify)).setup().get();
        advance(Duration.ofMillis(300));
    }

    private RecyclerView list(Class<? extends Fragment> tab) {
        // The Local and Uploaded tabs are child fragments of the fragment tagged "local". The
        // matching one is found by class, and if neither matches the test fails with an
        // AssertionError.
        for (Fragment fragment : home.getSupportFragmentManager().findFragmentByTag("local").getChildFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recorder_list);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    private View row(int position) {
        return row(LocalAudioListFragment.class, position);
    }

    private View row(Class<? extends Fragment> tab, int position) {
        // Runs 100 ms of pending work so the adapter is bound before the view holder is looked up.
        advance(Duration.ofMillis(100));
        return list(tab).findViewHolderForAdapterPosition(position).itemView;
    }

    private void menu(int position, String title) {
        menu(row(position).findViewById(R.id.img_menu_local), title);
    }

    private void menu(View button, String title) {
        // Clicks the row button, then calls the menu listener for the item whose title matches. A
        // title with no match does nothing here, and the failure only shows at a later assertion.
        button.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
        drain();
    }

    private void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        drain();
    }

    /** Selects every row of the Local tab and uploads them all. */
    private void uploadAll() {
        // A long press starts selection mode, which is where the select-all and upload-all
        // controls act.
        row(0).performLongClick();
        drain();
        home.findViewById(R.id.select_all).performClick();
        drain();
        home.findViewById(R.id.upload_all).performClick();
        drain();
        yes();
    }

    private RecordData[] rows() {
        // Reads all rows for phyid 7, the id that recording() stores.
        return new StoreAudioRecords(context).getAllRecorddata_new("7");
    }

    @Test
    public void reminderOpensLocalTabAndListsShowBothKinds() throws Exception {
        recording("waiting", "0");
        recording("sent", "1");

        openRecordings("receiver");

        // "receiver" selects the Local tab at index 1, while sent rows stay only on the Uploaded
        // tab.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(texts(list(LocalAudioListFragment.class)).contains("waiting"));
        assertFalse(texts(list(LocalAudioListFragment.class)).contains("sent"));
        assertTrue(texts(list(ServerAudioListFragment.class)).contains("sent"));
    }

    @Test
    public void playingARowShowsThePlayer() throws Exception {
        recording("waiting", "0");
        openRecordings("receiver");

        row(0).findViewById(R.id.img_play_local).performClick();
        drain();

        // Playing a row shows the player card titled with the row's title.
        assertEquals(View.VISIBLE, home.findViewById(R.id.card_mediaplayer).getVisibility());
        assertEquals("waiting", ((TextView) home.findViewById(R.id.txt_RecordName)).getText().toString());

        // Leaving the recordings releases the player; coming back shows the tabs again.
        AudioListFragment recordings = (AudioListFragment) home.getSupportFragmentManager().findFragmentByTag("local");
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_about));
        advance(Duration.ofMillis(300));
        // Leaving for About sets the list fragment's player to null; returning to recordings shows
        // the rows again.
        assertNull(recordings.mediaPlayer);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_recordings));
        advance(Duration.ofMillis(300));
        assertTrue(texts(list(LocalAudioListFragment.class)).contains("waiting"));
    }

    @Test
    public void playingAfterARotationShowsThePlayer() throws Exception {
        recording("waiting", "0");
        // recreate() rebuilds the activity as after a rotation before the play button is pressed.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(context, HomeActivity.class).putExtra("notify", "receiver"))
                .setup().recreate().get();
        advance(Duration.ofMillis(300));

        row(0).findViewById(R.id.img_play_local).performClick();
        drain();

        assertEquals(View.VISIBLE, home.findViewById(R.id.card_mediaplayer).getVisibility());
    }

    @Test
    public void uploadFromLocalReachesServerAndMovesToUploaded() throws Exception {
        recording("a_b_c_00001.m4a", "0");
        openRecordings("receiver");

        menu(0, "Upload");
        yes();
        // Upload status 3 marks a finished upload and is the condition the test waits on.
        waitUntil(() -> "3".equals(rows()[0].getUploadStatus()));

        // The name sent is the row title, not the file name on disk, and the sent bytes are the
        // file's content.
        assertEquals("a_b_c_00001.m4a", server.last("Voicefile/").get("file_name"));
        assertEquals("audio of a_b_c_00001.m4a", new String(server.last("Voicefile/").files.get("file")));
        // 90 s gives a duration of "2".
        assertEquals("2", server.last("Voicefile/").get("duration"));
        assertEquals("41", server.last("Voicefile/").get("loc_id"));
    }

    @Test
    public void otherFormatIsConvertedBeforeUpload() throws Exception {
        recording("dictation", "0", ".3gp");
        openRecordings("receiver");

        menu(0, "Upload");
        yes();
        waitUntil(() -> "3".equals(rows()[0].getUploadStatus()));

        // A .3gp recording ends up stored under a .m4a path, and the bytes sent still equal the
        // written content.
        assertTrue(rows()[0].getRecordData().endsWith("dictation.m4a"));
        assertEquals("audio of dictation", new String(server.last("Voicefile/").files.get("file")));
    }

    @Test
    public void nameClashGetsTheNextName() throws Exception {
        recording("a_b_c_00001.m4a", "0");
        openRecordings("receiver");
        menu(0, "Upload");
        yes();
        waitUntil(() -> "3".equals(rows()[0].getUploadStatus()));
        // A second row with the same title is added after the first upload. Finishing and
        // reopening the activity reloads the list with the new row.
        recording("a_b_c_00001.m4a", "0");
        home.finish();
        openRecordings("receiver");

        menu(0, "Upload");
        yes();
        // Waits until two Voicefile/ requests have been received.
        waitUntil(() -> server.received.stream().filter(e -> e.getKey().equals("Voicefile/")).count() == 2);

        // The clash makes the trailing number step from 00001 to 00002.
        assertEquals("a_b_c_00002.m4a", server.last("Voicefile/").get("file_name"));
    }

    @Test
    public void moveToAnotherTypeUploadsWithThatType() throws Exception {
        recording("to move", "0");
        openRecordings("receiver");

        menu(0, "Move to Legal");
        yes();
        waitUntil(() -> "3".equals(rows()[0].getUploadStatus()));

        // Moving to Legal sends voice type "L" and also saves it on the row.
        assertEquals("L", server.last("Voicefile/").get("voice_type"));
        assertEquals("L", rows()[0].getVoice_type());
    }

    @Test
    public void moveRefusedThenUploadAllKeepsTheVoiceType() throws Exception {
        recording("stays", "0");
        openRecordings("receiver");
        menu(0, "Move to Legal");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        drain();

        uploadAll();
        waitUntil(() -> server.last("Voicefile/") != null);

        assertEquals("G", server.last("Voicefile/").get("voice_type"));
    }

    @Test
    public void reuploadFromUploadedSendsItAgain() throws Exception {
        // A one-hour length here is sent as duration "60".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        recording("sent", "1");
        // Opens without a notify extra and reaches the recordings through the drawer; two seconds
        // are advanced so both tabs load.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_recordings));
        advance(Duration.ofSeconds(2));

        row(ServerAudioListFragment.class, 0).findViewById(R.id.img_menu_server).performClick();
        drain();
        // The Uploaded-tab menu is a popup window holding a ListView rather than a PopupMenu, so
        // its item is found by text and clicked through the list.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals("Reupload")) {
                items.performItemClick(null, i, i);
            }
        }
        drain();
        yes();
        waitUntil(() -> server.last("Voicefile/") != null);

        assertEquals("sent", server.last("Voicefile/").get("file_name"));
        // A reupload is flagged with is_reload "1" and moveto "TC".
        assertEquals("1", server.last("Voicefile/").get("is_reload"));
        assertEquals("TC", server.last("Voicefile/").get("moveto"));
        assertEquals("60", server.last("Voicefile/").get("duration"));
        // After the reupload the row reaches status 2, and there is still one row, so no copy is
        // stored.
        waitUntil(() -> "2".equals(rows()[rows().length - 1].getUploadStatus()));
        assertEquals(1, rows().length);
    }

    @Test
    public void deleteRemovesFileAndRow() throws Exception {
        recording("to delete", "0");
        openRecordings("receiver");
        // Keeps the file path before deleting, because the row it comes from goes away.
        File file = new File(rows()[0].getRecordData());

        menu(0, "Delete");
        yes();

        assertFalse(file.exists());
        assertEquals(0, rows().length);
    }

    @Test
    public void afterSearchTheMenuActsOnTheRowTapped() throws Exception {
        recording("first one", "0");
        recording("second one", "0");
        openRecordings("receiver");

        // The search narrows the Local list to one row, so position 0 is now the matching row, not
        // the first stored one.
        home.mSearch_tool.setQuery("first", false);
        advance(Duration.ofMillis(200));
        assertEquals(1, list(LocalAudioListFragment.class).getAdapter().getItemCount());
        menu(0, "Delete");
        yes();

        // Only the searched row was deleted.
        assertEquals(1, rows().length);
        assertEquals("second one", rows()[0].getRecordDataTitle());
    }

    @Test
    public void selectAllThenUploadAllSendsEachFileUnderItsOwnName() throws Exception {
        recording("one", "0");
        recording("two", "0");
        openRecordings("receiver");

        uploadAll();
        waitUntil(() -> server.received.stream().filter(e -> e.getKey().equals("Voicefile/")).count() == 2);
        // Runs two more seconds so no further Voicefile/ request is still pending when the names
        // are collected.
        advance(Duration.ofSeconds(2));

        Set<String> names = new HashSet<>();
        server.received.stream().filter(e -> e.getKey().equals("Voicefile/")).forEach(e -> names.add(e.getValue().get("file_name")));
        // Each file went up under its own title, with no name repeated.
        assertEquals(Set.of("one", "two"), names);
    }

    @Test
    public void shareCopiesTheFileAndOffersIt() throws Exception {
        recording("Lam discharge summary", "0");
        openRecordings("receiver");

        menu(0, "Download & Share");
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button of the finished-download dialog leads to sharing.
        done.getButton(Dialog.BUTTON_NEUTRAL).performClick();
        drain();

        // The copy lands under EasyDictateAudio in external storage, named by the title with its
        // spaces and with no extension.
        File copy = new File(Environment.getExternalStorageDirectory(), "EasyDictateAudio/Lam discharge summary");
        assertEquals("audio of Lam discharge summary", Files.readString(copy.toPath()));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser carries the ACTION_SEND intent inside it as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }
}
