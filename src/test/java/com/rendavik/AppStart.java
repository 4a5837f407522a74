/*
 * Boots the app once for a look rather than to check behaviour. It starts a server through Host,
 * finds the launcher activity in the package manager and builds it through setup. It then prints
 * the server URL, the screen's class name and every visible text, depth-first. Finally it draws
 * the window into a PNG under target. The server is stopped in finally, even when a step throws.
 */
package com.rendavik;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavik.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start on this machine (README: Start): the server stand-in, the providers, then the
 * manifest's launcher activity in Robolectric. Prints the texts on screen and writes
 * target/start.png. Not part of the test run; `mvn -B test -Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = Host.start();
        try {
            // Asks the package manager for the launch intent instead of naming a class, so the run
            // follows whichever activity the manifest marks as launcher.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // asSubclass fails fast with ClassCastException if the launcher class is not an
            // Activity, before anything is built.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            Host.idleUntil(() -> true);
            System.out.println("SERVER " + server.url());
            System.out.println("SCREEN " + launcher.getSimpleName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // The qualifiers fix the window at 360 by 640 dp at xhdpi, which is 2 pixels per dp.
            // The decor view is therefore about 720 by 1280 pixels, and the bitmap is sized to
            // match.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (OutputStream out = new FileOutputStream(png)) {
                // compress returns false when encoding fails. The assert turns that into a failed
                // run instead of a silent one.
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
            System.out.println("PNG " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree, so only
        // what a user could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An EditText with no text prints its hint in brackets; for example, an empty field
            // hinted Email prints [Email]. Any other TextView prints its text, and empty results
            // are dropped just below.
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString() : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println("TEXT " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
