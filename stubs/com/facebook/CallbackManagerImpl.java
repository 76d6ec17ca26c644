// Part of the Facebook SDK stand-in: it turns the login screen's answer into a token and a callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManagerImpl implements CallbackManager
{
    private FacebookCallback<LoginResult> mLoginCallback;

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        mLoginCallback = callback;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.LOGIN_REQUEST_CODE || mLoginCallback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Any RESULT_OK makes a 60-day token and ignores data, while the SDK reads the login
            // result from data.
            AccessToken.setCurrentAccessToken(new AccessToken(System.currentTimeMillis() + 60 * 86400000L));
            mLoginCallback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            mLoginCallback.onCancel();
        } else {
            mLoginCallback.onError(new FacebookException("login failed: " + resultCode));
        }
        return true;
    }
}
