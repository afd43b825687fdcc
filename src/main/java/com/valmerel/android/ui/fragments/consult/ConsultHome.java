/*
 * Drives a consult booking screen with two modes, fertility and dietitian, chosen with a radio
 * group. Once the view exists it fetches chat agents and consult pricing, fills the spinners and
 * diet plans, and shows expert cards drawn from one shared agents list. Tapping a card sets
 * agentId and may show a premium popup. The user answers mode-specific questions through spinners
 * and dialogs, picks a date (which loads that day's slots) and then a time slot. Booking validates
 * the form, posts a chat request to get a transaction id, and then either reports a premium
 * payment at once or starts a store purchase through the host ConsultIAPScreen.
 */
package com.valmerel.android.ui.fragments.consult;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.valmerel.android.R;
import com.valmerel.android.adapter.DietPlanAdapter;
import com.valmerel.android.adapter.MedConditionAdapter;
import com.valmerel.android.adapter.consult.HidingArrayAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.ConsultCountryListener;
import com.valmerel.android.models.DietPlanModel;
import com.valmerel.android.models.MedCondition;
import com.valmerel.android.models.response.ChatAgentData;
import com.valmerel.android.models.response.ChatAgentResponse;
import com.valmerel.android.models.response.GetConsultTimingResponse;
import com.valmerel.android.models.response.PaymentStatusResponse;
import com.valmerel.android.models.response.SlotsResponse;
import com.valmerel.android.models.response.TransactionResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.ui.activities.PurchaseScreen;
import com.valmerel.android.ui.activities.consult.ConsultBanner;
import com.valmerel.android.ui.activities.consult.ConsultIAPScreen;
import com.valmerel.android.ui.fragments.consult.chat.ConsultChatHomeFragment;
import com.valmerel.android.utilities.CustomRatingBar;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.wheelview.adapter.WheelAdapter;
import com.valmerel.android.utilities.wheelview.widget.WheelView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Consult Home layout code
 */

public class ConsultHome extends Fragment implements DatePickerDialog.OnDateSetListener {
    public static ConsultCountryListener settings;
    private static int pendingCount = 0;
    /**
     * Unit keys for the height dialog. heightUnitKey holds one of these two values, and the OK
     * handler compares against them to pick the feet-and-inches conversion or the centimetre
     * conversion.
     */
    private static String heightFeetUnit = "HEIGHT_FEET";
    private static String heightCmsUnit = "HEIGHT_CMS";
    @BindView(R.id.sep_one)
    RelativeLayout sepOne;
    @BindView(R.id.sep_two)
    RelativeLayout sepTwo;
    @BindView(R.id.sep_three)
    RelativeLayout sepThree;
    @BindView(R.id.nsv_consult_doc_main)
    NestedScrollView nsvMain;
    @BindView(R.id.tv_tr_spinner_value)
    TextView tvTrtSpValue;
    @BindView(R.id.select_medical)
    TextViewWithCustomFont selectMedicalForDiet;
    @BindView(R.id.select_medical_fertility)
    TextViewWithCustomFont selectMedicalForFertility;
    @BindView(R.id.tv_doc_spinner_value)
    TextView tvDocSpValue;
    @BindView(R.id.tv_diet_spinner_value)
    TextViewWithCustomFont tvDietSpValue;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rl_date)
    RelativeLayout rlPDate;
    @BindView(R.id.rl_time)
    RelativeLayout rlPTime;
    @BindView(R.id.tv_action_date)
    TextView tvActionDate;
    @BindView(R.id.tv_action_time)
    TextView tvActionTime;
    @BindView(R.id.slots_spinner)
    AppCompatSpinner slotsSpinner;
    @BindView(R.id.tv_date_one)
    TextView tvDateHead;
    @BindView(R.id.tv_time_one)
    TextView tvTimeHead;
    @BindView(R.id.ed_query_brief)
    EditText edShortBreif;
    @BindView(R.id.acs_treatments)
    AppCompatSpinner acsTreatments;
    @BindView(R.id.acs_doctor_consult)
    AppCompatSpinner acsDoctorConsult;
    @BindView(R.id.acs_diet_pref)
    AppCompatSpinner acsDietPref;
    @BindView(R.id.expert_radio_grp)
    RadioGroup expertRadioGroup;
    @BindView(R.id.radioFertility)
    RadioButton radioFertility;
    @BindView(R.id.radioDietitian)
    RadioButton radioDietitian;
    @BindView(R.id.llView)
    LinearLayout llView;
    @BindView(R.id.tv_agent_one_name)
    TextView tvENameOne;
    @BindView(R.id.tv_agent_two_name)
    TextView tvENameTwo;
    @BindView(R.id.tv_agent_three_name)
    TextView tvENameThree;
    @BindView(R.id.main_view_one)
    LinearLayout mainViewOne;
    @BindView(R.id.main_view_two)
    LinearLayout mainViewTwo;
    @BindView(R.id.main_view_three)
    LinearLayout mainViewThree;
    @BindView(R.id.rl_wait_view)
    RelativeLayout rlWaitView;
    @BindView(R.id.tv_agent_one_exp_yr)
    TextView tvEExpOne;
    @BindView(R.id.tv_agent_two_exp_yr)
    TextView tvEExpTwo;
    @BindView(R.id.tv_agent_three_exp_yr)
    TextView tvEExpThree;
    @BindView(R.id.tv_agent_one_spec)
    TextView tvESpecOne;
    @BindView(R.id.tv_agent_two_spec)
    TextView tvESpecTwo;
    @BindView(R.id.tv_agent_three_spec)
    TextView tvESpecThree;
    @BindView(R.id.tv_rating_count)
    TextView tvRatingCount;
    @BindView(R.id.fertility_view)
    LinearLayout fertilityView;
    @BindView(R.id.diet_view)
    LinearLayout dietView;
    @BindView(R.id.sdv_agent_one_pic)
    SimpleDraweeView sdvPicOne;
    @BindView(R.id.sdv_agent_two_pic)
    SimpleDraweeView sdvPicTwo;
    @BindView(R.id.sdv_agent_three_pic)
    SimpleDraweeView sdvPicThree;
    @BindView(R.id.card_view_one)
    CardView cardViewOne;
    @BindView(R.id.card_view_two)
    CardView cardViewTwo;
    @BindView(R.id.card_view_three)
    CardView cardViewThree;
    @BindView(R.id.card_view_select_expert)
    CardView cardUserCallQues;
    @BindView(R.id.tv_consult_bio)
    TextView tvBio;
    @BindView(R.id.card_view_user_info)
    CardView cardViewUserInfo;
    @BindView(R.id.card_view_more_about_expert)
    CardView cardViewMoreAbout;
    @BindView(R.id.card_view_expert_info)
    CardView cardViewExpertInfo;
    @BindView(R.id.tv_spec)
    TextView tvElaSpec;
    @BindView(R.id.elaProgressBar)
    ElaProgressBar slotPB;
    @BindView(R.id.progress_bar_book_home)
    ElaProgressBar btmProgressBarBook;
    @BindView(R.id.tv_consult_note)
    TextView tvConsultNote;
    @BindView(R.id.btn_bay_prem)
    Button btnBuyPremium;
    @BindView(R.id.btn_sep)
    TextViewWithCustomFont btnSep;
    @BindView(R.id.btn_book_now)
    Button btnBookNow;
    @BindView(R.id.simpleRatingBar)
    CustomRatingBar ratingBar;
    @BindView(R.id.tv_about_ques)
    TextView writeHead;
    @BindView(R.id.tv_allergies_spinner_value)
    TextViewWithCustomFont tvAllergiesValue;
    @BindView(R.id.quest_goal_weight)
    TextViewWithCustomFont quesGoalWeight;
    @BindView(R.id.tv_weight_value)
    TextViewWithCustomFont tvWeightValue;
    @BindView(R.id.tv_diet_pref_spinner_value)
    TextViewWithCustomFont tvDietPrefSpValue;
    @BindView(R.id.tv_weight_goal_value)
    TextViewWithCustomFont tvWeightGoalValue;
    @BindView(R.id.tv_height_value)
    TextViewWithCustomFont tvHeightValue;
    /**
     * Captured in onCreateView and used only as the date picker's initial date. It is not
     * refreshed while the fragment lives.
     */
    Calendar today;
    @BindView(R.id.tv_consult_number)
    TextView tvConsultNumber;
    @BindView(R.id.card_two_lay)
    RelativeLayout cardTwoLay;
    @BindView(R.id.card_one_lay)
    RelativeLayout cardOneLay;
    @BindView(R.id.card_three_lay)
    RelativeLayout cardThreeLay;
    @BindView(R.id.loading_view_one)
    RelativeLayout loadingViewOne;
    @BindView(R.id.loading_view_two)
    RelativeLayout loadingViewTwo;
    @BindView(R.id.loading_view_three)
    RelativeLayout loadingViewThree;
    @BindView(R.id.tf_review_data)
    TextViewWithCustomFont tvReviewData;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView. After unbind the
     * bound view fields are null, which is why some network callbacks check views for null before
     * touching them.
     */
    Unbinder unbinder;
    /**
     * Spinner adapters. The first three are built in setupViews and re-attached by resetSelections
     * to clear the spinner choice. slotAdapter is rebuilt from slotTimes on every time tap.
     */
    private HidingArrayAdapter treatmentAdapter;
    private HidingArrayAdapter doctorAdapter;
    private HidingArrayAdapter dietPrefAdapter;
    private HidingArrayAdapter slotAdapter;
    /**
     * These are mode codes, not list positions: 0 means fertility and 1 means dietitian. They
     * decide which slice of agents the cards show and which checks validateForm runs.
     */
    private int fertilityAgentIndex = 0;
    private int dietAgentIndex = 1;
    private Context context;
    /**
     * Epoch millis of the chosen slot, sent as slot_timestamp. It is copied from slotTimes when a
     * real time row is picked and is 0 before that.
     */
    private long slotTimestamp = 0;
    /**
     * Slot start times in epoch millis for the selected date, in server order. Null means not
     * loaded yet or no free slots, and onTimeClick reports both cases to the user.
     */
    private ArrayList<Long> slotTimes = null;

    /**
     * Unit currently shown by the height dialog. It is reset to centimetres each time the dialog
     * opens and switched by the dialog's toggle.
     */
    private String heightUnitKey;

    /**
     * Wheels of the open height dialog, kept as fields so the toggle listener and the OK handler
     * can rebuild and read them.
     */
    private WheelView valueWheel, pointWheel;
    /**
     * Sizes read from resources in showHeightPicker and reused by its toggle listener whenever the
     * wheels are rebuilt.
     */
    private int wheelTextSize, sliderTextSize, wheelMargin;
    /**
     * weightIndex and goalWeightIndex are the two modes of showWeightPicker: 0 edits the current
     * weight and 1 edits the goal weight.
     */
    private int grayTextColor, weightIndex = 0, goalWeightIndex = 1;

    /**
     * Current mode. It is true at start and after resetForm, and the radio listener flips it.
     * resetSelections and the medical dialog both branch on it.
     */
    private Boolean isFertility = true;
    /**
     * weightKg holds the current weight in pounds, because showWeightPicker converts kilograms to
     * pounds before storing it. heightInches holds the total height in inches. validateForm
     * combines the two into bmi using the imperial formula.
     */
    private double weightKg = 0, heightInches = 0;
    /**
     * Raw wheel readings from the height dialog: the whole value (feet or centimetres) and the
     * fractional part (inches, or tenths of a centimetre).
     */
    private float heightFeet = 0, heightInchesPart = 0;
    private String bmi = "";
    private JSONArray reports = new JSONArray();
    /**
     * Option lists for the medical and allergy dialogs, built lazily from string arrays. The
     * MedCondition selection flags persist between openings of a dialog until resetSelections or
     * that dialog's Cancel clears them.
     */
    private ArrayList<MedCondition> medQuestions, allergyOptions;
    private ArrayList<DietPlanModel> dietPlans;
    /**
     * Date chosen for the consult. resetDateTime and onCreateView keep it at local midnight, so
     * onDateSet only changes year, month and day. Its millis are what loadSlots sends as the date.
     */
    private Calendar selectedCalendar = Calendar.getInstance();
    /**
     * Both are filled by updateTimezone during validation and cleared by resetForm. Only timezone
     * goes into the booking request.
     */
    private String dateTimeStamp = null;
    private String timezone = null;
    private ArrayList<String> treatmentList = new ArrayList<>();
    private ArrayList<String> doctorList = new ArrayList<>();
    /**
     * Flat agent list from the server. Positions 0 to 2 back the fertility cards and positions 3
     * to 4 back the dietitian cards, so the card code expects at least five entries in that order.
     */
    private ArrayList<ChatAgentData> agents = new ArrayList<>();
    /**
     * Sent as country_code in the booking request.
     */
    private String countryCode = "IN";
    /**
     * Pricing values from loadConsultTiming. chatPrice is the formatted amount used in the Book
     * button label when the host activity has no store price string.
     */
    private String currency = null;
    private String chatPrice = null;
    private String currencyCode = null;
    /**
     * True only for a premium user whose free-chat count from the server is above zero. When it is
     * true, submitBooking skips the store purchase.
     */
    private boolean hasFreeChat = false;
    /**
     * Id of the expert whose card was tapped last. It is null until a card is tapped, and
     * validateForm refuses to book while it is null.
     */
    private String agentId = null;
    /**
     * Gates card taps. It is set true only after a successful agent fetch and false on every
     * failure path of that fetch.
     */
    private Boolean agentsLoaded = false;
    /**
     * Server transaction id from submitBooking, sent as txnId by updatePaymentStatus and cleared
     * by resetForm.
     */
    private String transactionId = null;
    private int freeChatCount = 0;
    /**
     * Server flags asking for the premium popup. showPremiumBooking comes with the booking reply
     * and is read in onActivityResult. showPremiumTiming comes with the timing reply and is
     * consumed by the next non-premium card tap.
     */
    private Boolean showPremiumBooking = false;
    private Boolean showPremiumTiming = false;
    private Boolean popupShown = false;
    /**
     * Display strings kept for the booking request: the comma-joined dialog choices and the picker
     * texts with their units.
     */
    public String medicalConditions = "";
    public String allergies = "";
    public String weightText = "";
    public String goalWeightText = "";
    public String heightText = "";

    /**
     * Converts kilograms to pounds; for example 70 kg gives 70 × 2.20462 = 154.3234 lb.
     */
    private double toPounds(double kg) {
        return kg * 2.20462;
    }

    /**
     * Fills the expert cards from agents for the given mode code and swaps each card's loading
     * view for its content. Fertility fills all three cards from entries 0, 1 and 2. Dietitian
     * fills cards one and two from entries 3 and 4, while the radio listener hides card three. If
     * the size check fails nothing changes, so the cards keep their loading state until
     * loadChatAgents calls again.
     */
    private void showExpertCards(int agentType) {
        if (agents.size() > 0 && agentType == fertilityAgentIndex) {
            // set the name
            tvENameOne.setText(agents.get(0).getName());
            // The experience text is the agent's value followed directly by the exp_tag string,
            // with no separator added here.
            tvEExpOne.setText(agents.get(0).getExp() + context.getResources().getString(R.string.exp_tag));
            tvESpecOne.setText(agents.get(0).getSpecialization());
            sdvPicOne.setImageURI(agents.get(0).getPhoto());
            loadingViewOne.setVisibility(View.GONE);
            mainViewOne.setVisibility(View.VISIBLE);

            tvENameTwo.setText(agents.get(1).getName());
            tvEExpTwo.setText(agents.get(1).getExp() + context.getResources().getString(R.string.exp_tag));
            tvESpecTwo.setText(agents.get(1).getSpecialization());
            sdvPicTwo.setImageURI(agents.get(1).getPhoto());
            loadingViewTwo.setVisibility(View.GONE);
            mainViewTwo.setVisibility(View.VISIBLE);

            tvENameThree.setText(agents.get(2).getName());
            tvEExpThree.setText(agents.get(2).getExp() + context.getResources().getString(R.string.exp_tag));
            tvESpecThree.setText(agents.get(2).getSpecialization());
            sdvPicThree.setImageURI(agents.get(2).getPhoto());
            loadingViewThree.setVisibility(View.GONE);
            mainViewThree.setVisibility(View.VISIBLE);
        } else if (agents.size() > 2 && agentType == dietAgentIndex) {
            tvENameOne.setText(agents.get(3).getName());
            tvEExpOne.setText(agents.get(3).getExp() + context.getResources().getString(R.string.exp_tag));
            tvESpecOne.setText(agents.get(3).getSpecialization());
            sdvPicOne.setImageURI(agents.get(3).getPhoto());
            loadingViewOne.setVisibility(View.GONE);
            mainViewOne.setVisibility(View.VISIBLE);

            tvENameTwo.setText(agents.get(4).getName());
            tvEExpTwo.setText(agents.get(4).getExp() + context.getResources().getString(R.string.exp_tag));
            tvESpecTwo.setText(agents.get(4).getSpecialization());
            sdvPicTwo.setImageURI(agents.get(4).getPhoto());
            loadingViewTwo.setVisibility(View.GONE);
            mainViewTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the detail card for one tapped expert and records agentId, which validateForm and
     * submitBooking use. index is the card position. In dietitian mode it is shifted by three, so
     * card 0 maps to agents[3]. The rating string is parsed as a float for the bar and also shown
     * raw in brackets, so a non-numeric rating throws NumberFormatException. For non-premium users
     * the method then decides whether to show the premium popup.
     */
    private void showExpertDetails(int agentType, int index) {
        if (agentType == fertilityAgentIndex) {
            switch (index) {
                case 0:
                    tvBio.setText(agents.get(0).getAbout());
                    ratingBar.setScore(Float.parseFloat(agents.get(0).getRating()));
                    agentId = agents.get(0).getId();
                    tvElaSpec.setText(agents.get(0).getSpecialization());
                    // The review and consultation counts are placed after their tag strings and
                    // rendered through AppUtils.fromHtmlText, so the tags may carry HTML markup.
                    tvReviewData.setText(AppUtils.fromHtmlText(context.getResources().getString(R.string.review_tag) + " " + agents.get(0).getReviews()));
                    tvConsultNumber.setText(AppUtils.fromHtmlText(context.getResources().getString(R.string.consult_tag) + " " + agents.get(0).getConsultations()));
                    tvRatingCount.setText("(" + agents.get(0).getRating() + ")");
                    break;
                case 1:
                    tvBio.setText(agents.get(1).getAbout());
                    ratingBar.setScore(Float.parseFloat(agents.get(1).getRating()));
                    agentId = agents.get(1).getId();
                    tvElaSpec.setText(agents.get(1).getSpecialization());
                    tvReviewData.setText(AppUtils.fromHtmlText(context.getResources().getString(R.string.review_tag) + " " + agents.get(1).getReviews()));
                    tvConsultNumber.setText(AppUtils.fromHtmlText(context.getResources().getString(R.string.consult_tag) + " " + agents.get(1).getConsultations()));
                    tvRatingCount.setText("(" + agents.get(1).getRating() + ")");
                    break;
                case 2:
                    tvBio.setText(agents.get(2).getAbout());
                    ratingBar.setScore(Float.parseFloat(agents.get(2).getRating()));
                    agentId = agents.get(2).getId();
                    tvElaSpec.setText(agents.get(2).getSpecialization());
                    tvReviewData.setText(AppUtils.fromHtmlText(context.getResources().getString(R.string.review_tag) + " " + agents.get(2).getReviews()));
                    tvConsultNumber.setText(AppUtils.fromHtmlText(context.getResources().getString(R.string.consult_tag) + " " + agents.get(2).getConsultations()));
                    tvRatingCount.setText("(" + agents.get(2).getRating() + ")");
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    tvBio.setText(agents.get(3).getAbout());
                    ratingBar.setScore(Float.parseFloat(agents.get(3).getRating()));
                    agentId = agents.get(3).getId();
                    tvElaSpec.setText(agents.get(3).getSpecialization());
                    tvReviewData.setText(AppUtils.fromHtmlText(context.getResources().getString(R.string.review_tag) + " " + agents.get(3).getReviews()));
                    tvConsultNumber.setText(AppUtils.fromHtmlText(context.getResources().getString(R.string.consult_tag) + " " + agents.get(3).getConsultations()));
                    tvRatingCount.setText("(" + agents.get(3).getRating() + ")");
                    break;
                case 1:
                    tvBio.setText(agents.get(4).getAbout());
                    ratingBar.setScore(Float.parseFloat(agents.get(4).getRating()));
                    agentId = agents.get(4).getId();
                    tvElaSpec.setText(agents.get(4).getSpecialization());
                    tvReviewData.setText(AppUtils.fromHtmlText(context.getResources().getString(R.string.review_tag) + " " + agents.get(4).getReviews()));
                    tvConsultNumber.setText(AppUtils.fromHtmlText(context.getResources().getString(R.string.consult_tag) + " " + agents.get(4).getConsultations()));
                    tvRatingCount.setText("(" + agents.get(4).getRating() + ")");
                    break;
            }
        }

        // Popup gating for non-premium users uses the pop_consult counter stored in the default
        // SharedPreferences.
        if (!ElaApp.isPremiumUser(context)) {

            popupShown = true;
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = settings.edit();
            // The Runnable posts to a new Handler, which delays the popup by 100 ms. The counter
            // is incremented inside the delayed block, so it counts shown popups as well as
            // skipped ones.
            Runnable runnablePopupCon = () -> new Handler().postDelayed(() -> {
                int counter = settings.getInt("pop_consult", 0);
                editor.putInt("pop_consult", ++counter);
                editor.apply();

                AppUtils.showSliderPopup(context, 1);
                AppUtils.incrementPopupCount(context);
            }, 100);

            int value = settings.getInt("pop_consult", 0);

            // popupShown was set just above, so this test reduces to showing the popup when the
            // timing reply asked for it or when the counter is still 0. Example: on the very first
            // tap with the flag off, the counter is 0, the popup shows after 100 ms and the
            // counter becomes 1. On the next tap the counter is 1, no popup shows and the counter
            // becomes 2. Clearing showPremiumTiming makes the server request fire only once.
            if (showPremiumTiming || (popupShown && value == 0)) {
                showPremiumTiming = false;
                runnablePopupCon.run();

            } else {
                // Skipped popups still bump the counter, so with the server flag off only the
                // first tap ever shows the popup.
                editor.putInt("pop_consult", settings.getInt("pop_consult", 0) + 1);
                editor.apply();
            }
        }
    }

    /**
     * Fetches the bookable slots for the day whose midnight timestamp is given and stores them in
     * slotTimes for onTimeClick. Without a network connection it does nothing, so slotTimes stays
     * null and onTimeClick reports that there are no slots. The progress indicator is shown while
     * waiting and hidden in the reply, failure and exception paths.
     */
    private void loadSlots(long timestamp) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                slotPB.setVisibility(View.VISIBLE);
                JSONObject json = new JSONObject();
                // The request body is {"date": millis}, where millis comes from selectedCalendar
                // at local midnight.
                json.put("date", timestamp);

                APIInterface apiInterface = RetrofitClientFactory.createRetrofit(context, "get_day_slots").create(APIInterface.class);
                retrofit2.Call<SlotsResponse> call = apiInterface.checkSlotForTheDay(json.toString());

                call.enqueue(new retrofit2.Callback<SlotsResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<SlotsResponse> call, retrofit2.Response<SlotsResponse> response) {
                        if (response.isSuccessful()) {
                            // Results are applied only while the fragment is visible, so a late
                            // reply does not write into views the user has left.
                            if (isVisible()) {
                                SlotsResponse slotsResponse = response.body();
                                if (slotsResponse != null && slotsResponse.getStatus() && slotsResponse.getErrorCode() == null && slotsResponse.getData() != null) {
                                    if (slotPB != null) {
                                        slotPB.setVisibility(View.GONE);
                                    }

                                    // An empty slot list is stored as null rather than as an empty
                                    // list, so onTimeClick takes its no-slots branch in either
                                    // case.
                                    if (slotsResponse.getData() != null && slotsResponse.getData().getSlots().size() > 0) {
                                        slotTimes = new ArrayList<>();
                                        slotTimes.addAll(slotsResponse.getData().getSlots());
                                        Timber.tag("list").d(slotsResponse.getData().getSlots().toString());
                                    } else {
                                        slotTimes = null;
                                        if (slotPB != null) {
                                            slotPB.setVisibility(View.GONE);
                                        }
                                    }

                                } else {
                                    if (slotPB != null) {
                                        slotPB.setVisibility(View.GONE);
                                    }
                                    assert slotsResponse != null;
                                    // Only a non-empty error code is handed to
                                    // AppUtils.handleErrorCode. Other failures just hide the
                                    // progress bar.
                                    if (slotsResponse.getErrorCode() != null && !slotsResponse.getErrorCode().toString().equals("")) {
                                        AppUtils.handleErrorCode(context, slotsResponse.getErrorCode().toString());
                                    }
                                }
                            }
                        } else if (slotPB != null) {
                            slotPB.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<SlotsResponse> call, Throwable t) {
                        Timber.e("%s", t.getMessage());
                        if (slotPB != null) {
                            slotPB.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (Exception excep) {
                Timber.e("Exception during create json to get article detail at: %s", excep.getMessage());
                if (slotPB != null) {
                    slotPB.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the server's message for a payment. On success the message is a yes/no question: Yes
     * opens ConsultDoc and No opens ConsultConversation, each added over the screen. Any other
     * status gets a plain message dialog. The status is compared case-insensitively, so "SUCCESS"
     * also counts as success.
     */
    private void showPaymentResult(String status, String msg) {
        if (status.equalsIgnoreCase("success")) {

            new AlertDialog.Builder(context)
                    .setMessage(msg)
                    .setNegativeButton(context.getResources().getString(R.string.no), (dialog, which) -> {
                        openConsultConversation();
                        dialog.dismiss();
                    })
                    .setPositiveButton(context.getResources().getString(R.string.yes), (dialog, which) -> {
                        openConsultDoc();
                        dialog.dismiss();
                    }).show();
        } else {
            AppUtils.showMessageDialog(context, msg);
        }
    }

    /**
     * Checks the form for the mode code btnType and returns false at the first problem, marking
     * that field with an error and focus. A field counts as unset while its label still shows the
     * select_tag text. Both modes need an expert, and the date and time placeholders are checked
     * last. On success the method also refreshes timezone, and in dietitian mode it computes bmi.
     */
    private Boolean validateForm(int btnType) {
        if (agentId == null) {
            AppUtils.showMessageDialog(context, context.getResources().getString(R.string.select_ela_expert_error));
            return false;
        } else if (btnType == fertilityAgentIndex) {
            if ((tvTrtSpValue.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_tag)))) {
                tvTrtSpValue.requestFocus();
                tvTrtSpValue.setFocusableInTouchMode(true);
                tvTrtSpValue.setError(context.getResources().getString(R.string.value_error));
                return false;
            } else if (selectMedicalForFertility.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_tag))) {
                selectMedicalForFertility.requestFocus();
                selectMedicalForFertility.setFocusableInTouchMode(true);
                selectMedicalForFertility.setError(context.getResources().getString(R.string.value_error));
                return false;
            } else if ((tvDocSpValue.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_tag)))) {
                tvDocSpValue.requestFocus();
                tvDocSpValue.setFocusableInTouchMode(true);
                tvDocSpValue.setError(context.getResources().getString(R.string.value_error));
                return false;
            } else if (!(edShortBreif.getText().toString().trim().split("\\s+").length >= 10)) {
                edShortBreif.requestFocus();
                edShortBreif.setFocusableInTouchMode(true);
                edShortBreif.setError(context.getResources().getString(R.string.breief_consult_error_msg));
                return false;
            }
        } else {

            // Dietitian mode does not check the brief, matching the optional hint set by the radio
            // listener. It checks plan, medical conditions, weight, height, goal weight,
            // preference and allergies, in that order.
            if ((tvDietSpValue.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_tag)))) {
                tvDietSpValue.requestFocus();
                tvDietSpValue.setFocusableInTouchMode(true);
                tvDietSpValue.setError(context.getResources().getString(R.string.value_error));
                return false;
            } else if (selectMedicalForDiet.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_tag))) {
                selectMedicalForDiet.requestFocus();
                selectMedicalForDiet.setFocusableInTouchMode(true);
                selectMedicalForDiet.setError(context.getResources().getString(R.string.value_error));
                return false;
            } else if (tvWeightValue.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_tag))) {
                tvWeightValue.requestFocus();
                tvWeightValue.setFocusableInTouchMode(true);
                tvWeightValue.setError(context.getResources().getString(R.string.value_error2));
                return false;
            } else if (tvHeightValue.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_tag))) {
                tvHeightValue.requestFocus();
                tvHeightValue.setFocusableInTouchMode(true);
                tvHeightValue.setError(context.getResources().getString(R.string.value_error2));
                return false;
            } else if (tvWeightGoalValue.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_tag))) {
                tvWeightGoalValue.requestFocus();
                tvWeightGoalValue.setFocusableInTouchMode(true);
                tvWeightGoalValue.setError(context.getResources().getString(R.string.value_error2));
                return false;
            } else if (tvDietPrefSpValue.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_tag))) {
                tvDietPrefSpValue.requestFocus();
                tvDietPrefSpValue.setFocusableInTouchMode(true);
                tvDietPrefSpValue.setError(context.getResources().getString(R.string.value_error));
                return false;
            } else if (tvAllergiesValue.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_tag))) {
                tvAllergiesValue.requestFocus();
                tvAllergiesValue.setFocusableInTouchMode(true);
                tvAllergiesValue.setError(context.getResources().getString(R.string.value_error));
                return false;
            }

            // This is the imperial BMI, 703 × pounds / inches². Example: 150.5 lb and 66 in give
            // 703 × 150.5 / 4356 ≈ 24.29 before AppUtils.roundDouble. heightInches is nonzero
            // here, because the height label only leaves its placeholder when the OK handler also
            // sets heightInches from wheels that start at 4 ft or 120 cm. Fertility bookings leave
            // bmi as it was.
            bmi = String.valueOf(AppUtils.roundDouble(703 * (weightKg / (heightInches * heightInches))));

        }
        // Both modes need a real date and time, and the labels are compared against their
        // placeholder strings.
        if (tvActionTime.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.prefferd_time_tag)) ||
                tvActionDate.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.prefferd_date_tag))) {

            AppUtils.showMessageDialog(context, context.getResources().getString(R.string.date_time_error));
            return false;
        }

        // The timezone is refreshed only after validation passes, right before submitBooking reads
        // it.
        updateTimezone();

        return true;
    }

    /**
     * Changes only the Book button background, pink when enabled is passed and grey otherwise.
     * Unlike setLoading, it leaves the button's enabled state alone.
     */
    private void setBookButtonColor(Boolean isEnable) {
        if (isEnable) {
            // setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                btnBookNow.setBackground(getResources().getDrawable(R.drawable.button_round_pink));

            } else {
                btnBookNow.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_round_pink));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                btnBookNow.setBackground(getResources().getDrawable(R.drawable.button_round_grey));
            } else {
                btnBookNow.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_round_grey));

            }
        }
    }

    /**
     * Opens a three-column picker for the current weight (when index equals weightIndex) or for
     * the goal weight. The columns are whole units, tenths, and unit. Done writes the text label
     * and, for the current weight, stores weightKg in pounds. Cancel puts the placeholder back, so
     * validation fails until a value is chosen again.
     */
    private void showWeightPicker(int index) {

        if (index == weightIndex) {
            tvWeightValue.setError(null);
            tvWeightValue.setFocusableInTouchMode(false);
        } else {
            tvWeightGoalValue.setError(null);
            tvWeightGoalValue.setFocusableInTouchMode(false);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.weight_tag));
        builder.setCancelable(false);

        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        // The default range of 70 to 500 suits pounds, which is the unit column's initial value 0.
        final NumberPicker unitsPicker = new NumberPicker(context);
        unitsPicker.setMaxValue(500);
        unitsPicker.setMinValue(70);
        unitsPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        final NumberPicker tensPicker = new NumberPicker(context);
        tensPicker.setMaxValue(9);
        tensPicker.setMinValue(0);
        tensPicker
                .setDisplayedValues(new String[]{"0", "0.1", "0.2", "0.3", "0.4", "0.5",
                        "0.6", "0.7", "0.8", "0.9"});
        tensPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        final NumberPicker unitPicker = new NumberPicker(context);
        unitPicker.setMaxValue(1);
        unitPicker.setMinValue(0);
        unitPicker.setDisplayedValues(new String[]{"lbs", "kg"});
        unitPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Switching units swaps the whole-number range: 70 to 500 for lbs and 30 to 250 for kg.
        // NumberPicker clamps the current value into the new range.
        unitPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {

            if (picker.getValue() == 0) {
                unitsPicker.setMinValue(70);
                unitsPicker.setMaxValue(500);
            } else {
                unitsPicker.setMinValue(30);
                unitsPicker.setMaxValue(250);
            }
        });

        final LinearLayout.LayoutParams np = new LinearLayout.LayoutParams(50,
                50);
        np.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.weight = 1.0f;

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.weight = 1.0f;

        layout.setLayoutParams(np);
        layout.addView(unitsPicker, params);
        layout.addView(tensPicker, params1);
        layout.addView(unitPicker, params2);

        builder.setView(layout);

        builder.setPositiveButton(context.getResources().getString(R.string.done_tag), (dialog, which) -> {
            // Example: 68 kg with tenth 0.2 gives 68.2, stored as weightKg = roundDouble(68.2 ×
            // 2.20462 ≈ 150.36) and shown as "68.2 kg". A whole value such as 150 lbs with tenth 0
            // shows as "150.0 lbs", because the sum is a double.
            String unitType = unitPicker.getValue() == 0 ? "lbs" : "kg";

            if (index == weightIndex) {
                weightKg = unitType.equalsIgnoreCase("lbs") ? AppUtils.roundDouble(unitsPicker.getValue() + tensPicker.getValue() / 10.0) : AppUtils.roundDouble(toPounds(unitsPicker.getValue() + tensPicker.getValue() / 10.0));
                weightText = String.valueOf(unitsPicker.getValue() + tensPicker.getValue() / 10.0) + " " + unitType;

                tvWeightValue.setText(weightText);
                tvWeightValue.setTypeface(null, Typeface.NORMAL);
            } else {
                // For the goal weight only the text is kept; no numeric value is stored.
                goalWeightText = String.valueOf(unitsPicker.getValue() + tensPicker.getValue() / 10.0) + " " + unitType;
                tvWeightGoalValue.setText(goalWeightText);
                tvWeightGoalValue.setTypeface(null, Typeface.NORMAL);
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), (dialog, which) -> {
            if (index == weightIndex) {
                tvWeightValue.setText(context.getResources().getString(R.string.select_tag));
                tvWeightValue.setTypeface(null, Typeface.ITALIC);
            } else {
                tvWeightGoalValue.setText(context.getResources().getString(R.string.select_tag));
                tvWeightGoalValue.setTypeface(null, Typeface.ITALIC);
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Puts the date and time labels back to their placeholders and resets selectedCalendar to
     * today at local midnight, so onDateSet's year-month-day change yields a midnight timestamp.
     */
    private void resetDateTime() {
        tvActionDate.setText(context.getResources().getString(R.string.prefferd_date_tag));
        tvActionTime.setText(context.getResources().getString(R.string.prefferd_time_tag));
        tvActionDate.setTypeface(null, Typeface.ITALIC);
        tvActionTime.setTypeface(null, Typeface.ITALIC);
        selectedCalendar = Calendar.getInstance();
        selectedCalendar.set(Calendar.HOUR_OF_DAY, 0);
        selectedCalendar.set(Calendar.MINUTE, 0);
        selectedCalendar.set(Calendar.SECOND, 0);
        selectedCalendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Fetches the agent list with an empty JSON body, replaces agents, sets agentsLoaded and
     * redraws the cards for the current mode. Any failure leaves agentsLoaded false, which makes
     * card taps do nothing. It is started from onCreateView, before setupViews runs.
     */
    private void loadChatAgents() {
        try {
            APIInterface apiInterface = RetrofitClientFactory.createRetrofit(context, "get_chat_agents").create(APIInterface.class);
            retrofit2.Call<ChatAgentResponse> call = apiInterface.getChatAgent(new JSONObject().toString());

            call.enqueue(new retrofit2.Callback<ChatAgentResponse>() {
                @Override
                public void onResponse(retrofit2.Call<ChatAgentResponse> call, retrofit2.Response<ChatAgentResponse> response) {
                    if (response.isSuccessful()) {
                        if (isVisible()) {
                            ChatAgentResponse agentsResponse = response.body();

                            if (agentsResponse != null && agentsResponse.getStatus() && agentsResponse.getErrorCode() == null && agentsResponse.getData() != null) {
                                if (!agents.isEmpty()) {
                                    agents.clear();
                                }

                                agents.addAll(agentsResponse.getData());
                                agentsLoaded = true;

                                // isFertility may change while the call is in flight, so the mode
                                // is read when the reply arrives.
                                if (isFertility) {
                                    showExpertCards(fertilityAgentIndex);
                                } else {
                                    showExpertCards(dietAgentIndex);

                                }
                            } else {
                                assert agentsResponse != null;
                                if (agentsResponse.getErrorCode() != null && !agentsResponse.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(context, agentsResponse.getErrorCode().toString());
                                }
                                agentsLoaded = false;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ChatAgentResponse> call, Throwable t) {
                    Timber.e("%s", t.getMessage());
                    agentsLoaded = false;
                }
            });
        } catch (Exception excep) {
            excep.printStackTrace();
            agentsLoaded = false;
        }
    }

    /**
     * Posts the booking as a chat request and receives a transaction id. Premium users with a free
     * chat left go straight to updatePaymentStatus with gateway "premium". Everyone else starts
     * the store purchase of elaconsult_chat through the host ConsultIAPScreen. The method expects
     * setLoading(true) from onPayClick, and its error paths turn loading off again.
     */
    private void submitBooking() {

        try {
            // * @param agent_id,treatments,consulted_doctor,mobile,slot_timestamp,query,country_code,reports() //
            JSONObject json = new JSONObject();
            json.put("agent_id", agentId);
            json.put("treatments", tvTrtSpValue.getText().toString());
            json.put("consulted_doctor", tvDocSpValue.getText().toString());
            json.put("mobile", ElaApp.getMobile(context));
            json.put("slot_timestamp", slotTimestamp);
            json.put("timezone", timezone);
            json.put("query", edShortBreif.getText().toString());
            json.put("country_code", countryCode);
            json.put("reports", reports);
            json.put("health_goal", "");
            // The diet plan and diet preference placeholders are sent as empty strings. The
            // medical, weight, height, bmi and allergy values come from the fields that the
            // dialogs and validateForm filled.
            json.put("diet_plan", tvDietSpValue.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_tag)) ? "" : tvDietSpValue.getText().toString());
            json.put("medical_conditions", medicalConditions);
            json.put("goal_weight", goalWeightText);
            json.put("weight", weightText);
            json.put("height", heightText);
            json.put("bmi", bmi);
            json.put("allergies", allergies);
            json.put("diet_preference", tvDietPrefSpValue.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_tag)) ? "" : tvDietPrefSpValue.getText().toString());
            json.put("type", "chat");

            APIInterface apiInterface = RetrofitClientFactory.createRetrofit(context, "request_chat").create(APIInterface.class);
            retrofit2.Call<TransactionResponse> call = apiInterface.getTransactionID(json.toString());

            call.enqueue(new retrofit2.Callback<TransactionResponse>() {
                @Override
                public void onResponse(retrofit2.Call<TransactionResponse> call, retrofit2.Response<TransactionResponse> response) {
                    if (response.isSuccessful() && isVisible()) {
                        TransactionResponse transactionResponse = response.body();

                        if (transactionResponse != null && transactionResponse.getStatus() && transactionResponse.getErrorCode() == null && transactionResponse.getData() != null) {
                            transactionId = transactionResponse.getData().getTxnId();
                            showPremiumBooking = transactionResponse.getData().getShowPremium();

                            // hasFreeChat comes from loadConsultTiming, so a premium user with no
                            // free chats left pays like any other user.
                            if (ElaApp.isPremiumUser(context) && hasFreeChat) {
                                updatePaymentStatus("success", "premium", "", null);
                                try {
                                    Answers.getInstance().logContentView(new ContentViewEvent()
                                            .putContentName("User book consult as premium")
                                            .putContentType("Consult Booking Screen")
                                            .putCustomAttribute("consult_book_by_user", ElaApp.getName(context))
                                    );
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ((ConsultIAPScreen) getActivity()).setSource("elaconsult_chat");
                                if (((ConsultIAPScreen) getActivity()).billingProcessor != null) {
                                    ((ConsultIAPScreen) getActivity()).billingProcessor.purchase(getActivity(), "elaconsult_chat");
                                }
                            }

                        } else {
                            assert transactionResponse != null;
                            setLoading(false);
                            // A failed reply with no error code gets the generic failure message,
                            // while one with an error code goes to AppUtils.handleErrorCode.
                            if (transactionResponse.getErrorCode() == null) {
                                AppUtils.showMessageDialog(context, context.getResources().getString(R.string.generic_failure_msg));
                            }

                            if (transactionResponse.getErrorCode() != null && !transactionResponse.getErrorCode().toString().equals("")) {
                                if (isVisible()) {
                                    setLoading(false);
                                }
                                AppUtils.handleErrorCode(context, transactionResponse.getErrorCode().toString());
                            }
                        }
                    } else {
                        // HTTP errors also end loading and show the generic failure message.
                        if (isVisible()) {
                            setLoading(false);
                        }
                        AppUtils.showMessageDialog(context, context.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<TransactionResponse> call, Throwable t) {
                    if (isVisible()) {
                        setLoading(false);
                    }
                    Timber.e("%s", t.getMessage());
                }
            });
        } catch (Exception excep) {
            if (isVisible()) {
                setLoading(false);
            }
            excep.printStackTrace();
        }
    }

    /**
     * Records the selected date's millis as a string and the zone's short standard-time name, for
     * example "IST" for Asia/Kolkata in an English locale. Passing false for daylight selects the
     * standard-time name even in summer, and the name follows the default locale.
     */
    private void updateTimezone() {
        dateTimeStamp = "" + selectedCalendar.getTimeInMillis();
        TimeZone tz = selectedCalendar.getTimeZone();
        int TZOffset = tz.getRawOffset();

        // A TimeZone is looked up again by the calendar zone's ID, and the display names are read
        // from that lookup.
        java.util.TimeZone withLocaleName = java.util.TimeZone.getTimeZone(tz.getID());
        String shortZoneName = withLocaleName.getDisplayName(false, java.util.TimeZone.SHORT);
        String longZoneName = withLocaleName.getDisplayName(false, java.util.TimeZone.LONG);
        timezone = shortZoneName;
    }

    /**
     * Setup after the view exists: mode visibility, spinner lists with the select_tag placeholder
     * at index 0, diet plans and the mode switch. The lists are cleared before they are filled, so
     * each view gets one copy.
     */
    private void setupViews() {
        // The panels are shown for the current mode, so a recreated view matches isFertility.
        if (isFertility) {
            dietView.setVisibility(View.GONE);
            fertilityView.setVisibility(View.VISIBLE);
        } else {
            dietView.setVisibility(View.VISIBLE);
            fertilityView.setVisibility(View.GONE);
        }
        tvActionDate.setTypeface(null, Typeface.ITALIC);
        tvActionTime.setTypeface(null, Typeface.ITALIC);
        treatmentList.clear();
        doctorList.clear();
        // Index 0 of each list is the select_tag placeholder. Choosing it leaves the label showing
        // select_tag, and validateForm still treats the field as unset.
        treatmentList.add(context.getResources().getString(R.string.select_tag));
        treatmentList.add(context.getResources().getString(R.string.treatments_str_1));
        treatmentList.add(context.getResources().getString(R.string.treatments_str_2));
        treatmentList.add(context.getResources().getString(R.string.treatments_str_3));
        treatmentList.add(context.getResources().getString(R.string.treatments_str_4));
        treatmentList.add(context.getResources().getString(R.string.treatments_str_5));
        doctorList.add(context.getResources().getString(R.string.select_tag));
        doctorList.add(context.getResources().getString(R.string.doctorConsult_str_1));
        doctorList.add(context.getResources().getString(R.string.doctorConsult_str_2));
        doctorList.add(context.getResources().getString(R.string.doctorConsult_str_3));

        if (nsvMain != null) {
            // Scrolling down hides the host's bottom bar, and reaching the top shows it again.
            // Scrolling up anywhere else leaves the bar as it is.
            nsvMain.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (scrollY > oldScrollY) {
                    ((ConsultIAPScreen) getActivity()).hideBottomBar();
                }

                if (scrollY == 0) {
                    ((ConsultIAPScreen) getActivity()).showBottomBar();
                }

                int viewSize = v.getChildAt(0).getMeasuredHeight();
                int scrollViewheight = v.getMeasuredHeight();
            });
        }

        treatmentAdapter = new HidingArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, treatmentList, 0);
        treatmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        doctorAdapter = new HidingArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, doctorList, 0);
        doctorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        acsTreatments.setAdapter(treatmentAdapter);
        acsDoctorConsult.setAdapter(doctorAdapter);

        // set up diet pref
        String[] diet = this.getResources().getStringArray(R.array.consult_diet_pref);
        // The preference list comes from the consult_diet_pref array as it is, with no placeholder
        // added here.
        final ArrayList<String> dietList = new ArrayList<>(Arrays.asList(diet));
        dietPrefAdapter = new HidingArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, dietList, 0);
        dietPrefAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        acsDietPref.setAdapter(dietPrefAdapter);
        // Seven diet plans, each with a name and an info line and all unselected.
        // showDietPlanDialog lists them in this order.
        dietPlans = new ArrayList<>();
        dietPlans.add(new DietPlanModel(context.getResources().getString(R.string.prenatal), context.getResources().getString(R.string.prenatal_info), false));
        dietPlans.add(new DietPlanModel(context.getResources().getString(R.string.antenatal), context.getResources().getString(R.string.antenatal_info), false));
        dietPlans.add(new DietPlanModel(context.getResources().getString(R.string.postnatal), context.getResources().getString(R.string.postnatal_info), false));
        dietPlans.add(new DietPlanModel(context.getResources().getString(R.string.therapeutic), context.getResources().getString(R.string.therapeutic_info), false));
        dietPlans.add(new DietPlanModel(context.getResources().getString(R.string.lifestyle), context.getResources().getString(R.string.lifestyle_info), false));
        dietPlans.add(new DietPlanModel(context.getResources().getString(R.string.lose_weight), context.getResources().getString(R.string.lose_weight_info), false));
        dietPlans.add(new DietPlanModel(context.getResources().getString(R.string.gain_weight), context.getResources().getString(R.string.gain_weight_info), false));

        // resetSelections runs before isFertility is updated, so it clears the fields of the mode
        // being left. Leaving fertility also resets the plan, preference, weight, goal and height
        // labels and texts. Dietitian mode gives cards one and two a weight of 1.5 each and hides
        // card three, while fertility restores weight 1 and shows card three. Any other id returns
        // before scrolling.
        expertRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            resetSelections();

            LinearLayout.LayoutParams cardOneParam = (LinearLayout.LayoutParams) cardOneLay.getLayoutParams();
            LinearLayout.LayoutParams cardTwoParam = (LinearLayout.LayoutParams) cardTwoLay.getLayoutParams();

            switch (checkedId) {
                case R.id.radioDietitian:
                    cardOneParam.weight = 1.5f;
                    cardOneLay.setLayoutParams(cardOneParam);
                    cardTwoParam.weight = 1.5f;
                    cardTwoLay.setLayoutParams(cardTwoParam);
                    isFertility = false;
                    cardThreeLay.setVisibility(View.GONE);
                    showExpertCards(dietAgentIndex);
                    dietView.setVisibility(View.VISIBLE);
                    fertilityView.setVisibility(View.GONE);
                    edShortBreif.setHint(context.getResources().getString(R.string.provide_a_brief_of_your_query_min_10_words_op));
                    break;
                case R.id.radioFertility:
                    cardOneParam.weight = 1f;
                    cardOneLay.setLayoutParams(cardOneParam);
                    cardTwoParam.weight = 1f;
                    cardTwoLay.setLayoutParams(cardTwoParam);
                    isFertility = true;
                    cardThreeLay.setVisibility(View.VISIBLE);
                    showExpertCards(fertilityAgentIndex);
                    dietView.setVisibility(View.GONE);
                    fertilityView.setVisibility(View.VISIBLE);
                    edShortBreif.setHint(context.getResources().getString(R.string.provide_a_brief_of_your_query_min_10_words));
                    break;
                default:
                    return;
            }
            scrollToTop();

        });
    }

    /**
     * Opens a two-wheel height dialog that starts in centimetres at 160 and 0. The switch changes
     * it to feet and inches, starting at 5 ft 5 in. OK stores the text label, the raw wheel values
     * and the total inches used for BMI. Cancel puts the placeholder back.
     */
    private void showHeightPicker() {

        tvHeightValue.setError(null);
        tvHeightValue.setFocusableInTouchMode(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(null);
        builder.setCancelable(false);

        final View view = LayoutInflater.from(context).inflate(R.layout.consult_height_lay, null);
        SwitchCompat toggle = (SwitchCompat) view.findViewById(R.id.switch_ft_cms);
        valueWheel = (WheelView) view.findViewById(R.id.wv_value);
        pointWheel = (WheelView) view.findViewById(R.id.wv_point);
        AppCompatButton btnOk = (AppCompatButton) view.findViewById(R.id.b_height_ok);
        AppCompatButton btnCancel = (AppCompatButton) view.findViewById(R.id.b_height_cancel);

        // The dialog always starts in centimetres, whatever unit was chosen last time, matching
        // the wheels built below.
        heightUnitKey = heightCmsUnit;

        // Each toggle rebuilds both wheels with a fresh adapter and data, because the wheels hold
        // different lists for each unit.
        toggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // ft selected
                heightUnitKey = heightFeetUnit;

                valueWheel.setWheelAdapter(new WheelAdapter(context));
                valueWheel.setSkin(WheelView.Skin.Selected);
                valueWheel.setWheelData(heightFeetOptions());
                valueWheel.setWheelSize(3);
                valueWheel.setLoop(false);
                valueWheel.setExtraText(getString(R.string.popup_feet), grayTextColor, wheelTextSize, wheelMargin);
                // Selection 1 of the list 4..7 is 5 ft, and selection 5 of 0..11 is 5 in.
                valueWheel.setSelection(1);

                pointWheel.setWheelAdapter(new WheelAdapter(context));
                pointWheel.setSkin(WheelView.Skin.Selected);
                pointWheel.setWheelData(inchesOptions());
                pointWheel.setWheelSize(3);
                pointWheel.setExtraText(getString(R.string.popup_in), grayTextColor, wheelTextSize, wheelMargin);
                pointWheel.setLoop(false);
                pointWheel.setSelection(5);
            } else {
                // cms selected
                heightUnitKey = heightCmsUnit;

                valueWheel.setWheelAdapter(new WheelAdapter(context));
                valueWheel.setSkin(WheelView.Skin.Selected);
                valueWheel.setWheelData(cmsOptions());
                valueWheel.setWheelSize(3);
                valueWheel.setLoop(false);
                valueWheel.setExtraText("", grayTextColor, wheelTextSize, wheelMargin);
                // Index 40 of the list 120..240 is 160 cm.
                valueWheel.setSelection(40);

                pointWheel.setWheelAdapter(new WheelAdapter(context));
                pointWheel.setSkin(WheelView.Skin.Selected);
                pointWheel.setWheelData(decimalOptions());
                pointWheel.setWheelSize(3);
                pointWheel.setExtraText(getString(R.string.popup_cms), grayTextColor, wheelTextSize, wheelMargin);
                pointWheel.setLoop(false);
                pointWheel.setSelection(0);
            }
        });

        int mainColor = context.getResources().getColor(R.color.white);
        // The toggle listener reads these values when it is tapped, so assigning them after
        // registering the listener is enough.
        grayTextColor = context.getResources().getColor(R.color.gray_text);

        wheelTextSize = (int) context.getResources().getDimension(R.dimen.text_size_3);
        sliderTextSize = (int) context.getResources().getDimension(R.dimen.text_size_home_slider);
        wheelMargin = (int) context.getResources().getDimension(R.dimen.new_margin2);

        valueWheel.setWheelAdapter(new WheelAdapter(context));
        valueWheel.setSkin(WheelView.Skin.Selected);
        valueWheel.setWheelData(cmsOptions());
        valueWheel.setWheelSize(3);
        valueWheel.setLoop(false);
        valueWheel.setExtraText("", grayTextColor, wheelTextSize, wheelMargin);
        valueWheel.setSelection(40);

        pointWheel.setWheelAdapter(new WheelAdapter(context));
        pointWheel.setSkin(WheelView.Skin.Selected);
        pointWheel.setWheelData(decimalOptions());
        pointWheel.setWheelSize(3);
        // The initial unit label is the literal "Cms", while the toggle path uses the popup_cms
        // string.
        pointWheel.setExtraText("Cms", grayTextColor, wheelTextSize, wheelMargin);
        pointWheel.setLoop(false);
        pointWheel.setSelection(0);

        // Both wheels share one style, with equal text sizes for selected and other rows,
        // gray_text for the text and white_light for background and border.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = sliderTextSize;
        style.textSize = sliderTextSize;
        style.selectedTextColor = context.getResources().getColor(R.color.gray_text);
        style.textColor = context.getResources().getColor(R.color.gray_text);
        style.textAlpha = 0.6f;
        style.backgroundColor = context.getResources().getColor(R.color.white_light);
        style.borderColor = context.getResources().getColor(R.color.white_light);

        valueWheel.setStyle(style);
        pointWheel.setStyle(style);

        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.show();

        // Feet example: wheels at 5 and 6 give the label "5 ft 6 in " and heightInches = 5 × 12 +
        // 6 = 66.
        btnOk.setOnClickListener(v -> {
            if (heightUnitKey.equalsIgnoreCase(heightFeetUnit)) {

                heightFeet = Float.valueOf(valueWheel.getSelectionItem().toString());
                heightInchesPart = Float.valueOf(pointWheel.getSelectionItem().toString());

                heightText = valueWheel.getSelectionItem().toString() + " ft " + pointWheel.getSelectionItem().toString() + " in ";
                tvHeightValue.setText(heightText);
                tvHeightValue.setTypeface(null, Typeface.NORMAL);

                heightInches = AppUtils.roundDouble((Double.valueOf(valueWheel.getSelectionItem().toString()) * 12) + Double.valueOf(pointWheel.getSelectionItem().toString()));

            } else {
                heightFeet = Float.valueOf(valueWheel.getSelectionItem().toString());
                heightInchesPart = Float.valueOf(pointWheel.getSelectionItem().toString());

                // Centimetre mode adds the two floats before joining the text. For example, 160
                // and 0.5 give "160.5 cms ", and heightInches = (160 + 0.5) × 0.393701 ≈ 63.19.
                heightText = heightFeet + heightInchesPart + " cms " ;
                tvHeightValue.setText(heightText);
                tvHeightValue.setTypeface(null, Typeface.NORMAL);

                heightInches = AppUtils.roundDouble((Double.valueOf(valueWheel.getSelectionItem().toString()) + Double.valueOf(pointWheel.getSelectionItem().toString())) * 0.393701);
            }

            dialog.dismiss();
        });

        btnCancel.setOnClickListener(v -> {

            tvHeightValue.setText(context.getResources().getString(R.string.select_tag));
            tvHeightValue.setTypeface(null, Typeface.ITALIC);

            dialog.dismiss();
        });
    }

    /**
     * Feet choices "4" to "7".
     */
    private List<String> heightFeetOptions() {
        List<String> data = new ArrayList<>();
        int startIndex = 4;
        int size = 4;
        for (int i = startIndex; i < startIndex + size; i++) {
            data.add(String.valueOf(i));
        }
        return data;
    }

    /**
     * Inch choices "0" to "11".
     */
    private List<String> inchesOptions() {
        List<String> data = new ArrayList<>();
        int size = 12;
        for (int i = 0; i < size; i++) {
            data.add(String.valueOf(i));
        }
        return data;
    }

    /**
     * Centimetre choices "120" to "240" inclusive, 121 entries in all.
     */
    private List<String> cmsOptions() {
        List<String> data = new ArrayList<>();

        for (int i = 120; i <= 240; i++) {
            data.add(String.valueOf(i));
        }
        return data;
    }

    /**
     * Tenth choices "0", "0.1" through "0.9". The first comes from String.valueOf(int), and
     * Float.valueOf and Double.valueOf still parse it as zero.
     */
    private List<String> decimalOptions() {
        List<String> data = new ArrayList<>();
        data.add(String.valueOf(0));
        data.add(String.valueOf(0.1));
        data.add(String.valueOf(0.2));
        data.add(String.valueOf(0.3));
        data.add(String.valueOf(0.4));
        data.add(String.valueOf(0.5));
        data.add(String.valueOf(0.6));
        data.add(String.valueOf(0.7));
        data.add(String.valueOf(0.8));
        data.add(String.valueOf(0.9));

        return data;
    }


    /**
     * Installs the fragment's toolbar as the activity's action bar, so the items from
     * onCreateOptionsMenu appear on it. This needs an AppCompatActivity host.
     */
    private void setupToolbar() {
        toolbar.setTitle(getActivity().getResources().getString(R.string.consult_tab_title));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    private void scrollToTop() {

        // Posting defers the scroll until the view has handled the layout pending from a mode
        // switch. Moving focus to the fertility radio button keeps the brief field from holding
        // focus.
        nsvMain.post(() -> nsvMain.scrollTo(0, 0));

        edShortBreif.clearFocus();
        radioFertility.requestFocus();
    }

    /**
     * Adds ConsultConversation over the content view with a back-stack entry, so ConsultHome stays
     * underneath and Back returns to it.
     */
    private void openConsultConversation() {
        final FragmentManager fragmentManager = getFragmentManager();

        assert fragmentManager != null;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ConsultConversation conversationFragment = new ConsultConversation();
        transaction.addToBackStack(null);
        transaction.add(android.R.id.content, conversationFragment);
        transaction.commit();
    }

    /**
     * Same pattern as openConsultConversation, but for ConsultDoc.
     */
    private void openConsultDoc() {
        final FragmentManager fragmentManager = getFragmentManager();
        assert fragmentManager != null;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ConsultDoc docFragment = new ConsultDoc();
        transaction.addToBackStack(null);
        transaction.add(android.R.id.content, docFragment);
        transaction.commit();
    }

    /**
     * Returns the screen to a fresh fertility booking after a payment update. Checking
     * radioFertility fires the radio listener only when the mode actually changes, so
     * showExpertCards and resetSelections are also called directly to cover the case where the
     * mode was already fertility.
     */
    public void resetForm() {
        dateTimeStamp = null;
        timezone = null;
        transactionId = null;
        resetDateTime();
        isFertility = true;
        radioFertility.setChecked(true);
        radioDietitian.setChecked(false);
        showExpertCards(fertilityAgentIndex);
        resetSelections();
    }

    /**
     * Sets the chosen day on the midnight calendar and shows it in the "MMM dd, EEE" pattern of
     * the default locale. It then puts the time label back to its placeholder and loads slots for
     * that day. Clearing slotTimes first keeps the previous day's slots from being offered while
     * the new ones load.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        selectedCalendar.set(year, monthOfYear, dayOfMonth);
        SimpleDateFormat dt1 = new SimpleDateFormat("MMM dd, EEE", Locale.getDefault());
        tvActionDate.setText(dt1.format(selectedCalendar.getTime()));
        tvActionDate.setTypeface(null, Typeface.NORMAL);

        tvActionTime.setText(context.getResources().getString(R.string.prefferd_time_tag));

        slotTimes = null;
        loadSlots(selectedCalendar.getTimeInMillis());
    }

    /**
     * Shows or hides the full-screen wait view and toggles the Book button's enabled state and
     * color together. The null check skips all of this once the views are unbound.
     */
    public void setLoading(Boolean loading) {
        if (rlWaitView != null) {
            if (loading) {
                rlWaitView.setVisibility(View.VISIBLE);
                btnBookNow.setEnabled(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    btnBookNow.setBackground(getResources().getDrawable(R.drawable.button_round_grey));
                } else {
                    btnBookNow.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_round_grey));

                }
            } else {
                rlWaitView.setVisibility(View.GONE);
                btnBookNow.setEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    btnBookNow.setBackground(getResources().getDrawable(R.drawable.button_round_pink));
                } else {

                    btnBookNow.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_round_pink));
                }
            }
        }
    }

    /**
     * Sends the payment result of the current transaction to the server.
     *
     * @param status
     * @param gateway
     */
    public void updatePaymentStatus(String status, String gateway, String productId, JSONObject jsonObject) {
        try {
            JSONObject json = new JSONObject();
            // txnId comes from the preceding submitBooking. Without a transaction it is null, and
            // org.json drops a key whose value is null.
            json.put("txnId", transactionId);
            json.put("status", status);
            json.put("gateway", gateway);
            json.put("product_id", productId);

            // gateway_response_packet is added only for the googlepay gateway and only when a
            // packet is given. The premium path passes null.
            if (gateway.equalsIgnoreCase("googlepay") && jsonObject != null) {
                json.put("gateway_response_packet", jsonObject);
            }

            APIInterface apiInterface = RetrofitClientFactory.createRetrofit(context, "update_payment_status").create(APIInterface.class);
            retrofit2.Call<PaymentStatusResponse> call = apiInterface.updatePaymentToServer(json.toString());

            call.enqueue(new retrofit2.Callback<PaymentStatusResponse>() {
                @Override
                public void onResponse(retrofit2.Call<PaymentStatusResponse> call, retrofit2.Response<PaymentStatusResponse> response) {
                    PaymentStatusResponse paymentStatusResponse = response.body();
                    // Success ends loading, shows the server's message under the caller's status,
                    // and resets the form for the next booking.
                    if (response.isSuccessful() && isVisible()) {
                        if (paymentStatusResponse != null && paymentStatusResponse.getStatus() && paymentStatusResponse.getErrorCode() == null && paymentStatusResponse.getData() != null) {
                            setLoading(false);
                            showPaymentResult(status, paymentStatusResponse.getData().getStatus());
                            resetForm();
                        } else {
                            assert paymentStatusResponse != null;
                            setLoading(false);

                            if (paymentStatusResponse.getErrorCode() != null && !paymentStatusResponse.getErrorCode().toString().equals("")) {
                                if (isVisible()) {
                                    setLoading(false);
                                }
                                AppUtils.handleErrorCode(context, paymentStatusResponse.getErrorCode().toString());
                            }
                        }
                    } else {
                        // error responses carry no body
                        if (paymentStatusResponse == null) {
                            if (isVisible()) {
                                setLoading(false);
                            }
                            return;
                        }

                        // A body with an error code is handed to AppUtils.handleErrorCode. A body
                        // without one changes nothing here.
                        if (paymentStatusResponse.getErrorCode() != null && !paymentStatusResponse.getErrorCode().toString().equals("")) {
                            if (isVisible()) {
                                setLoading(false);
                            }
                            AppUtils.handleErrorCode(context, paymentStatusResponse.getErrorCode().toString());
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<PaymentStatusResponse> call, Throwable t) {
                    if (isVisible()) {
                        setLoading(false);
                    }
                    Timber.e("%s", t.getMessage());
                }
            });
        } catch (Exception excep) {
            if (isVisible()) {
                setLoading(false);
            }

            excep.printStackTrace();
        }
    }

    /**
     * Deselects all cards, hides the detail card and clears every dialog choice, then clears the
     * fields of the current mode. The fertility branch also clears the dietitian panel's plan,
     * preference, weight, goal and height. The dietitian branch clears only its own medical label.
     * In both modes the brief and the date and time are cleared.
     */
    public void resetSelections() {
        sepOne.setVisibility(View.GONE);
        sepTwo.setVisibility(View.GONE);
        sepThree.setVisibility(View.GONE);
        cardViewOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardview_unselected));
        cardViewTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardview_unselected));
        cardViewThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardview_unselected));
        cardViewExpertInfo.setVisibility(View.GONE);

        if (medQuestions != null) {
            for (int i = 0; i < medQuestions.size(); i++) {
                medQuestions.get(i).setSelected(false);
            }
        }

        if (allergyOptions != null) {
            for (int i = 0; i < allergyOptions.size(); i++) {
                allergyOptions.get(i).setSelected(false);
            }
        }

        if (isFertility) {
            selectMedicalForFertility.setText(context.getResources().getString(R.string.select_tag));
            selectMedicalForFertility.setTypeface(null, Typeface.ITALIC);

            tvTrtSpValue.setText(context.getResources().getString(R.string.select_tag));
            tvTrtSpValue.setTypeface(null, Typeface.ITALIC);
            // Setting the adapter to null and then back resets the spinner's selection to its
            // first row.
            acsTreatments.setAdapter(null);
            acsTreatments.setAdapter(treatmentAdapter);

            tvDocSpValue.setText(context.getResources().getString(R.string.select_tag));
            tvDocSpValue.setTypeface(null, Typeface.ITALIC);
            acsDoctorConsult.setAdapter(null);
            acsDoctorConsult.setAdapter(doctorAdapter);

            tvDietPrefSpValue.setText(context.getResources().getString(R.string.select_tag));
            tvDietPrefSpValue.setTypeface(null, Typeface.ITALIC);
            acsDietPref.setAdapter(null);
            acsDietPref.setAdapter(dietPrefAdapter);

            tvDietSpValue.setText(context.getResources().getString(R.string.select_tag));
            tvDietSpValue.setTypeface(null, Typeface.ITALIC);
            quesGoalWeight.setVisibility(View.VISIBLE);
            tvWeightGoalValue.setVisibility(View.VISIBLE);
            tvWeightValue.setText(context.getResources().getString(R.string.select_tag));
            tvWeightValue.setTypeface(null, Typeface.ITALIC);
            tvWeightGoalValue.setText(context.getResources().getString(R.string.select_tag));
            tvWeightGoalValue.setTypeface(null, Typeface.ITALIC);
            tvHeightValue.setText(context.getResources().getString(R.string.select_tag));
            tvHeightValue.setTypeface(null, Typeface.ITALIC);

            goalWeightText = "";
            weightText = "";
            heightText = "";

            edShortBreif.setHint(context.getResources().getString(R.string.provide_a_brief_of_your_query_min_10_words));
        } else {
            selectMedicalForDiet.setText(context.getResources().getString(R.string.select_tag));
            selectMedicalForDiet.setTypeface(null, Typeface.ITALIC);

            edShortBreif.setHint(context.getResources().getString(R.string.provide_a_brief_of_your_query_min_10_words_op));
        }
        edShortBreif.setText("");
        edShortBreif.setError(null);
        resetDateTime();
    }

    /**
     * Fetches price, currency and premium data, then sets the Book button label and color. Premium
     * users see no Buy Premium button. With free chats left the button reads book_chat and is
     * pink; otherwise it shows a price and is grey. The price label prefers the host's store price
     * string and falls back to the currency code plus the formatted chatPrice.
     */
    public void loadConsultTiming() {
        try {
            // This method is also called from onBuyPremiumClick, so context is filled from the
            // activity if onCreate has not set it yet.
            if (context == null) {
                context = getActivity();
            }

            APIInterface apiInterface = RetrofitClientFactory.createRetrofit(context, "get_counsult_timings").create(APIInterface.class);
            retrofit2.Call<GetConsultTimingResponse> call = apiInterface.getConsultTiming(new JSONObject().toString());

            call.enqueue(new retrofit2.Callback<GetConsultTimingResponse>() {
                @Override
                public void onResponse(retrofit2.Call<GetConsultTimingResponse> call, retrofit2.Response<GetConsultTimingResponse> response) {
                    if (response.isSuccessful()) {
                        if (isVisible()) {
                            GetConsultTimingResponse consultTimingResponse = response.body();

                            if (consultTimingResponse != null && consultTimingResponse.getStatus() && consultTimingResponse.getErrorCode() == null && consultTimingResponse.getData() != null) {

                                // The default DecimalFormat drops a zero fraction and groups
                                // thousands, so 499.0 becomes "499" and 1499.5 becomes "1,499.5"
                                // in an English locale.
                                DecimalFormat decimalFormat = new DecimalFormat();
                                decimalFormat.setDecimalSeparatorAlwaysShown(false);

                                chatPrice = String.valueOf(decimalFormat.format(consultTimingResponse.getData().getChatPrice()));
                                currency = consultTimingResponse.getData().getCurrency();
                                currencyCode = consultTimingResponse.getData().getCurrencyCode();
                                showPremiumTiming = consultTimingResponse.getData().getShowPremium();
                                if (btmProgressBarBook != null) {
                                    btmProgressBarBook.setVisibility(View.GONE);
                                }

                                if (ElaApp.isPremiumUser(context)) {

                                    // A null free-chat value keeps the previous freeChatCount.
                                    if (consultTimingResponse.getData().getPremiumFeatures().getFreeChat() != null) {
                                        freeChatCount = consultTimingResponse.getData().getPremiumFeatures().getFreeChat();
                                    }

                                    if (freeChatCount > 0) {
                                        setBookButtonColor(true);
                                        btnBookNow.setText(context.getResources().getString(R.string.book_chat));
                                        hasFreeChat = true;
                                    } else {
                                        hasFreeChat = false;
                                        setBookButtonColor(false);
                                        assert getActivity() != null;
                                        if (((ConsultIAPScreen) getActivity()).chatPrice != null && !((ConsultIAPScreen) getActivity()).chatPrice.equalsIgnoreCase("")) {
                                            btnBookNow.setText(((ConsultIAPScreen) getActivity()).chatPrice);
                                        } else {
                                            btnBookNow.setText(currencyCode + getResources().getString(R.string.space) + chatPrice);
                                        }
                                    }

                                    btnSep.setVisibility(View.GONE);
                                    btnBuyPremium.setVisibility(View.GONE);
                                } else {
                                    hasFreeChat = false;
                                    setBookButtonColor(false);
                                    assert getActivity() != null;
                                    if (((ConsultIAPScreen) getActivity()).chatPrice != null && !((ConsultIAPScreen) getActivity()).chatPrice.equalsIgnoreCase("")) {
                                        btnBookNow.setText(((ConsultIAPScreen) getActivity()).chatPrice);
                                    } else {
                                        btnBookNow.setText(currencyCode + getResources().getString(R.string.space) + chatPrice);
                                    }
                                    btnSep.setVisibility(View.VISIBLE);
                                    btnBuyPremium.setVisibility(View.VISIBLE);
                                }
                                // The button is made clickable only after a successful timing
                                // reply.
                                btnBookNow.setClickable(true);

                            } else {
                                assert consultTimingResponse != null;

                                if (consultTimingResponse.getErrorCode() != null && !consultTimingResponse.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(context, consultTimingResponse.getErrorCode().toString());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<GetConsultTimingResponse> call, Throwable t) {
                    Timber.e("%s", t.getMessage());
                }
            });
        } catch (Exception excep) {
            excep.printStackTrace();
        }
    }

    /**
     * Shows a multi-select list of allergies, built once from consult_allergies. Done needs at
     * least one selection. A checked Other row without typed text is unchecked, and a toast asks
     * for the text. Otherwise the selected names, with the typed text in place of Other, are
     * joined by commas into allergies; for example, rows A and B give "A,B". Cancel clears all
     * choices and resets the label.
     */
    public void showAllergiesDialog() {
        tvAllergiesValue.setError(null);
        tvAllergiesValue.setFocusableInTouchMode(false);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_consult_med_condition);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        if (allergyOptions == null || allergyOptions.isEmpty()) {
            allergyOptions = new ArrayList<>();
            String[] array = context.getResources().getStringArray(R.array.consult_allergies);
            for (String a : array) {
                allergyOptions.add(new MedCondition(a, "", false));
            }
        }

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/opensans_regular.ttf");

        ListView lv = (ListView) dialog.findViewById(R.id.item_lv);
        final MedConditionAdapter medAdapter = new MedConditionAdapter(getActivity(), allergyOptions, typeface);
        lv.setAdapter(medAdapter);

        final Button dialogCheck = (Button) dialog.findViewById(R.id.dialog_ok);
        dialogCheck.setTypeface(typeface);
        dialogCheck.setOnClickListener(v -> {
            if (medAdapter != null) {
                medAdapter.notifyDataSetInvalidated();
            }

            Boolean atleatOneSelected = false;
            Boolean others = false;
            for (int i = 0; i < allergyOptions.size(); i++) {
                MedCondition item = allergyOptions.get(i);
                if (item.isSelected()) {
                    atleatOneSelected = true;

                    if (item.getName().equalsIgnoreCase(context.getResources().getString(R.string.consult_other))
                            && item.getNameValue().equalsIgnoreCase("")) {
                        others = true;
                        item.setSelected(false);
                        item.setNameValue("");
                    } else {
                        others = false;
                    }
                }
            }

            if (atleatOneSelected) {

                if (!others) {
                    ArrayList<String> stringList = new ArrayList<>();
                    for (int i = 0; i < allergyOptions.size(); i++) {
                        MedCondition item = allergyOptions.get(i);
                        if (item.isSelected() && item.getName().equalsIgnoreCase(context.getResources().getString(R.string.consult_other))) {
                            // For the Other row the typed text replaces the row name in the joined
                            // string.
                            stringList.add(allergyOptions.get(i).getNameValue().equalsIgnoreCase("") ? "" : allergyOptions.get(i).getNameValue());
                        } else if (item.isSelected()) {
                            stringList.add(allergyOptions.get(i).getName());
                        }
                    }
                    allergies = TextUtils.join(",", stringList);
                    if (allergies != null && !allergies.equalsIgnoreCase("")) {
                        tvAllergiesValue.setText(allergies);
                        tvAllergiesValue.setTypeface(null, Typeface.NORMAL);
                    } else {
                        tvAllergiesValue.setText(context.getResources().getString(R.string.select_tag));
                        tvAllergiesValue.setTypeface(null, Typeface.ITALIC);
                    }
                    dialog.dismiss();
                } else {
                    AppUtils.showToastText(context, context.getResources().getString(R.string.consult_other_blank_msg));
                }
            } else {
                AppUtils.showToastText(context, context.getResources().getString(R.string.consult_select_one_msg));
            }
        });

        final Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
        dialogCancel.setTypeface(typeface);
        dialogCancel.setOnClickListener(v -> {
            for (int i = 0; i < allergyOptions.size(); i++) {
                allergyOptions.get(i).setSelected(false);
                allergyOptions.get(i).setNameValue("");
            }
            tvAllergiesValue.setText(context.getResources().getString(R.string.select_tag));
            tvAllergiesValue.setTypeface(null, Typeface.ITALIC);

            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Shows the same multi-select dialog for medical conditions, built once from
     * consult_med_questions. Any checked Other row with blank text blocks Done and stays checked.
     * The joined text goes into allergies-style medicalConditions and to the label of the current
     * mode, fertility or dietitian. Cancel clears all choices and that mode's label.
     */
    public void showMedicalDialog() {
        selectMedicalForDiet.setError(null);
        selectMedicalForDiet.setFocusableInTouchMode(false);
        selectMedicalForFertility.setError(null);
        selectMedicalForFertility.setFocusableInTouchMode(false);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_consult_med_condition);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        // The list is built once per fragment instance, so earlier checks reappear when the dialog
        // reopens until Cancel or resetSelections clears them.
        if (medQuestions == null) {
            medQuestions = new ArrayList<>();
            String[] array = context.getResources().getStringArray(R.array.consult_med_questions);
            for (String a : array) {
                medQuestions.add(new MedCondition(a, "", false));
            }
        }

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/opensans_regular.ttf");

        ListView lv = (ListView) dialog.findViewById(R.id.item_lv);
        lv.setAdapter(new MedConditionAdapter(getActivity(), medQuestions, typeface));

        final Button dialogCheck = (Button) dialog.findViewById(R.id.dialog_ok);
        dialogCheck.setTypeface(typeface);
        dialogCheck.setOnClickListener(v -> {
            Boolean atleatOneSelected = false;
            Boolean others = false;
            for (int i = 0; i < medQuestions.size(); i++) {
                MedCondition item = medQuestions.get(i);
                if (item.isSelected()) {
                    atleatOneSelected = true;

                    if (item.getName().equalsIgnoreCase(context.getResources().getString(R.string.consult_other))
                            && item.getNameValue().equalsIgnoreCase("")) {
                        others = true;
                    }
                }
            }

            if (atleatOneSelected) {

                if (!others) {
                    ArrayList<String> stringList = new ArrayList<>();
                    for (int i = 0; i < medQuestions.size(); i++) {
                        MedCondition item = medQuestions.get(i);
                        if (item.isSelected() && item.getName().equalsIgnoreCase(context.getResources().getString(R.string.consult_other))) {
                            stringList.add(medQuestions.get(i).getNameValue());
                        } else if (item.isSelected()) {
                            stringList.add(medQuestions.get(i).getName());
                        }
                    }
                    medicalConditions = TextUtils.join(",", stringList);
                    if (medicalConditions != null && !medicalConditions.equalsIgnoreCase("")) {
                        if (isFertility) {
                            selectMedicalForFertility.setText(medicalConditions);
                            selectMedicalForFertility.setTypeface(null, Typeface.NORMAL);
                        } else {
                            selectMedicalForDiet.setText(medicalConditions);
                            selectMedicalForDiet.setTypeface(null, Typeface.NORMAL);
                        }
                    }
                    dialog.dismiss();
                } else {
                    AppUtils.showToastText(context, context.getResources().getString(R.string.consult_other_blank_msg));
                }
            } else {
                AppUtils.showToastText(context, context.getResources().getString(R.string.consult_select_one_msg));
            }
        });

        final Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
        dialogCancel.setTypeface(typeface);
        dialogCancel.setOnClickListener(v -> {
            for (int i = 0; i < medQuestions.size(); i++) {
                medQuestions.get(i).setSelected(false);
                medQuestions.get(i).setNameValue("");
            }

            if (isFertility) {
                selectMedicalForFertility.setText(context.getResources().getString(R.string.select_tag));
                selectMedicalForFertility.setTypeface(null, Typeface.ITALIC);
            } else {
                selectMedicalForDiet.setText(context.getResources().getString(R.string.select_tag));
                selectMedicalForDiet.setTypeface(null, Typeface.ITALIC);
            }
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Lists dietPlans and, on a tap, sets the plan label to the plan name with its info line below
     * in small gray HTML text, then closes. Tapping outside or pressing Back dismisses the dialog
     * without changing the label.
     */
    public void showDietPlanDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_consult_diet_plan);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/opensans_regular.ttf");

        ListView lv = (ListView) dialog.findViewById(R.id.item_lv);
        // Blocking descendant focus lets row taps reach the item click listener.
        lv.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        lv.setAdapter(new DietPlanAdapter(getActivity(), dietPlans, typeface));
        lv.setOnItemClickListener((parent, view, position, id) -> {
            DietPlanModel obj = dietPlans.get(position);
            tvDietSpValue.setText(AppUtils.fromHtmlText(obj.getName() + "<br/><font color='#9E9E9E'><small>" + obj.getNameInfo() + "</small></font>"));
            tvDietSpValue.setTypeface(null, Typeface.NORMAL);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * When the booking reply asked for the premium popup, the popup is shown two seconds after any
     * activity result reaches this method. requestCode and resultCode are not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Runnable runnablePopup = () -> new Handler().postDelayed(() -> {
            AppUtils.showSliderPopup(context, 1);
            AppUtils.incrementPopupCount(context);
        }, 2000);
        if (showPremiumBooking) {
            runnablePopup.run();
        }
    }

    @OnClick
    public void onAllergiesClick() {
        showAllergiesDialog();
    }

    @OnClick
    public void onBuyPremiumClick() {
        // Non-premium users go to PurchaseScreen. Premium users instead reload the timing data so
        // the Book button reflects their plan.
        if (!ElaApp.isPremiumUser(context)) {
            startActivity(new Intent(getActivity(), PurchaseScreen.class));
            getActivity().overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
        } else {
            // call api to fetch the premium values here.
            loadConsultTiming();
        }
    }

    @OnClick
    public void onCardOneClick() {
        // Ignored until the agents have loaded. Marks card one selected, shows its separator and
        // fills the detail card from the first card's agent for the current mode.
        if (agentsLoaded) {
            cardViewExpertInfo.setVisibility(View.GONE);
            cardViewOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardview_selected));
            cardViewTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardview_unselected));
            cardViewThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardview_unselected));
            sepOne.setVisibility(View.VISIBLE);
            sepTwo.setVisibility(View.GONE);
            sepThree.setVisibility(View.GONE);
            cardViewExpertInfo.setVisibility(View.VISIBLE);
            showExpertDetails((isFertility) ? fertilityAgentIndex : dietAgentIndex, 0);
        }
    }

    @OnClick
    public void onCardThreeClick() {
        // Card three is hidden in dietitian mode, so this handler always reads the third fertility
        // agent.
        if (agentsLoaded) {
            cardViewExpertInfo.setVisibility(View.GONE);
            cardViewOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardview_unselected));
            cardViewTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardview_unselected));
            cardViewThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardview_selected));
            sepOne.setVisibility(View.GONE);
            sepTwo.setVisibility(View.GONE);
            sepThree.setVisibility(View.VISIBLE);
            cardViewExpertInfo.setVisibility(View.VISIBLE);
            showExpertDetails(fertilityAgentIndex, 2);
        }
    }

    @OnClick
    public void onCardTwoClick() {
        // Same as card one, for the second card's agent in the current mode.
        if (agentsLoaded) {
            cardViewExpertInfo.setVisibility(View.GONE);
            cardViewOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardview_unselected));
            cardViewTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardview_selected));
            cardViewThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardview_unselected));
            sepOne.setVisibility(View.GONE);
            sepTwo.setVisibility(View.VISIBLE);
            sepThree.setVisibility(View.GONE);
            cardViewExpertInfo.setVisibility(View.VISIBLE);
            showExpertDetails((isFertility) ? fertilityAgentIndex : dietAgentIndex, 1);
        }
    }

    @OnClick
    public void onClickWeight(View v) {

        int type;
        // Maps the tapped view id to current-weight or goal-weight mode. Any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_weight_value:
                type = weightIndex;
                break;
            case R.id.tv_goal_weight:
                type = goalWeightIndex;
                break;
            default:
                return;
        }

        showWeightPicker(type);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captures the activity as context before any view work runs, then logs a screen view to
        // Google Analytics and Firebase. Analytics errors are only printed.
        context = getActivity();
        try {
            // Obtain the shared Tracker instance.
            com.google.android.gms.analytics.Tracker tracker = ((ElaApp) getActivity().getApplication()).getTracker();
            tracker.setScreenName("Ela Consult");
            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "Ela Consult");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_consult_base, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views, sets up the toolbar and starts the agent fetch, then zeroes
        // selectedCalendar to local midnight. The remaining setup runs in onViewCreated once this
        // view has been returned.
        View view = inflater.inflate(R.layout.consult_home, container, false);
        setHasOptionsMenu(true);

        unbinder = ButterKnife.bind(this, view);
        setupToolbar();

        // load agent data
        loadChatAgents();

        this.today = Calendar.getInstance();
        selectedCalendar = Calendar.getInstance();
        selectedCalendar.set(Calendar.HOUR_OF_DAY, 0);
        selectedCalendar.set(Calendar.MINUTE, 0);
        selectedCalendar.set(Calendar.SECOND, 0);
        selectedCalendar.set(Calendar.MILLISECOND, 0);

        return view;
    }

    @OnClick
    public void onDateClick() {
        // Opens the date picker on today, with selection limited from tomorrow to 15 days ahead.
        // This fragment receives the choice through onDateSet.
        DatePickerDialog dpd = DatePickerDialog.newInstance(this, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        dpd.setThemeDark(false);
        dpd.setAccentColor(getResources().getColor(R.color.pink));
        dpd.vibrate(false);
        dpd.dismissOnPause(false);
        dpd.showYearPickerFirst(false);
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);

        Calendar min = Calendar.getInstance();
        min.add(Calendar.DATE, 1);

        Calendar max = Calendar.getInstance();
        max.add(Calendar.DATE, 15);

        dpd.setMinDate(min);
        dpd.setMaxDate(max);

        dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, so async callbacks that arrive later see null views.
        unbinder.unbind();
    }

    @OnClick
    public void onDietPlanClick() {
        // Clears any validation error on the plan label before opening the dialog.
        tvDietSpValue.setError(null);
        tvDietSpValue.setFocusableInTouchMode(false);

        showDietPlanDialog();
    }

    @OnClick
    public void onDietPrefSelect() {
        tvDietPrefSpValue.setError(null);
        tvDietPrefSpValue.setFocusableInTouchMode(false);

        // Opens the preference spinner and copies the chosen row into the label. A new listener
        // replaces the old one on each tap.
        acsDietPref.performClick();
        acsDietPref.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object dietPrefObj = parent.getItemAtPosition(position);
                if (dietPrefObj != null) {
                    tvDietPrefSpValue.setText(dietPrefObj.toString());
                    tvDietPrefSpValue.setTypeface(null, Typeface.NORMAL);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @OnClick
    public void onDocSpinnerSelect() {
        tvDocSpValue.setError(null);
        tvDocSpValue.setFocusableInTouchMode(false);

        // Same flow for the consulted-doctor spinner. Choosing row 0 copies the select_tag text
        // back, which validateForm still rejects.
        acsDoctorConsult.performClick();
        acsDoctorConsult.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object docObj = parent.getItemAtPosition(position);
                if (docObj != null) {
                    tvDocSpValue.setText(docObj.toString());
                    tvDocSpValue.setTypeface(null, Typeface.NORMAL);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @OnClick
    public void onHeightClick() {
        showHeightPicker();
    }

    @OnClick
    public void onMedicalConClick() {
        showMedicalDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known item opens its screen over the content view with a back-stack entry, starts
        // ConsultBanner, or shows the support dialog. The method returns true for every item, so
        // the menu events are always consumed here.
        int id = item.getItemId();
        final FragmentManager fragmentManager = this.getFragmentManager();

        assert fragmentManager != null;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (id) {
            case R.id.consult_booking:
                ConsultConversation conversationFragment = new ConsultConversation();
                transaction.addToBackStack(null);
                transaction.add(android.R.id.content, conversationFragment);
                transaction.commit();
                return true;
            case R.id.consult_chat:
                ConsultChatHomeFragment chatFragment = new ConsultChatHomeFragment();
                transaction.addToBackStack(null);
                transaction.add(android.R.id.content, chatFragment);
                transaction.commit();
                return true;
            case R.id.my_reports:
                ConsultDoc docFragment = new ConsultDoc();
                transaction.addToBackStack(null);
                transaction.add(android.R.id.content, docFragment);
                transaction.commit();
                return true;
            case R.id.consult_info:
                Intent in = new Intent(context, ConsultBanner.class);
                startActivity(in);
                getActivity().overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
                return true;
            case R.id.need_help:
                AppUtils.showContactSupportDialog(context);
                return true;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick
    public void onPayClick() {
        // The wait view is shown before validation and hidden again if validation fails. On
        // success, setLoading(true) also disables the Book button while submitBooking runs.
        rlWaitView.setVisibility(View.VISIBLE);

        if (isFertility ? validateForm(fertilityAgentIndex) : validateForm(dietAgentIndex)) {
            setLoading(true);
            submitBooking();
        } else {
            rlWaitView.setVisibility(View.GONE);
        }
    }

    @OnClick
    public void onTimeClick() {
        // Builds a time list from slotTimes with the placeholder first, each entry written as
        // start and end (for example "10:00 AM - 10:20 AM"), and opens the spinner. With no slots,
        // it either asks the user to pick a date first or says the day is fully booked, depending
        // on the date label.
        if (slotTimes != null && slotTimes.size() > 0) {
            final ArrayList<String> list = new ArrayList<>();
            list.add(context.getResources().getString(R.string.prefferd_time_tag));
            for (int i = 0; i < slotTimes.size(); i++) {
                SimpleDateFormat dt1 = new SimpleDateFormat("hh:mm aa", Locale.getDefault());

                Calendar start = Calendar.getInstance();
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.set(Calendar.MINUTE, 0);
                start.set(Calendar.SECOND, 0);
                start.set(Calendar.MILLISECOND, 0);
                start.setTimeInMillis(slotTimes.get(i));

                // each slot lasts 20 minutes
                Calendar end = Calendar.getInstance();
                end.set(Calendar.HOUR_OF_DAY, 0);
                end.set(Calendar.MINUTE, 0);
                end.set(Calendar.SECOND, 0);
                end.set(Calendar.MILLISECOND, 0);
                // The end time is start plus 20 × 60 × 1000 = 1,200,000 ms.
                end.setTimeInMillis(start.getTimeInMillis() + (20 * 60 * 1000));


                String slotValue = dt1.format(start.getTime()) + " - " + dt1.format(end.getTime());
                list.add(slotValue);
            }
            slotAdapter = new HidingArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, list, 0);
            slotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            slotsSpinner.setAdapter(slotAdapter);
            slotsSpinner.performClick();
            slotsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Object timeObj = parent.getItemAtPosition(position);
                    if (timeObj != null) {
                        tvActionTime.setText(timeObj.toString());
                        tvActionTime.setTypeface(null, Typeface.NORMAL);
                        // Row 0 is the placeholder, so row n maps to slotTimes[n - 1]. Picking the
                        // placeholder only resets the label text and leaves slotTimestamp
                        // unchanged.
                        if (position > 0) {
                            slotTimestamp = slotTimes.get(position - 1);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {

            if (tvActionDate.getText().toString().trim().equalsIgnoreCase(context.getResources().getString(R.string.prefferd_date_tag))) {
                AppUtils.showMessageDialog(context, "First select a date!");
            } else {
                AppUtils.showMessageDialog(context, "All slots are booked. Try different date!");
            }
        }
    }

    @OnClick
    public void onTreatmentSpinnerClick() {
        tvTrtSpValue.setError(null);
        // Same spinner flow for treatments. Choosing row 0 copies the select_tag text back, so
        // validation still fails.
        tvTrtSpValue.setFocusableInTouchMode(false);

        acsTreatments.performClick();
        acsTreatments.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object treatmentObj = parent.getItemAtPosition(position);
                if (treatmentObj != null) {
                    tvTrtSpValue.setText(treatmentObj.toString());
                    tvTrtSpValue.setTypeface(null, Typeface.NORMAL);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts the pricing fetch and then sets up the bound views. The fetch's reply only
        // touches views while the fragment is visible.
        loadConsultTiming();
        setupViews();

        try {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("User view consult screen")
                    .putContentType("Consult Booking Screen")
                    .putCustomAttribute("consult_view_by_user", ElaApp.getName(context))
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
