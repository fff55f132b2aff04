// Stand-in for the AppsFlyer SDK (see README, stubs/): the outcome of deep-link resolution.
package com.appsflyer.deeplink;

import android.net.Uri;

public class DeepLinkResult {
    public enum Status { FOUND, NOT_FOUND, ERROR }

    /** Only the value the stand-in yields (the real SDK has more). */
    public enum Error { NETWORK }

    private final Status status;
    private final DeepLink deepLink;
    private final Error error;

    private DeepLinkResult(Status status, DeepLink deepLink, Error error) {
        this.status = status;
        this.deepLink = deepLink;
        this.error = error;
    }

    /**
     * The stand-in's factory, used by AppsFlyerLib: FOUND when the URI has an af_sub1 query
     * parameter, NOT_FOUND for anything else (null included). A OneLink short link (host
     * *.onelink.me) needs the server to resolve, so offline it fails: ERROR, NETWORK (for tests of
     * the ERROR branch).
     */
    public static DeepLinkResult fromUri(Uri uri) {
        if (uri != null && uri.getHost() != null && uri.getHost().endsWith(".onelink.me")) {
            return new DeepLinkResult(Status.ERROR, null, Error.NETWORK);
        }
        String afSub1 = uri != null && uri.isHierarchical() ? uri.getQueryParameter("af_sub1") : null;
        return afSub1 == null
                ? new DeepLinkResult(Status.NOT_FOUND, null, null)
                : new DeepLinkResult(Status.FOUND, new DeepLink(afSub1), null);
    }

    public Status getStatus() {
        return status;
    }

    public Error getError() {
        return error;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }
}
