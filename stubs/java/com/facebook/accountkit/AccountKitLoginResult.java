// Stand-in for Account Kit's AccountKitLoginResult (account-kit-sdk; the service has shut down).
package com.facebook.accountkit;

public final class AccountKitLoginResult {
    private final AccessToken accessToken;

    AccountKitLoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    /**
     * The stand-in screen verifies nothing, so a login never fails: it succeeds or is cancelled.
     */
    public AccountKitError getError() {
        return null;
    }

    public boolean wasCancelled() {
        return accessToken == null;
    }
}
