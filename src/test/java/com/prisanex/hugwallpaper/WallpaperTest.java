/*
 * Covers the wallpaper flow: a Home status button, then the task screen, then the full-page
 * wallpaper with its ads. The server is credited for an impression after the countdown, for a
 * banner click on return, and for a package installed after an ad click. credits returns what it
 * received, and lastCredit reads the newest entry. The tests also cover the share buttons'
 * permission step and the home key ending the process. After each test, closeWallpaper destroys
 * the wallpaper screen, so it cannot answer a later test's broadcasts.
 */
package com.prisanex.hugwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisanex.hugwallpaper.Activity.FullPageViewActivity;
import com.prisanex.hugwallpaper.Activity.TaskViewActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

public class WallpaperTest extends AppTestCase {
    /**
     * Home, task and wallpaper controllers are kept in fields, so tests can move the screens
     * through their lifecycles.
     */
    private MainActivity main;
    private ActivityController<TaskViewActivity> task;
    private ActivityController<FullPageViewActivity> wallpaperScreen;

    /** Home → the given status button → task screen → wallpaper screen, with its ads loaded. */
    private ActivityController<FullPageViewActivity> openWallpaper(int status) {
        main = openHome();
        main.findViewById(status).performClick();
        // The task screen is built from the intent that the status button started.
        task = Robolectric.buildActivity(TaskViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        task.get().findViewById(R.id.btnViewWallpaper).performClick();
        Intent wallpaper = shadowOf(task.get()).getNextStartedActivity();
        wallpaperScreen = Robolectric.buildActivity(FullPageViewActivity.class, wallpaper).setup();
        // Lets the wallpaper screen's ads and posted setup finish before a test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return wallpaperScreen;
    }

    /** Closes the test's wallpaper screen, so that it answers no later test's "refresh". */
    @After
    public void closeWallpaper() {
        // Skipped when the test opened no wallpaper, or when it already destroyed the screen
        // itself.
        if (wallpaperScreen != null && !wallpaperScreen.get().isDestroyed()) {
            wallpaperScreen.pause().stop().destroy();
        }
    }

    private String[] lastCredit() {
        // The newest credit; it throws if the server has received none.
        return server.credits().get(server.credits().size() - 1);
    }

    @Test
    public void homeButtonsOpenTaskScreenTitledWithTheirText() {
        MainActivity home = openHome();
        // The task screen of each of the five buttons takes its title from the button's text.
        for (int id : new int[]{R.id.Status1, R.id.Status2, R.id.Status3, R.id.Status4, R.id.Status5}) {
            TextView button = home.findViewById(id);
            button.performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            TaskViewActivity screen = Robolectric.buildActivity(TaskViewActivity.class, intent).setup().get();
            assertEquals(button.getText().toString(), screen.getTitle().toString());
        }
    }

    @Test
    public void countdownCreditsOneImpressionThenGoBackCloses() {
        FullPageViewActivity screen = openWallpaper(R.id.Status5).get();
        // The wallpaper screen takes its title from the static tab_name of TaskViewActivity.
        assertEquals(TaskViewActivity.tab_name, screen.getTitle().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        View counter = screen.findViewById(R.id.rlCounter);
        assertEquals(View.VISIBLE, counter.getVisibility());
        TextView time = screen.findViewById(R.id.textViewTime);

        // Moving the clock one second past imp_s lets the countdown end, and its text becomes "Go
        // Back".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(TaskViewActivity.imp_s + 1));
        assertEquals("Go Back", time.getText().toString());
        waitFor(() -> TaskViewActivity.impressioncComplete == 1);
        assertEquals(1, server.credits().size());
        // The countdown's credit carries "2" in field 1; a banner click carries "1" and an install
        // "3".
        assertEquals("2", lastCredit()[1]);

        time.performClick();
        assertTrue(screen.isFinishing());
        // Resuming the task screen shows the count of impressions that were credited.
        task.pause().resume();
        assertEquals("Impressions : 1", ((TextView) task.get().findViewById(R.id.tvImpression)).getText().toString());
    }

    @Test
    public void bannerClickIsCreditedOnReturnAndHomeThenQuits() {
        ActivityController<FullPageViewActivity> screen = openWallpaper(R.id.Status1);
        LinearLayout banner = screen.get().findViewById(R.id.llytBottomAdView);
        banner.getChildAt(0).performClick();
        // The click is credited only when the user comes back, so the screen is stopped and
        // restarted.
        screen.pause().stop().restart().resume();
        waitFor(() -> TaskViewActivity.clickComplete == 1);
        assertEquals("1", lastCredit()[1]);
        assertEquals("1", lastCredit()[2]);

        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // The home key's system broadcast ends the process, which the shadow records as a kill.
        main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void packageAddedAfterAdClickSendsInstallCredit() throws Exception {
        ActivityController<FullPageViewActivity> screen = openWallpaper(R.id.Status1);
        ((LinearLayout) screen.get().findViewById(R.id.llytBottomAdView)).getChildAt(0).performClick();
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.advertised"));
        // Robolectric's own delivery drops the manifest filter's data scheme, so the broadcast goes
        // as the system sends it: to the receiver that the package manager resolves for it.
        ResolveInfo receiver = main.getPackageManager().queryBroadcastReceivers(added, 0).get(0);
        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(main, added);
        // The install credit carries "3" and the added package's name in field 3.
        waitFor(() -> TaskViewActivity.downloadComplete == 1);
        assertEquals("3", lastCredit()[1]);
        assertEquals("com.example.advertised", lastCredit()[3]);
    }

    /** Taps a share button without storage permission, then grants it as the user would. */
    private Intent shareAfterGrant(FullPageViewActivity screen, int button) {
        // Without the permission, the tap starts the system's permission request instead of the
        // share.
        screen.findViewById(button).performClick();
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        Intent granted = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED});
        // Delivers the grant as a result for that request; the share then starts.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, granted);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void sharesAskStoragePermissionThenSendTheImage() {
        FullPageViewActivity screen = openWallpaper(R.id.Status1).get();
        Intent chooser = shareAfterGrant(screen, R.id.ivShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());

        Intent whatsapp = shareAfterGrant(screen, R.id.ivWhatsapp);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("image/jpeg", whatsapp.getType());
    }

    @Test
    public void closedScreenNeitherCountsDownNorAnswersRefresh() {
        ActivityController<FullPageViewActivity> screen = openWallpaper(R.id.Status1);
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.rlCounter).getVisibility());
        TextView time = screen.get().findViewById(R.id.textViewTime);
        screen.pause().stop().destroy();
        // Runs the clock past the countdown on the destroyed screen, then sends "refresh" and runs
        // it past again. The text must never become "Go Back".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(TaskViewActivity.imp_s + 1));
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("refresh"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(TaskViewActivity.imp_s + 1));
        assertNotEquals("Go Back", time.getText().toString());
    }
}
