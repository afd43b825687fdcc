// Stand-in for the Truecaller SDK's TrueButton (truesdk 0.7, not served): a button that asks its TrueClient
// for the profile.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TrueButton extends Button {
    private TrueClient trueClient;

    public TrueButton(Context context) {
        this(context, null);
    }

    public TrueButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> {
            if (trueClient != null && getContext() instanceof Activity) {
                trueClient.getTruecallerUserProfile((Activity) getContext());
            }
        });
    }

    /**
     * The stand-in profile screen is always there, as if the Truecaller app were installed.
     */
    public boolean isUsable() {
        return true;
    }

    public void setTrueClient(TrueClient trueClient) {
        this.trueClient = trueClient;
    }
}
