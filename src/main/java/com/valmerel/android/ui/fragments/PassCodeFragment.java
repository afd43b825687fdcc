/*
 * Drives one step of a four-digit passcode flow, picked by the "state" argument: setting a new
 * code in two screens ("fresh1", then "fresh2"), confirming the stored code to remove it, to
 * change it, or to pass a check. onCreateView reads the state and sets the prompt, then attaches a
 * text listener that acts only when four digits are entered. Follow-up steps are pushed as new
 * instances onto the back stack over android.R.id.content. The code is kept in default
 * SharedPreferences under "PASSCODE_VALUE" with "IS_PASSCODE_ENABLE". After a save, a removal or a
 * failed attempt in most states, SecuritySettingFragment.settingsUpdater is called so the settings
 * screen can refresh.
 */
package com.valmerel.android.ui.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.passcodeview.PassCodeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class PassCodeFragment extends Fragment {
    /**
     * Static, so it is shared by every instance: set true when a passcode screen is created, has
     * its view created or resumes, and set false only after a correct "check" or "remove" entry.
     */
    public static Boolean passCodeVisible = false;

    View rootView;
    private PassCodeView passCodeView;
    private Activity activity;
    /**
     * In "fresh2" this holds the first entry passed in the "value" argument; in "remove", "change"
     * and "check" it is reloaded from preferences on each four-digit entry.
     */
    private String expectedPasscode = "";
    /**
     * Stays "" if the argument matches no known state; then a four-digit entry reaches the last
     * branch and compares against an empty expectedPasscode, which never matches, so it counts as
     * a failure.
     */
    private String state = "";
    /**
     * Counted per instance and never reset, so once it passes 2 every later wrong entry shows the
     * toast again.
     */
    private int failedAttempts = 0;

    private void setPasscodeListener() {
        passCodeView.setOnTextChangeListener(text -> {
            // The listener fires on every change, but a code is judged only once the fourth digit
            // is in.
            if (text.length() == 4) {
                FragmentTransaction transaction;
                // First entry of a new code: no check here, the digits are handed to a "fresh2"
                // screen that asks for them again.
                if (state.equalsIgnoreCase("fresh1")) {
                    if (getFragmentManager() == null) {
                        return;
                    }
                    FragmentManager fragmentManager = getFragmentManager();
                    assert fragmentManager != null;
                    Bundle bundle = new Bundle();
                    bundle.putString("state", "fresh2");
                    bundle.putString("value", text);
                    transaction = fragmentManager.beginTransaction();
                    Fragment fragment = new PassCodeFragment();
                    fragment.setArguments(bundle);
                    transaction.addToBackStack(null);
                    transaction.add(android.R.id.content, fragment);
                } else if (state.equalsIgnoreCase("remove")) {
                    // Read fresh each time so the comparison uses the currently saved code.
                    expectedPasscode = PreferenceManager.getDefaultSharedPreferences(activity).getString("PASSCODE_VALUE", "");
                    if (text.equalsIgnoreCase(expectedPasscode)) {
                        // Removes this screen, then clears both keys so the passcode counts as
                        // disabled.
                        getFragmentManager().popBackStack();
                        passCodeVisible = false;
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                        editor.putBoolean("IS_PASSCODE_ENABLE", false);
                        editor.putString("PASSCODE_VALUE", "");
                        editor.apply();
                        // Lets the settings screen re-read IS_PASSCODE_ENABLE and update its
                        // switch and label.
                        SecuritySettingFragment.settingsUpdater.onDone();
                    } else {
                        passCodeView.setError(true);
                        SecuritySettingFragment.settingsUpdater.onDone();
                        failedAttempts++;
                        // Threshold example: wrong entries 1 and 2 only mark the error; the third
                        // makes failedAttempts 3, which is above 2, so the toast shows.
                        if (failedAttempts != 0 && failedAttempts > 2)
                            AppUtils.showToastText(activity, "Multiple attempts failed!! Try again later.");
                    }
                    return;
                } else if (state.equalsIgnoreCase("change")) {
                    expectedPasscode = PreferenceManager.getDefaultSharedPreferences(activity).getString("PASSCODE_VALUE", "");
                    // A correct current code opens a "fresh1" screen on top of this one, so the
                    // new code goes through the usual two-entry setup.
                    if (text.equalsIgnoreCase(expectedPasscode)) {
                        FragmentManager fragmentManager = getFragmentManager();
                        assert fragmentManager != null;
                        Bundle bundle = new Bundle();
                        bundle.putString("state", "fresh1");
                        transaction = fragmentManager.beginTransaction();
                        Fragment fragment = new PassCodeFragment();
                        fragment.setArguments(bundle);
                        transaction.addToBackStack(null);
                        transaction.add(android.R.id.content, fragment);
                    } else {
                        passCodeView.setError(true);
                        SecuritySettingFragment.settingsUpdater.onDone();
                        failedAttempts++;
                        if (failedAttempts != 0 && failedAttempts > 2)
                            AppUtils.showToastText(activity, "Multiple attempts failed!! Try again later.");
                        return;
                    }
                } else if (state.equalsIgnoreCase("check")) {
                    expectedPasscode = PreferenceManager.getDefaultSharedPreferences(activity).getString("PASSCODE_VALUE", "");
                    if (text.equalsIgnoreCase(expectedPasscode)) {
                        passCodeVisible = false;
                        if (getFragmentManager() != null)
                            getFragmentManager().popBackStack();
                    } else {
                        passCodeView.setError(true);
                        failedAttempts++;
                        if (failedAttempts != 0 && failedAttempts > 2) {
                            AppUtils.showToastText(activity, "Multiple attempts failed!! Try again later.");
                            // After three or more wrong entries the host activity is closed one
                            // second later, with no exit animation.
                            new Handler().postDelayed(() -> {
                                try {
                                    activity.overridePendingTransition(0, 0);
                                    activity.finish();
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }, 1000);

                        }
                    }
                    return;
                } else if (text.equals(expectedPasscode)) {
                    SharedPreferences.Editor editor;
                    if (getFragmentManager() != null)
                        for (int i = getFragmentManager().getBackStackEntryCount(); i >= 2; i--) {
                            getFragmentManager().popBackStack();
                        }

                    editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                    editor.putBoolean("IS_PASSCODE_ENABLE", true);
                    // Saving happens only after the two entries match, and stores the first entry
                    // as the new code.
                    editor.putString("PASSCODE_VALUE", expectedPasscode);
                    editor.apply();
                    SecuritySettingFragment.settingsUpdater.onDone();
                    return;
                } else {

                    passCodeView.setError(true);
                    failedAttempts++;
                    SecuritySettingFragment.settingsUpdater.onDone();
                    if (failedAttempts != 0 && failedAttempts > 2)
                        AppUtils.showToastText(activity, "Multiple attempts failed!! Try again later.");
                    return;
                }
                // Only the "fresh1" and successful "change" paths get here; every other path
                // returns first, so no empty transaction is committed.
                transaction.commit();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_passcode, container, false);
        activity = getActivity();
        passCodeView = (PassCodeView) rootView.findViewById(R.id.pass_code_view);
        TextView promptTv = (TextView) rootView.findViewById(R.id.promptview);
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/opensans_regular.ttf");

        passCodeVisible = true;
        // Requires arguments with a "state" string; each caller shown sets it, and a missing
        // bundle or key would make these calls fail.
        if (getArguments().getString("state").equalsIgnoreCase("fresh1")) {
            promptTv.setText("Enter your passcode");
            state = "fresh1";
        } else if (getArguments().getString("state").equalsIgnoreCase("fresh2")) {
            promptTv.setText("Please Re-Enter your passcode");
            state = "fresh2";
            // The first entry from the "fresh1" screen becomes the value the re-entry must match.
            expectedPasscode = getArguments().getString("value");
        } else if (getArguments().getString("state").equalsIgnoreCase("remove")) {
            promptTv.setText("Confirm your passcode");
            state = "remove";
        } else if (getArguments().getString("state").equalsIgnoreCase("change")) {
            promptTv.setText("Confirm your passcode");
            state = "change";
        } else if (getArguments().getString("state").equalsIgnoreCase("check")) {
            promptTv.setText("Enter your passcode");
            state = "check";
        }

        passCodeView.setTypeFace(typeface);
        passCodeView.setKeyTextColor(R.color.black_gray);
        passCodeView.setEmptyDrawable(R.drawable.empty_dot);
        passCodeView.setFilledDrawable(R.drawable.filled_dot);
        promptTv.setTypeface(typeface);

        // Attached after state and expectedPasscode are set, because the listener branches on
        // them.
        setPasscodeListener();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on resume so the flag is true while this screen is showing, even after another
        // screen cleared it.
        passCodeVisible = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        passCodeVisible = true;
    }
}
