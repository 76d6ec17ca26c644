// Stand-in for the Facebook SDK's access token: it holds only its expiry time.
package com.facebook;

public class AccessToken
{
    private static AccessToken sCurrent;
    private final long mExpires;

    public AccessToken(long expires) {
        mExpires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > mExpires;
    }
}
