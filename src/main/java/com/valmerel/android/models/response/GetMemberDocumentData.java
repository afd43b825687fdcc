/*
 * Gson model for the payload of a member-document reply. It holds the array read from the JSON key
 * document_list, or null when that key is absent.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetMemberDocumentData
{

    @SerializedName("document_list")
    @Expose
    private ArrayList<MemberDocumentList> documents = null;

    public ArrayList<MemberDocumentList> getDocuments()
    {
        return documents;
    }

    public void setDocuments(ArrayList<MemberDocumentList> documents)
    {
        this.documents = documents;
    }

}
