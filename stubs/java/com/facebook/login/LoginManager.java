// Stand-in for the Facebook SDK's LoginManager (facebook-login): logging in opens the stand-in login screen,
// where the user enters the profile Facebook would return; nothing is verified.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static LoginManager instance;

    private LoginManager() {
    }

    /**
     * Works without FacebookSdk.sdkInitialize.
     */
    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class), CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                (resultCode, data) -> {
                    if (resultCode != Activity.RESULT_OK || data == null) {
                        callback.onCancel();
                        return true;
                    }
                    try {
                        callback.onSuccess(new LoginResult(tokenFor(data)));
                    } catch (JSONException e) {
                        callback.onError(new FacebookException(e.getMessage()));
                    }
                    return true;
                });
    }

    /**
     * The stand-in keeps no session, so there is nothing to clear.
     */
    public void logOut() {
    }

    /**
     * The user id is a number made from the email (or the name), so the same person gets the same id each time.
     */
    private static AccessToken tokenFor(Intent data) throws JSONException {
        String name = data.getStringExtra(FacebookActivity.EXTRA_NAME);
        String email = data.getStringExtra(FacebookActivity.EXTRA_EMAIL);
        String gender = data.getStringExtra(FacebookActivity.EXTRA_GENDER);
        String identity = email.isEmpty() ? name : email.toLowerCase();
        String userId = Long.toString(UUID.nameUUIDFromBytes(identity.getBytes()).getMostSignificantBits() & Long.MAX_VALUE);
        JSONObject user = new JSONObject().put("id", userId).put("name", name);
        if (!email.isEmpty()) {
            user.put("email", email);
        }
        if (!gender.isEmpty()) {
            user.put("gender", gender);
        }
        return new AccessToken(UUID.randomUUID().toString(), user);
    }
}
