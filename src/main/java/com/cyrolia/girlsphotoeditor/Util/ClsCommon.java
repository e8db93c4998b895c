package com.cyrolia.girlsphotoeditor.Util;

import android.app.Activity;
import android.content.Context;

/**
 * Helpers shared by the screens: the back counter, kept in the app's shared preferences, and the
 * ad service call. callAdsService is a stand-in: no ad network is built into this app, so the ad
 * container stays empty.
 */
public class ClsCommon {
    private static final String BACK_COUNTER = "back_counter";

    public static int getBackCounter(Context context) {
        return new SharePrefrClass(context).sharedPreferences.getInt(BACK_COUNTER, 0);
    }

    public static void UpdateCounter(Context context, int counter) {
        new SharePrefrClass(context).sharedPreferences.edit().putInt(BACK_COUNTER, counter).apply();
    }

    public static void callAdsService(Activity activity) {
        // Stand-in: this is where the ad service would load its ads.
    }
}
