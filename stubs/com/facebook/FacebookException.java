// Stand-in for Facebook login and the Graph API (the Facebook service is not rebuilt here): the
// result comes from the Intent the host hands back; CallbackManager and LoginManager say how.
package com.facebook;

public class FacebookException extends RuntimeException {
}
