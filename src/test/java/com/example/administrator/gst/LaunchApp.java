/*
 * Launches the app as a user would and captures the screen that follows the splash. startApp
 * returns the activity then shown, and two seconds of idle time let it lay out and load. Its decor
 * view tree is printed with dump and then drawn into a bitmap, which is saved as a PNG named after
 * the activity's class. dump and name only read views, so the printout matches the state that is
 * drawn.
 */
package com.example.administrator.gst;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start command (README): starts the stand-in backend, opens the manifest's launcher
 * activity the way a phone does, lets the splash hand over to the activity it starts, prints that
 * screen's view tree and writes
 * target/screenshots/&lt;Activity&gt;.png. Not a test (Surefire's default includes skip it):
 * run it with mvn -B test -Dtest=LaunchApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp extends JobTestBase {

    @Test
    public void launch() throws Exception {
        Activity shown = startApp();
        idle(2000);
        View root = shown.getWindow().getDecorView();
        dump(root, "");
        // The bitmap takes the decor view's laid-out size, which the fixed qualifier sets: 360dp
        // by 640dp at xhdpi is 720 by 1280 pixels. NATIVE graphics mode makes draw paint real
        // pixels.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots", shown.getClass().getSimpleName() + ".png");
        // mkdirs creates the folder on the first run. Its result is ignored, so a failure shows up
        // as an exception from FileOutputStream.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        // Invisible and gone views are skipped together with their whole subtree, so the print
        // lists only what can appear on screen.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id (View.NO_ID is -1) print no @name. The check also excludes an id of
        // 0.
        String id = v.getId() > 0 ? " @" + name(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            // Ids that have no resource entry, such as ones from View.generateViewId, make
            // getResourceEntryName throw, so the number is printed instead.
            return String.valueOf(v.getId());
        }
    }
}
