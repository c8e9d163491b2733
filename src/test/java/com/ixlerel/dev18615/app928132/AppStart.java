/*
 * Drives a real start of the launcher screen and reports on it rather than asserting anything. The
 * first launcher match is built and set up by Robolectric. A polling loop then runs the main
 * looper until every grid thumbnail has a drawable. Each thumbnail's size and centre pixel are
 * printed, and the decor view is rendered to a PNG. loaded is the stop condition for that loop.
 */
package com.ixlerel.dev18615.app928132;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android's launcher does, with Robolectric as the host: resolves the launcher
 * activity from the manifest, starts it, waits for the thumbnails, prints what the screen shows
 * and writes target/start.png. Run it with `mvn test -Dtest=AppStart`; the suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> screen = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // The resolved component is set on the launch intent, so the screen receives the same
        // intent a launcher would send.
        Activity activity = Robolectric.buildActivity(screen, launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Polls up to 200 times, 10 ms apart, which is about two seconds. The sleep gives the
        // decode threads time to work, and idle then runs their onPostExecute on the main looper.
        for (int wait = 0; wait < 200 && !loaded(grid); wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + activity.getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            // A thumbnail still empty after the wait prints as not shown instead of failing the
            // run.
            Bitmap bitmap = thumbnail.getDrawable() == null ? null : ((android.graphics.drawable.BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            System.out.println("Thumbnail " + (i + 1) + ": " + (bitmap == null ? "not shown"
                    : bitmap.getWidth() + "x" + bitmap.getHeight() + ", centre #" + Integer.toHexString(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2))));
        }
        View window = activity.getWindow().getDecorView();
        // The NATIVE graphics mode makes drawing produce real pixels, so the PNG shows the screen
        // as it was laid out.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window drawn to target/start.png");
    }

    private static boolean loaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not loaded, so the loop keeps waiting until rows exist.
        return grid.getChildCount() > 0;
    }
}
