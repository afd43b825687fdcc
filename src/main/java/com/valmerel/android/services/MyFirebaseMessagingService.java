/*
 * Turns incoming Firebase data messages into system notifications that open a chosen screen when
 * tapped. onMessageReceived logs the message, parses its data payload and passes it to
 * handleDataMessage. That method reads the inner "data" object and branches on its "type".
 * "consult_chat" and "ela_chat" carry a Gson-encoded expert or user and are shown only while the
 * matching ElaApp session flag is false. Every other type maps its "click_action" to a target
 * activity. Each display helper creates a NotificationHelper, stores it in the shared field, and
 * resets the intent flags so the target starts in a new, cleared task.
 */
package com.valmerel.android.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.valmerel.android.application.ElaApp;
import com.valmerel.android.constants.ExtraKeys;
import com.valmerel.android.models.chat.ChatConsultUser;
import com.valmerel.android.models.chat.ChatUser;
import com.valmerel.android.ui.activities.AddLog;
import com.valmerel.android.ui.activities.AddPeriod;
import com.valmerel.android.ui.activities.ElaPremiumPopUp;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.Splash;
import com.valmerel.android.ui.activities.article.ArticleBaseActivity;
import com.valmerel.android.ui.activities.community.CommunityBaseActivity;
import com.valmerel.android.ui.activities.consult.ConsultIAPScreen;
import com.valmerel.android.ui.activities.insight.InsightBaseActivity;
import com.valmerel.android.ui.activities.services.ServiceBaseActivity;
import com.valmerel.android.utilities.NotificationHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Replaced on every notification shown; in this class nothing reads it after the call that set
     * it.
     */
    private NotificationHelper notificationHelper;

    @Override
    public void onMessageReceived(RemoteMessage msg) {
        Log.d("ElaWoman", "From: " + msg.getFrom());

        if (msg == null)
            return;

        // Check if message contains a notification payload.
        if (msg.getNotification() != null) {
            Log.d("ElaWoman", "Notification Body: " + msg.getNotification().getBody());
        }

        // Check if message contains a data payload.
        if (msg.getData().size() > 0) {
            Log.d("ElaWoman", "Data Payload: " + msg.getData().toString());
            try {
                // The data map's string form is parsed into a JSONObject. Any parse or handling
                // failure is logged, and the message is dropped without a notification.
                JSONObject json = new JSONObject(msg.getData().toString());
                handleDataMessage(json);
            } catch (Exception e) {
                Log.e("ElaWoman", "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Shows a plain notification for the click_action branch. setFlags replaces every flag already
     * on the intent with NEW_TASK and CLEAR_TASK.
     */
    private void showSimpleNotification(Context context, String title, String body, String timestamp, Intent intent) {
        notificationHelper = new NotificationHelper(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotification(title, body, timestamp, intent);
    }

    /**
     * Works like showSimpleNotification but also passes imageUrl to showNotificationWithImage,
     * with its last argument fixed at false.
     */
    private void showImageNotification(Context context, String title, String body, String timestamp, Intent intent, String imageUrl) {
        notificationHelper = new NotificationHelper(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotificationWithImage(title, body, timestamp, intent, imageUrl, false);
    }

    /**
     * Any required key that is missing throws JSONException before a notification is shown. Only
     * "image" is read with opt, so it may be absent.
     */
    private void handleDataMessage(JSONObject json) {
        Log.d("ElaWoman", "push json: " + json.toString());
        try{
            JSONObject data = json.getJSONObject("data");
            String type = data.getString("type");
            String title;
            String timestamp;
            String text;
            String user;
            String expert;
            Intent intent;
            // "consult_chat" and "ela_chat" match the two layouts FcmNotificationBuilder writes;
            // every other value goes to the click_action handling in default.
            switch (type) {
                case "consult_chat":
                    text = data.getString("text");
                    title = data.getString("title");
                    timestamp= data.getString("timestamp");
                    expert = data.getString("expert");
                    // expert holds JSON text that Gson decodes into a ChatConsultUser; the decoded
                    // object is passed to the screen as the "expert" extra.
                    ChatConsultUser chatConsultUser = new Gson().fromJson(expert, ChatConsultUser.class);
                    intent = new Intent(this, ConsultIAPScreen.class);
                    intent.putExtra("text", text);
                    intent.putExtra("title", title);
                    intent.putExtra("path","noti");
                    intent.putExtra("expert", chatConsultUser);
                    intent.putExtra("type", type);
                    intent.putExtra("timestamp", timestamp);
                    // getBoolean throws when hasStarted or hasEnded is missing, so a consult
                    // message built without either of them ends in the JSONException handler.
                    intent.putExtra("hasStarted", data.getBoolean("hasStarted"));
                    intent.putExtra("hasEnded", data.getBoolean("hasEnded"));
                    // Shown only while ElaApp's second session flag is false; the "ela_chat" case
                    // checks getSessionFlag instead.
                    if(!ElaApp.getSecondSessionFlag())
                        showNotification(getApplicationContext(), title, text, timestamp, intent);
                    break;
                case "ela_chat":
                    text = data.getString("text");
                    title = data.getString("title");
                    timestamp= data.getString("timestamp");
                    user = data.getString("user");
                    // user is decoded the same way as expert above, into a ChatUser that reaches
                    // CommunityBaseActivity as the "user" extra.
                    ChatUser chatUser = new Gson().fromJson(user, ChatUser.class);
                    intent = new Intent(this, CommunityBaseActivity.class);
                    intent.putExtra("text", text);
                    intent.putExtra("title", title);
                    intent.putExtra("path","noti");
                    intent.putExtra("user", chatUser);
                    intent.putExtra("type", type);
                    intent.putExtra("timestamp", timestamp);
                    if(!ElaApp.getSessionFlag())
                        showNotification(getApplicationContext(), title, text, timestamp, intent);
                    break;
                default:
                    String notiTitle = data.getString("title");
                    String notiMsg = data.getString("message");
                    // optString returns an empty string when "image" is absent, which selects the
                    // plain notification below.
                    String image = data.optString("image");
                    String notiTimestamp = data.getString("timestamp");
                    String clickAction = data.getString("click_action");
                    String id = data.getString("id");
                    // Dispatch takes two steps: click_action is first mapped to a code from 0 to
                    // 12, then the code picks the activity. An unknown click_action leaves -1 and
                    // falls to the Splash default. For example, "add_period" gives 2 and opens
                    // AddPeriod with add-mode extras.
                    int TOWHAT = -1;
                    switch (clickAction) {
                        case "post_detail":
                            TOWHAT =0;
                            break;
                        case "article_detail":
                            TOWHAT =1;
                            break;
                        case "add_period":
                            TOWHAT =2;
                            break;
                        case "add_health_log":
                            TOWHAT =3;
                            break;
                        case "services":
                            TOWHAT =4;
                            break;
                        case "connect_tracker":
                            TOWHAT =5;
                            break;
                        case "home":
                            TOWHAT =6;
                            break;
                        case "invite_friends":
                            TOWHAT =7;;
                            break;
                        case "notification_screen":
                            TOWHAT =8;
                            break;
                        case "ela_consult":
                            TOWHAT =9;
                            break;
                        case "premium_popup":
                            TOWHAT =10;
                            break;
                        case "notification_update":
                            TOWHAT =11;
                            break;
                        case "Member_invitation":
                            TOWHAT =12;
                            break;
                    }
                    switch (TOWHAT) {
                        case 0:
                            // Only the post and article targets receive the message id;
                            // Member_invitation also passes it, together with the message text.
                            intent = new Intent(this, CommunityBaseActivity.class);
                            intent.putExtra("id", id);
                            break;
                        case 1:
                            intent = new Intent(this, ArticleBaseActivity.class);
                            intent.putExtra("id", id);
                            break;
                        case 2:
                            intent = new Intent(this, AddPeriod.class);
                            // Opens AddPeriod in add mode with a zero start value and a zero
                            // duration.
                            Bundle info = new Bundle();
                            info.putString(ExtraKeys.action, "add");
                            info.putLong(ExtraKeys.startValue, 0);
                            info.putBoolean(ExtraKeys.isAdd, true);
                            info.putInt(ExtraKeys.periodDuration, 0);
                            intent.putExtras(info);
                            break;
                        case 3:
                            intent = new Intent(this, AddLog.class);
                            Bundle addLogInfo = new Bundle();
                            addLogInfo.putString("path", "notification");
                            // Parses the timestamp as yyyy-MM-dd HH:mm:ss in the device time zone
                            // and cuts it back to local midnight. For example, 14:35:10 becomes
                            // 00:00:00.000 of the same day. A timestamp in another format throws
                            // ParseException, which the generic catch only logs.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            Date date = simpleDateFormat.parse(notiTimestamp);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            addLogInfo.putLong("date", calendar.getTimeInMillis());
                            addLogInfo.putBoolean("view", false);
                            intent.putExtras(addLogInfo);
                            break;
                        case 4:
                            intent = new Intent(this, ServiceBaseActivity.class);
                            break;
                        case 5:
                            intent = new Intent(this, InsightBaseActivity.class);
                            break;
                        case 6:
                            intent = new Intent(this, NewHome.class);
                            break;
                        // home, invite_friends, notification_screen and notification_update all
                        // open NewHome with no extra beyond type.
                        case 7:
                            intent = new Intent(this, NewHome.class);
                            break;
                        case 8:
                            intent = new Intent(this, NewHome.class);
                            break;
                        case 9:
                            intent = new Intent(this, ConsultIAPScreen.class);
                            break;
                        case 10:
                            intent = new Intent(this, ElaPremiumPopUp.class);
                            break;
                        case 11:
                            intent = new Intent(this, NewHome.class);
                            break;
                        case 12:
                            intent = new Intent(this, NewHome.class);
                            intent.putExtra("msg",notiMsg);
                            intent.putExtra("id", id);
                            break;
                        default:
                            intent = new Intent(this, Splash.class);
                            break;
                    }
                    // Every click_action target, including the Splash fallback, receives the
                    // message type and opens without an animation.
                    intent.putExtra("type", type);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // A null or empty image URL gives the plain notification; any other value goes
                    // to the image variant.
                    if (TextUtils.isEmpty(image))
                        showSimpleNotification(getApplicationContext(), notiTitle, notiMsg, notiTimestamp, intent);
                    else
                        showImageNotification(getApplicationContext(), notiTitle, notiMsg, notiTimestamp, intent, image);
                    break;
            }
        } catch(JSONException e) {
            Log.e("ElaWoman", "Json Exception: " + e.getMessage());
        }
        catch (Exception e) {
            Log.e("ElaWoman", "Exception: " + e.getMessage());
        }

    }

    /**
     * Used only by the two chat types. It clears the task flags the same way as the other helpers
     * but calls showSingleNotification.
     */
    private void showNotification(Context context, String title, String body, String timestamp, Intent intent) {
        notificationHelper = new NotificationHelper(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showSingleNotification(title, body, timestamp, intent);
    }
}
