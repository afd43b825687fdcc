/*
 * Carries a name, phone, code and email from a login as a plain bean that implements
 * java.io.Serializable, so it can be written and restored with Java serialization.
 */
package com.valmerel.android.models;

import java.io.Serializable;

public class TrueCallerLoginData implements Serializable {
    private String trueCode;
    private String trueEmail;
    private String trueName;
    private String truePhone;

    /**
     * Leaves all four fields null until the setters fill them.
     */
    public TrueCallerLoginData() {
    }

    /**
     * Arguments run name, phone, code, email, which is not the order the fields are declared in.
     * All four are Strings, so a positional mix-up still compiles.
     */
    public TrueCallerLoginData(String trueName, String truePhone, String trueCode, String trueEmail) {
        this.trueName = trueName;
        this.truePhone = truePhone;
        this.trueCode = trueCode;
        this.trueEmail = trueEmail;
    }

    public String getTrueCode() {
        return this.trueCode;
    }

    public String getTrueEmail() {
        return this.trueEmail;
    }

    public String getTrueName() {
        return this.trueName;
    }

    public String getTruePhone() {
        return this.truePhone;
    }

    public void setTrueCode(String trueCode) {
        this.trueCode = trueCode;
    }

    public void setTrueEmail(String trueEmail) {
        this.trueEmail = trueEmail;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setTruePhone(String truePhone) {
        this.truePhone = truePhone;
    }
}
