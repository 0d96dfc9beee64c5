/*
 * Collects app-wide helpers and static flags shared across screens. getPref and setPref keep all
 * values in one private SharedPreferences file and write with commit. The dialog, press-animation
 * and transition helpers are thin wrappers over platform calls. The static fields are plain
 * process-wide state that activities and push handling read and write, so they reset when the
 * process ends.
 */
package com.prisanex.hugwallpaper.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.prisanex.hugwallpaper.Activity.FullPageViewActivity;
import com.prisanex.hugwallpaper.R;

/**
 * Everything UtilsGoogle holds (ad loading, credit requests, keys) reaches callers through this
 * class too; it adds preferences, dialogs, animations and the app-wide flags.
 */
public class Utils extends UtilsGoogle {

    /**
     * Every getPref and setPref call uses this file name; changing it loses all stored values.
     */
    private static final String PREFS = "HugWallpaperPrefs";

    public static boolean splashChecker = false;
    public static boolean checkerclickFlag = false;
    /** Set by a type "1" push: the next MainActivity resume shows the notifications. */
    public static boolean notificationChecker = false;
    /** Set by a type "4" push: the next MainActivity resume shows the wallet history. */
    public static boolean paytmWalletChecker = false;
    /** 1 shows LoginActivity's login form, 2 its registration form. */
    public static int chkLoReg = 1;
    public static String gcm_id = "";
    /** The notification tab ("text", "image" or "video") a type "1" push asks for. */
    public static String type = "";
    public static boolean FcebookGoogle = false;
    /**
     * The three bundled wallpaper drawables, in this order.
     */
    public static int[] arrayImage = {R.drawable.wallpaper1, R.drawable.wallpaper2, R.drawable.wallpaper3};

    private static SharedPreferences prefs(Context ctx) {
        // Uses the application context, so any context reaches the same file and no activity is
        // held.
        return ctx.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored value, or null when nothing is stored under the key. */
    public static String getPref(String key, Context ctx) {
        return prefs(ctx).getString(key, null);
    }

    /** Stores the value; null removes the key. */
    public static void setPref(String key, String value, Context ctx) {
        // commit writes synchronously on the calling thread and returns once the write finishes.
        if (value == null) {
            prefs(ctx).edit().remove(key).commit();
        } else {
            prefs(ctx).edit().putString(key, value).commit();
        }
    }

    public static String adtype(Context ctx) {
        // Returns what saveSession stored under ad_type, or null before any login.
        return getPref(Constants.ad_type, ctx);
    }

    public static void showAlertDialog(Context ctx, Drawable icon, String message) {
        // The title is always the app name, and the OK button only dismisses the dialog.
        new AlertDialog.Builder(ctx)
                .setIcon(icon)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static Dialog showProgressDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        // The dialog cannot be cancelled, so only hideProgressDialog closes it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void hideProgressDialog(Dialog dialog) {
        // Does nothing for null or an already dismissed dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Shrinks the view to the given scale and back over the given time. */
    public static void viewTouchAnim(final View view, float scaleX, float scaleY, final long durationMs) {
        if (view == null) {
            return;
        }
        // Each half takes durationMs / 2: 500 gives 250 ms down to the scale and 250 ms back to 1.
        view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(durationMs / 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(durationMs / 2);
            }
        });
    }

    public static void nextScreenAnimation(Activity activity) {
        // Must be called right after startActivity or finish to affect that transition.
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    public static void backScreenAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /** For callers holding a Context: a fragment's context is its activity, asked as above. */
    public static boolean isNetworkAvailable(Context context, boolean canShowErrorDialogOnFail) {
        // Any Context that is not an Activity, such as the application context, returns false
        // without checking the network.
        return context instanceof Activity && isNetworkAvailable((Activity) context, canShowErrorDialogOnFail);
    }

    /** Ends the app: its process goes. */
    public static void quit() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Shows a full-screen ad that finished loading while its screen was away, as the ad's own
     * onAdLoaded would have.
     */
    public static void onCloseMethod() {
        // Shows only when the ad exists, isTimerLoaded and checkFullscreen are both set, and
        // FullPageViewActivity.fullAdsSuccess is not. Clearing the two flags afterwards stops a
        // second call from showing the ad again.
        if (interstitial != null && isTimerLoaded && checkFullscreen && !FullPageViewActivity.fullAdsSuccess) {
            interstitial.show();
            isTimerLoaded = false;
            checkFullscreen = false;
        }
    }
}
