package com.valmerel.android.fitbit_lib.fitbit_auth.authentication;

import java.util.Set;

/**
 * A Fitbit access token and the scopes it was granted.
 */
public class AccessToken {

    private final String accessToken;
    private final Set<Scope> scopes;

    public AccessToken(String accessToken, Set<Scope> scopes) {
        this.accessToken = accessToken;
        this.scopes = scopes;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Set<Scope> getScopes() {
        return scopes;
    }
}
