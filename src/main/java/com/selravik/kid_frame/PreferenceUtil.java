package com.selravik.kid_frame;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * Utilities for preference management.
 */
public class PreferenceUtil {
    /**
     * Sets a specified value string and stores it in the shared preferences.
     */
    public static void setValue(Context context, String key, String value) {
        // Every method here uses the same private file "FM", so one key holds one value whatever
        // its type. Reading it with the other type's getter throws ClassCastException.
        SharedPreferences preference = context.getSharedPreferences("FM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread. Its boolean result is ignored.
        editor.commit();
    }
    /**
     * Sets a specified value int and stores it in the shared preferences.
     */
    public static void setValue(Context context, String key, int value) {
        SharedPreferences preference = context.getSharedPreferences("FM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    /**
     * Gets int value from the stored shared preferences.
     * If the value is not stored, this method returns the defaultValue specified.
     */
    public static int getValue(Context context, String key, int defaultValue) {
        SharedPreferences preference = context.getSharedPreferences("FM", Context.MODE_PRIVATE);
        // Returns defaultValue only when the key is absent, not when it holds another type.
        return preference.getInt(key, defaultValue);

    }
    /**
     * Gets String value from the stored shared preferences.
     * If the value is not stored, this method returns the defaultValue specified.
     */
    public static String getValue(Context context, String key, String defaultValue) {
        SharedPreferences preference = context.getSharedPreferences("FM", Context.MODE_PRIVATE);
        return preference.getString(key, defaultValue);
    }
    /**
     * Removes value from stored shared preferences.
     * If specified value is not stored, this method does nothing.
     */
    public static void removeValue(Context context, String key) {
        SharedPreferences preference = context.getSharedPreferences("FM", Context.MODE_PRIVATE);
        // Removing a key that is not stored leaves the file unchanged.
        preference.edit().remove(key).commit();
    }
}
