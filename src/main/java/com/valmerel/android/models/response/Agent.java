package com.valmerel.android.models.response;

import com.valmerel.android.models.chat.ChatConsultUser;

/**
 * The consult expert of a booking: the same record as a consult chat user (id, name,
 * profilePic, firebaseToken).
 */
public class Agent extends ChatConsultUser {
}
