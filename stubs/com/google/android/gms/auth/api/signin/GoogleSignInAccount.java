// Stand-in for Google sign-in (play-services-auth; the sign-in service is not rebuilt here): the
// account comes from the result Intent the host hands back; GoogleSignIn says how.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String displayName;
    private final String email;
    private final String serverAuthCode;

    GoogleSignInAccount(String displayName, String email, String serverAuthCode) {
        this.displayName = displayName;
        this.email = email;
        this.serverAuthCode = serverAuthCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
