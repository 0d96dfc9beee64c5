/*
 * Decides the first screen only after a push registration id is settled. RegisterGcmAsync first
 * looks up a stored id, or registers and stores one, off the main thread. onPostExecute then
 * copies the id into Utils.gcm_id and routes on whether a session token is stored.
 */
package com.prisanex.hugwallpaper.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.prisanex.hugwallpaper.MainActivity;
import com.prisanex.hugwallpaper.utils.Constants;
import com.prisanex.hugwallpaper.utils.Utils;

/**
 * The launcher. Registers with GCM off the main thread and keeps the id under
 * Constants.PROPERTY_REG_ID, then opens Home when a session token is stored, else Login.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new RegisterGcmAsync().execute();
    }

    class RegisterGcmAsync extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String regId = Utils.getPref(Constants.PROPERTY_REG_ID, getApplicationContext());
            try {
                // Registers only when nothing is stored, so later launches skip the network call.
                if (regId == null) {
                    regId = GoogleCloudMessaging.getInstance(getApplicationContext()).register(Constants.SENDER_ID);
                    Utils.setPref(Constants.PROPERTY_REG_ID, regId, getApplicationContext());
                }
            } catch (Exception e) {
                // A failure is only logged: regId stays null, the app still moves on, and the next
                // launch tries again.
                Log.e("GCM", "Registration failed: " + e);
            }
            return regId;
        }

        @Override
        protected void onPostExecute(String regId) {
            if (regId != null) {
                Utils.gcm_id = regId;
            }
            // Only the presence of a token is checked, not its value.
            boolean loggedIn = Utils.getPref(Constants.token, getApplicationContext()) != null;
            startActivity(new Intent(SplashActivity.this, loggedIn ? MainActivity.class : LoginActivity.class));
            // finish keeps the splash screen out of the back stack.
            finish();
            Utils.nextScreenAnimation(SplashActivity.this);
        }
    }
}
