// Stand-in for the Facebook SDK's AccessToken (facebook-core).
package com.facebook;

import org.json.JSONObject;

/**
 * A login's token, carrying the profile the user entered on the login screen, which the Graph API's
 * "me" request answers with.
 */
public final class AccessToken {
    private final String token;
    private final JSONObject user;

    public AccessToken(String token, JSONObject user) {
        this.token = token;
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    JSONObject getUser() {
        return user;
    }
}
