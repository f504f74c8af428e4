// Stand-in for the StartApp ad SDK: only the member the app calls. It shows no ads.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {

    public static void disableSplash() {
    }
}
