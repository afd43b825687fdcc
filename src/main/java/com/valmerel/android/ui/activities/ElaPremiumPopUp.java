/*
 * Shows the premium upgrade popup: a header image, heading, subheading and a list of feature rows,
 * plus buttons to skip or open the purchase screen. onCreate fills the views at once from local
 * string and drawable resources. When the network is available, it then asks the get_constants
 * endpoint for replacement content and overwrites the views if the response's update flag is set.
 * Both paths build premiumIndexList and hand it to setUpFeatureList, which shows the list and
 * hides the progress layout. How the popup closes depends on the fragment back stack and on
 * whether the launching intent carried a "type" extra.
 */
package com.valmerel.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.valmerel.android.R;
import com.valmerel.android.adapter.GenericPremiumAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.GenericPremiumIndex;
import com.valmerel.android.models.response.ConstantApiResponse;
import com.valmerel.android.models.response.ConstantData;
import com.valmerel.android.models.response.Feature;
import com.valmerel.android.models.response.PremiumPopups;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ElaPremiumPopUp extends AppCompatActivity {
  private Context context;
  private ArrayList<GenericPremiumIndex> premiumIndexList = new ArrayList<>();
  /**
   * Set by readTypeExtra; when true, backing out opens a home screen instead of just finishing.
   */
  private boolean hasTypeExtra = false;

  @BindView(R.id.rootView)
  RelativeLayout rootView;
  @BindView(R.id.ic_sdv_main_popup)
  SimpleDraweeView simpleDraweeView;
  @BindView(R.id.tv_p_head)
  TextView tvPHead;
  @BindView(R.id.tv_p_sub_head)
  TextView tvPSubHead;
  @BindView(R.id.rv_premium_list)
  RecyclerView rvPremiumList;
  @BindView(R.id.btn_more_premium)
  Button btnMorePremium;
  @BindView(R.id.tv_skip_premium)
  TextView tvSkipPremium;
  @BindView(R.id.rl_progress_view)
  RelativeLayout rlProgressView;
  @BindView(R.id.nsv_main)
  NestedScrollView nsvMain;

  /**
   * Only ever sets the flag to true, so once an intent with the extra arrives it stays true even
   * after onNewIntent delivers one without it.
   */
  private void readTypeExtra() {
    final Intent intent = getIntent();

    if (intent != null && intent.hasExtra("type")) {
      hasTypeExtra = true;
    }
  }

  /**
   * With no network, or if building the request throws, the defaults are shown again, so the
   * screen keeps local content.
   */
  private void fetchConstants() {
    if (AppUtils.isNetworkAvailable(context)) {
      try {
        Retrofit restAdapter = RetrofitClientFactory.createRetrofit(context, "get_constants");
        APIInterface apiService = restAdapter.create(APIInterface.class);
        JSONObject jsonObject = new JSONObject();
        Call<ConstantApiResponse> call = apiService.getConstant(jsonObject.toString());

        // enqueue runs the call in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so the views can be touched directly.
        call.enqueue(new Callback<ConstantApiResponse>() {
          @Override
          public void onResponse(@NonNull retrofit2.Call<ConstantApiResponse>
                                           call, @NonNull Response<ConstantApiResponse> response) {
            // A response that is not successful changes nothing, so the defaults shown in onCreate
            // remain.
            if (response.isSuccessful()) {
              rlProgressView.setVisibility(View.GONE);
              nsvMain.setVisibility(View.VISIBLE);

              ConstantApiResponse apiResponse = response.body();
              ConstantData constantData = apiResponse.getData();
              // Server content replaces the defaults only when its update flag is true; otherwise
              // the local content stays.
              if (constantData.getPremiumPopups().getUpdate()) {
                if (constantData.getPremiumPopups().getFeatures().size() > 0) {
                  premiumIndexList.clear();
                  for (int i = 0; i < constantData.getPremiumPopups().getFeatures().size(); i++) {
                    // Remote icons are parsed as given, unlike the default icons, which are built
                    // as res URIs from drawable ids.
                    Uri imgUri = Uri.parse(constantData.getPremiumPopups().getFeatures().get(i)
                        .getIcon());
                    String text = constantData.getPremiumPopups().getFeatures().get(i).getText();

                    premiumIndexList.add(new GenericPremiumIndex(imgUri, text));
                  }

                  if (!premiumIndexList.isEmpty()) {
                    setUpFeatureList();
                  }
                }

                Uri imgUri = Uri.parse(constantData.getPremiumPopups().getImage());
                simpleDraweeView.setImageURI(imgUri);
                tvPHead.setText(constantData.getPremiumPopups().getHeading());
                tvPSubHead.setText(constantData.getPremiumPopups().getSubheading());
              }
            }
          }

          @Override
          public void onFailure(@NonNull Call<ConstantApiResponse> call, @NonNull Throwable t) {
            rlProgressView.setVisibility(View.VISIBLE);
            nsvMain.setVisibility(View.GONE);

            showDefaultPopups();
          }
        });
      } catch (Exception e) {
        showDefaultPopups();
        Log.e("Ela", "Exception during create request to get_constants in Home at: " + e
            .getMessage());
      }
    } else {
      showDefaultPopups();
    }
  }

  /**
   * Builds six fixed features from string resources, each paired with a drawable id stored as a
   * string, and shows them with the default heading, subheading and logo.
   */
  private void showDefaultPopups() {
    rlProgressView.setVisibility(View.GONE);
    nsvMain.setVisibility(View.VISIBLE);

    PremiumPopups premiumPopups = new PremiumPopups();
    premiumPopups.setHeading(getResources().getString(R.string.upgrade_title));
    premiumPopups.setSubheading(getResources().getString(R.string.premium_sub_text));

    ArrayList<Feature> featuresList = new ArrayList<>();
    featuresList.add(new Feature(getResources().getString(R.string.p_feature_one), String
        .valueOf(R.drawable.ic_p_chat_icon)));
    featuresList.add(new Feature(getResources().getString(R.string.p_feature_two), String
        .valueOf(R.drawable.ic_p_messenger)));
    featuresList.add(new Feature(getResources().getString(R.string.p_feature_three), String
        .valueOf(R.drawable.ic_p_community_icon)));
    featuresList.add(new Feature(getResources().getString(R.string.p_feature_four), String
        .valueOf(R.drawable.ic_p_fitbit_icon)));
    featuresList.add(new Feature(getResources().getString(R.string.p_feature_five), String
        .valueOf(R.drawable.ic_p_advanced_cycle)));
    featuresList.add(new Feature(getResources().getString(R.string.p_feature_six), String
        .valueOf(R.drawable.ic_p_invite_icon)));

    premiumPopups.setFeatures(featuresList);

    if (premiumPopups.getFeatures().size() > 0) {
      premiumIndexList.clear();
      for (int i = 0; i < premiumPopups.getFeatures().size(); i++) {
        // The res scheme with a numeric resource id as path lets the image view load a packaged
        // drawable; for example, the chat icon's id becomes the path of the first row's icon.
        Uri imgUri = new Uri.Builder()
            .scheme("res")
            .path(premiumPopups.getFeatures().get(i).getIcon())
            .build();
        String text = premiumPopups.getFeatures().get(i).getText();

        premiumIndexList.add(new GenericPremiumIndex(imgUri, text));
      }

      if (!premiumIndexList.isEmpty()) {
        setUpFeatureList();
      }
    }

    Uri imgUri = new Uri.Builder()
        .scheme("res")
        .path(String.valueOf(R.drawable.ic_premium_popup_logo))
        .build();
    simpleDraweeView.setImageURI(imgUri);
    tvPHead.setText(premiumPopups.getHeading());
    tvPSubHead.setText(premiumPopups.getSubheading());
  }

  /**
   * Called after each fill of premiumIndexList. It builds a fresh adapter over that list, turns
   * off nested scrolling so the outer scroll view scrolls the rows, and scrolls back to the top.
   */
  private void setUpFeatureList() {
    final LinearLayoutManager llm = new LinearLayoutManager(context);
    llm.setSmoothScrollbarEnabled(true);
    rvPremiumList.setNestedScrollingEnabled(false);
    rvPremiumList.setLayoutManager(llm);
    rvPremiumList.setHasFixedSize(true);
    rvPremiumList.setAdapter(new GenericPremiumAdapter(context, premiumIndexList));
    rvPremiumList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    rlProgressView.setVisibility(View.GONE);
    nsvMain.setVisibility(View.VISIBLE);

    nsvMain.smoothScrollTo(0, 0);
  }

  @OnClick
  public void onViewClicked() {
    onBackPressed();
  }

  @OnClick
  public void onViewClicked(View view) {
    // The skip text and the more button are told apart by id; any other view is ignored.
    switch (view.getId()) {
      case R.id.tv_skip_premium:
        onBackPressed();

        break;
      case R.id.btn_more_premium:
        startActivity(new Intent(ElaPremiumPopUp.this, PurchaseScreen.class));
        overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);

        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // A fragment on the back stack is popped first; the popup closes only when the stack is empty.
    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
      if (hasTypeExtra) {
        // When launched with a type extra, this starts the pregnancy home or the normal home
        // depending on ElaApp.isPregnancyActivated, and this activity is not finished.
        final Intent home = ElaApp.isPregnancyActivated(this) ? new Intent(this, PregModeHome
            .class) : new Intent(this, NewHome.class);
        startActivity(home);
      } else {
        finish();
      }
      overridePendingTransition(R.anim.stay, R.anim.slide_out_dn);
    } else {
      getSupportFragmentManager().popBackStack();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.content_ela_premium_popup);

    // ButterKnife.bind must follow setContentView so the @BindView ids can be found in the
    // inflated layout.
    ButterKnife.bind(this);

    context = this;

    AppUtils.restartToSplash(this);

    readTypeExtra();

    tvSkipPremium.setPaintFlags(tvSkipPremium.getPaintFlags() | Paint
        .UNDERLINE_TEXT_FLAG);

    // Local content is shown first so the screen is filled while the network request is pending;
    // fetchConstants may then overwrite it.
    showDefaultPopups();

    if (AppUtils.isNetworkAvailable(context)) {
      fetchConstants();
    }

    // Analytics logging is wrapped so a failure there does not stop the popup from opening.
    try {
      Answers.getInstance().logContentView(new ContentViewEvent()
          .putContentName("User view purchase popup")
          .putContentType("Premium Purchase Popup")
          .putCustomAttribute("premium_popup_view_by_user", ElaApp.getName(context)));
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes getIntent return the new intent, so readTypeExtra inspects it.
    setIntent(intent);
    readTypeExtra();
  }
}
