/*
 * Opens the app as a user would, outside the assertions. It starts the splash, follows the
 * activity it launches, gives that screen about a second to settle, then dumps its visible texts
 * and renders its view tree to a PNG.
 */
package com.v2s.avr4us;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.v2s.avr4us.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import portal.PortalServer;

/**
 * The start: launches the app from its launcher activity with the portal server beside it, lets the
 * splash delay pass, prints the screen that opened with its texts and saves its picture as target/start.png.
 * Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Called before the splash so the portal answers the app's requests; the returned instance
        // is not kept.
        PortalServer.get();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Four seconds of looper time carry the splash past its delay.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The next screen is looked up by class name, so the launched activity is whatever the
        // splash chose.
        Class<? extends Activity> next = (Class<? extends Activity>) Class.forName(
                Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(next).setup();
        // Forty rounds of idling with 25 ms real-time sleeps give replies from background work
        // about a second to be posted and run on the main thread.
        for (int i = 0; i < 40; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        Activity screen = controller.get();
        System.out.println("Opened: " + next.getSimpleName() + " \"" + screen.getTitle() + "\"");
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // NATIVE graphics mode makes drawing produce real pixels, so the bitmap matches the
        // laid-out decor view's size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Skips GONE and INVISIBLE views together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Prints the text when present, else the hint in parentheses, else nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        // Walks child views depth-first in layout order, so the output follows the screen's view
        // tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
