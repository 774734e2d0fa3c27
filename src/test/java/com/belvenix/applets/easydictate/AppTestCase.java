package com.belvenix.applets.easydictate;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvenix.applets.easydictate.utility.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Runs each test against a fresh server stand-in, started with the data that data() gives. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StandInServer server;
    /**
     * Static so the static describe() can list the requests of the server the running test
     * started.
     */
    private static StandInServer current;

    /** The stand-in's data file for this test class, as JSON. */
    protected String data() {
        return "{}";
    }

    @Before
    public void startServer() throws Exception {
        // The bar messages' manager is a process-wide singleton: a message left showing by an
        // earlier test would hold back every later one.
        java.lang.reflect.Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        // The field is private; clearing it leaves no message from an earlier test in place.
        manager.setAccessible(true);
        manager.set(null, null);
        // A new file for each test, so every test starts from data() alone.
        Path file = Files.createTempFile("standin", ".json");
        Files.writeString(file, data());
        server = new StandInServer(file);
        current = server;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The preferences a log-in of user 7 with the account type leaves. */
    protected static void signedIn(String type) {
        // Stored as an int because getSharedPreferenceValueInt reads only Integers; the text "1"
        // would read as 0.
        Utils.updateSharedPreference("AlreadyLogin", 1);
        Utils.updateSharedPreference("userid", "7");
        Utils.updateSharedPreference("type", type);
    }

    /**
     * The host's part of recording: permissions granted, a microphone that delivers silence in
     * real time (bytes per 20 ms), and media files that play for the given time.
     */
    protected static void microphone(int bytesPerRead, int playMillis) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    // A 20 ms pause per read keeps real-time pace: 320 bytes each read gives
                    // 16,000 bytes a second.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // On interrupt the read returns no bytes, so a recording thread can stop.
                    return 0;
                }
                return Math.min(sizeInBytes, bytesPerRead);
            }
        });
        // Every media source reports playMillis as its length, e.g. 30000 for 30 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(playMillis, 0));
    }

    /** Sends a form to the server stand-in, as another device of the office would. */
    protected void post(String path, String form) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL(server.base() + "api/" + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // Reading the reply waits until the server has handled the form.
        connection.getInputStream().readAllBytes();
        // Cleared so a test's assertions see only the requests the app made itself.
        server.received.clear();
    }

    /** Uploads a voice file to the server stand-in, as the phone of the physician would. */
    protected void upload(String fileName, String voiceType, String tat) throws Exception {
        // The boundary must not occur in any field value; the fixed values here never contain it.
        String boundary = "b0undary";
        StringBuilder body = new StringBuilder();
        for (String[] field : new String[][]{{"phy_id", "7"}, {"file_name", fileName}, {"voice_type", voiceType}, {"tat", tat}}) {
            body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(field[0])
                    .append("\"\r\n\r\n").append(field[1]).append("\r\n");
        }
        body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
                .append(fileName).append("\"\r\n\r\naudio\r\n--").append(boundary).append("--\r\n");
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL(server.base() + "api/Voicefile/").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        connection.getInputStream().readAllBytes();
        server.received.clear();
    }

    /** The texts shown in the view and its children, one a line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Hidden views and all their children are skipped, so text that is not shown never
        // matches.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /**
     * Opens the record screen's template upload and picks a document the way the system's
     * document picker gives it: a content Uri with no file path behind it.
     */
    protected static Dialog openTemplateDialogWithFile(Activity screen) {
        screen.findViewById(R.id.add_template_audio).performClick();
        drain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.browse).performClick();
        drain();
        Uri document = Uri.parse("content://com.android.providers.downloads.documents/document/letter.txt");
        // Registered before the result is delivered, so the screen can open the stream while
        // handling it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(document, new ByteArrayInputStream("Dear colleague,".getBytes()));
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(document));
        drain();
        return dialog;
    }

    /**
     * Runs the main looper's due tasks, at most a few hundred: the record screen's timer reposts
     * itself at once while recording, so the queue is never empty then.
     */
    protected static void drain() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Capped at 300 because while recording the timer reposts itself and the queue never
        // empties.
        for (int i = 0; i < 300 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /** Lets the time pass on the main looper. */
    protected static void advance(Duration duration) {
        long end = SystemClock.uptimeMillis() + duration.toMillis();
        while (SystemClock.uptimeMillis() < end) {
            // 50 ms steps let timers fire near their due time; the last step is shortened, so 120
            // ms runs as 50, 50, 20.
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.min(50, end - SystemClock.uptimeMillis())));
            drain();
        }
    }

    /** Lets the main looper and the network run until the condition holds, for 10 s at most. */
    protected static String describe() {
        // The names of the requests received so far, in order, for the timeout message.
        return String.valueOf(current == null ? "" : current.received.stream().map(java.util.Map.Entry::getKey).collect(java.util.stream.Collectors.toList()));
    }

    /**
     * Runs the main looper and lets the network threads work until the condition holds, for 10 s
     * at most.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // Wall-clock time, because the network runs on real threads that the looper's clock does
        // not move.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; " + describe());
            }
            drain();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
