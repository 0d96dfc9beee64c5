/*
 * Runs the app end to end outside the test suite and prints where the launcher leads. It starts
 * the stub server and points Constants.Url at it. It then drives the splash activity until it
 * finishes and builds the activity that the splash started. Finally it walks that screen's view
 * tree and prints every visible text. The server is stopped only after printing.
 */
package com.prisanex.hugwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisanex.hugwallpaper.Activity.SplashActivity;
import com.prisanex.hugwallpaper.utils.Constants;
import com.prisanex.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as it runs here: the server from stubs/ on the port that the setting server.port
 * names (any free port when unset), then the launcher under Robolectric, with Constants.Url
 * pointed at that server. Prints the screen the launcher leads to: its title and the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads the system property; port 0 lets the server take any free port.
        AppServer server = AppServer.start(Integer.getInteger("server.port", 0));
        // Set before the splash is built, so every request the app makes goes to this server.
        Constants.Url = "http://127.0.0.1:" + server.port() + "/";
        System.out.println("Server: " + Constants.Url);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main looper is idled in a loop, so callbacks posted by background requests run.
        // Unlike AppTestCase.waitFor, this loop has no time limit.
        while (!splash.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The next screen's class is taken from the started intent's component; asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Built with the intent itself, so any extras the splash put on it reach the screen.
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        // One more idle lets work posted during setup run before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getTitle());
        // Printing starts at the decor view, so the title bar's views are included as well as the
        // content.
        print(screen.getWindow().getDecorView());
        server.stop();
    }

    /**
     * Walks the tree depth first. An invisible view returns at once, which also skips all of its
     * children.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // An empty field shows its hint, in brackets.
            TextView text = (TextView) view;
            // A field holding "abc" prints abc, an empty field with the hint Mobile prints
            // [Mobile], and an empty field without a hint prints nothing.
            CharSequence shown = text.length() > 0 ? text.getText() : text.getHint() == null ? null : "[" + text.getHint() + "]";
            if (shown != null) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
