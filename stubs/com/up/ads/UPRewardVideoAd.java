// Stand-in for the UPAds SDK's reward video: shown, it is watched to its end.
package com.up.ads;

import android.app.Activity;

import com.up.ads.wrapper.video.UPRewardVideoAdListener;

public class UPRewardVideoAd extends LoadedAd
{
    private static UPRewardVideoAd sInstance;
    private UPRewardVideoAdListener mListener;

    public static UPRewardVideoAd getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new UPRewardVideoAd();
        }
        return sInstance;
    }

    public void setUpVideoAdListener(UPRewardVideoAdListener listener) {
        mListener = listener;
    }

    public void show(String placement) {
        if (useUp()) {
            mListener.onVideoAdDisplayed();
            mListener.onVideoAdReward();
            mListener.onVideoAdClosed();
        }
    }
}
