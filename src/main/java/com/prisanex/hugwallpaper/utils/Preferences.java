/*
 * Wraps one private SharedPreferences file with a typed getter and setter for each setting: tab
 * and ad keys, click counters, device identifiers, timing limits, dates and serialized key lists.
 * Every call fetches the file again through the application context, so MainApplication must have
 * its context ready before any method runs. Setters write with commit(), which writes
 * synchronously on the calling thread. Most getters fall back to an empty string or zero when
 * nothing is stored.
 */
package com.prisanex.hugwallpaper.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.prisanex.hugwallpaper.MainApplication;

import java.io.IOException;
import java.util.ArrayList;

public class Preferences {


	/**
	 * Private mode limits the file to this app. Android caches the instance by file name, so
	 * repeated calls return the same object.
	 */
	private static SharedPreferences get() {
        return MainApplication.getAppContext().getSharedPreferences("IshqShayriApplication", Activity.MODE_PRIVATE);
	}

    /**
     * Stored names for ten keys and two extras. They differ from the "tabN" strings in Constants,
     * so the two sets never share an entry.
     */
    private static final String KEY1 = "key1";
    private static final String KEY2 = "key2";
    private static final String KEY3 = "key3";
    private static final String KEY4 = "key4";
    private static final String KEY5 = "key5";
    private static final String KEY6 = "key6";
    private static final String KEY7 = "key7";
    private static final String KEY8 = "key8";
    private static final String KEY9 = "key9";
    private static final String KEY10 = "key10";
    private static final String KEYOTHER = "keyother";
    private static final String KEYOTHER1 = "keyother1";

    /**
     * Upper-case stored names that only the getTab_ and setTab_ pairs read and write.
     */
    private static final String TAB1 = "TAB1";
    private static final String TAB2 = "TAB2";
    private static final String TAB3 = "TAB3";
    private static final String TAB4 = "TAB4";
    private static final String TAB5 = "TAB5";

    private static final String currentClick = "currentClick";
    private static final String currentClickFacebook = "currentClickFacebook";
    private static final String stop = "stop";

    private static final String MinSecond = "MinSecond";
    private static final String MaxSecond = "MaxSecond";
    private static final String timer = "timer";


    private static final String IMEI1 = "IMEI1";
    private static final String IMEI2 = "IMEI2";



    /**
     * Stored as strings; each getter returns "" until its setter has run once.
     */
    private static final String oneTimeApiEasy = "oneTimeApiEasy";
    private static final String oneTimeApiMedium = "oneTimeApiMedium";
    private static final String oneTimeApiHard = "oneTimeApiHard";
    private static final String oneTimeApiAdvance = "oneTimeApiAdvance";
    private static final String oneTimeApiFive = "oneTimeApiFive";

    public static String getoneTimeApiEasy() {
        return get().getString(oneTimeApiEasy, "");
    }

    /**
     * commit() runs on the calling thread, and its boolean result is not passed back to the
     * caller.
     */
    public static void setoneTimeApiEasy(String Easy) {
        get().edit().putString(oneTimeApiEasy, Easy).commit();
    }

    public static String getoneTimeApiMedium() {
        return get().getString(oneTimeApiMedium, "");
    }

    public static void setoneTimeApiMedium(String Medium) {
        get().edit().putString(oneTimeApiMedium, Medium).commit();
    }

    public static String getoneTimeApiHard() {
        return get().getString(oneTimeApiHard, "");
    }

    public static void setoneTimeApiHard(String Hard) {
        get().edit().putString(oneTimeApiHard, Hard).commit();
    }


    public static String getoneTimeApiAdvance() {
        return get().getString(oneTimeApiAdvance, "");
    }

    public static void setoneTimeApiAdvance(String Advance) {
        get().edit().putString(oneTimeApiAdvance, Advance).commit();
    }

    public static String getoneTimeApiFive() {
        return get().getString(oneTimeApiFive, "");
    }

    public static void setoneTimeApiFive(String Five) {
        get().edit().putString(oneTimeApiFive, Five).commit();
    }



    private static final String impressionSecondView = "impressionSecondView";


    public static void setimpressionSecondView(String ImpresssionSecond)
    {
        get().edit().putString(impressionSecondView, ImpresssionSecond).commit();
    }

    public static String getimpressionSecondView()
    {
        // Defaults to "0" rather than "", so a caller that parses it as a number gets zero before
        // any value is set.
        return get().getString(impressionSecondView, "0");
    }





    /**
     * The date key backs both setDate/getDate and setPreDate/getPreDate, so writing through either
     * setter changes what both getters return.
     */
    private static final String date = "date";

    public static void setDate(String CurrDate) {
        get().edit().putString(date, CurrDate).commit();
    }

    public static String getDate() {
        return get().getString(date, "");
    }

    public static String getPreDate() {
        return get().getString(date, "");
    }



    public static void setPreDate(String preDate) {
        get().edit().putString(date, preDate).commit();
    }

    private static final String FullScreenkey = "FullScreenkey";
    private static final String BannerKey = "BannerKey";

    /**
     * Stores the whole list as one string through ObjectSerializer and returns whether commit
     * succeeded.
     */
    public static boolean setFullScreenKeyList(ArrayList<String> listType) throws IOException {
        return get().edit().putString(FullScreenkey, ObjectSerializer.serialize(listType)).commit();
    }

    public static ArrayList<String> getFullScreenKeyList() throws ClassNotFoundException, IOException {
        // When nothing is stored, the fallback is a serialized empty list, so the result is an
        // empty list rather than null.
        return (ArrayList<String>) ObjectSerializer.deserialize(get().getString(FullScreenkey, ObjectSerializer.serialize(new ArrayList<String>())));
    }

    public static boolean setBannerKeyList(ArrayList<String> listType) throws IOException {
        return get().edit().putString(BannerKey, ObjectSerializer.serialize(listType)).commit();
    }

    public static ArrayList<String> getBannerKeyList() throws ClassNotFoundException, IOException {
        return (ArrayList<String>) ObjectSerializer.deserialize(get().getString(BannerKey, ObjectSerializer.serialize(new ArrayList<String>())));
    }

    /**
     * The stored name is "Today30MinuteDialogOpen", not the constant's spelling; changing it would
     * orphan values already saved.
     */
    private static final String Today_30MinDialogOpen = "Today30MinuteDialogOpen";

    public static void setDateDialogOpen(String CurrDate) {
        get().edit().putString(Today_30MinDialogOpen, CurrDate).commit();
    }
     private static final String USERBLOCK = "userblock";

  public static String getUserblock() {
        return get().getString(USERBLOCK, "");
    }

    public static void setUserblock(String userblock) {
        get().edit().putString(USERBLOCK, userblock).commit();
    }

    public static String getDateDialogOpen() {
		return get().getString(Today_30MinDialogOpen, "");
	}

	private static final String LANGUAGE = "Language";

	public static boolean setLanguage(String Language) throws IOException {
		return get().edit().putString(LANGUAGE, Language).commit();
	}

	/**
	 * Falls back to Utils.english when no language has been saved.
	 */
	public static String getLanguage() throws ClassNotFoundException,
			IOException {
		return get().getString(
				LANGUAGE , Utils.english);
	}

    /**
     * The counters and the stop value are ints that default to 0. Each setter overwrites rather
     * than adds, so a caller that counts must read, add and write back.
     */
    public static int getStop() {
        return get().getInt(stop, 0);
    }

    public static void setStop(int stop1) {
        get().edit().putInt(stop, stop1).commit();
    }

    public static int getCurrentClick() {
        return get().getInt(currentClick, 0);
    }

    public static void setCurrentClick(int currentClick1) {
        get().edit().putInt(currentClick, currentClick1).commit();
    }


    public static int getCurrentClickFacebook() {
        return get().getInt(currentClickFacebook, 0);
    }

    public static void setCurrentClickFacebook(int currentClick1) {
        get().edit().putInt(currentClickFacebook, currentClick1).commit();
    }


    /**
     * Device identifiers are kept as strings and stay empty until set.
     */
    public static String getIMEI1() {
        return get().getString(IMEI1, "");
    }

    public static void setIMEI1(String imei1) {
        get().edit().putString(IMEI1, imei1).commit();
    }



    public static String getIMEI2() {
        return get().getString(IMEI2, "");
    }

    public static void setIMEI2(String imei2) {
        get().edit().putString(IMEI2, imei2).commit();
    }


    public static String getKey1() {
        return get().getString(KEY1, "");
    }

    public static void setKey1(String key1) {
        get().edit().putString(KEY1, key1).commit();
    }

    public static String getKey2() {
        return get().getString(KEY2, "");
    }

    public static void setKey2(String key2) {
        get().edit().putString(KEY2, key2).commit();
    }

    public static String getKey3() {
        return get().getString(KEY3, "");
    }

    public static void setKey3(String key3) {
        get().edit().putString(KEY3, key3).commit();
    }


    public static String getKey4() {
        return get().getString(KEY4, "");
    }

    public static void setKey4(String key4) {
        get().edit().putString(KEY4, key4).commit();
    }


    public static void setKey5(String key5) {
        get().edit().putString(KEY5, key5).commit();
    }

    public static String getKey5() {
        return get().getString(KEY5, "");
    }

    public static String getKey6() {
        return get().getString(KEY6, "");
    }

    public static void setKey6(String key6) {
        get().edit().putString(KEY6, key6).commit();
    }

    public static String getKey7() {
        return get().getString(KEY7, "");
    }

    public static void setKey7(String key7) {
        get().edit().putString(KEY7, key7).commit();
    }


    public static String getKey8() {
        return get().getString(KEY8, "");
    }

    public static void setKey8(String key8) {
        get().edit().putString(KEY8, key8).commit();
    }


    public static String getKey9() {
        return get().getString(KEY9, "");
    }

    public static void setKey9(String key9) {
        get().edit().putString(KEY9, key9).commit();
    }


    public static String getKey10() {
        return get().getString(KEY10, "");
    }

    public static void setKey10(String key10) {
        get().edit().putString(KEY10, key10).commit();
    }



    public static void setKeyOther(String Keyother) {
        get().edit().putString(KEYOTHER, Keyother).commit();
    }

    public static void setKeyOther1(String Keyother) {
        get().edit().putString(KEYOTHER1, Keyother).commit();
    }

///--------------------------------------------------TAB

    public static String getTab_1() {
        return get().getString(TAB1, "");
    }

    public static void setTab_1(String tab1) {
        get().edit().putString(TAB1, tab1).commit();
    }

    public static String getTab_2() {
        return get().getString(TAB2, "");
    }

    public static void setTab_2(String tab2) {
        get().edit().putString(TAB2, tab2).commit();
    }


    public static String getTab_3() {
        return get().getString(TAB3, "");
    }

    public static void setTab_3(String tab3) {
        get().edit().putString(TAB3, tab3).commit();
    }


    public static String getTab_4() {
        return get().getString(TAB4, "");
    }

    public static void setTab_4(String tab4) {
        get().edit().putString(TAB4, tab4).commit();
    }


    public static String getTab_5() {
        return get().getString(TAB5, "");
    }

    public static void setTab_5(String tab5) {
        get().edit().putString(TAB5, tab5).commit();
    }


    /**
     * These getters sit apart from their setters but read the same KEYOTHER and KEYOTHER1 entries.
     */
    public static String getKeyOther() {
        return get().getString(KEYOTHER, "");
    }

    public static String getKeyOther1() {
        return get().getString(KEYOTHER1, "");
    }





    /**
     * Takes seconds and stores milliseconds: setMinSecond(45) saves 45000, which getMinSecond
     * returns unchanged.
     */
    public static void setMinSecond(long minSecond) {

        get().edit().putLong(MinSecond, minSecond * 1000).commit();
    }

    public static long getMinSecond() {
        // The default 30*1000 = 30000 ms (30 seconds) is already in milliseconds, like the stored
        // values.
        return get().getLong(MinSecond, 30*1000);
    }

    public static void setMaxSecond(long maxSecond) {
        get().edit().putLong(MaxSecond, maxSecond * 1000).commit();
    }

    /**
     * The default 8*60*1000 = 480000 ms is eight minutes. Calling setMaxSecond(0) stores 0, which
     * then replaces this default.
     */
    public static long getMaxSecond() {
        return get().getLong(MaxSecond, 8*60*1000);
    }

    /**
     * Unlike the min and max setters, this stores the value unscaled, in whatever unit the caller
     * passes; getTimer returns 0 until it is set.
     */
    public static void setTimer(long time) {
       get().edit().putLong(timer, time).commit();
    }



    public static long getTimer() {
      return get().getLong(timer, 0);
    }


}
