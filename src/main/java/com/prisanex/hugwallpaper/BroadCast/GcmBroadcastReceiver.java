/*
 * Forwards each GCM broadcast, extras included, to GcmIntentService by pointing that same intent
 * at the service's component in this app's package.
 */
package com.prisanex.hugwallpaper.BroadCast;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.prisanex.hugwallpaper.GcmService.GcmIntentService;

/**
 * Receives a GCM message and hands it to GcmIntentService, holding a wake lock until the service
 * calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName service = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        // The service must receive this same intent, because completeWakefulIntent finds the wake
        // lock from the extra that startWakefulService adds to it.
        startWakefulService(context, intent.setComponent(service));
    }
}
