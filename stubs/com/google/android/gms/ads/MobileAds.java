// Stand-in for Google Mobile Ads' MobileAds, which is not served: there is no ad service here, so
// there is nothing to initialize.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
