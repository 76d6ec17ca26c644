// Stand-in for the UPAds SDK's banner: a yellow 320 x 50 dp placeholder.
package com.up.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.up.ads.wrapper.banner.UPBannerAdListener;

public class UPBannerAd
{
    private final Activity mActivity;

    public UPBannerAd(Activity activity, String placement) {
        mActivity = activity;
    }

    public void setUpBannerAdListener(UPBannerAdListener listener) {
    }

    // A new view each call, with no parent yet.
    public View getBannerView() {
        float density = mActivity.getResources().getDisplayMetrics().density;
        GradientDrawable banner = new GradientDrawable();
        banner.setColor(Color.YELLOW);
        banner.setSize(Math.round(320 * density), Math.round(50 * density));
        ImageView view = new ImageView(mActivity);
        view.setImageDrawable(banner);
        return view;
    }
}
