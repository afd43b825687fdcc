// Stand-in for the Facebook SDK's GraphRequest (facebook-core): the "me" request answers from the token's profile.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers on the main thread with the requested fields the user has (all of them when none are named).
     */
    public void executeAsync() {
        JSONObject user = accessToken.getUser();
        JSONObject result = new JSONObject();
        String fields = parameters.getString("fields");
        try {
            for (String field : fields == null ? new String[0] : fields.split(",")) {
                if (user.has(field.trim())) {
                    result.put(field.trim(), user.get(field.trim()));
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        JSONObject answer = fields == null ? user : result;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer, new GraphResponse()));
    }

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }
}
