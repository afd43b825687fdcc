package com.valmerel.android.models.response;

import com.valmerel.android.models.chat.ChatConsultUser;

/**
 * The invited partner: a user record with name and profilePic.
 */
public class InvitedPartner extends ChatConsultUser {
}
