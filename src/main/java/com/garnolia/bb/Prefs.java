/*
 * Stores strings in one static SharedPreferences, which Init must set before any other call.
 */
package com.garnolia.bb;

import android.content.SharedPreferences;

public class Prefs
{
    public static final String TAG = "Prefs";
    private static SharedPreferences prefs;

    public static void Init(SharedPreferences prefs_)
    {
        prefs = prefs_;
        // The field is assigned before the check, so a null argument throws and leaves the field
        // null.
        if (prefs == null)
        {
            throw new RuntimeException("Prefs.java: SharedPreferences in Init is null");
        }
    }

    public static String loadString(String key)
    {
        // A missing key reads as an empty string; use getValueIsSet to tell absence apart from a
        // stored empty value.
        return prefs.getString(key, "");
    }

    public static void saveString(String key, String value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously and blocks the calling thread.
        editor.commit();
    }

    public static boolean getValueIsSet(String key)
    {
        return prefs.contains(key);
    }
}
