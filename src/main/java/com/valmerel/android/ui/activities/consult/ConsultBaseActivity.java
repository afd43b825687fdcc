/*
 * Host screen for consult content that slides up the ConsultBanner activity two seconds after
 * opening, unless a stored flag holds true. onCreate removes the title, inflates the layout and
 * calls AppUtils.restartToSplash. It then reads consultDemoKey from the default shared preferences
 * and schedules the banner on a Handler only when that value is false. The handler is kept in a
 * field so onDestroy can cancel the pending launch. Back closes the screen without animation once
 * the support fragment back stack is empty.
 */
package com.valmerel.android.ui.activities.consult;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.valmerel.android.R;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.utilities.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ConsultBaseActivity extends AppCompatActivity {

    /**
     * Created only when the banner is scheduled, so it stays null otherwise, hence the check in
     * onDestroy.
     */
    private Handler myHandler;

    private void closeActivity() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        if (myHandler != null) {
            // A null token removes every pending callback and message, so the banner is not
            // started after this screen is gone.
            myHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // With entries on the back stack, back pops one fragment; with none, the activity closes.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            closeActivity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consult_base);
        AppUtils.restartToSplash(this);

        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(this);
        // An absent key reads as false, which schedules the banner.
        Boolean bannerSeen = sharedPreferences.getBoolean(AppConstants.consultDemoKey,
                false);

        getSupportFragmentManager().findFragmentById(R.id.content);

        if (getIntent() != null) {
            getIntent().getAction();
        }

        try {
            // Shows the consult banner two seconds after the screen opens
            Runnable showBannerRunnable = new Runnable() {
                @Override
                public void run() {
                    // Created on the main thread during onCreate, so the delayed launch runs on
                    // the main looper.
                    myHandler = new Handler();
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(ConsultBaseActivity.this, ConsultBanner.class));
                            overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
                        }
                    }, 2000);
                }
            };
            // run() is called directly, not on a thread; it only posts the delayed launch.
            if (!bannerSeen)
                showBannerRunnable.run();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
