/*
 * Hosts a navigation drawer whose rows each load a fragment into the content frame, open the app's
 * store listing, or log out. onCreate wires the drawer rows, shows the stored mobile number and
 * referral code, loads the home fragment, and starts a home-key watcher. Every screen switch goes
 * through makeFragmentVisible, which empties the back stack first, so back navigation is driven by
 * isBackFlag instead of the stack: non-home screens set it, and back then returns home once before
 * the activity finishes. onResume can jump straight to the notification or wallet screen when
 * Utils flags are set, and a local "changefragment" broadcast forces the home screen.
 */
package com.prisanex.hugwallpaper;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisanex.hugwallpaper.Activity.LoginActivity;
import com.prisanex.hugwallpaper.Fragment.BalanceTransferFragment;
import com.prisanex.hugwallpaper.Fragment.DownlineFragment;
import com.prisanex.hugwallpaper.Fragment.EarningReportFragment;
import com.prisanex.hugwallpaper.Fragment.HomeFragment;
import com.prisanex.hugwallpaper.Fragment.NotificationFragment;
import com.prisanex.hugwallpaper.Fragment.ShareFragment;
import com.prisanex.hugwallpaper.utils.Constants;
import com.prisanex.hugwallpaper.utils.HomeWatcher;
import com.prisanex.hugwallpaper.utils.Utils;
import com.prisanex.hugwallpaper.utils.UtilsGoogle;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, View.OnTouchListener {
    /**
     * Static, so other classes can reach the drawer; onBackPressed looks it up again from this
     * activity's layout before using it.
     */
    public static DrawerLayout drawer;
    /**
     * Static; replaced with a new instance on every screen switch and always holds the fragment
     * last passed to makeFragmentVisible.
     */
    public static Fragment currentFragment;
    public static LinearLayout banner1;
    /**
     * True while a screen other than home is showing; onBackPressed reads it to choose between
     * going home and finishing.
     */
    private Boolean isBackFlag = false;
    public static String checeker;
    public LinearLayout llShare, llNotification, llMyLevel, llEarningReport, llPaytm, llRate, llLogout;
    public LinearLayout llNavMain, llHome;
    private NavigationView navigationView;
    Bundle bundle;
    /**
     * Every use checks for null before hiding it on a screen switch.
     */
    MenuItem menuitem;
    private TextView tvRefrall,tvMono;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bundle = savedInstanceState;

        // Registered with the application context and unregistered the same way in onDestroy, so a
        // "changefragment" broadcast resets to home only while this activity exists.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mMessageReceiver,
                new IntentFilter("changefragment"));
        Utils.isImpressionRun = false;
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Toolbar touches go to onTouch, which only plays the shrink animation.
        toolbar.setOnTouchListener(this);
        setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation button; syncState makes the
        // indicator match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        llNavMain = findViewById(R.id.llNavMain);
        llHome = findViewById(R.id.llHome);
        llEarningReport = findViewById(R.id.llEarningReport);
        llPaytm = findViewById(R.id.llPaytm);
        llMyLevel = findViewById(R.id.llMyLevel);
        llNotification = findViewById(R.id.llNotification);
        llShare = findViewById(R.id.llShare);
        llRate = findViewById(R.id.llRate);
        llLogout = findViewById(R.id.llLogout);


        llHome.setOnClickListener(this);
        llEarningReport.setOnClickListener(this);
        llPaytm.setOnClickListener(this);
        llMyLevel.setOnClickListener(this);
        llNotification.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llRate.setOnClickListener(this);
        llLogout.setOnClickListener(this);

        // Touch listeners only animate; onTouch returns false, so the click still reaches onClick.
        llHome.setOnTouchListener(this);
        llEarningReport.setOnTouchListener(this);
        llPaytm.setOnTouchListener(this);
        llMyLevel.setOnTouchListener(this);
        llNotification.setOnTouchListener(this);
        llShare.setOnTouchListener(this);
        llRate.setOnTouchListener(this);
        llLogout.setOnTouchListener(this);

        // Both values come from preferences and are shown in the drawer header after fixed labels.
        String mono = Utils.getPref(Constants.mobileno, getApplicationContext());
        String refrallCode = Utils.getPref(Constants.referral_code, getApplicationContext());

        tvRefrall=findViewById(R.id.tvRefrall);
        tvMono=findViewById(R.id.tvMono);

        tvMono.setText("Mobile No : "+ mono);
        tvRefrall.setText("Referral Code : "+ refrallCode);

        // Home is loaded with isBackFlag still false, so pressing back on this first screen
        // finishes the activity.
        currentFragment = new HomeFragment();
        makeFragmentVisible(currentFragment, getString(R.string.Home));

        HomeWatcher mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                // Quit when Home is pressed after an ad was clicked
                String Adtype = Utils.adtype(MainActivity.this);
                if (Adtype != null && Adtype.equals("0")) {
                    if (UtilsGoogle.clickFlag) {
                        Utils.checkerclickFlag = true;
                        Utils.quit();
                    }
                } else if (Adtype != null && Adtype.equals("1")) {
                    if (Utils.clickFlag) {
                        Utils.checkerclickFlag = true;
                        Utils.quit();
                    }
                }
            }

            @Override
            public void onHomeLongPressed() {
            }
        });

        // Watching starts only after the listener is set, so the first home press is already
        // handled.
        mHomeWatcher.startWatch();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Called for every touch event of the view, not just the press; returning false leaves the
        // event unconsumed for the click listener.
        Utils.viewTouchAnim(v, 0.9f, 0.9f, 500);

        return false;
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false leaves menu items of the NavigationView unselected and without effect;
        // the drawer rows are handled through onClick instead.
        return false;
    }


    @Override
    public void onClick(View view) {
        // Each row case resets UtilsGoogle.itemIdUpdate to 0, closes the drawer if open and hides
        // menuitem before acting.
        switch (view.getId()) {
            case R.id.llHome:
                UtilsGoogle.itemIdUpdate = 0;

                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                banner1 = findViewById(R.id.banner1);

                // Home clears the flag so the next back press finishes the activity.
                isBackFlag = false;
                currentFragment = new HomeFragment();
                makeFragmentVisible(currentFragment, getString(R.string.Home));

                if (menuitem != null) {
                    menuitem.setVisible(false);
                }
                break;

            case R.id.llEarningReport:
                UtilsGoogle.itemIdUpdate = 0;

                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                if (menuitem != null) {
                    menuitem.setVisible(false);
                }
                banner1 = findViewById(R.id.banner1);
                // Any other screen sets the flag so one back press returns to home first.
                isBackFlag = true;
                currentFragment = new EarningReportFragment();
                makeFragmentVisible(currentFragment, getString(R.string.MyAccount));

                break;

            case R.id.llMyLevel:
                UtilsGoogle.itemIdUpdate = 0;



                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                if (menuitem != null) {
                    menuitem.setVisible(false);
                }

                isBackFlag = true;
                currentFragment = new DownlineFragment();
                makeFragmentVisible(currentFragment, getString(R.string.Group));

                break;

            case R.id.llNotification:
                UtilsGoogle.itemIdUpdate = 0;

                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                if (menuitem != null) {
                    menuitem.setVisible(false);
                }
                banner1 = findViewById(R.id.banner1);
                isBackFlag = true;
                currentFragment = new NotificationFragment();
                makeFragmentVisible(currentFragment, getString(R.string.Notification));

                break;

            case R.id.llPaytm:
                UtilsGoogle.itemIdUpdate = 0;

                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                if (menuitem != null) {
                    menuitem.setVisible(false);
                }
                banner1 = findViewById(R.id.banner1);
                isBackFlag = true;
                currentFragment = new BalanceTransferFragment();
                makeFragmentVisible(currentFragment, getString(R.string.Wallet));

                break;

            case R.id.llShare:
                UtilsGoogle.itemIdUpdate = 0;

                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                if (menuitem != null) {
                    menuitem.setVisible(false);
                }
                banner1 = findViewById(R.id.banner1);
                isBackFlag = true;
                currentFragment = new ShareFragment("6");
                makeFragmentVisible(currentFragment, getString(R.string.Share));

                break;

            case R.id.llRate:
                UtilsGoogle.itemIdUpdate = 0;
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                if (menuitem != null) {
                    menuitem.setVisible(false);
                }
                // The flag is set although the fragment on screen is not changed by this case.
                isBackFlag = true;

                final String appPackageName = getPackageName();
                // The market: URI is tried first; if no app can handle it,
                // ActivityNotFoundException leads to the web listing for the same package name.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google"
                            + ".com/store/apps/details?id=" + appPackageName)));
                }

                Utils.nextScreenAnimation(this);
                break;

            case R.id.llLogout:
                UtilsGoogle.itemIdUpdate = 0;
                // Clearing both flags keeps onResume from jumping to the notification or wallet
                // screen the next time this activity resumes.
                Utils.notificationChecker = false;
                Utils.paytmWalletChecker = false;

                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                // Token, id and notification type are set to null before LoginActivity starts;
                // finish removes this activity so back from the login screen does not return here.
                Utils.setPref(Constants.token, null, getBaseContext());
                Utils.setPref(Constants.id, null, getBaseContext());
                Utils.setPref(Constants.typeOfNotification, null, getApplicationContext());
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                Utils.backScreenAnimation(this);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else {
            // Example: on the wallet screen (flag true) the first back press loads home titled
            // with the app name and clears the flag; a second back press finishes.
            if (isBackFlag) {
                setTitle(getString(R.string.app_name));
                currentFragment = new HomeFragment();
                // The title here is the app name, not the Home string used by the other home
                // switches.
                makeFragmentVisible(currentFragment, getString(R.string.app_name));
                isBackFlag = false;
            } else {
                // finish is called before the default back handling, so the activity closes either
                // way.
                finish();
                super.onBackPressed();
            }
        }
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is left as it was, so if it was true, a back press after this broadcast
            // loads home again rather than finishing.
            currentFragment = new HomeFragment();
            makeFragmentVisible(currentFragment, getString(R.string.Home));
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Visibility is cleared in onStop, not onPause, so the app counts as visible until this
        // activity is fully hidden.
        MainApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MainApplication.activityResumed();

        Utils.checkFullscreen = true;

        // The two checks are independent: if both flags are set, notifications load first and the
        // wallet screen then replaces it. Neither flag is cleared here, so each resume repeats the
        // switch until logout clears them.
        if (Utils.notificationChecker) {
            isBackFlag = true;
            currentFragment = new NotificationFragment();
            makeFragmentVisible(currentFragment, getString(R.string.Notification));
            // The stored notification type is cleared once the notification screen is shown.
            Utils.setPref(Constants.typeOfNotification, null, getApplicationContext());

            if (menuitem != null) {
                menuitem.setVisible(false);
            }
        }
        if (Utils.paytmWalletChecker) {
            isBackFlag = true;
            if (menuitem != null) {
                menuitem.setVisible(false);
            }
            banner1 = findViewById(R.id.banner1);
            isBackFlag = true;
            currentFragment = new BalanceTransferFragment();
            makeFragmentVisible(currentFragment, getString(R.string.Wallet));
        }
    }

    /**
     * Only builds an intent that views a store search page; the caller must start it.
     */
    public Intent getMoreAppsIntent() {
        Intent intMoreApps = new Intent(Intent.ACTION_VIEW);
        intMoreApps.setData(Uri.parse("http://play.google.com/store/search?q=pub:Sample Studio"));
        return intMoreApps;
    }

    public void makeFragmentVisible(Fragment fragment, String strName) {
        // Every switch resets the home fragment's tab index to 0, even when the new fragment is
        // not HomeFragment.
        HomeFragment.tab_id = 0;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // popBackStack only queues a pop, so the count does not drop inside the loop and one pop
        // is queued per existing entry; they run before the replace below, leaving the new entry
        // alone on the stack.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        fragmentManager
                .beginTransaction()
                .replace(R.id.nav_contentframe, fragment)
                .addToBackStack(strName)
                .commit();

        // The title matches the back stack entry name given above.
        setTitle(strName);
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before super.onDestroy, matching its registration in onCreate.
        Utils.checkFullscreen = false;
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
}
