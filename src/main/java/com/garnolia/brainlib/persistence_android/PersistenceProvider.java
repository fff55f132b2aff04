/*
 * Stores byte arrays as Base64 strings in the app's default SharedPreferences, using the context
 * in Core.nativeActivityContext, which must be set before any call. saveRaw and loadRaw are
 * inverses for a key. Call getValueIsSet first, because loadRaw is only meant for keys that have
 * been saved.
 */
package com.garnolia.brainlib.persistence_android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.garnolia.brainlib.core_android.Core;

public class PersistenceProvider
{
	public static byte[] loadRaw( String pKey )
	{
		SharedPreferences lSharedPref = PreferenceManager.getDefaultSharedPreferences( Core.nativeActivityContext );
		String lResStr = lSharedPref.getString( pKey, null );
		
		// A missing key passes null into Base64.decode.
		byte[] lResBytes = Base64.decode( lResStr, Base64.DEFAULT );
		
		return lResBytes;
	}
	
	public static void saveRaw( String pKey, byte[] pByteArray )
	{
		SharedPreferences lSharedPref 		= PreferenceManager.getDefaultSharedPreferences( Core.nativeActivityContext );
		SharedPreferences.Editor lSharedEdit = lSharedPref.edit();
		
		String lByteStr = Base64.encodeToString( pByteArray, Base64.DEFAULT );
		
		lSharedEdit.putString( pKey, lByteStr );
		// apply writes to disk in the background, but the in-memory value is visible to loadRaw at
		// once.
		lSharedEdit.apply();
	}
	
	public static boolean getValueIsSet( String pKey )
	{
		SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences( Core.nativeActivityContext );
		return lPrefs.contains( pKey );
	}
}
