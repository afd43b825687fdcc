/*
 * Shows a list of users from the discover_users endpoint under a toolbar whose menu opens a
 * pending-requests page or a user search page over this one. onViewCreated sets up the toolbar,
 * starts loadUsers and logs a content-view event to Answers. loadUsers sends an empty JSON body.
 * The callback either builds a new adapter with the returned users or shows the no-data text
 * through showLoadFailed. Toolbar navigation pops the back stack.
 */
package com.valmerel.android.ui.fragments.community.userprofile;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.valmerel.android.R;
import com.valmerel.android.adapter.communityProfile.DiscoverUsersAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.response.DiscoverUsers;
import com.valmerel.android.models.response.DiscoverUsersResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.ui.fragments.community.chat.PendingRequestFragment;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscoverFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.rv_profile_posts)
    RecyclerView rvProfilePosts;
    @BindView(R.id.pb_main_loader)
    ElaProgressBar rlProgressView;
    @BindView(R.id.rl_view_to_shown)
    RelativeLayout rlViewToShown;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    /**
     * Taken from getActivity in onViewCreated and cast to AppCompatActivity for the toolbar and
     * fragment-manager calls, so the host must be an AppCompatActivity.
     */
    private Activity activity;
    /**
     * Kept for the toolbar lookup and for hiding the keyboard in goBack.
     */
    private View rootView;

    public DiscoverFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this, the fragment's onCreateOptionsMenu would not be called.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_community_profile_discover, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    // ******** ToolBar Menu ****************//

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu so that only this page's menu shows.
        menu.clear();
        inflater.inflate(R.menu.menu_discover, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Both actions add a new fragment over this page, in its container, and put it on the back stack, so Back
     * returns here. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        FragmentTransaction ft;
        switch (id) {
            case R.id.pending:
                ft = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
                PendingRequestFragment pendingRequestFragment = new PendingRequestFragment();
                // getId() is this fragment's container id, so the new page is layered over this
                // one in the same container, and this fragment stays added underneath.
                ft.add(getId(), pendingRequestFragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.discover_search:
                ft = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
                SearchUserFragment searchUserFragment = new SearchUserFragment();
                ft.add(getId(), searchUserFragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();
        setupToolbar();
        loadUsers();
        try {
            // Analytics errors are caught and printed so they cannot stop the screen from loading.
            Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("User view discover screen")
                .putContentType("Discover Screen")
                .putCustomAttribute("gender", ElaApp.getGender(activity))
                .putCustomAttribute("discover_view_by", ElaApp.getName(activity)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupToolbar() {
        final Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // setSupportActionBar makes this toolbar the activity's action bar, which is where
        // onCreateOptionsMenu puts its items.
        toolbar.setTitle("Discover");
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Replaces the default up handling; goBack hides the keyboard and pops the back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    private void showUsers(ArrayList<DiscoverUsers> users) {
        // Each call makes a new layout manager and adapter, replacing whatever the list showed
        // before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setSmoothScrollbarEnabled(true);
        rvProfilePosts.setNestedScrollingEnabled(false);
        rvProfilePosts.setLayoutManager(layoutManager);
        // setHasFixedSize tells RecyclerView that changes to its items do not change its own size,
        // so it can skip a relayout.
        rvProfilePosts.setHasFixedSize(true);
        rvProfilePosts.setAdapter(new DiscoverUsersAdapter(activity, users));
    }

    private void loadUsers() {
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                rlProgressView.setVisibility(View.VISIBLE);
                final APIInterface services = RetrofitClientFactory
                    .createRetrofit(activity, "discover_users")
                    .create(APIInterface.class);
                JSONObject requestBodyJsonObj = new JSONObject();
                // Unlike the comments request, this body is always the empty object {}.
                Call<DiscoverUsersResponse> serviceCall = services
                    .discoverUsers(requestBodyJsonObj.toString());
                serviceCall.enqueue(new Callback<DiscoverUsersResponse>() {
                    @Override
                    public void onResponse(Call<DiscoverUsersResponse> call,
                                           Response<DiscoverUsersResponse> response) {
                        if (response.isSuccessful()) {
                            DiscoverUsersResponse responseBody = response.body();
                            // Java assertions are normally disabled on Android, so a null body
                            // throws NullPointerException on the next line instead of an
                            // AssertionError.
                            assert responseBody != null;
                            if (isVisible() && responseBody.getStatus() && (responseBody
                                .getErrorCode() == null) && responseBody.getData() != null) {
                                rlProgressView.setVisibility(View.GONE);
                                // The users are copied into a new ArrayList before they reach the
                                // adapter.
                                if (responseBody.getData().getUsers().size() > 0) {
                                    ArrayList<DiscoverUsers> users = new ArrayList<>();
                                    users.addAll(responseBody.getData().getUsers());
                                    showUsers(users);
                                } else {
                                    // With an empty list, no adapter is set and only the no-data
                                    // text shows.
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                            } else if ((responseBody.getErrorCode() != null) &&
                                !(responseBody.getErrorCode().toString().equals(""))) {
                                // Server error codes go to the shared handler, and the loader's
                                // visibility is left as it is on this path.
                                AppUtils.handleErrorCode(activity, responseBody.getErrorCode().toString());
                            } else {
                                // Covers a false status without an error code, an empty code
                                // string, and a successful response that arrives while the
                                // fragment is not visible.
                                showLoadFailed();
                            }
                        } else {
                            showLoadFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<DiscoverUsersResponse> call,
                                          Throwable t) {
                        // Failures are logged and the loader is replaced by the no-data text.
                        Log.e("ElaWoman", "" + t.getMessage());
                        showLoadFailed();
                    }
                });

            } catch (Exception e) {
                // If building the request fails, the loader stays visible and the content
                // container is hidden.
                rlProgressView.setVisibility(View.VISIBLE);
                rlViewToShown.setVisibility(View.GONE);
                Log.e("Ela",
                    "Exception during create request to get_latest_posts_articles in Home at: "
                        + e.getMessage());
            }
        } else {
            showLoadFailed();
        }
    }

    private void showLoadFailed() {
        // Returns early once the view is unbound, because the callback can arrive after
        // onDestroyView has set the fields to null.
        if (rlProgressView == null) {
            return;
        }
        rlProgressView.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }

    private void goBack() {
        // Hides the soft keyboard before leaving the page.
        AppUtils.hideKeyboard(activity, rootView);
        assert getFragmentManager() != null;
        // Pops the latest back-stack transaction of the fragment manager that holds this fragment.
        getFragmentManager().popBackStack();
    }
}
