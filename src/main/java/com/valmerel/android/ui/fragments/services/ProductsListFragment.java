/*
 * Fetches one category's product list from the server and shows it, one kind at a time when tabs
 * are given. onViewCreated reads the arguments, sets up the toolbar and the list, then either
 * loads the whole category at once or builds tabs whose selection calls loadProducts. loadProducts
 * cancels the earlier call, empties the shared list, shows the loader and enqueues
 * get_ela_products. Its callback fills the list, or passes a server error code to
 * AppUtils.handleErrorCode. The list, adapter and loader views are set in onViewCreated and used
 * by the tab listener and callbacks, so they must exist before any load starts.
 */
package com.valmerel.android.ui.fragments.services;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.adapter.services.ProductsAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.response.ServiceProductsData;
import com.valmerel.android.models.response.ServiceProductsResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the products or medications of the user's country. Arguments: "category" ("products" or
 * "medications") and optional "tabs", the kinds within it; each kind gets a tab and the list shows
 * the selected kind. Without tabs the whole category is listed. A row opens ProductsDetailFragment.
 */
public class ProductsListFragment extends Fragment {

    private Activity activity;
    private String category;
    /**
     * The list is handed to the adapter once and then changed in place (cleared, refilled), with
     * the adapter notified after each change.
     */
    private final ArrayList<ServiceProductsData> products = new ArrayList<>();
    private ProductsAdapter adapter;
    private View progressBar, tvNoData;
    /**
     * The request in flight, cancelled when another tab is picked so a late answer cannot
     * overwrite the newer list.
     */
    private Call<ServiceProductsResponse> productsCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_products_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        category = getArguments().getString("category");
        ArrayList<String> tabs = getArguments().getStringArrayList("tabs");

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Any category other than "medications", null included, gets the products title.
        toolbar.setTitle("medications".equals(category) ? R.string.text_medications : R.string.text_products);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> getFragmentManager().popBackStack());

        progressBar = view.findViewById(R.id.pb_loader);
        tvNoData = view.findViewById(R.id.tv_no_data);
        RecyclerView recyclerView = view.findViewById(R.id.rv_products);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ProductsAdapter(activity, products);
        recyclerView.setAdapter(adapter);

        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // With no tabs the bar is hidden and type "" asks for the whole category.
        if (tabs == null || tabs.isEmpty()) {
            tabLayout.setVisibility(View.GONE);
            loadProducts("");
            return;
        }
        for (String tab : tabs) {
            // Tabs are added unselected (false), so no selection fires before the listener below
            // is attached.
            tabLayout.addTab(tabLayout.newTab().setText(tab), false);
        }
        // Only a newly selected tab loads; reselecting the current tab keeps the list it already
        // shows.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadProducts(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Tabs is non-empty here, so tab 0 exists; selecting it now fires the listener and makes
        // the first load, with the tab's text as the type.
        tabLayout.getTabAt(0).select();
    }

    /**
     * Requests get_ela_products for the category and kind ("" for all) in the stored country, or
     * "usa" when none is stored, as the services home does.
     */
    private void loadProducts(String type) {
        // onFailure below ignores the cancelled call, so only the newest request updates the
        // views.
        if (productsCall != null) {
            productsCall.cancel();
        }
        // Emptied before the request, so the previous kind's rows don't stay under the new tab
        // while loading.
        products.clear();
        adapter.notifyDataSetChanged();
        tvNoData.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("id", ElaApp.getCustomerRef(activity));
            // An empty stored country is sent as "usa".
            jsonBody.put("country", ElaApp.getCountry(activity).equalsIgnoreCase("") ? "usa" : ElaApp.getCountry(activity));
            jsonBody.put("category", category);
            jsonBody.put("type", type);
            productsCall = RetrofitClientFactory.createRetrofit(activity, "get_ela_products")
                    .create(APIInterface.class)
                    .getElaProducts(jsonBody.toString());
            productsCall.enqueue(new Callback<ServiceProductsResponse>() {
                @Override
                public void onResponse(Call<ServiceProductsResponse> call, Response<ServiceProductsResponse> response) {
                    // The reply can arrive after the fragment has left the screen; then the views
                    // are not touched.
                    if (!isVisible()) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    ServiceProductsResponse body = response.body();
                    // Rows are added only when the HTTP call succeeded and the body has status
                    // true, no error code and a data list; any other reply leaves the list empty.
                    if (response.isSuccessful() && body != null && body.getStatus() && body.getErrorCode() == null
                            && body.getData() != null) {
                        products.addAll(body.getData());
                        adapter.notifyDataSetChanged();
                    } else if (body != null && body.getErrorCode() != null && !body.getErrorCode().toString().equals("")) {
                        AppUtils.handleErrorCode(activity, body.getErrorCode().toString());
                    }
                    // The no-data text shows whenever the list ends up empty, including a
                    // successful reply with zero rows.
                    tvNoData.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onFailure(Call<ServiceProductsResponse> call, Throwable t) {
                    // A call cancelled by a newer tab leaves the loader showing for that newer
                    // request.
                    if (isVisible() && !call.isCanceled()) {
                        progressBar.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building the request is only logged, and the loader stays visible.
            e.printStackTrace();
        }
    }
}
