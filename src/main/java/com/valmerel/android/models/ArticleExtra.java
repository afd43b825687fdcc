/*
 * Carries a small subset of an article's display data between Android components as a Parcelable:
 * title, one photo, author name, group, id and upvote count. The public constructor fills every
 * field, and there are no setters, so values stay fixed after construction. writeToParcel and the
 * private Parcel constructor must list the fields in the same order.
 */
package com.valmerel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleExtra implements Parcelable {
    private String title;
    private String photo;
    private String screenName;
    private String group_name;
    private String groupColor;
    private String group_id;
    private String id;
    /**
     * A primitive int, so unlike Article's Integer it cannot be null; it travels through writeInt
     * and readInt.
     */
    private int upvoteCount;

    public ArticleExtra(String title, String photo, String screenName, String group_name,
                        String groupColor, String group_id, String id, int upvoteCount) {
        this.title = title;
        this.photo = photo;
        this.screenName = screenName;
        this.group_name = group_name;
        this.groupColor = groupColor;
        this.group_id = group_id;
        this.id = id;
        this.upvoteCount = upvoteCount;
    }

    /**
     * Reads back in exactly the writeToParcel order, seven strings and then the int; reordering
     * either side mixes up the fields.
     */
    private ArticleExtra(Parcel in) {
        this.title = in.readString();
        this.photo = in.readString();
        this.screenName = in.readString();
        this.group_name = in.readString();
        this.groupColor = in.readString();
        this.group_id = in.readString();
        this.id = in.readString();
        this.upvoteCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString gives it back as null.
        dest.writeString(title);
        dest.writeString(photo);
        dest.writeString(screenName);
        dest.writeString(group_name);
        dest.writeString(groupColor);
        dest.writeString(group_id);
        dest.writeString(id);
        dest.writeInt(upvoteCount);
    }

    /**
     * Android requires this exact name; it delegates to the private Parcel constructor.
     */
    public static final Creator<ArticleExtra> CREATOR = new Creator<ArticleExtra>() {
        @Override
        public ArticleExtra createFromParcel(Parcel in) {
            return new ArticleExtra(in);
        }

        @Override
        public ArticleExtra[] newArray(int size) {
            return new ArticleExtra[size];
        }
    };

    public String getGroupColor() {
        return groupColor;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getId() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getTitle() {
        return title;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }
}
