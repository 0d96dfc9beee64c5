/*
 * Shows one of three panels (login, registration or OTP entry) and posts the visible panel's
 * fields to the server through PostServerAsync. onCreate sends every tappable view to one click
 * handler and one touch handler, then showForm picks a form from Utils.chkLoReg. A successful
 * registration reply swaps in the OTP panel and keeps regMobile for the verify request. A
 * successful login or OTP reply is stored by saveSession and replaces this screen with
 * MainActivity. Any reply whose flag is not "true" only shows its message.
 */
package com.prisanex.hugwallpaper.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisanex.hugwallpaper.MainActivity;
import com.prisanex.hugwallpaper.R;
import com.prisanex.hugwallpaper.json.JSONParser;
import com.prisanex.hugwallpaper.utils.Constants;
import com.prisanex.hugwallpaper.utils.Preferences;
import com.prisanex.hugwallpaper.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login and registration. Utils.chkLoReg picks the form shown: 1 login, 2 registration.
 * Registration goes through an OTP; both end by storing the session and opening Home.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * These panels are shown one at a time; showForm and the registration reply decide which one
     * is visible.
     */
    private LinearLayout llLogin, llRegister, llRegOtp;
    private EditText etLoginMobile, etLoginPwd;
    private EditText etName, etRegMobile, etRegPwd, etRegConPwd, etReferral, etRegOtp;
    private Button btnLogin, btnRegister, btnVerify;
    private TextView tvForgotPassword, tvGotoRegister, tvGotoLogin;
    /** The mobile number that received the registration OTP. */
    private String regMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        llLogin = findViewById(R.id.llLogin);
        llRegister = findViewById(R.id.llRegister);
        llRegOtp = findViewById(R.id.llRegOtp);
        etLoginMobile = findViewById(R.id.etLoginMobile);
        etLoginPwd = findViewById(R.id.etLoginPwd);
        etName = findViewById(R.id.etName);
        etRegMobile = findViewById(R.id.etRegMobile);
        etRegPwd = findViewById(R.id.etRegPwd);
        etRegConPwd = findViewById(R.id.etRegConPwd);
        etReferral = findViewById(R.id.etReferral);
        etRegOtp = findViewById(R.id.etRegOtp);
        btnLogin = findViewById(R.id.btnLogin);
        btnRegister = findViewById(R.id.btnRegister);
        btnVerify = findViewById(R.id.btnVerify);
        tvForgotPassword = findViewById(R.id.tvForgotPassword);
        tvGotoRegister = findViewById(R.id.tvGotoRegister);
        tvGotoLogin = findViewById(R.id.tvGotoLogin);

        // One listener instance serves every tappable view, so onClick tells them apart by
        // comparing the view against these fields; onTouch only plays the press animation.
        for (View v : new View[]{btnLogin, btnRegister, btnVerify, tvForgotPassword, tvGotoRegister, tvGotoLogin}) {
            v.setOnClickListener(this);
            v.setOnTouchListener(this);
        }
        // Called after the views are found, because showForm changes the panels; it reads the
        // static chkLoReg, so whoever opened this screen chooses the form.
        showForm();
    }

    private void showForm() {
        // Any value other than 2, including the default 1, shows the login form. The OTP panel is
        // always hidden here, so switching forms drops a pending OTP step.
        boolean registration = Utils.chkLoReg == 2;
        llLogin.setVisibility(registration ? View.GONE : View.VISIBLE);
        llRegister.setVisibility(registration ? View.VISIBLE : View.GONE);
        llRegOtp.setVisibility(View.GONE);
        setTitle(registration ? "Registration" : "Login");
    }

    @Override
    public void onClick(View v) {
        if (v == tvGotoRegister || v == tvGotoLogin) {
            // The choice is written to the static flag before showForm reads it, so it also holds
            // the next time this screen opens in the same process.
            Utils.chkLoReg = v == tvGotoRegister ? 2 : 1;
            showForm();
        } else if (v == tvForgotPassword) {
            startActivity(new Intent(this, ForgetPassword.class));
            Utils.nextScreenAnimation(this);
        } else if (v == btnLogin) {
            // Checks run in order and stop at the first empty field, so one tap shows one alert;
            // with both fields empty only the mobile-number alert appears.
            if (etLoginMobile.getText().toString().length() == 0) {
                alert("Please enter Mobile Number");
            } else if (etLoginPwd.getText().toString().length() == 0) {
                alert("Please enter password");
            } else {
                HashMap<String, String> KeyParams = new HashMap<String, String>();
                KeyParams.put(Constants.mobileno, etLoginMobile.getText().toString());
                KeyParams.put(Constants.password, etLoginPwd.getText().toString());
                new PostServerAsync(Constants.login, KeyParams).execute();
            }
        } else if (v == btnRegister) {
            if (etName.getText().toString().length() == 0) {
                alert("Please enter Name");
            } else if (etRegMobile.getText().toString().length() == 0) {
                alert("Please enter Mobile Number");
            } else if (etRegPwd.getText().toString().length() == 0) {
                alert("Please enter password");
            } else if (etRegConPwd.getText().toString().length() == 0) {
                alert("Please enter confirm password");
            } else if (!etRegPwd.getText().toString().equals(etRegConPwd.getText().toString())) {
                alert("Password Do not Match");
            } else {
                // Kept in a field because the OTP panel has no mobile input; btnVerify sends this
                // value with the typed OTP.
                regMobile = etRegMobile.getText().toString();
                HashMap<String, String> KeyParams = new HashMap<String, String>();
                KeyParams.put(Constants.username, etName.getText().toString());
                KeyParams.put(Constants.mobileno, regMobile);
                KeyParams.put(Constants.password, etRegPwd.getText().toString());
                KeyParams.put(Constants.confirmpass, etRegConPwd.getText().toString());
                // The referral code is optional and is sent as an empty string when the field is
                // blank.
                KeyParams.put(Constants.refrell_code, etReferral.getText().toString());
                new PostServerAsync(Constants.registration, KeyParams).execute();
            }
        } else if (v == btnVerify) {
            if (etRegOtp.getText().toString().length() == 0) {
                alert("Please Enter OTP");
            } else {
                HashMap<String, String> KeyParams = new HashMap<String, String>();
                // regMobile is set only by a registration request, and only a successful
                // registration reply shows the OTP panel.
                KeyParams.put(Constants.mobileno, regMobile);
                KeyParams.put(Constants.otp, etRegOtp.getText().toString());
                new PostServerAsync(Constants.verifyotp, KeyParams).execute();
            }
        }
    }

    /**
     * Validation messages, server messages and failures all use this same dialog and icon.
     */
    private void alert(String message) {
        Utils.showAlertDialog(this, getResources().getDrawable(R.drawable.blockinternet), message);
    }

    /** Posts one of the account requests; its reply decides the next step. */
    class PostServerAsync extends AsyncTask<String, String, JSONObject> {
        /**
         * The path decides how onPostExecute handles a successful reply, so it is kept next to the
         * params.
         */
        private final String path;
        private final HashMap<String, String> KeyParams;
        Dialog progressDialog = null;

        PostServerAsync(String path, HashMap<String, String> KeyParams) {
            this.path = path;
            this.KeyParams = KeyParams;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground. The dialog cannot be cancelled, so
            // the form is blocked until onPostExecute hides it.
            progressDialog = Utils.showProgressDialog(LoginActivity.this);
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // These device keys are added on the worker thread into the map that onClick built.
            // With no stored push id, getPref gives null and JSONParser sends an empty value.
            KeyParams.put(Constants.gcm_id, Utils.getPref(Constants.PROPERTY_REG_ID, getApplicationContext()));
            KeyParams.put(Constants.mob_imei, Utils.IMEI1);
            KeyParams.put(Constants.mob_imei2, Utils.IMEI2);
            // Gives null on any network or parse failure, and onPostExecute turns that into the
            // retry alert.
            return new JSONParser().makeHttpRequest(Constants.Url + path, "POST", KeyParams);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // The dialog is hidden first, so every path below, including the early return, leaves
            // the form usable.
            Utils.hideProgressDialog(progressDialog);
            if (json == null) {
                alert("Please Try Again After Sometimes !...");
                return;
            }
            try {
                // message is read before flag; a reply missing either key throws JSONException and
                // falls into the catch, which shows the generic retry alert.
                String msg = json.getString(Constants.message);
                // Only the exact string "true" counts as success; any other value shows the
                // server's message and leaves the current panel as it is.
                if (!json.getString(Constants.flag).equals("true")) {
                    alert(msg);
                } else if (path.equals(Constants.registration)) {
                    // The OTP goes to the mobile; its field replaces the registration form.
                    llRegister.setVisibility(View.GONE);
                    llRegOtp.setVisibility(View.VISIBLE);
                    alert(msg);
                } else {
                    // Both a login reply and an OTP reply reach this branch, so both must carry
                    // the data object that saveSession reads.
                    saveSession(json);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // finish takes this screen off the back stack, so Back from Home does not
                    // return to the form.
                    finish();
                    Utils.nextScreenAnimation(LoginActivity.this);
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                alert("Please Try Again After Sometimes !...");
            }
        }
    }

    /** Stores the session and the ad settings of a login reply, as the credit replies do. */
    private void saveSession(JSONObject json) throws JSONException {
        // A missing key throws part-way, after the earlier preferences are already written; the
        // caller then shows the retry alert and stays on this screen.
        JSONObject data = json.getJSONObject(Constants.data);
        Utils.setPref(Constants.token, data.getString(Constants.token), getApplicationContext());
        Utils.setPref(Constants.id, data.getString(Constants.id), getApplicationContext());
        Utils.setPref(Constants.mobileno, data.getString(Constants.mobileno), getApplicationContext());
        Utils.setPref(Constants.referral_code, data.getString(Constants.referral_code), getApplicationContext());
        Utils.setPref(Constants.ad_type, data.getString(Constants.ad_type), getApplicationContext());
        // impression_sec is read from the top level of the reply, not from data; TaskViewActivity
        // later parses this stored text as an int.
        Preferences.setimpressionSecondView(json.getString(Constants.impression_sec));
        // Each key list is stored as the JSON text of its array.
        Preferences.setKey1(data.getJSONArray(Constants.key1).toString());
        Preferences.setKey2(data.getJSONArray(Constants.key2).toString());
        Preferences.setKey3(data.getJSONArray(Constants.key3).toString());
        Preferences.setKey4(data.getJSONArray(Constants.key4).toString());
        Preferences.setKey5(data.getJSONArray(Constants.key5).toString());
        Preferences.setKeyOther(data.getJSONArray(Constants.keyother).toString());
        Preferences.setKeyOther1(data.getJSONArray(Constants.keyother1).toString());
        // max_click is kept only in the static field and not in preferences, so it lasts only for
        // this process.
        Utils.max_click = data.getInt(Constants.max_click);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Utils.viewTouchAnim(v, 0.9f, 0.9f, 500);
        // Returning false leaves the event unconsumed, so the click listener still fires after the
        // animation starts.
        return false;
    }
}
