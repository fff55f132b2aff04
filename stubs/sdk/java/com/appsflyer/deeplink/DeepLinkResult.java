// Stand-in for the AppsFlyer SDK (see README, stubs/): the outcome of deep-link resolution.
package com.appsflyer.deeplink;

import android.net.Uri;

public class DeepLinkResult {
    public enum Status { FOUND, NOT_FOUND, ERROR }

    /** The stand-in resolves links locally and never fails, so it defines no error values. */
    public enum Error { }

    private final Status status;
    private final DeepLink deepLink;

    private DeepLinkResult(Status status, DeepLink deepLink) {
        this.status = status;
        this.deepLink = deepLink;
    }

    /**
     * The stand-in's factory, used by AppsFlyerLib: FOUND when the URI has an af_sub1 query
     * parameter, NOT_FOUND for anything else (null included).
     */
    public static DeepLinkResult fromUri(Uri uri) {
        String afSub1 = uri != null && uri.isHierarchical() ? uri.getQueryParameter("af_sub1") : null;
        return afSub1 == null
                ? new DeepLinkResult(Status.NOT_FOUND, null)
                : new DeepLinkResult(Status.FOUND, new DeepLink(afSub1));
    }

    public Status getStatus() {
        return status;
    }

    public Error getError() {
        return null;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }
}
