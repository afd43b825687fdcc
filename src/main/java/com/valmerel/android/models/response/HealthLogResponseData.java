/*
 * Gson model for one health-log record. It has scalar entries (bbt, date, id, note, weight) and
 * several list-valued categories, each a list of strings. Only date is a primitive, so it is 0
 * when absent; every other field stays null when its key is missing.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HealthLogResponseData {

    /**
     * bbt and weight are held as text, so a JSON number is kept as its string form and must be
     * parsed before use.
     */
    @SerializedName("bbt")
    @Expose
    private String bbt;
    /**
     * A primitive long, so a missing or null JSON date leaves 0 here rather than null.
     */
    @SerializedName("date")
    @Expose
    private long date;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("note")
    @Expose
    private String note;
    @SerializedName("weight")
    @Expose
    private String weight;
    /**
     * Each list field stays null, not empty, when its key is absent, so callers must null-check
     * before iterating.
     */
    @SerializedName("bleeding")
    @Expose
    private ArrayList<String> bleeding = null;
    @SerializedName("fluid")
    @Expose
    private ArrayList<String> fluid = null;
    @SerializedName("sex")
    @Expose
    private ArrayList<String> sex = null;
    @SerializedName("orgasm")
    @Expose
    private ArrayList<String> orgasm = null;
    @SerializedName("mood")
    @Expose
    private ArrayList<String> mood = null;
    @SerializedName("symptoms")
    @Expose
    private ArrayList<String> symptoms = null;
    /**
     * The JSON keys must match exactly as written, including this camel-case one and
     * cervicus_mucus below.
     */
    @SerializedName("ovulationTest")
    @Expose
    private ArrayList<String> ovulationTest = null;
    @SerializedName("sex_positions")
    @Expose
    private ArrayList<String> sexPositions = null;
    @SerializedName("cervicus_mucus")
    @Expose
    private ArrayList<String> cervicusMucus = null;

    public String getBbt() {
        return bbt;
    }

    public void setBbt(String bbt) {
        this.bbt = bbt;
    }

    /**
     * Returns the primitive boxed into a Long, so the result is never null. An absent date reads
     * as 0.
     */
    public Long getDate() {
        return date;
    }

    /**
     * The Long is unboxed on assignment, so passing null throws a NullPointerException.
     */
    public void setDate(Long date) {
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public ArrayList<String> getBleeding() {
        return bleeding;
    }

    public void setBleeding(ArrayList<String> bleeding) {
        this.bleeding = bleeding;
    }

    public ArrayList<String> getFluid() {
        return fluid;
    }

    public void setFluid(ArrayList<String> fluid) {
        this.fluid = fluid;
    }

    public ArrayList<String> getSex() {
        return sex;
    }

    public void setSex(ArrayList<String> sex) {
        this.sex = sex;
    }

    public ArrayList<String> getOrgasm() {
        return orgasm;
    }

    public void setOrgasm(ArrayList<String> orgasm) {
        this.orgasm = orgasm;
    }

    public ArrayList<String> getMood() {
        return mood;
    }

    public void setMood(ArrayList<String> mood) {
        this.mood = mood;
    }

    public ArrayList<String> getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(ArrayList<String> symptoms) {
        this.symptoms = symptoms;
    }

    public ArrayList<String> getOvulationTest() {
        return ovulationTest;
    }

    public void setOvulationTest(ArrayList<String> ovulationTest) {
        this.ovulationTest = ovulationTest;
    }

    public ArrayList<String> getSexPositions() {
        return sexPositions;
    }

    public void setSexPositions(ArrayList<String> sexPositions) {
        this.sexPositions = sexPositions;
    }

    public ArrayList<String> getCervicusMucus() {
        return cervicusMucus;
    }

    public void setCervicusMucus(ArrayList<String> cervicusMucus) {
        this.cervicusMucus = cervicusMucus;
    }
}
