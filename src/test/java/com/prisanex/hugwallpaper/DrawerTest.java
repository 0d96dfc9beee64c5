/*
 * Covers the navigation drawer of MainActivity: each row's screen, the wallet transfer and its
 * history, sharing, rating, logout, and the back key. It also checks that replies arriving after
 * the user has left a screen are ignored. Most tests call open, which logs in and taps one row;
 * screen and text then read what is shown. rows waits for a list whose adapter is new since the
 * last wait, so the stale list of an earlier screen is never mistaken for the reply.
 */
package com.prisanex.hugwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisanex.hugwallpaper.Activity.LoginActivity;
import com.prisanex.hugwallpaper.Fragment.AdvanceNetworkFragment;
import com.prisanex.hugwallpaper.Fragment.DownlineFragment;
import com.prisanex.hugwallpaper.Fragment.HomeFragment;
import com.prisanex.hugwallpaper.utils.Constants;
import com.prisanex.hugwallpaper.utils.Utils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DrawerTest extends AppTestCase {
    /**
     * Set by open or directly by a test; the helpers all read it.
     */
    private MainActivity main;

    /** Opens Home and taps a drawer row, letting the screen it shows load. */
    private void open(int row) {
        main = openHome();
        main.findViewById(row).performClick();
        // Lets the tapped row's fragment transaction and setup run before the test looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View screen() {
        return main.getWindow().getDecorView();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The adapter from the previous rows call. JUnit makes a new instance per test, so it starts
     * as null in every test.
     */
    private RecyclerView.Adapter<?> shownAdapter;

    /** Waits for a reply's new adapter to show its rows in the RecyclerView, laid out. */
    private RecyclerView rows(View root, int id, int count) {
        RecyclerView list = root.findViewById(id);
        RecyclerView.Adapter<?> before = shownAdapter;
        // A reply installs a new adapter, so the first adapter, or one that differs from the last
        // one seen, with the expected item count, marks the new data.
        waitFor(() -> list.getAdapter() != null && list.getAdapter() != before && list.getAdapter().getItemCount() == count);
        shownAdapter = list.getAdapter();
        // Advancing the clock lets the RecyclerView lay out, so its child views exist. The next
        // line checks that every row was laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(count, list.getChildCount());
        return list;
    }

    @Test
    public void earningReportShowsServerTotals() {
        open(R.id.llEarningReport);
        // Waits on the total because the reply arrives asynchronously; once it is set, the other
        // totals are read directly.
        waitFor(() -> text(screen(), R.id.tv_total).equals("Rs. 80.00"));
        assertEquals("Rs. 100.00", text(screen(), R.id.tv_selfearning));
        assertEquals("Rs. 20.00", text(screen(), R.id.tv_expanse_wallet));
        assertEquals("My Account", main.getTitle().toString());
    }

    @Test
    public void myLevelListsReferredUsersAndTapOpensTheirLevel() {
        open(R.id.llMyLevel);
        RecyclerView list = rows(screen(), R.id.recyclerview, 1);
        assertEquals("Ravi Kumar", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("9000000002", text(list.getChildAt(0), R.id.tv_mobile));
        assertEquals("1", text(list.getChildAt(0), R.id.tv_totaljoining));

        list.getChildAt(0).findViewById(R.id.llMain).performClick();
        // Tapping a referred user adds a second fragment over the first rather than replacing it.
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() == 2);
        Fragment below = main.getSupportFragmentManager().getFragments().get(0);
        Fragment level = main.getSupportFragmentManager().getFragments().get(1);
        // The level list stays underneath, hidden, which lets back return to it.
        assertTrue(below instanceof DownlineFragment && below.isHidden());
        assertTrue(level instanceof AdvanceNetworkFragment);
        // The new fragment's own view is searched, because the hidden list also has a recyclerview
        // id.
        RecyclerView next = rows(level.getView(), R.id.recyclerview, 1);
        assertEquals("Asha Singh", text(next.getChildAt(0), R.id.tv_name));
        // Rows on the deeper level hide the mobile number.
        assertEquals(View.GONE, next.getChildAt(0).findViewById(R.id.tv_mobile).getVisibility());
    }

    /**
     * Fills the transfer form and submits it, then returns the result dialog for that submission.
     */
    private Dialog transfer(String amount) {
        main.findViewById(R.id.tv_recharge).performClick();
        ((TextView) main.findViewById(R.id.edt_mobilenumer)).setText("9876543210");
        ((TextView) main.findViewById(R.id.edt_amount)).setText(amount);
        // Any dialog that was already showing is remembered, so it cannot be taken for the new
        // result.
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.tvTransfer).performClick();
        // Requiring tvStatus skips the progress dialog shown while the request runs, which lacks
        // that view.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.tvStatus) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void walletTransferWithinBalanceIsPendingAndBeyondItFails() {
        open(R.id.llPaytm);
        // 30 is within the seeded balance, so the server accepts it.
        Dialog accepted = transfer("30");
        assertEquals("Success", text(accepted.getWindow().getDecorView(), R.id.tvStatus));
        assertEquals("Rs. 30", text(accepted.getWindow().getDecorView(), R.id.tvTransferAmount));

        // 500 exceeds the balance, and the server's reason appears in tvResMsg.
        Dialog refused = transfer("500");
        assertEquals("Failed", text(refused.getWindow().getDecorView(), R.id.tvStatus));
        assertEquals("Insufficient balance", text(refused.getWindow().getDecorView(), R.id.tvResMsg));

        main.findViewById(R.id.tv_history).performClick();
        // Only the accepted transfer of 30 appears as pending; the refused one is not listed.
        RecyclerView pending = rows(screen(), R.id.hisotry_list, 1);
        assertEquals("Rs. 30.00", text(pending.getChildAt(0), R.id.tvAmount));
        assertEquals("pending", text(pending.getChildAt(0), R.id.tvStatus));

        main.findViewById(R.id.tv_Recevied).performClick();
        // The received tab loads a new adapter, so rows waits for that one and not the pending
        // list still shown.
        RecyclerView transferred = rows(screen(), R.id.hisotry_list, 1);
        assertEquals("Paytm", text(transferred.getChildAt(0), R.id.tvWalletName));
        assertEquals("Rs. 20.00", text(transferred.getChildAt(0), R.id.tvAmount));
    }

    @Test
    public void shareAppCarriesReferralCodeAndTapCopiesIt() {
        open(R.id.llShare);
        assertEquals("HUG1001", text(screen(), R.id.tv_refercode));

        main.findViewById(R.id.llWhatsapp).performClick();
        // The messaging share is addressed to one app's package, and its text ends with the code.
        Intent whatsapp = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).endsWith("Refreall Code : HUG1001"));

        main.findViewById(R.id.llFacebook).performClick();
        Intent facebook = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertTrue(facebook.getDataString().contains("HUG1001"));

        main.findViewById(R.id.llOther).performClick();
        // The general share goes through a chooser, which wraps the real intent in EXTRA_INTENT.
        Intent other = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(other.getStringExtra(Intent.EXTRA_TEXT).contains("HUG1001"));

        main.findViewById(R.id.tv_refercode).performClick();
        // Tapping the code puts it on the clipboard as the first item of the primary clip.
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HUG1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void rateOpensStorePageOfThePackage() {
        open(R.id.llRate);
        // The rate row starts the store intent as soon as it is tapped; nothing waits for a reply.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.prisanex.hugwallpaper", store.getDataString());
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() {
        open(R.id.llLogout);
        // Logging out removes the stored token as well as opening LoginActivity and finishing.
        assertNull(Utils.getPref(Constants.token, main));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void expiredSessionReplyClearsSessionAndOpensLogin() {
        main = openHome();
        // Resetting the server after login means the token the app holds is no longer known to it,
        // so the next request gets the expired-session reply.
        server.reset();
        main.findViewById(R.id.llEarningReport).performClick();
        // That reply alone makes MainActivity finish, clear the token, and start LoginActivity.
        waitFor(main::isFinishing);
        assertNull(Utils.getPref(Constants.token, main));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesDrawerThenReturnsHomeThenLeaves() {
        open(R.id.llPaytm);
        // drawer is a static field of MainActivity; it opens without animation, so it is open at
        // once.
        MainActivity.drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // Robolectric draws no frames, so the frames' scrolling is run here.
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            MainActivity.drawer.computeScroll();
        }
        assertFalse(MainActivity.drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the drawer and leaves the wallet screen in place.
        assertFalse(MainActivity.currentFragment instanceof HomeFragment);

        main.onBackPressed();
        // The second back returns to Home without leaving the app.
        assertTrue(MainActivity.currentFragment instanceof HomeFragment);
        assertFalse(main.isFinishing());
        main.findViewById(R.id.llMyLevel).performClick();
        // Back from another screen, here the level list, also returns to Home.
        main.onBackPressed();
        assertTrue(MainActivity.currentFragment instanceof HomeFragment);
        assertFalse(main.isFinishing());
        // Back on Home, with the drawer closed, finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Runs the taps that start a request, then goes Home before the reply is handled. */
    private void leaveBeforeReply(Runnable taps) {
        // The taps must start a request that shows a progress dialog; that dialog is captured
        // straight after them.
        taps.run();
        Dialog progress = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.llHome).performClick();
        // Running pending transactions makes Home the current screen before the failed reply is
        // handled.
        main.getSupportFragmentManager().executePendingTransactions();
        // The progress dialog closing shows that the failed reply was handled while Home was
        // shown.
        waitFor(() -> !progress.isShowing());
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void failedRepliesAfterLeavingAScreenAreDropped() {
        main = openHome();
        // Port 1 makes every request below fail.
        Constants.Url = "http://127.0.0.1:1/";
        leaveBeforeReply(() -> tap(R.id.llEarningReport));
        leaveBeforeReply(() -> tap(R.id.llMyLevel));
        leaveBeforeReply(() -> tap(R.id.llNotification));
        // The history request is made from the wallet screen, so the wallet row is tapped first.
        leaveBeforeReply(() -> {
            tap(R.id.llPaytm);
            tap(R.id.tv_history);
        });
        leaveBeforeReply(() -> {
            tap(R.id.llPaytm);
            ((TextView) main.findViewById(R.id.edt_mobilenumer)).setText("9876543210");
            ((TextView) main.findViewById(R.id.edt_amount)).setText("30");
            tap(R.id.tvTransfer);
        });
        // None of the failed replies changed the screen or closed the app.
        assertTrue(MainActivity.currentFragment instanceof HomeFragment);
        assertFalse(main.isFinishing());
    }

    @Test
    public void changefragmentBroadcastShowsHome() {
        open(R.id.llNotification);
        // The "changefragment" local broadcast is received by MainActivity while another screen is
        // shown; it switches to Home and sets the title.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("changefragment"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.currentFragment instanceof HomeFragment);
        assertEquals("Home", main.getTitle().toString());
    }
}
