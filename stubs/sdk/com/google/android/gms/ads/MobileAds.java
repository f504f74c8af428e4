// Stand-in for the Google Mobile Ads SDK: only the member the app calls. It shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
