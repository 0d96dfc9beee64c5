// Stand-in for Google Mobile Ads (not served here; no network): a plain banner with the word "Ad".
// loadAd reports onAdLoaded later on the main looper, since callers set the listener after it.
// A click reports onAdOpened and onAdLeftApplication; onAdClosed follows when an activity of the
// app resumes, as the user comes back.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Extends TextView and shows a fixed label, whereas the library's AdView is a ViewGroup that holds
 * a banner fetched over the network.
 */
public class AdView extends TextView {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.YELLOW);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (adSize.height * density));
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Ignores the request and never reports onAdFailedToLoad, whereas the library's loadAd
        // fetches an ad and reports a failure when none comes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    private void click() {
        if (adListener == null) {
            return;
        }
        adListener.onAdOpened();
        adListener.onAdLeftApplication();
        final Application application = (Application) getContext().getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                application.unregisterActivityLifecycleCallbacks(this);
                adListener.onAdClosed();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
