/*
 * Sends blocking HTTP requests over connections wrapped by Firebase Performance instrumentation
 * and returns the response body as text or as raw bytes. Each method joins the parameter entries
 * into a "k=v&k=v" string exactly as given. The GET methods append it after "?" plus an optional
 * "#anchor" to the URL, while POST writes it and "#anchor" as the request body. Every method sets
 * a form-urlencoded Content-type and then the caller's headers. On an IOException, or a non-2xx
 * status for the GET methods, they log a warning and return an empty string or an empty array.
 */
package com.garnolia.brainlib.net_android;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class Net
{
	/**
	 * Sends a GET request with the given URL parameters and headers
	 * to the given pURL and returns the response body as a string
	 */
	static public String getRequestReadUTF8String( String pURL, NetRequestParamEntry[] pDataArray, String pAnchor, NetRequestParamEntry[] pHeaderArray )
	{
		final String TAG = "com.brainlib.net_android.Net.getRequestReadUTF8String";
		
		try
		{
			String 		 lPairString = "";
			
			for ( NetRequestParamEntry lEntry : pDataArray )
			{
				// seperate pairs
				if ( lPairString.length() > 0 )
					lPairString += "&";
				
				// Entries ("a","1") and ("b","2") build "a=1&b=2", because "&" is only inserted
				// once the string is non-empty.
				lPairString += lEntry.k + "=" + lEntry.v;
			}
			
			// With anchor "top" the URL becomes "url?a=1&b=2#top". With no entries and an empty
			// anchor it stays unchanged.
			if ( !lPairString.isEmpty() )
				pURL += "?" + lPairString;
			// add anchor
			if ( !pAnchor.isEmpty() )
				pURL += "#" + pAnchor;
			
			URL 			   lURL   = new URL( pURL );
			// The cast assumes an http or https URL, since other schemes do not yield an
			// HttpURLConnection.
			HttpURLConnection  lHttp = (HttpURLConnection)FirebasePerfUrlConnection.instrument( lURL.openConnection() );
			
		    // This is set before the caller's headers, so a caller entry with key "Content-type"
		    // replaces it.
		    lHttp.setRequestProperty( "Content-type", "application/x-www-form-urlencoded" );
			for ( NetRequestParamEntry lEntry : pHeaderArray )
			{
			    lHttp.setRequestProperty( lEntry.k, lEntry.v );
			}
			
			lHttp.setRequestMethod( "GET" );
		    
		    // check response code
		    int response = lHttp.getResponseCode();
		    // Status 204 gives 2 and is read. Status 304 gives 3 and falls through to return "".
		    if ( response / 100 % 10 == 2 )
		    {
		    	// prepare streams
		    	InputStreamReader	lInStream	  	  = new InputStreamReader( lHttp.getInputStream() );
		    	BufferedReader	 	lBufferedReader   = new BufferedReader( lInStream );
		    	StringBuilder 	 	lBuilder		  = new StringBuilder();
				
		    	// read (line by line for efficiency)
				for ( String lLineStr; (lLineStr = lBufferedReader.readLine()) != null; )
					lBuilder.append( lLineStr + '\n' );
				
				Log.v( TAG, "Finished reading input stream" );
				
				// make into string
				String lResultStr = lBuilder.toString();
				
				// close streams
				lInStream.close();
				// Closing the BufferedReader also closes the wrapped reader and the connection's
				// input stream.
				lBufferedReader.close();
				
				return lResultStr;
			}
		}
		catch (IOException e)
		{
			Log.w( TAG, "IOException" );
		}
		
		// could not perform request
		return "";
	}
	
	/**
	 * Same pairing rules as the GET variant, but the pairs and "#anchor" go in the request body
	 * instead of the URL.
	 */
	static public String postRequestReadUTF8String( String pURL, NetRequestParamEntry[] pDataArray, String pAnchor, NetRequestParamEntry[] pHeaderArray )
	{
		final String TAG = "com.brainlib.net_android.Net.getRequestReadUTF8String";
		
		try
		{
			URL			  lURL   	 = new URL( pURL );
			
			String 					lPairString = "";
			for ( NetRequestParamEntry lEntry : pDataArray )
			{
				// seperate pairs
				if ( lPairString.length() > 0 )
					lPairString += "&";
				
				lPairString += lEntry.k + "=" + lEntry.v;
			}
			
			// open connection
			HttpURLConnection  lHttp = (HttpURLConnection)FirebasePerfUrlConnection.instrument( lURL.openConnection() );
		    lHttp.setRequestProperty( "Content-type", "application/x-www-form-urlencoded" );
		    for ( NetRequestParamEntry lEntry : pHeaderArray )
		    {
		    	lHttp.setRequestProperty( lEntry.k, lEntry.v );
		    }
		    lHttp.setRequestMethod( "POST" );
		    // This must be set before getOutputStream, which opens the connection and so must
		    // follow every header and method setting.
		    lHttp.setDoOutput(true);
		    
			OutputStreamWriter lWriter = new OutputStreamWriter( lHttp.getOutputStream() );
			if ( !lPairString.isEmpty() )
				lWriter.write( lPairString );
			// add anchor
			if ( !pAnchor.isEmpty() )
				lWriter.write( "#" + pAnchor );
			
			lWriter.flush();
			lWriter.close();
			
			// prepare streams
	    	InputStreamReader  lInStream	  	  = new InputStreamReader( lHttp.getInputStream() );
	    	BufferedReader	   lBufferedReader    = new BufferedReader( lInStream );
	    	StringBuilder 	   lBuilder		      = new StringBuilder();
			
	    	// read (line by line for efficiency)
			for ( String lLineStr; (lLineStr = lBufferedReader.readLine()) != null; )
				lBuilder.append( lLineStr + '\n' );
			
			Log.v( TAG, "Finished reading input stream" );
			
			// make into string
			String lResultStr = lBuilder.toString();
			
			// close streams
			lInStream.close();
			lBufferedReader.close();
			
			return lResultStr;
		}
		catch (IOException e)
		{
			Log.w( TAG, "IOException" );
		}
		
		// could not perform request
		return "";
	}
	
	/**
	 * Builds the URL and headers like getRequestReadUTF8String but returns the body bytes
	 * unchanged.
	 */
	static public byte[]  getRequestReadRawData( String pURL, NetRequestParamEntry[] pDataArray, String pAnchor, NetRequestParamEntry[] pHeaderArray )
	{
		final String TAG = "com.brainlib.net_android.Net.getRequestReadUTF8String";
		
		try
		{
			String 		 lPairString = "";
			
			for ( NetRequestParamEntry lEntry : pDataArray )
			{
				// seperate pairs
				if ( lPairString.length() > 0 )
					lPairString += "&";
				
				lPairString += lEntry.k + "=" + lEntry.v;
			}
			
			if ( !lPairString.isEmpty() )
				pURL += "?" + lPairString;
			// add anchor
			if ( !pAnchor.isEmpty() )
				pURL += "#" + pAnchor;
			
			URL 			   lURL   = new URL( pURL );
			HttpURLConnection  lHttp = (HttpURLConnection)FirebasePerfUrlConnection.instrument( lURL.openConnection() );
			
		    lHttp.setRequestProperty( "Content-type", "application/x-www-form-urlencoded" );
			for ( NetRequestParamEntry lEntry : pHeaderArray )
			{
			    lHttp.setRequestProperty( lEntry.k, lEntry.v );
			}
			
			lHttp.setRequestMethod( "GET" );
		    
		    // check response code
		    int response = lHttp.getResponseCode();
		    if ( response / 100 % 10 == 2 )
		    {
		    	// prepare streams
		    	byte[]			        lArray		  	  = new byte[4096];
		    	BufferedInputStream	 	lBufferedReader   = new BufferedInputStream( lHttp.getInputStream() );
		    	ByteArrayOutputStream 	lBuilder		  = new ByteArrayOutputStream();
				
		    	// read in chunks of the buffer size
		    	int length = 0;
		    	// The body is read in chunks of at most 4096 bytes, for example 4096, 4096 and
		    	// 1808 for a 10000-byte body. The loop ends when read returns -1 at end of stream.
		    	while( (length = lBufferedReader.read(lArray)) > 0 )
		    	{
		    		lBuilder.write(lArray, 0, length);
		    	}
				
				Log.v( TAG, "Finished reading input stream" );
				
				// make into byte array
				byte[] lResultData = lBuilder.toByteArray();
				
				// close streams
				lBuilder.close();
				lHttp.getInputStream().close();
				lBufferedReader.close();
				
				return lResultData;
			}
		}
		catch (IOException e)
		{
			Log.w( TAG, "IOException" );
		}
		
		// could not perform request
		return new byte[0];
	}
}
