/*
 * Stand-in for the StartApp ad SDK's StartAppAd, which no registry serves. Ad services are not
 * rebuilt: it has just the members that MenuClass and MoreApp call, and it shows no ad.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState) {
    }

    public void showAd() {
    }

    public void loadAd() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onBackPressed() {
    }
}
