/*
 * Thrown by FitbitAuthManager.checkScopes before any request starts, carrying exactly the scopes
 * the token lacks.
 */
package com.valmerel.android.fitbit_lib.fitbit_api;

import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.Scope;

import java.util.Set;

/**
 * A request needs scopes the signed-in account did not grant.
 */
public class MissingScopesException extends Exception {

    private final Set<Scope> missingScopes;

    public MissingScopesException(Set<Scope> missingScopes) {
        // The message embeds the set's text, for example "Missing Fitbit scopes: [sleep]".
        super("Missing Fitbit scopes: " + missingScopes);
        this.missingScopes = missingScopes;
    }

    public Set<Scope> getMissingScopes() {
        return missingScopes;
    }
}
