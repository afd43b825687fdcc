/*
 * Builds a two-tab chat screen: a pager shows a recent-chats page and a friends page, each a
 * nested fragment made by a state pager adapter, under a toolbar whose menu opens pending requests
 * or discovery above this screen. The recent-chats page listens to the recent_chat_list node in a
 * Firebase database and rebuilds its list on every change, while the friends page fetches the
 * friend list once over Retrofit. The host's TabLayout sits in a static field so the chats page's
 * empty-state button can switch to the friends tab. ctx is only set in onViewCreated or
 * onActivityCreated, so setup that reads it must run after those points.
 */
package com.valmerel.android.ui.fragments.community.chat;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.adapter.chat.RecentChatAdapter;
import com.valmerel.android.adapter.chat.SelectContactAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.chat.RecentMessage;
import com.valmerel.android.models.chat.UserFriend;
import com.valmerel.android.models.response.UserFriendsResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.ui.fragments.community.userprofile.DiscoverFragment;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.ChatDatabaseHelper;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.AppUtils;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must be an AppCompatActivity: the toolbar setup and the menu actions cast ctx
 * to it and would throw ClassCastException otherwise.
 */
public class ChatHomeFragment extends Fragment {
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.container)
    ViewPager mViewPager;
    /**
     * Kept after onCreateView so onDestroyView can check whether the static tabLayout still
     * belongs to this instance.
     */
    View rootView;
    Unbinder unbinder;
    /**
     * Set in onViewCreated and null before that, so nothing that reads it may run earlier.
     */
    Activity ctx;
    /**
     * Static so the nested ChatFragment can reach it without a reference to this host; it is set
     * in onCreateView and cleared only by the instance whose layout it came from.
     */
    static TabLayout tabLayout;


    public ChatHomeFragment() {
        // Required empty public constructor
    }


    /**
     * Pops the latest back-stack entry of the manager that holds this fragment, which is how the
     * toolbar's up arrow leaves the chat screen.
     */
    private void backKeyHandler() {

        getFragmentManager().popBackStack();

    }


    /**
     * Installs the toolbar as the activity's action bar with an up arrow whose taps go through
     * backKeyHandler.
     */
    private void settingToolbar() {
        toolbar.setTitle(R.string.ela_chat);
        ((AppCompatActivity) ctx).setSupportActionBar(toolbar);
        ((AppCompatActivity) ctx).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backKeyHandler();
            }
        });
    }

    private void settingTabs() {
        // Pages live in the child fragment manager, so they belong to this fragment and go away
        // with it; getItem makes a fresh page each time the adapter asks for one.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 1 gives the friends page and every other position the chats page; with
                // getCount at 2, only positions 0 and 1 are ever requested.
                switch (position) {
                    case 1:
                        return ContactFragment.newInstance();
                    default:
                        return ChatFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // These titles label the tabs built by setupWithViewPager: 0 gets the chats title
                // and 1 the friends title; any other position has no title.
                switch (position) {
                    case 0:
                        return ctx.getResources().getString(R.string.chats);
                    case 1:
                        return ctx.getResources().getString(R.string.friends);

                }
                return null;
            }
        });
        // Creates one tab per page from the adapter's titles and keeps tab and page selection in
        // step, so it must follow setAdapter; tab 0 is then selected explicitly.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        tabLayout.getTabAt(0).select();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already placed in the menu, so only the entries of menu_chat
        // show while this screen is up.
        menu.clear();
        inflater.inflate(R.menu.menu_chat, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this call the framework would not invoke onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_chat_home, container, false);
        // The tabs view is looked up by hand rather than bound, so the binding's unbind leaves it
        // alone and onDestroyView decides separately whether to clear it.
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the toolbar, app bar and pager fields, so nothing may use them after this
        // point.
        unbinder.unbind();
        // The static tab view is cleared only if it is still this instance's tab view; if a newer
        // ChatHomeFragment has already stored its own, that one stays in place.
        if (rootView != null && tabLayout == rootView.findViewById(R.id.tabs)) {
            tabLayout = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both screens are added to the container this page sits in (getId), above it, with a
        // back-stack entry, so back returns here.
        FragmentManager fm = ((AppCompatActivity) ctx).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Ids other than the two chat menu items return false, so the activity or other fragments
        // can handle them.
        switch (item.getItemId()) {
            case R.id.chat_pending:
                PendingRequestFragment fragment = new PendingRequestFragment();
                ft.add(getId(), fragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.chat_add_friend:
                DiscoverFragment discoverFragment = new DiscoverFragment();
                ft.add(getId(), discoverFragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            default:
                return false;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ctx must be set before settingToolbar and settingTabs, which read it for the activity
        // cast and for the page titles.
        ctx = getActivity();
        settingToolbar();
        settingTabs();
    }

    /**
     * Friends page: shows the user's friends in a list, or an empty state whose button leads to
     * discovery.
     */
    public static class ContactFragment extends Fragment {
        @BindView(R.id.rv_profile_posts)
        RecyclerView rvContact;
        @BindView(R.id.pb_main_loader)
        ElaProgressBar rlProgressView;
        @BindView(R.id.btn_no_data)
        Button btnNoData;
        @BindView(R.id.rl_view_to_shown)
        RelativeLayout rlViewToShown;
        @BindView(R.id.tv_no_data)
        TextViewWithCustomFont tvNoData;
        Unbinder unbinder;
        View view;
        Activity ctx;


        public static ContactFragment newInstance() {
            Bundle args = new Bundle();
            ContactFragment fragment = new ContactFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public ContactFragment() {

        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // ctx is set before getAllFriends because the request and its callbacks use it for the
            // network check, the client and the string lookups.
            ctx = getActivity();
            getAllFriends();
            // The empty-state button opens the discover screen in the container holding this
            // page, above it.
            btnNoData.setOnClickListener(view -> {
                FragmentManager fm = ((AppCompatActivity) ctx).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                DiscoverFragment discoverFragment = new DiscoverFragment();
                ft.add(AppUtils.containerOf(view), discoverFragment);
                ft.addToBackStack(null);
                ft.commit();
            });
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Both pages inflate the same fragment_chat_recent layout, which is why their bound
            // ids are identical.
            view = inflater.inflate(R.layout.fragment_chat_recent, container, false);
            unbinder = ButterKnife.bind(this, view);
            return view;
        }

        /**
         * Builds the vertical list for one friends result; setHasFixedSize tells the RecyclerView
         * that item changes never alter its own size, and nested scrolling is turned off for the
         * list.
         */
        private void setUpRecycler(ArrayList<UserFriend> list) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvContact.getContext(), linearLayoutManager.getOrientation());
            rvContact.addItemDecoration(dividerItemDecoration);
            rvContact.setNestedScrollingEnabled(false);
            rvContact.setLayoutManager(linearLayoutManager);
            rvContact.setHasFixedSize(true);
            SelectContactAdapter selectContactAdapter = new SelectContactAdapter(ctx, list);
            rvContact.setAdapter(selectContactAdapter);

        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // After unbind the five view fields are null, which is why the request callbacks check
            // them before use.
            unbinder.unbind();
        }

        /**
         * Shows the loader, then requests get_user_friends when online. When offline, or when the
         * request fails, the loader gives way to the no-data text.
         */
        private void getAllFriends() {
            if (AppUtils.isNetworkAvailable(ctx)) {
                try {
                    rlProgressView.setVisibility(View.VISIBLE);
                    JSONObject params = new JSONObject();
                    // The request body is an empty JSON object sent in its string form, and the
                    // endpoint name is handed to the client factory.
                    Call<UserFriendsResponse> call = RetrofitClientFactory.createRetrofit(ctx, "get_user_friends").create(APIInterface.class).getUserFriends(params.toString());
                    // On Android, enqueue runs the call off the main thread and delivers
                    // onResponse or onFailure on the main thread, so the callbacks may touch views
                    // but can arrive after this page's view is gone.
                    call.enqueue(new Callback<UserFriendsResponse>() {
                        @Override
                        public void onResponse(Call<UserFriendsResponse> call, Response<UserFriendsResponse> response) {
                            if (response.isSuccessful()) {
                                UserFriendsResponse userFriendsResponse = response.body();
                                // The payload counts as usable only if status is true, errorCode
                                // is null and data is present; any other body goes to the
                                // error-code branch.
                                if (userFriendsResponse != null && userFriendsResponse.getStatus()
                                        && (userFriendsResponse.getErrorCode() == null) && (userFriendsResponse.getData() != null)) {
                                    if (rlProgressView != null) {
                                        rlProgressView.setVisibility(View.GONE);
                                    }
                                    // A non-empty friend list is copied into a new ArrayList for
                                    // the adapter and both empty-state views are hidden; an empty
                                    // list shows the discovery prompt instead.
                                    if (userFriendsResponse.getData().getFriends().size() > 0) {
                                        ArrayList<UserFriend> arrayList = new ArrayList<>();
                                        arrayList.addAll(userFriendsResponse.getData().getFriends());
                                        if (rvContact != null)
                                            setUpRecycler(arrayList);
                                        if (btnNoData != null)
                                            btnNoData.setVisibility(View.GONE);
                                        if (tvNoData != null)
                                            tvNoData.setVisibility(View.GONE);

                                    } else {

                                        if (btnNoData != null) {
                                            btnNoData.setText(ctx.getResources().getString(R.string.start_discovering_msg));
                                            btnNoData.setVisibility(View.VISIBLE);
                                        }
                                        if (tvNoData != null)
                                            tvNoData.setVisibility(View.VISIBLE);

                                    }
                                } else {
                                    // Only a non-empty error code is passed on to handleErrorCode.
                                    if (userFriendsResponse != null && userFriendsResponse.getErrorCode() != null &&
                                            !userFriendsResponse.getErrorCode().toString().equals("")) {
                                        AppUtils.handleErrorCode(ctx, userFriendsResponse.getErrorCode().toString());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<UserFriendsResponse> call, Throwable t) {
                            Log.e("ElaWoman", t.getMessage() + "");
                            if (rlProgressView != null) {
                                rlProgressView.setVisibility(View.GONE);
                                tvNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (Exception e) {

                    if (rlProgressView != null && rlViewToShown != null) {
                        rlProgressView.setVisibility(View.VISIBLE);
                        rlViewToShown.setVisibility(View.GONE);
                    }
                    Log.e("Ela", "Exception during create request to get_latest_posts_articles in Home at: " + e.getMessage());
                }
            } else {
                if (rlProgressView != null) {
                    rlProgressView.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Recent-chats page: holds one live listener on recent_chat_list for as long as its view
     * exists, and its empty-state button switches the host to the friends tab.
     */
    public static class ChatFragment extends Fragment {
        @BindView(R.id.rv_profile_posts)
        RecyclerView rvChat;
        @BindView(R.id.pb_main_loader)
        ElaProgressBar rlProgressView;
        @BindView(R.id.btn_no_data)
        Button btnNoData;
        @BindView(R.id.rl_view_to_shown)
        RelativeLayout rlViewToShown;
        @BindView(R.id.tv_no_data)
        TextViewWithCustomFont tvNoData;
        Unbinder unbinder;
        View view;
        Activity ctx;

        /**
         * Fixed at construction to the recent_chat_list child, so every instance listens to the
         * same node.
         */
        private DatabaseReference root;
        /**
         * Kept so onDestroyView can remove exactly the listener that getChatUsers added; null when
         * none is attached.
         */
        private ValueEventListener chatListener;

        /**
         * Returns a new list holding the elements of c in natural order; c itself is left
         * unsorted.
         */
        public static <T extends Comparable<? super T>> ArrayList<T> asSortedList(Collection<T> c) {
            ArrayList<T> list = new ArrayList<T>(c);
            Collections.sort(list);
            return list;
        }

        public static ChatFragment newInstance() {
            Bundle args = new Bundle();
            ChatFragment fragment = new ChatFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public ChatFragment() {

            root = ChatDatabaseHelper.rootRef.child("recent_chat_list");
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // ctx is assigned before getChatUsers, which builds the adapter and the layout manager
            // with it.
            ctx = getActivity();
            getChatUsers();
            btnNoData.setOnClickListener(view -> {
                // Uses the host's static tabLayout; selecting tab 1 makes the pager show the
                // friends page. The host's view must still exist, since tabLayout is null once
                // cleared.
                tabLayout.getTabAt(1).select();

            });
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.fragment_chat_recent, container, false);
            unbinder = ButterKnife.bind(this, view);
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            unbinder.unbind();
            // Removing the listener here stops database callbacks to a page whose views were just
            // unbound; chatListener is reset so a second destroy does nothing more.
            if (chatListener != null) {
                root.removeEventListener(chatListener);
                chatListener = null;
            }
        }


        /**
         * Sets up an empty list and its adapter first, then attaches a listener whose snapshots
         * refill that list; the loader shows until a snapshot is handled while the page is
         * visible.
         */
        private void getChatUsers() {
            rlProgressView.setVisibility(View.VISIBLE);
            // userArray and countArray run in parallel: entry i of countArray is the msgCount
            // stored for the current user in the chat at entry i of userArray.
            ArrayList<RecentMessage> userArray = new ArrayList<>();
            ArrayList<Integer> countArray = new ArrayList<>();
            RecentChatAdapter adapter = new RecentChatAdapter(ctx, userArray, countArray);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvChat.getContext(), linearLayoutManager.getOrientation());
            rvChat.addItemDecoration(dividerItemDecoration);
            rvChat.setNestedScrollingEnabled(false);
            rvChat.setLayoutManager(linearLayoutManager);
            rvChat.setHasFixedSize(true);
            rvChat.setAdapter(adapter);
            if (btnNoData != null) {
                // The empty-state text is set once here; whether it shows is decided per snapshot.
                btnNoData.setText(ctx.getResources().getString(R.string.start_chat_msg));
            }
            // addValueEventListener returns the listener it was given, and Firebase calls
            // onDataChange once with the current data and again after every change under the node.
            chatListener = root.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Snapshots that arrive while the page is not visible are dropped; each
                    // handled snapshot clears and refills both lists, so the next one brings the
                    // whole list up to date.
                    if (isVisible()) {
                        rlProgressView.setVisibility(View.GONE);
                        Iterator<DataSnapshot> data = dataSnapshot.getChildren().iterator();
                        userArray.clear();
                        countArray.clear();
                        // Example: chats A (the user is sender, msgCount 3 under the user's id), B
                        // (the user is receiver, no msgCount) and C (neither) give userArray [A,
                        // B] and countArray [3, 0], with C skipped by continue.
                        while (data.hasNext()) {
                            DataSnapshot chatSnapshot = dataSnapshot.child(data.next().getKey());
                            RecentMessage user = chatSnapshot.child("recent").getValue(RecentMessage.class);
                            String userUID = ElaApp.getCustomerRef(ctx);
                            long count = 0;
                            // Only chats where the current user is sender or receiver are listed
                            if (user != null && user.getSender().getId().equals(userUID)) {
                                // Firebase returns whole numbers as Long, hence the cast; a
                                // missing count leaves 0.
                                if (chatSnapshot.child("msgCount").child(userUID).getValue() != null)
                                    count = (long) chatSnapshot.child("msgCount").child(userUID).getValue();
                            } else if (user != null && user.getReceiver().getId().equals(userUID)) {
                                if (chatSnapshot.child("msgCount").child(userUID).getValue() != null)
                                    count = (long) chatSnapshot.child("msgCount").child(userUID).getValue();
                            } else {
                                continue;
                            }


                            userArray.add(user);
                            countArray.add((int) count);
                        }
                        adapter.notifyDataSetChanged();
                        // An empty result after filtering, whether no chats exist or none involve
                        // the user, shows both empty-state views.
                        if (userArray.size() > 0) {
                            btnNoData.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.GONE);
                        } else {
                            btnNoData.setVisibility(View.VISIBLE);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if (rlProgressView != null) {
                        rlProgressView.setVisibility(View.GONE);
                    }
                    if (ctx != null) {
                        Toast.makeText(ctx, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }


        public void getUser(String userUID) {
            ChatDatabaseHelper.rootRef.child("users_list").orderByChild("id").equalTo(userUID).addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                    UserFriend user = dataSnapshot.getValue(UserFriend.class);

                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {

                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

    }


}
