/*
 * Gson holder for one document entry: a "link" string and the "doc_server_name" string, which maps
 * to docServerName.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberDocument {

    @SerializedName("link")
    @Expose
    private String link;
    /**
     * Gson binds by the annotated key, so the snake_case JSON name and the camelCase field name
     * can change independently.
     */
    @SerializedName("doc_server_name")
    @Expose
    private String docServerName;

    /**
     * No args constructor for use in serialization
     *
     */
    public MemberDocument() {
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDocServerName() {
        return docServerName;
    }

    public void setDocServerName(String docServerName) {
        this.docServerName = docServerName;
    }

}
