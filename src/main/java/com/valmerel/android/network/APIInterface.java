/*
 * Declares the server API as a Retrofit service interface: a Retrofit instance from
 * RetrofitClientFactory turns each method into an HTTP POST to the named path, resolved against
 * the factory's base URL. The Gson converter decodes each reply body into the declared response
 * model. Nearly all methods send one form-encoded field, requestData, whose string the caller
 * builds. deleteUser adds a memberRef field, and updateUserProfilePic and uploadDocs send
 * multipart bodies instead. Calling a method sends nothing: the returned Call runs only on
 * execute() or enqueue(), each Call runs once, and a retry needs clone().
 */
package com.valmerel.android.network;

import com.valmerel.android.models.advancechart.ChartResponse;
import com.valmerel.android.models.advancechart.MyCycleResponse;
import com.valmerel.android.models.response.ActivatePregnancyResponse;
import com.valmerel.android.models.response.AddCycleResponse;
import com.valmerel.android.models.response.AfterPremiumResponse;
import com.valmerel.android.models.response.AnswerApiResponse;
import com.valmerel.android.models.response.ArticleDetailResponse;
import com.valmerel.android.models.response.BookedListResponse;
import com.valmerel.android.models.response.BookmarkArticleResponse;
import com.valmerel.android.models.response.BookmarkPostResponse;
import com.valmerel.android.models.response.ChatAgentResponse;
import com.valmerel.android.models.response.CheckAppVersionResponse;
import com.valmerel.android.models.response.CheckUserExist;
import com.valmerel.android.models.response.CheckVersionResponse;
import com.valmerel.android.models.response.ConstantApiResponse;
import com.valmerel.android.models.response.ConsultFeeResponse;
import com.valmerel.android.models.response.CycleDateDataResponse;
import com.valmerel.android.models.response.CycleHealthProfileResponse;
import com.valmerel.android.models.response.DiscoverUsersResponse;
import com.valmerel.android.models.response.FriendshipStatusResponse;
import com.valmerel.android.models.response.GenericResponse;
import com.valmerel.android.models.response.GetAllCycleResponse;
import com.valmerel.android.models.response.GetAllUserData;
import com.valmerel.android.models.response.GetConsultTimingResponse;
import com.valmerel.android.models.response.GetGoalsResponse;
import com.valmerel.android.models.response.GetHealthLogResponse;
import com.valmerel.android.models.response.GetLatestPostArticleResponse;
import com.valmerel.android.models.response.GetMemberDocumentResponse;
import com.valmerel.android.models.response.HealthProfileResponse;
import com.valmerel.android.models.response.InviteFriendResponse;
import com.valmerel.android.models.response.InvitePartnerResponse;
import com.valmerel.android.models.response.InvitedPartnerDetailResponse;
import com.valmerel.android.models.response.LatestArticleResponse;
import com.valmerel.android.models.response.LatestPostResponse;
import com.valmerel.android.models.response.LevelResponse;
import com.valmerel.android.models.response.MyCommentsResponse;
import com.valmerel.android.models.response.MyFollowersResponse;
import com.valmerel.android.models.response.MyFollowingResponse;
import com.valmerel.android.models.response.MyPostResponse;
import com.valmerel.android.models.response.MyProfileResponse;
import com.valmerel.android.models.response.NearestCycleResponse;
import com.valmerel.android.models.response.NotificationResponse;
import com.valmerel.android.models.response.PaymentStatusResponse;
import com.valmerel.android.models.response.PendingRequestResponse;
import com.valmerel.android.models.response.PeriodEarlyQuestionResponse;
import com.valmerel.android.models.response.PostDetailResponse;
import com.valmerel.android.models.response.PregnancyArticleDetailResponse;
import com.valmerel.android.models.response.PregnancyWeekResponse;
import com.valmerel.android.models.response.PremiumFeatureResponse;
import com.valmerel.android.models.response.SearchArticleResponse;
import com.valmerel.android.models.response.SearchPostResponse;
import com.valmerel.android.models.response.ServiceProductDetailsResponse;
import com.valmerel.android.models.response.ServiceProductTypeResponse;
import com.valmerel.android.models.response.ServiceProductsResponse;
import com.valmerel.android.models.response.SlotsResponse;
import com.valmerel.android.models.response.StaticPicUrlResponse;
import com.valmerel.android.models.response.TransactionResponse;
import com.valmerel.android.models.response.UploadDocumentResponse;
import com.valmerel.android.models.response.UserFriendsResponse;
import com.valmerel.android.models.response.UserSettingsResponse;
import com.valmerel.android.models.tagging.TagUsersResponse;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Retrofit reads these annotations when it builds each method's handler, so a malformed
 * declaration here fails at runtime, not at compile time. Headers such as the member reference and
 * auth token are not in any signature; they come from the interceptor of the client the service
 * was created with.
 */
public interface APIInterface {

    /**
     * The three user-existence checks share CheckUserExist as their reply model and differ only in
     * path, so one parsing routine can handle the Facebook, Google and generic variants alike.
     */
    @FormUrlEncoded
    @POST("is_user_fb")
    Call<CheckUserExist> checkUserExistFB(@Field("requestData") String params);

    @FormUrlEncoded
    @POST("is_user_google")
    Call<CheckUserExist> checkUserExistGoogle(@Field("requestData") String params);

    @FormUrlEncoded
    @POST("is_user_2")
    Call<CheckUserExist> checkUserExist(@Field("requestData") String params);

    /**
     * Any day or filter the server needs has to be encoded inside requestData, since this
     * signature carries nothing else.
     */
    @FormUrlEncoded
    @POST("get_day_slots")
    Call<SlotsResponse> checkSlotForTheDay(@Field("requestData") String params);

    @FormUrlEncoded
    @POST("set_user_timezone")
    Call<GenericResponse> setTimeZone(@Field("requestData") String params);

    /**
     * The four provider logins all decode into GetAllUserData, the same model getAllUserData
     * returns, so post-login handling can be shared whichever provider was used.
     */
    @FormUrlEncoded
    @POST("login_user_via_accountkit")
    Call<GetAllUserData> userLoginViaAccountKit(@Field("requestData") String params);

    @FormUrlEncoded
    @POST("login_user_via_facebook")
    Call<GetAllUserData> userLoginViaFacebook(@Field("requestData") String params);

    @FormUrlEncoded
    @POST("login_user_via_google")
    Call<GetAllUserData> userLoginViaGoogle(@Field("requestData") String params);

    @FormUrlEncoded
    @POST("login_user_via_truecaller")
    Call<GetAllUserData> userLoginViaTrueCaller(@Field("requestData") String params);

    /**
     * Shares GetAllUserData with the login calls above, so the same model can be refreshed later
     * without a separate parser.
     */
    @FormUrlEncoded
    @POST("get_user_data_api")
    Call<GetAllUserData> getAllUserData(@Field("requestData") String params);

    @FormUrlEncoded
    @POST("get_constants")
    Call<ConstantApiResponse> getConstant(@Field("requestData") String params);

    /**
     * checkAppUpdate and checkCycleVersion hit different paths and decode into different models
     * (CheckAppVersionResponse vs CheckVersionResponse), so their replies are not interchangeable.
     */
    @FormUrlEncoded
    @POST("check_app_ver")
    Call<CheckAppVersionResponse> checkAppUpdate(@Field("requestData") String params);

    @FormUrlEncoded
    @POST("check_cycle_version")
    Call<CheckVersionResponse> checkCycleVersion(@Field("requestData") String params);

    /**
     * Like many write calls in this interface, this one decodes into the shared GenericResponse
     * model rather than an endpoint-specific one.
     */
    @FormUrlEncoded
    @POST("installs_url")
    Call<GenericResponse> sendInstallUrl(@Field("requestData") String params);

    @FormUrlEncoded
    @POST("store_phone_info")
    Call<GenericResponse> storeDeviceData(@Field("requestData") String params);

    /**
     * Reports to the server through set_user_show_consult_pupup; the method name and the path
     * differ, so search by path when matching server logs.
     */
    @FormUrlEncoded
    @POST("set_user_show_consult_pupup")
    Call<GenericResponse> setUserSeenBanner(@Field("requestData") String params);

    /***************** Home - Calender - Starts ******************/

    @FormUrlEncoded
    @POST("get_nearest_cycles2")
    Call<NearestCycleResponse> getNearestCycle2(@Field("requestData") String params);

    /**
     * get_pregnancy_data is declared twice. This signature decodes the reply as
     * PregnancyWeekResponse, while getArticleWeekDetail decodes the same path as
     * PregnancyArticleDetailResponse. The method a caller picks decides how Gson maps the JSON,
     * and Gson drops fields the chosen model lacks.
     */
    @FormUrlEncoded
    @POST("get_pregnancy_data")
    Call<PregnancyWeekResponse> getWeekData(@Field("requestData") String params);

    /**
     * Same path as getWeekData but a different model, so only the fields declared on
     * PregnancyArticleDetailResponse survive decoding.
     */
    @FormUrlEncoded
    @POST("get_pregnancy_data")
    Call<PregnancyArticleDetailResponse> getArticleWeekDetail(@Field("requestData") String params);

    /**
     * Returns PremiumFeatureResponse; premium data for the member is fetched separately through
     * getAfterPremium.
     */
    @FormUrlEncoded
    @POST("get_premium_features")
    Call<PremiumFeatureResponse> getPremiumFeature(@Field("requestData") String params);

    /**************** Home - Calender - Ends ********************/


    @FormUrlEncoded
    @POST("period_early_late_question")
    Call<PeriodEarlyQuestionResponse> getIsAnyEarlyLate(@Field("requestData") String params);

    /**
     * Only a GenericResponse comes back, so any premium state shown afterwards has to be reloaded
     * with another call such as getAfterPremium.
     */
    @FormUrlEncoded
    @POST("set_premium_plan")
    Call<GenericResponse> updateForPremium(@Field("requestData") String params);

    /**
     * The three product calls list products, list product types and fetch one product's details,
     * each with its own model. Whatever selects a type or a product must be inside requestData.
     */
    @FormUrlEncoded
    @POST("get_ela_products")
    Call<ServiceProductsResponse> getElaProducts(@Field("requestData") String params);

    @FormUrlEncoded
    @POST("get_ela_product_types")
    Call<ServiceProductTypeResponse> getElaProductsTypes(@Field("requestData") String params);

    @FormUrlEncoded
    @POST("get_ela_product_details")
    Call<ServiceProductDetailsResponse> getElaProductDetails(@Field("requestData") String params);

    /**
     * Unlike setCycleHealthProfile, which posts to a different path and gets a GenericResponse,
     * this call returns a HealthProfileResponse model.
     */
    @FormUrlEncoded
    @POST("store_health_profile")
    Call<HealthProfileResponse> setHealthProfile(@Field("requestData") String params);

    /**
     * The partner-invitation calls hitInvitePartner, updateInvitation, rejectInvite, cancelInvite
     * and acceptInvite all decode into InvitePartnerResponse, while disInviteRequest and
     * disInviteUser return only GenericResponse.
     */
    @FormUrlEncoded
    @POST("partner_details")
    Call<InvitedPartnerDetailResponse> getInvitedPartnerDetail(@Field("requestData") String params);

    @FormUrlEncoded
    @POST("partner_inviti")
    Call<InvitePartnerResponse> hitInvitePartner(@Field("requestData") String params);

    @FormUrlEncoded
    @POST("partner_invitation_details")
    Call<InvitePartnerResponse> updateInvitation(@Field("requestData") String params);

    /************** Search User Stats ********************/

    @FormUrlEncoded
    @POST("search_user")
    Call<DiscoverUsersResponse> searchUserByNickName(@Field("requestData") String params);

    /**
     * Shares DiscoverUsersResponse with searchUserByNickName, so both result lists can feed the
     * same view code.
     */
    @FormUrlEncoded
    @POST("discover_users")
    Call<DiscoverUsersResponse> discoverUsers(@Field("requestData") String params);

    /**
     * Returns FriendshipStatusResponse, a model separate from the generic reply used by the
     * follow, accept and reject calls.
     */
    @FormUrlEncoded
    @POST("friendship_exists")
    Call<FriendshipStatusResponse> checkFriendShipStatus(@Field("requestData") String params);

    /**
     * Sending a request returns InviteFriendResponse; cancelling one through cancelRequest returns
     * only GenericResponse.
     */
    @FormUrlEncoded
    @POST("invite_friend")
    Call<InviteFriendResponse> sendFriendRequest(@Field("requestData") String params);

    @FormUrlEncoded
    @POST("delete_follow_request")
    Call<GenericResponse> cancelRequest(@Field("requestData") String params);

    /**
     * Followers and followings use two distinct models, MyFollowersResponse and
     * MyFollowingResponse, though both are fetched the same way.
     */
    @FormUrlEncoded
    @POST("get_user_followers")
    Call<MyFollowersResponse> getMyFollowers(@Field("requestData") String params);

    @FormUrlEncoded
    @POST("get_user_followings")
    Call<MyFollowingResponse> getMyFollowing(@Field("requestData") String params);

    /**************** Document Folder - Starts*********************/

    @FormUrlEncoded
    @POST("set_member_documents")
    Call<GenericResponse> setDocumentFolder(@Field("requestData") String params);

    /**
     * Read counterpart of setDocumentFolder; the files themselves go through uploadDocs, which is
     * multipart rather than form-encoded.
     */
    @FormUrlEncoded
    @POST("get_member_documents")
    Call<GetMemberDocumentResponse> getDocumentFolder(@Field("requestData") String requestData);

    /************** Doctors/ chat agent *********************/
    @FormUrlEncoded
    @POST("get_chat_agents")
    Call<ChatAgentResponse> getChatAgent(@Field("requestData") String requestData);


    /**
     * Posts to get_chat_rate2 and decodes a ConsultFeeResponse; the "2" path is the one this
     * client is bound to.
     */
    @FormUrlEncoded
    @POST("get_chat_rate2")
    Call<ConsultFeeResponse> getConsultFee(@Field("requestData") String requestData);

    @FormUrlEncoded
    @POST("get_counsult_timings")
    Call<GetConsultTimingResponse> getConsultTiming(@Field("requestData") String params);

    /**
     * Every method in this interface is a POST, including this one despite its get prefix; it
     * decodes a TransactionResponse from request_chat.
     */
    @FormUrlEncoded
    @POST("request_chat")
    Call<TransactionResponse> getTransactionID(@Field("requestData") String params);

    @FormUrlEncoded
    @POST("get_booked_sessions")
    Call<BookedListResponse> getBookedList(@Field("requestData") String params);

    /**
     * Rescheduling returns only GenericResponse, so the updated list has to be fetched again with
     * getBookedList.
     */
    @FormUrlEncoded
    @POST("rescheduled_booked_session")
    Call<GenericResponse> editBooking(@Field("requestData") String params);

    /******************** Chat - doctor consultation/ paid Ondemand *****************/

    @FormUrlEncoded
    @POST("update_payment_status")
    Call<PaymentStatusResponse> updatePaymentToServer(@Field("requestData") String requestData);


    /**
     * Follow, block and remove-follower calls all decode into GenericResponse.
     */
    @FormUrlEncoded
    @POST("follow_user")
    Call<GenericResponse> followUser(@Field("requestData") String requestData);


    /**
     * Latest posts, a member's own posts and a post's detail each decode into a different model.
     */
    @FormUrlEncoded
    @POST("get_latest_posts")
    Call<LatestPostResponse> getLatestPost(@Field("requestData") String requestData);

    @FormUrlEncoded
    @POST("get_user_posts")
    Call<MyPostResponse> getMyPost(@Field("requestData") String requestData);

    /**
     * Path uses camel case (getPostApi), unlike most snake_case paths here; Retrofit sends it as
     * written.
     */
    @FormUrlEncoded
    @POST("getPostApi")
    Call<PostDetailResponse> getPostDetail(@Field("requestData") String requestData);

    /**
     * Decodes into MyCycleResponse from the advancechart model package, the same package as
     * ChartResponse used by getChartData.
     */
    @FormUrlEncoded
    @POST("insights_my_cycle")
    Call<MyCycleResponse> getMyCycle(@Field("requestData") String requestData);

    /**
     * Both this and getNearestCycle2 (get_nearest_cycles2) decode into NearestCycleResponse, so
     * switching between them needs no parsing change, though the server paths differ.
     */
    @FormUrlEncoded
    @POST("get_nearest_cycles")
    Call<NearestCycleResponse> getNearestCycle(@Field("requestData") String requestData);

    @FormUrlEncoded
    @POST("cycle_date_data")
    Call<CycleDateDataResponse> getCycleDateData(@Field("requestData") String requestData);

    /**
     * Only a GenericResponse comes back; callers that show cycle lists have to reload them, for
     * example with getAllCycles.
     */
    @FormUrlEncoded
    @POST("delete_cycle")
    Call<GenericResponse> deleteCycles(@Field("requestData") String requestData);

    @FormUrlEncoded
    @POST("delete_user")
    Call<GenericResponse> deleteUser(@Field("memberRef") String memberRef, @Field("requestData") String requestData);


    /**
     * Articles come through several models: LatestArticleResponse here, ArticleDetailResponse for
     * one article, SearchArticleResponse for search.
     */
    @FormUrlEncoded
    @POST("get_latest_articles")
    Call<LatestArticleResponse> getLatestArticle(@Field("requestData") String requestData);

    @FormUrlEncoded
    @POST("get_user_profile")
    Call<MyProfileResponse> getMyProfile(@Field("requestData") String params);

    /**
     * Multipart upload: each PartMap entry becomes its own form-data part named by its key. The
     * file part must be built by the caller, for example with MultipartBody.Part.createFormData,
     * so that it carries its own part name and filename.
     */
    @Multipart
    @POST("edit_user_profile")
    Call<GenericResponse> updateUserProfilePic(@PartMap Map<String, String> params, @Part MultipartBody.Part file);

    /**
     * getAllAvatar and getWallBackground both decode into StaticPicUrlResponse, so one
     * picture-list handler can serve both.
     */
    @FormUrlEncoded
    @POST("get_avatar")
    Call<StaticPicUrlResponse> getAllAvatar(@Field("requestData") String requestData);

    @FormUrlEncoded
    @POST("get_notifications")
    Call<NotificationResponse> getUserNotification(@Field("requestData") String requestData);

    @FormUrlEncoded
    @POST("get_goals")
    Call<GetGoalsResponse> getGoals(@Field("requestData") String requestData);

    @FormUrlEncoded
    @POST("getArticleApi")
    Call<ArticleDetailResponse> getArticleDetail(@Field("requestData") String requestData);

    @FormUrlEncoded
    @POST("search_articles")
    Call<SearchArticleResponse> searchArticle(@Field("requestData") String requestData);

    /**
     * Settings are read into UserSettingsResponse, and the write below only returns
     * GenericResponse, so the new values are not echoed back.
     */
    @FormUrlEncoded
    @POST("get_user_settings")
    Call<UserSettingsResponse> getUserSettings(@Field("requestData") String requestData);

    @FormUrlEncoded
    @POST("set_user_settings")
    Call<GenericResponse> setUserSettings(@Field("requestData") String requestData);

    @FormUrlEncoded
    @POST("update_cycle_health_profile")
    Call<GenericResponse> setCycleHealthProfile(@Field("requestData") String requestData);

    /**
     * Read side of setCycleHealthProfile; the write uses update_cycle_health_profile, a different
     * path from store_health_profile.
     */
    @FormUrlEncoded
    @POST("get_cycle_health_profile")
    Call<CycleHealthProfileResponse> getCycleHealthProfile(@Field("requestData") String requestData);

    @FormUrlEncoded
    @POST("block_user")
    Call<GenericResponse> blockFriend(@Field("requestData") String requestData);

    @FormUrlEncoded
    @POST("remove_follower")
    Call<GenericResponse> removeFollower(@Field("requestData") String requestData);

    @FormUrlEncoded
    @POST("reject_partner")
    Call<InvitePartnerResponse> rejectInvite(@Field("requestData") String requestData);

    @FormUrlEncoded
    @POST("accept_friend")
    Call<GenericResponse> acceptFriendRequest(@Field("requestData") String requestData);

    @FormUrlEncoded
    @POST("reject_friend")
    Call<GenericResponse> rejectFriendRequest(@Field("requestData") String requestData);

    /**
     * Pending requests come back as PendingRequestResponse, to be answered with
     * acceptFriendRequest or rejectFriendRequest.
     */
    @FormUrlEncoded
    @POST("member_pending_requests")
    Call<PendingRequestResponse> getPendingRequests(@Field("requestData") String requestData);

    @FormUrlEncoded
    @POST("cancel_partner_inviti")
    Call<InvitePartnerResponse> cancelInvite(@Field("requestData") String requestData);

    @FormUrlEncoded
    @POST("connect_partner")
    Call<InvitePartnerResponse> acceptInvite(@Field("requestData") String requestData);

    /**
     * disInviteRequest and disInviteUser hit two distinct paths but share GenericResponse, unlike
     * the other partner calls.
     */
    @FormUrlEncoded
    @POST("partner_disinvit_reject")
    Call<GenericResponse> disInviteRequest(@Field("requestData") String requestData);

    @FormUrlEncoded
    @POST("partner_disinvit")
    Call<GenericResponse> disInviteUser(@Field("requestData") String requestData);


    /**
     * Returns UserFriendsResponse, a model separate from the follower and following lists.
     */
    @FormUrlEncoded
    @POST("get_user_friends")
    Call<UserFriendsResponse> getUserFriends(@Field("requestData") String params);

    /**
     * view_bookmarks is declared twice: this method decodes as BookmarkArticleResponse and
     * getPostBookmark as BookmarkPostResponse. The path alone cannot tell the two apart, so
     * anything that selects articles over posts can only travel in requestData or the headers.
     */
    @FormUrlEncoded
    @POST("view_bookmarks")
    Call<BookmarkArticleResponse> getArticleBookmark(@Field("requestData") String requestData);

    /**
     * A combined feed with its own model, GetLatestPostArticleResponse, separate from
     * getLatestPost and getLatestArticle.
     */
    @FormUrlEncoded
    @POST("get_latest_posts_articles")
    Call<GetLatestPostArticleResponse> getLatestPostArticle(@Field("requestData") String params);

    /**
     * Shares MyPostResponse with getMyPost, so a member's wall and own-post list can be rendered
     * by the same code.
     */
    @FormUrlEncoded
    @POST("get_user_wall")
    Call<MyPostResponse> getUserWall(@Field("requestData") String params);

    /**
     * Comments use MyCommentsResponse, not the post models.
     */
    @FormUrlEncoded
    @POST("get_user_comments")
    Call<MyCommentsResponse> getMyComments(@Field("requestData") String params);

    @FormUrlEncoded
    @POST("get_backgrounds")
    Call<StaticPicUrlResponse> getWallBackground(@Field("requestData") String params);

    /**
     * Post search decodes into SearchPostResponse, parallel to searchArticle for articles.
     */
    @FormUrlEncoded
    @POST("search_posts")
    Call<SearchPostResponse> searchPost(@Field("requestData") String params);
    /**
     * Same path as getArticleBookmark but decoded as BookmarkPostResponse; only fields declared on
     * that model are kept.
     */
    @FormUrlEncoded
    @POST("view_bookmarks")
    Call<BookmarkPostResponse> getPostBookmark(@Field("requestData") String params);


    /**
     * The full cycle list comes back as GetAllCycleResponse, while addNewCycles returns its own
     * AddCycleResponse instead of the list.
     */
    @FormUrlEncoded
    @POST("get_all_cycles")
    Call<GetAllCycleResponse> getAllCycles(@Field("requestData") String params);

    @FormUrlEncoded
    @POST("get_health_log")
    Call<GetHealthLogResponse> getMyLoggedData(@Field("requestData") String params);

    /**
     * Reads BBT and weight chart data into ChartResponse from the advancechart package.
     */
    @FormUrlEncoded
    @POST("get_cycle_bbt_weight")
    Call<ChartResponse> getChartData(@Field("requestData") String params);

    @FormUrlEncoded
    @POST("add_new_cycle")
    Call<AddCycleResponse> addNewCycles(@Field("requestData") String params);

    /**
     * Level details have their own LevelResponse model.
     */
    @FormUrlEncoded
    @POST("get_level_details")
    Call<LevelResponse> getLevelDetails(@Field("requestData") String params);

    /**
     * Suggestions decode into TagUsersResponse from the tagging model package, not the response
     * package used by most calls here.
     */
    @FormUrlEncoded
    @POST("get_tag_suggestions")
    Call<TagUsersResponse> getTagSuggestions(@Field("requestData") String params);

    @FormUrlEncoded
    @POST("get_member_premium_data")
    Call<AfterPremiumResponse> getAfterPremium(@Field("requestData") String params);

    /**
     * Returns ActivatePregnancyResponse rather than GenericResponse, so the reply carries an
     * endpoint-specific model.
     */
    @FormUrlEncoded
    @POST("start_pregnancy_mode")
    Call<ActivatePregnancyResponse> startPregnancyMode(@Field("requestData") String params);

    /**
     * Answers are posted to answer_questions and come back as AnswerApiResponse, separate from
     * PeriodEarlyQuestionResponse used to fetch questions.
     */
    @FormUrlEncoded
    @POST("answer_questions")
    Call<AnswerApiResponse> storeReminderAnswer(@Field("requestData") String params);

    /**
     * Here requestData is a multipart part, not a form field, so the converter registered on the
     * Retrofit instance encodes it rather than plain form text. Each element of files becomes one
     * more part, and an empty array adds no file parts.
     */
    @Multipart
    @POST("upload_documents")
    Call<UploadDocumentResponse> uploadDocs(@Part("requestData") String docRef, @Part MultipartBody.Part[] files);

}
