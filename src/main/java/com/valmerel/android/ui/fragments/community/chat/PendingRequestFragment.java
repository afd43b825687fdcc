/*
 * Shows the user's pending friend and follow requests as two tabs. When the view is ready, the
 * outer fragment sets up the toolbar and a two-page pager, then fetches both kinds of request in
 * one call. The reply refills two static lists held by the nested page fragments and refreshes
 * their static adapters if those exist yet. Each page builds its adapter over its static list when
 * its own view is created, so data that arrived earlier still shows. Those static fields are the
 * only state the outer fragment and its pages share.
 */
package com.valmerel.android.ui.fragments.community.chat;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.valmerel.android.R;
import com.valmerel.android.adapter.chat.PendingRequestAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.response.PendingFollowing;
import com.valmerel.android.models.response.PendingFriend;
import com.valmerel.android.models.response.PendingRequestResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingRequestFragment extends Fragment {

    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.pb_main_loader)
    ElaProgressBar rlProgressView;
    /**
     * Host activity, set in onViewCreated; settingToolbar casts it to AppCompatActivity, so the
     * host must be one.
     */
    Activity ctx;
    View rootView;
    Unbinder unbinder;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.container2)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    TabLayout tabLayout;

    public PendingRequestFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_chat_pending, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; the request callbacks test rlProgressView for null to notice
        // that the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes the items already in the menu, so this screen's toolbar shows no menu items.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ctx must be set before the three setup calls below, which all read it.
        ctx = getActivity();
        settingToolbar();
        settingTabs();
        // The fetch runs after settingTabs, so the pager and tabs exist and can be hidden while
        // loading.
        getPendingReq();
        // Analytics errors are printed and swallowed, so they cannot stop the screen from loading.
        try
        {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("User view pending request")
                    .putContentType("Pending Request Screen")
                    .putCustomAttribute("gender", ElaApp.getGender(ctx))
                    .putCustomAttribute("pending_request_view_by", ElaApp.getName(ctx)));
        }
        catch (Exception ex) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
        }
    }

    private void backKeyHandler() {
        // Up navigation returns by popping the fragment back stack rather than finishing the
        // activity.
        getFragmentManager().popBackStack();
    }

    private void settingTabs() {
        // A state pager adapter on the child fragment manager, so the page fragments belong to
        // this fragment and can be destroyed and restored as the user swipes.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 1 gives the follow page; 0 and any other value give the friend page.
                switch (position){
                    case 1:
                        return PendingRequestFragment.FollowFragment.newInstance();
                    default:
                        return PendingRequestFragment.FriendFragment.newInstance();
                }

            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles follow the same order: 0 is friend requests, 1 is following requests, and
                // any other position gets no title.
                switch (position) {
                    case 0:
                        return ctx.getResources().getString(R.string.friend_req);
                    case 1:
                        return ctx.getResources().getString(R.string.following_req);
                }
                return null;
            }

        });
        // Builds one tab per page from the adapter's titles, so it must come after setAdapter.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        tabLayout.getTabAt(0).select();
    }

    private void settingToolbar() {
        toolbar.setTitle(R.string.pending_req);
        ((AppCompatActivity) ctx).setSupportActionBar(toolbar);
        ((AppCompatActivity) ctx).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon enabled above pops this screen off the back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyHandler();
            }
        });
    }

    private void getPendingReq() {
        if (AppUtils.isNetworkAvailable(ctx)) {
            try {
                // The loader is shown and the tabs and pager are hidden until a reply or failure
                // arrives.
                rlProgressView.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                // No fields are put in the body; the request is sent as an empty JSON object.
                JSONObject bodyObj = new JSONObject();

                APIInterface apiService = RetrofitClientFactory.createRetrofit(ctx, "member_pending_requests").create(APIInterface.class);
                // enqueue returns at once; Retrofit calls back on the main thread later, which may
                // be after onDestroyView.
                apiService.getPendingRequests(bodyObj.toString()).enqueue(new Callback<PendingRequestResponse>() {
                    @Override
                    public void onResponse(Call<PendingRequestResponse> call, Response<PendingRequestResponse> response) {
                        if (response.isSuccessful()) {
                            PendingRequestResponse data = response.body();
                            // The reply counts as success only with status true, no error code and
                            // a non-null payload.
                            if (data.getStatus() && data.getErrorCode() == null && data.getData() != null) {
                                // This field is null once unbind has run, meaning the view was
                                // destroyed; the view updates are then skipped, though the lists
                                // below are still refreshed.
                                if(rlProgressView!=null) {
                                    rlProgressView.setVisibility(View.GONE);
                                    tabLayout.setVisibility(View.VISIBLE);
                                    mViewPager.setVisibility(View.VISIBLE);
                                }
                                // Clearing before addAll makes a repeated fetch replace rather
                                // than append: with 3 old friends and 2 new, the list ends at 2,
                                // not 5.
                                PendingRequestFragment.FollowFragment.followList.clear();
                                PendingRequestFragment.FriendFragment.friendList.clear();
                                PendingRequestFragment.FollowFragment.followList.addAll(data.getData().getPendingFollowing());
                                PendingRequestFragment.FriendFragment.friendList.addAll(data.getData().getPendingFriends());
                                // Each adapter is null until its page has created its view. A page
                                // built later reads the already-filled static list, so no data is
                                // lost by skipping the refresh.
                                if (PendingRequestFragment.FollowFragment.followAdapter != null) {
                                    PendingRequestFragment.FollowFragment.followAdapter.notifyDataSetChanged();
                                }
                                if (PendingRequestFragment.FriendFragment.friendAdapter != null) {
                                    PendingRequestFragment.FriendFragment.friendAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Only a non-empty error code is passed to the shared handler; a
                                // failed status without a code shows nothing.
                                if (data.getErrorCode() != null && !data.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(ctx, data.getErrorCode().toString());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PendingRequestResponse> call, Throwable t) {
                        // A network failure is logged, and the loader gives way to the tabs.
                        Log.e("ElaWoman", "" + t.getMessage());
                        if(rlProgressView!=null) {
                            rlProgressView.setVisibility(View.GONE);
                            tabLayout.setVisibility(View.VISIBLE);
                            mViewPager.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } catch (Exception e) {
                rlProgressView.setVisibility(View.VISIBLE);
                Log.e("Ela", "Exception during create request to get_latest_posts_articles in Home at: " + e.getMessage());
            }
        } else {
            // When offline, no request is sent and the loader is hidden.
            rlProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Friend-request page. It shows friendList through friendAdapter, both static, so the outer
     * fragment can fill and refresh them without holding a reference to this page.
     */
    public static class FriendFragment extends Fragment {

        @BindView(R.id.rv_profile_posts)
        RecyclerView rvContact;
        @BindView(R.id.tv_no_data)
        TextViewWithCustomFont tvNoData;
        @BindView(R.id.rl_view_to_shown)
        RelativeLayout rlViewToShown;
        @BindView(R.id.pb_main_loader)
        ElaProgressBar rlProgressView;
        Activity ctx;

        View view;
        Unbinder unbinder;
        /**
         * Shared by every instance and by the outer fragment. The list object is never replaced,
         * only cleared and refilled on each successful fetch.
         */
        static ArrayList<PendingFriend> friendList = new ArrayList<>();
        /**
         * Replaced by a new adapter each time a page view is created; the outer fragment notifies
         * whichever one is current.
         */
        static PendingRequestAdapter friendAdapter;
        public FriendFragment() {
        }

        /**
         * The arguments bundle is empty; the page takes all its data from the static list.
         */
        public static FriendFragment newInstance() {
            Bundle args = new Bundle();

            FriendFragment fragment = new FriendFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.fragment_chat_pending_pager, container, false);
            unbinder = ButterKnife.bind(this, view);
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            unbinder.unbind();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ctx = getActivity();
            // The adapter is built over the static list, so rows fetched before this page existed
            // appear immediately.
            friendAdapter = new PendingRequestAdapter(ctx, friendList);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(ctx);
            mLayoutManager.setSmoothScrollbarEnabled(true);
            // Draws a divider between rows in the layout manager's orientation, which is vertical
            // by default.
            DividerItemDecoration divider = new DividerItemDecoration(rvContact.getContext(),mLayoutManager.getOrientation());
            rvContact.addItemDecoration(divider);
            rvContact.setNestedScrollingEnabled(false);
            rvContact.setLayoutManager(mLayoutManager);
            rvContact.setHasFixedSize(true);
            rvContact.setAdapter(friendAdapter);
        }
    }

    /**
     * Follow-request page; it works like FriendFragment but over followList and followAdapter,
     * with its list bound to rvChat.
     */
    public static class FollowFragment extends Fragment {

        @BindView(R.id.rv_profile_posts)
        RecyclerView rvChat;
        @BindView(R.id.tv_no_data)
        TextViewWithCustomFont tvNoData;
        @BindView(R.id.rl_view_to_shown)
        RelativeLayout rlViewToShown;
        @BindView(R.id.pb_main_loader)
        ElaProgressBar rlProgressView;
        Activity ctx;

        View view;
        Unbinder unbinder;
        /**
         * Static and shared like friendList; the outer fragment clears and refills it on every
         * successful fetch.
         */
        static ArrayList<PendingFollowing> followList = new ArrayList<>();
        static PendingRequestAdapter followAdapter;
        public FollowFragment() {
        }

        public static FollowFragment newInstance() {
            Bundle args = new Bundle();
            FollowFragment fragment = new FollowFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.fragment_chat_pending_pager, container, false);
            unbinder = ButterKnife.bind(this, view);
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ctx = getActivity();
            // Each new view gets a new adapter, which replaces the static reference that the outer
            // fragment notifies.
            followAdapter = new PendingRequestAdapter(ctx, followList);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(ctx);
            mLayoutManager.setSmoothScrollbarEnabled(true);
            DividerItemDecoration divider = new DividerItemDecoration(rvChat.getContext(),mLayoutManager.getOrientation());
            rvChat.addItemDecoration(divider);
            rvChat.setNestedScrollingEnabled(false);
            rvChat.setLayoutManager(mLayoutManager);
            rvChat.setHasFixedSize(true);
            rvChat.setAdapter(followAdapter);
        }
    }
}
