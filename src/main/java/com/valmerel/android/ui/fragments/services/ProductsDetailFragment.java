/*
 * Shows one product's detail screen. Once the view is created, it sets up the toolbar and requests
 * the product; only a usable response fills the header fields, the four-tab description pager, the
 * related-products row and the image slider. The response is stored in productDetails, which the
 * tab adapter, image adapter and click listeners all read later, so none of them may run before it
 * is set. The nested OverviewFragment and ReviewFragment are the tab pages, built from arguments
 * given by the tab adapter. Buy, load-more and write-review taps push new fragments over
 * R.id.content on the activity's back stack.
 */
package com.valmerel.android.ui.fragments.services;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.adapter.services.MedicineSuggestionAdapter;
import com.valmerel.android.adapter.services.ReviewsAdapter;
import com.valmerel.android.models.response.ServiceProductDetailsData;
import com.valmerel.android.models.response.ServiceProductDetailsResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.ui.fragments.WebViewFragment;
import com.valmerel.android.utilities.CustomRatingBar;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductsDetailFragment extends Fragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.container)
    ViewPager imagerContainer;
    @BindView(R.id.indicator)
    CircleIndicator indicatorSwipe;
    @BindView(R.id.frag_container)
    ViewPager fragContainer;
    @BindView(R.id.pb_main_loader)
    ElaProgressBar rlProgressBar;
    @BindView(R.id.recycler_suggestions_p)
    RecyclerView recyclerSuggestionsP;
    @BindView(R.id.tv_load_more)
    TextViewWithCustomFont tvLoadMore;
    @BindView(R.id.root_view)
    NestedScrollView rootContent;
    @BindView(R.id.tv_medicine_name)
    TextViewWithCustomFont tvMedicineName;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.iv_buy)
    ImageView ivBuy;
    @BindView(R.id.iv_ratings)
    CustomRatingBar ivRatings;
    @BindView(R.id.tv_ratings)
    TextViewWithCustomFont tvRatings;
    @BindView(R.id.tv_price)
    TextViewWithCustomFont tvPrice;
    @BindView(R.id.tv_views_count)
    TextViewWithCustomFont tvViewsCount;
    @BindView(R.id.tv_ratings_count)
    TextViewWithCustomFont tvRatingsCount;
    @BindView(R.id.rel_pro_card_view)
    CardView productCardView;
    /**
     * Set by onCreateView and released in onDestroyView; unbinding nulls every bound view field.
     */
    Unbinder unbinder;
    /**
     * Host activity captured in onViewCreated; later code casts it to AppCompatActivity, so the
     * host must be one.
     */
    Activity activity;
    View rootView;
    /**
     * Read from the "id" argument and sent as the request's id; it stays null when the fragment
     * has no arguments.
     */
    String productId;
    /**
     * The default is kept only when there are no arguments; if arguments exist without "name",
     * getString returns null and the toolbar gets a null title.
     */
    String title = "Detail";

    /**
     * Null until a successful response arrives; every adapter and listener below dereferences it.
     */
    private ServiceProductDetailsData productDetails;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Opts this fragment into options-menu callbacks.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_products_detail, container, false);
        // Binding must follow inflation, since it looks up views inside rootView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is what the null checks in the request callbacks
        // rely on.
        unbinder.unbind();
        try {
            // Only while the fragment still reports visible does it remove the fragment that the
            // activity's manager holds for frag_container. An IllegalStateException from that
            // transaction, such as committing after state has been saved, is ignored.
            if (isVisible()) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fm.findFragmentById(R.id.frag_container));
                ft.commit();
            }
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captured before setupToolbar and the request, since both need the activity.
        activity = getActivity();
        if (getArguments() != null) {
            productId = getArguments().getString("id");
            title = getArguments().getString("name");
        }
        // The toolbar is set up before loading so the title and back arrow show during the
        // request.
        setupToolbar();
        loadProductDetails();
    }

    private void populateViews() {
        // Requires productDetails and its product to be non-null; it is called only from the
        // successful-response branch.
        tvMedicineName.setText(productDetails.getProduct().getBrandName());
        // Currency and price are joined by one space; for example, currency "EUR" and price 12.5
        // give "EUR 12.5".
        tvPrice.setText(productDetails.getProduct().getCurrency() + " " + productDetails.getProduct().getPrice());
        ivRatings.setScore(productDetails.getProduct().getRating());
        tvRatings.setText("(" + AppUtils.roundFloat(productDetails.getProduct().getRating()) + ")");
        // An "s" is appended only for counts above 1: 2 ratings get the suffix, while 1 and 0 stay
        // singular. The views count below follows the same rule.
        tvRatingsCount.setText(productDetails.getProduct().getRatingsCount() + activity.getResources().getString(R.string.rating_tag) + (productDetails.getProduct().getRatingsCount() > 1 ? "s" : ""));
        tvViewsCount.setText(productDetails.getProduct().getViewsCount() + activity.getResources().getString(R.string.view_tag) + (productDetails.getProduct().getViewsCount() > 1 ? "s" : ""));
        // An empty purchase link hides both the button and its icon; otherwise the button opens
        // the link in a WebViewFragment.
        if (productDetails.getProduct().getAmazonLink().equals("")) {
            btnBuy.setVisibility(View.GONE);
            ivBuy.setVisibility(View.GONE);
        } else {
            // The listener reads productDetails at tap time, so it sees whatever response was
            // stored last.
            btnBuy.setOnClickListener(view -> {
                Fragment fragment = new WebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("path", "product");
                bundle.putString("aTitle", productDetails.getProduct().getBrandName());
                bundle.putString("aLink", productDetails.getProduct().getAmazonLink());
                // The fragment is added over R.id.content rather than replacing it, with slide
                // animations, and put on the back stack so that back returns here.
                FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_up_nw, R.anim.stay, R.anim.stay, R.anim.slide_down);
                fragment.setArguments(bundle);
                transaction.addToBackStack(null);
                transaction.add(R.id.content, fragment);
                transaction.commit();
            });
        }

        // Opens the product list with category "products", added on the back stack without custom
        // animations.
        tvLoadMore.setOnClickListener(view -> {
            Fragment fragment = new ProductsListFragment();
            FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("category", "products");
            fragment.setArguments(bundle);
            transaction.add(R.id.content, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        });
    }

    private void setupToolbar() {
        // Set before setSupportActionBar so the activity's action bar takes this title.
        toolbar.setTitle(title);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The back arrow calls navigateBack, which pops the stack of the manager that holds this
        // fragment.
        toolbar.setNavigationOnClickListener(view -> navigateBack());
    }

    private void setupTabs() {
        // Tab titles in pager order are overview, use, side effects and review; the adapter's page
        // count is the size of this list, four.
        final ArrayList<String> titles = new ArrayList<>(Arrays.asList(this.activity.getResources().getString(R.string.pro_cate_overview), this.activity.getResources().getString(R.string.pro_cate_use), this.activity.getResources().getString(R.string.pro_cate_side_eff), this.activity.getResources().getString(R.string.pro_cate_review)));
        // The child fragment manager makes the tab pages owned by this fragment.
        // FragmentStatePagerAdapter saves and destroys pages that move out of range and rebuilds
        // them through getItem.
        fragContainer.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return titles.size();
            }

            // Makes the pager rebuild its pages whenever the adapter is notified
            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public Fragment getItem(int position) {
                // Position 0 maps to overview, 1 to used-for text, 2 to common side effects and 3
                // to reviews; any other position also falls to overview. productDetails is read at
                // the moment a page is built, not when the adapter is created.
                String desc;
                switch (position) {
                    case 1:
                        desc = productDetails.getProduct().getUsedFor();
                        break;
                    case 2:
                        desc = productDetails.getProduct().getCommonSideEffects();
                        break;
                    case 3:
                        // The review tab gets the whole details object as a Parcelable argument
                        // rather than a single text.
                        return ReviewFragment.newInstance(productDetails);
                    default:
                        desc = productDetails.getProduct().getOverview();
                        break;
                }
                return OverviewFragment.newInstance(desc);
            }
        });
        // With autoRefresh true, the tabs are rebuilt from getPageTitle whenever the adapter's
        // data changes.
        tabLayout.setupWithViewPager(fragContainer, true);
    }

    /**
     * Requests the product by productId while the loader shows and the content is hidden. The
     * loader is hidden again whenever the request completes, fails, cannot be built or the device is
     * offline; data is shown only for a usable response.
     */
    private void loadProductDetails() {
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                // The loader is shown and the content hidden before the request is built, so every
                // exit path below must restore them.
                rlProgressBar.setVisibility(View.VISIBLE);
                rootContent.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject();
                // org.json drops a key whose value is null, so with no product id the body is just
                // {}.
                jsonObject.put("id", productId);
                APIInterface apiService = RetrofitClientFactory.createRetrofit(activity, "get_ela_product_details").create(APIInterface.class);
                apiService.getElaProductDetails(jsonObject.toString()).enqueue(new Callback<ServiceProductDetailsResponse>() {
                    @Override
                    public void onResponse(Call<ServiceProductDetailsResponse> call, Response<ServiceProductDetailsResponse> response) {
                        // The views are null once unbind has run, so the swap is skipped when the
                        // response lands after the view was destroyed.
                        if (rlProgressBar != null && rootContent != null) {
                            rlProgressBar.setVisibility(View.GONE);
                            rootContent.setVisibility(View.VISIBLE);
                        }
                        // A non-2xx HTTP response falls through with no message and no data shown.
                        if (response.isSuccessful()) {
                            ServiceProductDetailsResponse responseData = response.body();
                            // Data is used only while the fragment is visible, the status flag is
                            // true, no error code is set and data is present.
                            if (isVisible() && responseData != null && responseData.getStatus() && responseData.getErrorCode() == null && responseData.getData() != null) {
                                productDetails = responseData.getData();
                                if (productDetails != null) {
                                    populateViews();
                                    // Tabs are built only after productDetails is assigned, since
                                    // the pager may ask for its first pages as soon as the adapter
                                    // is set.
                                    setupTabs();
                                    if (productDetails.getRelatedProducts() != null && productDetails.getRelatedProducts().size() > 0) {
                                        setupRelatedProducts();
                                    } else {
                                        // With no related products the whole suggestions card is
                                        // hidden; setupRelatedProducts shows it otherwise.
                                        productCardView.setVisibility(View.GONE);
                                    }
                                    // Without an image list the slider is left with no adapter.
                                    if (productDetails.getProduct().getImages() != null) {
                                        setupImageSlider();
                                    }
                                }
                            } else if (responseData != null && responseData.getErrorCode() != null) {
                                // An error code reaches AppUtils.handleErrorCode only when its
                                // text is non-empty; an error whose text is empty shows nothing.
                                if (!responseData.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(activity, responseData.getErrorCode().toString());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ServiceProductDetailsResponse> call, @NonNull Throwable t) {
                        if (rlProgressBar != null && rootContent != null) {
                            rlProgressBar.setVisibility(View.GONE);
                            rootContent.setVisibility(View.VISIBLE);
                        }
                        // Network or parsing failures are only logged; the content is left empty
                        // but visible.
                        Log.e("ElaWoman", "" + t.getMessage());
                    }
                });
            } catch (Exception e) {
                // Any exception while building the request, such as from JSONObject.put or the
                // client factory, restores the content and logs the message.
                if (rlProgressBar != null && rootContent != null) {
                    rlProgressBar.setVisibility(View.GONE);
                    rootContent.setVisibility(View.VISIBLE);
                }
                Log.e("Ela", "Exception during create request to get_latest_posts_articles in Home at: " + e.getMessage());
            }
        } else {
            // When offline, the request is skipped and the content is shown without data.
            if (rlProgressBar != null && rootContent != null) {
                rlProgressBar.setVisibility(View.GONE);
                rootContent.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupImageSlider() {
        // Pages are inflated from index_product, one per image URL. The adapter reads the image
        // list on every call, so the list must not change size without the pager being notified.
        imagerContainer.setAdapter(new PagerAdapter() {
            private LayoutInflater layoutInflater;

            {
                // The inflater is fetched once when the adapter is created and reused for every
                // page.
                layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            @Override
            public int getCount() {
                return productDetails.getProduct().getImages().size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Pages are the inflated root views themselves, so an identity comparison matches
                // them; the cast requires index_product's root to be a RelativeLayout.
                return view == (RelativeLayout) object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                View view = layoutInflater.inflate(R.layout.index_product, container, false);
                // List elements must be Strings, or this assignment throws ClassCastException.
                String imageUrl = productDetails.getProduct().getImages().get(position);
                SimpleDraweeView ivPost = (SimpleDraweeView) view.findViewById(R.id.iv_product);
                // Each page shows the image at its own position.
                ivPost.setImageURI(Uri.parse(productDetails.getProduct().getImages().size() <= 0 ? "" : imageUrl));
                // Tapping opens the full slideshow starting at this page; for example, the third
                // image opens at position 2.
                ivPost.setOnClickListener(v -> {
                    if (productDetails.getProduct().getImages().size() > 0) {
                        AppUtils.showImageSlideshow(activity, productDetails.getProduct().getImages(), position);
                    }
                });
                // The page is attached to the container here because PagerAdapter leaves attaching
                // to instantiateItem.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the page view when the pager discards it; the cast needs the same
                // RelativeLayout root.
                container.removeView((RelativeLayout) object);
            }
        });
        // Bound after the adapter is set so the indicator can read the page count.
        indicatorSwipe.setViewPager(imagerContainer);
    }

    private void setupRelatedProducts() {
        // A horizontal grid with span 1 lays the related products out in a single scrolling row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 1, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Shown here because the card may have been hidden earlier; this method runs only when
        // related products are non-empty.
        productCardView.setVisibility(View.VISIBLE);
        recyclerSuggestionsP.setLayoutManager(layoutManager);
        recyclerSuggestionsP.setHasFixedSize(true);
        // The raw cast requires getRelatedProducts to return an ArrayList at run time, or it
        // throws ClassCastException.
        recyclerSuggestionsP.setAdapter(new MedicineSuggestionAdapter(activity, (ArrayList) productDetails.getRelatedProducts()));
    }

    private void navigateBack() {
        // Pops the top entry of the manager that added this fragment, not the child manager used
        // by the tabs.
        getFragmentManager().popBackStack();
    }

    /**
     * Tab page for one plain text (overview, use or side effects), passed in as the "desc"
     * argument.
     */
    public static class OverviewFragment extends Fragment {
        @BindView(R.id.tv_data)
        TextViewWithCustomFont tvData;
        Unbinder unbinder;
        Activity activity;
        View rootView;

        /**
         * The text travels in arguments so FragmentStatePagerAdapter can rebuild the page from
         * saved state.
         */
        public static OverviewFragment newInstance(String desc) {
            final OverviewFragment fragment = new OverviewFragment();
            final Bundle bundle = new Bundle();
            bundle.putString("desc", desc);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            activity = getActivity();
            // Stays empty when there are no arguments; a null "desc" reaches setText, which a
            // TextView shows as empty.
            String desc = "";
            if (getArguments() != null) {
                desc = getArguments().getString("desc");
            }
            // The text is set in onActivityCreated, after onCreateView has bound tvData.
            tvData.setText(desc);
            // Lets the text scroll inside its own bounds when it is longer than the view.
            tvData.setMovementMethod(new ScrollingMovementMethod());
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_product_overview, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            return rootView;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            unbinder.unbind();
        }
    }

    /**
     * Review tab page: it lists the product's reviews or shows an empty-state label, and opens the
     * add-review screen.
     */
    public static class ReviewFragment extends Fragment {
        @BindView(R.id.rv_reviews)
        RecyclerView rvReviews;
        @BindView(R.id.tv_write_review)
        TextViewWithCustomFont tvWriteReview;
        @BindView(R.id.tv_no_review)
        TextViewWithCustomFont tvNoReview;
        Unbinder unbinder;
        Activity activity;
        View rootView;
        ServiceProductDetailsData productData;

        /**
         * Stores the details as a Parcelable under "data"; the type must implement Parcelable for
         * this call to compile.
         */
        public static ReviewFragment newInstance(ServiceProductDetailsData productDetails) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", productDetails);
            ReviewFragment fragment = new ReviewFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        private void setupReviews() {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            // The divider follows the layout manager's orientation, which is vertical by default.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvReviews.getContext(),
                    linearLayoutManager.getOrientation());
            rvReviews.addItemDecoration(dividerItemDecoration);
            rvReviews.setNestedScrollingEnabled(true);
            rvReviews.setLayoutManager(linearLayoutManager);
            rvReviews.setHasFixedSize(true);
            // With at least one review, the empty label is hidden and the adapter set; with none,
            // the label shows and the list gets no adapter. The raw cast needs an ArrayList at run
            // time.
            if (productData.getReviews().size() > 0) {
                tvNoReview.setVisibility(View.GONE);
                rvReviews.setAdapter(new ReviewsAdapter(activity, (ArrayList) productData.getReviews()));
            } else {
                tvNoReview.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            activity = getActivity();
            // Without arguments, productData stays null and setupReviews is not called.
            if (getArguments() != null) {
                productData = getArguments().getParcelable("data");
                setupReviews();
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_product_reviews, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            return rootView;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            unbinder.unbind();
        }

        @OnClick(R.id.tv_write_review)
        public void onViewClicked() {
            Fragment fragment = new ProductsAddReviewFragment();
            android.support.v4.app.FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();

            Bundle bundle = new Bundle();
            bundle.putString("id", productData.getProduct().getId());
            transaction.setCustomAnimations(R.anim.slide_up_nw, R.anim.stay, R.anim.stay, R.anim.slide_down);

            transaction.addToBackStack(null);
            fragment.setArguments(bundle);
            transaction.add(R.id.content, fragment);
            transaction.commit();
        }
    }
}
