// Stand-in for Facebook login and the Graph API (the Facebook service is not rebuilt here): the
// result comes from the Intent the host hands back; CallbackManager and LoginManager say how.
// The callers read only the JSON object handed beside it.
package com.facebook;

public class GraphResponse {
}
