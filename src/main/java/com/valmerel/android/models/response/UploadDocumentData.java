package com.valmerel.android.models.response;

/**
 * An uploaded document as the server stored it (doc_server_name, link).
 */
public class UploadDocumentData extends MemberDocument {
}
