/*
 * Serializable holder of four login strings, passed through Intents or Bundles like
 * FacebookLoginData. The constructor order here is name, id, email, gender, while
 * FacebookLoginData takes id first, so calls to the two constructors are not interchangeable.
 */
package com.valmerel.android.models;

import java.io.Serializable;

public class GoogleLoginData implements Serializable{

    private String gName , gId, gEmail,gGender;

    public String getgEmail() {
        return gEmail;
    }

    public String getgGender() {
        return gGender;
    }

    public String getgId() {
        return gId;
    }

    public String getgName() {
        return gName;
    }

    public void setgEmail(String gEmail) {
        this.gEmail = gEmail;
    }

    public void setgGender(String gGender) {
        this.gGender = gGender;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }

    /**
     * There is no no-argument constructor, so every instance starts with all four strings as
     * given, nulls included.
     */
    public GoogleLoginData(String gName, String gId, String gEmail,String gGender) {
        this.gName = gName;
        this.gId = gId;
        this.gEmail = gEmail;
        this.gGender = gGender;
    }
}
