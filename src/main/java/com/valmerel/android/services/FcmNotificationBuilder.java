/*
 * Collects chat notification fields through chained setters and posts them as a JSON message to
 * AppConstants.SERVER followed by "fcm/send". Callers get an instance from newBuilder, call
 * setters in any order, then call send. send builds the payload at that moment and queues the
 * request on a new OkHttpClient, so it runs off the calling thread. The result is only logged;
 * nothing is returned or retried.
 */
package com.valmerel.android.services;

import android.util.Log;

import com.valmerel.android.constants.AppConstants;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmNotificationBuilder {

    /*json key: to*/
    private String token;
    /*json key: data*/
    private String title;
    private String text;
    private String user;
    private String expert;
    private String extra;
    private String timestamp;
    private Boolean hasStarted;
    private Boolean hasEnded;
    /**
     * Defaults to the consult layout; setConsult(false) switches buildPayload to the shorter chat
     * layout.
     */
    private Boolean consult = true;
    public static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json; charset=utf-8");

    private FcmNotificationBuilder() {
    }

    public static FcmNotificationBuilder newBuilder() {
        return new FcmNotificationBuilder();
    }

    /**
     * Produces {"to": token, "data": {"data": {...}}}, with the fields one level deeper under a
     * second "data" key. With consult true, the inner object has type "consult_chat" plus expert,
     * hasStarted and hasEnded. Otherwise it has type "ela_chat" and those three are left out.
     * JSONObject.put removes a key whose value is null, so unset fields are absent rather than
     * null.
     */
    private JSONObject buildPayload() throws JSONException {
        final JSONObject jPayload = new JSONObject();
        jPayload.put("to", token);
        JSONObject jData;
        if(consult) {
            jData = new JSONObject();
            jData.put("title", title);
            jData.put("text", text);
            jData.put("user", user);
            jData.put("expert", expert);
            jData.put("type", "consult_chat");
            jData.put("timestamp", timestamp);
            jData.put("hasStarted", hasStarted);
            jData.put("hasEnded", hasEnded);
            jData.put("extra", extra);
            jPayload.put("data", new JSONObject().put("data", jData));
        }
        else{
            jData = new JSONObject();
            jData.put("title", title);
            jData.put("text", text);
            jData.put("user", user);
            jData.put("type", "ela_chat");
            jData.put("extra", extra);
            jData.put("timestamp", timestamp);
            jPayload.put("data", new JSONObject().put("data", jData));
        }
        return jPayload;
    }

    public FcmNotificationBuilder setHasStarted(Boolean hasStarted){
        this.hasStarted = hasStarted;
        return this;
    }

    public FcmNotificationBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public FcmNotificationBuilder setHasEnded(Boolean hasEnded){
        this.hasEnded = hasEnded;
        return this;
    }

    public FcmNotificationBuilder setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * The payload is built here, so setters called after send do not change the request already
     * queued.
     */
    public void send() {
        RequestBody body;
        try {
            body = RequestBody.create(JSON_MEDIA_TYPE, buildPayload().toString());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            body = null;
        }
        final Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "key=YOUR_FCM_SERVER_KEY")
                .url(AppConstants.SERVER + "fcm/send")
                .post(body)
                .build();
        final OkHttpClient client = new OkHttpClient();
        // enqueue returns at once and the callbacks run later on OkHttp's threads, so the caller
        // never learns whether delivery succeeded.
        client.newCall(request).enqueue(new Callback() {
           @Override
           public void onFailure(Call call, IOException e) {
               Log.e("FcmNotificationBuilder", "onGetAllUsersFailure: " + e.getMessage());
           }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so the body can be read only once.
                Log.e("FcmNotificationBuilder", "onResponse: " + response.body().string());
            }
        });
    }

    public FcmNotificationBuilder setConsult(Boolean consult) {
        this.consult = consult;
        return this;
    }

    public FcmNotificationBuilder setUser(String user) {
        this.user = user;
        return this;
    }

    public FcmNotificationBuilder setExpert(String expert) {
        this.expert = expert;
        return this;
    }

    public FcmNotificationBuilder setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public FcmNotificationBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public FcmNotificationBuilder setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
