/*
 * Shows the user's earnings summary: balance, income and expense, each prefixed with the currency
 * string. onCreateView inflates the layout, starts ad loading and, when the network is available,
 * runs GetEarningReportServerAsync; otherwise it only shows an alert. The task sends an
 * authenticated GET, and on success writes the three figures into their TextViews. On failure it
 * shows the server message in an alert and in the response panel. The reply's code field can clear
 * the stored ad type, or clear the session and return to LoginActivity.
 */
package com.prisanex.hugwallpaper.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisanex.hugwallpaper.Activity.LoginActivity;
import com.prisanex.hugwallpaper.R;
import com.prisanex.hugwallpaper.json.JSONParserAuth;
import com.prisanex.hugwallpaper.utils.Constants;
import com.prisanex.hugwallpaper.utils.Preferences;
import com.prisanex.hugwallpaper.utils.Utils;
import com.prisanex.hugwallpaper.utils.UtilsGoogle;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint ("ValidFragment")
public class EarningReportFragment extends Fragment {
    private static final String TAG = EarningReportFragment.class.getSimpleName();
    View view;
    private TextView tv_selfearning, tv_total, tv_expanse_wallet, tv_response, tv_responsetext;
    private JSONObject jsonobject;
    Context context;

    @SuppressLint ("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.earning_report_fragment, container, false);
        context = getContext();
        // Runs before the TextViews are looked up but after inflation, since it searches view for
        // the ad container.
        adsLoad();
        tv_selfearning = view.findViewById(R.id.tv_selfearning);
        tv_response = view.findViewById(R.id.tv_response);
        tv_responsetext = view.findViewById(R.id.tv_responsetext);
        tv_expanse_wallet = view.findViewById(R.id.tv_expanse_wallet);
        tv_total = view.findViewById(R.id.tv_total);
        // Offline, no request is sent and the three figure views keep their layout text.
        if (Utils.isNetworkAvailable(getContext(), true)) {
            new GetEarningReportServerAsync().execute();
        } else {
            Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), "Please Try After Sometimes...!!");
        }
        return view;
    }

    // Same selection as in the other fragments: ad type "0" uses UtilsGoogle, "1" uses Utils, any
    // other or null value loads nothing, and Preferences.getKey1() must be non-null.
    private void adsLoad() {
        LinearLayout llytAddView = view.findViewById(R.id.adViewLayout);
        String Adtype = Utils.adtype(getContext());
        if (Adtype != null && Adtype.equals("0")) {
            if (Preferences.getKey1() != null) {
                UtilsGoogle.FullScreenAdLoad(0, 0, getActivity().getApplicationContext());
                UtilsGoogle.BannerAdLoad(0, 0, llytAddView, getActivity().getApplicationContext());
            }
        } else if (Adtype != null && Adtype.equals("1")) {
            if (Preferences.getKey1() != null) {
                Utils.FullScreenAdLoad(0, 0, getActivity().getApplicationContext());
                Utils.BannerAdLoad(0, 0, llytAddView, getActivity().getApplicationContext());
            }
        }
    }

    class GetEarningReportServerAsync extends AsyncTask<String, String, JSONObject> {
        JSONParserAuth jsonParser = new JSONParserAuth();
        JSONObject json;
        Dialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            progressDialog = Utils.showProgressDialog(getActivity());
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> KeyParams = new HashMap<String, String>();
                // The parameter map is empty, so the stored token is the only thing sent that
                // identifies the user.
                json = jsonParser.makeHttpRequest(Constants.Url + Constants.getEarningReport, "GET", KeyParams, Utils.getPref(Constants.token, getActivity()));
                if (json != null) {
                    Log.d("JSON result", json.toString());
                    return json;
                }
                // Null here, or from the catch, leads onPostExecute to the generic retry alert.
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @SuppressLint ("NewApi")
        @Override
        protected void onPostExecute(JSONObject json) {
            Utils.hideProgressDialog(progressDialog);
            // A screen left before the reply came has no context to show it in.
            if (!isAdded()) {
                return;
            }
            try {
                jsonobject = json;
                if (jsonobject != null) {
                    String message = jsonobject.getString(Constants.message);
                    boolean flag = jsonobject.getString(Constants.flag).equals("true");
                    if (flag) {
                        String data = jsonobject.getString(Constants.data);
                        // The data field holds a JSON object as text; if it is not one, the
                        // JSONException ends processing before any figure is set.
                        JSONObject jsonObject = new JSONObject(data);
                        String income = jsonObject.getString(Constants.income);
                        String expense = jsonObject.getString(Constants.expense);
                        String balance = jsonObject.getString(Constants.balance);
                        // Each value is shown as the currency string, a space, then the server
                        // text; a balance of "250" becomes the currency string followed by " 250".
                        tv_total.setText(getResources().getString(R.string.Rs) + " " + balance);
                        tv_selfearning.setText(getResources().getString(R.string.Rs) + " " + income);
                        tv_expanse_wallet.setText(getResources().getString(R.string.Rs) + " " + expense);
                    } else {
                        Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), message);
                        tv_responsetext.setText(message);
                        tv_response.setBackground(getResources().getDrawable(R.drawable.blockinternet));
                    }
                    // The code is checked after the flag branch, so a success reply can still end
                    // the session. A missing code key throws and is caught below, after the
                    // figures are already shown.
                    String code = jsonobject.getString(Constants.code);
                    if (code != null && code.equals("5")) {
                        Utils.setPref(Constants.ad_type, null, context);
                        Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), message);
                    } else if (code != null && code.equals("25")) {
                        Utils.setPref(Constants.token, null, getContext());
                        Utils.setPref(Constants.id, null, getContext());
                        Utils.setPref(Constants.typeOfNotification, null, getContext());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else if (code != null && code.equals("999")) {
                        Utils.setPref(Constants.token, null, getContext());
                        Utils.setPref(Constants.id, null, getContext());
                        Utils.setPref(Constants.typeOfNotification, null, getContext());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                } else {
                    Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), "Please Try Again After Sometimes !...");
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
