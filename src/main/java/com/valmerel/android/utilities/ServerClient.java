/*
 * Static HTTP helpers: downloadText does a plain GET, and the three post methods send multipart
 * POSTs to the configured base URL plus a path. Each POST carries the same six text fields and may
 * add file parts. It runs on its own DefaultHttpClient, which is shut down in finally. It accepts
 * only status 200, parses the body as JSON and returns a string of the form kind, the literal
 * separator "|*+^+*|", then a payload. Non-200 responses, empty bodies and any exception,
 * including missing JSON keys, all yield null, so callers must split the returned string and check
 * it for null.
 */
package com.valmerel.android.utilities;

import android.content.Context;
import android.util.Log;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.constants.AppConstants;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class ServerClient {

    private static String apiBaseUrl = AppConstants.apiBaseUrl;

    /**
     * Returns the whole response body, or null on any exception. readLine drops line terminators,
     * so a body of "a\nb" comes back as "ab", and bytes are decoded with the platform default
     * charset.
     */
    public static String downloadText(String urlStr) {

        String result = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection)
                    url.openConnection();
            urlConnection.connect();
            InputStream inStream = urlConnection.getInputStream();
            BufferedReader inBuffer = new BufferedReader(new InputStreamReader(inStream));
            StringBuffer sbResponse = new StringBuffer();
            String line;
            while ((line = inBuffer.readLine()) != null) {
                sbResponse.append(line);
            }
            result = sbResponse.toString();
            inBuffer.close();
            inStream.close();

        } catch (Exception e) {
            Log.e("Error", "Exception during create connection at: "+e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * Maps the server JSON to a tagged string. status true gives "true" plus data. Otherwise
     * errorCode E109 gives "refer" plus data, E115 to E117 give "invite" plus the matching
     * localized string resource, and any other code gives "false" plus the code. For example
     * {"status":true,"data":"x"} returns "true|*+^+*|x".
     */
    public static String postForm(String path, String requestData, Context context) {
        String retSrc = null;


        DefaultHttpClient httpClient = null;

        try {

            httpClient = new DefaultHttpClient();

            HttpPost post = new HttpPost(apiBaseUrl+path);
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            entity.addPart("appKey", new StringBody("YOUR_APP_KEY"));
            entity.addPart("apiVer", new StringBody("2"));
            entity.addPart("via", new StringBody("android"));
            entity.addPart("requestData", new StringBody(requestData));
            // memberRef and authToken are read from ElaApp on every call, so each request carries
            // the values stored at that moment.
            entity.addPart("memberRef", new StringBody(ElaApp.getCustomerRef(context)));
            entity.addPart("authToken",new StringBody(ElaApp.getUser(context)));

            post.setEntity(entity);
            HttpResponse response = httpClient.execute(post);

            int StatusCode = response.getStatusLine().getStatusCode();

            // Only exactly 200 is handled; any other code, 2xx or not, is logged with the path and
            // leaves the result null.
            if(StatusCode == 200) {

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                // An empty response body leaves retSrc null, the same as a failed request.
                if((out.toString()!=null)&&(!out.toString().equals(""))){
                    JSONObject serverResponse = new JSONObject(out.toString());
                    // getBoolean and getString throw JSONException when a key is missing or has
                    // the wrong type. That exception is caught below, so a body such as
                    // {"status":false} with no errorCode also yields null.
                    if(serverResponse.getBoolean("status")){
                        retSrc="true|*+^+*|"+serverResponse.getString("data");
                    } else if(serverResponse.getString("errorCode").equals("E109")){
                        retSrc="refer|*+^+*|"+serverResponse.getString("data");
                    } else if(serverResponse.getString("errorCode").equals("E115")){
                        retSrc="invite|*+^+*|"+context.getResources().getString(R.string.E115);
                    } else if(serverResponse.getString("errorCode").equals("E116")){
                        retSrc="invite|*+^+*|"+context.getResources().getString(R.string.E116);
                    } else if(serverResponse.getString("errorCode").equals("E117")){
                        retSrc="invite|*+^+*|"+context.getResources().getString(R.string.E117);
                    } else{
                        retSrc="false|*+^+*|"+serverResponse.getString("errorCode");
                    }
                }
            } else {
                Log.e("ElaWoman", "Server error: in req " + path + " ErrorCode: " + response.getStatusLine().getStatusCode());
            }
        }catch(Exception e){
            Log.e("Error", "Exception during create connection at: "+e.getMessage());
            ThrowableExtension.printStackTrace(e);
        }finally {
            // Runs on success and failure alike, releasing the client's connections after every
            // call.
            httpClient.getConnectionManager().shutdown();
        }

        return retSrc;
    }

    /**
     * Same request and response handling as postForm, but it adds optional file parts and returns
     * only "true" or "false" tags. An empty path skips its part, while a null photo or coverPic
     * throws inside the try, which makes the method return null.
     */
    public static String postWithPhotos(String path, String requestData, String photo, String coverPic, Context context) {
        String retSrc = null;


        DefaultHttpClient httpClient = null;

        try {

            httpClient = new DefaultHttpClient();

            HttpPost post = new HttpPost(apiBaseUrl+path);
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            entity.addPart("appKey", new StringBody("YOUR_APP_KEY"));
            entity.addPart("apiVer", new StringBody("2"));
            entity.addPart("via", new StringBody("android"));
            entity.addPart("requestData", new StringBody(requestData));
            entity.addPart("memberRef", new StringBody(ElaApp.getCustomerRef(context)));
            entity.addPart("authToken",new StringBody(ElaApp.getUser(context)));
            if(!photo.isEmpty()) {
                // FileBody streams the file from disk while the request is sent, so the path must
                // still exist when execute runs.
                entity.addPart("photo", new FileBody(new File(photo)));
            }
            if(!coverPic.isEmpty()) {
                entity.addPart("coverPic", new FileBody(new File(coverPic)));
            }

            post.setEntity(entity);
            HttpResponse response = httpClient.execute(post);

            int StatusCode = response.getStatusLine().getStatusCode();

            if(StatusCode == 200) {

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                if((out.toString()!=null)&&(!out.toString().equals(""))){
                    JSONObject serverResponse = new JSONObject(out.toString());
                    if(serverResponse.getBoolean("status")){
                        retSrc="true|*+^+*|"+serverResponse.getString("data");
                    } else{
                        retSrc="false|*+^+*|"+serverResponse.getString("errorCode");
                    }
                }
            } else {
                Log.e("ElaWoman", "Server error: " + response.getStatusLine().getStatusCode());
            }
        }catch(Exception e){
            Log.e("Error", "Exception during create connection at: "+e.getMessage());
            ThrowableExtension.printStackTrace(e);
        }finally {
            httpClient.getConnectionManager().shutdown();
        }

        return retSrc;
    }


    /**
     * Sends every listed file path as a numbered part, and an empty list sends only the six text
     * fields. Besides the usual "true" and "false" results, errorCode E113 returns "abuse" plus
     * the server's data.
     */
    public static String postWithPhotoList(String path, String requestData, ArrayList<String> photos, Context context) {
        String retSrc = null;


        DefaultHttpClient httpClient = null;

        try {

            httpClient = new DefaultHttpClient();

            HttpPost post = new HttpPost(apiBaseUrl+path);
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity.addPart("appKey", new StringBody("YOUR_APP_KEY"));
            entity.addPart("apiVer", new StringBody("2"));
            entity.addPart("via", new StringBody("android"));
            entity.addPart("requestData", new StringBody(requestData));
            entity.addPart("memberRef", new StringBody(ElaApp.getCustomerRef(context)));
            entity.addPart("authToken",new StringBody(ElaApp.getUser(context)));

            // Numbering starts at 1 and follows list order, so three paths become photo_1, photo_2
            // and photo_3.
            int count = 1;
            for(String photo : photos) {
                entity.addPart("photo_" + count, new FileBody(new File(photo)));
                count++;
            }

            post.setEntity(entity);
            HttpResponse response = httpClient.execute(post);

            int StatusCode = response.getStatusLine().getStatusCode();

            if(StatusCode == 200) {

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                if((out.toString()!=null)&&(!out.toString().equals(""))){
                    JSONObject serverResponse = new JSONObject(out.toString());
                    if(serverResponse.getBoolean("status")){
                        retSrc="true|*+^+*|"+serverResponse.getString("data");
                    } else if(serverResponse.getString("errorCode").equals("E113")){
                        retSrc="abuse|*+^+*|"+serverResponse.getString("data");
                    } else {
                        retSrc="false|*+^+*|"+serverResponse.getString("errorCode");
                    }
                }
            } else {
                Log.e("ElaWoman", "Server error: " + response.getStatusLine().getStatusCode());
            }
        }catch(Exception e){
            Log.e("Error", "Exception during create connection at: "+e.getMessage());
            ThrowableExtension.printStackTrace(e);
        }finally {
            httpClient.getConnectionManager().shutdown();
        }

        return retSrc;
    }
}
