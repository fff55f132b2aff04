// Stand-in for the AppsFlyer SDK (see README, stubs/): receives the result of deep-link resolution.
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult deepLinkResult);
}
