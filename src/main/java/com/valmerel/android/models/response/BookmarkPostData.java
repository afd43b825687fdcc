/*
 * Same shape as the article bookmark entry, but Gson parses "packet" into a Post, so a reply must
 * be read with the class matching its packet.
 */
package com.valmerel.android.models.response;

import com.valmerel.android.models.Post;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookmarkPostData {

    @SerializedName("bookmark_id")
    @Expose
    private String bookmarkId;

    @SerializedName("packet")
    @Expose
    private Post packet;

    /**
     * type is kept as the raw string from the reply; no code here checks it against the packet's
     * class.
     */
    @SerializedName("type")
    @Expose
    private String type;

    public String getBookmarkId() {
        return bookmarkId;
    }

    public Post getPacket() {
        return packet;
    }

    public String getType() {
        return type;
    }

    public void setBookmarkId(String bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public void setPacket(Post packet) {
        this.packet = packet;
    }

    public void setType(String type) {
        this.type = type;
    }
}
