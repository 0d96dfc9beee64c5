/*
 * Shows a list of downline users, each held as a JSON string, and drills into a user's own
 * downline when that user is tapped. onBindViewHolder parses each string through getItem and fills
 * the name, first letter, joining count and, outside advance mode, the mobile number. A tap parses
 * the row again, and if its joining count is above zero it starts NetworkListTask. That task posts
 * the row's unique_id off the main thread and, on a "true" flag, adds an AdvanceNetworkFragment
 * with the returned rows on top of the current one. Binding and clicking share the item field, and
 * each overwrites it.
 */
package com.prisanex.hugwallpaper.Adapter;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prisanex.hugwallpaper.Fragment.AdvanceNetworkFragment;
import com.prisanex.hugwallpaper.Fragment.DownlineFragment;
import com.prisanex.hugwallpaper.MainActivity;
import com.prisanex.hugwallpaper.R;
import com.prisanex.hugwallpaper.json.JSONParserAuth;
import com.prisanex.hugwallpaper.utils.Constants;
import com.prisanex.hugwallpaper.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownlineAdapter extends RecyclerView.Adapter<DownlineAdapter.RecyclerViewHolder> {
    private ArrayList<String> arrayList;
    private MainActivity mainActivity;
    private DownlineFragment networkFragment;
    private AdvanceNetworkFragment advanceNetworkFragment;
    View itemView;

    /**
     * Used for the first-level list. isAdvanceNetwork stays false, so rows show the mobile number,
     * and advanceNetworkFragment stays null, so a drill-down hides networkFragment.
     */
    public DownlineAdapter(MainActivity mainActivity, ArrayList<String> networkList, DownlineFragment networkFragment) {
        this.mainActivity = mainActivity;
        this.arrayList = networkList;
        this.networkFragment = networkFragment;
    }

    private boolean isAdvanceNetwork;

    /**
     * Used for deeper levels. networkFragment stays null, which makes onPostExecute hide
     * advanceNetworkFragment when it adds the next level.
     */
    public DownlineAdapter(MainActivity mainActivity, ArrayList<String> networkList, boolean isAdvanceNetwrok, AdvanceNetworkFragment advanceNetworkFragment) {
        this.mainActivity = mainActivity;
        this.arrayList = networkList;
        this.isAdvanceNetwork = isAdvanceNetwrok;
        this.advanceNetworkFragment = advanceNetworkFragment;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_downline_list, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Stored in the shared item field. A null result, from an unparsable string, leaves the
        // row's views as the recycled holder had them.
        item = getItem(position);
        if (item != null) {
            try {
                // A missing or JSON-null count shows 0, and a count of 3 shows "3". A value getInt
                // cannot read throws, and the catch hides the count view instead.
                int totalJoining = item.has(Constants.total_joining) ? item.isNull(Constants.total_joining) ? 0 : item.getInt(Constants.total_joining) : 0;
                holder.tvTotalUser.setText(totalJoining + "");
            } catch (JSONException e) {
                e.printStackTrace();
                holder.tvTotalUser.setVisibility(View.GONE);
            }

            // Advance rows hide the mobile field and first-level rows show it. Both show the first
            // character of the user name, so "Ravi" shows "R".
            if (isAdvanceNetwork) {
                try {
                    // An empty or null user_name shows an empty first character.
                    String name = item.isNull(Constants.username) ? "" : item.getString(Constants.username);
                    holder.tv_firstcharcter.setText(name.isEmpty() ? "" : name.substring(0, 1));
                    holder.tvName.setText(item.isNull(Constants.username) ? "" : item.getString(Constants.username));
                    holder.tvMobile.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.tvName.setText("");
                    holder.tvMobile.setVisibility(View.GONE);
                }
            }else{
                try {
                    String name = item.isNull(Constants.username) ? "" : item.getString(Constants.username);
                    holder.tv_firstcharcter.setText(name.isEmpty() ? "" : name.substring(0, 1));
                    holder.tvName.setText(item.isNull(Constants.username) ? "" : item.getString(Constants.username));
                    holder.tvMobile.setText(item.isNull(Constants.mobileno) ? "" : item.getString(Constants.mobileno));
                    Log.e("Name", "" + holder.tvName.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.tvName.setText("");
                    holder.tvMobile.setText("");
                }
            }
        }
        Utils.viewTouchAnim(itemView, 0.9f, 0.9f, 200L);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Parses a fresh JSONObject on each call, so changes to a returned object are not kept. A
     * malformed string returns null, which callers check before use.
     */
    public JSONObject getItem(int position) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(arrayList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout rowNetworkList;
        TextView tvName, tvTotalUser, tv_firstcharcter, tvMobile;

        public RecyclerViewHolder(View v) {
            super(v);
            rowNetworkList = v.findViewById(R.id.llMain);
            tvName = v.findViewById(R.id.tv_name);
            tvTotalUser = v.findViewById(R.id.tv_totaljoining);
            tv_firstcharcter = v.findViewById(R.id.tv_firstcharcter);
            tvMobile = v.findViewById(R.id.tv_mobile);
            rowNetworkList.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llMain:
                    Log.d("==>", getLayoutPosition() + "");
                    // getLayoutPosition gives the row as it is currently laid out, and the parsed
                    // row replaces the shared item field.
                    item = getItem(getLayoutPosition());
                    if (item != null) {
                        try {
                            int totalJoining = item.has(Constants.total_joining) ? item.isNull(Constants.total_joining) ? 0 : item.getInt(Constants.total_joining) : 0;
                            // Users with zero joinings, or with no joining value, have no downline
                            // to fetch, so the tap does nothing.
                            if (totalJoining > 0) {
                                // A missing or null unique_id sends an empty user id.
                                String userId = item.has("unique_id") ? item.isNull("unique_id") ? "" : item.getString("unique_id") : "";
                                if (Utils.isNetworkAvailable(mainActivity, true)) {
                                    NetworkListTask networkListTask = new NetworkListTask(userId);
                                    networkListTask.execute();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    private JSONObject item;

    /**
     * Fetches one user's downline off the main thread, then opens it as a new fragment level on
     * the main thread. Each tap creates a new task, and each task fills its own networkList.
     */
    private class NetworkListTask extends AsyncTask<Void, Void, String> {

        JSONObject json;
        private ArrayList<String> networkList = new ArrayList<>();
        JSONParserAuth jsonParser = new JSONParserAuth();
        private String unique_id;

        NetworkListTask(String unique_id) {
            this.unique_id = unique_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Sends user_id and status "0" as POST parameters with the saved token preference. It
         * returns the response text, or null when the parser returned nothing.
         */
        protected String doInBackground(Void... arg0) {
            HashMap<String, String> KeyParams = new HashMap<>();
            KeyParams.put(Constants.user_id, unique_id);
            KeyParams.put(Constants.status, "0");
            json = jsonParser.makeHttpRequest(Constants.Url + Constants.getDownline, "POST", KeyParams, Utils.getPref(Constants.token, mainActivity));
            String result;
            if (json != null) {
                Log.d("JSON result", json.toString());
                result = json.toString();
            } else {
                result = null;
            }
            return result;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result, which means the request returned nothing, fails inside the JSONObject
            // constructor. The outer catch then shows the retry toast.
            try {
                try {
                    JSONObject Response = new JSONObject(result);
                    // Only a flag equal to the string "true" opens a new level. Any other flag
                    // shows the server's message as a toast.
                    if (Response.getString(Constants.flag).equals("true")) {
                        JSONArray dataArray = Response.getJSONArray(Constants.data);
                        // Each array element is stored back as JSON text, the same form getItem
                        // parses.
                        for (int i = 0; i < dataArray.length(); i++) {
                            networkList.add(dataArray.getJSONObject(i).toString());
                        }
                        AdvanceNetworkFragment fragment = new AdvanceNetworkFragment();
                        fragment.setNetworkList(networkList);
                        // Adding and hiding keeps the current list in place beneath the new one.
                        // The back stack entry, named by unique_id, lets Back pop the new level
                        // and show the hidden one again.
                        mainActivity.getSupportFragmentManager().beginTransaction().add(R.id.nav_contentframe, fragment).addToBackStack(unique_id).
                                hide(networkFragment == null ? advanceNetworkFragment : networkFragment).commit();
                    } else {
                        Toast.makeText(mainActivity, Response.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A missing flag, message or data key lands in this inner catch and shows no
                    // toast.
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mainActivity, "Please Try Again After Sometimes !...", Toast.LENGTH_LONG).show();
            }
        }
    }
}
