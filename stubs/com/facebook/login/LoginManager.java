// Stand-in for Facebook login and the Graph API (the Facebook service is not rebuilt here). There is
// no Facebook account: LoginManager.logInWithReadPermissions starts an Intent with action
// "com.facebook.LOGIN" in the app's own package (extra "permissions") for result with request code
// LoginManager.LOGIN_REQUEST_CODE (64206), for an activity of the host to answer. The host hands the
// result Intent back to CallbackManager.onActivityResult: extra "access_token" (the token), "user_id",
// "name", "expires_in" (seconds, default 60 days) -> onSuccess(LoginResult); no Intent or no
// "access_token" -> onCancel(). GraphRequest.newMeRequest answers {"id": user_id, "name": name} of the token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    // The request code of Facebook's login activity (0xface).
    public static final int LOGIN_REQUEST_CODE = 64206;

    private static final LoginManager instance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(callback);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.LOGIN");
        intent.setPackage(activity.getPackageName());
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }
}
