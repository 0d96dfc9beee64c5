/*
 * Shows the bitmap stored in NotificationAdapter.bitmap full screen in a zoomable TouchImageView
 * with a maximum zoom of 4, built in code with no layout file. Any exception while setting it up
 * is swallowed, which leaves an empty screen. The back button plays the shared exit animation.
 */
package com.prisanex.hugwallpaper.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prisanex.hugwallpaper.Adapter.NotificationAdapter;
import com.prisanex.hugwallpaper.utils.TouchImageView;
import com.prisanex.hugwallpaper.utils.Utils;

public class FullViewImage extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bitmap bmp = NotificationAdapter.bitmap;
            TouchImageView img = new TouchImageView(this);
            img.setImageBitmap(bmp);
            img.setMaxZoom(4f);
            setContentView(img);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has finished the screen, so the exit animation replaces
        // the default transition.
        Utils.backScreenAnimation(this);
    }
}
