/*
 * Builds Retrofit instances for APIInterface on an OkHttp client with fixed timeouts and an
 * interceptor that adds app and API-version headers to each outgoing request. createRetrofit also
 * adds the member reference and auth token, read from ElaApp per request, plus BASIC logging;
 * createRetrofitWithoutLogging adds neither. Both use AppConstants.apiBaseUrl, decode JSON with
 * Gson, and return null instead of throwing if building fails, so callers must null-check before
 * create().
 */
package com.valmerel.android.network;

import android.content.Context;

import com.valmerel.android.application.ElaApp;
import com.valmerel.android.constants.AppConstants;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientFactory {

    /**
     * Retrofit requires a base URL that ends in "/"; otherwise build() throws
     * IllegalArgumentException, which the catch blocks turn into a null return.
     */
    private static final String baseUrl = AppConstants.apiBaseUrl;

    public static Retrofit createRetrofit(Context context, String baseUrl) {

        try {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Request headers carry the auth token, so only request and response lines are logged
            loggingInterceptor
                    .setLevel(HttpLoggingInterceptor.Level.BASIC);
            Interceptor headerInterceptor = (new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Runs once per request, so the member reference and token are read at call
                    // time, and a client built before login picks up new values on its next
                    // request. OkHttp rejects null header values, so both lookups must return
                    // non-null. A failure there surfaces inside the call, outside this method's
                    // try block.
                    request = request.newBuilder()
                            .addHeader("Content-Type", "application/x-www-form-urlencoded")
                            .addHeader("appKey", "YOUR_APP_KEY")
                            .addHeader("apiVer", "2")
                            .addHeader("agent", "android")
                            .addHeader("memberRef", ElaApp.getCustomerRef(context))
                            .addHeader("authToken", ElaApp.getUser(context))
                            .method(request.method(), request.body())
                            .build();
                    return chain.proceed(request);
                }
            });

            // The header interceptor is added first, so the logging interceptor sees the request
            // with headers already added. Writes time out after 25 s; connects and reads after 30
            // s.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(25L, TimeUnit.SECONDS)
                    .addInterceptor(headerInterceptor)
                    .addInterceptor(loggingInterceptor)
                    .build();

            return new Retrofit.Builder()
                    .baseUrl(RetrofitClientFactory.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        } catch (Exception e) {
            // Any build failure is printed and swallowed; the null return is the caller's only
            // signal.
            ThrowableExtension.printStackTrace(e);
            return null;
        }

    }

    public static Retrofit createRetrofitWithoutLogging(Context context, String baseUrl) {

        try {
            // Same headers minus memberRef and authToken, so requests from this client carry no
            // member identity in headers.
            Interceptor headerInterceptor = (new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    request = request.newBuilder()
                            .addHeader("Content-Type", "application/x-www-form-urlencoded")
                            .addHeader("appKey", "YOUR_APP_KEY")
                            .addHeader("apiVer", "2")
                            .addHeader("agent", "android")
                            .method(request.method(), request.body())
                            .build();
                    return chain.proceed(request);
                }
            });

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(25L, TimeUnit.SECONDS)
                    .addInterceptor(headerInterceptor)
                    .build();

            return new Retrofit.Builder()
                    .baseUrl(RetrofitClientFactory.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }

    }
}
