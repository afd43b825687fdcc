// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth; needs the Play services app).
package com.google.android.gms.auth.api.signin;

/**
 * Only the id, email and name are kept here, while Google's class also offers getIdToken and
 * getPhotoUrl.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;

    GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
