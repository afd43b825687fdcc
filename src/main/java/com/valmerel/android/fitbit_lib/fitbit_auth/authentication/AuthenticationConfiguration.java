package com.valmerel.android.fitbit_lib.fitbit_auth.authentication;

import java.util.EnumSet;
import java.util.Set;

/**
 * The scopes the app asks for at sign-in: those it cannot work without and those it uses when
 * granted.
 */
public class AuthenticationConfiguration {

    private final Set<Scope> requiredScopes;
    private final Set<Scope> optionalScopes;

    public AuthenticationConfiguration(Set<Scope> requiredScopes, Set<Scope> optionalScopes) {
        this.requiredScopes = requiredScopes;
        this.optionalScopes = optionalScopes;
    }

    public Set<Scope> getRequiredScopes() {
        return requiredScopes;
    }

    public Set<Scope> getAllScopes() {
        Set<Scope> all = EnumSet.noneOf(Scope.class);
        all.addAll(requiredScopes);
        all.addAll(optionalScopes);
        return all;
    }
}
