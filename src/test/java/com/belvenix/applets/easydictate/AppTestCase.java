package com.belvenix.applets.easydictate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Runs each test against a fresh server stand-in, started with the data that data() gives. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StandInServer server;
    private static StandInServer current;

    /** The stand-in's data file for this test class, as JSON. */
    protected String data() {
        return "{}";
    }

    @Before
    public void startServer() throws Exception {
        Path file = Files.createTempFile("standin", ".json");
        Files.writeString(file, data());
        server = new StandInServer(file);
        current = server;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The texts shown in the view and its children, one a line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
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

    /** Lets the main looper and the network run until the condition holds, for 10 s at most. */
    protected static String describe() {
        return String.valueOf(current == null ? "" : current.received.stream().map(java.util.Map.Entry::getKey).collect(java.util.stream.Collectors.toList()));
    }

    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; " + describe());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
