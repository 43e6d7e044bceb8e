// Stand-in for the Facebook SDK, which no registry serves and which can sign nobody in here:
// hands a login's result to the callback registered through LoginManager.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> loginCallback;

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    // The app forwards every activity result here; only the login's is ours. No login screen
    // exists, so a login always ends cancelled.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LoginManager.LOGIN_REQUEST_CODE && loginCallback != null) {
            loginCallback.onCancel();
        }
    }
}
