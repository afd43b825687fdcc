/*
 * Shows the terms or the privacy page in an AdvancedWebView, chosen by the "TARGET" extra.
 * "TERMS_CONDITION" picks the terms title and TERMS_URL, and any other value picks the privacy
 * title and PRIVACY_URL. Offline, AppConstants.offlineUrl loads instead and no progress handler is
 * set. The activity forwards lifecycle calls and activity results to the web view and reacts to
 * its page events by hiding the spinner or loading the error page. Closing, from the close icon or
 * from back with no web history left, slides the screen down.
 */
package com.valmerel.android.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valmerel.android.R;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.utilities.AdvancedWebView;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class Terms extends AppCompatActivity implements AdvancedWebView.AdvancedWebViewListener {
    @BindView(R.id.webview)
    AdvancedWebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_title_webview)
    TextViewWithCustomFont tvTitleWebview;

    /**
     * Each result is passed to the web view after the default handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first. Back with no history closes the
        // screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeScreen(Terms.this);
        }
        // Keys other than back go straight to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        // The web view's pause and resume are kept in step with the activity's.
        mWebView.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view's own teardown runs after the activity's.
        mWebView.onDestroy();
    }

    @OnClick(R.id.iv_close_webview)
    public void onCloseClick() {
        closeScreen(Terms.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before setContentView, which is the order Android
        // requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.terms);
        ButterKnife.bind(this);
        // Registers this activity for the page callbacks below; it must follow ButterKnife.bind,
        // which is what sets mWebView.
        mWebView.setListener(this, this);

        if (AppUtils.isNetworkAvailable(Terms.this)) {
            // Any TARGET other than TERMS_CONDITION shows the privacy page.
            if (getIntent().getStringExtra("TARGET").equals("TERMS_CONDITION")) {
                tvTitleWebview.setText(getResources().getString(R.string.Ela_terms_title));
                mWebView.loadUrl(AppConstants.TERMS_URL);
            } else {

                tvTitleWebview.setText(getResources().getString(R.string.Ela_privacy_title));
                mWebView.loadUrl(AppConstants.PRIVACY_URL);
            }
            // Progress 100 hides the spinner and any lower value shows it; onPageFinished hides it
            // as well.
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    if (progress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            mProgressBar.setVisibility(View.GONE);
            mWebView.loadUrl(AppConstants.offlineUrl);
        }
    }

    /**
     * On any page error the spinner is hidden and AppConstants.errorUrl replaces the failed page.
     */
    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        mProgressBar.setVisibility(View.GONE);
        mWebView.loadUrl(AppConstants.errorUrl);

    }

    @Override
    public void onPageFinished(String url) {
        mProgressBar.setVisibility(View.GONE);
    }


    /**
     * The remaining listener callbacks do nothing here.
     */
    @Override
    public void onPageStarted(String s, Bitmap bitmap) {
    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onDownloadRequested(String url, String filename, String mimeType, long size, String cookies, String userAgent) {

    }
    /**
     * Finishes this activity and plays the slide-down exit; the screen argument only supplies the
     * activity that plays the transition.
     */
    private void closeScreen(Activity screen) {
        finish();
        screen.overridePendingTransition(R.anim.stay, R.anim.slide_out_dn);
    }

}
