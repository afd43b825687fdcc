/*
 * Gson fills every field here from the JSON key named in its SerializedName, and the class has
 * getters only, so app code can read an instance but never change it. Each flag is a boxed Boolean
 * and cycleVer a boxed Integer, so each has three states, with null when the key is absent;
 * callers must check for null before unboxing. Both lists are declared as ArrayList, so Gson
 * builds that type directly, and they stay null, not empty, when their key is missing. Strings are
 * kept as sent, with no parsing or trimming.
 */
package com.valmerel.android.models.response;

import com.valmerel.android.models.PostGroup;
import com.valmerel.android.models.UserLevel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The signed-in user as sent by every login and by get_user_data_api: the session, profile and
 * settings the app keeps in its preferences, and the community groups.
 */
public class UserConstantData {

    // Session: authToken is sent as the authToken header, memberRef (the user's id) as memberRef.
    @SerializedName("authToken")
    @Expose
    private String authToken;
    @SerializedName("memberRef")
    @Expose
    private String memberRef;
    /**
     * A missing is_login_with_mobile leaves this null, which getIsLoginWithMobile returns as is
     * rather than as false.
     */
    @SerializedName("is_login_with_mobile")
    @Expose
    private Boolean isLoginWithMobile;

    // Profile.
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("nick_name")
    @Expose
    private String nickName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("profilePic")
    @Expose
    private String profilePic;
    @SerializedName("coverPic")
    @Expose
    private String coverPic;
    /**
     * Gson builds the nested UserLevel object from this key using that class's own field mappings.
     */
    @SerializedName("userLevel")
    @Expose
    private UserLevel userLevel;

    // Goal (a goal title), premium state and the home premium-card texts.
    @SerializedName("goal")
    @Expose
    private String goal;
    @SerializedName("is_premium")
    @Expose
    private Boolean isPremium;
    /**
     * The JSON keys really are t1 and t2, and the getters keep those names.
     */
    @SerializedName("t1")
    @Expose
    private String t1;
    @SerializedName("t2")
    @Expose
    private String t2;

    // Onboarding, cycles and pregnancy.
    @SerializedName("is_health_profile_set")
    @Expose
    private Boolean isHealthProfileSet;
    /**
     * Boxed, so a missing cycle_ver reads as null rather than 0.
     */
    @SerializedName("cycle_ver")
    @Expose
    private Integer cycleVer;
    @SerializedName("pregnancy_mode")
    @Expose
    private Boolean pregnancyMode;
    /**
     * Holds one PregnancyData per element of the pregnancy_data array, in the server's order. It
     * arrives separately from the pregnancyMode flag, and nothing here ties the two together.
     */
    @SerializedName("pregnancy_data")
    @Expose
    private ArrayList<PregnancyData> pregnancyData;

    // Partner.
    @SerializedName("hasPartner")
    @Expose
    private Boolean hasPartner;
    @SerializedName("hasPendingRelation")
    @Expose
    private Boolean hasPendingRelation;
    /**
     * Read from the key hasPendingRelation_mine, whose underscore breaks the camel case of its
     * neighbours. The field can be renamed safely, but the SerializedName must keep the server's
     * exact spelling.
     */
    @SerializedName("hasPendingRelation_mine")
    @Expose
    private Boolean hasPendingRelationMine;

    // Services location.
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("locality")
    @Expose
    private String locality;
    /**
     * Kept as a single string exactly as sent under latlong; nothing here splits or parses it.
     */
    @SerializedName("latlong")
    @Expose
    private String latlong;
    @SerializedName("country_flag")
    @Expose
    private String countryFlag;

    // Community.
    @SerializedName("show_community_profile_popup")
    @Expose
    private Boolean showCommunityProfilePopup;
    @SerializedName("has_post")
    @Expose
    private Boolean hasPost;
    /**
     * Gson builds one PostGroup for each element of the groups array.
     */
    @SerializedName("groups")
    @Expose
    private ArrayList<PostGroup> groups;

    // Consult: non-empty while the consult banner is still to be shown to this user.
    @SerializedName("consult_banner")
    @Expose
    private String consultBanner;

    // Chat identity.
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * id, chat_id and memberRef are three separate keys, each stored exactly as sent.
     */
    @SerializedName("chat_id")
    @Expose
    private String chatId;
    @SerializedName("firebaseToken")
    @Expose
    private String firebaseToken;

    public String getAuthToken() {
        return authToken;
    }

    public String getMemberRef() {
        return memberRef;
    }

    public Boolean getIsLoginWithMobile() {
        return isLoginWithMobile;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGender() {
        return gender;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    public String getGoal() {
        return goal;
    }

    public Boolean getIsPremium() {
        return isPremium;
    }

    public String getT1() {
        return t1;
    }

    public String getT2() {
        return t2;
    }

    public Boolean getIsHealthProfileSet() {
        return isHealthProfileSet;
    }

    public Integer getCycleVer() {
        return cycleVer;
    }

    public Boolean getPregnancyMode() {
        return pregnancyMode;
    }

    /**
     * Returns the list itself, not a copy, and so does getGroups, so any change a caller makes to
     * either list shows up in this instance.
     */
    public ArrayList<PregnancyData> getPregnancyData() {
        return pregnancyData;
    }

    public Boolean getHasPartner() {
        return hasPartner;
    }

    public Boolean getHasPendingRelation() {
        return hasPendingRelation;
    }

    public Boolean getHasPendingRelationMine() {
        return hasPendingRelationMine;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getLocality() {
        return locality;
    }

    public String getLatlong() {
        return latlong;
    }

    public String getCountryFlag() {
        return countryFlag;
    }

    public Boolean getShowCommunityProfilePopup() {
        return showCommunityProfilePopup;
    }

    public Boolean getHasPost() {
        return hasPost;
    }

    public ArrayList<PostGroup> getGroups() {
        return groups;
    }

    public String getConsultBanner() {
        return consultBanner;
    }

    public String getId() {
        return id;
    }

    public String getChatId() {
        return chatId;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }
}
