/*
 * Covers the notification list and push messages. The list tests open the notification screen and
 * check that each seeded row shows only the view for its kind, and that the image and video rows
 * open their viewers. Tab switches reload the list. The push tests deliver a raw broadcast to the
 * app's receiver and run the service it starts, then check the posted notification. They then
 * resume Home and check the screen that the push selects. notifications uses the same new-adapter
 * wait as DrawerTest.rows, with the seeded count of three.
 */
package com.prisanex.hugwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisanex.hugwallpaper.Activity.FullViewImage;
import com.prisanex.hugwallpaper.Activity.SplashActivity;
import com.prisanex.hugwallpaper.Fragment.BalanceTransferFragment;
import com.prisanex.hugwallpaper.Fragment.NotificationFragment;
import com.prisanex.hugwallpaper.GcmService.GcmIntentService;
import com.prisanex.hugwallpaper.utils.Constants;
import com.prisanex.hugwallpaper.utils.TouchImageView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NotificationTest extends AppTestCase {

    /**
     * Remembers the adapter from the previous wait, so a reload has to install a new one.
     */
    private RecyclerView.Adapter<?> shownAdapter;

    /** Waits for a reply's new adapter to list the three seeded notifications. */
    private RecyclerView notifications(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerview_NotifiactionList);
        RecyclerView.Adapter<?> before = shownAdapter;
        waitFor(() -> list.getAdapter() != null && list.getAdapter() != before && list.getAdapter().getItemCount() == 3);
        shownAdapter = list.getAdapter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    /** Scrolls the row into view and returns it. */
    private View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the list
        // is scrolled and laid out first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsServerNotificationsByKindAndOpensImageAndVideo() {
        MainActivity main = openHome();
        main.findViewById(R.id.llNotification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = notifications(main);
        // Row 0 is the text kind, row 1 the image kind, and row 2 the video kind. In each row only
        // its own container is VISIBLE and the other two are GONE.
        int[] shown = {R.id.LLTextView, R.id.LLimageView, R.id.LLVideoView};
        for (int row = 0; row < 3; row++) {
            for (int kind : shown) {
                int expected = kind == shown[row] ? View.VISIBLE : View.GONE;
                assertEquals(expected, row(list, row).findViewById(kind).getVisibility());
            }
        }

        ImageView image = row(list, 1).findViewById(R.id.ivNoti);
        // The image loads asynchronously; the tap is only meaningful once a bitmap is set.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        image.performClick();
        Intent zoom = shadowOf(main).getNextStartedActivity();
        assertEquals(FullViewImage.class.getName(), zoom.getComponent().getClassName());
        FullViewImage viewer = Robolectric.buildActivity(FullViewImage.class, zoom).setup().get();
        // The viewer's content is the first child of android.R.id.content, which must be a
        // zoomable TouchImageView.
        View content = ((android.view.ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof TouchImageView);

        row(list, 2).findViewById(R.id.ivNotiVideo).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=abc123", video.getDataString());
        // From here on, starting an activity that nothing can handle throws. The same tap then has
        // to show the toast instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(list, 2).findViewById(R.id.ivNotiVideo).performClick();
        assertEquals("No app can open this video.", ShadowToast.getTextOfLatestToast());

        // A tab tap sets the static chkInt and reloads. notifications then waits for the new
        // adapter with three rows.
        main.findViewById(R.id.tvTab2).performClick();
        assertEquals(2, NotificationFragment.chkInt);
        list = notifications(main);

        // A tab whose request fails shows none of the earlier tab's rows.
        Constants.Url = "http://127.0.0.1:1/";
        main.findViewById(R.id.tvTab3).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog closing marks the failed reply as handled; the extra idle lets the
        // list lay out again.
        waitFor(() -> !progress.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list.getChildCount());
    }

    /**
     * Delivers a GCM message to the app's receiver and runs the service it starts. The service
     * reads the fields by their position in the extras' text, which lists them in the order of the
     * keys' hash codes: keys f0, f1, … keep the given order.
     */
    private Notification push(String... fields) {
        // The action of a push delivered to the app's receiver.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < fields.length; i++) {
            // "f0" hashes to 102*31+48 = 3210 and "f9" to 3219, one apart in order. An eleventh
            // key, "f10", would hash outside that run and break the order.
            message.putExtra("f" + i, fields[i]);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(message);
        // Idling delivers the broadcast, which starts the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service itself, so it is created and given one start
        // command here.
        Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service may post from a background thread, so this waits for exactly one
        // notification.
        waitFor(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Tapping the notification must open SplashActivity, whatever kind of push it was.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        return notification;
    }

    @Test
    public void walletPushLeadsToTransferredHistory() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, logIn("9000000001", "demo123")).setup();
        // The fields give a wallet push; field 6 becomes the notification's text.
        Notification shown = push("wallet", "id1", "4", "Transfer", "-", "-", "Your transfer, of Rs. 20, is done", "-", "-");
        assertEquals("Your transfer, of Rs. 20, is done", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Pausing and resuming Home makes it act on the push received while it was running.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.currentFragment instanceof BalanceTransferFragment);
        assertEquals("transfer", BalanceTransferFragment.type);
        RecyclerView history = home.get().findViewById(R.id.hisotry_list);
        // The transferred history must load its one seeded row.
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1);
    }

    @Test
    public void notificationPushLeadsToItsTypeTab() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, logIn("9000000001", "demo123")).setup();
        // A news push with "image" in field 5 selects the notification screen on tab 2.
        push("news", "id2", "1", "Winter", "-", "image", "-", "-", "New wallpapers", "-");
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.currentFragment instanceof NotificationFragment);
        assertEquals(2, NotificationFragment.chkInt);
        notifications(home.get());
    }
}
