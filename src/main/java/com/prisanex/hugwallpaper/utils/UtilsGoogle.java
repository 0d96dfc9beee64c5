package com.prisanex.hugwallpaper.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.prisanex.hugwallpaper.Activity.FullPageViewActivity;
import com.prisanex.hugwallpaper.Activity.TaskViewActivity;
import com.prisanex.hugwallpaper.Fragment.HomeFragment;
import com.prisanex.hugwallpaper.MainApplication;
import com.prisanex.hugwallpaper.R;
import com.prisanex.hugwallpaper.json.JSONParserAuth;
import com.prisanex.hugwallpaper.utils.https.RestClient;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;


public class UtilsGoogle {

    public static Context ctx;
    public  static String Response = "";

    public static int screenWidth;
    public static int screenHeight;
    public static InterstitialAd interstitial;
    public static String adsPackageName="";

    
    public static Typeface fontEnglish;
    public static String english = "en";
    public static Typeface fontHindi;
    public static String hindi = "hi";
    public static boolean isAdsAppInstall = false;
    public static boolean isFullScreenLoad = false;
    public static String hindiStatus = "status";

    public static boolean isHttpsCall = true;

    public static int font_size=35;
    public static int current_click=0;
    public static int max_click=35;

    public static String COLOR_PREF = "color_code";
    public static String IMEI_No, IMEI1 = "", IMEI2 = "";

    public static int colorCode = 500716;
    public static int itemIdUpdate = 0;
    public static boolean isImpressionApiCall = false;
    public static boolean isClickApiCall = false;
    public static boolean isDownloadApiCall = false;
    
    static Boolean isRetryNetwork = false;
    public static String googleAdvertiseId = "";
    public static long minuesTime;
    public static int impressionSecond = 1;
    public static boolean isImpressionRun = false;
    public static String creditFailSuccessApi = "";
    public static LinearLayout llytAdsBanner = null;
    public static int tab_id = 0;




    public static void showToast(String ToastMessage) {

        Toast.makeText(MainApplication.getAppContext(),ToastMessage,Toast.LENGTH_SHORT).show();
    }

    public static void changeLanguage(String lan){
        Resources res = MainApplication.getAppContext().getResources();
        res.getDisplayMetrics();
        res.getConfiguration();
    }
    public static void getColor(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(COLOR_PREF, Context.MODE_PRIVATE);
        colorCode = settings.getInt("colorCode", Color.argb(255, 7, 163, 236));
    }

    public static void goHomeScreen(){
        if(isImpressionRun) {
            isImpressionRun = false;
            impressionSecond = 1;
        }
        Preferences.setTimer(0L);
    }


    public static class ImpressionCreditRequest extends AsyncTask<String, String, String> {

        private JSONParserAuth jsonParser = new JSONParserAuth();

        int ItemidUpdate = 0;
        int tab_id = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                HashMap<String, String> KeyParams = new HashMap<String, String>();
                KeyParams.put(Constants.type, "2");
                KeyParams.put(Constants.tab_id, String.valueOf(HomeFragment.tab_id));
                KeyParams.put(Constants.ads_package_name, "");
                KeyParams.put(Constants.timestamp, UtilsGoogle.getKey(MainApplication.getAppContext()));

                JSONObject json = jsonParser.makeHttpRequest(Constants.Url + Constants.credit, "POST", KeyParams, Utils.getPref(Constants.token, MainApplication.getAppContext()));
                result = json.toString();

            } catch (Exception e) {
                Log.d("ERROR", "" + e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                try {
                    JSONObject Response = new JSONObject(result);
                    if (Response.has(Constants.code)) {

                        if (Response.getString(Constants.code).equals("10")) {
                            // code 10 needs no handling
                        } else if (Response.getString(Constants.code).equals("5")) {
                            Utils.setPref(Constants.ad_type, null, MainApplication.getAppContext());
                            Utils.showToast(Response.getString(Constants.message));

                        } else if (Response.getString(Constants.code).equals("999")) {

                            Utils.setPref(Constants.token, null, MainApplication.getAppContext());
                            Utils.setPref(Constants.id, null, MainApplication.getAppContext());
                            Utils.setPref(Constants.typeOfNotification, null, MainApplication.getAppContext());

                        } else if (Response.getString(Constants.code).equals("25")) {

                            Utils.setPref(Constants.token, null, MainApplication.getAppContext());
                            Utils.setPref(Constants.id, null, MainApplication.getAppContext());
                            Utils.setPref(Constants.typeOfNotification, null, MainApplication.getAppContext());

                        } else if (Response.getString(Constants.code).equals("2")) {
                            isImpressionApiCall = false;
                            isClickApiCall = false;
                            isDownloadApiCall = false;
                            TaskViewActivity.impressioncComplete++;
                        }
                    }

                    if(Response.has(Constants.data)){

                        if(Response.has(Constants.impression_sec)) {
                            String impression_sec = Response.getString(Constants.impression_sec);
                            Preferences.setimpressionSecondView(impression_sec);
                        }

                        JSONObject object = Response.getJSONObject(Constants.data);
                        if(object.has(Constants.key1)) {
                            Preferences.setKey1(object.getJSONArray(Constants.key1).toString());
                            Preferences.setKey2(object.getJSONArray(Constants.key2).toString());

                            Preferences.setKeyOther(object.getJSONArray(Constants.keyother).toString());
                            Preferences.setKeyOther1(object.getJSONArray(Constants.keyother1).toString());
                        }

                        max_click = object.getInt(Constants.max_click);
                        if(current_click > max_click){
                            try {
                                if (llytAdsBanner != null) {
                                    llytAdsBanner.setVisibility(View.GONE);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class SendAdvertiseCreditRequest extends AsyncTask<String, String, String> {
        private JSONParserAuth jsonParser = new JSONParserAuth();

        int ItemIdUpdate = 0;
        int tab_id = 0;
        String result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                HashMap<String, String> KeyParams = new HashMap<String, String>();
                ItemIdUpdate = Integer.parseInt(params[0]);
                tab_id = Integer.parseInt(params[1]);
                KeyParams.put(Constants.type, "1");
                KeyParams.put(Constants.tab_id, String.valueOf(HomeFragment.tab_id));

                KeyParams.put(Constants.ads_package_name, "");
                KeyParams.put(Constants.timestamp, UtilsGoogle.getKey(MainApplication.getAppContext()));

                JSONObject json = jsonParser.makeHttpRequest(Constants.Url + Constants.credit, "POST", KeyParams, Utils.getPref(Constants.token, MainApplication.getAppContext()));
                result = json.toString();

            } catch (Exception e) {
                Log.d("ERROR", "" + e.toString());
            }
            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                try {
                    JSONObject Response = new JSONObject(result);
                    if (Response.has(Constants.code)) {

                        if (Response.getString(Constants.code).equals("10")) {
                            // code 10 needs no handling
                        } else if (Response.getString(Constants.code).equals("5")) {
                            Utils.setPref(Constants.ad_type, null, MainApplication.getAppContext());

                        } else if (Response.getString(Constants.code).equals("999")) {

                            Utils.setPref(Constants.token, null, MainApplication.getAppContext());
                            Utils.setPref(Constants.id, null, MainApplication.getAppContext());
                            Utils.setPref(Constants.typeOfNotification, null, MainApplication.getAppContext());

                        } else if (Response.getString(Constants.code).equals("25")) {

                            Utils.setPref(Constants.token, null, MainApplication.getAppContext());
                            Utils.setPref(Constants.id, null, MainApplication.getAppContext());
                            Utils.setPref(Constants.typeOfNotification, null, MainApplication.getAppContext());

                        } else if (Response.getString(Constants.code).equals("2")) {
                            isImpressionApiCall = false;
                            isClickApiCall = false;
                            isDownloadApiCall = false;
                            TaskViewActivity.clickComplete++;
                        }
                    }

                    if(Response.has(Constants.data)){

                        if(Response.has(Constants.impression_sec)) {
                            String impression_sec = Response.getString(Constants.impression_sec);
                            Preferences.setimpressionSecondView(impression_sec);
                        }

                        JSONObject object = Response.getJSONObject(Constants.data);
                        if(object.has(Constants.key1)) {
                            Preferences.setKey1(object.getJSONArray(Constants.key1).toString());
                            Preferences.setKey2(object.getJSONArray(Constants.key2).toString());

                            Preferences.setKeyOther(object.getJSONArray(Constants.keyother).toString());
                            Preferences.setKeyOther1(object.getJSONArray(Constants.keyother1).toString());
                        }

                        max_click = object.getInt(Constants.max_click);
                        if(current_click > max_click){
                            try {
                                if (llytAdsBanner != null) {
                                    llytAdsBanner.setVisibility(View.GONE);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static class AdsDownloadApp extends AsyncTask<Void, Void, String> {

        private String package_name = "";
        private String app_name  ="";
        private JSONParserAuth jsonParser = new JSONParserAuth();
        private int ItemIdUpdate = 0;
        private int tab_id = 0;


        public AdsDownloadApp(String package_name, String app_name,int tab_id){
            this.package_name = package_name;
            this.app_name = app_name;
            this.tab_id = tab_id;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... userId) {
            String result = "";

            try {
                HashMap<String, String> KeyParams = new HashMap<String, String>();
                KeyParams.put(Constants.type, "3");
                KeyParams.put(Constants.tab_id, String.valueOf(HomeFragment.tab_id));
                KeyParams.put(Constants.ads_package_name, package_name);
                KeyParams.put(Constants.timestamp, Utils.getKey(MainApplication.getAppContext()));
                JSONObject json = jsonParser.makeHttpRequest(Constants.Url + Constants.credit, "POST", KeyParams, Utils.getPref(Constants.token, MainApplication.getAppContext()));

                result = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;

    }

    @Override
        protected void onPostExecute(String result) {
        super.onPostExecute(result);


            try {

                try {
                    JSONObject Response = new JSONObject(result);

                    if (Response.has(Constants.code)) {

                        if (Response.getString(Constants.code).equals("10")) {
                            // code 10 needs no handling
                        } else if (Response.getString(Constants.code).equals("5")) {
                            Utils.setPref(Constants.ad_type, null, MainApplication.getAppContext());

                        } else if (Response.getString(Constants.code).equals("999")) {
                            Utils.setPref(Constants.token, null, MainApplication.getAppContext());
                            Utils.setPref(Constants.id, null, MainApplication.getAppContext());
                            Utils.setPref(Constants.typeOfNotification, null, MainApplication.getAppContext());

                        } else if (Response.getString(Constants.code).equals("25")) {
                            Utils.setPref(Constants.token, null, MainApplication.getAppContext());
                            Utils.setPref(Constants.id, null, MainApplication.getAppContext());
                            Utils.setPref(Constants.typeOfNotification, null, MainApplication.getAppContext());

                        } else if (Response.getString(Constants.code).equals("2")) {
                            isImpressionApiCall = false;
                            isClickApiCall = false;
                            isDownloadApiCall = false;
                            TaskViewActivity.downloadComplete++;
                        }
                    }

                    if(Response.has(Constants.data)){

                        if(Response.has(Constants.impression_sec)) {
                            String impression_sec = Response.getString(Constants.impression_sec);
                            Preferences.setimpressionSecondView(impression_sec);
                        }

                        JSONObject object = Response.getJSONObject(Constants.data);
                        if(object.has(Constants.key1)) {
                            Preferences.setKey1(object.getJSONArray(Constants.key1).toString());
                            Preferences.setKey2(object.getJSONArray(Constants.key2).toString());
                            Preferences.setKeyOther(object.getJSONArray(Constants.keyother).toString());
                            Preferences.setKeyOther1(object.getJSONArray(Constants.keyother1).toString());
                        }

                        max_click = object.getInt(Constants.max_click);
                        if(current_click > max_click){
                            try {
                                if (llytAdsBanner != null) {
                                    llytAdsBanner.setVisibility(View.GONE);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}


    public static String getKey(Context mContext) {

        String strKey = "";
        try {
            Long tsLong = System.currentTimeMillis() / 1000;
            String ts = tsLong.toString();

            char[] finalArray = ts.toString().toCharArray();

            // Each digit of the timestamp is mapped to a fixed token, tokens joined by "_"
            for (int i = 0; i < finalArray.length; i++) {


                if (String.valueOf(finalArray[i]).toString().equals("0")) {
                    if (strKey.equals("")) {
                        strKey = "4s1SOA";
                    } else {
                        strKey = strKey + "_4s1SOA";
                    }
                } else if (String.valueOf(finalArray[i]).toString().equals("1")) {
                    if (strKey.equals("")) {
                        strKey = "ytVQSr";
                    } else {
                        strKey = strKey + "_ytVQSr";
                    }
                } else if (String.valueOf(finalArray[i]).toString().equals("2")) {
                    if (strKey.equals("")) {
                        strKey = "17XS5e";
                    } else {
                        strKey = strKey + "_17XS5e";
                    }
                } else if (String.valueOf(finalArray[i]).toString().equals("3")) {
                    if (strKey.equals("")) {
                        strKey = "137avV";
                    } else {
                        strKey = strKey + "_137avV";
                    }
                } else if (String.valueOf(finalArray[i]).toString().equals("4")) {
                    if (strKey.equals("")) {
                        strKey = "QNp9PL";
                    } else {
                        strKey = strKey + "_QNp9PL";
                    }
                } else if (String.valueOf(finalArray[i]).toString().equals("5")) {
                    if (strKey.equals("")) {
                        strKey = "24PXZU";
                    } else {
                        strKey = strKey + "_24PXZU";
                    }
                } else if (String.valueOf(finalArray[i]).toString().equals("6")) {
                    if (strKey.equals("")) {
                        strKey = "SEn7QN";
                    } else {
                        strKey = strKey + "_SEn7QN";
                    }
                } else if (String.valueOf(finalArray[i]).toString().equals("7")) {
                    if (strKey.equals("")) {
                        strKey = "MV4Ig7";
                    } else {
                        strKey = strKey + "_MV4Ig7";
                    }
                } else if (String.valueOf(finalArray[i]).toString().equals("8")) {
                    if (strKey.equals("")) {
                        strKey = "CI4wUu";
                    } else {
                        strKey = strKey + "_CI4wUu";
                    }
                } else if (String.valueOf(finalArray[i]).toString().equals("9")) {
                    if (strKey.equals("")) {
                        strKey = "4nQDAl";
                    } else {
                        strKey = strKey + "_4nQDAl";
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return strKey;
    }

    public static String ResponsePostMethod(String item_ID, HashMap<String, String> sendValuHash) {
        try {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

            }

            Response = HttpsUrlSendRequest(item_ID, sendValuHash);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Response;

    }

    private static String HttpsUrlSendRequest(String item_ID, HashMap<String, String> sendValuHash) {
        String strHttpsResponse = "";
        try {
            String url = Constants.Url + item_ID;
            JSONStringer jsonStringer = new JSONStringer().object();


            for (String key : sendValuHash.keySet()) {
                if (!key.isEmpty() || !sendValuHash.get(key).isEmpty()) {
                    jsonStringer.key(key).value(sendValuHash.get(key));
                }
            }

            jsonStringer.endObject();
            RestClient xConn = RestClient.getInstance();
            strHttpsResponse = xConn.sendPostReq(url, jsonStringer);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strHttpsResponse;
    }


    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static boolean isNetworkAvailable(Activity context, boolean canShowErrorDialogOnFail) {
        boolean isNetAvailable = false;
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (mConnectivityManager != null) {
                boolean mobileNetwork = false;
                boolean wifiNetwork = false;
                boolean mobileNetworkConnecetd = false;
                boolean wifiNetworkConnecetd = false;

                NetworkInfo mobileInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if (mobileInfo != null)
                    mobileNetwork = mobileInfo.isAvailable();
                if (wifiInfo != null) {
                    wifiNetwork = wifiInfo.isAvailable();
                }
                if (wifiNetwork || mobileNetwork) {
                    if (mobileInfo != null)
                        mobileNetworkConnecetd = mobileInfo.isConnectedOrConnecting();
                    if (wifiInfo != null)
                        wifiNetworkConnecetd = wifiInfo.isConnectedOrConnecting();
                }
                if (mobileNetworkConnecetd || wifiNetworkConnecetd) {
                    isNetAvailable = true;
                }
            }
            if (!isNetAvailable) {

                if (canShowErrorDialogOnFail) {
                    Log.v("TAG", "context : " + context.toString());

                    if (context instanceof Activity) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                    }

                }
            }
            return isNetAvailable;
        } else {
            return false;
        }
    }

    public static String getMacAddress(){
        WifiManager wifiManager = (WifiManager) MainApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        String macAddress = wInfo.getMacAddress();
        if(macAddress == null){
            macAddress = "000000000000";
        }else{
            macAddress = macAddress.replace(":","");
        }
        Log.d("Mac Address==>","==>"+macAddress);

        return macAddress;
    }

    public static String getGoogleAdvertiseId(){

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                AdvertisingIdClient.Info idInfo = null;
                try {
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainApplication.getAppContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                String advertId = "";

                try{
                    advertId = idInfo.getId();
                    googleAdvertiseId=advertId;
                }catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                return advertId;
            }

            @Override
            protected void onPostExecute(String advertId) {
                googleAdvertiseId = advertId;
            }
        };

        task.execute();

        return googleAdvertiseId;
    }

    public static String getban(String gems, String cid) {
        String strPart1Key = "";
        String strPart2Key = "";
        try {
            String[] strKeys = gems.split("\\$");
            String[] strKeys2 = cid.split("\\$");
            // Each "$"-separated token stands for one digit of the ad unit id
            for (int i = 0; i < strKeys.length; i++) {

                if(String.valueOf(strKeys[i]).toString().equals("acdg*tyI")){
                    strPart1Key = strPart1Key + "0";
                }
                else if(String.valueOf(strKeys[i]).toString().equals("(cl^qw#i")){
                    strPart1Key = strPart1Key + "1";
                }
                else if(String.valueOf(strKeys[i]).toString().equals("YQ%f1g@9")){
                    strPart1Key = strPart1Key + "2";
                }
                else if(String.valueOf(strKeys[i]).toString().equals("z93ag@^h")){
                    strPart1Key = strPart1Key + "3";
                }
                else if(String.valueOf(strKeys[i]).toString().equals("oxv&!d3B")){
                    strPart1Key = strPart1Key + "4";
                }
                else if(String.valueOf(strKeys[i]).toString().equals("e)S@FJ!X")){
                    strPart1Key = strPart1Key + "5";
                }
                else if(String.valueOf(strKeys[i]).toString().equals("&ouc!lH#")){
                    strPart1Key = strPart1Key + "6";
                }
                else if(String.valueOf(strKeys[i]).toString().equals("!m5qXTA^")){
                    strPart1Key = strPart1Key + "7";
                }
                else if(String.valueOf(strKeys[i]).toString().equals("gX!FGa^U")){
                    strPart1Key = strPart1Key + "8";
                }
                else if(String.valueOf(strKeys[i]).toString().equals("sOf!uvV(")){
                    strPart1Key = strPart1Key + "9";
                }
            }
            for (int i = 0; i < strKeys2.length; i++) {

                if(String.valueOf(strKeys2[i]).toString().equals("acdg*tyI")){
                    strPart2Key = strPart2Key + "0";
                }
                else if(String.valueOf(strKeys2[i]).toString().equals("(cl^qw#i")){
                    strPart2Key = strPart2Key + "1";
                }
                else if(String.valueOf(strKeys2[i]).toString().equals("YQ%f1g@9")){
                    strPart2Key = strPart2Key + "2";
                }
                else if(String.valueOf(strKeys2[i]).toString().equals("z93ag@^h")){
                    strPart2Key = strPart2Key + "3";
                }
                else if(String.valueOf(strKeys2[i]).toString().equals("oxv&!d3B")){
                    strPart2Key = strPart2Key + "4";
                }
                else if(String.valueOf(strKeys2[i]).toString().equals("e)S@FJ!X")){
                    strPart2Key = strPart2Key + "5";
                }
                else if(String.valueOf(strKeys2[i]).toString().equals("&ouc!lH#")){
                    strPart2Key = strPart2Key + "6";
                }
                else if(String.valueOf(strKeys2[i]).toString().equals("!m5qXTA^")){
                    strPart2Key = strPart2Key + "7";
                }
                else if(String.valueOf(strKeys2[i]).toString().equals("gX!FGa^U")){
                    strPart2Key = strPart2Key + "8";
                }
                else if(String.valueOf(strKeys2[i]).toString().equals("sOf!uvV(")){
                    strPart2Key = strPart2Key + "9";
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "ca-app-pub-" + strPart1Key + "/" + strPart2Key;
    }

    public static boolean isAppInForeground(Context context) {
        boolean isActivityFound = true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo foregroundTaskInfo = runningTaskInfo.get(0);
            String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName();
            if (!(foregroundTaskPackageName.toLowerCase().equals(context.getPackageName().toLowerCase()))) {
                isActivityFound = false;
            }
        } else {

            ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(appProcessInfo);
            if (appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                isActivityFound = km.inKeyguardRestrictedInputMode();
            }

        }
        return isActivityFound;
    }
    public static volatile Boolean checkFullscreen = true;

    public static void BannerImpressionTimer(){

        if(isImpressionRun) {
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    Log.e("CurrentImpression", "sec::" + impressionSecond);

                    impressionSecond++;
                    BannerImpressionTimer();
                }
            }, 1000);
        }
    }

    public static void BannerAdLoad(int key_index,int tab_idg,LinearLayout llytLoadAd1, Context activity) {

        try {
            String adsKey = "";
            tab_id = tab_idg;
            ctx = activity;
            llytAdsBanner = llytLoadAd1;
            current_click = Preferences.getCurrentClick();
            if (tab_idg == 1) {
                adsKey = Preferences.getKey1();
            } else if (tab_idg == 2) {
                adsKey = Preferences.getKey2();
            }else if (tab_idg == 3) {
                adsKey = Preferences.getKey3();
            } else if (tab_idg == 4) {
                adsKey = Preferences.getKey4();
            } else if (tab_idg == 5) {
                adsKey = Preferences.getKey5();
            }else {
                adsKey = Preferences.getKeyOther();
            }

            if (adsKey != null && current_click<=max_click) {
                llytLoadAd1.removeAllViews();
                AdRequest adRequest = new AdRequest.Builder().build();
                final AdView ad1 = new AdView(activity);
                ad1.setAdSize(AdSize.BANNER);
                String strKey1 = "";
                String strKey2 = "";
                if (tab_idg != 0) {
                    if (key_index == 1) {
                        strKey1 = new JSONArray(adsKey).get(0).toString();
                        strKey2 = new JSONArray(adsKey).get(key_index).toString();
                    } else {
                        strKey1 = new JSONArray(adsKey).get(key_index).toString();
                        strKey2 = new JSONArray(adsKey).get(1).toString();
                    }

                } else {
                    if (key_index == 1) {
                        strKey1 = new JSONArray(Preferences.getKeyOther1()).get(0).toString();
                        strKey2 = new JSONArray(Preferences.getKeyOther1()).get(key_index).toString();
                    } else {
                        strKey1 = new JSONArray(Preferences.getKeyOther()).get(key_index).toString();
                        strKey2 = new JSONArray(Preferences.getKeyOther()).get(1).toString();
                    }
                }
                if (!strKey1.isEmpty() && !strKey2.isEmpty()) {

                    String key = UtilsGoogle.getban(strKey1, strKey2);

                    ad1.setAdUnitId(key);

                    if (ad1.getAdSize() != null || ad1.getAdUnitId() != null) {
                        ad1.loadAd(adRequest);
                    }
                    llytLoadAd1.addView(ad1);
                }


                ad1.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        llytLoadAd1.setVisibility(View.VISIBLE);

                        if(!isImpressionRun) {
                            isImpressionRun = true;
                            impressionSecond = 1;
                            BannerImpressionTimer();
                        }

                        Intent intent = new Intent("refresh");
                        LocalBroadcastManager.getInstance(MainApplication.getAppContext()).sendBroadcast(intent);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        llytLoadAd1.setVisibility(View.GONE);
                        Log.e(activity.getString(R.string.app_name),"OnFailAds:-"+i);
                        clickFlag = false;

                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        clickFlag = true;
                        isImpressionRun = false;
                        impressionSecond = 1;
                        isAdsAppInstall = true;
                        int currentClick = Preferences.getCurrentClick();
                        Preferences.setCurrentClick(currentClick+1);
                        long currentTime = Calendar.getInstance().getTimeInMillis();
                        Preferences.setTimer(currentTime);


                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        isAdsAppInstall = false;

                        long time = Preferences.getTimer();
                        long currentTime = Calendar.getInstance().getTimeInMillis();

                        if (time != 0 && adsPackageName.isEmpty()) {
                            long diffTime = currentTime - time;
                            minuesTime = diffTime;
                            new UtilsGoogle.SendAdvertiseCreditRequest().execute(String.valueOf(itemIdUpdate), String.valueOf(HomeFragment.tab_id));
                        }
                        adsPackageName = "";
                    }
                });
            }else{
                llytLoadAd1.setVisibility(View.GONE);
            }



        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static Boolean clickFlag = false;
    public static boolean isTimerLoaded = false;
    public static boolean isFullLoad = false;

    public static void FullScreenAdLoad(int key_index,int tab_idg, Context activity) {

        try {
            String adsKey = "";
            tab_id = tab_idg;
            ctx = activity;

            checkFullscreen = true;
            isTimerLoaded = false;
            current_click = Preferences.getCurrentClick();
            if (tab_idg == 1) {
                adsKey = Preferences.getKey1();
            } else if (tab_idg == 2) {
                adsKey = Preferences.getKey2();
            }else if (tab_idg == 3) {
                adsKey = Preferences.getKey3();
            } else if (tab_idg == 4) {
                adsKey = Preferences.getKey4();
            } else if (tab_idg == 5) {
                adsKey = Preferences.getKey5();
            }else {
                adsKey = Preferences.getKeyOther1();
            }

            if (adsKey != null && current_click<=max_click) {
                interstitial = new InterstitialAd(activity);
                String strKey3 = "";
                String strKey4 = "";
                if (tab_idg != 0) {
                    if (key_index == 1) {
                        strKey3 = new JSONArray(adsKey).get(2).toString();
                        strKey4 = new JSONArray(adsKey).get(3).toString();
                    } else {
                        strKey3 = new JSONArray(adsKey).get(2).toString();
                        strKey4 = new JSONArray(adsKey).get(3).toString();
                    }
                } else {
                    if (key_index == 1) {
                        strKey3 = new JSONArray(Preferences.getKeyOther1()).get(2).toString();
                        strKey4 = new JSONArray(Preferences.getKeyOther1()).get(3).toString();
                    } else {
                        strKey3 = new JSONArray(Preferences.getKeyOther()).get(2).toString();
                        strKey4 = new JSONArray(Preferences.getKeyOther()).get(3).toString();
                    }
                }
                if (!strKey3.isEmpty() && !strKey4.isEmpty()) {
                    clickFlag = false;
                    String key = UtilsGoogle.getban(strKey3, strKey4);
                    interstitial.setAdUnitId(key);


                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest);
                    interstitial.setAdListener(new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            isTimerLoaded = true;
                            if (!FullPageViewActivity.fullAdsSuccess && isTimerLoaded && checkFullscreen) {

                                interstitial.show();

                                isTimerLoaded = false;
                                checkFullscreen = false;
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();

                            isAdsAppInstall = true;

                            int currentClick = Preferences.getCurrentClick();
                            Preferences.setCurrentClick(currentClick+1);

                            long currentTime = Calendar.getInstance().getTimeInMillis();
                            Preferences.setTimer(currentTime);
                            clickFlag = true;
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            FullPageViewActivity.fullAdsSuccess = false;

                            isFullLoad=false;
                            isAdsAppInstall = false;

                            long time = Preferences.getTimer();
                            long currentTime = Calendar.getInstance().getTimeInMillis();
                            if(time!=0 && adsPackageName.isEmpty() && clickFlag) {
                                long diffTime = currentTime - time;
                                minuesTime = diffTime;
                                new UtilsGoogle.SendAdvertiseCreditRequest().execute(String.valueOf(itemIdUpdate), String.valueOf(HomeFragment.tab_id));
                            }
                            adsPackageName = "";
                        }
                    });
                }
            }



        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static HashMap<String, String> GetCommonValue(){
        HashMap<String, String> hashCommon = new HashMap<>();
        hashCommon.put(Constants.mob_imei, IMEI1);
        hashCommon.put(Constants.mob_imei2, IMEI2);
        hashCommon.put(Constants.key, getKey(MainApplication.getAppContext()));
        hashCommon.put(Constants.app_name, MainApplication.getAppContext().getString(R.string.app_name));
        hashCommon.put(Constants.package_name, MainApplication.getAppContext().getPackageName());
        hashCommon.put(Constants.advertising_id, googleAdvertiseId);
        hashCommon.put(Constants.hardware,Build.HARDWARE);
        hashCommon.put(Constants.serial,Build.SERIAL);
        hashCommon.put(Constants.device_id,Build.ID);
        hashCommon.put(Constants.mac_address,getMacAddress());
        hashCommon.put(Constants.device_name,getDeviceName());
        return hashCommon;
    }
}
