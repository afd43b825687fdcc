/*
 * Hosts the services screens and routes launch intents to them. A VIEW intent with data opens
 * ServiceDetailsFragment, passing the action and the data URI as arguments. A VIEW intent without
 * data opens ServicesHomeFragment and sets homeRedirect, so back later starts NewHome. A launch
 * with no action opens ServicesHomeFragment. When the running activity receives a new intent,
 * onNewIntent swaps in a fresh ServiceDetailsFragment unless homeRedirect is set.
 */
package com.valmerel.android.ui.activities.services;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.valmerel.android.R;
import com.valmerel.android.callback.IndexListener;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.fragments.services.ServiceDetailsFragment;
import com.valmerel.android.ui.fragments.services.ServicesHomeFragment;
import com.valmerel.android.utilities.AppUtils;

public class ServiceBaseActivity extends AppCompatActivity implements IndexListener {

    // Set when a VIEW intent arrives without data; back then opens NewHome
    private Boolean homeRedirect = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Checked first, so once homeRedirect is set, back always goes to NewHome whatever is on
        // the back stack.
        if (homeRedirect) {
            Intent intent = new Intent(this, NewHome.class);
            startActivity(intent);
            finish();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // With nothing on the back stack, the activity closes without a transition; otherwise
            // the default handling pops one entry.
            closeActivity();
        } else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment_activity);
        AppUtils.restartToSplash(ServiceBaseActivity.this);
        // A non-null fragment here means the fragment manager restored state during
        // super.onCreate. That decides between building new fragments and only recomputing
        // homeRedirect.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);

        // Fresh launch with an action. For a non-VIEW action the bundle stays empty, and
        // ServiceDetailsFragment still opens with no arguments.
        if (fragment == null && getIntent() != null && getIntent().getAction() != null) {
            ServiceDetailsFragment servicesDetailsFragment = new ServiceDetailsFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            if (getIntent().getAction() != null) {
                if (getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                    bundle.putString("Action", getIntent().getAction());
                    if (getIntent().getData() != null)
                        bundle.putString("data", getIntent().getData().toString());
                    else {
                        // Set before the check below so the details fragment is not added as well;
                        // the home fragment is committed here instead.
                        homeRedirect = true;
                        fragmentTransaction.add(R.id.content, new ServicesHomeFragment());
                        fragmentTransaction.commit();
                    }
                }
            }
            if (!homeRedirect) {
                servicesDetailsFragment.setArguments(bundle);
                // The same fade is used for enter, exit, pop-enter and pop-exit.
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
                fragmentTransaction.add(R.id.content, servicesDetailsFragment);
                fragmentTransaction.commit();
            }
        } else if (fragment != null || (fragment instanceof ServicesHomeFragment)) {
            // Restored after recreation: a VIEW launch without data still leads home on back.
            homeRedirect = getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() == null;
        } else {
            // No restored fragment and no action, as in a plain launch, so the screen starts at
            // the services home.
            ServicesHomeFragment servicesHomeFragment = new ServicesHomeFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.content, servicesHomeFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls, including the recomputation after recreation, see
        // the newest intent rather than the launch one.
        setIntent(intent);
        // While homeRedirect is set, new intents only replace the stored intent, and the home
        // screen stays.
        if (!homeRedirect && getIntent().getAction() != null) {
            ServiceDetailsFragment servicesDetailsFragment = new ServiceDetailsFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            // Only a VIEW intent with data fills the bundle; any other action opens the details
            // fragment with empty arguments.
            if (getIntent().getAction().equals(Intent.ACTION_VIEW) && getIntent().getData() != null) {
                bundle.putString("Action", getIntent().getAction());
                bundle.putString("data", getIntent().getData().toString());
            }
            servicesDetailsFragment.setArguments(bundle);
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
            // replace removes the current fragment, and with no addToBackStack call, back cannot
            // return to the old screen.
            fragmentTransaction.replace(R.id.content, servicesDetailsFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onIndex(int i) {

    }
}
