/*
 * Application subclass that enables MultiDex while the base context is attached. At creation it
 * runs the SafeDK hook and the base class setup. It then fills the public static aConfig map with
 * Helpshift notification and orientation settings and installs Helpshift with it.
 */
package com.garnolia.sudoku;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.garnolia.brainlib.core_android.BrainlibApplication;
import com.helpshift.Helpshift;
import com.helpshift.UnsupportedOSVersionException;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class SudokuApplication extends BrainlibApplication
{
	private static final String TAG = "SudokuApplication";
    public static Map<String, Object> aConfig;

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // This must run in attachBaseContext, before any class from a secondary dex file is
        // loaded.
        MultiDex.install( this );
    }
	
	@Override
	public void onCreate()
	{
        Logger.d("SafeDK|SafeDK: App> Lcom/garnolia/sudoku/SudokuApplication;->onCreate()V");
        // This hook runs before super.onCreate, so it precedes the base application's own
        // initialization.
        DexBridge.appClassOnCreateBefore(this);
		Log.d(TAG, "onCreate()" );

		// call base class
		super.onCreate();
		
		// initialize Helpshift
		aConfig = new HashMap<String, Object>();
		aConfig.put("notificationIcon", R.drawable.ic_stat_name);
		aConfig.put("notificationLargeIcon", R.drawable.ic_stat_name);
		aConfig.put("enableInAppNotification", false);
		// Helpshift screens are locked to portrait.
		aConfig.put("screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		
	    try
	    {
	        Helpshift.install(this, "YOUR_HELPSHIFT_PLATFORM_ID", "app.support.example", aConfig);
	    }
	    catch (UnsupportedOSVersionException ex)
	    {
	        // An unsupported OS version is only logged, and the app continues without Helpshift.
	        Log.e(TAG, "unsupported os version : ", ex);
	    }
	}
}
