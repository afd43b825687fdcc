package com.valmerel.android.ui.activities.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.PregModeHome;
import com.valmerel.android.ui.fragments.article.ArticleDetailFragment;
import com.valmerel.android.ui.fragments.article.ArticleHomeFragment;
import com.valmerel.android.utilities.AppUtils;

/**
 * Hosts the article screens in R.id.content. An "id" extra (push or notification) or a VIEW deep
 * link opens that article's detail, anything else the article home. Back on an article reached
 * from outside the app goes to the home screen.
 */
public class ArticleBaseActivity extends AppCompatActivity {
    /**
     * Set when the screen was opened for one article; Back with an empty back stack then starts a
     * home screen before finishing.
     */
    private boolean launchedFromIntent = false;

    private void showInitialFragment() {
        Intent intent = getIntent();
        Fragment fragment;
        boolean isDeepLink = Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null;
        if (isDeepLink || intent.hasExtra("id")) {
            launchedFromIntent = true;
            fragment = new ArticleDetailFragment();
            Bundle args = new Bundle();
            // A deep link names the article by its last path segment, which the fragment's
            // later requests also read as "id".
            args.putString("id", isDeepLink ? intent.getData().getLastPathSegment() : intent.getStringExtra("id"));
            args.putString("type", intent.getStringExtra("type"));
            if (isDeepLink) {
                args.putString("Action", intent.getAction());
                args.putString("data", intent.getData().toString());
            }
            fragment.setArguments(args);
        } else {
            fragment = new ArticleHomeFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content, fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && launchedFromIntent) {
            Intent intent = !ElaApp.isPregnancyActivated(this) ? new Intent(this, NewHome.class) : new Intent(this, PregModeHome.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment_activity);
        AppUtils.restartToSplash(this);
        // A recreated activity keeps the fragments the system restored.
        if (savedInstanceState == null) {
            showInitialFragment();
        }
    }
}
