package com.valmerel.android.models.response;

import com.valmerel.android.models.chat.ChatConsultUser;

/**
 * The author of a review: a user record with name and profilePic (Serializable, so a Parcel
 * can hold it).
 */
public class CreatedBy extends ChatConsultUser {
}
