/*
 * Web-page screen whose title and URL are picked from the "path" argument: community rules,
 * tracker, finance, a question "info" link, or an article or product link. onViewCreated first
 * works out the title, and for some paths a link, from the bundle. It then chooses the URL by
 * comparing that title with the localized resource titles. Most branches check connectivity and
 * fall back to an offline page; load errors swap in an error page. A chrome client and the
 * page-finished callback drive the progress bar. Lifecycle events are forwarded to the web view,
 * and the back key walks web history before popping the fragment.
 */
package com.valmerel.android.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.utilities.AdvancedWebView;
import com.valmerel.android.utilities.AppUtils;

/**
 * Class : WebViewFragment<br>
 * Extends : Fragment<br>
 * Implements : OnClickListener, AdvancedWebView listener<br>
 * Responsibilities : It will handle only webview.
 *
 */
public class WebViewFragment extends Fragment implements View.OnClickListener,
    AdvancedWebView.AdvancedWebViewListener {
  /**
   * Public, so other code can reach the web view directly; null until initViews runs.
   */
  public AdvancedWebView webView;
  private View rootView;
  private Activity activity;
  private TextView titleView;
  private Context context;
  private ProgressBar progressBar;
  private ImageView imgClose, imgBack;
  /**
   * Default to empty strings, so a link not set for the chosen path compares as empty rather than
   * null.
   */
  private String articleLink = "", infoLink = "", financeLink = "";

  /**
   * Other inherited methods.
   */

  /**
   * On click.
   */
  @Override
  public void onClick(View view) {

    // Only the close image registers this listener; the back image is never given a click listener
    // here.
    if (view.getId() == R.id.iv_close_webview) {
      closeFragment();
    }
  }

  /**
   * Fragment's life cycle methods.
   */

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.activity_web_view_screen, container, false);
    // Declares that this fragment takes part in the options menu.
    setHasOptionsMenu(true);
    return rootView;
  }

  /**
   * On Fragment's view created.
   *
   * @param view the {@linkplain View}
   * @param savedInstanceState the {@linkplain Bundle}
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Set before initViews, which copies it into context for the network checks below.
    activity = getActivity();
    initViews();
    String title = "";
    // Requires a non-null arguments bundle that holds a "path" string.
    Bundle bundle = getArguments();
    // Localized titles are read once and used twice: to set the header, and later to choose which
    // URL to load.
    final String COMMUNITY_RULES =
        activity.getResources().getString(R.string.ela_community_rules);
    final String ELA_TRACKER = activity.getResources().getString(R.string.ela_tracker_title);
    final String ELA_FINANCE = activity.getResources().getString(R.string.ela_finance_title);
    if (bundle.getString("path").equalsIgnoreCase("community_rules")) {
      title = COMMUNITY_RULES;
    } else if (bundle.getString("path").equalsIgnoreCase("ela_tracker")) {
      title = ELA_TRACKER;
    } else if (bundle.getString("path").equalsIgnoreCase("finance")) {
      // The finance URL comes from the "bbLink" argument.
      financeLink = bundle.getString("bbLink");
      title = ELA_FINANCE;
    } else if (bundle.getString("path").equalsIgnoreCase("info")) {
      // Info pages hide the back image and left-align the title, which comes from "qTitle"; the
      // link comes from "qLink".
      imgBack.setVisibility(View.GONE);
      titleView.setGravity(Gravity.START);
      title = bundle.getString("qTitle");
      infoLink = bundle.getString("qLink");
    } else {
      // Fallback for any other path: "product" takes its title from "aTitle", while every other
      // value, such as "article", shows the "aLink" string as the title. Either way the link is
      // "aLink", and the title is left-aligned at 13 (scaled pixels for this setTextSize
      // overload).
      String type = "aLink";
      if (bundle.getString("path").equalsIgnoreCase("product")){
        type = "aTitle";
      }
      title = bundle.getString(type);
      articleLink = bundle.getString("aLink");
      titleView.setGravity(Gravity.START);
      titleView.setTextSize(13);
    }

    titleView.setText(title);

    // A null title loads nothing and leaves the progress bar as it is.
    if (title != null) {
      // The branch is picked by the title text, not by the path, so any title equal to a resource
      // title ignoring case takes that branch whatever the path was.
      if (title.equalsIgnoreCase(COMMUNITY_RULES)) {
        // Community rules loads without a connectivity check.
        webView.loadUrl(AppConstants.communityRulesUrl);
        webView.setWebChromeClient(new WebChromeClient() {
          public void onProgressChanged(WebView view, int progress) {
            if (progress == 100) {
              if (progressBar == null)
                return;
              progressBar.setVisibility(View.GONE);
            } else {
              if (progressBar == null)
                return;
              progressBar.setVisibility(View.VISIBLE);
            }
          }
        });
      } else if (title.equalsIgnoreCase(ELA_TRACKER)) {
        // Tracker and finance check connectivity first; offline, the bar is hidden and the offline
        // page loads instead.
        if (AppUtils.isNetworkAvailable(context)) {
          webView.loadUrl(AppConstants.preOrderUrl);
          webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
              if (progress == 100) {
                if (progressBar == null)
                  return;
                progressBar.setVisibility(View.GONE);
              } else {
                if (progressBar == null)
                  return;
                progressBar.setVisibility(View.VISIBLE);
              }
            }
          });
        } else {
          if (progressBar != null)
            progressBar.setVisibility(View.GONE);
          webView.loadUrl(AppConstants.offlineUrl);
        }
      }  else if (title.equalsIgnoreCase(ELA_FINANCE)) {
        if (AppUtils.isNetworkAvailable(context)) {
          // financeLink keeps its empty default unless the path was "finance".
          webView.loadUrl(financeLink);
          webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
              if (progress == 100) {
                if (progressBar == null)
                  return;
                progressBar.setVisibility(View.GONE);
              } else {
                if (progressBar == null)
                  return;
                progressBar.setVisibility(View.VISIBLE);
              }
            }
          });
        } else {
          if (progressBar != null)
            progressBar.setVisibility(View.GONE);
          webView.loadUrl(AppConstants.offlineUrl);
        }
      } else {
        // The info path leaves articleLink at "", so it lands here and loads infoLink without a
        // connectivity check; an article or product with a null or empty "aLink" lands here too.
        if ((articleLink == null || articleLink.equalsIgnoreCase(""))) {
          webView.loadUrl(infoLink);
          webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
              if (progress == 100) {
                if (progressBar == null)
                  return;
                progressBar.setVisibility(View.GONE);
              } else {
                if (progressBar == null)
                  return;
                progressBar.setVisibility(View.VISIBLE);
              }
            }
          });
        } else {
          // Article and product links need a connection; otherwise the offline page is shown.
          if (AppUtils.isNetworkAvailable(context)) {
            webView.loadUrl(articleLink);
            webView.setWebChromeClient(new WebChromeClient() {
              public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                  if (progressBar == null)
                    return;
                  progressBar.setVisibility(View.GONE);
                } else {
                  if (progressBar == null)
                    return;
                  progressBar.setVisibility(View.VISIBLE);
                }
              }
            });
          } else {
            if (progressBar != null)
              progressBar.setVisibility(View.GONE);
            webView.loadUrl(AppConstants.offlineUrl);
          }
        }
      }


    }
  }

  /**
   * On activity result.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The null check covers calls made before initViews has assigned webView; the pause, resume
    // and destroy forwards below use the same guard.
    if (webView != null)
      webView.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * On pause.
   */
  @SuppressLint("NewApi")
  @Override
  public void onPause() {
    super.onPause();
    if (webView != null)
      webView.onPause();
  }

  /**
   * On resume.
   */
  @SuppressLint("NewApi")
  @Override
  public void onResume() {
    super.onResume();
    if (webView != null)
      webView.onResume();
  }

  /**
   * On destroy.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (webView != null)
      webView.onDestroy();
  }

  /**
   * Pops this fragment off the back stack.
   */
  private void closeFragment() {

    getFragmentManager().popBackStack();
  }

  /**
   * Initialize view of web view.
   */
  private void initViews() {

    // Assumes activity is already set and that rootView was inflated in onCreateView.
    context = activity;
    webView = rootView.findViewById(R.id.webview);
    progressBar =
        (ProgressBar) rootView.findViewById(R.id.progressBar);
    imgBack =
        (ImageView) rootView.findViewById(R.id.iv_back_webview);
    imgClose =
        (ImageView) rootView.findViewById(R.id.iv_close_webview);
    titleView = (TextView) rootView.findViewById(R.id.tv_title_webview);
    webView.setOnKeyListener(new View.OnKeyListener() {
      // Only the back key is handled and consumed, acting on key-down; other keys pass through.
      // Back steps through history before closing the fragment.
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (keyCode != KeyEvent.KEYCODE_BACK) {
          return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

          if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
          } else {
            closeFragment();
          }
        }
        return true;
      }
    });
    // Registers this fragment for the page callbacks implemented below.
    webView.setListener(activity, this);
    imgClose.setOnClickListener(this);

    // Settings are applied here, before onViewCreated loads any URL, so the first page already
    // gets them: JavaScript on, script-opened windows allowed without a gesture, DOM storage on,
    // and UTF-8 as the default text encoding.
    WebSettings webSettings = webView.getSettings();
    //enable javascript for the webview
    webSettings.setJavaScriptEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setDefaultTextEncodingName("utf-8");
  }

  @Override
  public void onPageFinished(String url) {
    // Hides the bar even when no chrome client was installed, as in the offline branches.
    if (progressBar != null)
      progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onPageError(int errorCode, String description, String failingUrl) {
    if (progressBar != null)
      progressBar.setVisibility(View.GONE);
    // A failed load is replaced by the bundled error URL after the bar is hidden.
    webView.loadUrl(AppConstants.errorUrl);
  }

  @Override
  public void onExternalPageRequest(String url) {

  }

  @Override
  public void onDownloadRequested(String url, String fileName, String mimeType, long contentLength,
      String contentDisposition, String userAgent) {

  }

  @Override
  public void onPageStarted(String url, Bitmap favicon) {

  }
}
