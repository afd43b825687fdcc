/*
 * Shows one pregnancy-week article: onViewCreated reads the "data_key" and "week" arguments, posts
 * them as a JSON body through Retrofit, and the async callback fills the hero image, type label,
 * title, HTML body, related-articles list, powered-by line and share text. Before rendering, the
 * body HTML is rewritten so embedded iframes become plain links, and the HtmlTextView gets
 * handlers that send image taps to a slideshow and link or table taps to WebViewScreen. A
 * collapsing app-bar listener shows the title in the toolbar only while the bar is fully
 * collapsed. The share views read the shared shareMessage field, which holds a default until a
 * successful response replaces it.
 */
package com.valmerel.android.ui.fragments.pregnancy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.adapter.PregnancyArticleSectionAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.models.response.PregnancyArticle;
import com.valmerel.android.models.response.PregnancyArticleDetailData;
import com.valmerel.android.models.response.PregnancyArticleDetailResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.PregModeHome;
import com.valmerel.android.ui.activities.WebViewScreen;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.htmltextview.ClickableTableSpan;
import com.valmerel.android.utilities.htmltextview.HtmlContentHandler;
import com.valmerel.android.utilities.htmltextview.HtmlTextView;
import com.valmerel.android.utilities.htmltextview.TableLinkDrawer;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the four share views registered in onViewCreated all route
 * through the single onClick switch.
 */
public class WeekArticleDetail extends Fragment implements View.OnClickListener {

    private RecyclerView relatedItemsList;
    private HtmlTextView descView;
    private KenBurnsView heroImage;
    private TextView titleView, articleTitleView, emptyDescView, poweredByView, articleTypeView;
    private RelativeLayout contentLayout;
    private ElaProgressBar progressBar;
    private Activity activity;
    /**
     * Read only in navigateBack, which launches a home activity while it is true and then resets
     * it to false.
     */
    private Boolean pendingHomeNav = false;
    /**
     * articleTitle stays empty until a response arrives, so collapsing the bar earlier shows a
     * blank toolbar title; shareMessage keeps this default text if a share view is tapped before
     * loading succeeds.
     */
    private String articleTitle = "", shareMessage = "Download Ela App " + AppConstants.oneLinkUrl;
    /**
     * Counts re-enqueued attempts in onFailure; with the limit of 2 the request is tried at most
     * three times in total.
     */
    private int retryCount = 0;

    /**
     * Process-wide loader instance; its configuration is passed in by loadHeroImage before each
     * display call.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already added to the menu, so this screen's toolbar shows no menu
        // items; the call only happens because onCreateView enables setHasOptionsMenu.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.preg_article_detail, container, false);
        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        AppUtils.restartToSplash(activity);

        //setting toolbar and title with back button
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("");
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow goes through navigateBack, so it gets the same optional
        // home-screen launch as other back paths.
        toolbar.setNavigationOnClickListener(view1 -> navigateBack());

        // Bookmarking is hidden on this screen; the remaining four views are the share targets
        // dispatched by onClick.
        view.findViewById(R.id.bookmark_iv).setVisibility(View.GONE);
        view.findViewById(R.id.fb_iv1).setOnClickListener(this);
        view.findViewById(R.id.twitter_iv1).setOnClickListener(this);
        view.findViewById(R.id.whatsapp_iv1).setOnClickListener(this);
        view.findViewById(R.id.share_tv1).setOnClickListener(this);

        heroImage = (KenBurnsView) view.findViewById(R.id.image_id);
        articleTitleView = (TextView) view.findViewById(R.id.article_title_tv);
        titleView = (TextView) view.findViewById(R.id.title_tv);
        descView = (HtmlTextView) view.findViewById(R.id.desc_tv);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content_main);
        progressBar = (ElaProgressBar) view.findViewById(R.id.rl_progress_main);
        relatedItemsList = (RecyclerView) view.findViewById(R.id.rv_extra_items);
        emptyDescView = (TextViewWithCustomFont) view.findViewById(R.id.tv_empty_desc);
        articleTypeView = (TextViewWithCustomFont) view.findViewById(R.id.article_type_tv);
        poweredByView = (TextViewWithCustomFont) view.findViewById(R.id.tv_poweredBy);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setTitleEnabled(false);
        ((AppBarLayout) view.findViewById(R.id.app_bar)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean collapsed = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is cached on the first callback and reused, since -1 cannot be
                // a real range.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the scroll range when
                // collapsed; with a range of 300, an offset of -300 gives 0 and the title appears.
                // The blank text is set only on the first change away from collapsed, not on every
                // scroll event.
                if (scrollRange + verticalOffset == 0) {
                    titleView.setText(articleTitle);
                    collapsed = true;
                } else if (collapsed) {
                    titleView.setText(" ");
                    collapsed = false;
                }
            }
        });

        Bundle bundle = getArguments();
        // getArguments() must not be null here. getInt returns 0 for a missing key, so a missing
        // week or week 0 skips the load and leaves the layout as inflated.
        if (bundle.getString("data_key") != null && bundle.getInt("week") != 0) {
            loadArticleDetail(bundle.getString("data_key"), bundle.getInt("week"));
        }
    }

    /**
     * When pendingHomeNav is set, it starts the pregnancy home or the normal home depending on
     * whether pregnancy mode is active, then always pops this fragment off the back stack.
     */
    private void navigateBack() {
        if (pendingHomeNav) {
            if (ElaApp.isPregnancyActivated(activity)) {
                startActivity(new Intent(activity, PregModeHome.class));
            } else {
                startActivity(new Intent(activity, NewHome.class));
            }
            pendingHomeNav = false;
        }
        getFragmentManager().popBackStack();
    }

    private void loadArticleDetail(String dataKey, int week) {
        // Without a network connection no request is built and only the network dialog is shown.
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                JSONObject reqBody = new JSONObject();
                reqBody.put("data_key", dataKey);
                reqBody.put("week", week);
                // The endpoint name "get_pregnancy_data" is given to the factory, and the JSON
                // body is sent as a string.
                APIInterface apiInterface = RetrofitClientFactory.createRetrofit(activity, "get_pregnancy_data").create(APIInterface.class);
                Call<PregnancyArticleDetailResponse> call = apiInterface.getArticleWeekDetail(reqBody.toString());
                call.enqueue(new Callback<PregnancyArticleDetailResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PregnancyArticleDetailResponse> call, @NonNull Response<PregnancyArticleDetailResponse> response) {
                        // Responses that arrive after the fragment stops being visible are
                        // dropped, so views are only touched while it is on screen. Non-2xx
                        // responses also end here and are not retried.
                        if (response.isSuccessful() && isVisible()) {
                            PregnancyArticleDetailResponse articleDetailResponse = response.body();
                            assert articleDetailResponse != null;
                            // Content is shown only when status is true, no error code is present
                            // and data exists; otherwise a non-empty error code is passed to the
                            // shared error handler.
                            if (articleDetailResponse.getStatus() && articleDetailResponse.getErrorCode() == null && articleDetailResponse.getData() != null) {
                                PregnancyArticleDetailData articleDetailsData = articleDetailResponse.getData();
                                progressBar.setVisibility(View.GONE);
                                contentLayout.setVisibility(View.VISIBLE);
                                // Only the first image of the article is used as the hero image.
                                if (articleDetailsData.getArticle().getImages().size() > 0) {
                                    loadHeroImage(articleDetailsData.getArticle().getImages().get(0), heroImage);
                                }

                                articleTitle = articleDetailsData.getArticle().getTitle();
                                articleTypeView.setText(articleDetailsData.getArticle().getType());
                                // The color string must be in a form Color.parseColor accepts,
                                // such as "#RRGGBB".
                                articleTypeView.setTextColor(Color.parseColor(articleDetailsData.getArticle().getColor()));
                                articleTitleView.setText(articleTitle);
                                String desc = articleDetailsData.getArticle().getText().replace("&nbsp;", " ");
                                // Together with the next pattern, this turns an embed such as
                                // <iframe src="u" frameborder="0"></iframe> into <a href="u"
                                // >CLICK TO WATCH</a>. The first step swaps the opening tag, and
                                // the second replaces everything from frameborder to the closing
                                // tag.
                                Pattern patt = Pattern.compile("<iframe src");
                                Matcher match = patt.matcher(desc);
                                while (match.find()) {
                                    desc = match.replaceAll("<a href");
                                }
                                // The lazy .*? stops at the first closing iframe tag, and '.' does
                                // not match line breaks, so frameborder and </iframe> must be on
                                // the same line. Since replaceAll rewrites every match in one
                                // call, the loop gives the same result as a single pass.
                                Pattern patt1 = Pattern.compile("frameborder=.*?</iframe>");
                                Matcher match1 = patt1.matcher(desc);
                                while (match1.find()) {
                                    desc = match1.replaceAll(">CLICK TO WATCH</a>");
                                }
                                // Tables in the body are drawn as the link text "[Click to view
                                // table]"; tapping one triggers a TableLinkSpan, which opens the
                                // table's HTML.
                                descView.setClickableTableSpan(new TableLinkSpan());
                                TableLinkDrawer drawTableLinkSpan = new TableLinkDrawer();
                                drawTableLinkSpan.setTableLinkText("[Click to view table]");
                                descView.setDrawTableLinkSpan(drawTableLinkSpan);
                                // A tapped inline image opens the slideshow with a one-item list
                                // starting at index 0.
                                descView.setImageClickHandler(url -> {
                                    ArrayList<String> img = new ArrayList<>();
                                    img.add(url);
                                    AppUtils.showImageSlideshow(activity, img, 0);
                                });

                                // Ordinary links open in WebViewScreen with isTable false;
                                // overridePendingTransition(0, 0) suppresses the transition
                                // animation.
                                descView.setLinkClickHandler(link -> {
                                    Intent myIntent = new Intent(activity, WebViewScreen.class);
                                    myIntent.putExtra("path", "articleDetailLinks");
                                    myIntent.putExtra("aLink", link);
                                    myIntent.putExtra("isTable", false);
                                    activity.startActivity(myIntent);
                                    activity.overridePendingTransition(0, 0);
                                });
                                // A final copy is needed because the delayed lambda captures it,
                                // while desc itself was reassigned above.
                                String finalDesc = desc;
                                // The HTML is rendered 100 ms later on the main thread, so the
                                // related list, share text and powered-by line below are set
                                // before the body appears. A rendering exception is only printed.
                                new Handler().postDelayed(() -> {
                                    try {
                                        emptyDescView.setVisibility(View.GONE);
                                        descView.setVisibility(View.VISIBLE);
                                        Html.TagHandler tagHandler = (opening, tag, output, xmlReader) -> {

                                        };
                                        descView.setHtml(finalDesc, new HtmlContentHandler(descView));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }, 100);

                                // getMoreArticles() must not be null; an empty list leaves the
                                // related-articles RecyclerView without an adapter.
                                if (articleDetailsData.getMoreArticles().size() > 0) {
                                    showRelatedArticles(articleDetailsData.getMoreArticles());
                                }
                                // The share text is built as the share_article_content string, a
                                // newline, the quoted title, a blank line, then share_via followed
                                // by the app link.
                                shareMessage = activity.getResources().getString(R.string.share_article_content) + "\n\"" + articleTitle + "\"\n\n" + activity.getResources().getString(R.string.share_via) + AppConstants.oneLinkUrl;
                                // The powered-by line appears only for a non-null, non-empty
                                // value; otherwise it is hidden.
                                if (articleDetailsData.getPoweredBy() != null && !articleDetailsData.getPoweredBy().equalsIgnoreCase("")) {
                                    poweredByView.setText(("powered by - " + articleDetailsData.getPoweredBy()));
                                    poweredByView.setVisibility(View.VISIBLE);
                                } else {
                                    poweredByView.setVisibility(View.GONE);
                                }
                            } else if (articleDetailResponse.getErrorCode() != null && !articleDetailResponse.getErrorCode().toString().equals("")) {
                                AppUtils.handleErrorCode(activity, articleDetailResponse.getErrorCode().toString());
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PregnancyArticleDetailResponse> call, @NonNull Throwable t) {
                        // A Call can run only once, so each retry enqueues a clone with this same
                        // callback. Tracing the attempts: first failure at count 0 retries, second
                        // failure at count 1 retries, and the third failure is logged.
                        if (retryCount < 2 && AppUtils.isNetworkAvailable(activity)) {
                            call.clone().enqueue(this);
                            retryCount++;
                        } else {
                            Log.e("ElaWoman", "" + t.getMessage());
                        }
                    }
                });
            } catch (Exception e) {
                // Reached when building the JSON body or the Retrofit call throws; no request is
                // sent in that case.
                Log.e("Ela", "Exception during create json to get article detail at: " + e.getMessage());
            }
        } else {
            AppUtils.showNetworkDialog(activity);
        }
    }

    /**
     * Uses a hidden directory named "." plus the app name on external storage when it is mounted,
     * and falls back to the app's internal cache directory otherwise.
     */
    private void loadHeroImage(String image, KenBurnsView imageView) {
        File cacheDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final String cachePath = "." + getString(R.string.app_name);
            cacheDir = new File(Environment.getExternalStorageDirectory(), cachePath);
        } else {
            cacheDir = activity.getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Uses a weak-reference memory cache, one cached size per image, an unbounded disk cache
        // in the chosen directory and five loader threads.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity).memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache()).denyCacheImageMultipleSizesInMemory().diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir)).threadPoolSize(5).build();

        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888; IN_SAMPLE_INT downsamples by
        // an integer factor; the view is cleared before each load.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .build();
        imageLoader.init(config);
        imageLoader.displayImage(image, imageView, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                // Passes the image URI to the view when loading starts, then continues with the
                // library's default handling.
                imageView.setImageURI(Uri.parse(s));
                super.onLoadingStarted(s, view);
            }
        });
    }

    /**
     * Wraps the list in a sectioned adapter with one section titled by related_articles_tag; a
     * null or empty list gives an adapter with no sections. Any exception during setup is printed
     * and the list stays empty.
     */
    private void showRelatedArticles(ArrayList<PregnancyArticle> articleList) {
        try {
            io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter sectionAdapter = new io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter();
            if (articleList != null && articleList.size() > 0) {
                PregnancyArticleSectionAdapter moreArticlesSection = new PregnancyArticleSectionAdapter(activity, activity.getResources().getString(R.string.related_articles_tag), articleList);
                sectionAdapter.addSection(moreArticlesSection);
            }
            relatedItemsList.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            relatedItemsList.setLayoutManager(layoutManager);
            // Nested scrolling is turned off so the list scrolls together with the enclosing
            // collapsing layout instead of on its own.
            relatedItemsList.setNestedScrollingEnabled(false);
            relatedItemsList.setAdapter(sectionAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareToFacebook() {
        Intent facebookIntent = new Intent(Intent.ACTION_SEND);
        facebookIntent.setType("text/plain");
        String sharerName = "com.facebook.katana";
        // Targets the first package name and falls back to the second if the first is not
        // installed; if neither can handle the intent, a message dialog is shown.
        if (!AppUtils.isPackageInstalled(activity, "com.facebook.katana")) {
            sharerName = "com.facebook.lite";
        }
        facebookIntent.setPackage(sharerName);
        facebookIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        try {
            startActivity(facebookIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            AppUtils.showMessageDialog(activity, R.string.toast_fb);
        }
    }

    private void shareToTwitter() {
        Intent twitterIntent = new Intent(Intent.ACTION_SEND);
        twitterIntent.setType("text/plain");
        // The intent is bound to one package, so ActivityNotFoundException is thrown when that app
        // is missing, and a dialog is shown instead.
        twitterIntent.setPackage("com.twitter.android");
        twitterIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        try {
            startActivity(twitterIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            AppUtils.showMessageDialog(activity, R.string.toast_twitter);
        }
    }

    private void shareToWhatsApp() {
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        // As with the other targeted shares, the plain-text share message goes only to this
        // package, with a dialog if it is absent.
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        try {
            startActivity(whatsappIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            AppUtils.showMessageDialog(activity, R.string.toast_whatsapp);
        }
    }

    /**
     * No package is set, so any app accepting text/plain can receive the share message.
     */
    private void shareGeneric() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fb_iv1:
                shareToFacebook();
                break;

            case R.id.twitter_iv1:
                shareToTwitter();
                break;

            case R.id.whatsapp_iv1:
                shareToWhatsApp();
                break;

            case R.id.share_tv1:
                shareGeneric();
                break;

            case R.id.back_iv:
                navigateBack();
                break;

        }
    }

    /**
     * Span used for tables in the body; newInstance gives the renderer a fresh span per table,
     * each holding its own table HTML.
     */
    class TableLinkSpan extends ClickableTableSpan {
        @Override
        public ClickableTableSpan newInstance() {
            return new TableLinkSpan();
        }

        @Override
        public void onClick(View widget) {
            Intent myIntent = new Intent(activity, WebViewScreen.class);
            myIntent.putExtra("path", "articleDetailLinks");
            // The raw table HTML is passed in the same "aLink" extra used for links, with isTable
            // true so WebViewScreen can tell the two apart.
            myIntent.putExtra("aLink", getTableHtml());
            myIntent.putExtra("isTable", true);
            activity.startActivity(myIntent);
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onPause() {
        // Pauses the hero image's pan-and-zoom animation while the fragment is not in the
        // foreground; onResume restarts it.
        heroImage.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        heroImage.resume();
        super.onResume();
    }
}
