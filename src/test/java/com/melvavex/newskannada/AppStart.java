/*
 * Launches the app the way a user would and records what appears. It takes the launcher class from
 * the manifest's launch intent rather than naming it. It then drives the main looper in short
 * rounds until the home list's adapter has rows or a minute passes, and idles a little longer for
 * requests that follow. Finally it walks the view tree for visible text and draws the window's
 * root view into a PNG.
 */
package com.melvavex.newskannada;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches the app from its manifest under Robolectric against the news
 * API stand-in, waits until the home tab shows its stories, prints the screen's visible text and
 * writes a screenshot to target/start-screen.png. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Reading the launch intent means the test follows whichever activity the manifest marks
        // as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup runs create, start, resume and makes the activity visible, so the first request is
        // already queued when it returns.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // Polls for up to 60 000 ms. Each pass runs queued main-thread work, because responses are
        // delivered to the main looper and only run when it is idled.
        long deadline = System.currentTimeMillis() + 60_000;
        RecyclerView homeList = null;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            homeList = (RecyclerView) activity.findViewById(R.id.news_list_view);
            // Stops at the first pass where the list exists with at least one row; at the deadline
            // the loop simply ends.
            if (homeList != null && homeList.getAdapter() != null && homeList.getAdapter().getItemCount() > 0) {
                break;
            }
            Thread.sleep(100);
        }
        // An adapter with zero rows still gets past this check; only a missing list or a missing
        // adapter fails.
        if (homeList == null || homeList.getAdapter() == null) {
            throw new AssertionError("The home tab showed no stories");
        }
        // Lets the advertisement and image requests that follow the stories arrive.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of 100 ms, about two seconds, with the looper idled after each sleep
            // so anything delivered meanwhile runs.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View decor = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(decor, text);
        System.out.println("Visible text:\n" + text);

        // Sized from the laid-out root view; at the configured xhdpi factor of two, the 360 by 640
        // dp screen is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void collectText(View view, StringBuilder text) {
        // isShown checks the view and all its ancestors, so a hidden view skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped; each non-empty one adds a line, in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
