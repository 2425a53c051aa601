// Stand-in for Google sign-in (play-services-auth; the sign-in service is not rebuilt here). There is
// no Google account to sign in with: GoogleSignInClient.getSignInIntent() is an Intent with action
// "com.google.android.gms.auth.GOOGLE_SIGN_IN" in the app's own package, for an activity of the host
// to answer (extras "serverClientId" and "scopes" say what is asked for). The account comes from the
// result Intent the host hands back to onActivityResult, read by getSignedInAccountFromIntent: extras
// "displayName", "email", "serverAuthCode". No Intent or no "email" extra: cancelled (ApiException
// with status 12501).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    // GoogleSignInStatusCodes.SIGN_IN_CANCELLED
    private static final int SIGN_IN_CANCELLED = 12501;

    // The account last signed in; GoogleSignInClient.signOut() forgets it.
    static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    /**
     * Returns a completed Task: the account the result Intent carries, or ApiException 12501.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("email") == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        lastSignedInAccount = new GoogleSignInAccount(data.getStringExtra("displayName"),
                data.getStringExtra("email"), data.getStringExtra("serverAuthCode"));
        return Tasks.forResult(lastSignedInAccount);
    }
}
