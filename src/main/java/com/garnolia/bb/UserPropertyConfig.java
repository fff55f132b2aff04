/*
 * Sets Firebase Analytics user properties, including install source and campaign taken from
 * attribution conversion data. Init stores the activity. Get lazily builds the single instance,
 * whose constructor gets FirebaseAnalytics from that activity's application context and logs a
 * "created" event. Init must therefore run before the first Get, SetFirebaseUserProperty or
 * onConversionSuccess call.
 */
package com.garnolia.bb;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.Objects;

public class UserPropertyConfig
{
    public static class UserPropertyName
    {
        public static final String THEME_USER = "is_themes_user"; // user property exists, whether the user is themes user or not
        public static final String APPSFLYER_INSTALL_SOURCE = "af_install_source";
        public static final String APPSFLYER_INSTALL_CAMPAIGN = "af_install_campaign";
    }

    public static class UserPropertyValue
    {
        public static final String THEME_USER_NO = "is_themes_user_no"; // user properties value for themes user
        public static final String THEME_USER_YES = "is_themes_user_yes";
        public static final String APPSFLYER_INSTALL_ORGANIC = "Organic";
    }

    public static void Init(Activity _activity)
    {
        activity = _activity;
        initialized = true;
    }

    /**
     * Creates the instance on first use only, so the "created" event is logged once per process.
     */
    public static UserPropertyConfig Get()
    {
        if (instance == null)
        {
            instance = new UserPropertyConfig();
        }
        return instance;
    }

    private UserPropertyConfig() {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
        mFirebaseAnalytics.logEvent("created", null);
    }

    //af_status=Non-organic, media_source=googleadwords_int, campaign=
    public void onConversionSuccess(Map<String, Object> conversionData)
    {
        // A missing af_status throws NullPointerException before any property is set.
        String afStatus = Objects.requireNonNull(conversionData.get("af_status")).toString();
        // The match is exact and case-sensitive; every other status, such as "Organic", takes the
        // else branch.
        if(afStatus.equals("Non-organic"))
        {
            // For non-organic installs both media_source and campaign must be present, or
            // requireNonNull throws and neither property is written.
            String mediaSource = Objects.requireNonNull(conversionData.get("media_source")).toString();
            String campaign = Objects.requireNonNull(conversionData.get("campaign")).toString();
            SetFirebaseUserProperty(UserPropertyName.APPSFLYER_INSTALL_SOURCE ,mediaSource);
            SetFirebaseUserProperty(UserPropertyName.APPSFLYER_INSTALL_CAMPAIGN ,campaign);
        } else
        {
            // Only the source is set here; the campaign property is left untouched.
            SetFirebaseUserProperty(UserPropertyName.APPSFLYER_INSTALL_SOURCE ,UserPropertyValue.APPSFLYER_INSTALL_ORGANIC);
            //installSource is Organic and campaign is NULL
        }
    }

    public static void SetFirebaseUserProperty(String name, String value)
    {
        // Goes through Get, so the first call also constructs the instance.
        Get().mFirebaseAnalytics.setUserProperty(name, value);
    }

    private FirebaseAnalytics mFirebaseAnalytics;
    private static UserPropertyConfig instance;
    private static Activity activity;
    private static boolean initialized = false;
}
