// Stand-in for the UPAds SDK: its ads are placeholders, and nothing is fetched.
package com.up.ads;

import android.content.Context;
import android.util.Log;

public class UPAdsSdk
{
    public enum UPAdsGlobalZone { UPAdsGlobalZoneForeign }

    public static void init(Context context, UPAdsGlobalZone zone) {
        Log.d("UPAdsSdk", "init " + zone);
    }
}
