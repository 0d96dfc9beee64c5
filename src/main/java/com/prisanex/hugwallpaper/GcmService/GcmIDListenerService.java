/*
 * Receives instance ID token refresh callbacks and hands each one unchanged to the base class.
 */
package com.prisanex.hugwallpaper.GcmService;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GcmIDListenerService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
    }
}
