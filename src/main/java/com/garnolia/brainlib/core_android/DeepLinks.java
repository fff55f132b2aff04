/*
 * Turns deep links into command text that goes to native HandleDeepLink along a direct path and a
 * deferred path. The direct path takes the Intent that started the loader activity and accepts
 * only URIs whose scheme is garnolia plus the native app name. It uses the URI host as the
 * command. The deferred path subscribes to AppsFlyer and uses the af_sub1 value of a found link.
 * The direct path skips URIs carrying af_sub1, so only AppsFlyer's callback delivers those.
 */
package com.garnolia.brainlib.core_android;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

public final class DeepLinks
{
    private static final String TAG = "DeepLinks";

    private static native void HandleDeepLink(String deepLinkText, boolean isDeferred);
    private static native String GetLowercaseAppName();

    private static void HandleCommandText(String commandText, boolean isDeferred) {
        // A null command is dropped, but an empty string still reaches native code.
        if(null == commandText) {
            Log.d(TAG, "DeepLink contained an empty string; doing nothing");
            return;
        }
        Log.d(TAG, "Handling DeepLink '" + commandText + "'");

        HandleDeepLink(commandText, isDeferred);
    }

    private DeepLinks() { }

    public static void LoaderActivityCreatedWithIntent(Intent intent) {
        Uri uri = intent.getData();

        if( uri == null )
        {
            return;
        }

        // The scheme is "garnolia" plus the native app name, and the comparison ignores case.
        String appScheme = "garnolia" + GetLowercaseAppName();

        if( !appScheme.equalsIgnoreCase(uri.getScheme()) )
        {
            return;
        }
        // If af_sub1 is not null, then it was already handled by appsflyer SDK
        if (uri.getQueryParameter("af_sub1") != null)
        {
            return;
        }

        // The host part of the URI is the command, and isDeferred is false on this path.
        HandleCommandText(uri.getHost(), false);
    }

    public static void SetUpAppsFlyerDeepLinkSubscriber(AppsFlyerLib appsflyer) {
        appsflyer.subscribeForDeepLink(new DeepLinkListener(){
            @Override
            public void onDeepLinking(DeepLinkResult deepLinkResult) {
                DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
                // Only a found result reaches the extraction below; NOT_FOUND and ERROR just log
                // and return.
                if(dlStatus == DeepLinkResult.Status.NOT_FOUND) {
                    Log.d(TAG, "DeepLink not found");
                    return;
                }

                if(dlStatus == DeepLinkResult.Status.ERROR) {
                    DeepLinkResult.Error dlError = deepLinkResult.getError();
                    Log.d(TAG, "Error getting DeepLink data: " + dlError.toString());
                    return;
                }

                // Deep link found, extract the commandText
                try {
                    DeepLink deepLinkObj = deepLinkResult.getDeepLink();
                    // The command is carried in af_sub1; any exception while reading it is logged,
                    // and the link is dropped.
                    String commandText = deepLinkObj.getAfSub1();
                    HandleCommandText(commandText, true);
                } catch (java.lang.Exception e) {
                    Log.d(TAG, "Error getting DeepLink value");
                }
            }
        });
    }
}
