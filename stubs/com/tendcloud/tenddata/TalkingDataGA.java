// Stand-in for the TalkingData analytics SDK: nothing is sent anywhere.
package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;

public class TalkingDataGA
{
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
