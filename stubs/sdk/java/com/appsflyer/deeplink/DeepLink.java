// Stand-in for the AppsFlyer SDK (see README, stubs/): a resolved deep link, carrying its af_sub1 value.
package com.appsflyer.deeplink;

public class DeepLink {
    private final String afSub1;

    DeepLink(String afSub1) {
        this.afSub1 = afSub1;
    }

    public String getAfSub1() {
        return afSub1;
    }
}
