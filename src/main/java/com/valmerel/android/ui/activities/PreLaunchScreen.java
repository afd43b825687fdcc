/*
 * Entry screen with an animated background image and two actions: one starts the tutorial, the
 * other opens sign-in. Both are launched for a result with request code 197. The background
 * animation pauses and resumes with the activity, and back closes the screen with no exit
 * animation.
 */
package com.valmerel.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valmerel.android.R;
import com.flaviofaria.kenburnsview.KenBurnsView;

public class PreLaunchScreen extends AppCompatActivity {

    @BindView(R.id.btn_getStarted_click)
    AppCompatButton getStartedButton;
    @BindView(R.id.kenBurnsView)
    KenBurnsView mKenBurnsView;

    /**
     * Calling overridePendingTransition(0, 0) right after finish replaces the exit animation with
     * none.
     */
    private void closeWithoutTransition() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        closeWithoutTransition();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prelaunch);
        // Must follow setContentView so the annotated views exist. After it, mKenBurnsView is
        // non-null for onPause and onResume.
        ButterKnife.bind(this);
    }

    @Override
    public void onPause() {
        mKenBurnsView.pause();
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        mKenBurnsView.resume();
        super.onResume();
    }

    @OnClick({R.id.btn_getStarted_click, R.id.sign_in_click})
    public void onViewClicked(View view) {
        // The default case returns early, so startActivityForResult is reached only with a
        // non-null intent. Sign-in also passes SIGN_IN_PATH set to USER_SIGNIN.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_getStarted_click:
                intent = new Intent(PreLaunchScreen.this, TutorialActivity.class);
                break;
            case R.id.sign_in_click:
                intent = new Intent(PreLaunchScreen.this, SignInScreen.class);
                intent.putExtra("SIGN_IN_PATH", "USER_SIGNIN");
                break;
            default:
                return;
        }
        startActivityForResult(intent, 197);
    }

}
