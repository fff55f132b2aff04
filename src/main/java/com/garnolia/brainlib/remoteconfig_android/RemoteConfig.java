/*
 * Connects native code to Firebase Remote Config. init stores the shared instance, sets a
 * 600-second minimum fetch interval and registers defaults. It then starts fetchAndActivate, which
 * calls the native FetchComplete only when it succeeds. The typed getters read from that shared
 * instance, so init must run first. Until activation they return the registered defaults.
 */
package com.garnolia.brainlib.remoteconfig_android;

import android.util.Log;

import com.garnolia.brainlib.core_android.BrainlibActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfig
{	
	static final String TAG = "RemoteConfig";
	
	static		FirebaseRemoteConfig  mFirebaseRemoteConfig;
	
	/**
	 * pPairs and pDefaults are parallel arrays, and pDefaults must be at least as long as pPairs.
	 * For example, {"a","b"} and {true, 5L} give {a=true, b=5}. A duplicate key keeps its last
	 * default.
	 */
	static private Map<String,Object> MakeDefaultsMap( String[] pPairs, Object[] pDefaults )
	{
		Map<String,Object> lResultMap = new HashMap<>();
		for ( int i = 0 ; i < pPairs.length ; ++i )
		{
			String lCurKey  = pPairs[i];
			Object lDefault = pDefaults[i];
			
			// add entry
			lResultMap.put( lCurKey, lDefault );
		}
		
		return lResultMap;
	}

	public static void init( String[] pPairs, Object[] pDefaults )
	{
		Log.d( TAG, "init()" );

		// Get Remote Config instance.
		mFirebaseRemoteConfig 			   = FirebaseRemoteConfig.getInstance();
		FirebaseRemoteConfigSettings lSett = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds( 600 ).build();
		mFirebaseRemoteConfig.setConfigSettingsAsync( lSett );
		// Both setters are asynchronous and are not awaited before the fetch starts.
		mFirebaseRemoteConfig.setDefaultsAsync( MakeDefaultsMap(pPairs,pDefaults) );
		 
		// apply settings
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener( BrainlibActivity.instance, task ->
        {
        	if ( task.isSuccessful() )
        		FetchComplete();
        });
	}
	
	static public boolean GetBoolValue( String pKey )
	{
		Log.d( TAG, "GetValue() key:" + pKey );
		
		boolean lValue = mFirebaseRemoteConfig.getBoolean( pKey );
		
		Log.d( TAG, "  + value:" + lValue );

		// done
		return lValue;
	}

	static public long GetIntValue( String pKey )
	{
		Log.d( TAG, "GetValue() key:" + pKey );

		long lValue = mFirebaseRemoteConfig.getLong( pKey );
		
		Log.d( TAG, "  + value:" + lValue );

		// done
		return lValue;
	}

	static public float GetFloatValue( String pKey )
	{
		Log.d( TAG, "GetValue() key:" + pKey );

		double lValue = mFirebaseRemoteConfig.getDouble( pKey );
		
		Log.d( TAG, "  + value:" + lValue );

		// done
		return (float) lValue;
		
	}
	
	/**
	 * Implemented in the native library and called on the activity's thread after a successful
	 * fetch and activate.
	 */
	native static public void FetchComplete(  );
}
