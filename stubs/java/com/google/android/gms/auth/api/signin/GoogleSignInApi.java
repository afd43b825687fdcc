// Stand-in for Google Sign-In's GoogleSignInApi (play-services-auth; needs the Play services app): signing in
// opens the stand-in sign-in screen, where the user enters the account; nothing is verified.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.UUID;

public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), SignInHubActivity.class);
    }

    /**
     * A result without an email (the user backed out) is unsuccessful. The account id is a number made from the
     * email, so the same person gets the same id each time.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || TextUtils.isEmpty(data.getStringExtra(SignInHubActivity.EXTRA_EMAIL))) {
            return new GoogleSignInResult(null);
        }
        String email = data.getStringExtra(SignInHubActivity.EXTRA_EMAIL);
        String id = Long.toString(UUID.nameUUIDFromBytes(email.toLowerCase().getBytes()).getMostSignificantBits() & Long.MAX_VALUE);
        return new GoogleSignInResult(new GoogleSignInAccount(id, email, data.getStringExtra(SignInHubActivity.EXTRA_NAME)));
    }
}
