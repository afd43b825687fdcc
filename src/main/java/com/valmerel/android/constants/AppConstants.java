/*
 * Builds each server address once, when the class is first loaded, by appending a fixed path to
 * SERVER, and keeps local asset pages, preference keys and a partner name as plain literals. The
 * web pages share the "pages/" prefix followed by a page name. The FAQ answers follow a
 * category-plus-ordinal naming pattern. Pointing the app at another server means changing the
 * system property, not these fields.
 */
package com.valmerel.android.constants;

/**
 * Addresses, preference keys and fixed values shared across the app. Every address derives from
 * SERVER, read from the system property "valmerel.server" (default: this machine).
 */
public final class AppConstants {

    /**
     * Read a single time during class initialization, so setting the property after any field here
     * has been touched changes nothing. Its value needs a trailing slash, because each path below
     * is appended without one: with a value ending in "/", TERMS_URL becomes that value followed
     * by "pages/tos_mobile".
     */
    public static final String SERVER = System.getProperty("valmerel.server", "http://localhost:8080/");

    /** Base of every API path; ends with "/" because the API paths have no leading slash. */
    public static final String apiBaseUrl = SERVER + "api/";

    /**
     * SERVER is not a compile-time constant, so these fields are computed at run time rather than
     * copied into the classes that read them.
     */
    public static final String oneLinkUrl = SERVER + "pages/one_link";
    public static final String communityRulesUrl = SERVER + "pages/community_rules";
    /**
     * Unlike its neighbours this ends with an underscore, so whatever a caller appends is joined
     * straight after it to form the page name.
     */
    public static final String helpPageUrl = SERVER + "pages/help_";
    public static final String preOrderUrl = SERVER + "pages/pre_order";
    public static final String goalScreenUrl = SERVER + "pages/goal_screen";
    public static final String infoBirthControlUrl = SERVER + "pages/info_birth_control";
    public static final String masterGeneralUrl = SERVER + "pages/master_general";
    public static final String masterFertilityBasicsUrl = SERVER + "pages/master_fertility_basics";
    public static final String masterFertilityTreatmentUrl = SERVER + "pages/master_fertility_treatment";
    public static final String masterBirthControlUrl = SERVER + "pages/master_birth_control";
    /**
     * These three info links follow the same SERVER plus "pages/" pattern as the Url fields,
     * despite their different naming style.
     */
    public static final String AVOID_DAYS_INFO_LINK = SERVER + "pages/avoid_days_info";
    public static final String BEST_DAYS_INFO_LINK = SERVER + "pages/best_days_info";
    public static final String HEALTH_METER_INFO_LINK = SERVER + "pages/health_meter_info";
    public static final String TERMS_URL = SERVER + "pages/tos_mobile";
    public static final String PRIVACY_URL = SERVER + "pages/privacy_mobile";

    /** Fixed images (consult banners, default covers) and the install-referral postback. */
    public static final String IMAGES_URL = SERVER + "images/";
    /**
     * Ends with an open query parameter, so a string appended to it becomes the clickid value
     * exactly as given, with no encoding added here.
     */
    public static final String POSTBACK_URL = SERVER + "postback?clickid=";

    /** Local pages the web views show when offline or when a page fails to load. */
    public static final String offlineUrl = "file:///android_asset/offline.html";
    /**
     * These two do not start from SERVER, so they stay the same whatever the property holds, and
     * they load from the app's assets without any network.
     */
    public static final String errorUrl = "file:///android_asset/error.html";

    /** FAQ answer pages, one per question of each FAQ category. */
    public static final String BIRTH_ANSWER_ONE = SERVER + "pages/birth_answer_one";
    /**
     * Eleven birth answers, each named by an ordinal word. Adding a question means adding a new
     * constant with the next word and a matching page name.
     */
    public static final String BIRTH_ANSWER_TWO = SERVER + "pages/birth_answer_two";
    public static final String BIRTH_ANSWER_THREE = SERVER + "pages/birth_answer_three";
    public static final String BIRTH_ANSWER_FOUR = SERVER + "pages/birth_answer_four";
    public static final String BIRTH_ANSWER_FIVE = SERVER + "pages/birth_answer_five";
    public static final String BIRTH_ANSWER_SIX = SERVER + "pages/birth_answer_six";
    public static final String BIRTH_ANSWER_SEVEN = SERVER + "pages/birth_answer_seven";
    public static final String BIRTH_ANSWER_EIGHT = SERVER + "pages/birth_answer_eight";
    public static final String BIRTH_ANSWER_NINE = SERVER + "pages/birth_answer_nine";
    public static final String BIRTH_ANSWER_TEN = SERVER + "pages/birth_answer_ten";
    public static final String BIRTH_ANSWER_ELEVEN = SERVER + "pages/birth_answer_eleven";

    /**
     * Seven answers in this category, following the same ordinal pattern.
     */
    public static final String ELA_WORK_ANSWER_ONE = SERVER + "pages/ela_work_answer_one";
    public static final String ELA_WORK_ANSWER_TWO = SERVER + "pages/ela_work_answer_two";
    public static final String ELA_WORK_ANSWER_THREE = SERVER + "pages/ela_work_answer_three";
    public static final String ELA_WORK_ANSWER_FOUR = SERVER + "pages/ela_work_answer_four";
    public static final String ELA_WORK_ANSWER_FIVE = SERVER + "pages/ela_work_answer_five";
    public static final String ELA_WORK_ANSWER_SIX = SERVER + "pages/ela_work_answer_six";
    public static final String ELA_WORK_ANSWER_SEVEN = SERVER + "pages/ela_work_answer_seven";

    /**
     * Nine answers in this category, following the same ordinal pattern.
     */
    public static final String FERTILITY_BASICS_ANSWER_ONE = SERVER + "pages/fertility_basics_answer_one";
    public static final String FERTILITY_BASICS_ANSWER_TWO = SERVER + "pages/fertility_basics_answer_two";
    public static final String FERTILITY_BASICS_ANSWER_THREE = SERVER + "pages/fertility_basics_answer_three";
    public static final String FERTILITY_BASICS_ANSWER_FOUR = SERVER + "pages/fertility_basics_answer_four";
    public static final String FERTILITY_BASICS_ANSWER_FIVE = SERVER + "pages/fertility_basics_answer_five";
    public static final String FERTILITY_BASICS_ANSWER_SIX = SERVER + "pages/fertility_basics_answer_six";
    public static final String FERTILITY_BASICS_ANSWER_SEVEN = SERVER + "pages/fertility_basics_answer_seven";
    public static final String FERTILITY_BASICS_ANSWER_EIGHT = SERVER + "pages/fertility_basics_answer_eight";
    public static final String FERTILITY_BASICS_ANSWER_NINE = SERVER + "pages/fertility_basics_answer_nine";

    /**
     * Sixteen answers, the largest of the four categories.
     */
    public static final String FERTILITY_TREATMENT_ANSWER_ONE = SERVER + "pages/fertility_treatment_answer_one";
    public static final String FERTILITY_TREATMENT_ANSWER_TWO = SERVER + "pages/fertility_treatment_answer_two";
    public static final String FERTILITY_TREATMENT_ANSWER_THREE = SERVER + "pages/fertility_treatment_answer_three";
    public static final String FERTILITY_TREATMENT_ANSWER_FOUR = SERVER + "pages/fertility_treatment_answer_four";
    public static final String FERTILITY_TREATMENT_ANSWER_FIVE = SERVER + "pages/fertility_treatment_answer_five";
    public static final String FERTILITY_TREATMENT_ANSWER_SIX = SERVER + "pages/fertility_treatment_answer_six";
    public static final String FERTILITY_TREATMENT_ANSWER_SEVEN = SERVER + "pages/fertility_treatment_answer_seven";
    public static final String FERTILITY_TREATMENT_ANSWER_EIGHT = SERVER + "pages/fertility_treatment_answer_eight";
    public static final String FERTILITY_TREATMENT_ANSWER_NINE = SERVER + "pages/fertility_treatment_answer_nine";
    public static final String FERTILITY_TREATMENT_ANSWER_TEN = SERVER + "pages/fertility_treatment_answer_ten";
    public static final String FERTILITY_TREATMENT_ANSWER_ELEVEN = SERVER + "pages/fertility_treatment_answer_eleven";
    public static final String FERTILITY_TREATMENT_ANSWER_TWELVE = SERVER + "pages/fertility_treatment_answer_twelve";
    public static final String FERTILITY_TREATMENT_ANSWER_THIRTEEN = SERVER + "pages/fertility_treatment_answer_thirteen";
    public static final String FERTILITY_TREATMENT_ANSWER_FOURTEEN = SERVER + "pages/fertility_treatment_answer_fourteen";
    public static final String FERTILITY_TREATMENT_ANSWER_FIFTEEN = SERVER + "pages/fertility_treatment_answer_fifteen";
    public static final String FERTILITY_TREATMENT_ANSWER_SIXTEEN = SERVER + "pages/fertility_treatment_answer_sixteen";

    /** Preference keys. */
    public static final String PHONE_INFO_STORED = "PHONE_INFO_STORED";
    /**
     * Literal strings like these are compile-time constants, so the compiler copies them into
     * every class that uses them. A changed value needs those classes rebuilt, and preferences
     * saved under the old string are no longer found under the new one.
     */
    public static final String consultDemoKey = "consult_demo";

    /** Finance partner name sent as service_str with a finance service request. */
    public static final String bankBazaarName = "bank_bazaar";
}
