/*
 * Runs one JUnit test that walks the start flow and records it instead of asserting anything. show
 * draws the window's decor view into an ARGB_8888 bitmap at its laid-out size, saves it as a
 * numbered PNG, then prints the visible texts through printTexts. idle moves the main looper's
 * clock between steps. The screen counter is shared by all show calls, so the file names sort in
 * the order the screens were taken.
 */
package com.belvenix.applets.easydictate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvenix.applets.easydictate.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.time.Duration;

import server.StandInServer;

/**
 * The start command's host: starts the server stand-in (data file from -Deasydictate.data), launches
 * MainActivity, taps through the first-launch intro as a user would, runs the looper past the splash,
 * and saves a PNG and the visible texts of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class StartApp {

    /**
     * Pre-incremented in show, so the first file is numbered 01.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        // An unset or empty property passes null to the server, which then runs without a data
        // file.
        String data = System.getProperty("easydictate.data", "");
        StandInServer server = new StandInServer(data.isEmpty() ? null : Path.of(data));
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            show(activity, "start");
            // img_medical is found only while the intro is on screen; a later launch skips
            // straight to the 4 s wait.
            if (activity.findViewById(R.id.img_medical) != null) {
                activity.findViewById(R.id.img_medical).performClick();
                idle(Duration.ofSeconds(1));
                show(activity, "intro-medical");
                // The login button is looked up in the pager's third child, the last intro page.
                View page = ((ViewGroup) activity.findViewById(R.id.viewpager)).getChildAt(2);
                page.findViewById(R.id.ll_login).performClick();
            }
            idle(Duration.ofSeconds(4));
            show(activity, "after-splash");
        } finally {
            server.stop();
        }
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // %02d pads the counter. On a first launch the shots are 01-start, 02-intro-medical and
        // 03-after-splash, each with .png under target/screens.
        String file = String.format("target/screens/%02d-%s.png", ++screen, name);
        new java.io.File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + file);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Returning here also skips every child, so a hidden or fully off-screen view and
        // everything inside it print nothing.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A non-empty text prints as it is, an empty field prints its hint in brackets, and a
            // view with neither prints nothing.
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
