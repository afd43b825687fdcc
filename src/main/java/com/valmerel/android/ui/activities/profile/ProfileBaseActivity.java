/*
 * Hosts the profile screens in a single fragment container, R.id.content. On a fresh start it adds
 * ProfileHomeFragment, and later screens are stacked on the support back stack. Back presses pop
 * that stack one entry at a time, and the activity leaves once one entry or fewer remain.
 * Follow-count events that arrive through StringIntListener are passed on to the fragment
 * currently shown.
 */
package com.valmerel.android.ui.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.valmerel.android.R;
import com.valmerel.android.callback.StringIntListener;
import com.valmerel.android.ui.fragments.community.UserProfileFragment;
import com.valmerel.android.ui.fragments.profile.ProfileHomeFragment;
import com.valmerel.android.utilities.AppUtils;

public class ProfileBaseActivity extends AppCompatActivity implements StringIntListener {
    @Override
    public void onEvent(String s, int count) {
        // Passes the string and count to whichever fragment is in R.id.content; it must be a
        // UserProfileFragment there, or the cast throws ClassCastException.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        ((UserProfileFragment) fragment).updateFollowCount(s, count);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Remove the current Fragment of Activity in backstack without animation
     */
    private void popBackStackNoAnimation() {
        getSupportFragmentManager().popBackStack();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Pops here while more than one entry exists. The last entry is popped by the default
        // handling, which finishes the activity once the back stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1)
            popBackStackNoAnimation();
        else {
            super.onBackPressed();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because window features cannot be requested once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment_activity);
        AppUtils.restartToSplash(ProfileBaseActivity.this);
        // On recreation the fragment manager restores the earlier fragments itself, so adding here
        // only on a fresh start avoids stacking a second ProfileHomeFragment on top.
        if (savedInstanceState == null) {
            ProfileHomeFragment profileHomeFragment = new ProfileHomeFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.content, profileHomeFragment);
            fragmentTransaction.commit();
        }
    }
}
