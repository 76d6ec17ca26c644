// Part of the UPAds SDK stand-in: an ad loads on the main looper's next run, and again once shown.
package com.up.ads;

import android.os.Handler;
import android.os.Looper;

abstract class LoadedAd
{
    private boolean mReady;

    LoadedAd() {
        load();
    }

    public boolean isReady() {
        return mReady;
    }

    boolean useUp() {
        if (!mReady) {
            return false;
        }
        mReady = false;
        load();
        return true;
    }

    private void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mReady = true;
            }
        });
    }
}
