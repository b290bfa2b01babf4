/*
 * Walks the app one activity at a time. Each pass builds the activity the previous one started and
 * lets its queued work run. It then dumps the visible texts and a bitmap of the window, advances
 * looper time and takes the next started intent. The walk stops at the first pass that starts
 * nothing, or that starts an intent with no explicit component, such as a chooser.
 */
package com.drarivel.graffitiphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part: starts the manifest's launcher activity (or, with -Dimage=FILE, SaveActivity on
 * that file), follows each activity that comes to the screen, prints its texts and saves a PNG of
 * it under target/screens/. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A relative -Dimage path is resolved against the working directory before it becomes a
        // file Uri.
        String image = System.getProperty("image");
        Intent next = image == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(app, SaveActivity.class).setData(Uri.fromFile(new File(image).getAbsoluteFile()));
        File screens = new File("target/screens");
        screens.mkdirs();
        while (next != null && next.getComponent() != null) {
            // A started class that is not an Activity fails here with ClassCastException.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            System.out.println("== " + type.getSimpleName());
            printTexts(screen);
            // The decor view must already be laid out by setup; a zero width or height makes
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // Files are named by simple class name, so an activity reached twice overwrites its
            // earlier PNG.
            File png = new File(screens, type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screen: " + png);
            // Advancing the clock lets delayed starts, such as the splash screen's wait, fire
            // before the next intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void printTexts(View view) {
        // Only shown, non-empty TextViews print, and buttons count because they are TextViews;
        // every other view group is walked depth first.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
