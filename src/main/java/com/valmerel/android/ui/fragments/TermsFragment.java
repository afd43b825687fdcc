/*
 * Shows either the terms page or the privacy page in an AdvancedWebView, chosen by the "TARGET"
 * argument. Without a network connection it loads the offline page, and on a load error it swaps
 * in the error page. A progress bar is shown and hidden through a WebChromeClient and the
 * page-finished callback. Lifecycle and activity results are forwarded to the web view. The back
 * key steps through web history before popping the fragment off the back stack.
 */
package com.valmerel.android.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.utilities.AdvancedWebView;
import com.valmerel.android.utilities.AppUtils;

/**
 * Class : TermsFragment<br>
 * Extends : Fragment<br>
 * Implements : OnClickListener, AdvancedWebView listener<br>
 * Responsibilities : It will handle terms and service and policy.
 *
 */
public class TermsFragment extends Fragment implements View.OnClickListener,
        AdvancedWebView.AdvancedWebViewListener {
    private AdvancedWebView webView;
    private View rootView;
    private Activity activity;
    private TextView titleView;
    /**
     * Holds the same Activity as the activity field; it is assigned in initViews.
     */
    private Context context;
    private ProgressBar progressBar;
    private ImageView imgClose;

    /**
     * Fragment's life cycle methods.
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.terms, container, false);
        // Declares that this fragment takes part in the options menu.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * On Fragment's view created.
     *
     * @param view
     *            the {@linkplain View}
     * @param savedInstanceState
     *            the {@linkplain Bundle}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initViews, which copies it into context and passes it to setListener;
        // the network check below then reads context.
        activity = getActivity();
        initViews();


      // Connectivity is checked once, when the view is created; the offline branch installs no
      // chrome client, so the bar is hidden only once there.
      if (AppUtils.isNetworkAvailable(context)){
        // Only TARGET equal to "TERMS_CONDITION" selects the terms page; any other value, and a
        // missing bundle, falls through to privacy.
        if (getArguments() != null && getArguments().getString("TARGET").equals("TERMS_CONDITION")) {
          titleView.setText(context.getResources().getString(R.string.Ela_terms_title));
          webView.loadUrl(AppConstants.TERMS_URL);
        } else {
          titleView.setText(context.getResources().getString(R.string.Ela_privacy_title));
          webView.loadUrl(AppConstants.PRIVACY_URL);
        }

        // Any progress below 100 shows the bar, and 100 hides it; the null checks skip the update
        // when no progress bar was found in the layout.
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

    /**
     * On activity result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers calls made before initViews has assigned webView; the pause,
        // resume and destroy forwards below use the same guard.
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
     * Other inherited methods.
     */

    /**
     * On click.
     */
    @Override
    public void onClick(View view) {

        // Only the close image is registered with this listener, so other ids are ignored.
        if (view.getId() == R.id.iv_close_webview) {
            closeFragment();
        }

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
        progressBar = rootView.findViewById(R.id.progressBar);
        imgClose = (ImageView) rootView.findViewById(R.id.iv_close_webview);
        titleView = (TextView) rootView.findViewById(R.id.tv_title_webview);
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Handles the back key only, acting on key-down and consuming its events. Back
                // with history goes back, otherwise the fragment closes. Other keys pass through.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (webView.canGoBack()) {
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
    }

    @Override
    public void onPageFinished(String url) {
        // Hides the bar even when no chrome client was installed, as in the offline branch.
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
