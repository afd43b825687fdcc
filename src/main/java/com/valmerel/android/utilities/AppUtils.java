package com.valmerel.android.utilities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.models.UserGoal;
import com.valmerel.android.models.response.UserConstantData;
import com.valmerel.android.models.tagging.Person;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.ui.activities.PurchaseScreen;
import com.valmerel.android.ui.activities.Splash;
import com.valmerel.android.ui.fragments.SlideshowDialogFragment;
import com.valmerel.android.ui.fragments.community.UserProfileFragment;
import com.valmerel.android.ui.fragments.consult.NeedHelpFragment;
import com.valmerel.android.utilities.spyglass.ui.RichEditorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: network state, dates, the stored session, dialogs,
 * toasts, keyboard and view helpers, device facts and image files.
 */
public class AppUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    /** Longest side, in pixels, of an image after compressImageFile. */
    private static final int MAX_IMAGE_SIDE = 1280;
    private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /** The one loading dialog opened by showLoading; dismissProgress closes it. */
    private static ProgressDialog progressDialog;

    // ---------------------------------------------------------------- network

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Type name of the active network ("WIFI", "MOBILE", ...), or "NONE". */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }

    // ---------------------------------------------------------------- session

    /**
     * Stores the login / user-data payload in the default preferences under the keys ElaApp reads.
     * Absent (null) values leave the stored ones alone, so a refresh without a token keeps it.
     * GET_CYCLE_VERSION is not written here: it is stored only after the cycles are fetched.
     */
    public static void saveUserSession(Context context, UserConstantData data) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        putString(editor, "USER", data.getAuthToken());
        putString(editor, "CUSTOMER_REF", data.getMemberRef());
        putString(editor, "NAME", data.getName());
        putString(editor, "NICK_NAME", data.getNickName());
        putString(editor, "EMAIL", data.getEmail());
        putString(editor, "MOBILE", data.getMobile());
        putString(editor, "GENDER", data.getGender());
        putString(editor, "USER_GOAL", data.getGoal());
        putString(editor, "profile_pic", data.getProfilePic());
        putString(editor, "cover_pic", data.getCoverPic());
        putString(editor, "T1", data.getT1());
        putString(editor, "T2", data.getT2());
        putString(editor, "COUNTRY", data.getCountry());
        putString(editor, "CITY", data.getCity());
        putString(editor, "LOCALITY", data.getLocality());
        putString(editor, "LAT_LONG", data.getLatlong());
        putString(editor, "COUNTRY_FLAG", data.getCountryFlag());
        putBoolean(editor, "IS_PREMIUM_USER", data.getIsPremium());
        putBoolean(editor, "IS_HEALTH_PROFILE_SET", data.getIsHealthProfileSet());
        putBoolean(editor, "IS_PREGNANCY_ACTIVATED", data.getPregnancyMode());
        putBoolean(editor, "HAS_PARTNER", data.getHasPartner());
        putBoolean(editor, "HAS_PENDING_RELATION", data.getHasPendingRelation());
        putBoolean(editor, "HAS_PENDING_RELATION_MINE", data.getHasPendingRelationMine());
        putBoolean(editor, "SHOW_COMMUNITY_PROFILE_POPUP", data.getShowCommunityProfilePopup());
        putBoolean(editor, "HAS_POST", data.getHasPost());
        putString(editor, "CONSULT_BANNER", data.getConsultBanner());
        putBoolean(editor, "IS_LOGIN_WITH_MOBILE", data.getIsLoginWithMobile());
        editor.apply();
        if (data.getPregnancyData() != null) {
            ElaApp.savePregnancyData(context, data.getPregnancyData());
        }
        clearCachedUser();
    }

    private static void putString(SharedPreferences.Editor editor, String key, String value) {
        if (value != null) {
            editor.putString(key, value);
        }
    }

    private static void putBoolean(SharedPreferences.Editor editor, String key, Boolean value) {
        if (value != null) {
            editor.putBoolean(key, value);
        }
    }

    /** Empties ElaApp's in-memory copies, so its getters read the preferences again. */
    private static void clearCachedUser() {
        ElaApp.user = null;
        ElaApp.customerRef = null;
        ElaApp.name = null;
        ElaApp.nickName = null;
        ElaApp.email = null;
        ElaApp.mobile = null;
        ElaApp.gender = null;
        ElaApp.userGoal = null;
        ElaApp.profilePic = null;
        ElaApp.coverPic = null;
        ElaApp.t1Value = null;
        ElaApp.t2Value = null;
        ElaApp.country = null;
        ElaApp.city = null;
        ElaApp.locality = null;
        ElaApp.latLong = null;
        ElaApp.countryFlag = null;
        ElaApp.healthProfileData = null;
        ElaApp.purchasePremiumSignUp = null;
    }

    /**
     * Ends the session on this device: clears the preferences (except the push token and the local
     * goal list, which belong to the device), the in-memory user and all Realm data.
     */
    public static void logoutSilently(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String fcmToken = prefs.getString("FCM_TOKEN", "");
        String userGoals = prefs.getString("user_goals", "");
        prefs.edit().clear().putString("FCM_TOKEN", fcmToken).putString("user_goals", userGoals).apply();
        clearCachedUser();
        ElaApp.premiumUser = false;
        ElaApp.cycleVersion = 0;
        ElaApp.postGroups = new ArrayList<>();
        try {
            RealmDataStore.deleteAllData();
        } catch (Exception e) {
            Log.e("AppUtils", "Realm not cleared: " + e.getMessage());
        }
    }

    /** Logs out and restarts the app at Splash in a fresh task, which routes to the start screen. */
    public static void logout(Context context) {
        logoutSilently(context);
        Intent intent = new Intent(context, Splash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** Called as a screen opens: without a stored session the app goes back to Splash. */
    public static void restartToSplash(Activity activity) {
        if (activity != null && !ElaApp.isUserLoaded(activity)) {
            logout(activity);
        }
    }

    /** The goal cards, in the order of the onboarding cards: avoid (1), conceive (2), track (0). */
    public static ArrayList<UserGoal> buildUserGoals(Context context) {
        ArrayList<UserGoal> goals = new ArrayList<>();
        goals.add(new UserGoal("active", "female", context.getString(R.string.goal_one_desc), context.getString(R.string.goal_one), 1));
        goals.add(new UserGoal("active", "female", context.getString(R.string.goal_two_desc), context.getString(R.string.goal_two), 2));
        goals.add(new UserGoal("active", "female", context.getString(R.string.goal_three_desc), context.getString(R.string.goal_three), 0));
        return goals;
    }

    // ---------------------------------------------------------------- errors, messages, progress

    /**
     * Handles the errorCode of a failed reply. E103/E105 (session no longer valid) log the user
     * out. Another code shows the string resource named after it (as R.string.E115) or a plain
     * failure text; anything that is not a code (a server text passed on instead) is shown as is.
     */
    public static void handleErrorCode(Context context, String errorCode) {
        if (context == null || errorCode == null) {
            return;
        }
        if (errorCode.equals("E103") || errorCode.equals("E105")) {
            showToastText(context, R.string.session_expired_msg);
            logout(context);
        } else if (errorCode.matches("E\\d+")) {
            int id = context.getResources().getIdentifier(errorCode, "string", context.getPackageName());
            showMessageDialog(context, id != 0 ? id : R.string.something_wrong_msg);
        } else {
            showMessageDialog(context, errorCode);
        }
    }

    /** A message with an OK button; a toast when there is no live activity to hold a dialog. */
    public static void showMessageDialog(Context context, String message) {
        if (!canShowDialog(context)) {
            showToastText(context, message);
            return;
        }
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    public static void showMessageDialog(Context context, int messageId) {
        showMessageDialog(context, context.getString(messageId));
    }

    public static void showNetworkDialog(Context context) {
        showMessageDialog(context, R.string.error_msg_no_internet);
    }

    public static void showPrivateProfileDialog(Context context) {
        showMessageDialog(context, R.string.private_profile_msg);
    }

    public static void showToastText(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastText(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    /** Opens the single, not cancellable loading dialog, replacing one still open. */
    public static void showLoading(Context context) {
        dismissProgress();
        if (!canShowDialog(context)) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgress() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone.
            }
            progressDialog = null;
        }
    }

    private static boolean canShowDialog(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    // ---------------------------------------------------------------- popups

    /**
     * Premium offer for one topic (the index into R.array.premium_popup_texts: 1 consult, 2 health
     * log, 3 article, 4 partner, 5 Fitbit, 6 invite friends, 7 community); its button opens the
     * purchase screen.
     */
    public static void showSliderPopup(final Context context, int topic) {
        if (!canShowDialog(context)) {
            return;
        }
        String[] texts = context.getResources().getStringArray(R.array.premium_popup_texts);
        String text = topic >= 0 && topic < texts.length ? texts[topic] : context.getString(R.string.go_premium_msg);
        new AlertDialog.Builder(context).setTitle(R.string.upgrade_title).setMessage(text)
                .setPositiveButton(R.string.btn_go_premium, (dialog, which) ->
                        context.startActivity(new Intent(context, PurchaseScreen.class)))
                .setNegativeButton(R.string.button_skip, null).show();
    }

    /** Counts premium popups shown (sent as popup_count with the version check); returns the new count. */
    public static int incrementPopupCount(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int count = prefs.getInt("popup_count", 0) + 1;
        prefs.edit().putInt("popup_count", count).apply();
        return count;
    }

    /** After a post is saved: when the server asks for it, the community premium popup a second later. */
    public static void showDelayedPopups(final Activity activity, boolean showPremium) {
        if (showPremium) {
            new Handler().postDelayed(() -> {
                showSliderPopup(activity, 7);
                incrementPopupCount(activity);
            }, 1000);
        }
    }

    /**
     * Turns off a pending start popup ("review", "share", "update") until the next version check
     * asks for it again.
     */
    public static void postponePopup(Context context, String kind) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(kind, false).apply();
    }

    /** Optional update prompt: update opens the store listing, cancel postpones it. */
    public static void showUpdateDialog(final Context context, String message, String title) {
        if (!canShowDialog(context)) {
            return;
        }
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.btn_update_now, (dialog, which) -> {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        showToastText(context, R.string.something_wrong_msg);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> postponePopup(context, "update"))
                .show();
    }

    /** Help page for a topic (1 follicular phase, 2 luteal phase, 3 cervical mucus) in a dialog. */
    public static void showHelpWebDialog(Context context, int topic) {
        if (!canShowDialog(context)) {
            return;
        }
        WebView webView = new WebView(context);
        webView.loadUrl(AppConstants.helpPageUrl + topic);
        new AlertDialog.Builder(context).setView(webView).setPositiveButton(R.string.ok, null).show();
    }

    /** Opens the contact-support page (mail / WhatsApp) over the current screen. */
    public static void showContactSupportDialog(Context context) {
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new NeedHelpFragment()).addToBackStack(null).commit();
        }
    }

    /** A message whose OK closes the given fragment (taken off the back stack). */
    public static void showRemoveFragmentDialog(final AppCompatActivity activity, final Fragment fragment, String message) {
        if (!canShowDialog(activity)) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (fragment.isAdded()) {
                        activity.getSupportFragmentManager().popBackStack();
                    }
                }).show();
    }

    /** Full-screen pager over the images, opened at startPosition. */
    public static void showImageSlideshow(Activity activity, ArrayList<String> images, int startPosition) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("images", images);
        bundle.putInt("position", startPosition);
        FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().addToBackStack(null);
        SlideshowDialogFragment fragment = SlideshowDialogFragment.newInstance();
        fragment.setArguments(bundle);
        fragment.show(ft, "slideshow");
    }

    /**
     * Asks before leaving an unsaved post (kind 0) or reply (kind 1); yes empties the editor and
     * the picked images and closes the form.
     */
    public static void confirmDiscardPost(final Activity activity, final FragmentManager fragmentManager,
                                          final RichEditorView editor, final ArrayList<String> imagePaths, int kind) {
        new AlertDialog.Builder(activity).setMessage(kind == 0 ? R.string.discard_post_msg : R.string.discard_reply_msg)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    if (editor != null) {
                        hideKeyboard(activity, editor);
                        editor.getText().clear();
                    }
                    if (imagePaths != null) {
                        imagePaths.clear();
                    }
                    fragmentManager.popBackStack();
                })
                .setNegativeButton(R.string.no, null).show();
    }

    /**
     * Opens a community profile over the current screen. A level-4 (private) profile only gets
     * the private-profile message. fromPost tells where the tap came from; the profile opens the
     * same way for both.
     */
    public static void openUserProfile(Context context, String userId, boolean privateProfile, boolean fromPost) {
        if (privateProfile) {
            showPrivateProfileDialog(context);
            return;
        }
        if (context instanceof FragmentActivity) {
            UserProfileFragment fragment = new UserProfileFragment();
            Bundle args = new Bundle();
            args.putString("user_id", userId);
            fragment.setArguments(args);
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, fragment).addToBackStack(null).commit();
        }
    }

    // ---------------------------------------------------------------- dates

    /** Whole days from start to end, rounded (so a daylight-saving hour does not drop a day). */
    public static int daysBetween(long start, long end) {
        return (int) Math.round((end - start) / (double) DAY_MILLIS);
    }

    /**
     * Times are epoch milliseconds everywhere (sent to the server and shown with the device's time
     * zone), so the value passes unchanged; callers route dates through here before use.
     */
    public static long toLongValue(long millis) {
        return millis;
    }

    /** "05 Mar 2019": date labels and the "date" field of cycle_date_data / answer_questions. */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(millis));
    }

    /** "05 Mar". */
    public static String formatDayMonth(long millis) {
        return new SimpleDateFormat("dd MMM", Locale.getDefault()).format(new Date(millis));
    }

    /** Weekday name, "Tuesday". */
    public static String formatDayName(long millis) {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date(millis));
    }

    /** Time of day, "04:30 PM". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(millis));
    }

    /** "05 Mar 2019, 04:30 PM". */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(millis));
    }

    /** 425 minutes as "7h 5m". */
    public static String formatMinutes(long minutes) {
        return (minutes / 60) + "h " + (minutes % 60) + "m";
    }

    /**
     * A Fitbit day ("yyyy-MM-dd", local midnight) or date-time ("yyyy-MM-dd'T'HH:mm:ss", any fraction ignored) as
     * millis; a bad date throws.
     */
    public static long parseDateMillis(String date) {
        return parse(date.length() > 10 ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd", date).getTime();
    }

    /** A Fitbit local date-time ("yyyy-MM-dd'T'HH:mm:ss.SSS"); a bad value throws. */
    public static Date parseDateTime(String dateTime) {
        return parse("yyyy-MM-dd'T'HH:mm:ss.SSS", dateTime);
    }

    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Bad date: " + text, e);
        }
    }

    // ---------------------------------------------------------------- text

    /**
     * Escapes every non-ASCII character (emoji included) as a backslash-u sequence, so post and
     * reply texts travel as ASCII; cleanText turns them back.
     */
    public static String escapeUnicode(String text) {
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c > 127) {
                builder.append(String.format("\\u%04x", (int) c));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /** Server text for display: backslash-u escapes back to characters, null to "". */
    public static String cleanText(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = UNICODE_ESCAPE.matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(
                    String.valueOf((char) Integer.parseInt(matcher.group(1), 16))));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtmlText(String html) {
        String source = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    /** Shows text with each tagged person (by character range) as a link to their profile. */
    public static void linkifyMentions(final Context context, TextView textView, String text, List<Person> tags) {
        SpannableString spannable = new SpannableString(text);
        if (tags != null) {
            for (final Person person : tags) {
                Integer start = person.getCharStartAt();
                Integer end = person.getCharEndAt();
                if (start == null || end == null || start < 0 || end > text.length() || start >= end) {
                    continue;
                }
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        openUserProfile(context, person.getId(), false, false);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Community texts go out under the nickname: a text containing the user's own name is refused
     * with a message. An empty text passes (callers check emptiness themselves).
     */
    public static boolean validateName(String text, Activity activity) {
        String name = ElaApp.getName(activity).trim();
        if (!name.isEmpty() && text.toLowerCase(Locale.getDefault()).contains(name.toLowerCase(Locale.getDefault()))) {
            showMessageDialog(activity, R.string.alert_real_name);
            return false;
        }
        return true;
    }

    public static boolean isNumeric(String text) {
        return text != null && text.trim().matches("-?\\d+(\\.\\d+)?");
    }

    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    // ---------------------------------------------------------------- numbers

    public static double average(List<Integer> values) {
        if (values == null || values.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (Integer value : values) {
            sum += value;
        }
        return sum / values.size();
    }

    /** Rounds to two decimals. */
    public static double roundDouble(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** Rounds to one decimal. */
    public static float roundFloat(float value) {
        return Math.round(value * 10) / 10f;
    }

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // ---------------------------------------------------------------- app and device facts

    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceOs() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceDpi(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    /** "width x height" in pixels. */
    public static String getScreenDimension(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + " x " + metrics.heightPixels;
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The default input method's id. */
    public static String getKeyboardType(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
    }

    /** The first Google account on the device, or "" when none can be read. */
    public static String getGoogleAccountEmail(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            return accounts.length > 0 ? accounts[0].name : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    /** True when an su binary is present. */
    public static boolean isRooted() {
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- views and keyboard

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            view.requestFocus();
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Keeps the soft keyboard closed when the screen opens. */
    public static void prepareActivity(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /** Slides a bottom bar down out of sight. */
    public static void hideView(View view) {
        if (view != null) {
            view.animate().translationY(view.getHeight()).setDuration(200);
        }
    }

    /** Slides a bar hidden by hideView back in. */
    public static void showView(View view) {
        if (view != null) {
            view.animate().translationY(0).setDuration(200);
        }
    }

    /**
     * The id of the fragment container (the app's content or android.R.id.content) that holds the
     * page showing this view, so a page opened from it can be added on top of it.
     */
    public static int containerOf(View view) {
        while (view.getId() != R.id.content && view.getId() != android.R.id.content) {
            view = (View) view.getParent();
        }
        return view.getId();
    }

    /** Fades a view in over a second. */
    public static void animateShowSlow(View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(1000);
    }

    public static void setFollowButtonStyle(Context context, Button button) {
        styleButton(context, button, R.string.follow_tag, R.color.white, R.drawable.button_round_pink);
    }

    public static void setFollowingButtonStyle(Context context, Button button) {
        styleButton(context, button, R.string.following_tag, R.color.pink, R.drawable.button_round_grey);
    }

    public static void setRequestedButtonStyle(Context context, Button button) {
        styleButton(context, button, R.string.following_req, R.color.gray_text, R.drawable.button_round_grey);
    }

    private static void styleButton(Context context, Button button, int textId, int colorId, int backgroundId) {
        button.setText(textId);
        button.setTextColor(context.getResources().getColor(colorId));
        button.setBackgroundResource(backgroundId);
    }

    public static void loadFrescoImage(String url, SimpleDraweeView view) {
        view.setImageURI(url == null ? null : Uri.parse(url));
    }

    // ---------------------------------------------------------------- images

    /** Camera capture writing to output, or null when no camera app can take it. */
    public static Intent buildCameraIntent(Activity activity, Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent.resolveActivity(activity.getPackageManager()) == null ? null : intent;
    }

    /**
     * A JPEG copy of the image scaled down to at most MAX_IMAGE_SIDE pixels a side; the original
     * path when it cannot be read or written.
     */
    public static String compressImageFile(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int scale = 1;
        while (Math.max(options.outWidth, options.outHeight) / scale > MAX_IMAGE_SIDE) {
            scale *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        String written = writeBitmap(BitmapFactory.decodeFile(path, options), Bitmap.CompressFormat.JPEG, ".jpg");
        return written == null ? path : written;
    }

    /** Path of a JPEG file holding the bitmap, or null. */
    public static String saveBitmapAsJpeg(Bitmap bitmap) {
        return writeBitmap(bitmap, Bitmap.CompressFormat.JPEG, ".jpg");
    }

    /** Path of a PNG copy of the image; the original path when it cannot be converted. */
    public static String saveImageFileAsPng(String path) {
        String written = writeBitmap(BitmapFactory.decodeFile(path), Bitmap.CompressFormat.PNG, ".png");
        return written == null ? path : written;
    }

    /** Writes into the app's "Ela" picture folder (as the camera captures do); null on failure. */
    private static String writeBitmap(Bitmap bitmap, Bitmap.CompressFormat format, String extension) {
        if (bitmap == null) {
            return null;
        }
        File directory = new File(Environment.getExternalStorageDirectory(), "Ela");
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        try {
            File file = File.createTempFile("image_", extension, directory);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(format, 85, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
