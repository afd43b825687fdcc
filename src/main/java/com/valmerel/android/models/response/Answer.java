/*
 * Parses a reply holding an "answer" flag and an "error" string; either one is null when its key
 * is absent, and unboxing a null answer into a boolean throws.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Answer {

    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("answer")
    @Expose
    private Boolean answer;

    public Boolean getAnswer() {
        return answer;
    }

    public String getError() {
        return error;
    }

    public void setAnswer(Boolean answer) {
        this.answer = answer;
    }

    public void setError(String error) {
        this.error = error;
    }
}
