/*
 * Shows the list of active notifications fetched from the server, with three tabs along the top
 * and an ad area. onCreateView loads ads, binds views, runs the first load and then wires the
 * tabs, in that order, because init must bind the tab views before FirstLoad and tabClick use
 * them. Each load goes through GetActiveNotificationDataServerAsync. It clears the list and sends
 * an authenticated GET. On the main thread it then turns the data array into one HashMap per row
 * for NotificationAdapter, shows an alert, or sends the user to login. The selected tab lives in
 * the static chkInt, and the first load also reads the static Utils.notificationChecker and
 * Utils.type.
 */
package com.prisanex.hugwallpaper.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisanex.hugwallpaper.Activity.LoginActivity;
import com.prisanex.hugwallpaper.Adapter.NotificationAdapter;
import com.prisanex.hugwallpaper.R;
import com.prisanex.hugwallpaper.json.JSONParserAuth;
import com.prisanex.hugwallpaper.utils.Constants;
import com.prisanex.hugwallpaper.utils.Preferences;
import com.prisanex.hugwallpaper.utils.Utils;
import com.prisanex.hugwallpaper.utils.UtilsGoogle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class NotificationFragment extends Fragment {
    View view;
    Context context;
    private static final String TAG = NotificationFragment.class.getSimpleName();
    private LinearLayout llNores;
    private TextView tv_responsetext;
    private ProgressBar prg_hisotry;
    private ProgressDialog mProgressDialog;
    /**
     * Rows for the adapter, one map per notification keyed by the Constants field names. It is
     * replaced with a new list before every request, so the adapter built in onPostExecute holds
     * only the latest response.
     */
    public ArrayList<HashMap<String, String>> NotificationList;
    RecyclerView recyclerview_NotifiactionList;
    public NotificationAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Selected tab: 1, 2 or 3 for tvTab1 to tvTab3. Being static, the value is shared by every
     * instance of this fragment and outlives any one of them.
     */
    public static int chkInt=1;
    TextView tvTab1,tvTab2,tvTab3;
    private TextView tv_response;
    /**
     * Last response handed to onPostExecute; it is null when the request failed or returned
     * nothing.
     */
    private JSONObject jsonobject;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notification, container, false);
        context = getContext();
        adsLoad();
        init();
        FirstLoad();
        tabClick();
        return view;
    }

    private void init() {
        recyclerview_NotifiactionList = view.findViewById(R.id.recyclerview_NotifiactionList);
        llNores = view.findViewById(R.id.llNores);
        tvTab1= view.findViewById(R.id.tvTab1);
        tvTab2= view.findViewById(R.id.tvTab2);
        tvTab3= view.findViewById(R.id.tvTab3);
        tv_responsetext= view.findViewById(R.id.tv_responsetext);
        prg_hisotry= view.findViewById(R.id.prg_hisotry);
        tv_response= view.findViewById(R.id.tv_response);
    }

    private void FirstLoad() {
        // Utils.notificationChecker acts as a one-shot flag. The first load after it is set opens
        // the tab matching Utils.type, and the flag is cleared at once, so later loads take the
        // else branch and open tab 1. It is cleared even when the network check below fails; in
        // that case no request runs and no empty-state message is shown.
        if (Utils.notificationChecker) {
            Utils.notificationChecker = !(Utils.notificationChecker);
            if (Utils.isNetworkAvailable(context,true)) {
                // Utils.type picks the tab, compared ignoring case, so "IMAGE" selects tab 2. A
                // value matching none of the three leaves chkInt and the tab colours as they were,
                // but the request below still runs.
                if (Utils.type.equalsIgnoreCase("text")){
                    tvTab1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tvTab2.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    tvTab3.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    NotificationList= new ArrayList<HashMap<String, String>>();
                    chkInt=1;
                } else if (Utils.type.equalsIgnoreCase("image")){
                    chkInt=2;
                    NotificationList= new ArrayList<HashMap<String, String>>();
                    tvTab1.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    tvTab2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tvTab3.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                } else if (Utils.type.equalsIgnoreCase("video")){
                    chkInt=3;
                    tvTab1.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    tvTab2.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    tvTab3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    NotificationList= new ArrayList<HashMap<String, String>>();
                }
                new GetActiveNotificationDataServerAsync().execute();
            }
        } else {
            // Plain entry: tab 1 is highlighted and loaded. Without network the list is hidden and
            // the empty-state layout shows a retry message instead.
            if (Utils.isNetworkAvailable(context,true)) {
                tvTab1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tvTab2.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvTab3.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                NotificationList= new ArrayList<HashMap<String, String>>();
                chkInt=1;
                new GetActiveNotificationDataServerAsync().execute();
            } else {
                recyclerview_NotifiactionList.setVisibility(View.GONE);
                llNores.setVisibility(View.VISIBLE);
                tv_responsetext.setText("Please Try Again After Sometimes !...");
            }
        }
    }

    /**
     * Each tab gets the same handler shape. It stores its number in chkInt, takes colorPrimary
     * while the other two take colorAccent, and refetches only if the network check passes.
     * Offline, the colours still change but the rows from the previous load stay on screen,
     * because only onPreExecute clears them.
     */
    private void tabClick() {
        tvTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chkInt=1;
                tvTab1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tvTab2.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvTab3.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                if(Utils.isNetworkAvailable(getActivity(),true))
                {
                    new GetActiveNotificationDataServerAsync().execute();
                }
            }
        });

        tvTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chkInt=2;
                tvTab1.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvTab2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tvTab3.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                if(Utils.isNetworkAvailable(getActivity(),true))
                {
                    new GetActiveNotificationDataServerAsync().execute();
                }
            }
        });
        tvTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chkInt=3;
                tvTab1.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvTab2.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvTab3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                if(Utils.isNetworkAvailable(getActivity(),true))
                {
                    new GetActiveNotificationDataServerAsync().execute();
                }
            }
        });
        Utils.viewTouchAnim(view, .9f, .9f, 200);
    }

    /**
     * Picks the ad loaders from the stored ad type. "0" loads full-screen and banner ads through
     * UtilsGoogle with first argument 1, and "1" loads them through Utils with first argument 0.
     * Both need Preferences.getKey1() to be non-null. A null or any other ad type loads nothing
     * and leaves adViewLayout empty.
     */
    private void adsLoad() {
        LinearLayout llytAddView= view.findViewById(R.id.adViewLayout);
        String Adtype=Utils.adtype(getContext());
        if (Adtype!=null&&Adtype.equals("0")){
            if (Preferences.getKey1()!=null) {
                UtilsGoogle.FullScreenAdLoad(1,0,getActivity().getApplicationContext());
                UtilsGoogle.BannerAdLoad(1,0, llytAddView, getActivity().getApplicationContext());
            }
        } else if (Adtype!=null&&Adtype.equals("1")){
            if (Preferences.getKey1()!=null) {
                Utils.FullScreenAdLoad(0,0,getActivity().getApplicationContext());
                Utils.BannerAdLoad(0,0, llytAddView, getActivity().getApplicationContext());
            }
        }
    }


    /* class get_server Notification data*/
    class GetActiveNotificationDataServerAsync extends AsyncTask<String, String, JSONObject> {
        /**
         * Response kept by doInBackground; onPostExecute receives the same object as its argument.
         * Every load creates a new task because an AsyncTask instance can execute only once.
         */
        JSONObject json;
        JSONParserAuth jsonParser = new JSONParserAuth();
        Dialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            // The list and the rows shown are cleared before each request, so rows from an
            // earlier tab or response never carry over. On success the adapter is rebuilt around
            // the new list.
            NotificationList= new ArrayList<HashMap<String, String>>();
            recyclerview_NotifiactionList.setAdapter(null);
            // Shown here and hidden first in onPostExecute, before the isAdded check, so it is
            // dismissed even when the screen has gone.
            progressDialog = Utils.showProgressDialog(getActivity());
        }
        @Override
        protected JSONObject doInBackground(String... args) {
            // Runs off the main thread. The request carries no parameters, and the stored token is
            // passed to the parser with it. Any exception, or a null result from the parser, ends
            // in null, which onPostExecute turns into the retry alert.
            try {
                HashMap<String, String> KeyParams = new HashMap<String, String>();
                json = jsonParser.makeHttpRequest(
                        Constants.Url + Constants.activenotification, "GET",
                        KeyParams,
                        Utils.getPref(Constants.token,getActivity()));
                if (json != null) {
                    Log.d("JSON result", json.toString());
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @SuppressLint("NewApi")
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
                    // message and flag must both be present. A missing key throws JSONException,
                    // which is caught below and only logged, so the user sees nothing further.
                    String message = jsonobject.getString(Constants.message);
                    String flag = jsonobject.getString(Constants.flag);
                    if (flag.equals("true")) {
                        String Data = jsonobject.getString(Constants.data);
                        // An empty array arrives as the literal "[]", and the server message is
                        // shown in an alert instead of an empty list.
                        if (Data != null && !Data.equals("[]")) {
                            JSONArray jsonArray = new JSONArray(Data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Every item must carry all eight keys. If one lacks any of them,
                                // getString throws and the loop stops, and the rows already added
                                // are never shown because the adapter is set only after the loop.
                                // For example, a third item without a date leaves two rows in
                                // NotificationList while the list on screen stays cleared.
                                JSONObject json1 = jsonArray.getJSONObject(i);
                                String notification_id = json1.getString(Constants.id);
                                String notification_title = json1.getString(Constants.title);
                                String type = json1.getString(Constants.type);
                                String message1 = json1.getString(Constants.message);
                                String status1 = json1.getString(Constants.status);
                                String date = json1.getString(Constants.date);
                                String day = json1.getString(Constants.day);
                                String month = json1.getString(Constants.month);
                                HashMap<String, String> hashMapRow = new HashMap<String, String>();
                                hashMapRow.put(Constants.id, notification_id);
                                hashMapRow.put(Constants.title, notification_title);
                                hashMapRow.put(Constants.type, type);
                                hashMapRow.put(Constants.message, message1);
                                hashMapRow.put(Constants.status, status1);
                                hashMapRow.put(Constants.date, date);
                                hashMapRow.put(Constants.day, day);
                                hashMapRow.put(Constants.month, month);
                                NotificationList.add(hashMapRow);
                            }
                            recyclerview_NotifiactionList.setHasFixedSize(true);
                            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerview_NotifiactionList.setLayoutManager(mLayoutManager);
                            mAdapter = new NotificationAdapter(getActivity(), NotificationList);
                            recyclerview_NotifiactionList.setAdapter(mAdapter);
                        } else {
                            Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), message);
                        }
                        // The code is read only when flag is "true", and after the adapter is set,
                        // so rows stay visible even if the code key is missing and throws. "5"
                        // clears the stored ad type and shows the message. "25" and "999" both
                        // clear the token, id and notification-type preferences, open
                        // LoginActivity and finish the host activity. Any other code does nothing
                        // more.
                        String Code = jsonobject.getString(Constants.code);
                        if (Code != null && Code.equals("5")) {
                            Utils.setPref(Constants.ad_type, null, context);
                            Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), message);
                        } else if (Code != null && Code.equals("25")) {
                            Utils.setPref(Constants.token, null, getContext());
                            Utils.setPref(Constants.id, null, getContext());
                            Utils.setPref(Constants.typeOfNotification, null, getContext());
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else if (Code != null && Code.equals("999")) {
                            Utils.setPref(Constants.token, null, getContext());
                            Utils.setPref(Constants.id, null, getContext());
                            Utils.setPref(Constants.typeOfNotification, null, getContext());
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    } else{
                        // A flag other than "true" shows the server message and skips the data and
                        // code handling.
                        Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), message);
                    }
                } else {
                    // Reached when doInBackground returned null, whether from an exception or an
                    // empty parser result.
                    Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), "Please Try Again After Sometimes !...");
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }

}
