/*
 * Connects a ConsultHome to the views inside a given root view and later disconnects it. The
 * constructor looks up each view by resource id, checks its type, and stores it in a field of the
 * target. For views that react to taps, it also installs a click listener that calls a no-argument
 * handler on the target, or onClickWeight with the tapped view. Each of those views is also kept
 * in a private field here. unbind reverses this: it clears the target's view fields, removes every
 * installed listener and drops the kept views. It may run only once for each binding.
 */
package com.valmerel.android.ui.fragments.consult;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.CustomRatingBar;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Each instance serves one target and one view tree. The constructor binds, and a single later
 * unbind releases both.
 */
public class ConsultHome_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses a null value here to detect that the
   * bindings were already cleared.
   */
  private ConsultHome target;

  /**
   * This and the other private View fields below hold only the views that received a click
   * listener. unbind needs them to detach those listeners after the target's own fields have been
   * nulled.
   */
  private View viewCardViewOne;

  private View viewBtnBuyPremium;

  private View viewCardViewTwo;

  private View viewSelectMedicalForDiet;

  private View viewSelectMedicalForFertility;

  private View viewTvAllergiesValue;

  private View viewCardViewThree;

  private View viewTvActionDate;

  private View viewTvActionTime;

  private View viewBtnBookNow;

  private View viewTvDietPrefSpValue;

  private View viewTvDocSpValue;

  private View viewTvTrtSpValue;

  private View viewTvDietSpValue;

  private View viewTvWeightValue;

  private View viewTvWeightGoalValue;

  private View viewTvHeightValue;

  /**
   * Precondition: source must contain a view for every id below, with a compatible type. The first
   * missing or mistyped view throws, and the target keeps whatever fields were assigned before
   * that point. Binding runs top to bottom, so listeners attach in that order too.
   */
  public ConsultHome_ViewBinding(final ConsultHome target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view. It holds the untyped View long enough to
    // cast it, keep it and attach a listener.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one call. The quoted description only
    // appears in the exception message when the id is absent or the view has the wrong class.
    target.sdvPicOne = Utils.findRequiredViewAsType(source, R.id.sdv_pic_one, "field 'sdvPicOne'", SimpleDraweeView.class);
    target.tvENameOne = Utils.findRequiredViewAsType(source, R.id.tv_e_name_one, "field 'tvENameOne'", TextView.class);
    target.tvEExpOne = Utils.findRequiredViewAsType(source, R.id.tv_e_exp_one, "field 'tvEExpOne'", TextView.class);
    // Clickable views are fetched untyped first, then cast separately. The same object is needed
    // both as the typed target field and as a plain View kept for later listener removal.
    view = Utils.findRequiredView(source, R.id.card_view_one, "field 'cardViewOne' and method 'onCardOneClick'");
    target.cardViewOne = Utils.castView(view, R.id.card_view_one, "field 'cardViewOne'", CardView.class);
    // Kept so unbind can clear this listener even after target.cardViewOne has been set to null.
    viewCardViewOne = view;
    // Butter Knife's debouncing listener disables clicks for all of its listeners until a posted
    // re-enable runs. A second tap on this card, or on any other debounced view here, in that
    // window is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the constructor parameter, not this.target. The listener therefore keeps
        // the fragment reachable for as long as it stays attached to the view.
        target.onCardOneClick();
      }
    });
    target.tvElaSpec = Utils.findRequiredViewAsType(source, R.id.tv_ela_spec, "field 'tvElaSpec'", TextView.class);
    target.tvConsultNumber = Utils.findRequiredViewAsType(source, R.id.tv_consult_number, "field 'tvConsultNumber'", TextView.class);
    target.tvReviewData = Utils.findRequiredViewAsType(source, R.id.tv_review_data, "field 'tvReviewData'", TextViewWithCustomFont.class);
    target.tvESpecOne = Utils.findRequiredViewAsType(source, R.id.tv_e_spec_one, "field 'tvESpecOne'", TextView.class);
    target.tvESpecTwo = Utils.findRequiredViewAsType(source, R.id.tv_e_spec_two, "field 'tvESpecTwo'", TextView.class);
    target.tvESpecThree = Utils.findRequiredViewAsType(source, R.id.tv_e_spec_three, "field 'tvESpecThree'", TextView.class);
    target.rlWaitView = Utils.findRequiredViewAsType(source, R.id.rl_wait_view, "field 'rlWaitView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_buy_premium, "field 'btnBuyPremium' and method 'onBuyPremiumClick'");
    target.btnBuyPremium = Utils.castView(view, R.id.btn_buy_premium, "field 'btnBuyPremium'", Button.class);
    viewBtnBuyPremium = view;
    // Same pattern as the first card: one tap on the premium button forwards to onBuyPremiumClick,
    // subject to the shared debounce.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyPremiumClick();
      }
    });
    target.btnSep = Utils.findRequiredViewAsType(source, R.id.btn_sep, "field 'btnSep'", TextViewWithCustomFont.class);
    // The field name and the id differ here. Lookup goes by the id, so tv_consult_hint is the view
    // stored in tvConsultNote.
    target.tvConsultNote = Utils.findRequiredViewAsType(source, R.id.tv_consult_hint, "field 'tvConsultNote'", TextView.class);
    target.radioFertility = Utils.findRequiredViewAsType(source, R.id.radioFertility, "field 'radioFertility'", RadioButton.class);
    target.radioDietitian = Utils.findRequiredViewAsType(source, R.id.radioDietitian, "field 'radioDietitian'", RadioButton.class);
    target.expertRadioGroup = Utils.findRequiredViewAsType(source, R.id.expertRadioGroup, "field 'expertRadioGroup'", RadioGroup.class);
    target.cardOneLay = Utils.findRequiredViewAsType(source, R.id.cardOneLay, "field 'cardOneLay'", RelativeLayout.class);
    target.cardTwoLay = Utils.findRequiredViewAsType(source, R.id.cardTwoLay, "field 'cardTwoLay'", RelativeLayout.class);
    target.cardThreeLay = Utils.findRequiredViewAsType(source, R.id.cardThreeLay, "field 'cardThreeLay'", RelativeLayout.class);
    target.fertilityView = Utils.findRequiredViewAsType(source, R.id.fertility_view, "field 'fertilityView'", LinearLayout.class);
    target.dietView = Utils.findRequiredViewAsType(source, R.id.diet_view, "field 'dietView'", LinearLayout.class);
    // This view and the fertility one below both call onMedicalConClick with no argument. The
    // handler cannot tell from the call which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.select_med_cond_diet, "field 'selectMedicalForDiet' and method 'onMedicalConClick'");
    target.selectMedicalForDiet = Utils.castView(view, R.id.select_med_cond_diet, "field 'selectMedicalForDiet'", TextViewWithCustomFont.class);
    viewSelectMedicalForDiet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMedicalConClick();
      }
    });
    // Second binding to the same handler as the diet view. It still gets its own kept reference
    // and its own listener, so unbind must detach both.
    view = Utils.findRequiredView(source, R.id.select_med_cond_fertility, "field 'selectMedicalForFertility' and method 'onMedicalConClick'");
    target.selectMedicalForFertility = Utils.castView(view, R.id.select_med_cond_fertility, "field 'selectMedicalForFertility'", TextViewWithCustomFont.class);
    viewSelectMedicalForFertility = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMedicalConClick();
      }
    });
    // Taps on the allergies value forward to onAllergiesClick. Like the other value views, it is a
    // TextViewWithCustomFont used as a tap target.
    view = Utils.findRequiredView(source, R.id.tv_allergies_sp_value, "field 'tvAllergiesValue' and method 'onAllergiesClick'");
    target.tvAllergiesValue = Utils.castView(view, R.id.tv_allergies_sp_value, "field 'tvAllergiesValue'", TextViewWithCustomFont.class);
    viewTvAllergiesValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllergiesClick();
      }
    });
    target.slotPB = Utils.findRequiredViewAsType(source, R.id.pb_slot_wait, "field 'slotPB'", ElaProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvRatingCount = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tvRatingCount'", TextView.class);
    target.sdvPicTwo = Utils.findRequiredViewAsType(source, R.id.sdv_pic_two, "field 'sdvPicTwo'", SimpleDraweeView.class);
    target.tvENameTwo = Utils.findRequiredViewAsType(source, R.id.tv_e_name_two, "field 'tvENameTwo'", TextView.class);
    target.tvEExpTwo = Utils.findRequiredViewAsType(source, R.id.tv_e_exp_two, "field 'tvEExpTwo'", TextView.class);
    // The second card follows the first card's steps. Its handler is separate, so each card
    // reports its own tap.
    view = Utils.findRequiredView(source, R.id.card_view_two, "field 'cardViewTwo' and method 'onCardTwoClick'");
    target.cardViewTwo = Utils.castView(view, R.id.card_view_two, "field 'cardViewTwo'", CardView.class);
    viewCardViewTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCardTwoClick();
      }
    });
    target.sdvPicThree = Utils.findRequiredViewAsType(source, R.id.sdv_pic_three, "field 'sdvPicThree'", SimpleDraweeView.class);
    target.tvENameThree = Utils.findRequiredViewAsType(source, R.id.tv_e_name_three, "field 'tvENameThree'", TextView.class);
    target.tvEExpThree = Utils.findRequiredViewAsType(source, R.id.tv_e_exp_three, "field 'tvEExpThree'", TextView.class);
    // The third card completes the set. Each card has its own kept View field and its own
    // listener, cleared individually in unbind.
    view = Utils.findRequiredView(source, R.id.card_view_three, "field 'cardViewThree' and method 'onCardThreeClick'");
    target.cardViewThree = Utils.castView(view, R.id.card_view_three, "field 'cardViewThree'", CardView.class);
    viewCardViewThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCardThreeClick();
      }
    });
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
    target.cardViewExpertInfo = Utils.findRequiredViewAsType(source, R.id.card_view_expert_info, "field 'cardViewExpertInfo'", CardView.class);
    // The spinners are bound as plain fields without click handlers. Selection handling, if any,
    // is not attached by this class.
    target.acsTreatments = Utils.findRequiredViewAsType(source, R.id.acs_treatments, "field 'acsTreatments'", AppCompatSpinner.class);
    target.acsDoctorConsult = Utils.findRequiredViewAsType(source, R.id.acs_doctor_consult, "field 'acsDoctorConsult'", AppCompatSpinner.class);
    target.acsDietPref = Utils.findRequiredViewAsType(source, R.id.acs_diet_pref, "field 'acsDietPref'", AppCompatSpinner.class);
    target.cardUserCallQues = Utils.findRequiredViewAsType(source, R.id.card_user_call_ques, "field 'cardUserCallQues'", CardView.class);
    target.tvDateHead = Utils.findRequiredViewAsType(source, R.id.tv_date_head, "field 'tvDateHead'", TextView.class);
    // Taps on the date value call onDateClick. The date header and container beside it are bound
    // without listeners.
    view = Utils.findRequiredView(source, R.id.tv_action_date, "field 'tvActionDate' and method 'onDateClick'");
    target.tvActionDate = Utils.castView(view, R.id.tv_action_date, "field 'tvActionDate'", TextView.class);
    viewTvActionDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateClick();
      }
    });
    target.rlPDate = Utils.findRequiredViewAsType(source, R.id.rl_pDate, "field 'rlPDate'", RelativeLayout.class);
    target.tvTimeHead = Utils.findRequiredViewAsType(source, R.id.tv_time_head, "field 'tvTimeHead'", TextView.class);
    // The time value mirrors the date value: bound, kept and routed to onTimeClick.
    view = Utils.findRequiredView(source, R.id.tv_action_time, "field 'tvActionTime' and method 'onTimeClick'");
    target.tvActionTime = Utils.castView(view, R.id.tv_action_time, "field 'tvActionTime'", TextView.class);
    viewTvActionTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeClick();
      }
    });
    target.rlPTime = Utils.findRequiredViewAsType(source, R.id.rl_pTime, "field 'rlPTime'", RelativeLayout.class);
    target.cardViewUserInfo = Utils.findRequiredViewAsType(source, R.id.card_view_user_info, "field 'cardViewUserInfo'", CardView.class);
    target.writeHead = Utils.findRequiredViewAsType(source, R.id.write_head, "field 'writeHead'", TextView.class);
    target.cardViewMoreAbout = Utils.findRequiredViewAsType(source, R.id.card_view_more_about, "field 'cardViewMoreAbout'", CardView.class);
    // The book-now button routes to onPayClick, not to a handler named after the button. Renaming
    // either side needs this call updated.
    view = Utils.findRequiredView(source, R.id.btn_book_now, "field 'btnBookNow' and method 'onPayClick'");
    target.btnBookNow = Utils.castView(view, R.id.btn_book_now, "field 'btnBookNow'", Button.class);
    viewBtnBookNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayClick();
      }
    });
    // Taps on the diet-preference value go to onDietPrefSelect, while the acsDietPref spinner
    // itself gets no listener here.
    view = Utils.findRequiredView(source, R.id.tv_diet_pref_sp_value, "field 'tvDietPrefSpValue' and method 'onDietPrefSelect'");
    target.tvDietPrefSpValue = Utils.castView(view, R.id.tv_diet_pref_sp_value, "field 'tvDietPrefSpValue'", TextViewWithCustomFont.class);
    viewTvDietPrefSpValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDietPrefSelect();
      }
    });
    target.edShortBreif = Utils.findRequiredViewAsType(source, R.id.ed_short_breif, "field 'edShortBreif'", EditText.class);
    target.nsvMain = Utils.findRequiredViewAsType(source, R.id.nsv_main, "field 'nsvMain'", NestedScrollView.class);
    target.sepOne = Utils.findRequiredViewAsType(source, R.id.sep_one, "field 'sepOne'", RelativeLayout.class);
    target.sepTwo = Utils.findRequiredViewAsType(source, R.id.sep_two, "field 'sepTwo'", RelativeLayout.class);
    target.sepThree = Utils.findRequiredViewAsType(source, R.id.sep_three, "field 'sepThree'", RelativeLayout.class);
    target.mainViewOne = Utils.findRequiredViewAsType(source, R.id.main_view_one, "field 'mainViewOne'", LinearLayout.class);
    target.loadingViewOne = Utils.findRequiredViewAsType(source, R.id.loadingViewOne, "field 'loadingViewOne'", RelativeLayout.class);
    target.mainViewTwo = Utils.findRequiredViewAsType(source, R.id.main_view_two, "field 'mainViewTwo'", LinearLayout.class);
    target.loadingViewTwo = Utils.findRequiredViewAsType(source, R.id.loadingViewTwo, "field 'loadingViewTwo'", RelativeLayout.class);
    target.mainViewThree = Utils.findRequiredViewAsType(source, R.id.main_view_three, "field 'mainViewThree'", LinearLayout.class);
    target.loadingViewThree = Utils.findRequiredViewAsType(source, R.id.loadingViewThree, "field 'loadingViewThree'", RelativeLayout.class);
    target.btmProgressBarBook = Utils.findRequiredViewAsType(source, R.id.btm_progress_bar_book, "field 'btmProgressBarBook'", ElaProgressBar.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", CustomRatingBar.class);
    // The doctor value text gets a tap handler, onDocSpinnerSelect. The acsDoctorConsult spinner
    // bound earlier is only stored.
    view = Utils.findRequiredView(source, R.id.tv_doc_sp_value, "field 'tvDocSpValue' and method 'onDocSpinnerSelect'");
    target.tvDocSpValue = Utils.castView(view, R.id.tv_doc_sp_value, "field 'tvDocSpValue'", TextView.class);
    viewTvDocSpValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDocSpinnerSelect();
      }
    });
    target.slotsSpinner = Utils.findRequiredViewAsType(source, R.id.acs_slots, "field 'slotsSpinner'", AppCompatSpinner.class);
    target.tvBio = Utils.findRequiredViewAsType(source, R.id.tv_bio_data, "field 'tvBio'", TextView.class);
    // The treatment value text likewise routes to onTreatmentSpinnerClick, separate from the
    // acsTreatments spinner field.
    view = Utils.findRequiredView(source, R.id.tv_trt_sp_value, "field 'tvTrtSpValue' and method 'onTreatmentSpinnerClick'");
    target.tvTrtSpValue = Utils.castView(view, R.id.tv_trt_sp_value, "field 'tvTrtSpValue'", TextView.class);
    viewTvTrtSpValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTreatmentSpinnerClick();
      }
    });
    // Taps on the diet value go to onDietPlanClick, a handler distinct from the diet-preference
    // one above.
    view = Utils.findRequiredView(source, R.id.tv_diet_sp_value, "field 'tvDietSpValue' and method 'onDietPlanClick'");
    target.tvDietSpValue = Utils.castView(view, R.id.tv_diet_sp_value, "field 'tvDietSpValue'", TextViewWithCustomFont.class);
    viewTvDietSpValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDietPlanClick();
      }
    });
    // Unlike the other handlers, onClickWeight receives the tapped view. This view and the
    // goal-weight view below share the handler and can be told apart by v.
    view = Utils.findRequiredView(source, R.id.tv_weight_value, "field 'tvWeightValue' and method 'onClickWeight'");
    target.tvWeightValue = Utils.castView(view, R.id.tv_weight_value, "field 'tvWeightValue'", TextViewWithCustomFont.class);
    viewTvWeightValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the view this listener was set on, so here it is the same object as
        // target.tvWeightValue.
        target.onClickWeight(v);
      }
    });
    // Second caller of onClickWeight. Here v is the goal-weight view, and the handler relies on
    // that to choose which value it is editing.
    view = Utils.findRequiredView(source, R.id.tv_goal_weight, "field 'tvWeightGoalValue' and method 'onClickWeight'");
    target.tvWeightGoalValue = Utils.castView(view, R.id.tv_goal_weight, "field 'tvWeightGoalValue'", TextViewWithCustomFont.class);
    viewTvWeightGoalValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWeight(v);
      }
    });
    // Taps on the height value call onHeightClick. This is the last listener installed, so
    // reaching it means every clickable view was found.
    view = Utils.findRequiredView(source, R.id.tv_height_value, "field 'tvHeightValue' and method 'onHeightClick'");
    target.tvHeightValue = Utils.castView(view, R.id.tv_height_value, "field 'tvHeightValue'", TextViewWithCustomFont.class);
    viewTvHeightValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeightClick();
      }
    });
    // The last lookup. If the constructor returns, every target field listed in unbind has been
    // assigned.
    target.quesGoalWeight = Utils.findRequiredViewAsType(source, R.id.goal_weight_ques, "field 'quesGoalWeight'", TextViewWithCustomFont.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared through it after this.target has already been
    // nulled.
    ConsultHome target = this.target;
    // A second call throws here before touching anything, because the first call left this.target
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a later call fails at the check above rather than repeating the teardown.
    this.target = null;

    // Nulling the target's fields lets the view tree be garbage-collected even if the fragment
    // object outlives it. Any handler that reads these fields after unbind will see null.
    target.sdvPicOne = null;
    target.tvENameOne = null;
    target.tvEExpOne = null;
    target.cardViewOne = null;
    target.tvElaSpec = null;
    target.tvConsultNumber = null;
    target.tvReviewData = null;
    target.tvESpecOne = null;
    target.tvESpecTwo = null;
    target.tvESpecThree = null;
    target.rlWaitView = null;
    target.btnBuyPremium = null;
    target.btnSep = null;
    target.tvConsultNote = null;
    target.radioFertility = null;
    target.radioDietitian = null;
    target.expertRadioGroup = null;
    target.cardOneLay = null;
    target.cardTwoLay = null;
    target.cardThreeLay = null;
    target.fertilityView = null;
    target.dietView = null;
    target.selectMedicalForDiet = null;
    target.selectMedicalForFertility = null;
    target.tvAllergiesValue = null;
    target.slotPB = null;
    target.toolbar = null;
    target.tvRatingCount = null;
    target.sdvPicTwo = null;
    target.tvENameTwo = null;
    target.tvEExpTwo = null;
    target.cardViewTwo = null;
    target.sdvPicThree = null;
    target.tvENameThree = null;
    target.tvEExpThree = null;
    target.cardViewThree = null;
    target.llView = null;
    target.cardViewExpertInfo = null;
    target.acsTreatments = null;
    target.acsDoctorConsult = null;
    target.acsDietPref = null;
    target.cardUserCallQues = null;
    target.tvDateHead = null;
    target.tvActionDate = null;
    target.rlPDate = null;
    target.tvTimeHead = null;
    target.tvActionTime = null;
    target.rlPTime = null;
    target.cardViewUserInfo = null;
    target.writeHead = null;
    target.cardViewMoreAbout = null;
    target.btnBookNow = null;
    target.tvDietPrefSpValue = null;
    target.edShortBreif = null;
    target.nsvMain = null;
    target.sepOne = null;
    target.sepTwo = null;
    target.sepThree = null;
    target.mainViewOne = null;
    target.loadingViewOne = null;
    target.mainViewTwo = null;
    target.loadingViewTwo = null;
    target.mainViewThree = null;
    target.loadingViewThree = null;
    target.btmProgressBarBook = null;
    target.ratingBar = null;
    target.tvDocSpValue = null;
    target.slotsSpinner = null;
    target.tvBio = null;
    target.tvTrtSpValue = null;
    target.tvDietSpValue = null;
    // Both weight fields are cleared. An onClickWeight call that compares v against them after
    // unbind would match neither.
    target.tvWeightValue = null;
    target.tvWeightGoalValue = null;
    target.tvHeightValue = null;
    target.quesGoalWeight = null;

    // Each listener captured the target. Setting it to null stops the view from keeping the
    // fragment reachable and from forwarding later taps. Every view given a listener in the
    // constructor has a matching pair of lines here.
    viewCardViewOne.setOnClickListener(null);
    // The kept reference is dropped after its listener is removed. Reversing these two lines would
    // call setOnClickListener on null.
    viewCardViewOne = null;
    viewBtnBuyPremium.setOnClickListener(null);
    viewBtnBuyPremium = null;
    viewSelectMedicalForDiet.setOnClickListener(null);
    viewSelectMedicalForDiet = null;
    // The fertility view shares its handler with the diet view, but its listener is a separate
    // object and must be removed on its own.
    viewSelectMedicalForFertility.setOnClickListener(null);
    viewSelectMedicalForFertility = null;
    viewTvAllergiesValue.setOnClickListener(null);
    viewTvAllergiesValue = null;
    viewCardViewTwo.setOnClickListener(null);
    viewCardViewTwo = null;
    viewCardViewThree.setOnClickListener(null);
    viewCardViewThree = null;
    viewTvActionDate.setOnClickListener(null);
    viewTvActionDate = null;
    viewTvActionTime.setOnClickListener(null);
    viewTvActionTime = null;
    // After this, taps on the booking button no longer reach onPayClick, even if the view is still
    // on screen.
    viewBtnBookNow.setOnClickListener(null);
    viewBtnBookNow = null;
    viewTvDietPrefSpValue.setOnClickListener(null);
    viewTvDietPrefSpValue = null;
    viewTvDocSpValue.setOnClickListener(null);
    viewTvDocSpValue = null;
    viewTvTrtSpValue.setOnClickListener(null);
    viewTvTrtSpValue = null;
    viewTvDietSpValue.setOnClickListener(null);
    viewTvDietSpValue = null;
    viewTvWeightValue.setOnClickListener(null);
    viewTvWeightValue = null;
    // The goal-weight listener is cleared separately from the weight-value listener, although both
    // forwarded to onClickWeight.
    viewTvWeightGoalValue.setOnClickListener(null);
    viewTvWeightGoalValue = null;
    // Last removal. A new click binding added to the constructor needs a matching kept field and a
    // removal step here, or its listener keeps the target reachable.
    viewTvHeightValue.setOnClickListener(null);
    viewTvHeightValue = null;
  }
}
