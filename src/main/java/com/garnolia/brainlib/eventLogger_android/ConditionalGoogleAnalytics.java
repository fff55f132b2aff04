/*
 * Forwards brainlib event logging to Google Analytics through handlers registered on
 * EventLoggerService when the class loads. The init event's key creates the shared tracker and
 * turns on verbose logging. Each log event after that becomes one Analytics event hit, with the
 * event id as its action and the map as its parameters.
 */
package com.garnolia.brainlib.eventLogger_android;

import com.garnolia.brainlib.core_android.BrainlibActivity;
import com.garnolia.brainlib.java_events.Delegate1;
import com.garnolia.brainlib.java_events.Delegate2;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class ConditionalGoogleAnalytics {
    private static Tracker googleTracker;

    static {
    	EventLoggerService.initEvent.Add(new Delegate1<String>() {
			@Override
			public void run(String googleKey) {
				googleTracker = GoogleAnalytics.getInstance(BrainlibActivity.instance).newTracker(googleKey);
				GoogleAnalytics.getInstance( BrainlibActivity.instance ).getLogger().setLogLevel( Logger.LogLevel.VERBOSE );
			}
		});
    	
    	EventLoggerService.logEventEvent.Add(new Delegate2<String, HashMap<String, String>>(){
			@Override
			public void run(String eventId, HashMap<String, String> mappedParams) {
				// googleTracker stays null until the init handler runs, so the init event must
				// fire before any log event.
				googleTracker.send(new HitBuilders.EventBuilder()
	            .setCategory("None")
	            .setAction(eventId)
	            .setAll(mappedParams)
	            .build());
			}
    	});
    };
}
