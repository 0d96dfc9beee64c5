/*
 * Holds the app's shared names: a base server URL with endpoint paths, field names for requests
 * and replies, and keys for stored preferences. Apart from the first two, every field is public
 * static and not final, so any code can reassign one and every later reader sees the new value.
 * GcmIntentService uses token and typeOfNotification as preference keys. InstallAppReceiver reads
 * the ad_type preference to decide whether to report an install.
 */
package com.prisanex.hugwallpaper.utils;

public class Constants {

    /**
     * Final and a compile-time constant, so it can be used in switch cases, unlike the mutable
     * strings that follow.
     */
    public final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public final static String PROPERTY_REG_ID = "registration_id";
    public static String GetApplication = "Application/GetApplication";

    /**
     * Each endpoint constant from registration through getDownline is a path that starts with '/';
     * GetApplication above has no leading slash.
     */
    public static String Url = "https://app-server.example/";
    public static String registration = "/register";
    public static String verifyotp = "/registerVerify";
    public static String login = "/userlogin";
    public static String credit = "/credit";
    /**
     * A plain name among the endpoints, with no slash.
     */
    public static String path = "path";
    public static String createWallet = "/walletCreate";
    public static String getAllWallet = "/getAllWallet";
    public static String gettask = "/real_click_report";
    public static String getuserdata = "/getBalance";

    public static String activenotification = "/admin/activeNotifications";
    public static String getEarningReport = "/earning_report";
    public static String forgetPwd = "/request_forgot_password";
    public static String newpassword = "/set_new_password";
    public static String getDownline = "/getDownLine";

    /**
     * Field names from here on are plain words. Some values differ from their constant names:
     * refrell_code holds "refrell_code" while referral_code further down holds "referral_code", so
     * they are two separate keys.
     */
    public static String username = "user_name";
    public static String mobileno = "mobile_no";
    public static String password = "password";
    public static String confirmpass = "c_pass";
    public static String refrell_code = "refrell_code";
    public static String gcm_id = "gcm_id";
    public static String id = "id";
    public static String balance = "balance";
    public static String token = "token";
    public static String detail = "detail";




    public static String wallet_name = "wallet_name";
    public static String transaction_amount = "transaction_amount";
    public static String transaction_date = "transaction_date";
    public static String title = "title";

    public static String otp = "otp";

    /**
     * The values run from "tab1" to "tab10". Preferences keeps its own private names, such as
     * "key1" and "TAB1", in its own file, so these strings do not address its entries.
     */
    public static String key1 = "tab1";
    public static String key2 = "tab2";
    public static String key3 = "tab3";
    public static String key4 = "tab4";
    public static String key5 = "tab5";
    public static String key6 = "tab6";
    public static String key7 = "tab7";
    public static String key8 = "tab8";
    public static String key9 = "tab9";
    public static String key10 = "tab10";

    public static String keyother = "tabOther";
    public static String keyother1 = "tabOther1";


    public static String app = "app";
    public static String date = "date";
    public static String user_id = "user_id";
    public static String amount = "amount";
    public static String status = "status";
    public static String impression = "impression";
    public static String income = "income";
    public static String expense = "expense";
    public static String name = "name";


    public static String count = "count";
    public static String url = "url";
    /**
     * InstallAppReceiver reads this as a preference key; when no value is stored there, a newly
     * installed package is not reported.
     */
    public static String ad_type = "ad_type";
    public static String type = "type";
    public static String total_impression = "total_impression";


    public static String total_count = "total_count";
    public static String tab_id = "tab_id";
    public static String timestamp = "timestamp";

    public static String total_joining = "total_joining";
    public static String flag = "flag";
    public static String version = "version";
    public static String message = "message";
    public static String data = "data";

    public  static String  min_ad_second = "min_ad_second";
    public  static String  max_ad_second = "max_ad_second";
    public static String mob_imei = "mob_imei";
    public static String mob_imei2 = "mob_imei2";


    public static String key = "key";
    public static String tabKey = "tab";

    public static String second = "second";
    public static String package_name = "package_name";
    public static String app_name = "app_name";
    public static String code = "code";
    public static String advertising_id = "advertising_id";


    public static String hardware = "hardware";
    public static String serial = "serial";
    public static String device_id = "device_id";
    public static String mac_address = "mac_address";
    public static String device_name = "device_name";

    public static String current_click = "current_click";
    public static String max_click = "max_click";


    /**
     * The name and the value differ: code asking for ads_package_name gets the key "package".
     */
    public static String ads_package_name = "package";

    public static String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static String month = "month";
    public static String day = "day";

  /**
   * GcmIntentService stores "4" or "1" under this key, giving the type of the last notification it
   * handled.
   */
  public static String typeOfNotification="typeOfNotification";
  public static String referral_code = "referral_code";
  public static String i = "i";
  public static String c = "c";
  public static String d = "d";
  public static String impression_sec = "impression_sec";
}
