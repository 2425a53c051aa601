// Stand-in for Google sign-in (play-services-auth; the sign-in service is not rebuilt here): the
// account comes from the result Intent the host hands back; GoogleSignIn says how.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    final List<String> scopes = new ArrayList<>();
    String serverClientId;

    private GoogleSignInOptions() {
        scopes.add("profile");
    }

    public static final class Builder {
        private final GoogleSignInOptions options = new GoogleSignInOptions();

        public Builder(GoogleSignInOptions options) {
            this.options.scopes.clear();
            this.options.scopes.addAll(options.scopes);
            this.options.serverClientId = options.serverClientId;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            options.scopes.add(scope.getScopeUri());
            for (Scope other : scopes) {
                options.scopes.add(other.getScopeUri());
            }
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            options.serverClientId = serverClientId;
            return this;
        }

        /**
         * A second, different server client id simply replaces the first here, while the real
         * builder throws.
         */
        public Builder requestIdToken(String serverClientId) {
            options.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            options.scopes.add("email");
            return this;
        }

        public GoogleSignInOptions build() {
            // Returns the builder's own object, while the real build makes a new one.
            return options;
        }
    }
}
