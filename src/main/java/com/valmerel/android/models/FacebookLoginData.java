/*
 * Holds four login strings: id, email, name and gender. Implementing Serializable lets an instance
 * be passed as a Serializable extra in an Intent or Bundle. No serialVersionUID is declared, so
 * Java derives one from the class shape, and changing the fields changes that number.
 */
package com.valmerel.android.models;

import java.io.Serializable;

public class FacebookLoginData implements Serializable{

    private String fbId,fbEmail,fbName,fbGender;

    public String getFbEmail() {
        return fbEmail;
    }

    public String getFbGender() {
        return fbGender;
    }

    public String getFbId() {
        return fbId;
    }

    public String getFbName() {
        return fbName;
    }

    public void setFbEmail(String fbEmail) {
        this.fbEmail = fbEmail;
    }

    public void setFbGender(String fbGender) {
        this.fbGender = fbGender;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public void setFbName(String fbName) {
        this.fbName = fbName;
    }

    /**
     * Arguments go in the order id, email, name, gender. All four are Strings, so swapping two
     * still compiles but stores them in the wrong fields.
     */
    public FacebookLoginData(String fbId, String fbEmail, String fbName,String fbGender) {
        this.fbId = fbId;
        this.fbEmail = fbEmail;
        this.fbName = fbName;
        this.fbGender = fbGender;
    }

    /**
     * Leaves all four fields null until the setters are called.
     */
    public FacebookLoginData() {
    }
}
