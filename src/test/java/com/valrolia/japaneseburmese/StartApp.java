/*
 * Launches MainActivity on a fixed 360 by 720 dp hdpi screen and prints the tab labels and an
 * indented tree of the Translate tab's views. It then tries to draw the whole window into a PNG.
 * Native graphics mode is what lets drawing produce real pixels. Where it is unavailable, the
 * failure is caught and printed instead of failing the run.
 */
package com.valrolia.japaneseburmese;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, as the README gives it (not part of the test run): MainActivity launched as the
 * launcher does, then what the screen holds is printed and, where Robolectric can draw here, the
 * window is saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Prints one line per view: the simple class name, the resource entry name when the view has
     * an id, and for text views the text and any hint. It then recurses into children, indented
     * two spaces deeper.
     */
    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
            if (((TextView) view).getHint() != null) {
                line += " (hint \"" + ((TextView) view).getHint() + "\")";
            }
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void start() throws Exception {
        // Goes through visible() so the decor view is attached and laid out with a size to draw.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabHost tabHost = activity.findViewById(android.R.id.tabhost);
        System.out.println("Tabs: " + shadowOf(shadowOf(tabHost).getSpecByTag("tab1")).getIndicatorLabel()
                + " | " + shadowOf(shadowOf(tabHost).getSpecByTag("tab2")).getIndicatorLabel());
        print(activity.getSupportFragmentManager().findFragmentByTag("tab1").requireView(), "");

        View window = activity.getWindow().getDecorView();
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            // A window with zero width or height makes createBitmap throw, which the catch below
            // reports.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            System.out.println("Saved target/start.png");
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            System.out.println("No picture: Robolectric cannot draw here (" + e + ")");
        }
    }
}
