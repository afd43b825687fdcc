/*
 * Shows a premium-features screen: its icons come from drawable resources, and its call and chat
 * notes are filled from a network request. onViewCreated loads the icons, shows both progress
 * bars, switches cards and texts on the pregnancy setting, then calls loadPremiumData. The
 * Retrofit callback from that call hides the bars and writes the free and booked counts into the
 * notes. ButterKnife binds the views in onCreateView and releases them in onDestroyView, so a late
 * callback checks that they still exist. Button clicks either start other activities or stack
 * child fragments over the screen's root layout.
 */
package com.valmerel.android.ui.fragments.dashboard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.response.AfterPremiumData;
import com.valmerel.android.models.response.AfterPremiumResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.ui.activities.community.CommunityBaseActivity;
import com.valmerel.android.ui.activities.consult.ConsultIAPScreen;
import com.valmerel.android.ui.activities.insight.InsightBaseActivity;
import com.valmerel.android.ui.fragments.community.chat.ChatHomeFragment;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PremiumFeature extends Fragment {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.sdv_one)
    SimpleDraweeView sdvOne;
    @BindView(R.id.sdv_two)
    SimpleDraweeView sdvTwo;
    @BindView(R.id.sdv_three)
    SimpleDraweeView sdvThree;
    @BindView(R.id.sdv_four)
    SimpleDraweeView sdvFour;
    @BindView(R.id.sdv_five)
    SimpleDraweeView sdvFive;
    @BindView(R.id.sdv_three_two)
    SimpleDraweeView sdvThreeTwo;
    @BindView(R.id.sdv_chat)
    SimpleDraweeView sdvChat;
    @BindView(R.id.cv_premium_call)
    CardView cvPremiumCall;
    @BindView(R.id.pb_call)
    ElaProgressBar pbCall;
    @BindView(R.id.pb_chat)
    ElaProgressBar pbChat;
    @BindView(R.id.cv_tracking)
    CardView cvTracking;
    @BindView(R.id.cv_insight)
    CardView cvInsight;
    @BindView(R.id.tv_premium_title)
    TextViewWithCustomFont tvPremiumTitle;
    @BindView(R.id.tv_pre_expert)
    TextViewWithCustomFont tvPreExpert;
    @BindView(R.id.tv_pre_invite)
    TextViewWithCustomFont tvPreInvite;
    @BindView(R.id.tv_pre_specialists)
    TextViewWithCustomFont tvPreSpecialists;

    @BindView(R.id.tv_call_note)
    TextView tvCallNote;
    @BindView(R.id.tv_chat_note)
    TextView tvChatNote;
    /**
     * Returned by ButterKnife.bind in onCreateView. Calling unbind in onDestroyView nulls every
     * bound view field, which is why the network callbacks test pbCall and pbChat for null.
     */
    Unbinder unbinder;
    /**
     * Set to the host activity in onViewCreated. loadPremiumData and the click handlers read it,
     * so they rely on onViewCreated having run first.
     */
    private Context context;

    /**
     * Pops the host fragment manager's back stack, which removes this screen when it was added
     * with addToBackStack.
     */
    private void goBack() {
        getFragmentManager().popBackStack();
    }

    /**
     * Asks the server for the member's premium counts and fills the call and chat notes. With no
     * network, or if building the request throws, it only hides the two progress bars and the
     * notes keep whatever text they had.
     */
    private void loadPremiumData() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                JSONObject reqData = new JSONObject();
                Retrofit retrofit = RetrofitClientFactory.createRetrofit(context, "get_member_premium_data");
                APIInterface apiService = retrofit.create(APIInterface.class);
                // The request body is an empty JSONObject, which toString turns into "{}".
                String request = reqData.toString();
                Call<AfterPremiumResponse> afterPremiumCall = apiService.getAfterPremium(request);
                // enqueue runs the call in the background and delivers onResponse or onFailure on
                // the Android main thread, where touching views is allowed.
                afterPremiumCall.enqueue(new Callback<AfterPremiumResponse>() {
                    @Override
                    public void onResponse(Call<AfterPremiumResponse> call,
                                           Response<AfterPremiumResponse> response) {
                        // Only a successful HTTP status while the fragment is still visible
                        // updates the views. isVisible is false once the view is torn down, so the
                        // bound fields are not used after unbind has nulled them.
                        if (response.isSuccessful() && isVisible()) {
                            try {
                                // Both bars are checked because unbind may already have set them
                                // to null.
                                if (pbCall != null && pbChat != null) {
                                    pbCall.setVisibility(View.GONE);
                                    pbChat.setVisibility(View.GONE);
                                }
                                // Any exception from here on, such as a null body, is caught below
                                // and printed, and any note not yet written stays unchanged.
                                AfterPremiumData afterPremiumData = response.body().getData();
                                // The call card is shown only when freeCall is a positive number;
                                // a null or zero count hides it.
                                if (afterPremiumData.getFreeCall() != null && afterPremiumData.getFreeCall() > 0) {
                                    cvPremiumCall.setVisibility(View.VISIBLE);
                                    if (afterPremiumData.getBookedCall() != null && afterPremiumData.getBookedCall() > 0) {
                                        // Each count picks a singular or plural string. For
                                        // example, freeCall 2 and bookedCall 1 give "2" +
                                        // p_feature_calls + " • " + "1" + p_feature_call_book; a
                                        // count of exactly 1 takes the singular resource.
                                        tvCallNote.setText((afterPremiumData.getFreeCall() > 1 ? afterPremiumData.getFreeCall() + context.getResources().getString(R.string.p_feature_calls) : afterPremiumData.getFreeCall() + context.getResources().getString(R.string.p_feature_call)) + " • " + (afterPremiumData.getBookedCall() > 1 ? afterPremiumData.getBookedCall() + context.getResources().getString(R.string.p_feature_calls_book) : afterPremiumData.getBookedCall() + context.getResources().getString(R.string.p_feature_call_book)));
                                    } else {
                                        // With no booked calls only the free-call part is shown,
                                        // e.g. freeCall 1 gives "1" + p_feature_call.
                                        tvCallNote.setText(afterPremiumData.getFreeCall() > 1 ? afterPremiumData.getFreeCall() + context.getResources().getString(R.string.p_feature_calls) : afterPremiumData.getFreeCall() + context.getResources().getString(R.string.p_feature_call));
                                    }
                                } else {
                                    cvPremiumCall.setVisibility(View.GONE);
                                }

                                // The chat note is written whether or not the call card is shown.
                                // The booked part is appended only when bookedChat is positive,
                                // e.g. freeChat 3 and bookedChat 2 give "3" + p_feature_sessions +
                                // " • " + "2" + p_feature_sessions_book.
                                if (afterPremiumData.getBookedChat() != null && afterPremiumData.getBookedChat() > 0) {
                                    tvChatNote.setText((afterPremiumData.getFreeChat() > 1 ? afterPremiumData.getFreeChat() + context.getResources().getString(R.string.p_feature_sessions) : afterPremiumData.getFreeChat() + context.getResources().getString(R.string.p_feature_session)) + " • " + (afterPremiumData.getBookedChat() > 1 ? afterPremiumData.getBookedChat() + context.getResources().getString(R.string.p_feature_sessions_book) : afterPremiumData.getBookedChat() + context.getResources().getString(R.string.p_feature_session_book)));
                                } else {
                                    tvChatNote.setText(afterPremiumData.getFreeChat() > 1 ? afterPremiumData.getFreeChat() + context.getResources().getString(R.string.p_feature_sessions) : afterPremiumData.getFreeChat() + context.getResources().getString(R.string.p_feature_session));
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AfterPremiumResponse> call, Throwable t) {
                        // On a network failure the bars are hidden and the notes keep their text;
                        // no error is shown.
                        if (pbCall != null && pbChat != null) {
                            pbCall.setVisibility(View.GONE);
                            pbChat.setVisibility(View.GONE);
                        }

                    }
                });
            } catch (Exception e) {
                // Reached when creating the Retrofit client or the call throws before anything is
                // enqueued.
                if (pbCall != null && pbChat != null) {
                    pbCall.setVisibility(View.GONE);
                    pbChat.setVisibility(View.GONE);
                }
                Log.e("Ela", "Exception during create request to get_constants in Home at: " + e.getMessage());
            }
        } else {
            if (pbCall != null && pbChat != null) {
                pbCall.setVisibility(View.GONE);
                pbChat.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.premium_feature, container, false);
        setHasOptionsMenu(true);
        // Binding has to happen here, before onViewCreated reads the fields; the Unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // Each icon is given as a res: URI whose path is the drawable's integer id, so the drawee
        // view loads a local resource the same way it would load an image URI.
        sdvOne.setImageURI(new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                .path(String.valueOf(R.drawable.ic_p_call_icon))
                .build());
        sdvTwo.setImageURI(new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                .path(String.valueOf(R.drawable.ic_p_chat_icon))
                .build());
        sdvThree.setImageURI(new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                .path(String.valueOf(R.drawable.ic_p_fitbit_icon))
                .build());
        sdvFour.setImageURI(new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                .path(String.valueOf(R.drawable.ic_p_invite_icon))
                .build());
        sdvFive.setImageURI(new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                .path(String.valueOf(R.drawable.ic_p_community_icon))
                .build());
        sdvChat.setImageURI(new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                .path(String.valueOf(R.drawable.ic_p_messenger))
                .build());
        sdvThreeTwo.setImageURI(new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                .path(String.valueOf(R.drawable.ic_p_advanced_cycle))
                .build());
        // Both bars stay visible until loadPremiumData or its callback hides them.
        pbCall.setVisibility(View.VISIBLE);
        pbChat.setVisibility(View.VISIBLE);
        // In pregnancy mode the insight and tracking cards are hidden and three feature texts are
        // replaced with fixed strings. Otherwise both cards are shown and those texts are left as
        // they are.
        if (ElaApp.isPregnancyActivated(context)) {
            cvInsight.setVisibility(View.GONE);
            cvTracking.setVisibility(View.GONE);
            tvPreExpert.setText("Book Consultations with Ob/Gyn & clinical dietician at just a tap");
            tvPreInvite.setText("Invite & Track Pregnancy with your Partner");
            tvPreSpecialists.setText("Get Instant reply to your queries by Ob/Gyn");
        } else {
            cvInsight.setVisibility(View.VISIBLE);
            cvTracking.setVisibility(View.VISIBLE);
        }
        // Called last so that context is set and the bars are already shown before any path that
        // hides them runs. On the no-network path the bars are hidden at once, and calling this
        // before the bars are made visible would leave them showing.
        loadPremiumData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null; pending callbacks rely on the null checks and
        // isVisible.
        unbinder.unbind();
    }

    /**
     * Bound to the close icon. This no-argument overload is separate from the View overload that
     * handles the buttons.
     */
    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        goBack();
    }

    @OnClick({R.id.btn_book_call, R.id.btn_book_chat, R.id.btn_connect, R.id.btn_invite, R.id.btn_post_now,
            R.id.btn_chat, R.id.btn_view_chart})
    public void onViewClicked(View view) {
        // A transaction on the child fragment manager is begun for every click, but only the
        // invite and chat cases commit it; the other cases leave it uncommitted.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment fragment;
        Intent intent;
        switch (view.getId()) {
            // Book call and book chat both open ConsultIAPScreen with the same flag and no extras.
            case R.id.btn_book_call:
                intent = new Intent(context, ConsultIAPScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
            case R.id.btn_book_chat:
                intent = new Intent(context, ConsultIAPScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
            // openFitbit is true here and false for btn_view_chart, so both buttons open
            // InsightBaseActivity and differ only by this extra.
            case R.id.btn_connect:
                intent = new Intent(context, InsightBaseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("openFitbit", true);
                startActivity(intent);
                break;
            case R.id.btn_invite:
                fragment = new InvitePartnerFragment();
                transaction.addToBackStack(null);
                // The child fragment is added over rl_premium_root rather than replacing its
                // content, and it is recorded on the child back stack so it can be popped.
                transaction.add(R.id.rl_premium_root, fragment);
                transaction.commit();
                break;
            case R.id.btn_chat:
                fragment = new ChatHomeFragment();
                transaction.addToBackStack(null);
                transaction.add(R.id.rl_premium_root, fragment);
                transaction.commit();
                break;
            case R.id.btn_view_chart:
                intent = new Intent(context, InsightBaseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("openFitbit", false);
                startActivity(intent);
                break;
            case R.id.btn_post_now:
                intent = new Intent(context, CommunityBaseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
