// Stand-in for the UPAds SDK's banner: one yellow 320 x 50 dp placeholder view.
package com.up.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.up.ads.wrapper.banner.UPBannerAdListener;

public class UPBannerAd
{
    private final ImageView mView;

    public UPBannerAd(Activity activity, String placement) {
        float density = activity.getResources().getDisplayMetrics().density;
        GradientDrawable banner = new GradientDrawable();
        banner.setColor(Color.YELLOW);
        banner.setSize(Math.round(320 * density), Math.round(50 * density));
        mView = new ImageView(activity);
        mView.setImageDrawable(banner);
    }

    /**
     * The listener is ignored, so no banner callback ever fires, unlike the SDK's banner.
     */
    public void setUpBannerAdListener(UPBannerAdListener listener) {
    }

    public View getBannerView() {
        return mView;
    }
}
