// Part of the UPAds SDK stand-in.
package com.up.ads.wrapper.video;

public interface UPRewardVideoAdListener
{
    void onVideoAdDisplayed();

    void onVideoAdClosed();

    void onVideoAdClicked();

    void onVideoAdDontReward(String reason);

    void onVideoAdReward();
}
