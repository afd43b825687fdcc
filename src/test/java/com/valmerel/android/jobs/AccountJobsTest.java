/*
 * Robolectric tests that drive the account screens end to end through helpers inherited from
 * AppTestCase, such as launch, next, click, settle, api, signIn, unique, trackingProfile and
 * server. Each test starts one screen and taps its views. It follows each screen the app opens
 * with next, then checks the outcome on the screen, on the server through api, or in the session
 * ElaApp keeps. The questionnaire tests pick wheel values with choose and share the cycle answers
 * through answerCycleQuestions. The sign-in tests run the identity screen the app starts with
 * signInWithStandIn and hand its result back. The steps must follow the order in which screens
 * open, because each helper reads the next started activity or the latest dialog.
 */
package com.valmerel.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmerel.android.AppTestCase;
import com.valmerel.android.R;
import com.valmerel.android.models.response.UserConstantData;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.PreLaunchScreen;
import com.valmerel.android.ui.activities.SignInScreen;
import com.valmerel.android.ui.activities.Terms;
import com.valmerel.android.receiver.TrackingReceiver;
import com.valmerel.android.ui.activities.SignUpForm;
import com.valmerel.android.ui.activities.SignUpScreen;
import com.valmerel.android.ui.activities.launch.BMIQuestion;
import com.valmerel.android.ui.activities.launch.BornYearQuestion;
import com.valmerel.android.ui.activities.launch.ConceiveQuestion;
import com.valmerel.android.ui.activities.launch.GoalSelectionQuestion;
import com.valmerel.android.ui.activities.launch.MedicalConditionQuestion;
import com.valmerel.android.ui.activities.launch.MenstrualCycleQuestion;
import com.valmerel.android.ui.activities.launch.PeriodDurationQuestion;
import com.valmerel.android.ui.activities.launch.PeriodStartQuestion;
import com.valmerel.android.utilities.wheelview.widget.WheelView;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Questionnaire, sign up, sign in, the registration form, terms. */
public class AccountJobsTest extends AppTestCase {

    @Test
    @Config(qualifiers = "w320dp-h360dp")
    public void signedInQuestionnaireStoresTheProfileAndOpensHome() {
        // The session exists before the first question, so the finished questionnaire leads to
        // NewHome rather than to SignUpScreen, where the signed-out run in the next test ends.
        UserConstantData user = signIn(null);
        GoalSelectionQuestion goals = launch(GoalSelectionQuestion.class);
        // tab_card_3 goes straight to the cycle questions; tab_card_2 in the next test first opens
        // ConceiveQuestion.
        click(goals, R.id.tab_card_3);
        answerCycleQuestions();
        BMIQuestion bmi = next(BMIQuestion.class);
        enterBmi(bmi);
        click(bmi, R.id.tick_iv);
        BornYearQuestion year = next(BornYearQuestion.class);
        choose(year, R.id.days_wv, "1990");
        // Done is reachable on a short window too: the question scrolls.
        assertTrue(year.findViewById(R.id.tick_iv).getHeight() > 0);
        click(year, R.id.tick_iv);
        next(NewHome.class);
        // The profile is read back from the server with this user's member ref and token; 30 is
        // the cycle length picked in answerCycleQuestions.
        JsonObject profile = api("get_cycle_health_profile", new JsonObject(), user.getMemberRef(),
                user.getAuthToken()).getAsJsonObject("data");
        assertEquals(30, profile.get("cycle_length").getAsInt());
    }

    @Test
    @Config(qualifiers = "w320dp-h360dp")
    public void conceiveQuestionnaireRefusesUnansweredScreensAndCarriesTheAnswersToSignUp() {
        GoalSelectionQuestion goals = launch(GoalSelectionQuestion.class);
        // This goal is carried as goal 2 in the answers checked at the end.
        click(goals, R.id.tab_card_2);
        ConceiveQuestion conceive = next(ConceiveQuestion.class);
        // On a short window the question scrolls to Done.
        assertTrue(conceive.findViewById(R.id.tick_iv).getHeight() > 0);
        // Done with nothing picked is refused with the select_option dialog. assertMessage
        // dismisses that dialog, so the next tap reaches the screen again.
        click(conceive, R.id.tick_iv);
        assertMessage(R.string.select_option);
        choose(conceive, R.id.month_wv, "6");
        click(conceive, R.id.tick_iv);
        answerCycleQuestions();
        BMIQuestion bmi = next(BMIQuestion.class);
        // Here an unanswered screen gives a toast, not the dialog the other questions show.
        click(bmi, R.id.tick_iv);
        assertEquals(app.getString(R.string.bmi_error), ShadowToast.getTextOfLatestToast());
        enterBmi(bmi);
        // The displayed height and weight are kept as text to compare with the strings sent on to
        // sign-up.
        String height = ((TextView) bmi.findViewById(R.id.tv_input_height)).getText().toString();
        String weight = ((TextView) bmi.findViewById(R.id.tv_input_weight)).getText().toString();
        click(bmi, R.id.tick_iv);
        MedicalConditionQuestion medical = next(MedicalConditionQuestion.class);
        ListView conditions = medical.findViewById(R.id.item_lv);
        // The rows take the room left above Back, Info and Done.
        assertTrue(conditions.getChildCount() > 0 && medical.findViewById(R.id.tick_iv).getHeight() > 0);
        click(medical, R.id.tick_iv);
        assertMessage(R.string.select_option);
        // None (row 0) is unticked by a condition and clears the conditions; Others (row 8) asks for its
        // text, and a blank answer leaves it unticked.
        for (int row : new int[] {0, 1, 0, 1, 2, 8}) {
            conditions.getAdapter().getView(row, null, conditions).findViewById(R.id.name_ctv).performClick();
        }
        android.support.v7.app.AlertDialog others = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The first prompt is confirmed with no text, so row 8 has to be tapped again to raise a
        // second prompt.
        others.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The prompt is a support AlertDialog, unlike the platform dialogs that assertMessage
        // reads.
        conditions.getAdapter().getView(8, null, conditions).findViewById(R.id.name_ctv).performClick();
        others = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) others.findViewById(R.id.input)).setText("Asthma");
        others.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The list is told of the typed condition at once: it shows as the last row, ticked, and a ticked row
        // draws its check mark.
        assertEquals(10, conditions.getCount());
        CheckedTextView asthma = conditions.getAdapter().getView(9, null, conditions).findViewById(R.id.name_ctv);
        assertEquals("Asthma", asthma.getText().toString());
        assertTrue(asthma.isChecked() && asthma.getCheckMarkDrawable() != null);
        click(medical, R.id.tick_iv);
        BornYearQuestion year = next(BornYearQuestion.class);
        click(year, R.id.tick_iv);
        assertMessage(R.string.select_option);
        choose(year, R.id.days_wv, "1990");
        click(year, R.id.tick_iv);
        SignUpScreen signUp = next(SignUpScreen.class);
        // The answers reach SignUpScreen as one JSON string in the USER_HEALTH_DATA extra.
        JsonObject answers = new JsonParser().parse(signUp.getIntent().getStringExtra("USER_HEALTH_DATA"))
                .getAsJsonObject();
        assertEquals(2, answers.get("goal").getAsInt());
        assertEquals(6, answers.get("months_trying_conceive").getAsInt());
        assertEquals("30", answers.get("menstruation_cycle_length").getAsString());
        assertEquals("1990", answers.get("year_of_birth").getAsString());
        // Ticked conditions are joined in the order they were ticked, each followed by a comma.
        // Others stays in the list next to the text typed for it.
        assertEquals("Thyroid,Diabetes,Others,Asthma,", answers.get("any_medical_condition").getAsString());
        assertTrue(answers.get("bmi").getAsFloat() > 0);
        assertEquals(height, answers.get("height").getAsString());
        assertEquals(weight, answers.get("weight").getAsString());
    }

    @Test
    public void newGoogleIdentityFillsTheFormAndGetsAnAccountWithTheQuestionnaireProfile() {
        // The install came from a campaign: the new account is reported to its postback.
        String referrer = "AppMon" + unique("click");
        // referrer is a static field of TrackingReceiver, so the finally block puts it back to
        // null and no later test sees this campaign.
        TrackingReceiver.referrer = referrer;
        try {
            // The questionnaire answers from trackingProfile are passed in the same extra that the
            // questionnaire itself would fill.
            SignUpScreen signUp = launch(new Intent(app, SignUpScreen.class)
                    .putExtra("USER_HEALTH_DATA", trackingProfile().toString()), SignUpScreen.class);
            click(signUp, R.id.btn_google);
            String email = unique("new") + "@example.com";
            // The two values fill the identity screen's fields in order, name and then email; the
            // form must show the same email.
            signInWithStandIn(signUp, SignInHubActivity.class, "New Member", email);
            SignUpForm form = next(SignUpForm.class);
            assertEquals(email, ((EditText) form.findViewById(R.id.email_et)).getText().toString());
            // The first Next without a mobile number sets the error on the mobile layout and
            // leaves the form open.
            click(form, R.id.next_btn);
            assertEquals(form.getString(R.string.mobile_required),
                    ((TextInputLayout) form.findViewById(R.id.input_layout_mobile_et)).getError());
            assertFalse(form.isFinishing());
            ((EditText) form.findViewById(R.id.mobile_et)).setText("5550101");
            click(form, R.id.next_btn);
            next(NewHome.class);
            // server.recorded lists the postback calls seen so far; the newest one must carry the
            // referrer as its clickid.
            java.util.List<JsonObject> postbacks = server.recorded("postback");
            assertEquals(referrer, postbacks.get(postbacks.size() - 1).get("clickid").getAsString());
            JsonObject profile = api("get_cycle_health_profile", new JsonObject(), ElaApp.getCustomerRef(app),
                    ElaApp.getUser(app)).getAsJsonObject("data");
            // 28 comes from the trackingProfile answers handed to sign-up, since no questionnaire
            // ran in this test.
            assertEquals(28, profile.get("cycle_length").getAsInt());
            assertEquals("New Member", ElaApp.getName(app));
        } finally {
            TrackingReceiver.referrer = null;
        }
    }

    @Test
    public void knownMobileIdentitySignsInFromTheSignUpScreen() {
        String phone = mobile();
        // The account already exists on the server with a stored profile, so signing in must pick
        // it up instead of creating a new one.
        JsonObject known = knownMobileUser(phone, trackingProfile());
        SignUpScreen signUp = launch(SignUpScreen.class);
        click(signUp, R.id.btn_account_kit);
        // knownMobileUser stored this number behind a +1 prefix, and the fields get "1" and then
        // the number in that order.
        signInWithStandIn(signUp, AccountKitActivity.class, "1", phone);
        next(NewHome.class);
        assertEquals(known.get("memberRef").getAsString(), ElaApp.getCustomerRef(app));
        assertEquals("Known Member", ElaApp.getName(app));
    }

    @Test
    public void knownUserSignsInFromTheFirstScreenAndHomeLoadsTheCycles() {
        String phone = mobile();
        JsonObject known = knownMobileUser(phone, trackingProfile());
        PreLaunchScreen start = launch(PreLaunchScreen.class);
        click(start, R.id.sign_in_click);
        SignInScreen signIn = next(SignInScreen.class);
        click(signIn, R.id.btn_account_kit);
        signInWithStandIn(signIn, AccountKitActivity.class, "1", phone);
        next(NewHome.class);
        assertEquals(known.get("memberRef").getAsString(), ElaApp.getCustomerRef(app));
        assertTrue(ElaApp.isHealthProfileSet(app));
        // The stored profile lets home fill the local cycle store, which the last check reads.
        assertFalse(RealmDataStore.getAllCycles().isEmpty());
    }

    @Test
    public void signedInUserWithoutProfileIsAskedForAGoal() {
        String phone = mobile();
        // No profile is stored here, so after sign-in the app must ask for a goal instead of
        // opening home.
        knownMobileUser(phone, null);
        SignInScreen signIn = launch(SignInScreen.class);
        click(signIn, R.id.btn_account_kit);
        signInWithStandIn(signIn, AccountKitActivity.class, "1", phone);
        next(GoalSelectionQuestion.class);
        assertTrue(ElaApp.isUserLoaded(app));
    }

    @Test
    public void termsAndPrivacyOpenFromTheSignInScreen() {
        SignInScreen signIn = launch(SignInScreen.class);
        click(signIn, R.id.tv_terms_click);
        Terms terms = next(Terms.class);
        assertEquals(terms.getString(R.string.Ela_terms_title),
                ((TextView) terms.findViewById(R.id.tv_title_webview)).getText().toString());
        assertEquals(AppConstants.TERMS_URL, shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
        // The sign-in screen is still live after Terms opened, and next takes the second Terms
        // started from it.
        click(signIn, R.id.tv_policy_click);
        Terms privacy = next(Terms.class);
        assertEquals(AppConstants.PRIVACY_URL,
                shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** A new eight-digit mobile number, whatever the size of the machine's clock. */
    private static String mobile() {
        // nanoTime divided by 1000 counts microseconds, and the remainder by 100_000_000 keeps at
        // most eight digits, which %08d pads with zeros. For example, 1234567890123 ns gives
        // 1234567890 µs, which becomes "34567890", and a remainder of 42 becomes "00000042".
        return String.format("%08d", System.nanoTime() / 1000 % 100_000_000);
    }

    /** An account signed up by mobile number earlier, with the given questionnaire answers (or none). */
    private static JsonObject knownMobileUser(String phone, JsonObject healthProfile) {
        JsonObject login = new JsonObject();
        login.addProperty("mobile", "+1" + phone);
        login.addProperty("name", "Known Member");
        // No member ref or token is sent, because this login call is what creates the account and
        // returns both in its data.
        JsonObject known = api("login_user_via_accountkit", login, null, null).getAsJsonObject("data");
        // A null profile leaves the account without questionnaire answers, the case the
        // goal-selection test needs.
        if (healthProfile != null) {
            api("store_health_profile", healthProfile, known.get("memberRef").getAsString(),
                    known.get("authToken").getAsString());
        }
        return known;
    }

    /**
     * Runs the sign-in stand-in the screen opened: types the values into its fields in order, presses its button and
     * hands its result back to the screen.
     */
    private void signInWithStandIn(Activity screen, Class<? extends Activity> standIn, String... values) {
        // This takes the intent the screen just started off the queue. The same intent is kept to
        // route the result back.
        Intent request = shadowOf(app).getNextStartedActivity();
        // The check fails early when the screen opened some other activity than the expected
        // sign-in one.
        assertEquals(standIn.getName(), request.getComponent().getClassName());
        Activity signIn = Robolectric.buildActivity(standIn, request).setup().get();
        // The identity screen's layout is one container under the content view. Its first children
        // are text fields filled from values in order, and its last child is the button.
        ViewGroup form = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.getChildAt(i)).setText(values[i]);
        }
        form.getChildAt(form.getChildCount() - 1).performClick();
        // The result code and data the identity screen set are delivered to the caller as if that
        // screen had finished; settle then lets the caller's follow-up work run.
        shadowOf(screen).receiveResult(request, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        settle();
    }

    private static void assertMessage(int messageId) {
        // The question screens use android.app.AlertDialog, so a support dialog in this place
        // would fail the cast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(RuntimeEnvironment.getApplication().getString(messageId),
                shadowOf(dialog).getMessage().toString());
        // Dismissing here means the next dialog the screen raises is the latest one that later
        // checks read.
        dialog.dismiss();
    }

    /** Cycle length 30, last period start as offered (yesterday), period length 5. */
    private void answerCycleQuestions() {
        MenstrualCycleQuestion cycle = next(MenstrualCycleQuestion.class);
        // This checks the question text first, so a wrong screen shows up before choose searches
        // the wheel.
        assertEquals(app.getString(R.string.ques_cycle_length), ((TextView) cycle.findViewById(R.id.ques_tv)).getText().toString());
        choose(cycle, R.id.days_wv, "30");
        click(cycle, R.id.tick_iv);
        PeriodStartQuestion start = next(PeriodStartQuestion.class);
        // The period start is accepted as offered, without any choice on the wheel.
        click(start, R.id.tick_iv);
        PeriodDurationQuestion duration = next(PeriodDurationQuestion.class);
        choose(duration, R.id.days_wv, "5");
        click(duration, R.id.tick_iv);
    }

    /** Picks the default height and weight in their dialogs; the first tick shows the BMI. */
    private void enterBmi(BMIQuestion bmi) {
        // Each field opens its own dialog, and its OK button takes the value preset on that
        // dialog.
        click(bmi, R.id.tv_input_height);
        ShadowDialog.getLatestDialog().findViewById(R.id.b_height_ok).performClick();
        click(bmi, R.id.tv_input_weight);
        ShadowDialog.getLatestDialog().findViewById(R.id.b_weight_ok).performClick();
        click(bmi, R.id.tick_iv);
    }

    private static void choose(Activity activity, int wheelId, String value) {
        WheelView wheel = activity.findViewById(wheelId);
        // This steps the wheel through indices 0 to 199 and stops at the first one whose item text
        // equals value. For "30" it stops at the first index that shows 30. If no index up to 199
        // matches, the loop ends and the AssertionError names the value.
        for (int i = 0; i < 200; i++) {
            wheel.setSelection(i);
            if (value.equals(wheel.getSelectionItem())) {
                return;
            }
        }
        throw new AssertionError("no " + value + " on the wheel");
    }
}
