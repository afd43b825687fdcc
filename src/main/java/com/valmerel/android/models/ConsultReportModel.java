/*
 * Holds a document's file name and its upload time, both set by the constructor and each
 * replaceable by its setter.
 */
package com.valmerel.android.models;

public class ConsultReportModel {


    /**
     * The upload time is kept as a String exactly as given, so no parsing, formatting or ordering
     * of times happens here.
     */
    private String docUploadTime,docFileName;

    public String getDocFileName() {
        return docFileName;
    }

    public String getDocUploadTime() {
        return docUploadTime;
    }

    public void setDocFileName(String docFileName) {
        this.docFileName = docFileName;
    }

    public void setDocUploadTime(String docUploadTime) {
        this.docUploadTime = docUploadTime;
    }

    public ConsultReportModel(String docUploadTime, String docFileName) {
        this.docUploadTime = docUploadTime;
        this.docFileName = docFileName;
    }
}
