/*
 * Hosts the community screens in R.id.content and picks the first screen from the launching
 * intent. Intents with a non-chat type or any action open a post detail, a VIEW action without
 * data opens community home, "ela_chat" adds a chat screen over the whole window, and otherwise
 * community home is shown. showHomeFallback and launchedFromIntent record how the screen was
 * reached, so back can return to NewHome or PregModeHome, chosen by pregnancy mode. Back also
 * checks the static draft fields of the create-post and reply fragments before leaving.
 * onNewIntent reruns only the intent handling, on the new intent.
 */
package com.valmerel.android.ui.activities.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.StringIntListener;
import com.valmerel.android.models.chat.ChatUser;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.PregModeHome;
import com.valmerel.android.ui.fragments.community.CommunityHomeFragment;
import com.valmerel.android.ui.fragments.community.CreatePostFragment;
import com.valmerel.android.ui.fragments.community.CreateReplyFragment;
import com.valmerel.android.ui.fragments.community.PostDetailFragment;
import com.valmerel.android.ui.fragments.community.UserProfileFragment;
import com.valmerel.android.ui.fragments.community.chat.MyChatFragment;
import com.valmerel.android.utilities.AppUtils;

public class CommunityBaseActivity extends AppCompatActivity implements StringIntListener {
    /**
     * Set once an intent was handled; navigateHome then starts the home screen before finishing,
     * and clears the flag.
     */
    private Boolean launchedFromIntent = false;
    /**
     * Set when a VIEW intent has no data; onCreate then skips handleIntentFragment, and back
     * starts the home screen and finishes.
     */
    private Boolean showHomeFallback = false;

    private void showInitialFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        Intent intent = getIntent();
        // Since && binds tighter than ||, this reads: a type extra other than "ela_chat", or any
        // intent action at all.
        if (intent != null && intent.hasExtra("type") && !getIntent().getStringExtra("type").equals("ela_chat") ||
                intent != null && getIntent().getAction() != null) {
            PostDetailFragment postDetailFragment = new PostDetailFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Bundle args = new Bundle();
            args.putString("id", getIntent().getStringExtra("id"));
            args.putString("type", getIntent().getStringExtra("type"));
            if (Intent.ACTION_VIEW != null && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                args.putString("Action", getIntent().getAction());
                if (getIntent().getData() != null) {
                    args.putString("data", getIntent().getData().toString());
                } else {
                    // VIEW action without data: fall back to the community home
                    showHomeFallback = true;
                    fragment = new CommunityHomeFragment();
                    transaction.add(R.id.content, fragment);
                    transaction.commit();
                }
            }
            if (!showHomeFallback) {
                // A "homePost" type also passes the id_list extra, in any letter case.
                if (getIntent().getStringExtra("type") !=null && getIntent().getStringExtra("type").equalsIgnoreCase("homePost")) {
                    args.putStringArrayList("id_list", intent.getStringArrayListExtra("id_list"));
                }
                postDetailFragment.setArguments(args);
                transaction.add(R.id.content, postDetailFragment);
                transaction.commit();
            }
        } else if (fragment == null) {
            fragment = new CommunityHomeFragment();
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.add(R.id.content, fragment);
            trx.commit();
        }
    }

    /**
     * Runs after showInitialFragment in onCreate, except for a chat restored after recreation, and
     * again from onNewIntent. Chat intents add MyChatFragment to android.R.id.content with a
     * back-stack entry. Other intents replace content with a post detail, or with community home
     * for a VIEW intent without data. Any exception is printed and the transaction is dropped.
     */
    private void handleIntentFragment() {
        // Reads as (intent non-null and has a type) or an action is set.
        if (getIntent() != null && getIntent().hasExtra("type") || getIntent().getAction() != null) {

            launchedFromIntent = true;
            try {
                Fragment fragment;
                FragmentTransaction trx;
                if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("ela_chat")) {

                    fragment = new MyChatFragment();
                    trx = getSupportFragmentManager().beginTransaction();
                    ChatUser model = (ChatUser) getIntent().getSerializableExtra("user");
                    Bundle args = new Bundle();
                    args.putSerializable("user", model);
                    fragment.setArguments(args);
                    trx.add(android.R.id.content, fragment);
                    // The back-stack entry makes onBackPressed pop the chat instead of leaving for
                    // the home screen.
                    trx.addToBackStack(null);
                } else {
                    PostDetailFragment postDetailFragment = new PostDetailFragment();
                    trx = getSupportFragmentManager().beginTransaction();
                    Bundle args = new Bundle();
                    args.putString("id", getIntent().getStringExtra("id"));
                    args.putString("type", getIntent().getStringExtra("type"));
                    fragment = postDetailFragment;
                    if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                        args.putString("Action", getIntent().getAction());
                        if (getIntent().getData() != null) {
                            args.putString("data", getIntent().getData().toString());
                        } else {
                            // VIEW action without data: fall back to the community home
                            showHomeFallback = true;
                            fragment = new CommunityHomeFragment();
                        }
                    }
                    // Arguments go on the post detail even when fragment was switched to home;
                    // only fragment is committed.
                    postDetailFragment.setArguments(args);
                    // Replace removes whatever showInitialFragment added to R.id.content, so only
                    // one content fragment remains.
                    trx.replace(R.id.content, fragment);
                }

                trx.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void navigateHome() {
        // This branch finishes without the zero-duration transition applied below.
        if (showHomeFallback) {
            Intent i = (!ElaApp.isPregnancyActivated(this)) ? new Intent(this, NewHome.class) : new Intent(this, PregModeHome.class);
            startActivity(i);
            CommunityBaseActivity.this.finish();
            return;
        } else if (launchedFromIntent) {
            // PregModeHome when pregnancy mode is on, NewHome otherwise.
            Intent intent = (!ElaApp.isPregnancyActivated(CommunityBaseActivity.this)) ? new Intent(CommunityBaseActivity.this, NewHome.class) : new Intent(CommunityBaseActivity.this, PregModeHome.class);

            startActivity(intent);
            launchedFromIntent = false;
        }
        CommunityBaseActivity.this.finish();
        // Zero animations so the finish, and any home screen started, appear without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onEvent(String id, int followers){
        // Requires a UserProfileFragment in R.id.content; any other fragment there causes a
        // ClassCastException on the cast.
        UserProfileFragment fragment = (UserProfileFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        fragment.updateFollowCount(id, followers);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
    }

    @Override
    public void onBackPressed() {
        // With no back-stack entries, back leaves the community screens through navigateHome.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            navigateHome();
        } else if (
                (CreatePostFragment.descriptionEditor != null && CreatePostFragment.descriptionEditor.getText().toString().trim().length() > 0) ||
                        (CreatePostFragment.selectedImagePaths != null && CreatePostFragment.selectedImagePaths.size() > 0)
                ) {

            // Unsaved post text or picked images ask for confirmation first; the last argument is
            // 0 for a post and 1 for a reply.
            AppUtils.confirmDiscardPost(this, getSupportFragmentManager(), CreatePostFragment.descriptionEditor, CreatePostFragment.selectedImagePaths, 0);
        } else if ((CreateReplyFragment.richEditor != null && CreateReplyFragment.richEditor.getText().toString().trim().length() > 0) ||
                (CreateReplyFragment.pickedImagePaths != null && CreateReplyFragment.pickedImagePaths.size() > 0)) {
            AppUtils.confirmDiscardPost(this, getSupportFragmentManager(), CreateReplyFragment.richEditor, CreateReplyFragment.pickedImagePaths, 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, because window features must be set before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment_activity);
        AppUtils.restartToSplash(this);
        showInitialFragment();
        // Runs when no home fallback was shown and either the activity is new or the intent is not
        // a chat.
        if (!showHomeFallback && (savedInstanceState == null || !"ela_chat".equals(getIntent().getStringExtra("type")))) {
            handleIntentFragment();
        } else if (!showHomeFallback) {
            // A chat still open was restored with the activity; only the launch flag is set again.
            launchedFromIntent = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntentFragment reads getIntent, so the new intent must be stored first.
        setIntent(intent);
        handleIntentFragment();
    }
}
