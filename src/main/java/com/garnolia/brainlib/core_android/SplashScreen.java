/*
 * Shows a launch screen and, shortly after each resume, brings BrainlibActivity to the front.
 * onCreate stores this activity in a static field and builds the launch Runnable. onResume cancels
 * any pending launch and reposts it 100 ms later. Other code calls HideSplash to hide the window
 * from any thread, or setQuitOnResume so that the next resume ends the process instead.
 */
package com.garnolia.brainlib.core_android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SplashScreen extends Activity {
	
	/**
	 * Set in onCreate and read by the static methods, so setQuitOnResume requires onCreate to have
	 * run first.
	 */
	private static SplashScreen instance = null;
	private static Handler myHandler = null;
	private static Runnable myRunnable = null;

	private boolean quitOnResume = false;
	
    public static void setQuitOnResume(){
    	instance.quitOnResume = true;
    	HideSplash();
    }
    
    public static void HideSplash(){
    	// setVisible touches the window, so the work is posted to the main looper, which lets
    	// callers on any thread use this method.
    	Handler mainHandler = new Handler(Looper.getMainLooper());
    	Runnable hideRunnable = new Runnable() {
    	    @Override
    	    public void run() {
    	    	if(instance!=null)
    	    		instance.setVisible(false);
    	    } 
    	};
    	mainHandler.post(hideRunnable);
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		Log.d("brainlib", "SplashScreen:onCreate()");
    
		AssetManager files = getAssets();
		try
		{
			//List the files installed in each asset folder.
			String[] contents;
			contents = files.list("Textures.xcassets/Stats.imageset");
			for(int i=0;i<contents.length;i++)
				Log.d("listfiles",contents[i]);
			contents = files.list("RootRenderer.bundle/Textures/DataPoint.imageset");
			for(int i=0;i<contents.length;i++)
				Log.d("listfiles",contents[i]);
			// Opening and closing at once only checks that the asset can be read; a failure here
			// or in the listings above is logged and startup continues.
			files.open("RootRenderer.bundle/Textures/DataPoint.imageset/DataPoint@2x~iphone.png").close();
		}
		catch(Exception e)
		{
			Log.d("listfiles","error!");
		}
        
        super.onCreate(savedInstanceState);
        
        instance = this;
        quitOnResume = false;
        
        myHandler = new Handler(Looper.getMainLooper());
    	myRunnable = new Runnable() {
    	    @Override
    	    public void run() {
    	    	Log.d("brainlib", "SplashScreen:startActivity()");
    	        // REORDER_TO_FRONT brings an existing BrainlibActivity forward instead of stacking
    	        // a new one.
    	        Intent i = new Intent(SplashScreen.this, BrainlibActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); // or FLAG_ACTIVITY_NEW_TASK if outside of activity
       		    SplashScreen.this.startActivity(i);    	        
    	    } 
    	};
        
        this.overridePendingTransition(0, 0);
		setContentView(R.layout.launchscreen);
		this.overridePendingTransition(0, 0);
		
    }

    @Override
    public void onStart(){
    	Log.d("brainlib", "SplashScreen:onStart()");
    	super.onStart();
    }

    @Override
    public void onResume()
    {
    	Log.d("brainlib", "SplashScreen:onResume()");
    	// When setQuitOnResume has set the flag, this ends the whole process, not only this
    	// activity.
    	if (quitOnResume) {
    		Log.d("brainlib", "SplashScreen quitting HARSHLY");
    		finish();
    		System.exit(0);
    	} else {
	    	super.onResume();
	    	
	    	// Clearing first stops repeated resumes from queuing more than one launch.
	    	myHandler.removeCallbacks(myRunnable);
	    	myHandler.postDelayed(myRunnable, 100);
    	}
    }
    
    @Override
    public void onPause(){
    	Log.d("brainlib", "SplashScreen:onPause()");
    	super.onPause();
    }

    @Override
    public void onStop(){
    	Log.d("brainlib", "SplashScreen:onStop()");
    	super.onStop();
    }

    @Override
    public void onDestroy(){
    	Log.d("brainlib", "SplashScreen:onDestroy()");
    	super.onDestroy();
    }
	
}
