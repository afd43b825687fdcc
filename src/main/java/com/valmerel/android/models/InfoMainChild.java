/*
 * Unchanging pair of a question string and a link string, set once by the constructor; there are
 * no setters.
 */
package com.valmerel.android.models;

public class InfoMainChild {

    private String mQuestion,mLink;

    public InfoMainChild(String childQuestion, String link) {
        mQuestion = childQuestion;
        mLink = link;
    }


    public String getChildQuestion() {
        return mQuestion;
    }

    public String getLink() {
        return mLink;
    }
}
