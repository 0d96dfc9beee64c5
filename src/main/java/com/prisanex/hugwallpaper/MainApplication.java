/*
 * Keeps a static reference to the application object, stored both in the constructor and in
 * onCreate, and on creation installs a bundled font as the DEFAULT and MONOSPACE typefaces through
 * FontsOverride. attachBaseContext installs MultiDex before onCreate runs. Static helpers record
 * whether the activity is visible; MainActivity calls them from onResume and onStop.
 */
package com.prisanex.hugwallpaper;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.prisanex.hugwallpaper.utils.FontsOverride;
import com.prisanex.hugwallpaper.utils.Utils;

public class MainApplication extends Application {

    /**
     * Set in the constructor, so getInstance returns it even before onCreate runs.
     */
    public static MainApplication application;

    public MainApplication() {
        application = this;
    }

    private String errorMessage;
    private static boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;

        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/comic.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/comic.ttf");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is installed before onCreate and the
        // font setup run.
        MultiDex.install(this);
    }

    public static synchronized MainApplication getInstance() {
        return application;
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    public static MainApplication getApp() {
        // Returns the stored instance; if none exists yet, a new one is constructed here, and its
        // constructor stores it as well.
        if (application == null) {
            application = new MainApplication();
        }

        return application;
    }

    public static Context getAppContext() {
        if (application == null) {
            application = new MainApplication();
        }

        return application;
    }

    public static void activityResumed() {
        activityVisible = true;

        if (activityVisible) {
            if (!Utils.splashChecker) {
            }

        }
    }

    /**
     * Besides clearing visibility, this resets Utils.splashChecker to false each time MainActivity
     * stops.
     */
    public static void activityPaused() {
        activityVisible = false;
        Utils.splashChecker = false;
    }

}
