// Stand-in for Facebook login and the Graph API (the Facebook service is not rebuilt here): the
// result comes from the Intent the host hands back; CallbackManager and LoginManager say how.
package com.facebook;

import java.util.Date;

public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    // The profile name the login result carried; the Graph stand-in answers it.
    final String name;
    private final Date expires;

    AccessToken(String token, String userId, String name, Date expires) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
