/*
 * Reports a newly added package as an ad download, but only when an ad type is stored in
 * preferences. It takes the package name from the broadcast's data URI and looks up the app's
 * label. It then starts the Utils or the UtilsGoogle AdsDownloadApp task, and Utils.clickFlag is
 * checked first.
 */
package com.prisanex.hugwallpaper.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.prisanex.hugwallpaper.Fragment.HomeFragment;

public class InstallAppReceiver extends BroadcastReceiver {
     private String Adtype;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Package broadcasts carry a package: URI, whose scheme-specific part is the bare package
        // name.
        String packageName = intent.getData().getEncodedSchemeSpecificPart();
        Log.e("AdsClickHINDISTATUS", "packageName:-" + packageName);
        String adtypeprf = (Utils.getPref(Constants.ad_type, context));
        PackageManager packageManager =context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        // A package that cannot be found gets the label "(unknown)" instead of failing.
        final String applicationName = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
        if (adtypeprf != null) {

                  if (Utils.clickFlag) {
                    new Utils.AdsDownloadApp(packageName, applicationName, HomeFragment.tab_id).execute();

                } else if (UtilsGoogle.clickFlag) {
                    new UtilsGoogle.AdsDownloadApp(packageName, applicationName, HomeFragment.tab_id).execute();
                }
        }

    }
}
