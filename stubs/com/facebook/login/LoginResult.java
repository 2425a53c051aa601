// Stand-in for Facebook login and the Graph API (the Facebook service is not rebuilt here): the
// result comes from the Intent the host hands back; CallbackManager and LoginManager say how.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
