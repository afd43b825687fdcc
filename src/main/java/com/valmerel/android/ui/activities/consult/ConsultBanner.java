/*
 * Full-screen, untitled activity that pages through four promotional slides and tells the server
 * when the user leaves. onCreate binds the views and builds four ConsultDemoModel entries from
 * string resources and image names under AppConstants.IMAGES_URL. It hands them to
 * ConsultBannerAdapter and links a circle indicator to the pager. A page transformer pins every
 * page over the same spot and fades between pages instead of sliding. Close, book-now and back all
 * go through onBackPressed, which sends the seen request and exits with a slide-down animation.
 * When the server confirms the request, the code writes false under consultDemoKey in the default
 * shared preferences; the info icon opens a support dialog instead.
 */
package com.valmerel.android.ui.activities.consult;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.valmerel.android.R;
import com.valmerel.android.adapter.ConsultBannerAdapter;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.models.ConsultDemoModel;
import com.valmerel.android.models.response.GenericResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.AppUtils;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ConsultBanner extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    private ViewPager viewPager;
    private CircleIndicator indicator;
    /**
     * Filled once in onCreate; the order of the list is the page order.
     */
    private ArrayList<ConsultDemoModel> banners = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_consult_banner);
        // The activity itself serves as context for resources, network checks and the later
        // callbacks.
        context = ConsultBanner.this;

        // Must run before the adapter and indicator are used below, since it assigns viewPager and
        // indicator.
        bindViews();

        banners.add(new ConsultDemoModel(context.getResources().getString(R.string.banner_title_one),
                context.getResources().getString(R.string.banner_sub_text_one),
                AppConstants.IMAGES_URL + "consultant_banner1.jpg"));
        banners.add(new ConsultDemoModel(context.getResources().getString(R.string.banner_title_two),
                context.getResources().getString(R.string.banner_sub_text_two),
                AppConstants.IMAGES_URL + "consultant_banner2.jpg"));
        banners.add(new ConsultDemoModel(context.getResources().getString(R.string.banner_title_three),
                context.getResources().getString(R.string.banner_sub_text_three),
                AppConstants.IMAGES_URL + "consultant_banner3.jpg"));
        banners.add(new ConsultDemoModel(context.getResources().getString(R.string.banner_title_four),
                context.getResources().getString(R.string.banner_sub_text_four),
                AppConstants.IMAGES_URL + "consultant_banner4.jpg"));

        ConsultBannerAdapter adapter = new ConsultBannerAdapter(ConsultBanner.this, banners);
        viewPager.setAdapter(adapter);
        // Keep pages in place and cross-fade them instead of sliding
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The pager already shifts a page by position × width, and this cancels it. At
                // position 0.5 on a 1000 px page, the -500 px shift leaves it in place.
                page.setTranslationX(page.getWidth() * -position);
                // Pages a full width or more away are hidden, so only the two pages in the current
                // swipe are drawn.
                if (position <= -1.0F || position >= 1.0F) {
                    page.setAlpha(0.0F);
                } else if (position == 0.0F) {
                    page.setAlpha(1.0F);
                } else {
                    // Alpha falls linearly with distance. Mid-swipe at -0.3 and 0.7, the pages get
                    // 0.7 and 0.3, which sum to 1.
                    page.setAlpha(1.0F - Math.abs(position));
                }
            }
        });
        // Runs after setAdapter so the indicator can read the page count from the adapter.
        indicator.setViewPager(viewPager);
    }

    private void bindViews() {
        viewPager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_book_now).setOnClickListener(this);
        findViewById(R.id.iv_info).setOnClickListener(this);
    }

    private void markBannerSeen() {
        try {
            // Offline, nothing is sent and the stored flag is left unchanged.
            if (AppUtils.isNetworkAvailable(context)) {
                APIInterface service = RetrofitClientFactory.createRetrofit(context,
                        "set_user_show_consult_pupup").create(APIInterface.class);
                JSONObject bodyParams = new JSONObject();
                // The body is an empty JSON object.
                Call<GenericResponse> call = service.setUserSeenBanner(bodyParams.toString());
                call.enqueue(new Callback<GenericResponse>() {
                    @Override
                    public void onResponse(Call<GenericResponse> call,
                                           Response<GenericResponse> response) {
                        if (response.isSuccessful()) {
                            GenericResponse post = response.body();
                            // The flag is written only on a successful response with status true
                            // and no error code.
                            if (post != null && post.getStatus() && post.getErrorCode() == null) {
                                SharedPreferences sharedPreferences = PreferenceManager.
                                        getDefaultSharedPreferences(context);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // apply() saves to disk asynchronously without blocking the UI
                                // thread.
                                editor.putBoolean(AppConstants.consultDemoKey, false);
                                editor.apply();
                            } else if (post != null && post.getErrorCode() != null &&
                                    !post.getErrorCode().toString().equals(""))
                                AppUtils.handleErrorCode(context,
                                        post.getErrorCode().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<GenericResponse> call, Throwable t) {
                        Timber.e("%s", t.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            Timber.e("Exception during parse the result of Consult banner: %s", e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The request is still queued after it,
        // and its callback uses the stored activity context.
        super.onBackPressed();
        markBannerSeen();
        finish();
        // Replaces the default exit transition: the screen below stays while this one slides down.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_dn);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            // Book-now falls through to the same close path; no booking screen is started from
            // here.
            case R.id.btn_book_now:
                onBackPressed();
                break;
            case R.id.iv_info:
                AppUtils.showContactSupportDialog(context);
                break;
            // Clicks from any other view are ignored.
            default:
        }
    }
}
