/*
 * Runs a two-step password reset. The first submit posts the entered mobile number and the device
 * identifiers to the forgot-password endpoint. A "true" flag in the reply sets check to false and
 * swaps the mobile panel for the OTP panel. The second submit validates the OTP and the two
 * password fields, then posts them with the stored mobile number to the new-password endpoint,
 * closing the screen on success. Both requests run as AsyncTasks that show a progress dialog and
 * report the server message through Utils alerts. The links, Cancel and the home item all return
 * to LoginActivity with a slide transition.
 */
package com.prisanex.hugwallpaper.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prisanex.hugwallpaper.R;
import com.prisanex.hugwallpaper.json.JSONParser;
import com.prisanex.hugwallpaper.utils.Constants;
import com.prisanex.hugwallpaper.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the shared touch listener for the buttons and links so each press plays the same scale
 * animation before its click handler runs.
 */
public class ForgetPassword extends AppCompatActivity implements View.OnTouchListener {

    private ActionBar actionBar;
    private TextView tvGotoLogin,tvRegistration;
    EditText etOtp,etMobile,etPwd,etConPwd;
    Button btnSubmit,btnCancle;
    AlertDialog.Builder dialogBuilder;
    private AlertDialog alertDialog;
    /**
     * Set from the mobile field in the first step and read again by the OTP request. It is
     * assigned before the first request starts, so it is filled by the time check can turn false.
     */
    String mobileno;
    private LinearLayout llOtp,llmobile;

    AlertDialog.Builder dialogBuilder1;
    private AlertDialog alertDialog1;

    /**
     * Chooses which branch the submit button takes: true asks for the mobile number, false asks
     * for OTP and passwords. Only the forgot-password success path changes it.
     */
    boolean check=true;
    private ProgressDialog mProgressDialog;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The ActionBar reference is kept in a field only so the title can be set.
        actionBar = getSupportActionBar();
        actionBar.setTitle("Forget Password");

        etMobile=findViewById(R.id.etMobile);
        etOtp=findViewById(R.id.etOtp);
        etPwd=findViewById(R.id.etPwd);
        etConPwd=findViewById(R.id.etConPwd);

        btnSubmit=findViewById(R.id.btnSubmit);
        btnCancle=findViewById(R.id.btnCancle);

        llOtp=findViewById(R.id.llOtp);
        llmobile=findViewById(R.id.llmobile);



        tvGotoLogin= findViewById(R.id.tvGotoLogin);
        tvRegistration=findViewById(R.id.tvRegistration);

        // onTouch returns false, so these touch listeners do not consume the event and the click
        // listeners below still fire.
        btnSubmit.setOnTouchListener(this);
        tvGotoLogin.setOnTouchListener(this);
        tvRegistration.setOnTouchListener(this);
        btnCancle.setOnTouchListener(this);


        tvGotoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores 1 in the shared Utils state before opening LoginActivity; the
                // registration link stores 2, so the two links differ only in this value.
                Utils.chkLoReg=1;
                Intent i= new Intent(ForgetPassword.this,LoginActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
            }
        });
        tvRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.chkLoReg=2;
                Intent i = new Intent(ForgetPassword.this, LoginActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
            }
        });

        // Unlike the two links, Cancel leaves Utils.chkLoReg at whatever value it already holds.
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(ForgetPassword.this, LoginActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (check)
                {
                    // Only emptiness is tested, so any non-empty text, including spaces, is sent
                    // as the mobile number.
                    if (etMobile.getText().toString().length()==0) {

                        Utils.showAlertDialog(ForgetPassword.this,getResources().getDrawable(R.drawable.blockinternet),"Please enter Mobile Number");

                    }
                    else {
                        mobileno = etMobile.getText().toString();
                        new PostForgetPasswordServerAsync().execute(mobileno);
                    }
                }
                else
                {
                    // Reapplies the OTP layout on every second-step press, even when validation
                    // fails below.
                    llOtp.setVisibility(View.VISIBLE);
                    llmobile.setVisibility(View.GONE);

                    // Checks run in order and stop at the first failure. For example, OTP "1234",
                    // password "abc" and confirm "abd" pass the three emptiness checks and stop at
                    // the mismatch alert without sending a request.
                    if (etOtp.getText().toString().length()==0) {

                        Utils.showAlertDialog(ForgetPassword.this,getResources().getDrawable(R.drawable.blockinternet),"Please Enter OTP");

                    }
                    else if (etPwd.getText().toString().length()==0) {

                        Utils.showAlertDialog(ForgetPassword.this,getResources().getDrawable(R.drawable.blockinternet),"Please enter new password");

                    }
                    else if (etConPwd.getText().toString().length()==0) {

                        Utils.showAlertDialog(ForgetPassword.this,getResources().getDrawable(R.drawable.blockinternet),"Please enter confirm password");

                    }
                    else if (!etPwd.getText().toString().equals(etConPwd.getText().toString())) {

                        Utils.showAlertDialog(ForgetPassword.this,getResources().getDrawable(R.drawable.blockinternet),"Password Do not Match");

                    }
                    else
                    {
                        String Otp=etOtp.getText().toString();
                        String Pwd=etPwd.getText().toString();
                        // Argument order matters: doInBackground reads args[0] as the password and
                        // args[1] as the OTP. The mobile number is sent from the field, not from
                        // args[2].
                        new PostVerifyOtpServerAsync().execute(Pwd,Otp,mobileno);
                    }
                }
            }
        });



    }


    /**
     * Sends the OTP and new password for the number entered in the first step, then closes the
     * screen if the server reports success.
     */
    class PostVerifyOtpServerAsync extends AsyncTask<String, String, JSONObject> {

        JSONParser jsonParser = new JSONParser();
        JSONObject jsonobject;
        String email;

        Dialog progressDialog=null;

        @Override
        protected void onPreExecute() {
            // Kept in a field so onPostExecute can hide the same dialog instance.
            progressDialog= Utils.showProgressDialog(ForgetPassword.this);
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                // Building Parameters
                HashMap<String, String> KeyParams = new HashMap<String, String>();

                Utils.getPref(Constants.mobileno,ForgetPassword.this);

                // Keys come from Constants, so the request body matches whatever parameter names
                // that class defines for the new-password endpoint.
                KeyParams.put(Constants.password, args[0]);
                KeyParams.put(Constants.otp, args[1]);

                KeyParams.put(Constants.mobileno, mobileno);

                // Sends whatever the static IMEI fields hold, as filled by the forgot-password
                // task's device lookup.
                KeyParams.put(Constants.mob_imei, Utils.IMEI1);
                KeyParams.put(Constants.mob_imei2, Utils.IMEI2);

                Log.d("request", "starting");

                // Posting json_data to web service
                JSONObject object = jsonParser.makeHttpRequest(Constants.Url+ Constants.newpassword, "POST", KeyParams);

                if (object!=null) {
                    Log.d("JSON result", object.toString());
                    return object;
                }
            } catch (Exception e) {
                // Any exception also yields null, which onPostExecute treats like a failed
                // request.
                e.printStackTrace();
            }

            return null;

        }

        protected void onPostExecute(JSONObject json) {
            // Hidden before parsing, so the progress dialog closes even if a JSONException
            // follows.
            Utils.hideProgressDialog(progressDialog);
            try {
                jsonobject=json;
                // A null result (network failure or exception in doInBackground) shows the retry
                // alert.
                if (jsonobject!=null) {
                    String msg = jsonobject.getString(Constants.message);

                    String code = jsonobject.getString(Constants.code);
                    // Code "5" clears the ad_type preference whatever the flag says, because this
                    // check runs before the flag is read.
                    if (code.equals("5")) {
                        Utils.setPref(Constants.ad_type, null, ForgetPassword.this.getApplicationContext());
                    }

                    // The flag is compared as the string "true", so a reply with any other value
                    // takes the failure alert branch.
                    if (jsonobject.getString(Constants.flag).equals("true")) {

                        String otp = jsonobject.getString(Constants.data);

                        Utils.showAlertDialog(ForgetPassword.this,getResources().getDrawable(R.drawable.blockinternet),msg);
                        ForgetPassword.this.finish();

                    } else {
                        Utils.showAlertDialog(ForgetPassword.this,getResources().getDrawable(R.drawable.blockinternet),msg);
                    }

                } else {
                    Utils.showAlertDialog(ForgetPassword.this,getResources().getDrawable(R.drawable.blockinternet),"Please Try Again After Sometimes !...");
                }
            } catch (JSONException e) {
                // A missing message, code, flag or data key ends up here. It is only logged, and
                // no alert is shown.
                Log.e("Error", e.getMessage());
                e.printStackTrace();

            }

        }
    }




    /**
     * Reads the device identifiers into Utils statics and asks the server to start a reset for the
     * given mobile number. Success unlocks the OTP step.
     */
    class PostForgetPasswordServerAsync extends AsyncTask<String, String, JSONObject> {

        JSONParser jsonParser = new JSONParser();
        JSONObject jsonobject;
        Dialog progressDialog=null;

        @Override
        protected void onPreExecute() {
            progressDialog= Utils.showProgressDialog(ForgetPassword.this);

        }

        @SuppressLint("MissingPermission")
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        protected JSONObject doInBackground(String... args) {
            try {

                // Runs inside doInBackground, so the identifier lookup happens off the main thread
                // before the request is built.
                TelephonyManager tManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                try {

                    // getPhoneCount needs API 23. On older systems the NoSuchMethodError is
                    // caught, the IMEI statics keep their previous values, and the request still
                    // goes out.
                    int numPhones = tManager.getPhoneCount();
                    // With two slots both identifiers are read. Otherwise only slot 0 is read and
                    // IMEI2 keeps its earlier value.
                    if (numPhones == 2) {

                            Utils.IMEI1 = tManager.getDeviceId(0);
                            Utils.IMEI2 = tManager.getDeviceId(1);

                    }
                    else {

                            Utils.IMEI1 = tManager.getDeviceId(0);

                    }
                    Log.e("Mobile imei","Single 1 "+Utils.IMEI1);
                    Log.e("Mobile imei","Single 2 "+Utils.IMEI2);

                } catch (Exception | NoSuchMethodError ex) {
                    ex.printStackTrace();
                }
                // Loads the stored registration id into the shared static for other screens to
                // use. It is not added to this request.
                Utils.gcm_id = Utils.getPref(Constants.PROPERTY_REG_ID,ForgetPassword.this.getApplicationContext());

                // Building Parameters
                HashMap<String, String> KeyParams = new HashMap<String, String>();
                // args[0] is the mobile number passed by the submit handler.
                KeyParams.put(Constants.mobileno, args[0]);

                KeyParams.put(Constants.mob_imei, Utils.IMEI1);
                KeyParams.put(Constants.mob_imei2, Utils.IMEI2);

                Log.d("request", "starting");

                // Posting json_data to web service
                JSONObject object = jsonParser.makeHttpRequest(Constants.Url+ Constants.forgetPwd, "POST", KeyParams);

                if (object!=null) {
                    Log.d("JSON result", object.toString());
                    return object;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        protected void onPostExecute(JSONObject json) {
            Utils.hideProgressDialog(progressDialog);
            try {
                jsonobject=json;
                if (jsonobject!=null) {
                    String msg = jsonobject.getString(Constants.message);

                    if (jsonobject.getString(Constants.flag).equals("true")) {

                        String otp = jsonobject.getString(Constants.data);
                        // Setting check to false here is what moves the next submit press into the
                        // OTP branch. On a failed reply it stays true and the user can retry with
                        // another number.
                        check=false;
                        llOtp.setVisibility(View.VISIBLE);
                        llmobile.setVisibility(View.GONE);
                        Utils.showAlertDialog(ForgetPassword.this,getResources().getDrawable(R.drawable.blockinternet),msg);

                    } else {
                        Utils.showAlertDialog(ForgetPassword.this,getResources().getDrawable(R.drawable.blockinternet),msg);
                    }

                    // Read after the alerts. If the code key is missing, the JSONException fires
                    // after the message has already been shown.
                    String code = jsonobject.getString(Constants.code);
                    if (code != null && code.equals("5")) {
                        Utils.setPref(Constants.ad_type, null, ForgetPassword.this.getApplicationContext());
                        // Shows the same server message a second time as a toast after clearing
                        // the ad_type preference.
                        Toast.makeText(ForgetPassword.this.getApplicationContext(), jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }

                } else {
                    Utils.showAlertDialog(ForgetPassword.this,getResources().getDrawable(R.drawable.blockinternet),"Please Try Again After Sometimes !...");
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();

            }

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            // The home item leads back to LoginActivity the same way Cancel does, with a slide
            // transition.
            case android.R.id.home:
                Intent intent = new Intent(ForgetPassword.this, LoginActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Passes 0.9, 0.9 and 500 to Utils.viewTouchAnim. Returning false leaves the event
        // unconsumed so onClick still runs.
        Utils.viewTouchAnim(v, 0.9f, 0.9f, 500);
        return false;
    }

    /**
     * Builds a non-cancelable dialog, so back presses and outside taps do not close it. Only the
     * OK button dismisses it.
     */
    public void DisplayAlertMessage(String message)
    {
        AlertDialog.Builder alert=new AlertDialog.Builder(ForgetPassword.this);
        alert.setCancelable(false);
        alert.setTitle("Message");
        alert.setMessage(message);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert1=alert.create();
        alert1.show();
    }
}
