// Stand-in for Facebook login and the Graph API (the Facebook service is not rebuilt here). There is
// no Facebook account: LoginManager.logInWithReadPermissions starts an Intent with action
// "com.facebook.LOGIN" in the app's own package (extra "permissions") for result with request code
// LoginManager.LOGIN_REQUEST_CODE (64206), for an activity of the host to answer. The host hands the
// result Intent back to CallbackManager.onActivityResult: extra "access_token" (the token), "user_id",
// "name", "expires_in" (seconds, default 60 days) -> onSuccess(LoginResult); no Intent or no
// "access_token" -> onCancel(). GraphRequest.newMeRequest answers {"id": user_id, "name": name} of the token.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * Answers the token's profile on the main thread.
     */
    public void executeAsync() {
        final JSONObject me = new JSONObject();
        try {
            me.put("id", accessToken.getUserId());
            me.put("name", accessToken.name);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}
