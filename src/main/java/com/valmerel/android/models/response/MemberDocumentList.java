/*
 * Gson holder for one folder of member documents: folder name, folder_id, created_at and a list of
 * MemberDocument entries. createdAt is kept as the raw string, with no date parsing.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MemberDocumentList {

    @SerializedName("folder")
    @Expose
    private String folder;

    @SerializedName("folder_id")
    @Expose
    private String folderId;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    /**
     * Left null, not empty, when the key is absent, so code that iterates over it must check for
     * null first.
     */
    @SerializedName("documents")
    @Expose
    private ArrayList<MemberDocument> documents = null;


    /**
     * This explicit no-argument constructor lets Gson create instances normally, which also runs
     * the field initializers.
     */
    public MemberDocumentList() {
    }

    public String getFolder() {
        return folder;
    }

    public String getFolderId() {
        return folderId;
    }

    public ArrayList<MemberDocument> getDocuments() {
        return documents;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setDocuments(ArrayList<MemberDocument> documents) {
        this.documents = documents;
    }



}
