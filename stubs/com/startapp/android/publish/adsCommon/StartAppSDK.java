/*
 * Stand-in for the StartApp ad SDK's StartAppSDK, which no registry serves. Ad services are not
 * rebuilt: it has just the members that MenuClass calls, and it does nothing.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }

    public static void setUserConsent(Context context, String consentType, long timestamp,
            boolean enabled) {
    }
}
