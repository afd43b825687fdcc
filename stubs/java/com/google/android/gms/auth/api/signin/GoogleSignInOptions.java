// Stand-in for Google Sign-In's GoogleSignInOptions (play-services-auth; needs the Play services app).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Api;

/**
 * The stand-in sign-in screen always returns id, email and name, so the requests change nothing.
 */
public class GoogleSignInOptions implements Api.ApiOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestId() {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
