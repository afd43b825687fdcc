// Stand-in for Account Kit's AccessToken (account-kit-sdk; the service has shut down).
package com.facebook.accountkit;

public final class AccessToken {
    private final String token;

    AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
