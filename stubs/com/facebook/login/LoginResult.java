// Part of the Facebook SDK stand-in.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult
{
    /**
     * The token is dropped, while the SDK's LoginResult keeps it for getAccessToken.
     */
    public LoginResult(AccessToken accessToken) {
    }
}
