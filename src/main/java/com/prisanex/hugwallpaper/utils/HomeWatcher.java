/*
 * Turns the system's close-system-dialogs broadcast into listener callbacks. startWatch registers
 * an anonymous receiver on the given context. The listener may be set before or after, because the
 * receiver reads the field on each broadcast.
 */
package com.prisanex.hugwallpaper.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the Home key is pressed (or held for the recent apps), from the system
 * dialogs closing with reason "homekey" or "recentapps".
 */
public class HomeWatcher {

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private final Context context;
    private OnHomePressedListener listener;

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        // Each call registers a new receiver, so calling startWatch twice delivers every event
        // twice.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts without a reason, or arriving before a listener is set, are ignored;
                // any other reason falls through with no callback.
                if (listener == null || reason == null) {
                    return;
                }
                if (reason.equals("homekey")) {
                    listener.onHomePressed();
                } else if (reason.equals("recentapps")) {
                    listener.onHomeLongPressed();
                }
            }
        }, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
