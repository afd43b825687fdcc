/*
 * Hosts the insight screens in a single fragment container with no title bar. onCreate places an
 * InsightHomeFragment in R.id.content and passes the launching intent's openFitbit flag to it as
 * the isOpenFitbit argument, defaulting to false. Back presses pop the fragment back stack first.
 * The activity closes, with no transition animation, only when that stack is empty.
 */
package com.valmerel.android.ui.activities.insight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.valmerel.android.R;
import com.valmerel.android.ui.fragments.insight.InsightHomeFragment;
import com.valmerel.android.utilities.AppUtils;

public class InsightBaseActivity extends AppCompatActivity {

    /**
     * Passing 0 for both animations right after finish() suppresses the exit transition.
     */
    private void finishWithoutAnimation() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
            finishWithoutAnimation();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_fragment_activity);

        AppUtils.restartToSplash(this);

        // After a configuration change the fragment manager restores the earlier fragment, so a
        // non-null result here skips adding a second home fragment on top of it.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null && !(fragment instanceof InsightHomeFragment)) {
            InsightHomeFragment insightHomeScreen = new InsightHomeFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isOpenFitbit", getIntent().getBooleanExtra("openFitbit", false));
            insightHomeScreen.setArguments(bundle);
            ft.add(R.id.content, insightHomeScreen);
            ft.commit();
        }
    }

}
