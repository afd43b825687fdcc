/*
 * Shows the user's notifications in a RecyclerView, with a toolbar, a spinning refresh button and
 * swipe-left-to-delete. onViewCreated caches the views and, when a network is available, starts
 * loadNotifications. That method fetches the list with a Retrofit call and hands a good response
 * to showNotifications, which builds the adapter and attaches the swipe handler. A swipe removes
 * the row from the shared notifications list and sends a delete_notification request through
 * ConnectivityRequestTask, whose outcome lands in callback. Loading state is held in the progress
 * bar, the list visibility and the refresh icon animation; hideLoading and the error paths reset
 * these together.
 */
package com.valmerel.android.ui.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.valmerel.android.R;
import com.valmerel.android.adapter.NotificationAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.models.response.NotificationData;
import com.valmerel.android.models.response.NotificationResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.network2.ConnectivityRequestTask;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Fragment to load my notifications, this is a kind of notification center
 *
 */

public class NotificationsFragment extends Fragment implements View.OnClickListener{

    /**
     * Inflated root; the swipe callback looks up the snackbar anchor in it and setupToolbar finds
     * the toolbar in it.
     */
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Replaced with a new instance on each successful load; onSwiped notifies whichever adapter is
     * current.
     */
    private NotificationAdapter adapter;
    private ElaProgressBar progressBar;
    private Activity activity;
    /**
     * Set to true by initFromArguments when a "type" string argument is present; the load runs in
     * both cases.
     */
    private Boolean hasTypeArgument = false;
    private ImageView refreshButton;
    /**
     * Rows the swipe handler indexes by adapter position; loadNotifications points this field at
     * the same list it passes to the adapter so the positions line up.
     */
    ArrayList<NotificationData> notifications = new ArrayList<NotificationData>();

    /**
     * Required empty public constructor
     */
    public NotificationsFragment() {

        // Required empty public constructor

    }

    /**
     * callback able to handle user service responses
     */
    private RequestCallback callback = new RequestCallback() {
        // Receives results of ConnectivityRequestTask requests keyed by method name; the result
        // string is not read, so a row removed by onSwiped stays removed whatever the server
        // returns.
        @Override
        public void onComplete(String method_name, String result) {
            try {
                switch (method_name) {

                    case "delete_notification":
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                // Any exception here is logged and the progress bar hidden, so a parse problem
                // cannot leave the spinner showing.
                Log.e("Lumo", "Exception during parse the result of get_notifications at: " + e.getMessage());
                ThrowableExtension.printStackTrace(e);
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(String methodeName, String data) {
            // A failed request only hides the progress bar; the list is not changed, so a row
            // removed by a swipe is not put back.
            progressBar.setVisibility(View.GONE);
        }
    };


    /**
     * Zero drag flags and LEFT swipe: rows cannot be dragged to reorder, only swiped leftward.
     */
    ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning false refuses every move, which matches the zero drag flags above.
            return false;
        }
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The snackbar is shown before the try block, so it appears even if the lookup or
            // delete below throws.
            Snackbar.make((View)rootView.findViewById(R.id.root_notification),activity.getResources().getString(R.string.notification_removed_msg), Snackbar.LENGTH_SHORT).show();

            try{
                // The item is read before it is removed; removing first would shift the indices
                // and send the wrong id.
                NotificationData notificationItem = notifications.get(viewHolder.getAdapterPosition());
                String notificationId = notificationItem.getId();
                deleteNotification(notificationId);
                notifications.remove(viewHolder.getAdapterPosition());
                // Rebinds the whole list after the local removal; the server delete runs
                // separately in the background task.
                adapter.notifyDataSetChanged();
            }catch (Exception ex){
                ThrowableExtension.printStackTrace(ex);
            }

        }

        @Override
        public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Drawing happens only while swiping; for other action states nothing is drawn and
            // super is not called.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                View itemView = viewHolder.itemView;
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setColor(getResources().getColor(R.color.gray_bg_2));

                // A positive dX is a rightward offset: the background fills from the item's left
                // edge to x = dX.
                if (dX > 0) {
                    canvas.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), p);
                } else {

                    // For a leftward offset, e.g. right = 1080 and dX = -300, the background
                    // rectangle spans x from 780 to 1080.
                    Bitmap bm1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_delete);
                    canvas.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), p);
                    // The icon sits 20dp plus its own width in from the right edge and is centred
                    // vertically: with top 0, bottom 200 and a 48px bitmap, y = 0 + (200 - 0 - 48)
                    // / 2 = 76.
                    canvas.drawBitmap(bm1, itemView.getRight() - AppUtils.dpToPx(20f, activity) - bm1.getWidth(), itemView.getTop() + ((float) itemView.getBottom() - itemView.getTop() - bm1.getHeight()) / 2f, p);
                }
                // Called after the background is painted, so the default translation of the row
                // draws over it.
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }
    };


    /**
     * Records whether a "type" argument exists, then starts the load.
     */
    private void initFromArguments() {
        Bundle extra = getArguments();
        if (extra != null && extra.getString("type") != null) {
            hasTypeArgument = true;
        }

        loadNotifications();
    }

    private void deleteNotification(String id) {
        try {
            JSONObject data = new JSONObject();
            data.put("id",id);
            // The task reports back to callback under the method name "delete_notification", which
            // onComplete switches on.
            ConnectivityRequestTask requestTask = new ConnectivityRequestTask(activity, "delete_notification", data.toString(), callback);
            requestTask.execute();
        } catch (Exception e) {
            // A JSON or task failure is only logged; the row has already been removed locally by
            // onSwiped.
            Log.e("Lumo", "Exception during create json to get_notifications at: " + e.getMessage());
        }
    }

    /**
     * Called only from the successful load path with the list the notifications field now points
     * to.
     */
    private void showNotifications(ArrayList<NotificationData> data) {
        try {
            recyclerView.setVisibility(View.VISIBLE);

            // Each call builds a fresh adapter over data, so rows from an earlier load are
            // replaced rather than added to.
            adapter = new NotificationAdapter(activity, data);

            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
            // Stops the refresh spin started in startRefreshAnimation once the rows are bound.
            refreshButton.setAnimation(null);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
            // Swipe-to-delete is attached only when there are rows; an empty result leaves the
            // list without a swipe handler.
            if(!data.isEmpty()) {
                itemTouchHelper.attachToRecyclerView(recyclerView);
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
            refreshButton.setAnimation(null);
        }
    }

    /**
     * Each entry path either completes the request or ends the loading state: hideLoading on
     * server errors and failures, clearing the spin on exceptions and on no network.
     */
    private void loadNotifications() {
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                JSONObject data = new JSONObject();
                // The list is hidden and the spinner shown until a response path restores them.
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // The Retrofit client is created per call with the method name
                // "get_notifications".
                Retrofit retrofit = RetrofitClientFactory.createRetrofit(activity, "get_notifications");
                APIInterface apiInterface = retrofit.create(APIInterface.class);
                // The request body is an empty JSON object serialised as "{}".
                Call<NotificationResponse> call = apiInterface.getUserNotification((data.toString()));
                call.enqueue(new Callback<NotificationResponse>() {
                    @Override
                    public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                        if (response.isSuccessful()) {
                            NotificationResponse mData = response.body();
                            // A response counts as good only when status is true, the error code
                            // is null and data is present; anything else goes to the error branch.
                            if (mData != null && mData.getStatus() && mData.getErrorCode() == null && mData.getData() != null) {
                                if (!notifications.isEmpty())
                                    notifications.clear();

                                // The field now refers to the same list the adapter receives,
                                // which the swipe handler relies on for position lookups.
                                notifications = mData.getData();
                                showNotifications(notifications);
                                progressBar.setVisibility(View.GONE);
                            } else {
                                assert mData != null;
                                // A non-empty error code is passed to AppUtils.handleErrorCode. A
                                // response that is not successful only ends the loading state.
                                if (mData != null && mData.getErrorCode() != null && !mData.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(activity, mData.getErrorCode().toString());
                                }
                                hideLoading();
                            }
                        } else {
                            // A non-2xx HTTP response ends the loading state, and the list shown
                            // before the call stays in place.
                            hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(Call<NotificationResponse> call, Throwable t) {
                        Log.e("LumoCare", t.getMessage() + "");
                        // A network or conversion failure is logged and the loading state cleared.
                        hideLoading();
                    }
                });
            } catch (Exception e) {
                Log.e("Lumo", "Exception during create json to get_notifications at: " + e.getMessage());
                refreshButton.setAnimation(null);
            }
        } else {
            // With no network the request is skipped and the list is left as it was.
            AppUtils.showNetworkDialog(activity);
            // With no network the spin is cleared as soon as the network dialog is shown.
            refreshButton.setAnimation(null);
        }
    }

    /**
     * Restores the list view even after a failed load, so rows from the previous load stay on
     * screen.
     */
    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        refreshButton.setAnimation(null);
    }

    /**
     * set the tool bar and custom style
     */
    private void setupToolbar() {
        // Set the Tool Bar
        Toolbar mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // The toolbar becomes the activity's support action bar, so the host must be an
        // AppCompatActivity or these casts throw ClassCastException.
        mToolbar.setTitle(R.string.tab_my_notifications);
        ((AppCompatActivity) activity).setSupportActionBar(mToolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow pops the back stack through goBack.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    private void goBack() {
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.popBackStack();

    }

    /**
     * One full turn every 350 ms, repeating until something calls setAnimation(null) on the
     * button: showNotifications, hideLoading or an error path in loadNotifications.
     */
    private void startRefreshAnimation(){
        // Rotation runs from 0 to 359 degrees around the icon's own centre, at 0.5 of its width
        // and height.
        RotateAnimation rotate = new RotateAnimation(
                0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(350);
        refreshButton.startAnimation(rotate);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The spin starts before the load so that every load outcome, including no network,
            // has a running animation to clear.
            case R.id.iv_notification_refresh:
                    startRefreshAnimation();
                    loadNotifications();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu ( Menu menu, MenuInflater inflater){
        // Clears any items already in the menu before the super call, so the toolbar shows none
        // while this fragment is shown.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflate the views components
     *
     * @param inflater           the view inflater
     * @param container          the view container
     * @param savedInstanceState the saved instance bundle
     * @return the inflated views
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // As in onCreateView elsewhere, attachToRoot is false because the fragment manager adds
        // the view.
        rootView = inflater.inflate(R.layout.notification_screen, container, false);

        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * Write down the fragment implementation form here
     *
     * @param view               the inflated views
     * @param savedInstanceState the saved instance bundle
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Must be set before setupToolbar and the load, which both use it.
        activity = getActivity();

        // Set up everything, start here
        setupToolbar();
        // The list, progress bar and refresh button are looked up before initFromArguments,
        // because loadNotifications and hideLoading use all three.
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_notification);
        progressBar = (ElaProgressBar) view.findViewById(R.id.wait_progress_bar);
        refreshButton = (ImageView)view.findViewById(R.id.iv_notification_refresh);
        refreshButton.setOnClickListener(this);
        RelativeLayout notification_root = (RelativeLayout) view.findViewById(R.id.rl_notification_root);
        AppUtils.restartToSplash(activity);
        // The first load runs only with a network; otherwise the user sees the dialog and can
        // retry with the refresh button.
        if (AppUtils.isNetworkAvailable(activity)) {
            initFromArguments();
        } else {
            progressBar.setVisibility(View.GONE);
            AppUtils.showNetworkDialog(activity);
        }
        try{
            // The analytics event is wrapped in its own try so that a failure there is only logged
            // and does not affect the screen.
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("User view notifications")
                    .putContentType("Notification Screen")
                    .putCustomAttribute("gender", ElaApp.getGender(activity))
                    .putCustomAttribute("notification_view_by", ElaApp.getName(activity)));

        }catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }
}
