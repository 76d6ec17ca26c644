// Part of the UPAds SDK stand-in.
package com.up.ads.wrapper.interstitial;

public interface UPInterstitialAdListener
{
    void onDisplayed();

    void onClicked();

    void onClosed();
}
