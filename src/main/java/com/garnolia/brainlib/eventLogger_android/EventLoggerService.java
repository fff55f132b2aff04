/*
 * Sends analytics to Firebase Analytics and, for plain events, also raises static JavaEvent hooks
 * for other listeners. onCreate assigns the Firebase instance that logEvent, logEventEnd, the user
 * setters, onResume and onPause all use, so it must run before them. logEventStart and logEventEnd
 * pair up by event name through timingMap to attach a duration.
 */
package com.garnolia.brainlib.eventLogger_android;

import android.os.Bundle;
import android.util.Log;

import com.garnolia.brainlib.core_android.Core;
import com.garnolia.brainlib.java_events.JavaEvent1;
import com.garnolia.brainlib.java_events.JavaEvent2;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class EventLoggerService {

	public static JavaEvent1<String> initEvent = new JavaEvent1<>();

	public static void init(String _initString) {
		initEvent.Invoke(_initString);
	}

	public static JavaEvent2<String, HashMap<String, String>> logEventEvent = new JavaEvent2<>();

	public static void logEvent(String analyticsEventIdOrName, EventLoggerServiceParameterItem[] parameters) {
		// Each parameter goes into both a map for the logEventEvent listeners and a Bundle for
		// Firebase; a repeated name keeps its last value in both.
		final HashMap<String, String> params = new HashMap<>();
		final Bundle bundle = new Bundle();
		for (EventLoggerServiceParameterItem param : parameters) {
			params.put(param.name, param.value);
			bundle.putString(param.name, param.value);
		}
		logEventEvent.Invoke(analyticsEventIdOrName, params);
		mFirebaseAnalytics.logEvent(analyticsEventIdOrName, bundle);
	}

	/**
	 * Start time in milliseconds per event name; a second logEventStart for the same name replaces
	 * the earlier start.
	 */
	private static Map<String, Long> timingMap = new HashMap<>();

	public static void logEventStart(String eventName) {
		timingMap.put(eventName, System.currentTimeMillis());
	}

	public static void logEventEnd(String eventName, EventLoggerServiceParameterItem[] parameters) {

		if (timingMap.get(eventName) == null) {
			Log.w("EventLoggerService", "calling logEventEnd() without matching cal to logEventStart for: " + eventName);
			return;
		}

		final Bundle bundle = new Bundle();
		for (EventLoggerServiceParameterItem param : parameters) {
			bundle.putString(param.name, param.value);
		}
		// Added after the parameters, so it overrides any parameter named "time". Example: a start
		// at 1000 ms and an end at 1450 ms give a time of 450.
		bundle.putLong("time", System.currentTimeMillis() - timingMap.get(eventName));
		mFirebaseAnalytics.logEvent(eventName, bundle);
		// Stored as null rather than removed; either way, a later end without a new start fails
		// the null check above.
		timingMap.put(eventName, null);
	}

	public static void shutdown() {
	}

	public static void setUserProperty(String property, String value) {
		Log.d("EventLoggerService", "setUserProperty(" + property + ", " + value + ")");
		mFirebaseAnalytics.setUserProperty(property, value);
	}

	public static void setUserId(String userId) {
		mFirebaseAnalytics.setUserId(userId);
	}

	private static FirebaseAnalytics mFirebaseAnalytics;

	public static void onResume() {
		final Bundle bundle = new Bundle();
		mFirebaseAnalytics.logEvent("resumed", bundle);
	}

	public static void onPause() {
		final Bundle bundle = new Bundle();
		mFirebaseAnalytics.logEvent("paused", bundle);
	}

	public static void onCreate() {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(Core.nativeActivityContext);
		mFirebaseAnalytics.logEvent("created", null);
	}
}
