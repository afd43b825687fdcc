/*
 * Holds one charted day's entries decoded from JSON by Gson, with one field per JSON key named in
 * its SerializedName annotation and plain getters and setters around them. Every field is a boxed
 * type, so a key that is missing from the payload stays null, and callers must check for null
 * before unboxing.
 */
package com.valmerel.android.models.advancechart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChartData {

    /**
     * Kept as a String rather than a number. Gson's string adapter also accepts a JSON number
     * here, so 36.5 arrives as the text "36.5" and callers must parse it themselves.
     */
    @SerializedName("bbt")
    @Expose
    private String bbt;
    @SerializedName("bleeding")
    @Expose
    private Integer bleeding;
    /**
     * The JSON key is upper case "CP" while the Java field is cP, and only the annotation ties
     * them together. Renaming the field is harmless, but changing the annotation stops the value
     * from being decoded.
     */
    @SerializedName("CP")
    @Expose
    private Integer cP;
    @SerializedName("date")
    @Expose
    private Long date;
    @SerializedName("discharge")
    @Expose
    private Integer discharge;
    @SerializedName("discomfort")
    @Expose
    private Integer discomfort;
    /**
     * A Float, so a JSON value keeps only about seven significant digits; 0.123456789 comes back
     * as roughly 0.12345679.
     */
    @SerializedName("fertility_score")
    @Expose
    private Float fertilityScore;
    @SerializedName("orgasm")
    @Expose
    private Integer orgasm;
    @SerializedName("ovulationTest")
    @Expose
    private Integer ovulationTest;
    @SerializedName("sex")
    @Expose
    private Integer sex;
    @SerializedName("sex_position")
    @Expose
    private Integer sexPosition;
    /**
     * A String, like bbt, so a JSON number such as 62 is read as the text "62" and needs parsing
     * before any arithmetic.
     */
    @SerializedName("weight")
    @Expose
    private String weight;

    public String getBbt() {
        return bbt;
    }

    public Integer getBleeding() {
        return bleeding;
    }

    public Integer getCP() {
        return cP;
    }

    public Long getDate() {
        return date;
    }

    public Integer getDischarge() {
        return discharge;
    }

    public Integer getDiscomfort() {
        return discomfort;
    }

    public Float getFertilityScore() {
        return fertilityScore;
    }

    public Integer getOrgasm() {
        return orgasm;
    }

    public Integer getOvulationTest() {
        return ovulationTest;
    }

    public Integer getSex() {
        return sex;
    }

    public Integer getSexPosition() {
        return sexPosition;
    }

    public String getWeight() {
        return weight;
    }

    public void setBbt(String bbt) {
        this.bbt = bbt;
    }

    public void setBleeding(Integer bleeding) {
        this.bleeding = bleeding;
    }

    public void setCP(Integer cP) {
        this.cP = cP;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setDischarge(Integer discharge) {
        this.discharge = discharge;
    }

    public void setDiscomfort(Integer discomfort) {
        this.discomfort = discomfort;
    }

    public void setFertilityScore(Float fertilityScore) {
        this.fertilityScore = fertilityScore;
    }

    public void setOrgasm(Integer orgasm) {
        this.orgasm = orgasm;
    }

    public void setOvulationTest(Integer ovulationTest) {
        this.ovulationTest = ovulationTest;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setSexPosition(Integer sexPosition) {
        this.sexPosition = sexPosition;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
