/*
 * Starts the app's libraries when the process launches and serves as a static cache of user and
 * session values kept in the default SharedPreferences. onCreate gives the wallet helper a
 * context, stores the instance, starts each crash, analytics, image, database, Facebook and Fitbit
 * library in its own try block, and plants a Timber tree that routes non-debug logs to LogUtil.
 * Most string getters read their key only while the static field is null or empty and then return
 * the cached value; most boolean checks read prefs on every call. Helpers that use the stored
 * instance depend on onCreate having run.
 */
package com.valmerel.android.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.realm.RealmConfigurator;
import com.valmerel.android.fitbit_lib.FitbitAuthConfigFactory;
import com.valmerel.android.fitbit_lib.RootActivity;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.FitbitAuthManager;
import com.valmerel.android.models.PostGroup;
import com.valmerel.android.models.response.PregnancyData;
import com.valmerel.android.utilities.LogUtil;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import timber.log.Timber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ElaApp extends MultiDexApplication {
    public static String extraText;
    public static boolean toggleFlag;
    public static boolean auxFlag;
    public static boolean extraFlag;
    public static boolean optionFlag;
    public static boolean stateFlag;
    public static boolean globalFlag;
    public static boolean markerFlag;
    public static boolean spareFlag;
    public static boolean pregnancyActivated;
    /**
     * Set in onCreate right after super.onCreate; getInstance, getUserGoalFromApp and
     * clearPopConsult read it, so they need onCreate to have run first.
     */
    private static ElaApp instance;
    /**
     * Like the other cached strings below, this is filled by its getter and never written back to
     * prefs by this class; a value assigned here directly is returned by the getter without
     * checking prefs.
     */
    public static String user;
    public static String customerRef;
    public static String gender;
    public static String userGoal;
    public static String mobile;
    public static String email;
    public static String healthProfileData;
    public static String purchasePremiumSignUp;
    public static String locality;
    public static String city;
    public static String country;
    public static String countryFlag;
    public static String latLong;
    public static String name;
    public static String nickName;
    /**
     * A value of 0 means the version has not been loaded yet; see getCycleVersion.
     */
    public static int cycleVersion;
    public static String fcmToken;
    public static boolean premiumUser;
    public static boolean sessionFlag;
    public static boolean secondSessionFlag;
    public static boolean communitySeen;
    public static String t1Value, t2Value;
    public static String spareText;
    public static long spareValue;
    public static long extraValue;
    public static String auxText;
    public static boolean serviceSearch;
    public static String profilePic, coverPic;
    public static String accountKitToken;
    // In-memory copies of flags the screens also write to prefs.
    public static boolean healthProfileSet, showCommunityProfilePopup, goalChanged;
    public static boolean pendingRelationFlag, pendingRelationMineFlag, hasPartnerFlag;
    public static boolean hasPostFlag, unusedFlagO;
    // Each suppresses one passcode check on its home screen, which then clears it.
    public static boolean skipPassCodeCheck, skipPassCodeOnce;

    private Tracker tracker;
    /**
     * A single list shared by every caller in the process; nothing in this class fills or clears
     * it.
     */
    public static ArrayList<PostGroup> postGroups = new ArrayList<>();

    /**
     * Reads prefs on each call and neither reads nor updates pendingRelationFlag.
     */
    public static boolean hasPendingRelation(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("HAS_PENDING_RELATION", false);
    }

    public static boolean hasPendingRelationMine(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("HAS_PENDING_RELATION_MINE", false);
    }

    /**
     * Example: with userGoal set to "" and USER_GOAL stored as "x", the first call caches and
     * returns "x". Later calls skip prefs even if USER_GOAL changes. If the stored value is empty,
     * prefs are read again on every call.
     */
    public static String getUserGoal(Context context) {
        if (userGoal == null || userGoal.length() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            userGoal = prefs.getString("USER_GOAL", "");
        }
        return userGoal;
    }

    /**
     * Saves whatever the static premiumUser currently holds, so callers must set that field first;
     * isPremiumUser later reads prefs, not the field.
     */
    public static void storePremiumUser(Context context) {
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefsEditor.putBoolean("IS_PREMIUM_USER", premiumUser);
        prefsEditor.apply();
    }

    /**
     * The default is true, so the banner shows until false is stored under the key.
     */
    public static boolean shouldShowConsultBanner(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(AppConstants.consultDemoKey, true);
    }

    public static String getHealthProfileData(Context context) {
        if (healthProfileData == null || healthProfileData.isEmpty()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            healthProfileData = prefs.getString("HEALTH_PROFILE_DATA", "");
        }
        return healthProfileData;
    }

    public static String getPurchasePremiumSignUp(Context context) {
        if (purchasePremiumSignUp == null || purchasePremiumSignUp.isEmpty()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            purchasePremiumSignUp = prefs.getString("PURCHASE_PREMIUM_SIGN_UP", "");
        }
        return purchasePremiumSignUp;
    }

    /**
     * Re-reads prefs on every call and overwrites pregnancyActivated, unlike the cached string
     * getters.
     */
    public static Boolean isPregnancyActivated(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        pregnancyActivated = prefs.getBoolean("IS_PREGNANCY_ACTIVATED", false);
        return pregnancyActivated;
    }

    /**
     * Parses the JSON written by savePregnancyData. It returns null when parsing throws, so
     * callers must check for null.
     */
    public static ArrayList<PregnancyData> getPregnancyData(Context context) {
        String objectString;
        try {
            // Falls back to "" when no list has ever been saved.
            objectString = PreferenceManager.getDefaultSharedPreferences(context).getString("USER_PREGNANCY_DATA", "");
            Type type = new TypeToken<ArrayList<PregnancyData>>() {
            }.getType();
            return new Gson().fromJson(objectString, type);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    public static ElaApp getInstance() {
        return instance;
    }

    /**
     * Gives "" rather than null when nothing is stored. Once the field is non-empty, the cached
     * value wins over any later change to USER in prefs until the field is reset.
     */
    public static String getUser(Context context) {
        if (user == null || user.length() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            user = prefs.getString("USER", "");

        }

        return user;
    }

    /**
     * Stores the whole list as one JSON string and replaces any earlier list; a failure is only
     * printed and is not passed back to the caller.
     */
    public static void savePregnancyData(Context context, ArrayList<PregnancyData> pregnancyDataArrayList) {
        try {
            String requestString = new Gson().toJson(pregnancyDataArrayList);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            prefs.edit().putString("USER_PREGNANCY_DATA", requestString).apply();

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Sets only the in-memory flag; nothing here writes it to prefs, so it goes back to false when
     * the process restarts.
     */
    public static void setSessionFlag(boolean sessionFlag1) {
        sessionFlag = sessionFlag1;
    }

    /**
     * Uses the same lazy pattern. isUserLoaded can also set customerRef, even to null, and this
     * getter then reads the key again.
     */
    public static String getCustomerRef(Context context) {

        if (customerRef == null || customerRef.length() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            customerRef = prefs.getString("CUSTOMER_REF", "");
        }
        return customerRef;

    }

    public static void setSecondSessionFlag(boolean secondSessionFlag1) {
        secondSessionFlag = secondSessionFlag1;
    }

    /**
     * Shares its field and key with getUserGoal but takes its context from the stored instance
     * instead of a parameter.
     */
    public static String getUserGoalFromApp() {
        if (userGoal == null || userGoal.length() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getInstance());
            userGoal = prefs.getString("USER_GOAL", "");
        }

        return userGoal;
    }

    public static String getName(Context context) {
        if (name == null || name.length() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            name = prefs.getString("NAME", "");
        }
        return name;
    }

    public static Boolean getSessionFlag() {
        return sessionFlag;
    }

    public static String getNickName(Context context) {
        if (nickName == null || nickName.length() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            nickName = prefs.getString("NICK_NAME", "");
        }
        return nickName;
    }

    public static Boolean getSecondSessionFlag() {
        return secondSessionFlag;
    }

    public static String getT1Value(Context context) {
        if (t1Value == null || t1Value.length() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            t1Value = prefs.getString("T1", "");
        }
        return t1Value;
    }

    public static Boolean isCommunitySeen() {
        return communitySeen;
    }

    public static String getT2Value(Context context) {
        if (t2Value == null || t2Value.length() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            t2Value = prefs.getString("T2", "");
        }
        return t2Value;
    }

    public static String getMobile(Context context) {
        if (mobile == null || mobile.length() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            mobile = prefs.getString("MOBILE", "");
        }
        return mobile;
    }

    /**
     * Resets pop_consult to 0. onCreate calls this on every launch; it uses the stored instance,
     * and any exception is printed and swallowed.
     */
    public static void clearPopConsult() {
        try {
            SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(instance).edit();
            prefsEditor.putInt("pop_consult", 0);
            prefsEditor.apply();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    public static String getGender(Context context) {
        if (gender == null || gender.isEmpty()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            gender = prefs.getString("GENDER", "");
        }
        return gender;
    }

    // The map is filled but not passed on anywhere.
    private void buildUserMap() {

        try {
            Map<String, String> userMap = new HashMap<String, String>();
            // Calling these getters loads customerRef, nickName and email from prefs into their
            // static caches as a side effect.
            userMap.put("memRef", getCustomerRef(this));
            userMap.put("NickName", getNickName(this));
            userMap.put("email", getEmail(this));

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static String getEmail(Context context) {
        if (email == null || email.isEmpty()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            email = prefs.getString("EMAIL", "");
        }
        return email;
    }

    public static String getLatLong(Context context) {
        if (latLong == null || latLong.length() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            latLong = prefs.getString("LAT_LONG", "");
        }
        return latLong;
    }

    public static String getLocality(Context context) {
        if (locality == null || locality.length() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            locality = prefs.getString("LOCALITY", "");
        }
        return locality;
    }

    public static String getCity(Context context) {
        if (city == null || city.length() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            city = prefs.getString("CITY", "");
        }
        return city;
    }

    public static String getCountry(Context context) {
        if (country == null || country.length() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            country = prefs.getString("COUNTRY", "");
        }
        return country;
    }

    public static String getCountryFlag(Context context) {
        if (countryFlag == null || countryFlag.length() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            countryFlag = prefs.getString("COUNTRY_FLAG", "");
        }
        return countryFlag;
    }

    /**
     * Takes the fast path when user and customerRef are both cached and non-empty. Otherwise it
     * overwrites both fields from prefs with null defaults, so a missing key leaves that field
     * null. Example: USER stored and CUSTOMER_REF absent gives customerRef null and a result of
     * false.
     */
    public static boolean isUserLoaded(Context context) {
        if (customerRef != null && customerRef.length() != 0 && user != null && user.length() != 0) {
            return true;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        user = prefs.getString("USER", null);
        customerRef = prefs.getString("CUSTOMER_REF", null);
        return (!(customerRef == null || customerRef.length() == 0) && !(user == null || user.length() == 0));
    }

    /**
     * Reads prefs on each call and ignores the in-memory healthProfileSet.
     */
    public static boolean isHealthProfileSet(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("IS_HEALTH_PROFILE_SET", false);
    }

    public static boolean shouldShowCommunityProfilePopup(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("SHOW_COMMUNITY_PROFILE_POPUP", false);
    }

    /**
     * Reads prefs directly, so it reflects the last storePremiumUser call rather than the current
     * premiumUser field.
     */
    public static boolean isPremiumUser(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("IS_PREMIUM_USER", false);
    }

    public static boolean isLoginWithMobile(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("IS_LOGIN_WITH_MOBILE", false);
    }

    /**
     * Loads from prefs only while the cache is 0, and an absent key yields 1. If 0 is actually
     * stored, every call reads prefs again.
     */
    public static int getCycleVersion(Context context) {
        if (cycleVersion == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            cycleVersion = prefs.getInt("GET_CYCLE_VERSION", 1);
        }

        return cycleVersion;
    }

    public static String getFcmToken(Context context) {
        if (fcmToken == null || fcmToken.length() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            fcmToken = prefs.getString("FCM_TOKEN", "");
        }
        return fcmToken;
    }

    /**
     * Re-reads prefs on each call and refreshes serviceSearch with the result.
     */
    public static boolean isServiceSearch(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        serviceSearch = prefs.getBoolean("servicesearch", false);
        return serviceSearch;
    }

    /**
     * The keys here are lower case, unlike most keys in this class, so they must match exactly
     * wherever they are written.
     */
    public static String getProfilePic(Context context) {
        if (profilePic == null || profilePic.length() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            profilePic = prefs.getString("profile_pic", "");
        }
        return profilePic;
    }

    public static String getCoverPic(Context context) {
        if (coverPic == null || coverPic.length() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            coverPic = prefs.getString("cover_pic", "");
        }
        return coverPic;
    }

    /**
     * The consult banner stored under CONSULT_BANNER, "" when none is stored.
     */
    public static String getConsultBanner(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("CONSULT_BANNER", "");
    }

    public static boolean shouldHideInsights(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("HIDE_INSIGHTS", false);
    }

    public static boolean hasPost(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("HAS_POST", false);
    }

    public static boolean hasPartner(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("HAS_PARTNER", false);
    }

    /**
     * Synchronized so that concurrent first calls create only one tracker; later calls return that
     * same tracker.
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this)
                    .newTracker("UA-00000000-0");

            // Exception reporting is switched on once, when the tracker is created.
            tracker.enableExceptionReporting(true);

        }
        return tracker;

    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate, so WalletUtils has the application context before any other
        // setup starts.
        setApplicationContextSDK();
        super.onCreate();
        // Stored right after super.onCreate so that the static helpers relying on instance work
        // for the rest of startup.
        instance = this;

        try {
            // Builds Crashlytics with its core explicitly enabled, then registers it together with
            // Answers in a single Fabric call.
            Crashlytics crashlyticsKit = new Crashlytics.Builder()
                    .core(new CrashlyticsCore.Builder()
                            .disabled(false)
                            .build()).build();

            Fabric.with(new Fabric.Builder(this)
                    .kits(crashlyticsKit, new Answers())
                    .build());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            com.google.firebase.FirebaseApp.initializeApp(this);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            Fresco.initialize(this);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            // Realm.init must run before RealmConfigurator.init. If it throws, the configurator is
            // skipped along with it.
            Realm.init(this);
            RealmConfigurator.init();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            FacebookSdk.sdkInitialize(this);
            // activateApp follows sdkInitialize in the same try block, so it is skipped if
            // initialization throws.
            AppEventsLogger.activateApp(this);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            // Fitbit initializations.
            FitbitAuthManager.configure(this, FitbitAuthConfigFactory.create(this, RootActivity.class));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Planted outside any try block, so from this point every Timber call goes through
        // CrashLogTree.
        Timber.plant(new CrashLogTree());

        // Runs after library setup; its getters fill the user caches, and then the consult pop
        // counter is reset.
        buildUserMap();
        clearPopConsult();
    }

    public void setApplicationContextSDK() {
        WalletUtils.setContext(getApplicationContext());
    }

    /**
     * A tree that forwards log calls above debug level to LogUtil.
     */
    private static class CrashLogTree extends Timber.Tree {
        /**
         * Every other priority goes to LogUtil.log first. An attached throwable is then reported
         * at ERROR, logged at WARN, and ignored at INFO or ASSERT. Example: Timber.w(t, "m") calls
         * LogUtil.log and then LogUtil.logThrowable.
         */
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            //If priority verbose and debug, ignore otherwise log it.
            if (priority != Log.VERBOSE && priority != Log.DEBUG) {
                LogUtil.log(priority, tag, message);

                // With no throwable attached, only the message is logged.
                if (t == null) {
                    return;
                }

                if (priority == Log.ERROR) {
                    LogUtil.reportThrowable(t);
                } else if (priority == Log.WARN) {
                    LogUtil.logThrowable(t);
                }
            }
        }
    }
}
