/*
 * Keeps the Activity passed to Init in a static field.
 */
package com.garnolia.bb;

import android.app.Activity;

public class Url
{
    private static Activity activity;

    public static void Init(Activity _activity)
    {
        activity = _activity;
    }
}
