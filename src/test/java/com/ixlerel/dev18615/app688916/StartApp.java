/*
 * Runs under Robolectric with native graphics, so drawing the window gives real pixels in the
 * saved picture. It finds the launcher class through the package manager instead of naming it, so
 * it starts whatever activity the manifest marks as the launcher.
 */
package com.ixlerel.dev18615.app688916;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as a launcher does it: starts the manifest's launcher activity, lets its
 * thumbnails load and saves a picture of its window to target/index-screen.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when no activity in the manifest has the MAIN
        // action and LAUNCHER category, and the next statement then throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the window visible, so the decor view is
        // laid out and has a size.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // Fifty rounds of 20 ms give background decoding about one second, and each idle runs the
        // callbacks it has posted to the main looper by then.
        for (int i = 0; i < 50; i++) { // the thumbnails decode off the main thread
            Thread.sleep(20);
            shadowOf(activity.getMainLooper()).idle();
        }

        View window = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this fails if the window was never
        // laid out.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The relative path resolves against the working directory, so the target folder must
        // already exist there.
        try (OutputStream out = new FileOutputStream("target/index-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
