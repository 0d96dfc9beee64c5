/*
 * Shows the credit counters held in static fields and opens FullPageViewActivity. onCreate copies
 * the title passed under Constants.name into the static tab_name so the next screen can read it.
 * onResume reads imp_s and the three counts again each time this screen returns to view. This
 * screen never resets the counts; it only displays them.
 */
package com.prisanex.hugwallpaper.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prisanex.hugwallpaper.R;
import com.prisanex.hugwallpaper.utils.Constants;
import com.prisanex.hugwallpaper.utils.Preferences;
import com.prisanex.hugwallpaper.utils.Utils;

/**
 * The task screen of one Home button: titled with the button's text, it shows the impression,
 * click and install credits counted so far and opens the wallpaper screen.
 */
public class TaskViewActivity extends AppCompatActivity implements View.OnClickListener {
    /** The title of this screen and of the wallpaper screen it opens. */
    public static String tab_name = "";
    /** The seconds the wallpaper screen counts down before its impression credit. */
    public static int imp_s = 0;
    /** Raised by the credit replies in UtilsGoogle. */
    public static int impressioncComplete = 0;
    /**
     * Like impressioncComplete, these counts are only read here and are never reset by this
     * screen.
     */
    public static int clickComplete = 0;
    public static int downloadComplete = 0;

    private TextView tvImpression, tvClick, tvInstall;
    private Button btnViewWallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_view);
        // Taps on the up arrow arrive as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The static title is overwritten on every open, so the wallpaper screen shows the title
        // of the last task opened; a missing extra makes it null.
        tab_name = getIntent().getStringExtra(Constants.name);
        setTitle(tab_name);

        tvImpression = findViewById(R.id.tvImpression);
        tvClick = findViewById(R.id.tvClick);
        tvInstall = findViewById(R.id.tvInstall);
        btnViewWallpaper = findViewById(R.id.btnViewWallpaper);
        btnViewWallpaper.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The credit replies store new seconds and raise the counts while the wallpaper screen is
        // shown, so both are read again here.
        imp_s = Integer.parseInt(Preferences.getimpressionSecondView());
        tvImpression.setText("Impressions : " + impressioncComplete);
        tvClick.setText("Clicks : " + clickComplete);
        tvInstall.setText("Installs : " + downloadComplete);
    }

    @Override
    public void onClick(View v) {
        // The short 100 ms press animation plays while the next screen starts.
        Utils.viewTouchAnim(v, 0.9f, 0.9f, 100);
        startActivity(new Intent(this, FullPageViewActivity.class));
        Utils.nextScreenAnimation(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves exactly like Back, including the back transition.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition must follow super.onBackPressed so that it applies to the
        // finish transition.
        Utils.backScreenAnimation(this);
    }
}
