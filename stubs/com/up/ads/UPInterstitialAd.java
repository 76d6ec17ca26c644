// Stand-in for the UPAds SDK's interstitial: shown, it is closed at once.
package com.up.ads;

import android.app.Activity;

import com.up.ads.wrapper.interstitial.UPInterstitialAdListener;

public class UPInterstitialAd extends LoadedAd
{
    private UPInterstitialAdListener mListener;

    public UPInterstitialAd(Activity activity, String placement) {
    }

    public void setUpInterstitialAdListener(UPInterstitialAdListener listener) {
        mListener = listener;
    }

    public void show() {
        if (useUp()) {
            mListener.onDisplayed();
            mListener.onClosed();
        }
    }
}
