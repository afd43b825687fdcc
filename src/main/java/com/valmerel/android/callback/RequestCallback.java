/*
 * Two-method callback: onComplete gets a tag and response, onFailure a tag and error.
 */
package com.valmerel.android.callback;

public interface RequestCallback {
    void onComplete(String tag, String response);
    void onFailure(String tag, String error);
}
