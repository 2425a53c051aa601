// Stand-in for Facebook login and the Graph API (the Facebook service is not rebuilt here). There is
// no Facebook account: LoginManager.logInWithReadPermissions starts an Intent with action
// "com.facebook.LOGIN" in the app's own package (extra "permissions") for result with request code
// LoginManager.LOGIN_REQUEST_CODE (64206), for an activity of the host to answer. The host hands the
// result Intent back to CallbackManager.onActivityResult: extra "access_token" (the token), "user_id",
// "name", "expires_in" (seconds, default 60 days) -> onSuccess(LoginResult); no Intent or no
// "access_token" -> onCancel(). GraphRequest.newMeRequest answers {"id": user_id, "name": name} of the token.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Date;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private static final long DEFAULT_EXPIRES_IN = 60L * 24 * 60 * 60;

    private FacebookCallback<LoginResult> loginCallback;

    private CallbackManager() {
    }

    /**
     * Called by LoginManager.registerCallback.
     */
    public void registerCallback(FacebookCallback<LoginResult> callback) {
        this.loginCallback = callback;
    }

    /**
     * Handles the answer to a Facebook login request; other request codes are not its own.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra("access_token");
        if (token == null) {
            loginCallback.onCancel();
            return true;
        }
        long expiresIn = data.getLongExtra("expires_in", DEFAULT_EXPIRES_IN);
        AccessToken accessToken = new AccessToken(token, data.getStringExtra("user_id"), data.getStringExtra("name"),
                new Date(System.currentTimeMillis() + expiresIn * 1000));
        AccessToken.setCurrentAccessToken(accessToken);
        loginCallback.onSuccess(new LoginResult(accessToken));
        return true;
    }
}
