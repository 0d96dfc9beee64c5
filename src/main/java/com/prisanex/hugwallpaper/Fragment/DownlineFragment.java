/*
 * Shows the signed-in user's downline as a vertical list, using a layout with a banner ad area and
 * a fallback no-results panel. onCreateView inflates the layout, starts ad loading and, only when
 * the network is available, creates an empty list and runs PostDownlineDataServerAsync. The task
 * posts the stored user id and session token, then on the UI thread fills DownlineList from the
 * reply and attaches a DownlineAdapter. It shows the server message as an alert otherwise, and the
 * reply's code field can clear stored preferences or send the user back to LoginActivity.
 */
package com.prisanex.hugwallpaper.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.widget.TextView;

import com.prisanex.hugwallpaper.Activity.LoginActivity;
import com.prisanex.hugwallpaper.Adapter.DownlineAdapter;
import com.prisanex.hugwallpaper.MainActivity;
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

@SuppressLint ("ValidFragment")
public class DownlineFragment extends Fragment {
    private static final String TAG = DownlineFragment.class.getSimpleName();
    View view;
    public DownlineAdapter mAdapter;
    // Holds each downline entry as the JSON text of one array element. It is created only on the
    // network path in onCreateView, filled in onPostExecute and then handed to the adapter.
    public ArrayList<String> DownlineList;
    private LinearLayoutManager mLayoutManager;
    private JSONObject jsonobject;
    private MainActivity mainActivity;
    RecyclerView recyclerview;
    Context context;
    private TextView tv_response, tv_responsetext;
    private LinearLayout llNores;

    // The host must be a MainActivity, or this cast throws ClassCastException. The stored
    // reference is passed to DownlineAdapter once data arrives.
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @SuppressLint ("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.downline_fragment, container, false);
        context = getContext();
        recyclerview = view.findViewById(R.id.recyclerview);
        // Must run after inflation, because adsLoad looks up adViewLayout inside view.
        adsLoad();
        llNores = view.findViewById(R.id.llNores);
        tv_response = view.findViewById(R.id.tv_response);
        tv_responsetext = view.findViewById(R.id.tv_responsetext);
        // The list is created before the task starts, so onPostExecute always has one to append
        // to; offline, no request is made and the no-results panel replaces the list.
        if (Utils.isNetworkAvailable(context, true)) {
            DownlineList = new ArrayList<>();
            new PostDownlineDataServerAsync().execute();
        } else {
            recyclerview.setVisibility(View.GONE);
            llNores.setVisibility(View.VISIBLE);
            tv_responsetext.setText("Please Try Again After Sometimes !...");
        }
        Utils.viewTouchAnim(view, 0.9f, 0.9f, 200);
        return view;
    }

    // Picks the ad loader from the stored ad type: "0" uses UtilsGoogle, "1" uses Utils, and null
    // or any other value loads nothing. Both branches also require Preferences.getKey1() to be
    // non-null.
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

    // Runs the downline request off the UI thread, with a progress dialog that is shown in
    // onPreExecute and dismissed in onPostExecute.
    class PostDownlineDataServerAsync extends AsyncTask<String, String, JSONObject> {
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
                // The body carries the stored user id and a fixed status of "0", and the stored
                // token goes to the parser as a separate argument.
                KeyParams.put(Constants.user_id, Utils.getPref(Constants.id, getContext()));
                KeyParams.put(Constants.status, "0");
                json = jsonParser.makeHttpRequest(Constants.Url + Constants.getDownline, "POST", KeyParams, Utils.getPref(Constants.token, getActivity()));
                if (json != null) {
                    Log.d("JSON result", json.toString());
                    return json;
                }
                // A missing reply and any exception both yield null, which onPostExecute reports
                // with the generic retry alert.
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @SuppressLint ("NewApi")
        @Override
        protected void onPostExecute(JSONObject json) {
            // The dialog is dismissed before the isAdded check, so it does not stay open after the
            // user leaves the screen.
            Utils.hideProgressDialog(progressDialog);
            // A screen left before the reply came has no context to show it in.
            if (!isAdded()) {
                return;
            }
            try {
                jsonobject = json;
                if (jsonobject != null) {
                    // getString throws JSONException when a key is absent; the catch below then
                    // skips everything after it, including the code handling.
                    String message = jsonobject.getString(Constants.message);
                    // The flag is compared as text, so only the exact string "true" counts as
                    // success.
                    boolean flag = jsonobject.getString(Constants.flag).equals("true");
                    if (flag) {
                        String data = jsonobject.getString(Constants.data);
                        // An empty array arrives as "[]" and shows the message instead of a list.
                        // For example, a data value holding two objects adds two strings to
                        // DownlineList.
                        if (data != null && !data.equals("[]")) {
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                DownlineList.add(jsonArray.getJSONObject(i).toString());
                            }
                            recyclerview.setHasFixedSize(true);
                            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerview.setLayoutManager(mLayoutManager);
                            mAdapter = new DownlineAdapter(mainActivity, DownlineList, DownlineFragment.this);
                            recyclerview.setAdapter(mAdapter);
                        } else {
                            Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), message);
                        }
                    } else {
                        Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), message);
                    }
                    // The code is read whatever the flag was, so an alert from above can be
                    // followed by a second one here.
                    String code = jsonobject.getString(Constants.code);
                    // Code "5" clears the stored ad type and shows the message again; code "25"
                    // clears the token, user id and notification type, opens LoginActivity and
                    // finishes the host activity.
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
