/*
 * A fragment that loads the user's booked sessions from the server and shows them in a vertical
 * list, with pull-to-refresh and an empty-state message. onCreateView inflates and binds the
 * layout and sets up the toolbar. onViewCreated then wires the refresh gesture, starts the first
 * load and publishes the static refreshListener so other code can ask for a reload. Each load
 * checks connectivity, shows loading state and enqueues an asynchronous request. Its callback
 * either fills a new adapter, shows the empty message or only clears the loading state, and passes
 * the "Chat" sessions of a valid response to ChatDatabaseHelper.
 */
package com.valmerel.android.ui.fragments.consult;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.adapter.BookedAdapter;
import com.valmerel.android.callback.CompletionListener;
import com.valmerel.android.models.response.BookedListData;
import com.valmerel.android.models.response.BookedListResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.ChatDatabaseHelper;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Class for showing appointments booked by user
 */

public class ConsultConversation extends Fragment {
    /**
     * Holds the context for this class
     */
    private Context context;

    /**
     * View collection for this class
     */
    private View rootView;

    /**
     * Unbinder for this class
     */
    Unbinder unbinder;
    /**
     * RecyclerView to show appointments list
     */
    @BindView(R.id.rv_user_book_list)
    RecyclerView rvUserBookList;
    /**
     * Progress bar
     */
    @BindView(R.id.rl_progress_main)
    ElaProgressBar rlProgressMain;
    /**
     * Swipe layout
     */
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Empty list text view
     */
    @BindView(R.id.tv_empty_cons_list)
    TextViewWithCustomFont tvEmpty;
    /**
     * holds binding of toolbar
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Lets other screens trigger a reload of the booked sessions
     */
    public static CompletionListener refreshListener;

    /**
     * Setup adapter
     *
     * @param bookedList booked sessions to show
     */
    private void setupBookList(ArrayList<BookedListData> bookedList) {
        // Any exception while building the list is printed and swallowed, so the progress view and
        // list may keep the state fetchBookedSessions left them in.
        try {
            // A new adapter is created on every load instead of updating the old one, so each
            // refresh replaces the whole list.
            BookedAdapter bookedAdapter = new BookedAdapter(getActivity(), bookedList);
            rvUserBookList.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvUserBookList.setLayoutManager(linearLayoutManager);
            rvUserBookList.setAdapter(bookedAdapter);
            // fetchBookedSessions hid the list when the load started, and this makes it visible
            // again.
            rvUserBookList.setVisibility(View.VISIBLE);
            rlProgressMain.setVisibility(View.GONE);
            // The spinner is only running when a swipe started this load, so it is cleared only in
            // that case.
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Setup toolbar view
     */
    private void setupToolbar() {
        // The casts below require the host activity to be an AppCompatActivity.
        toolbar.setTitle(getActivity().getResources().getString(R.string.consult_tab_two));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow pops the fragment back stack rather than finishing the activity.
        toolbar.setNavigationOnClickListener(v -> {
            navigateBack();
        });
    }

    private void navigateBack() {
        getFragmentManager().popBackStack();
    }

    /**
     * Check if network available
     */
    private void loadBookingsIfConnected() {
        // With no connection, no request is made and only the network dialog is shown.
        if (AppUtils.isNetworkAvailable(context)) {
            fetchBookedSessions();
        } else {
            AppUtils.showNetworkDialog(context);
        }
    }

    /**
     * Hide the progress view and the refresh spinner while the screen is visible
     */
    private void hideLoading() {
        // Callbacks can arrive after onDestroyView has cleared the bound fields, so the views are
        // only touched while the fragment is visible.
        if (isVisible()) {
            rlProgressMain.setVisibility(View.GONE);
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Get booked session details from api
     */
    public void fetchBookedSessions() {
        try {
            // A swipe already shows its own spinner, so the central progress view appears only for
            // other loads, such as the first one from onViewCreated.
            if (swipeRefreshLayout.isRefreshing()) {
                rlProgressMain.setVisibility(View.GONE);
            } else {
                rlProgressMain.setVisibility(View.VISIBLE);
            }
            rvUserBookList.setVisibility(View.GONE);

            // A client is built for each load, and the request body is the string of an empty
            // JSONObject.
            APIInterface getBookList = RetrofitClientFactory.createRetrofit(context, "get_booked_sessions").create(APIInterface.class);
            // enqueue returns at once, and the callbacks run later outside the surrounding try
            // block.
            getBookList.getBookedList(new JSONObject().toString()).enqueue(new Callback<BookedListResponse>() {
                @Override
                public void onResponse(Call<BookedListResponse> call, Response<BookedListResponse> response) {
                    // Non-successful HTTP responses only end the loading state.
                    if (response.isSuccessful()) {
                        // When the fragment is not visible, the response is dropped without
                        // touching the views or the chat store.
                        if (ConsultConversation.this.isVisible()) {
                            BookedListResponse bookedListResponse = response.body();
                            // A response is accepted only with a non-null body, a true status, a
                            // null error code and non-null data. Every other body goes to the
                            // error branch.
                            if (bookedListResponse != null && bookedListResponse.getStatus() && bookedListResponse.getErrorCode() == null && bookedListResponse.getData() != null) {
                                // Data is already known to be non-null here, so only an empty list
                                // leads to the empty-state branch.
                                if (bookedListResponse
                                        .getData() != null && bookedListResponse.getData().size() > 0) {
                                    tvEmpty.setVisibility(View.GONE);
                                    setupBookList(bookedListResponse.getData());
                                } else {
                                    rlProgressMain.setVisibility(View.GONE);
                                    if (swipeRefreshLayout.isRefreshing())
                                        swipeRefreshLayout.setRefreshing(false);
                                    tvEmpty.setText(context.getResources().getString(R.string.book_first_consult_msg));
                                    tvEmpty.setTextSize(16);
                                    tvEmpty.setPaintFlags(tvEmpty.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                    // The empty message is styled as an underlined pink link, and
                                    // tapping it runs onEmptyClick, which navigates back.
                                    tvEmpty.setTextColor(context.getResources().getColor(R.color.pink));
                                    tvEmpty.setVisibility(View.VISIBLE);
                                }
                                // This runs for both empty and non-empty data, so an empty list
                                // hands the helper an empty chat list. For example, types Chat,
                                // Video, Chat give two entries.
                                List<BookedListData> chatConsult = new ArrayList<>();
                                for (int i = 0; i < bookedListResponse.getData().size(); i++) {
                                    // The match is exact and case-sensitive, so only a type of
                                    // exactly "Chat" is kept.
                                    if (bookedListResponse.getData().get(i).getType().equals("Chat"))
                                        chatConsult.add(bookedListResponse.getData().get(i));
                                }
                                ChatDatabaseHelper.updateRecentChats(context, ChatDatabaseHelper.rootConsultRef, chatConsult);
                            } else {
                                hideLoading();
                                // The error code is handed to AppUtils only when its string form
                                // is not empty.
                                if (bookedListResponse != null && bookedListResponse.getErrorCode() != null && !bookedListResponse.getErrorCode().toString().equals(""))
                                    AppUtils.handleErrorCode(context, bookedListResponse.getErrorCode().toString());
                            }
                        }
                    } else {
                        hideLoading();
                    }
                }

                @Override
                public void onFailure(Call<BookedListResponse> call, Throwable t) {
                    // A network failure logs the message and ends the progress and refresh state.
                    Timber.e("%s", t.getMessage());
                    hideLoading();
                }
            });
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as the context for the network check, the API client, resources and
        // the chat helper.
        context = getActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is emptied before the superclass call, so this screen shows none of the items
        // already in it.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.consult_conversation, container, false);
        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
        // Binding must come before setupToolbar, because that method uses the bound toolbar field.
        unbinder = ButterKnife.bind(this, rootView);
        setupToolbar();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, which is why later callbacks check isVisible
        // first.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_empty_cons_list)
    public void onEmptyClick() {
        navigateBack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bound fields are ready here, because onCreateView has already bound them.
        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipe_refresh));
        swipeRefreshLayout.setOnRefreshListener(() -> {
                    loadBookingsIfConnected();
                }
        );
        // The first load runs each time the view is created, so returning to this screen reloads
        // the list.
        loadBookingsIfConnected();

        try {
            // The static field holds a lambda that uses this fragment. Each new view replaces it,
            // so callers reach the most recently created instance.
            refreshListener = () -> {
                loadBookingsIfConnected();
            };
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

}
