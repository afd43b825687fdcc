/*
 * Parses a bookmark entry whose "packet" holds an article: Gson builds the packet as an Article,
 * while the bookmark id and type stay plain strings.
 */
package com.valmerel.android.models.response;

import com.valmerel.android.models.Article;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookmarkArticleData {


    @SerializedName("bookmark_id")
    @Expose
    private String bookmarkId;

    /**
     * The same "packet" key is parsed as a Post in BookmarkPostData, so the class chosen for
     * deserialization decides how the packet is read.
     */
    @SerializedName("packet")
    @Expose
    private Article packet;

    @SerializedName("type")
    @Expose
    private String type;

    public String getBookmarkId() {
        return bookmarkId;
    }

    public Article getPacket() {
        return packet;
    }

    public String getType() {
        return type;
    }

    public void setBookmarkId(String bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public void setPacket(Article packet) {
        this.packet = packet;
    }

    public void setType(String type) {
        this.type = type;
    }

}
