/*
 * Lets the user request a wallet transfer to a mobile number and browse past transfers, switching
 * between a form and a history list with three tab buttons. The tabs and the transfer button all
 * route through onClick, which either shows the form, starts PostGetAllRechargeDataServerAsync
 * after setting the static type, or validates the form and starts PostRechargeDataServerAsync.
 * Both tasks POST or GET with the stored token, then on the main thread hide their progress
 * dialog, stop if the fragment is detached, and on codes "25" or "999" clear the stored
 * credentials and open LoginActivity. walletType and type are shared state that the tasks read
 * when they run.
 */
package com.prisanex.hugwallpaper.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prisanex.hugwallpaper.Activity.LoginActivity;
import com.prisanex.hugwallpaper.Adapter.WallethistoryAdapter;
import com.prisanex.hugwallpaper.R;
import com.prisanex.hugwallpaper.json.JSONParserAuth;
import com.prisanex.hugwallpaper.utils.Constants;
import com.prisanex.hugwallpaper.utils.Preferences;
import com.prisanex.hugwallpaper.utils.Utils;
import com.prisanex.hugwallpaper.utils.UtilsGoogle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener: init registers it on every tappable view, and onClick
 * picks the action by comparing the clicked view's identity against the fields.
 */
@SuppressLint("ValidFragment")
public class BalanceTransferFragment extends Fragment implements View.OnClickListener {
    /**
     * Log tag used only by the lifecycle logs in onCreate and onAttach.
     */
    private static final String TAG = BalanceTransferFragment.class.getSimpleName();
    /**
     * Root view inflated in onCreateView; init and adsLoad find their children through it, so both
     * must run after inflation.
     */
    View view;
    private EditText edt_mobilenumer;
    private EditText edt_amount;
    private TextView tvTransfer;
    private ImageView img_paytm;
    private ImageView img_freeCharge;
    private ImageView img_Mobi;
    /**
     * Holds the latest reply from whichever task finished last; each onPostExecute overwrites it
     * before reading.
     */
    private JSONObject jsonobject;

    private LinearLayout llNores;

    private TextView tv_pending;
    private TextView tv_Recevied;
    private TextView tv_noreponsetext;
    private TextView tv_recharge;
    private LinearLayout llrecharge;
    private LinearLayout llHistory;
    private LinearLayout llPaytm;
    private RecyclerView hisotry_list;
    private WallethistoryAdapter mHistoryAdapter;
    /**
     * Sent as the type parameter of the transfer request and used by showDialog to pick the logo
     * (1, 2 or 3). The shown code assigns it only here and in onCreateView, where it becomes 2.
     */
    private int walletType=0;
    /**
     * Path segment of the history GET, "pending" or "transfer". It is static, so it is shared by
     * every instance, and the background thread reads it when the task runs.
     */
    public static String type;
    /**
     * Set together with type: 2 for the pending tab and 3 for the received tab. It is public and
     * static, so it is visible outside this class.
     */
    public static int chkInt=0;
    /**
     * Rebuilt on every showDialog call; only the latest dialog stays referenced.
     */
    AlertDialog alertDialog;
    AlertDialog.Builder dialogBuilder;
    /**
     * Reset to 0 after a successful transfer.
     */
    int selectImage=0;

    /**
     * Captured from getContext() in onCreateView.
     */
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.balance_transfer_fragment, container, false);
        Utils.viewTouchAnim(view,0.9f, 0.9f, 500);
        context = getContext();
        // adsLoad only needs view, but init must run before the branch below, which uses
        // llrecharge, llHistory and the tab views.
        adsLoad();
        init();
        // One-shot flag set elsewhere: when true, the screen opens straight on the received
        // history with type "transfer". It is cleared at once, so a later onCreateView opens on
        // the form instead.
        if(Utils.paytmWalletChecker)
        {
            Utils.paytmWalletChecker =  false;
            type="transfer";
            chkInt=3;
            llrecharge.setVisibility(View.GONE);
            llHistory.setVisibility(View.VISIBLE);
            // When no network is found, no task is started; the list is hidden and the no-result
            // panel shows a retry message.
            if (Utils.isNetworkAvailable(getActivity(), true))
            {
                new PostGetAllRechargeDataServerAsync().execute();
            } else
            {
                hisotry_list.setVisibility(View.GONE);
                llNores.setVisibility(View.VISIBLE);
                tv_noreponsetext.setText("Please Try Again After Sometimes !...");
            }
        }else
        {
            // Default entry: the recharge tab gets the white background and primary text while the
            // other two get the button style. Visibility of the form and history is left as the
            // layout defines it.
            tv_recharge.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_white));
            tv_recharge.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv_pending.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_btn));
            tv_pending.setTextColor(getResources().getColor(R.color.white));
            tv_Recevied.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_btn));
            tv_Recevied.setTextColor(getResources().getColor(R.color.white));
        }
        // Set after the view is ready; a transfer cannot start before this method returns, so
        // every request sees this value.
        walletType=2;

        return view;
    }

    /**
     * Binds every view field from view and registers this fragment as listener on seven views. It
     * must run before any method that touches those fields.
     */
    private void init()
    {
        edt_mobilenumer = view.findViewById(R.id.edt_mobilenumer);
        edt_amount = view.findViewById(R.id.edt_amount);
        tvTransfer = view.findViewById(R.id.tvTransfer);
        img_paytm = view.findViewById(R.id.img_paytm);
        img_freeCharge = view.findViewById(R.id.img_freeCharge);
        img_Mobi = view.findViewById(R.id.img_Mobi);
        tv_noreponsetext = view.findViewById(R.id.tv_noreponsetext);
        tv_recharge = view.findViewById(R.id.tv_recharge);
        // The pending tab is the view with id tv_history.
        tv_pending = view.findViewById(R.id.tv_history);
        tv_Recevied = view.findViewById(R.id.tv_Recevied);
        llrecharge = view.findViewById(R.id.llrecharge);
        llHistory = view.findViewById(R.id.llHistory);
        llPaytm = view.findViewById(R.id.llPaytm);
        llNores = view.findViewById(R.id.llNores);
        hisotry_list = view.findViewById(R.id.hisotry_list);
        // The wallet logo row is forced visible whatever the layout default is.
        llPaytm.setVisibility(View.VISIBLE);


        tvTransfer.setOnClickListener(this);
        img_paytm.setOnClickListener(this);
        img_freeCharge.setOnClickListener(this);
        img_Mobi.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
        tv_pending.setOnClickListener(this);
        tv_Recevied.setOnClickListener(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate(): savedInstanceState = " + savedInstanceState);

        // The instance is kept across configuration changes, so fields such as walletType survive.
        // onCreateView still runs again on the new activity, which re-binds every view field
        // through init.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        Log.d(TAG, "onAttach(): activity = " + activity);
    }

    @Override
    public void onClick(View v)
    {
        // Switching to the form only restyles the tabs and swaps visibility; it makes no request.
        if(v==tv_recharge)
        {
            tv_recharge.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_white));
            tv_recharge.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv_pending.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_btn));
            tv_pending.setTextColor(getResources().getColor(R.color.white));
            tv_Recevied.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_btn));
            tv_Recevied.setTextColor(getResources().getColor(R.color.white));
            llrecharge.setVisibility(View.VISIBLE);
            llHistory.setVisibility(View.GONE);

        }else if(v==tv_pending)
        {
            // pending and success each set type before starting the history task, so the task
            // builds its URL from the tab that was tapped.
            pending();
        }
        else if(v==tv_Recevied)
        {
            success();
        }
        else if(v==tvTransfer)
        {
            clickTransfer();
        }
    }

    /**
     * Ads load only when Preferences.getKey1() is non-null. An ad type of "0" uses UtilsGoogle,
     * "1" uses Utils, and null or any other value loads nothing. Both calls pass 1 and
     * HomeFragment.tab_id.
     */
    private void adsLoad()
    {
        LinearLayout llytAddView = view.findViewById(R.id.adViewLayout);
        String Adtype = Utils.adtype(getContext());
        if (Adtype != null && Adtype.equals("0")) {
            if (Preferences.getKey1() != null) {
                UtilsGoogle.FullScreenAdLoad(1,HomeFragment.tab_id, getActivity());
                UtilsGoogle.BannerAdLoad(1,HomeFragment.tab_id,llytAddView, getActivity());
            }
        } else if (Adtype != null && Adtype.equals("1")) {
            if (Preferences.getKey1() != null) {
                Utils.FullScreenAdLoad(1,HomeFragment.tab_id, getActivity());
                Utils.BannerAdLoad(1,HomeFragment.tab_id,llytAddView, getActivity());
            }
        }
    }

    /**
     * Selects the pending tab. type must be assigned before execute(), since doInBackground reads
     * the static field to build the URL.
     */
    private void pending()
    {
        type="pending";
        chkInt=2;
        tv_recharge.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_btn));
        tv_recharge.setTextColor(getResources().getColor(R.color.white));
        tv_pending.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_white));
        tv_pending.setTextColor(getResources().getColor(R.color.colorPrimary));
        tv_Recevied.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_btn));
        tv_Recevied.setTextColor(getResources().getColor(R.color.white));
        llrecharge.setVisibility(View.GONE);
        llHistory.setVisibility(View.VISIBLE);
        // The same offline fallback as onCreateView: the list is hidden and the no-result panel is
        // shown instead of starting a request.
        if (Utils.isNetworkAvailable(getActivity(), true))
        {
            new PostGetAllRechargeDataServerAsync().execute();
        } else
        {
            hisotry_list.setVisibility(View.GONE);
            llNores.setVisibility(View.VISIBLE);
            tv_noreponsetext.setText("Please Try Again After Sometimes !...");
        }
    }

    /**
     * Selects the received tab with type "transfer". This is the same request path that
     * onCreateView takes when Utils.paytmWalletChecker is set, with tab styling added.
     */
    private void success()
    {
        type="transfer";
        chkInt=3;
        tv_recharge.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_btn));
        tv_recharge.setTextColor(getResources().getColor(R.color.white));
        tv_pending.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_btn));
        tv_pending.setTextColor(getResources().getColor(R.color.white));
        tv_Recevied.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_white));
        tv_Recevied.setTextColor(getResources().getColor(R.color.colorPrimary));
        llrecharge.setVisibility(View.GONE);
        llHistory.setVisibility(View.VISIBLE);

        if (Utils.isNetworkAvailable(getActivity(), true))
        {
            new PostGetAllRechargeDataServerAsync().execute();
        } else
        {
            hisotry_list.setVisibility(View.GONE);
            llNores.setVisibility(View.VISIBLE);
            tv_noreponsetext.setText("Please Try Again After Sometimes !...");
        }
    }


    /**
     * Checks only that both fields are non-empty, in order. An empty mobile number shows "Please
     * Enter Mobile Number" and the amount is not checked. When no network is found, nothing
     * further happens here.
     */
    private void clickTransfer()
    {

        if (edt_mobilenumer.getText().toString().length() == 0)
        {
            Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), "Please Enter Mobile Number");

        } else if (edt_amount.getText().toString().length() == 0)
        {
            Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), "Please Enter Amount");

        } else
        {
            if (Utils.isNetworkAvailable(getActivity(), true))
            {
                // A new task is created for each submit, because an AsyncTask instance can be
                // executed only once.
                new PostRechargeDataServerAsync().execute();

            }
        }
    }



    //Sends the wallet transfer request
    class  PostRechargeDataServerAsync extends AsyncTask<String, String, JSONObject>
    {
        /**
         * Each task has its own parser and progress dialog; json stays null if the request throws.
         */
        JSONParserAuth jsonParser = new JSONParserAuth();
        JSONObject json;
        Dialog progressDialog = null;
        @Override
        protected void onPreExecute()
        {
            // The progress dialog is shown on the main thread before doInBackground starts.
            progressDialog = Utils.showProgressDialog(getActivity());
        }

        /**
         * Builds the form fields from walletType and the two inputs as they stand when the
         * background thread reads them. Any exception is printed and swallowed, so the task then
         * returns null and onPostExecute shows the generic retry toast.
         */
        protected JSONObject doInBackground(String... args)
        {
            try
            {
                HashMap<String, String> KeyParams = new HashMap<>();
                KeyParams.put(Constants.type, String.valueOf(walletType));
                KeyParams.put(Constants.mobileno, edt_mobilenumer.getText().toString());
                KeyParams.put(Constants.amount, edt_amount.getText().toString());
                Log.d("request", "starting");
                // The endpoint is Constants.Url followed by Constants.createWallet, and the stored
                // token is passed along with the parameters.
                json = jsonParser.makeHttpRequest(Constants.Url+Constants.createWallet, "POST",KeyParams, Utils.getPref(Constants.token,getActivity()));

            } catch (Exception e)
            {
                e.printStackTrace();

            }

            return json;
        }


        protected void onPostExecute(JSONObject json)
        {
            // The progress dialog is dismissed before the attachment check, so it is closed even
            // when the result is dropped.
            Utils.hideProgressDialog(progressDialog);
            // A screen left before the reply came has no context to show it in.
            if (!isAdded())
            {
                return;
            }


            try
            {
                jsonobject = json;
                if (jsonobject != null)
                {
                    // getString throws JSONException when the key is absent; the catch below then
                    // logs it and shows nothing to the user.
                    String code = jsonobject.getString(Constants.code);
                    String message = jsonobject.getString(Constants.message);
                    // After the toast for code "5" the flow continues to the flag check, so a
                    // dialog can follow the toast.
                    if (code.equals("5"))
                    {
                        Toast.makeText(getContext(), jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }
                    else if (code != null && code.equals("25"))
                    {
                        // Codes "25" and "999" clear the token, id and notification-type
                        // preferences and replace the host activity with LoginActivity. The flag
                        // check below still runs afterwards.
                        Utils.setPref(Constants.token, null, getContext());
                        Utils.setPref(Constants.id, null, getContext());
                        Utils.setPref(Constants.typeOfNotification, null, getContext());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    else if (code != null && code.equals("999"))
                    {
                        Utils.setPref(Constants.token, null, getContext());
                        Utils.setPref(Constants.id, null, getContext());
                        Utils.setPref(Constants.typeOfNotification, null, getContext());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    // flag is compared as the string "true". The amount text is the Rs string
                    // resource, a space and the typed amount; for example, typing 50 gives that
                    // resource followed by " 50".
                    if (jsonobject.getString(Constants.flag).equals("true"))
                    {
                        showDialog(true,getResources().getString(R.string.Rs)+" "+edt_amount.getText().toString(),"Transfer Request Accepted",message);
                        // Inputs are cleared only after showDialog has read the amount, so the
                        // dialog shows what was sent.
                        edt_mobilenumer.setText("");
                        edt_amount.setText("");
                        selectImage=0;
                    }
                    else
                    {
                        // On failure the inputs are kept, so the user can resubmit without
                        // retyping.
                        showDialog(false,getResources().getString(R.string.Rs)+" "+edt_amount.getText().toString(),"Transfer Not Accepted",message);

                    }
                } else
                {
                    Toast.makeText(getContext(), "Please Try Again After Sometimes !...", Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e)
            {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows the result dialog. chk picks the check or close icon and the "Success" or "Failed"
     * label, and walletType picks the logo: 1 freecharge, 2 paytm, 3 mobi, anything else leaves
     * the layout's image. Any exception is swallowed, so the dialog then simply does not appear.
     */
    private void showDialog(boolean chk, String Amount,String ReqMsg,String ResMsg)
    {
        try
        {
            dialogBuilder = new AlertDialog.Builder(getActivity());
            // The dialog can be dismissed by back or by tapping outside; it has no buttons.
            dialogBuilder.setCancelable(true);
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_walletfailsuccess, null);
            dialogBuilder.setView(dialogView);

            ImageView ivTrueFalse=dialogView.findViewById(R.id.ivTrueFalse);
            ImageView llReqLogo=dialogView.findViewById(R.id.llReqLogo);
            TextView tvTransferAmount=dialogView.findViewById(R.id.tvTransferAmount);
            TextView tvRequestMsg=dialogView.findViewById(R.id.tvRequestMsg);
            TextView tvResMsg=dialogView.findViewById(R.id.tvResMsg);
            TextView tvStatus=dialogView.findViewById(R.id.tvStatus);


            if(walletType==1)
            {
                llReqLogo.setImageDrawable(getResources().getDrawable(R.drawable.freecharge));
            }
            else if(walletType==2)
            {
                llReqLogo.setImageDrawable(getResources().getDrawable(R.drawable.paytm));
            }
            else if(walletType==3)
            {
                llReqLogo.setImageDrawable(getResources().getDrawable(R.drawable.mobi));
            }

            if (chk)
            {
                ivTrueFalse.setImageDrawable(getResources().getDrawable(R.drawable.chk_true));
                tvStatus.setText("Success");
            }
            else
            {
                tvStatus.setText("Failed");
                ivTrueFalse.setImageDrawable(getResources().getDrawable(R.drawable.chk_close));
            }

            Utils.viewTouchAnim(ivTrueFalse,0.9f, 0.9f, 500);
            tvTransferAmount.setText(Amount);
            tvRequestMsg.setText(ReqMsg);
            tvResMsg.setText(ResMsg);

            alertDialog = dialogBuilder.create();
            // With no title bar and a transparent window background, only the inflated layout is
            // visible.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            // The dialog view is animated after show(), once it is attached to the window.
            Utils.viewTouchAnim(dialogView,0.9f, 0.9f, 500);
        }catch (Exception e){}
    }

    //Loads the wallet history for the selected type
    class  PostGetAllRechargeDataServerAsync extends AsyncTask<String, String, JSONObject>
    {
        /**
         * Each run has its own parser, progress dialog and result lists.
         */
        JSONParserAuth jsonParser = new JSONParserAuth();
        JSONObject json;
        Dialog progressDialog = null;
        /**
         * dateArraylist receives each key of the data object. datewiaseJaonArray receives every
         * entry of every key's array, flattened in the same order. Both go to the adapter
         * together.
         */
        ArrayList<String> dateArraylist=new ArrayList<>();
        ArrayList<JSONObject>datewiaseJaonArray=new ArrayList<>();
        @Override
        protected void onPreExecute()
        {
            // The lists are recreated so each run starts empty before parsing.
            dateArraylist=new ArrayList<>();
            datewiaseJaonArray=new ArrayList<>();
            progressDialog = Utils.showProgressDialog(getActivity());

        }

        /**
         * Sends a GET with no parameters to Constants.Url, then Constants.getAllWallet, then "/"
         * and type. With type "pending" the path ends in "/pending". It returns null when the
         * reply is null or an exception is caught.
         */
        protected JSONObject doInBackground(String... args)
        {
            try {
                HashMap<String, String> KeyParams = new HashMap<>();

                json = jsonParser.makeHttpRequest(Constants.Url + Constants.getAllWallet + "/" + type, "GET", KeyParams, Utils.getPref(Constants.token, getActivity()));
                if (json != null) {
                    Log.d("JSON result", json.toString());

                    return json;
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("NewApi")
        protected void onPostExecute(final JSONObject json)
        {
            // As in the transfer task, the dialog is hidden before the attachment check.
            Utils.hideProgressDialog(progressDialog);
            // A screen left before the reply came has no context to show it in.
            if (!isAdded())
            {
                return;
            }
            try
            {
                jsonobject = json;
                if (jsonobject != null)
                {
                    String code = jsonobject.getString(Constants.code);
                    // Code "5" clears the stored ad type and processing continues. Codes "25" and
                    // "999" clear the credentials and go to login.
                    if (code != null && code.equals("5"))
                    {
                        Utils.setPref(Constants.ad_type, null, getActivity());
                    } else if (code != null && code.equals("25"))
                    {
                        Utils.setPref(Constants.token, null, getActivity());
                        Utils.setPref(Constants.id, null, getActivity());
                        Utils.setPref(Constants.typeOfNotification, null, getActivity());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else if (code != null && code.equals("999"))
                    {
                        Utils.setPref(Constants.token, null, getActivity());
                        Utils.setPref(Constants.id, null, getActivity());
                        Utils.setPref(Constants.typeOfNotification, null, getActivity());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    // message is read after the code handling; if it is missing, JSONException
                    // skips the rest.
                    String message = jsonobject.getString(Constants.message);
                    if (jsonobject.getString(Constants.flag).equals("true"))
                    {
                        // data is read as a string. An empty array "[]" means no history, which
                        // hides the history section. Anything else is parsed as an object whose
                        // values are arrays.
                        String data = jsonobject.getString(Constants.data);
                        if (data != null && !data.equals("[]"))
                        {
                            // Worked case: data {"k1":[a,b],"k2":[c]} gives dateArraylist [k1, k2]
                            // and datewiaseJaonArray [a, b, c], in the order keys() yields them.
                            JSONObject object1=new JSONObject(data);
                            Iterator<String> iter=object1.keys();
                            while (iter.hasNext())
                            {
                                String key=iter.next();
                                dateArraylist.add(key);
                                String objectArraydata=object1.getString(key);
                                // Each value is re-parsed from its string form; a value that is
                                // not a JSON array throws JSONException, which abandons the whole
                                // list.
                                JSONArray dataArray=new JSONArray(objectArraydata);
                                if(dataArray!=null)
                                {
                                    for(int i=0;i<dataArray.length();i++)
                                    {
                                        JSONObject object11=dataArray.getJSONObject(i);
                                        datewiaseJaonArray.add(object11);
                                    }

                                }
                                else
                                {
                                    Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), message);
                                }
                            }
                            // The layout manager and adapter are rebuilt on every load, replacing
                            // the previous list contents.
                            hisotry_list.setHasFixedSize(true);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            hisotry_list.setLayoutManager(linearLayoutManager);
                            mHistoryAdapter = new WallethistoryAdapter(getActivity(), dateArraylist,datewiaseJaonArray);
                            hisotry_list.setAdapter(mHistoryAdapter);
                            hisotry_list.setVisibility(View.VISIBLE);


                        } else
                        {
                            // An empty result and a false flag both hide the whole history section
                            // and show the server's message in an alert.
                            llHistory.setVisibility(View.GONE);
                            Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), message);
                        }
                    } else
                    {
                        llHistory.setVisibility(View.GONE);
                        Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), message);
                    }
                } else
                {
                    // A null reply comes from a failed or thrown request in doInBackground; it
                    // hides the history and asks the user to retry.
                    llHistory.setVisibility(View.GONE);
                    Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), "Please Try Again After Sometimes !...");
                }


            } catch (JSONException e)
            {
                // The parse error is only logged; the list keeps whatever adapter it had before.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }

    }

}
