/*
 * Tests that drive the app's first screens under Robolectric against the server replacement. Each
 * test first sets the session: signed out by the shared set-up, signed in with or without
 * questionnaire answers, or put into pregnancy mode through the API. It then launches a screen
 * with launch and checks with next which screen the app opened. next also starts that screen, so
 * one test can follow a chain of screens. The tour test pages to the end of the pager and finds
 * the finish button by its text.
 */
package com.valmerel.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.valmerel.android.models.response.UserConstantData;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.PreLaunchScreen;
import com.valmerel.android.ui.activities.PregModeHome;
import com.valmerel.android.ui.activities.SignInScreen;
import com.valmerel.android.ui.activities.Splash;
import com.valmerel.android.ui.activities.TutorialActivity;
import com.valmerel.android.ui.activities.launch.GoalSelectionQuestion;

import org.junit.Test;

/** Routing from the launch screen, the first screen's two ways in. */
public class StartJobsTest extends AppTestCase {

    @Test
    public void newUserIsRoutedToThePreLaunchScreen() {
        // Splash sees no session here, because the set-up signed out before the test.
        launch(Splash.class);
        next(PreLaunchScreen.class);
    }

    @Test
    public void signedInUserWithProfileGoesHomeAndTheVersionCheckIsStored() {
        signIn(trackingProfile());
        launch(Splash.class);
        next(NewHome.class);
        // The app sends its own version, which the server's data treats as current: no update prompt.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains("update"));
        // getBoolean's default of true means a missing key would also fail here; the contains
        // check above tells that case apart from a stored false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("update", true));
    }

    @Test
    public void userInPregnancyModeGoesToThePregnancyHome() {
        UserConstantData user = signIn(trackingProfile());
        JsonObject pregnancy = new JsonObject();
        // Seventy days back makes the pregnancy ten weeks along.
        pregnancy.addProperty("start_date", System.currentTimeMillis() - 70 * 86_400_000L);
        api("start_pregnancy_mode", pregnancy, user.getMemberRef(), user.getAuthToken());
        // refreshSession saves the server's data as the session, so the pregnancy mode posted
        // above is stored before Splash starts.
        refreshSession(user);
        launch(Splash.class);
        next(PregModeHome.class);
    }

    @Test
    public void signedInUserWithoutProfileStartsAgain() {
        // null posts no questionnaire answers, so the account exists without a health profile.
        signIn(null);
        launch(Splash.class);
        next(PreLaunchScreen.class);
    }

    @Test
    public void getStartedShowsTheTourWhoseEndOpensGoalSelection() {
        PreLaunchScreen start = launch(PreLaunchScreen.class);
        click(start, R.id.btn_getStarted_click);
        TutorialActivity tour = next(TutorialActivity.class);
        ViewPager pager = tour.findViewById(R.id.vp_onboarder_pager);
        // The index is the adapter's count minus one; with four pages this is page 3. settle lets
        // the page change finish before the button is searched.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        settle();
        ((Button) findButton(tour.getWindow().getDecorView(), tour.getString(R.string.button_finish))).performClick();
        // The tour must both open goal selection and finish itself.
        next(GoalSelectionQuestion.class);
        assertTrue(tour.isFinishing());
    }

    @Test
    public void signInOpensTheSignInScreen() {
        PreLaunchScreen start = launch(PreLaunchScreen.class);
        click(start, R.id.sign_in_click);
        next(SignInScreen.class);
        // Unlike the tour, the launch screen stays open behind the sign-in screen.
        assertFalse(start.isFinishing());
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals text;
     * contentEquals compares the CharSequence against the String, so styled text still matches.
     * Returns null when no button matches.
     */
    private static android.view.View findButton(android.view.View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findButton(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
