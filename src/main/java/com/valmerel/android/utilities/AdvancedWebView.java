/*
 * Forwards WebView events to one listener and serves the page's file picker through the host
 * activity. setListener stores the activity and listener and installs the page client, download
 * listener and chrome client. Each of these calls the listener, so it must run before pages load.
 * A page asking for a file reaches pickFile, which keeps the page's callback and starts a chooser.
 * The host passes its result to onActivityResult, which answers that callback once and clears it.
 */
package com.valmerel.android.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that reports page events to one listener: page start, finish and error, downloads,
 * and links that leave the web (mail, phone and other non-web schemes). It also lets a page pick
 * a file: the chooser is started from the host activity, whose result must be passed to
 * onActivityResult.
 */
public class AdvancedWebView extends WebView {

    /**
     * Marks the chooser's result so onActivityResult can tell it from the host's other results;
     * the host must not use this code for anything else.
     */
    private static final int REQUEST_CODE_FILE_PICKER = 51426;

    private Activity activity;
    private AdvancedWebViewListener listener;
    /**
     * The page's pending file request; at most one at a time, and null when none is pending.
     */
    private ValueCallback<Uri[]> fileCallback;

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The activity given here is the one that starts the file chooser. Calling this again replaces
     * the listener and all three clients.
     */
    public void setListener(Activity activity, AdvancedWebViewListener listener) {
        this.activity = activity;
        this.listener = listener;
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AdvancedWebView.this.listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                AdvancedWebView.this.listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AdvancedWebView.this.listener.onPageError(errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL without a scheme, or with http, https, file, about or data, stays in the
                // view. Anything else, e.g. "tel:123", goes to onExternalPageRequest and is not
                // loaded.
                String scheme = Uri.parse(url).getScheme();
                if (scheme == null || scheme.equals("http") || scheme.equals("https")
                        || scheme.equals("file") || scheme.equals("about") || scheme.equals("data")) {
                    // False lets the WebView load the URL itself.
                    return false;
                }
                AdvancedWebView.this.listener.onExternalPageRequest(url);
                return true;
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // The name comes from the Content-Disposition header, the URL or the MIME type,
                // whichever gives one.
                String fileName = android.webkit.URLUtil.guessFileName(url, contentDisposition, mimeType);
                AdvancedWebView.this.listener.onDownloadRequested(url, fileName, mimeType, contentLength, contentDisposition, userAgent);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Page choosers are all served the same way; the chooser params are not used.
                return pickFile(callback);
            }
        });
    }

    private boolean pickFile(ValueCallback<Uri[]> callback) {
        // An earlier request still waiting is answered with null first, so that page is not left
        // waiting.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
        fileCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_PICKER);
        return true;
    }

    /**
     * Hands a file picked for the page back to it; a cancelled pick gives the page no file.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results with other request codes, or with no request pending, are ignored.
        if (requestCode != REQUEST_CODE_FILE_PICKER || fileCallback == null) {
            return;
        }
        // A cancelled pick or a result without data gives null, meaning no file for the page.
        Uri picked = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        fileCallback.onReceiveValue(picked != null ? new Uri[]{picked} : null);
        // Cleared after answering, so a later result cannot reach a callback that has already been
        // answered.
        fileCallback = null;
    }

    /**
     * Stops loading, detaches from the window and frees the WebView; it must not be used after.
     */
    public void onDestroy() {
        stopLoading();
        // The view is removed from its parent before destroy, so the parent no longer holds a
        // destroyed view.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }

    public interface AdvancedWebViewListener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
                                 String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }
}
