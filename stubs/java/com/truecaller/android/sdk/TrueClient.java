// Stand-in for the Truecaller SDK's TrueClient (truesdk 0.7, not served; the real one asks the Truecaller app):
// getting the profile opens the stand-in Truecaller screen, where the user enters it. Nothing is verified.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class TrueClient {
    static final int REQUEST_CODE = 100;

    private final ITrueCallback callback;

    public TrueClient(Context context, ITrueCallback callback) {
        this.callback = callback;
    }

    public void getTruecallerUserProfile(Activity activity) {
        activity.startActivityForResult(new Intent(activity, TruecallerActivity.class), REQUEST_CODE);
    }

    /**
     * Returns whether the result was the profile screen's, after telling the callback.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            TrueProfile profile = new TrueProfile();
            profile.firstName = data.getStringExtra(TruecallerActivity.EXTRA_FIRST_NAME);
            profile.lastName = data.getStringExtra(TruecallerActivity.EXTRA_LAST_NAME);
            profile.phoneNumber = data.getStringExtra(TruecallerActivity.EXTRA_PHONE_NUMBER);
            profile.countryCode = data.getStringExtra(TruecallerActivity.EXTRA_COUNTRY_CODE);
            profile.email = data.getStringExtra(TruecallerActivity.EXTRA_EMAIL);
            profile.gender = data.getStringExtra(TruecallerActivity.EXTRA_GENDER);
            callback.onSuccesProfileShared(profile);
        } else {
            callback.onFailureProfileShared(new TrueError());
        }
        return true;
    }
}
