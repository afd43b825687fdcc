package com.valmerel.android.fitbit_lib.fitbit_auth.authentication;

import android.content.Context;
import android.content.SharedPreferences;

import com.valmerel.android.fitbit_lib.fitbit_api.MissingScopesException;

import java.util.EnumSet;
import java.util.Set;

/**
 * Holds the signed-in Fitbit account's token, kept in the app's preferences so it outlives the
 * process, and the scopes the app asks for.
 */
public final class FitbitAuthManager {

    private static final String PREFS = "fitbit_auth";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_SCOPES = "scopes";

    private static Context appContext;
    private static AuthenticationConfiguration configuration;

    private FitbitAuthManager() {
    }

    public static void configure(Context context, AuthenticationConfiguration config) {
        appContext = context.getApplicationContext();
        configuration = config;
    }

    public static AuthenticationConfiguration getConfiguration() {
        return configuration;
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Stores the token given at sign-in with its scopes, written space-separated ("sleep weight").
     */
    public static void saveToken(String accessToken, String scopes) {
        prefs().edit().putString(KEY_TOKEN, accessToken).putString(KEY_SCOPES, scopes).apply();
    }

    /**
     * The signed-in account's token, or null when no account is signed in.
     */
    public static AccessToken getAccessToken() {
        String token = prefs().getString(KEY_TOKEN, null);
        if (token == null) {
            return null;
        }
        Set<Scope> scopes = EnumSet.noneOf(Scope.class);
        for (String name : prefs().getString(KEY_SCOPES, "").split(" ")) {
            for (Scope scope : Scope.values()) {
                if (scope.name().equals(name)) {
                    scopes.add(scope);
                }
            }
        }
        return new AccessToken(token, scopes);
    }

    public static boolean isLoggedIn() {
        return getAccessToken() != null;
    }

    /**
     * Throws when the token lacks any of the given scopes, naming all that are missing.
     */
    public static void checkScopes(Set<Scope> needed) throws MissingScopesException {
        AccessToken token = getAccessToken();
        Set<Scope> missing = EnumSet.noneOf(Scope.class);
        missing.addAll(needed);
        if (token != null) {
            missing.removeAll(token.getScopes());
        }
        if (!missing.isEmpty()) {
            throw new MissingScopesException(missing);
        }
    }

    public static void logout(Context context) {
        prefs().edit().clear().apply();
    }
}
