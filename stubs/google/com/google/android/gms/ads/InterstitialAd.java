// Stand-in for Google Mobile Ads (not served here; no network): loadAd reports onAdLoaded later on
// the main looper; show() opens a plain full-screen dialog with the word "Ad". A click on it
// reports onAdLeftApplication, its dismissal onAdClosed.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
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
        // Ignores the request and never fails, whereas the library fetches an ad over the network
        // and may report onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    /**
     * Shows even when no ad has loaded, whereas the library's show() does nothing until one has.
     */
    public void show() {
        TextView content = new TextView(context);
        content.setText("Ad");
        content.setGravity(Gravity.CENTER);
        content.setTextColor(Color.BLACK);
        content.setBackgroundColor(Color.YELLOW);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdLeftApplication();
                }
            }
        });
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        dialog.show();
        if (adListener != null) {
            adListener.onAdOpened();
        }
    }
}
