// Part of the UPAds SDK stand-in.
package com.up.ads.wrapper.banner;

public interface UPBannerAdListener
{
    void onDisplayed();

    void onClicked();
}
