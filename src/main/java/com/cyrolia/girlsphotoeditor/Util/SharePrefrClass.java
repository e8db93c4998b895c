/*
 * Opens the app's private preference file under one fixed name; callers use the package-visible
 * sharedPreferences field directly.
 */
package com.cyrolia.girlsphotoeditor.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences.
 */
public class SharePrefrClass {
    SharedPreferences sharedPreferences;

    public SharePrefrClass(Context context) {
        sharedPreferences = context.getSharedPreferences("girlsphotoeditor", Context.MODE_PRIVATE);
    }
}
