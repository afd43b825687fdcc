/*
 * Loads one of several pages into an AdvancedWebView, chosen by the "path" extra. onCreate first
 * maps path to a title and fills the link fields: community_rules, ela_tracker, finance with
 * bbLink, info with qTitle and qLink, and anything else as an article from aLink with an isTable
 * flag. It then picks what to load by comparing that title with three resource strings. Tracker,
 * finance and article pages load AppConstants.offlineUrl when offline, while community rules and
 * info load with no network check. Page events hide the spinner or load the error page, and
 * closing slides the screen down.
 */
package com.valmerel.android.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valmerel.android.R;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.utilities.AdvancedWebView;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class WebViewScreen extends AppCompatActivity implements AdvancedWebView.AdvancedWebViewListener {

    /**
     * All three links start empty and onCreate sets at most one of them; the last loading branch
     * treats an empty articleLink as meaning infoLink.
     */
    private String infoLink = "";
    private String bbLink = "";
    private String articleLink = "";
    /**
     * True when aLink holds HTML markup rather than an address; that markup is then loaded with
     * loadDataWithBaseURL.
     */
    private Boolean isTable = false;

    @BindView(R.id.webview)
    AdvancedWebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_title_webview)
    TextViewWithCustomFont webViewTitle;
    /**
     * Only hidden, for info pages; no click handler is attached to it.
     */
    @BindView(R.id.iv_back_webview)
    ImageView ivBack;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first and closes the screen only when none is left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK)
            closeScreen(WebViewScreen.this);
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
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
        mWebView.onDestroy();
    }

    /**
     * Clicks on iv_close_webview arrive here and close the screen.
     */
    @OnClick(R.id.iv_close_webview)
    public void onBackClick() {
        closeScreen(WebViewScreen.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires this before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_view_screen);

        ButterKnife.bind(this);
        mWebView.setListener(this, this);

        Bundle bundle = getIntent().getExtras();

        // Every branch below replaces this default except an article with isTable true, which
        // keeps it.
        String title = "Lumen";
        String ela_community_rules = getResources().getString(R.string.ela_community_rules);

        String ela_tracker_title = getResources().getString(R.string.ela_tracker_title);

        String ela_finance_TITLE = getResources().getString(R.string.ela_finance_title);


        assert bundle != null;
        // path must be present. equalsIgnoreCase means that, for example, "Finance" also matches.
        if (bundle.getString("path").equalsIgnoreCase("community_rules"))
            title = ela_community_rules;

        else if (bundle.getString("path").equalsIgnoreCase("ela_tracker"))
            title = ela_tracker_title;

        else if (bundle.getString("path").equalsIgnoreCase("finance")) {
            bbLink = bundle.getString("bbLink");
            title = ela_finance_TITLE;

        } else if (bundle.getString("path").equalsIgnoreCase("info")){
            ivBack.setVisibility(View.GONE);
            webViewTitle.setGravity(Gravity.START);
            title = bundle.getString("qTitle");
            infoLink = bundle.getString("qLink");

        }
        else {
            // For a plain article the link itself becomes the header title.
            articleLink = bundle.getString("aLink");
            isTable = bundle.getBoolean("isTable", false);
            if (!isTable)
                title = bundle.getString("aLink");
        }
        webViewTitle.setText(title);

        assert title != null;
        // What loads is chosen by the title, not by path. Example: path "finance" sets the finance
        // title, which matches the third branch, which loads bbLink. An info qTitle equal to one
        // of these three strings would take that title's branch.
        if (title.equalsIgnoreCase(ela_community_rules)) {
            // Community rules load AppConstants.infoBirthControlUrl with no network check.
            mWebView.loadUrl(AppConstants.infoBirthControlUrl);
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
        } else if (title.equalsIgnoreCase(ela_tracker_title)) {
            // Offline: hide the spinner, show the offline page and return before any progress
            // handler is set.
            if (!AppUtils.isNetworkAvailable(WebViewScreen.this)) {
                mProgressBar.setVisibility(View.GONE);
                mWebView.loadUrl(AppConstants.offlineUrl);
                return;
            }
            mWebView.loadUrl(AppConstants.oneLinkUrl);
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
        } else if (title.equalsIgnoreCase(ela_finance_TITLE)) {
            if (!AppUtils.isNetworkAvailable(WebViewScreen.this)) {
                mProgressBar.setVisibility(View.GONE);
                mWebView.loadUrl(AppConstants.offlineUrl);
                return;
            }
            mWebView.loadUrl(bbLink);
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
            // A non-empty articleLink marks an article. Otherwise infoLink is loaded, and it stays
            // empty unless path was info.
            if ((articleLink != null) && (!articleLink.equalsIgnoreCase(""))) {
                if (!AppUtils.isNetworkAvailable(WebViewScreen.this)) {
                    mProgressBar.setVisibility(View.GONE);
                    mWebView.loadUrl(AppConstants.offlineUrl);
                    return;
                }
                // With isTable, articleLink is treated as HTML text with no base URL, not as an
                // address.
                if (isTable)
                    mWebView.loadDataWithBaseURL(null, articleLink, "text/html", "UTF-8", null);
                else
                    mWebView.loadUrl(articleLink);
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
                mWebView.loadUrl(infoLink);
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
            }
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
     * Finishes this activity and plays the slide-down exit through the given screen.
     */
    private void closeScreen(Activity screen) {
        finish();
        screen.overridePendingTransition(R.anim.stay, R.anim.slide_out_dn);
    }

}
