/*
 * Shows one wallpaper picked at random from Utils.arrayImage, loads a full-screen ad and a bottom
 * banner ad chosen by HomeFragment.tab_id, and lets the user share the picture through a chooser
 * or directly to WhatsApp. A local "refresh" broadcast, registered in onCreate and unregistered in
 * onDestroy, starts a countdown of TaskViewActivity.imp_s seconds. When the countdown ends, the
 * impression credit request goes out once per screen, the click-blocking button is hidden, and the
 * label changes to "Go Back", which closes the screen when tapped. Each share first passes a
 * storage permission check, and the request code decides which share runs after a grant. The
 * static flags fullAdsSuccess and backEventCheck are shared with other screens.
 */
package com.prisanex.hugwallpaper.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prisanex.hugwallpaper.Fragment.HomeFragment;
import com.prisanex.hugwallpaper.MainApplication;
import com.prisanex.hugwallpaper.R;
import com.prisanex.hugwallpaper.utils.Utils;
import com.prisanex.hugwallpaper.utils.UtilsGoogle;

import java.util.Random;

public class FullPageViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds at most one live countdown: each refresh replaces it, and leaving the screen cancels
     * it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Static, so the value outlives this screen; every back path here resets it to false.
     */
    public static boolean fullAdsSuccess = false;
    /**
     * Static flag read in onResume: when it is true, this screen closes as soon as it comes back
     * to the front.
     */
    public static boolean backEventCheck = false;
    /**
     * Makes sure the credit request is sent only once per screen instance, even if several
     * "refresh" broadcasts restart the countdown.
     */
    private boolean ImpressionApiTrue = false;
    private TextView textViewTime;
    private ImageView ivShare, ivWhatsapp, imgFullView;
    private Context ctx;
    private LinearLayout llytBottomAdView, llImage;
    private RelativeLayout rlCounter;
    /**
     * Index into Utils.arrayImage set by setImage; both share paths use it to reload the same
     * picture.
     */
    int position;
    /**
     * Stays visible until the countdown finishes, then is set to GONE.
     */
    private Button ivAdsClickDiasble;


    /**
     * Every "refresh" local broadcast starts the countdown again from the beginning.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startCountDownTimer();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullview);
        ctx = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(TaskViewActivity.tab_name);

        // Must run first, because BannerAd needs llytBottomAdView and setImage needs imgFullView.
        findViewById();
        FullScreenAd();
        BannerAd();
        setImage();

        // Paired with the unregister in onDestroy, so the receiver does not outlive the screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("refresh"));

        // When Utils.FcebookGoogle is set, the image frame and the counter get the pink rounded
        // background.
        if (Utils.FcebookGoogle) {
            llImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_btn_pink));
            rlCounter.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_btn_pink));
        }
    }

    private void setImage() {
        int Min = 0;
        Random rander = new Random();
        // With Min 0, nextInt(Max + 1) gives 0..length-1; for example, 5 images gives nextInt(5),
        // which is 0..4. An empty array makes nextInt(0) throw IllegalArgumentException.
        int Max = Utils.arrayImage.length - 1;
        // The logged number is a separate draw, so it can differ from the position actually shown.
        Log.v("randomInt", "" + (rander.nextInt((Max - Min) + 1) + Min));
        position = rander.nextInt((Max - Min) + 1) + Min;
        imgFullView.setImageResource(Utils.arrayImage[position]);
    }

    //    Full screen ad for the selected tab
    public void FullScreenAd() {
        // Odd tab ids 1..9 map to index 0 and even ids 2..10 map to 1; for example, tab 4 gives 1.
        // Any other tab id keeps 0.
        int keyIndex = 0;
        if (HomeFragment.tab_id == 1) {
            keyIndex = 0;
        } else if (HomeFragment.tab_id == 2) {
            keyIndex = 1;
        } else if (HomeFragment.tab_id == 3) {
            keyIndex = 0;
        } else if (HomeFragment.tab_id == 4) {
            keyIndex = 1;
        } else if (HomeFragment.tab_id == 5) {
            keyIndex = 0;
        } else if (HomeFragment.tab_id == 6) {
            keyIndex = 1;
        } else if (HomeFragment.tab_id == 7) {
            keyIndex = 0;
        } else if (HomeFragment.tab_id == 8) {
            keyIndex = 1;
        } else if (HomeFragment.tab_id == 9) {
            keyIndex = 0;
        } else if (HomeFragment.tab_id == 10) {
            keyIndex = 1;
        }
        // When the flag is false the UtilsGoogle loader is used; otherwise the Utils loader is
        // used.
        if (!Utils.FcebookGoogle) {
            UtilsGoogle.FullScreenAdLoad(keyIndex, HomeFragment.tab_id, getApplicationContext());
        } else {
            Utils.FullScreenAdLoad(keyIndex, HomeFragment.tab_id, getApplicationContext());
        }
    }

    //    Banner Ad
    public void BannerAd() {
        // Uses the same odd/even tab mapping as FullScreenAd, so both ads use the same key index.
        int keyIndex = 0;
        if (HomeFragment.tab_id == 1) {
            keyIndex = 0;
        } else if (HomeFragment.tab_id == 2) {
            keyIndex = 1;
        } else if (HomeFragment.tab_id == 3) {
            keyIndex = 0;
        } else if (HomeFragment.tab_id == 4) {
            keyIndex = 1;
        } else if (HomeFragment.tab_id == 5) {
            keyIndex = 0;
        } else if (HomeFragment.tab_id == 6) {
            keyIndex = 1;
        } else if (HomeFragment.tab_id == 7) {
            keyIndex = 0;
        } else if (HomeFragment.tab_id == 8) {
            keyIndex = 1;
        } else if (HomeFragment.tab_id == 9) {
            keyIndex = 0;
        } else if (HomeFragment.tab_id == 10) {
            keyIndex = 1;
        }
        if (!Utils.FcebookGoogle) {
            UtilsGoogle.BannerAdLoad(keyIndex, HomeFragment.tab_id, llytBottomAdView, getApplicationContext());
        } else {
            Utils.BannerAdLoad(keyIndex, HomeFragment.tab_id, llytBottomAdView, getApplicationContext());
        }
    }

    //    id find
    private void findViewById() {
        llytBottomAdView = findViewById(R.id.llytBottomAdView);
        llImage = findViewById(R.id.llImage);
        ivAdsClickDiasble = findViewById(R.id.ivAdsClickDiasble1);
        rlCounter = findViewById(R.id.rlCounter);
        textViewTime = findViewById(R.id.textViewTime);
        ivShare = findViewById(R.id.ivShare);
        ivWhatsapp = findViewById(R.id.ivWhatsapp);
        imgFullView = findViewById(R.id.imgFullView);

        textViewTime.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivWhatsapp.setOnClickListener(this);
    }

    //    Started by the "refresh" broadcast: shows the countdown and,
//    when it ends, sends the impression credit once and enables going back
    private void startCountDownTimer() {
        try {
            // Cancelling the previous timer stops two countdowns from writing to the label at the
            // same time when broadcasts repeat.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            rlCounter.setVisibility(View.VISIBLE);
            // Runs for imp_s seconds and ticks once a second; for example, imp_s = 5 gives 5000
            // ms.
            countDownTimer = new CountDownTimer(TaskViewActivity.imp_s * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // The division truncates, so 4999 ms left shows as 4 seconds.
                    int seconds = (int) (millisUntilFinished / 1000.0);
                    textViewTime.setText("Please Wait for " + String.valueOf(seconds) + " Second");
                }

                public void onFinish() {
                    textViewTime.setText("Go Back");
                    if (!ImpressionApiTrue) {
                        // The flag is set before the request is sent, so a later finish cannot
                        // send it again.
                        ImpressionApiTrue = true;
                        if (!Utils.FcebookGoogle) {
                            new UtilsGoogle.ImpressionCreditRequest().execute();
                        } else {
                            new Utils.ImpressionCreditRequest().execute();
                        }
                    }
                    ivAdsClickDiasble.setVisibility(View.GONE);
                }
            }.start();
        } catch (Exception e) {
            // Any failure while starting the countdown is only printed, which leaves the label and
            // button as they were.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Cancelling keeps onFinish from sending the credit request after the user has
                // left.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                fullAdsSuccess = false;
                finish();
                Utils.backScreenAnimation(this);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onResume() {
        MainApplication.activityResumed();
        // Set to true while this screen is in front and reset to false in onDestroy.
        Utils.checkFullscreen = true;
        Utils.onCloseMethod();
        // backEventCheck is static and set outside this class; if it is true, the screen closes on
        // every resume.
        if (backEventCheck) {
            finish();
            Utils.backScreenAnimation(this);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        MainApplication.activityPaused();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clears the flag that onResume set, since this screen is no longer showing.
        Utils.checkFullscreen = false;
        // A closed screen neither counts down nor answers "refresh" any more.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    //    Back Button
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels the countdown so a later finish cannot send credit for a screen that is already
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        fullAdsSuccess = false;
        finish();
        Utils.backScreenAnimation(this);
    }

    //          View on Click
    @Override
    public void onClick(View v) {
        // The touch animation plays for every click, including taps on the label during the wait.
        Utils.viewTouchAnim(v, .9f, .9f, 100);
        if (v == textViewTime) {
            // Before the countdown ends, the label reads "Please Wait...", so tapping it does
            // nothing.
            if (textViewTime.getText().toString().equals("Go Back")) {
                finish();
                Utils.backScreenAnimation(this);
            }
        } else if (v == ivShare) {
            // Both shares add the image to the gallery, which needs storage permission. If it has
            // to be requested, onRequestPermissionsResult shares once it is granted.
            if (isStoragePermissionGranted(2)) {
                Share();
            }
        } else if (v == ivWhatsapp) {
            if (isStoragePermissionGranted(1)) {
                shareWhatsapp();
            }
        }
    }

    //        share
    private void Share() {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            Uri screenshotUri = null;
            try {
                // Every share writes a new copy of the picture into the device image store and
                // uses the returned content URI string as the stream.
                String path = MediaStore.Images.Media.insertImage(ctx.getContentResolver(), BitmapFactory.decodeResource
                        (this.getResources(), this.getResources().
                                getIdentifier(String.valueOf(Utils.arrayImage[position]), "drawable", ctx.getPackageName())), null, null);
                screenshotUri = Uri.parse(path);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "share via"));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    //        Whatsapp
    private void shareWhatsapp() {
        try {
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setType("image/jpeg");
            // Limits the intent to the WhatsApp package, so startActivity throws
            // ActivityNotFoundException when WhatsApp is not installed; the user sees a toast.
            whatsappIntent.setPackage("com.whatsapp");
            Uri imageUri = null;
            try {
                String path = MediaStore.Images.Media.insertImage(ctx.getContentResolver(), BitmapFactory.decodeResource
                        (this.getResources(), this.getResources().
                                getIdentifier(String.valueOf(Utils.arrayImage[position]), "drawable", ctx.getPackageName())), null, null);
                imageUri = Uri.parse(path);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            try {
                startActivity(whatsappIntent);
            } catch (ActivityNotFoundException ANFE) {
                Toast.makeText(getApplicationContext(), "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }
    }

    public boolean isStoragePermissionGranted(int requestCode) {
        // Runtime permission checks only apply from API 23 (M) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.e("TAG", "Permission is granted");
                return true;
            } else {
                Log.e("TAG", "Permission is revoked");
                // Request code 1 is WhatsApp and 2 is Share; onRequestPermissionsResult picks by it.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                // Returning false makes the caller skip the share for now;
                // onRequestPermissionsResult runs it after a grant.
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.e("TAG", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result from a cancelled request, does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("TAG", "UserPermission is granted");
            // Code 2 runs the chooser share; any other code, including 1, shares to WhatsApp.
            if (requestCode == 2) {
                Share();
            } else {
                shareWhatsapp();
            }
        }
    }
}
