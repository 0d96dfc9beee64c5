/*
 * Base class that every app test extends. It holds a single stub server, started on first use, and
 * before each test it restores the server's data, points Constants.Url at it, and clears the app's
 * static flags. The helpers drive the real UI: waitFor pumps the main looper until a condition
 * holds, type fills an EditText, and logIn and openHome reach Home as the seeded user.
 */
package com.prisanex.hugwallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.prisanex.hugwallpaper.Activity.LoginActivity;
import com.prisanex.hugwallpaper.Activity.TaskViewActivity;
import com.prisanex.hugwallpaper.utils.Constants;
import com.prisanex.hugwallpaper.utils.Utils;
import com.prisanex.server.AppServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app under Robolectric against the server in stubs/, started once on the port that the
 * setting server.port names (any free port when unset) and reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Static, so one server serves every test and every subclass for the life of the JVM.
     */
    static AppServer server;

    @Before
    public void pointAppAtServer() {
        if (server == null) {
            server = AppServer.start(Integer.getInteger("server.port", 0));
        }
        // Restores the seeded data, so no test sees what an earlier one changed.
        server.reset();
        // Reassigned every time, because some tests point the app at port 1 to make requests fail.
        Constants.Url = "http://127.0.0.1:" + server.port() + "/";
        // The app keeps its flags in statics, which outlive one test.
        Utils.notificationChecker = false;
        Utils.paytmWalletChecker = false;
        Utils.clickFlag = false;
        Utils.isImpressionRun = false;
        Utils.chkLoReg = 1;
        TaskViewActivity.impressioncComplete = 0;
        TaskViewActivity.clickComplete = 0;
        TaskViewActivity.downloadComplete = 0;
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitFor(BooleanSupplier condition) {
        // Fifteen seconds in all before the wait counts as a failure.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first runs callbacks that background threads have posted, which is how
            // replies reach the UI.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test with "timed out" once the deadline passes without the condition
            // holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being ignored.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Throws ClassCastException if the id names a view that is not an EditText.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through LoginActivity and returns the intent it opens Home with. */
    static Intent logIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etLoginMobile, mobile);
        type(login, R.id.etLoginPwd, password);
        login.findViewById(R.id.btnLogin).performClick();
        // The activity finishing means the login was accepted. The intent it started, usually for
        // MainActivity, is returned without being built.
        waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in as the seeded user and opens Home. */
    static MainActivity openHome() {
        return Robolectric.buildActivity(MainActivity.class, logIn("9000000001", "demo123")).setup().get();
    }
}
