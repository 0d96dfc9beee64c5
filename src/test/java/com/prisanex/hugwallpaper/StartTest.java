/*
 * Checks where the launcher leads. Without a stored session the splash registers for push
 * messages, keeps the registration id, and opens LoginActivity. With a stored token it opens
 * MainActivity. launch builds the splash and waits for it to finish, then returns the intent it
 * started.
 */
package com.prisanex.hugwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prisanex.hugwallpaper.Activity.LoginActivity;
import com.prisanex.hugwallpaper.Activity.SplashActivity;
import com.prisanex.hugwallpaper.utils.Constants;
import com.prisanex.hugwallpaper.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestCase {

    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes only after its background work, so this waits rather than reading
        // the intent at once.
        waitFor(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutSessionRegistersForGcmAndShowsLogin() {
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
        // The stored registration id shows that push registration completed before LoginActivity
        // opened.
        assertNotNull(Utils.getPref(Constants.PROPERTY_REG_ID, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void withStoredSessionShowsHome() {
        // Stored before the splash is built, so it finds a session when it starts.
        Utils.setPref(Constants.token, "stored", RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
