/*
 * Runs the services tab. It shows the stored location, picks which service categories to offer for
 * the stored country, and fetches product types to fill two horizontal rows of recommended
 * medicines and products, or shows an error panel for each row. onCreateView inflates the layout
 * and runs ButterKnife. onViewCreated then captures the activity, binds the remaining views, sets
 * up the header and categories, starts the request and publishes the static selectionListener.
 * Location screens call that listener to refresh the header and reload. Category taps add search,
 * list, finance or country-selection fragments over R.id.content on the back stack. Bottom-bar
 * taps start other activities and finish this one.
 */
package com.valmerel.android.ui.fragments.services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.valmerel.android.R;
import com.valmerel.android.adapter.services.MedicineSuggestionAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.IndexListener;
import com.valmerel.android.models.response.ServiceProductTypeData;
import com.valmerel.android.models.response.ServiceProductTypeResponse;
import com.valmerel.android.models.response.ServiceProductsData;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.community.CommunityBaseActivity;
import com.valmerel.android.ui.activities.consult.ConsultIAPScreen;
import com.valmerel.android.ui.activities.profile.ProfileBaseActivity;
import com.valmerel.android.utilities.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single onClick serves every category entry, both load-more links and the location row, because
 * bindViews registers this fragment as their click listener.
 */
public class ServicesHomeFragment extends Fragment implements View.OnClickListener {
    /**
     * The M progress, error and list views belong to the recommended-medicines row and the P views
     * to the recommended-products row. loadProductTypes switches each set between loading, list
     * and error states.
     */
    @BindView(R.id.rl_m_progress)
    RelativeLayout rlMProgress;
    @BindView(R.id.rl_p_progress)
    RelativeLayout rlPProgress;
    @BindView(R.id.rl_m_error)
    RelativeLayout rlMError;
    @BindView(R.id.rl_p_error)
    RelativeLayout rlPError;
    @BindView(R.id.ll_m_list)
    LinearLayout llMList;
    @BindView(R.id.ll_p_list)
    LinearLayout llPList;

    /**
     * Created in onCreateView and released in onDestroyView. After that, the ButterKnife fields no
     * longer refer to the current view.
     */
    Unbinder unbinder;
    private View rootView;
    private RecyclerView medicationsRecycler;
    private RecyclerView productsRecycler;
    private TextView loadMoreView;
    private TextView loadMoreTwoView;
    private TextView locationView;
    private NestedScrollView scrollView;
    private TextView selectedLocationView;
    private TextView gynecologistsView;
    private TextView ivfClinicView;
    private TextView fertilityDoctorsView;
    private TextView productsView;
    private TextView medicationsView;
    private TextView financeView;
    private SimpleDraweeView flagView;
    /**
     * onClick sets searchText and title just before openSearch reads them. openSearch passes them
     * as "search_text" and "mTitle".
     */
    private String searchText = "";
    private Activity activity;
    /**
     * latLong and city are filled from the stored values when a city exists, either in
     * onViewCreated or through the listener's index 1. latLong stays empty otherwise, and
     * openSearch sends it trimmed.
     */
    private String latLong = "", country = "", city = "";
    private String title = "";
    /**
     * closeScreen reads this flag. It starts NewHome only while the flag is true and resets it
     * once used.
     */
    private Boolean pendingHomeRedirect = false;
    /**
     * Other screens report a location change through this static hook. Index 1 refreshes from the
     * stored city and lat/long, index 2 from the stored country, and any other value only reruns
     * the category visibility, scroll reset and loading. It is reassigned on every onViewCreated
     * and cleared when the screen closes, so it points at the most recently created view of this
     * fragment.
     */
    public static IndexListener selectionListener;
    /**
     * Keeps the exact listener this instance published. onDestroy can then tell whether the static
     * hook still belongs to it or has since been replaced by a newer view of this fragment.
     */
    private IndexListener ownSelectionListener;
    /**
     * Null until the first accepted response. Every products or medications tap checks it and
     * shows the service-down toast while it is null or its list is empty.
     */
    private ServiceProductTypeData productTypeData;
    /**
     * The adapters receive these same list objects. Each response clears and refills them, so the
     * rows show the latest suggestions instead of adding to the old ones.
     */
    private ArrayList<ServiceProductsData> medicationSuggestions = new ArrayList<>();
    private ArrayList<ServiceProductsData> productSuggestions = new ArrayList<>();

    /**
     * Does nothing while no country is stored. For India the search gets the stored city and no
     * country key. For any other country it gets an empty city plus the country, so "Singapore"
     * yields city "" and country "Singapore". The search fragment is added over this one, so a
     * back press returns here with the view kept.
     */
    private void openSearch(String type) {
        if (!ElaApp.getCountry(activity).equals("")) {
            SearchDataFragment searchDataFragment = new SearchDataFragment();
            FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("latlong", latLong.trim());
            if (ElaApp.getCountry(activity).equalsIgnoreCase("INDIA")) {
                bundle.putString("city", ElaApp.getCity(activity));
            } else {
                bundle.putString("city", "");
                bundle.putString("country", ElaApp.getCountry(activity));
            }
            bundle.putString("search_text", searchText);
            bundle.putString("type", type);
            bundle.putString("mTitle", title);
            searchDataFragment.setArguments(bundle);
            transaction.addToBackStack(null);
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.add(R.id.content, searchDataFragment);
            transaction.commit();
        }
    }

    /**
     * this method is used to load the product types from the api
     */
    private void loadProductTypes() {
        // Without a network, no request is made and both rows go straight to their error panels.
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                // Every call first resets both rows to the loading state. A reload started by the
                // location listener therefore hides the old lists and errors until the new answer
                // arrives.
                llPList.setVisibility(View.GONE);
                llMList.setVisibility(View.GONE);
                rlMError.setVisibility(View.GONE);
                rlPError.setVisibility(View.GONE);
                rlMProgress.setVisibility(View.VISIBLE);
                rlPProgress.setVisibility(View.VISIBLE);

                JSONObject jsonBody = new JSONObject();
                jsonBody.put("id", ElaApp.getCustomerRef(activity));
                // An empty stored country is sent as "usa". Any other value is sent exactly as
                // stored.
                jsonBody.put("country", (ElaApp.getCountry(activity).equalsIgnoreCase("")) ? "usa" : ElaApp.getCountry(activity));
                // The request runs asynchronously. Retrofit on Android delivers the callbacks on
                // the main thread, so they may touch views directly.
                RetrofitClientFactory.createRetrofit(activity, "get_ela_product_types")
                        .create(APIInterface.class)
                        .getElaProductsTypes(jsonBody.toString())
                        .enqueue(new Callback<ServiceProductTypeResponse>() {
                            @Override
                            public void onResponse(Call<ServiceProductTypeResponse> call, Response<ServiceProductTypeResponse> response) {
                                // The answer can arrive after the view was torn down or the
                                // fragment left the screen. Views are therefore changed only while
                                // isVisible() is true.
                                if (isVisible()) {
                                    rlMProgress.setVisibility(View.GONE);
                                    rlPProgress.setVisibility(View.GONE);
                                }
                                // For a non-successful HTTP status, only the spinner hiding above
                                // takes effect.
                                if (response.isSuccessful()) {
                                    ServiceProductTypeResponse responseObject = response.body();
                                    assert responseObject != null;

                                    //ui changes
                                    if (isVisible() && responseObject.getStatus() && responseObject.getErrorCode() == null
                                            && responseObject.getData() != null) {
                                        productTypeData = responseObject.getData();
                                        // Each row decides on its own between its list and its
                                        // error panel. For example, three recommended medicines
                                        // and no recommended products show the medicine list and
                                        // the product error panel.
                                        if (productTypeData.getRecommendedMedicines() != null && productTypeData.getRecommendedMedicines().size() > 0) {
                                            llMList.setVisibility(View.VISIBLE);
                                            showMedicationSuggestions();
                                        } else {
                                            rlMError.setVisibility(View.VISIBLE);
                                        }
                                        if (productTypeData.getRecommendedProducts() != null && productTypeData.getRecommendedProducts().size() > 0) {
                                            llPList.setVisibility(View.VISIBLE);
                                            showProductSuggestions();
                                        } else {
                                            rlPError.setVisibility(View.VISIBLE);
                                        }
                                        // Returns to the top so a freshly loaded screen starts at
                                        // the header.
                                        scrollView.smoothScrollTo(0, 0);
                                    } else if (responseObject.getErrorCode() != null && !responseObject.getErrorCode().toString().equals("")) {
                                        AppUtils.handleErrorCode(activity, responseObject.getErrorCode().toString());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ServiceProductTypeResponse> call, Throwable t) {
                                // Transport or parsing failures end the same way as the offline
                                // case: spinners off and both error panels on, when visible.
                                Log.e("ElaWoman", "" + t.getMessage());
                                if (isVisible()) {
                                    rlMProgress.setVisibility(View.GONE);
                                    rlPProgress.setVisibility(View.GONE);
                                    rlMError.setVisibility(View.VISIBLE);
                                    rlPError.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            } catch (Exception e) {
                if (isVisible()) {
                    rlMProgress.setVisibility(View.GONE);
                    rlPProgress.setVisibility(View.GONE);
                    rlMError.setVisibility(View.VISIBLE);
                    rlPError.setVisibility(View.VISIBLE);
                }
                Log.e("Ela", "Exception during create request to get_latest_posts_articles in Home at: " + e.getMessage());
            }
        } else {
            if (isVisible()) {
                rlMProgress.setVisibility(View.GONE);
                rlPProgress.setVisibility(View.GONE);
                rlMError.setVisibility(View.VISIBLE);
                rlPError.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * this method is used to show product suggestions
     */
    private void showProductSuggestions() {
        // Copies the recommended products into the list the adapter holds. A GridLayoutManager
        // with one span and HORIZONTAL orientation lays them out as one row that scrolls sideways.
        // A new adapter is attached on every call.
        productSuggestions.clear();
        productSuggestions.addAll(productTypeData.getRecommendedProducts());

        //show products
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        productsRecycler.setLayoutManager(layoutManager);
        productsRecycler.setHasFixedSize(true);
        productsRecycler.setAdapter(new MedicineSuggestionAdapter(activity,productSuggestions));
    }

    /**
     * this method is used to show medication suggestions
     */
    private void showMedicationSuggestions() {
        // Works exactly like showProductSuggestions, but for recommended medicines and the
        // medications recycler.
        medicationSuggestions.clear();
        medicationSuggestions.addAll(productTypeData.getRecommendedMedicines());

        //show medications
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        medicationsRecycler.setLayoutManager(layoutManager);
        medicationsRecycler.setHasFixedSize(true);
        medicationsRecycler.setAdapter(new MedicineSuggestionAdapter(activity,medicationSuggestions));
    }

    /**
     * this method is used to update the categories view based on the country
     */
    private void updateCategoryVisibility() {
        // Compares the stored country in upper case, so "Canada" matches "CANADA". That group gets
        // products and medications only. The second group gets the three doctor and clinic entries
        // only. India gets all six entries. Any other value, including an empty country, matches
        // no case and leaves the visibility as it was, for example the state set in onViewCreated.
        switch (ElaApp.getCountry(activity).toUpperCase()) {
            case "USA":
            case "CANADA":
            case "UK":
                //make visible care menus
                productsView.setVisibility(View.VISIBLE);
                medicationsView.setVisibility(View.VISIBLE);

                //make invisible other menus
                gynecologistsView.setVisibility(View.GONE);
                ivfClinicView.setVisibility(View.GONE);
                fertilityDoctorsView.setVisibility(View.GONE);
                financeView.setVisibility(View.GONE);
                break;
            case "AUSTRALIA":
            case "PHILIPPINES":
            case "SINGAPORE":
            case "MALAYSIA":
            case "INDONESIA":
            case "THAILAND":
                //make visible other menus
                gynecologistsView.setVisibility(View.VISIBLE);
                ivfClinicView.setVisibility(View.VISIBLE);
                fertilityDoctorsView.setVisibility(View.VISIBLE);

                //make invisible care menus
                productsView.setVisibility(View.GONE);
                medicationsView.setVisibility(View.GONE);
                financeView.setVisibility(View.GONE);
                break;
            case "INDIA":
                //make visible all menus
                gynecologistsView.setVisibility(View.VISIBLE);
                ivfClinicView.setVisibility(View.VISIBLE);
                fertilityDoctorsView.setVisibility(View.VISIBLE);
                financeView.setVisibility(View.VISIBLE);
                productsView.setVisibility(View.VISIBLE);
                medicationsView.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * this method is used to close the current screen
     */
    private void closeScreen() {
        // Starts NewHome only when the redirect flag is set. In every case it then finishes the
        // hosting activity.
        if (pendingHomeRedirect) {
            Intent intent = new Intent(activity, NewHome.class);
            startActivity(intent);
            pendingHomeRedirect = false;
        }
        activity.finish();
        // Called right after finish() so the activity closes without a transition animation.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Uses plain findViewById for the views ButterKnife does not bind. It needs rootView from
     * onCreateView and activity from onViewCreated, which assigns activity just before calling
     * this. It also installs the toolbar as the support action bar and styles the bottom bar:
     * services label shown in pink at 10sp, services icon in its selected state, home icon tinted
     * pink.
     */
    public void bindViews() {
        LinearLayout locationLayout = (LinearLayout) rootView.findViewById(R.id.ll_location);
        medicationsRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_suggestions_m);
        productsRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_suggestions_p);
        gynecologistsView = (TextView) rootView.findViewById(R.id.text_gynecologists);
        ivfClinicView = (TextView) rootView.findViewById(R.id.text_ivf_clinic);
        fertilityDoctorsView = (TextView) rootView.findViewById(R.id.text_fertility_doctors);
        productsView = (TextView) rootView.findViewById(R.id.text_products);
        medicationsView = (TextView) rootView.findViewById(R.id.text_medications);
        financeView = (TextView) rootView.findViewById(R.id.text_finance);
        loadMoreView = (TextView) rootView.findViewById(R.id.tv_load_more);
        loadMoreTwoView = (TextView) rootView.findViewById(R.id.tv_load_more2);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.nsv);
        flagView = (SimpleDraweeView) rootView.findViewById(R.id.iv_flag);

        //setting the listeners
        gynecologistsView.setOnClickListener(this);
        ivfClinicView.setOnClickListener(this);
        fertilityDoctorsView.setOnClickListener(this);
        productsView.setOnClickListener(this);
        medicationsView.setOnClickListener(this);
        financeView.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        loadMoreView.setOnClickListener(this);
        loadMoreTwoView.setOnClickListener(this);

        selectedLocationView = (TextView) rootView.findViewById(R.id.tv_selected_loc);
        locationView = (TextView) rootView.findViewById(R.id.tv_location);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.btm_services);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        rootView.findViewById(R.id.btm_insight_tv).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.btm_insight_tv)).setTextColor(getResources().getColor(R.color.pink));
        ((TextView) rootView.findViewById(R.id.btm_insight_tv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        ((ImageView) rootView.findViewById(R.id.btm_insight_iv)).setImageResource(R.drawable.ic_btm_services_sel);
        ((ImageView) rootView.findViewById(R.id.btm_home_iv)).setColorFilter(activity.getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_IN);
        // View.setBackground exists only from API 16. Older devices use the deprecated
        // setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            rootView.findViewById(R.id.btm_home_ll).setBackground(getResources().getDrawable(R.drawable.home_white_circle));
        else
            rootView.findViewById(R.id.btm_home_ll).setBackgroundDrawable(getResources().getDrawable(R.drawable.home_white_circle));

        // the community dot is hidden once the third flag is set
        if (ElaApp.isCommunitySeen()) {
            rootView.findViewById(R.id.comm_dot).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.comm_dot).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String catName = "";
        Fragment fragment;
        FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        switch (id) {
            // The location row always opens CountrySelectionFragment with fade animations,
            // whatever is stored.
            case R.id.ll_location:
                fragment = new CountrySelectionFragment();
                transaction.addToBackStack(null);
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                        android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.add(R.id.content, fragment);
                transaction.commit();
                break;
            // Each search entry sets a display title and a search term and picks the search type.
            // For example, an IVF tap sends search_text "IVF" with type "clinics", and both doctor
            // entries use type "doctors".
            case R.id.text_gynecologists:
                title = "Gynecologist";
                searchText = "Gyne";
                openSearch("doctors");
                break;
            case R.id.text_ivf_clinic:
                title = "IVF";
                searchText = "IVF";
                openSearch("clinics");
                break;
            case R.id.text_fertility_doctors:
                title = "Fertility Doctor";
                searchText = "Fertility";
                openSearch("doctors");
                break;
            // Products need loaded data with a non-empty product-type list. With a stored country,
            // ProductsListFragment receives those types as "tabs" and "products" as "category".
            // Without a country, the user is sent to country selection. Without data, the
            // service-down toast appears.
            case R.id.text_products:
                if (productTypeData != null && productTypeData.getProducts() != null && productTypeData.getProducts().size() > 0) {
                    if (!ElaApp.getCountry(activity).equalsIgnoreCase("")) {
                        fragment = new ProductsListFragment();
                        bundle.putStringArrayList("tabs", (ArrayList<String>) productTypeData.getProducts());
                        catName = "products";
                        bundle.putString("category", catName);
                        fragment.setArguments(bundle);
                        transaction.add(R.id.content, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else {
                        fragment = new CountrySelectionFragment();
                        transaction.addToBackStack(null);
                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                                android.R.anim.fade_in, android.R.anim.fade_out);
                        transaction.add(R.id.content, fragment);
                        transaction.commit();
                    }
                } else {
                    AppUtils.showToastText(activity, activity.getResources().getString(R.string.service_down_msg));
                }
                break;
            case R.id.text_finance:
                fragment = new FinanceFragment();
                // Finance slides up on entry and slides down when popped, unlike the fade used by
                // the other overlays.
                transaction.setCustomAnimations(R.anim.slide_up_nw, R.anim.stay, R.anim.stay, R.anim.slide_down);
                transaction.addToBackStack(null);
                transaction.add(R.id.content, fragment);
                transaction.commit();
                break;
            // Same rules as the products entry, but using the medication types and category
            // "medications".
            case R.id.text_medications:
                if (productTypeData != null && productTypeData.getMedications() != null && productTypeData.getMedications().size() > 0) {
                    if (!ElaApp.getCountry(activity).equalsIgnoreCase("")) {
                        fragment = new ProductsListFragment();
                        bundle.putStringArrayList("tabs", (ArrayList<String>) productTypeData.getMedications());
                        catName = "medications";
                        bundle.putString("category", catName);
                        fragment.setArguments(bundle);
                        transaction.add(R.id.content, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else {
                        fragment = new CountrySelectionFragment();
                        transaction.addToBackStack(null);
                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                                android.R.anim.fade_in, android.R.anim.fade_out);
                        transaction.add(R.id.content, fragment);
                        transaction.commit();
                    }
                } else {
                    AppUtils.showToastText(activity, activity.getResources().getString(R.string.service_down_msg));
                }
                break;
            // The load-more link opens the medications list with exactly the same checks and
            // arguments as the medications entry.
            case R.id.tv_load_more:
                if (productTypeData != null && productTypeData.getMedications() != null && productTypeData.getMedications().size() > 0) {
                    if (!ElaApp.getCountry(activity).equalsIgnoreCase("")) {
                        fragment = new ProductsListFragment();
                        bundle.putStringArrayList("tabs", (ArrayList<String>) productTypeData.getMedications());
                        catName = "medications";
                        bundle.putString("category", catName);
                        fragment.setArguments(bundle);
                        transaction.add(R.id.content, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else {
                        fragment = new CountrySelectionFragment();
                        transaction.addToBackStack(null);
                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                                android.R.anim.fade_in, android.R.anim.fade_out);
                        transaction.add(R.id.content, fragment);
                        transaction.commit();
                    }
                } else {
                    AppUtils.showToastText(activity, activity.getResources().getString(R.string.service_down_msg));
                }
                break;
            // The second load-more link opens the products list with exactly the same checks and
            // arguments as the products entry.
            case R.id.tv_load_more2:
                if (productTypeData != null && productTypeData.getProducts() != null && productTypeData.getProducts().size() > 0) {
                    if (!ElaApp.getCountry(activity).equalsIgnoreCase("")) {
                        fragment = new ProductsListFragment();
                        bundle.putStringArrayList("tabs", (ArrayList<String>) productTypeData.getProducts());
                        catName = "products";
                        bundle.putString("category", catName);
                        fragment.setArguments(bundle);
                        transaction.add(R.id.content, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else {
                        fragment = new CountrySelectionFragment();
                        transaction.addToBackStack(null);
                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                                android.R.anim.fade_in, android.R.anim.fade_out);
                        transaction.add(R.id.content, fragment);
                        transaction.commit();
                    }
                } else {
                    AppUtils.showToastText(activity, activity.getResources().getString(R.string.service_down_msg));
                }

                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, since the fragment manager attaches the view. ButterKnife
        // binds the annotated fields and @OnClick methods, and the returned Unbinder is kept for
        // onDestroyView.
        rootView = inflater.inflate(R.layout.services_activity, container, false);
        setHasOptionsMenu(true);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings with the view. Async callbacks that arrive later rely
        // on their isVisible() checks.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location screens call the hook while this fragment waits on the back stack without
        // a view, so it is cleared only when the screen closes for good.
        if (selectionListener == ownSelectionListener && getActivity().isFinishing()) {
            // The hook is cleared only if it is still this instance's own listener, so a hook
            // published by a newer view is left in place.
            selectionListener = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        bindViews();

        // For a stored country other than India, the header shows the country name and flag. Names
        // of at most three characters are shown in all caps, so "uk" appears as "UK".
        if (!ElaApp.getCountry(activity).equalsIgnoreCase("INDIA") && !ElaApp.getCountry(activity).equals("")) {
            selectedLocationView.setText(ElaApp.getCountry(activity));
            flagView.setImageURI(Uri.parse(ElaApp.getCountryFlag(activity)));
            if (ElaApp.getCountry(activity).trim().length() <= 3)
                selectedLocationView.setAllCaps(true);
            else
                selectedLocationView.setAllCaps(false);
            selectedLocationView.setVisibility(View.VISIBLE);
            locationView.setVisibility(View.GONE);
            flagView.setVisibility(View.VISIBLE);
        } else {
            // India or no country: without a stored city, the flag and every category but products
            // and medications are hidden. With a city, the header shows it and the city and
            // latLong used by searches are captured.
            if (ElaApp.getCity(activity).equalsIgnoreCase("")) {
                flagView.setVisibility(View.GONE);
                gynecologistsView.setVisibility(View.GONE);
                ivfClinicView.setVisibility(View.GONE);
                fertilityDoctorsView.setVisibility(View.GONE);
                productsView.setVisibility(View.VISIBLE);
                medicationsView.setVisibility(View.VISIBLE);
                financeView.setVisibility(View.GONE);
            } else {
                selectedLocationView.setVisibility(View.VISIBLE);
                selectedLocationView.setText(ElaApp.getCity(activity));
                latLong = ElaApp.getLatLong(activity);
                city = ElaApp.getCity(activity);
                flagView.setImageURI(Uri.parse(ElaApp.getCountryFlag(activity)));
                locationView.setVisibility(View.GONE);
                flagView.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the header branch. For a country in the known groups it overrides the
        // visibility chosen above. For an empty country it changes nothing.
        updateCategoryVisibility();

        // Scrolling down hides the bottom bar. Scrolling up, or reaching the very top, shows it
        // again.
        if (scrollView != null)
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > oldScrollY)
                        AppUtils.hideView(rootView.findViewById(R.id.btm_bar_ll));
                    if (scrollY < oldScrollY)
                        AppUtils.showView(rootView.findViewById(R.id.btm_bar_ll));
                    if (scrollY == 0)
                        AppUtils.showView(rootView.findViewById(R.id.btm_bar_ll));
                }
            });
        // Started only after the header and categories are set, so a fast answer lands on an
        // already-configured screen.
        loadProductTypes();
        // Both fields get the same instance, so onDestroy can later check by identity whether the
        // static hook is still this one.
        selectionListener = ownSelectionListener = new IndexListener() {
            @Override
            public void onIndex(int selectedIndex) {
                // Index 1 applies only when ElaApp.isServiceSearch is true. It refreshes the city
                // and latLong used by searches. The city label is made visible only when a
                // locality is stored, but its text is always updated.
                if (selectedIndex == 1) {
                    if (ElaApp.isServiceSearch(activity)) {
                        latLong = ElaApp.getLatLong(activity);
                        city = ElaApp.getCity(activity);
                        if (!ElaApp.getLocality(activity).equals("")) {
                            selectedLocationView.setVisibility(View.VISIBLE);
                        }
                        selectedLocationView.setText(ElaApp.getCity(activity));
                        locationView.setVisibility(View.GONE);
                        flagView.setVisibility(View.VISIBLE);
                        flagView.setImageURI(Uri.parse(ElaApp.getCountryFlag(activity)));
                    }
                } else if (selectedIndex == 2) {
                    // Index 2 repeats the country header logic from onViewCreated, including the
                    // all-caps rule for names of three characters or fewer.
                    if (ElaApp.getCountry(activity) != null && !ElaApp.getCountry(activity).equalsIgnoreCase("")) {
                        if (ElaApp.getCountry(activity).trim().length() <= 3)
                            selectedLocationView.setAllCaps(true);
                        else
                            selectedLocationView.setAllCaps(false);
                        selectedLocationView.setText(ElaApp.getCountry(activity));
                        selectedLocationView.setVisibility(View.VISIBLE);
                        locationView.setVisibility(View.GONE);
                        flagView.setVisibility(View.VISIBLE);
                        flagView.setImageURI(Uri.parse(ElaApp.getCountryFlag(activity)));
                    }
                }
                // Every index, including ones not handled above, ends by reapplying category
                // visibility, scrolling to the top and reloading both rows.
                updateCategoryVisibility();
                scrollView.smoothScrollTo(0, 0);
                loadProductTypes();
            }
        };

        //logging the content view event
        try {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("User view services")
                    .putContentType("Services Screen")
                    .putCustomAttribute("gender", ElaApp.getGender(activity))
                    .putCustomAttribute("service_view_by", ElaApp.getName(activity)));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @OnClick(R.id.btm_services_ll)
    public void onNotifyClicked(View view) {
        // Tapping btm_services_ll shows the service-down toast.
        AppUtils.showToastText(activity, activity.getResources().getString(R.string.service_down_msg));
        view.getId();
    }

    @OnClick({R.id.btm_community_ll, R.id.btm_services_ll,
            R.id.btm_home_ll, R.id.btm_blog_ll})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btm_community_ll:
                intent = new Intent(activity, CommunityBaseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
            case R.id.btm_services_ll:
                intent = new Intent(activity, ConsultIAPScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
            case R.id.btm_home_ll:
                break;
            case R.id.btm_blog_ll:
                intent = new Intent(activity, ProfileBaseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
            default:
                return;
        }
        closeScreen();
    }

}
