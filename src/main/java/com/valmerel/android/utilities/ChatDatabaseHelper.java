/*
 * Writes chat records into Firebase Realtime Database: consult summaries under recent_chat_list,
 * pushed messages under messages_list and user entries under users_list. Both root references are
 * built once, when the class loads. Every method takes the reference to write under as a
 * parameter, so callers choose between the two roots. Writes are plain setValue calls with no
 * completion listener.
 */
package com.valmerel.android.utilities;

import android.content.Context;

import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.chat.ChatConsultMessage;
import com.valmerel.android.models.chat.ChatConsultUser;
import com.valmerel.android.models.chat.ChatMessage;
import com.valmerel.android.models.chat.RecentConsultMessage;
import com.valmerel.android.models.chat.UserFriend;
import com.valmerel.android.models.response.BookedListData;
import com.google.firebase.database.FirebaseDatabase;

import java.util.List;

public class ChatDatabaseHelper {
    /**
     * Child key names for the fields of each recent entry.
     */
    private static String chatIdKey = "chatId";
    private static String expertKey = "expert";
    private static String hasEndedKey = "hasEnded";
    private static String hasStartedKey = "hasStarted";
    private static String userKey = "user";
    private static String timeStampKey = "timeStamp";
    private static String chatTextKey = "chatText";

    /**
     * The comparison is between two literals and is always false, so root_live is chosen; the
     * consult path resolves the same way.
     */
    public static final String rootPath = "live".equals("test") ? "root_test" : "root_live";
    public static final String rootConsultPath = "live".equals("test") ? "root_consult_test" : "root_consult_live";
    public static final com.google.firebase.database.DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference().child(rootPath);
    public static final com.google.firebase.database.DatabaseReference rootConsultRef = FirebaseDatabase.getInstance().getReference().child(rootConsultPath);

    /**
     * For each booking, builds the customer as user and the booking's agent as expert. It then
     * writes each field of recent_chat_list/<bookingId>/recent on its own instead of replacing the
     * node, so fields not written here are kept. An empty list writes nothing.
     */
    public static void updateRecentChats(Context mContext, com.google.firebase.database.DatabaseReference rootRef, List<BookedListData> askList) {
        for (int k = 0; k < askList.size(); k++) {

            ChatConsultUser firebaseChatUser1 = new ChatConsultUser(askList.get(k).getId(), ElaApp.getCustomerRef(mContext), ElaApp.getName(mContext), ElaApp.getProfilePic(mContext), ElaApp.getFcmToken(mContext));
            ChatConsultUser firebaseChatUser2 = new ChatConsultUser(askList.get(k).getId(), askList.get(k).getAgent().getId(), askList.get(k).getAgent().getName(), askList.get(k).getAgent().getProfilePic(), askList.get(k).getAgent().getFirebaseToken());
            RecentConsultMessage recent = new RecentConsultMessage(askList.get(k).getId(), firebaseChatUser1, firebaseChatUser2, "", askList.get(k).getTimestamp() + "", askList.get(k).getHasStarted(), askList.get(k).getHasEnded());
            rootRef.child("recent_chat_list").child(askList.get(k).getId()).child("recent").child(chatIdKey).setValue(askList.get(k).getId());
            rootRef.child("recent_chat_list").child(askList.get(k).getId()).child("recent").child(expertKey).setValue(firebaseChatUser2);
            rootRef.child("recent_chat_list").child(askList.get(k).getId()).child("recent").child(hasEndedKey).setValue(askList.get(k).getHasEnded());
            rootRef.child("recent_chat_list").child(askList.get(k).getId()).child("recent").child(hasStartedKey).setValue(askList.get(k).getHasStarted());
            // The timestamp is written only while the chat has not started, so a started chat
            // keeps whatever timestamp the node already holds.
            if (!askList.get(k).getHasStarted())
                rootRef.child("recent_chat_list").child(askList.get(k).getId()).child("recent").child(timeStampKey).setValue(askList.get(k).getTimestamp() + "");
            rootRef.child("recent_chat_list").child(askList.get(k).getId()).child("recent").child(userKey).setValue(firebaseChatUser1);
        }
    }


    public static void sendConsultMessage(com.google.firebase.database.DatabaseReference rootRef, ChatConsultMessage chat, String chatId) {
        // push() makes a new child key under the chat, so each message is appended instead of
        // overwriting earlier ones.
        rootRef.child("messages_list").child(chatId).push().setValue(chat);
    }

    public static void sendChatMessage(com.google.firebase.database.DatabaseReference rootRef, ChatMessage chat, String chatId) {
        rootRef.child("messages_list").child(chatId).push().setValue(chat);
    }

    public static void saveUserFriend(com.google.firebase.database.DatabaseReference rootRef, UserFriend userFriend) {
        // Keyed by the friend's id, so saving the same id again replaces the whole entry.
        rootRef.child("users_list").child(userFriend.getId()).setValue(userFriend);
    }

    public static void clearRecentChat(com.google.firebase.database.DatabaseReference rootRef, String chatId) {
        // Replaces the chat's whole recent_chat_list node, including its recent child, with an
        // empty string value.
        rootRef.child("recent_chat_list").child(chatId).setValue("");
    }
}
