/*
 * Shows a two-tab consultations screen: a toolbar with back navigation over a ViewPager whose
 * pages list the current customer's consultation chats from the Firebase node recent_chat_list,
 * split into ongoing chats (tab 0) and ended chats (tab 1). onCreateView inflates and binds the
 * views, then onViewCreated sets up the toolbar and the pager. Each page fragment binds its own
 * views in onCreateView, starts a live database listener in onActivityCreated and detaches it in
 * onDestroyView. Both pages read the same snapshot and split it on the hasEnded flag of each
 * chat's recent record.
 */
package com.valmerel.android.ui.fragments.consult.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.adapter.chat.PastChatAdapter;
import com.valmerel.android.adapter.chat.RecentConsultAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.chat.RecentConsultMessage;
import com.valmerel.android.models.chat.UserFriend;
import com.valmerel.android.ui.fragments.community.chat.PendingRequestFragment;
import com.valmerel.android.ui.fragments.community.userprofile.DiscoverFragment;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.ChatDatabaseHelper;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A simple {@link Fragment} subclass.
 */
public class ConsultChatHomeFragment extends android.support.v4.app.Fragment {
    /**
     * Result of ButterKnife.bind in onCreateView; unbind in onDestroyView nulls toolbar, appbar
     * and mViewPager.
     */
    Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.appbar)
    AppBarLayout appbar;

    @BindView(R.id.container)
    ViewPager mViewPager;

    /**
     * This field is not bound by ButterKnife. onCreateView reassigns it from each newly inflated
     * layout, and onDestroyView clears it.
     */
    @SuppressLint("StaticFieldLeak")
    static TabLayout tabLayout;

    View rootView;

    /**
     * Set from getActivity in onViewCreated. The toolbar setup casts it to AppCompatActivity, so
     * the host must be one, and the pager adapter reads its tab titles through it.
     */
    Activity ctx;

    /**
     * Pops the newest entry off the back stack of the manager that holds this fragment, returning
     * to the screen shown before it.
     */
    private void backKeyHandler() {
        android.support.v4.app.FragmentManager fm = getFragmentManager();
        fm.popBackStack();
    }

    /**
     * Makes the toolbar the activity's support action bar with the up arrow shown; tapping that
     * arrow goes through backKeyHandler instead of the activity's own up handling.
     */
    private void settingToolbar() {
        // Settings toolbar

        toolbar.setTitle("Consultations");
        ((AppCompatActivity) ctx).setSupportActionBar(toolbar);
        ((AppCompatActivity) ctx).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> {
            backKeyHandler();
        });
    }

    private void settingTabs() {
        // Settings tabs
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 1 gives the ended-chat page, while 0 and any other position fall to the
                // pending page, so getItem never returns null.
                switch (position) {
                    case 1:
                        return PastChatFragment.newInstance();
                    case 0:
                    default:
                        return PendingChatFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                // Must match the number of cases in getItem and getPageTitle.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles come from string resources through ctx, which onViewCreated sets before
                // this adapter is built; positions other than 0 and 1 return null.
                switch (position) {
                    case 1:
                        return ctx.getResources().getString(R.string.chats_past);
                    case 0:
                        return ctx.getResources().getString(R.string.chats_pending);
                }
                return null;
            }
        });

        // Creates one tab per adapter page using getPageTitle, so it must run after setAdapter; it
        // relies on tabLayout having been assigned in onCreateView.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        // Tab 0 is the pending page.
        tabLayout.getTabAt(0).select();  // select first tab by default
    }

    public ConsultChatHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned before both setup steps because each of them uses ctx.
        ctx = getActivity();

        settingToolbar();
        settingTabs();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing drops items already placed in the shared menu, and nothing is inflated here, so
        // this screen adds no menu items of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_chat_home, container, false);
        // tabLayout is looked up by hand because it is not among the bound fields.
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);

        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The static field is cleared here because unbind only nulls the three bound fields.
        tabLayout = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For the two chat menu ids, adds DiscoverFragment or PendingRequestFragment into the
        // activity's content container above the current screen; any other id returns false before
        // a transaction is committed. Both paths return false, which leaves the event unconsumed.
        android.support.v4.app.FragmentManager
                fragmentManager = ((AppCompatActivity) ctx).getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction
                fragmentTransaction = fragmentManager.beginTransaction();

        switch (item.getItemId()) {
            case R.id.chat_add_friend:
                fragmentTransaction.add(R.id.content, new DiscoverFragment());
                break;
            case R.id.chat_pending:
                fragmentTransaction.add(R.id.content, new PendingRequestFragment());
                break;
            default:
                return false;
        }
        // Recording the transaction on the back stack lets the back key remove the added fragment
        // again.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        return false;
    }

    /**
     * A simple {@link Fragment} subclass.
     */
    public static class PendingChatFragment extends Fragment {
        View view;
        Unbinder unbinder;
        Activity ctx;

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
        /**
         * Each instance reads the same recent_chat_list node under the consult root, and the same
         * reference is used to attach and detach chatListener.
         */
        private DatabaseReference rootRef = ChatDatabaseHelper.rootConsultRef.child("recent_chat_list"); // message ref
        /**
         * Null until getChatUsers attaches a listener; onDestroyView uses it to detach that
         * listener.
         */
        private ValueEventListener chatListener;

        /**
         * The arguments bundle is empty and nothing in the class reads it.
         */
        public static PendingChatFragment newInstance() {

            Bundle args = new Bundle();

            PendingChatFragment fragment = new PendingChatFragment();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Runs after onCreateView, so the bound views already exist when getChatUsers configures
         * them.
         */
        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            ctx = getActivity();
            getChatUsers();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.fragment_chat_recent, container, false);
            unbinder = ButterKnife.bind(this, view);
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            unbinder.unbind();
            // Detaching stops further snapshot callbacks once the view has been destroyed.
            if (chatListener != null) {
                rootRef.removeEventListener(chatListener);
            }
        }

        private void getChatUsers() {
            rlProgressView.setVisibility(View.VISIBLE);
            // These three lists run in parallel: index i of userList, countList and lastMsgList
            // describes the same chat. The listener refills these same lists in place and then
            // notifies the adapter built from them.
            ArrayList<RecentConsultMessage> userList = new ArrayList<RecentConsultMessage>();
            ArrayList<Integer> countList = new ArrayList<Integer>();
            ArrayList<String> lastMsgList = new ArrayList<String>();
            RecentConsultAdapter adapter = new RecentConsultAdapter(ctx, userList, countList, lastMsgList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
            layoutManager.setSmoothScrollbarEnabled(true);
            DividerItemDecoration dividerItemDecoration = new
                    DividerItemDecoration(rvChat.getContext(),
                    layoutManager.getOrientation());
            rvChat.addItemDecoration(dividerItemDecoration);

            rvChat.setNestedScrollingEnabled(false);
            rvChat.setLayoutManager(layoutManager);
            rvChat.setHasFixedSize(true);
            rvChat.setAdapter(adapter);
            btnNoData.setText("No bookings");

            // A value listener delivers the whole node once when attached and again after every
            // change beneath it, so each callback rebuilds the lists from scratch.
            rootRef.addValueEventListener(chatListener = new ValueEventListener() {
                @Override
                public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                    // When the fragment is not visible the snapshot is ignored, and the lists and
                    // views keep their previous contents.
                    if (isVisible()) {
                        rlProgressView.setVisibility(View.GONE);
                        Iterator<com.google.firebase.database.DataSnapshot> iterator = dataSnapshot.getChildren().iterator();
                        userList.clear();
                        countList.clear();
                        lastMsgList.clear();
                        while (iterator.hasNext()) {
                            try {
                                com.google.firebase.database.DataSnapshot child = dataSnapshot.child(iterator.next().getKey());
                                RecentConsultMessage user = child.child("recent").getValue(RecentConsultMessage.class);
                                String id = ElaApp.getCustomerRef(ctx);
                                // A chat counts as pending when its recent record exists, has an
                                // expert, has not ended, and its user id equals the current
                                // customer ref. A chat whose hasEnded is true appears on the past
                                // tab instead. A record without a user throws here and is skipped
                                // by the catch below.
                                if (user != null && user.getExpert() != null && !user.getHasEnded() && user.getUser().getId().equals(ElaApp.getCustomerRef(ctx))) {
                                    long count = 0;
                                    String lastMsg = "";
                                    // msgCount is keyed by customer id, and the database returns
                                    // whole numbers as Long. For example, msgCount/{id} = 3 stores
                                    // 3 in countList, while a missing entry leaves 0 and a missing
                                    // lastMsg leaves an empty string.
                                    if (child.child("msgCount").child(id).getValue() != null) {
                                        count = (Long) child.child("msgCount").child(id).getValue();
                                    }
                                    if (child.child("lastMsg").getValue() != null) {
                                        lastMsg = (String) child.child("lastMsg").getValue();
                                    }

                                    userList.add(user);
                                    countList.add((int) count);
                                    lastMsgList.add(lastMsg);
                                }
                            } catch (Exception e) {
                                // Only the failing chat is skipped; the loop continues with the
                                // next child.
                                ThrowableExtension.printStackTrace(e);
                            }
                        }

                        adapter.notifyDataSetChanged();


                        // The empty-state button and text show only when no chat passed the
                        // filter.
                        if (userList.size() > 0) {
                            btnNoData.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.GONE);
                        } else {
                            btnNoData.setVisibility(View.VISIBLE);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // On cancellation the progress view is hidden and the empty-state views are shown.
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if (isVisible()) {
                        rlProgressView.setVisibility(View.GONE);
                        btnNoData.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * A simple {@link Fragment} subclass.
     */
    public static class PastChatFragment extends Fragment {
        View view;
        Unbinder unbinder;
        Activity ctx;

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
        private DatabaseReference rootRef = ChatDatabaseHelper.rootConsultRef.child("recent_chat_list"); // message ref
        private ValueEventListener chatListener;

        public static PastChatFragment newInstance() {

            Bundle args = new Bundle();

            PastChatFragment fragment = new PastChatFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            ctx = getActivity();
            getChatUsers();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_chat_recent, container, false);

            unbinder = ButterKnife.bind(this, view);
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            unbinder.unbind();
            if (chatListener != null) {
                rootRef.removeEventListener(chatListener);
            }
        }

        /**
         * Copies c into a new ArrayList and sorts the copy by natural order with Collections.sort,
         * leaving c unchanged; an empty collection gives an empty list.
         */
        public static <T extends Comparable<? super T>> ArrayList<T> asSortedList(Collection<T> c) {
            ArrayList<T> list = new ArrayList<T>(c);
            java.util.Collections.sort(list);
            return list;
        }

        /**
         * Follows the same setup and listener flow as the pending page, but the PastChatAdapter is
         * built from userList alone and no last-message list is kept.
         */
        private void getChatUsers() {
            rlProgressView.setVisibility(View.VISIBLE);
            ArrayList<RecentConsultMessage> userList = new ArrayList<RecentConsultMessage>();
            ArrayList<Integer> countList = new ArrayList<Integer>();
            PastChatAdapter adapter = new PastChatAdapter(ctx, userList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
            layoutManager.setSmoothScrollbarEnabled(true);
            DividerItemDecoration dividerItemDecoration = new
                    DividerItemDecoration(rvChat.getContext(),
                    layoutManager.getOrientation());
            rvChat.addItemDecoration(dividerItemDecoration);

            rvChat.setNestedScrollingEnabled(false);
            rvChat.setLayoutManager(layoutManager);
            rvChat.setHasFixedSize(true);
            rvChat.setAdapter(adapter);
            // Text shown on the empty-state button when no ended chat belongs to this customer.
            btnNoData.setText("No chat history");
            rootRef.addValueEventListener(chatListener = new ValueEventListener() {
                @Override
                public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                    // Skips updates while the page is not visible, so an off-screen tab keeps its
                    // last rendered list.
                    if (isVisible()) {
                        rlProgressView.setVisibility(View.GONE);
                        Iterator<com.google.firebase.database.DataSnapshot> iterator = dataSnapshot.getChildren().iterator();
                        userList.clear();
                        countList.clear();
                        while (iterator.hasNext()) {
                            try {
                                com.google.firebase.database.DataSnapshot child = dataSnapshot.child(iterator.next().getKey());
                                RecentConsultMessage user = child.child("recent").getValue(RecentConsultMessage.class);
                                String id = ElaApp.getCustomerRef(ctx);
                                // The reverse of the pending filter: only chats whose hasEnded is
                                // true, still requiring an expert and the current customer's id.
                                if (user != null && user.getExpert() != null && user.getHasEnded() && user.getUser().getId().equals(ElaApp.getCustomerRef(ctx))) {
                                    long count = 0;
                                    if (child.child("msgCount").child(id).getValue() != null) {
                                        count = (Long) child.child("msgCount").child(id).getValue();
                                    }

                                    userList.add(user);
                                    countList.add((int) count);
                                }
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }

                        // Notifies after the whole loop, so the list redraws once per snapshot
                        // rather than once per chat.
                        adapter.notifyDataSetChanged();


                        if (userList.size() > 0) {
                            btnNoData.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.GONE);
                        } else {
                            btnNoData.setVisibility(View.VISIBLE);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // On cancellation the progress view is hidden and the empty-state views are shown.
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if (isVisible()) {
                        rlProgressView.setVisibility(View.GONE);
                        btnNoData.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        public void getUser(String id) {
            ChatDatabaseHelper.rootConsultRef.child("users_list").orderByChild("id").equalTo(id).addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(com.google.firebase.database.DataSnapshot dataSnapshot, String s) {

                    UserFriend user = dataSnapshot.getValue(UserFriend.class);

                }

                @Override
                public void onChildChanged(com.google.firebase.database.DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onChildRemoved(com.google.firebase.database.DataSnapshot dataSnapshot) {

                }

                @Override
                public void onChildMoved(com.google.firebase.database.DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }


    }

}
