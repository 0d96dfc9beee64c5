/*
 * Turns an incoming cloud message into a system notification that opens SplashActivity when
 * tapped. onHandleIntent runs on the IntentService worker thread, passes the text form of the
 * extras to sendNotification, and then releases the wake lock the broadcast receiver took.
 * sendNotification reads the type and message by position from that text, records the type in
 * preferences and in static flags on Utils, plays the default notification sound with a short
 * vibration, and posts under a random id. On Android O and later it posts through a channel that
 * it creates on each call. Earlier versions build the notification without a channel and keep the
 * builder, manager and content intent in the static fields.
 */
package com.prisanex.hugwallpaper.GcmService;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.prisanex.hugwallpaper.Activity.SplashActivity;
import com.prisanex.hugwallpaper.BroadCast.GcmBroadcastReceiver;
import com.prisanex.hugwallpaper.MainApplication;
import com.prisanex.hugwallpaper.R;
import com.prisanex.hugwallpaper.utils.Constants;
import com.prisanex.hugwallpaper.utils.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * When the service is finished, it calls {@code completeWakefulIntent()}
 * on {@code GcmBroadcastReceiver}.
 */
public class GcmIntentService extends IntentService {

    /**
     * Starts at 1 and is overwritten with the parsed random id just before each notify call, so
     * after a post it holds that notification's id.
     */
    private int NOTIFICATION_ID = 1;

    /**
     * These static fields are set only by the pre-O branch of sendNotification; the O branch
     * declares locals with the same names, which hide them.
     */
    public static NotificationManager mNotificationManager;
    public static PendingIntent contentIntent;
    public static NotificationCompat.Builder mBuilder;

    /**
     * IntentService uses this name for its worker thread.
     */
    public GcmIntentService() {
        super("GcmIntentService");
    }

    /**
     * IntentService queues intents and calls this once per intent on its worker thread, so
     * messages are handled one at a time and off the main thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Any other message type is dropped, but the wake lock below is still released.
        // Bundle.toString() gives text of the form Bundle[{key=value, key=value}], and
        // sendNotification splits that text by position.
        if (!extras.isEmpty() && "gcm".equals(messageType)) {  // has effect of unparcelling Bundle
            sendNotification(extras.toString());
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Reads fields from the Bundle's toString() by position, not by key. The text between '[' and
     * ']' is split at each comma that starts the next "key=", and each field is the text after its
     * last '='. A comma inside a value stays in it.
     */
    private void sendNotification(String msg) {
        String message = null;

        String notify_id = null;

        Log.d("MessgeGcm", "" + msg);
        try {
            Utils.getPref(Constants.token, getBaseContext());

            // The bundle's toString() is parsed as a comma separated "key=value" list
            List<String> MsgStr = Arrays
                    .asList((msg.substring(msg.indexOf("[") + 1, msg
                            .indexOf("]")).split(",(?=[^,=]*=)")));


              // Index 2 is the third pair in the bundle's iteration order. For Bundle[{k0=a, k1=b,
              // k2=4, k3=x}] the split yields "{k0=a", " k1=b", " k2=4" and " k3=x}", so type1
              // becomes "4". A bundle with fewer than three pairs throws here; the outer catch
              // prints the exception and nothing is posted.
              String type1 = MsgStr.get(2);
              type1 = type1.substring(type1.lastIndexOf("=") + 1);
                    // Type "4" takes the message from entry 6. Type "1" also stores entry 5 as
                    // Utils.type and takes the message from entry 8. Any other type leaves
                    // notify_id null and posts nothing, with no sound or vibration.
                    if (type1.equalsIgnoreCase("4")) {
                        {
                            // Overwrites whatever type the previous message stored under this key.
                            Utils.setPref(Constants.typeOfNotification, "4", getApplicationContext());
                          Utils.paytmWalletChecker = true;


                        }
                        // Entry 6 is the seventh pair. With fewer pairs the lookup throws after
                        // the preference and flag above are already set.
                        message = MsgStr.get(6);
                        message = message.substring(message
                                .lastIndexOf("=") + 1);
                        Random r = new Random();

                        // nextInt(15) returns 0 to 14, so the id falls in 65 to 79; a draw of 7
                        // gives 72. With only fifteen ids, a new notification can reuse the id of
                        // one still showing and replace it.
                        int rand = 65 + r.nextInt(15) ;
                        notify_id = String.valueOf(rand);
                    }else if(type1.equalsIgnoreCase("1")){
                       Utils.notificationChecker=true;
                        Utils.setPref(Constants.typeOfNotification, "1", getApplicationContext());
                          // Entry 8 is read next, so a bundle with fewer than nine pairs throws
                          // after the flag, the preference and Utils.type are already written.
                          Utils.type = MsgStr.get(5);
                        Utils.type = Utils.type.substring(Utils.type
                                .lastIndexOf("=") + 1);
                        message = MsgStr.get(8);
                        message = message.substring(message
                                .lastIndexOf("=") + 1);
                        Random r = new Random();
                        int rand = 65 + r.nextInt(15) ;
                        notify_id = String.valueOf(rand);
                    }
            if (notify_id == null) {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);

                // The channel id here has to match the channel created below, or Android O and
                // later will not show the notification.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MainApplication.getAppContext(), "notify_001");
                Intent showIntent = new Intent(MainApplication.getAppContext(), SplashActivity.class);
                // Request code 0 with no flags, so every message gets the same PendingIntent for
                // SplashActivity.
                PendingIntent pendingIntent = PendingIntent.getActivity(MainApplication.getAppContext(), 0, showIntent, 0);

                NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
                // The message is both the expanded title and the collapsed text; the app name is
                // the collapsed title.
                bigText.setBigContentTitle(message);
                mBuilder.setContentText(message);

                mBuilder.setContentIntent(pendingIntent);
                mBuilder.setSmallIcon(R.mipmap.smalliconnotification);
                mBuilder.setLargeIcon(bm);
                mBuilder.setContentTitle(getString(R.string.app_name));
                // On O and later the channel's IMPORTANCE_DEFAULT decides how the notification
                // interrupts; this priority applies only to older versions.
                mBuilder.setPriority(Notification.PRIORITY_MAX);
                mBuilder.setStyle(bigText);
                mBuilder.setAutoCancel(true);
                NotificationManager mNotificationManager =
                        (NotificationManager) MainApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = "notify_001";
                    // Creating a channel whose id already exists does not add a second one, so
                    // calling this on every message still leaves a single channel.
                    NotificationChannel channel = new NotificationChannel(
                            channelId,
                            "Channel human readable title",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    mNotificationManager.createNotificationChannel(channel);
                }

            // Sound and vibration failures are printed and swallowed, so the notification is still
            // posted after them.
            try {
                Uri urinotification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), urinotification);
                r.play();
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                v.vibrate(700);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Turns the drawn id back into a number, for example "72" becomes 72.
            NOTIFICATION_ID = Integer.parseInt(notify_id);
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }

            else {
                // This branch fills the static fields rather than locals, so they hold the most
                // recent notification posted before O.
                mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent showIntent = new Intent(getApplicationContext(), SplashActivity.class);
                // CLEAR_TASK together with NEW_TASK makes a tap start SplashActivity in a fresh
                // task and clears what was left in the app's task.
                showIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                showIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contentIntent = PendingIntent.getActivity(this, 0, showIntent, 0);
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);

                // Declared outside the try so setSound below can use it. If getDefaultUri throws,
                // it stays null and the builder gets no sound.
                Uri urinotification = null;
                try {

                    urinotification =RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), urinotification);
                    r.play();
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    v.vibrate(700);
                } catch (Exception e) {
                    e.printStackTrace();
                }



                 // The Builder constructor without a channel id suits versions before O, where
                 // channels do not exist.
                 mBuilder =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.mipmap.smalliconnotification)
                                .setLargeIcon(bm)
                                .setContentTitle(getString(R.string.app_name))
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(message))
                                .setContentText(message)
                                .setSound(urinotification);
                mBuilder.setContentIntent(contentIntent);
                mBuilder.setAutoCancel(true);

                NOTIFICATION_ID = Integer.parseInt(notify_id);
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
            }

        } catch (Exception e) {
            // Catches parse failures, such as a short bundle or a non-numeric id, so a malformed
            // message is printed and dropped without stopping the service.
            e.printStackTrace();
        }
    }
}
