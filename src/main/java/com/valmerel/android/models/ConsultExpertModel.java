/*
 * Plain holder for an expert's name, an experience string and an int value kept in ePic, all set
 * by the constructor and each replaceable by its setter.
 */
package com.valmerel.android.models;

public class ConsultExpertModel {


    private String eName,eExp;
    /**
     * Stored as a bare int with no check, so any value the caller passes is kept.
     */
    private int ePic;

    public String geteExp() {
        return eExp;
    }

    public String geteName() {
        return eName;
    }

    public int getePic() {
        return ePic;
    }

    public void seteExp(String eExp) {
        this.eExp = eExp;
    }

    public void seteName(String eName) {
        this.eName = eName;
    }

    public void setePic(int ePic) {
        this.ePic = ePic;
    }

    public ConsultExpertModel(String eName, String eExp, int ePic) {
        this.eName = eName;
        this.eExp = eExp;
        this.ePic = ePic;
    }
}
