/*
 * Registers the app with the AppsFlyer SDK and forwards gameplay events to it as standard in-app
 * events. init builds a conversion listener that logs every attribute and hands successful
 * conversion data to UserPropertyConfig. It then initializes the SDK, attaches deep-link handling
 * and starts it. logEvent maps the event id through EventIdToAppsflyerEventId and logs it. Both
 * paths read the application from BrainlibActivity.instance, so that activity must exist first.
 */
package com.garnolia.brainlib.eventLogger_android;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.garnolia.bb.UserPropertyConfig;
import com.garnolia.brainlib.core_android.BrainlibActivity;
import com.garnolia.brainlib.core_android.DeepLinks;

import java.util.HashMap;
import java.util.Map;

public class AppsflyerEventLoggerService {

	static final String TAG = "AppsFlyer";

	public static void init(String devKey) {
		Log.d(TAG, "AppsflyerEventLoggerService::init()");
		Application application = BrainlibActivity.instance.getApplication();
		AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

			@Override
			public void onConversionDataSuccess(Map<String, Object> conversionData) {
				// Each conversion attribute is logged before the whole map is passed on, so the
				// log shows what UserPropertyConfig received.
				for (String attrName : conversionData.keySet())
					Log.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
				UserPropertyConfig.Get().onConversionSuccess(conversionData);
			}

			@Override
			public void onConversionDataFail(String errorMessage) {
				Log.d(TAG, "error getting conversion data: " + errorMessage);
			}

			@Override
			public void onAppOpenAttribution(Map<String, String> attributionData) {
				for(String attrName: attributionData.keySet()) {
					Log.d(TAG, "attribute: " + attrName + " = " + attributionData.get(attrName));
				}
			}

			@Override
			public void onAttributionFailure(String errorMessage) {
				Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
			}
		};

		// The deep-link subscriber is attached between init and start, so it is in place before
		// the SDK starts.
		AppsFlyerLib.getInstance().init(devKey, conversionListener, application);
		DeepLinks.SetUpAppsFlyerDeepLinkSubscriber(AppsFlyerLib.getInstance());
		AppsFlyerLib.getInstance().start(application);
	}

	public static void shutdown() {
	}

	public static void logEvent(String analyticsEventIdOrName, EventLoggerServiceParameterItem[] parameters) {
		_LogAppsflyerStandardEvent(analyticsEventIdOrName);
	}

	// maps internal event ids to AppsFlyer standard event names; unknown ids pass through unchanged
	static String EventIdToAppsflyerEventId(String analyticsEventIdOrName) {
		switch (analyticsEventIdOrName) {
			case "TutorialComplete":
				return AFInAppEventType.TUTORIAL_COMPLETION;
			case "NewGame":
				return AFInAppEventType.LEVEL_ACHIEVED;
			case "Rating":
				return AFInAppEventType.RATE;
			default:
				// Example: "Foo" is logged at info level and sent to AppsFlyer unchanged as "Foo",
				// while "NewGame" above becomes LEVEL_ACHIEVED.
				Log.i(TAG, "missing event id case in EventIdToKochavaEventId: " + analyticsEventIdOrName);
				return analyticsEventIdOrName;
		}
	}

	protected static void _LogAppsflyerStandardEvent(String analyticsEventIdOrName) {
		Log.d(TAG, "_LogKochavaStandardEvent " + analyticsEventIdOrName);
		String eventName = EventIdToAppsflyerEventId(analyticsEventIdOrName);
		// The event carries an empty property map, so only the mapped name reaches AppsFlyer.
		Map<String, Object> properties = new HashMap<>();
		AppsFlyerLib.getInstance().logEvent(BrainlibActivity.instance.getApplication(), eventName, properties);
	}
}
