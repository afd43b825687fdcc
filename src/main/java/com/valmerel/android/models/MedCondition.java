/*
 * Parcelable holder of a name, a value string and a selection flag. The Parcel order is name,
 * nameValue, then the flag as the text "true" or "false". The fields are declared name,
 * isSelected, nameValue, but only the Parcel order has to match between writeToParcel and the
 * private constructor.
 */
package com.valmerel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MedCondition implements Parcelable{

    private String name;
    private boolean isSelected;
    private String nameValue;


    private MedCondition(Parcel in) {
        name = in.readString();
        nameValue = in.readString();
        // parseBoolean maps anything other than "true" in any letter case, including null, to
        // false, so a misread value becomes unselected instead of throwing.
        isSelected = Boolean.parseBoolean(in.readString());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(name);
        dest.writeString(nameValue);
        dest.writeString(String.valueOf(isSelected));

    }

    public static final Creator<MedCondition> CREATOR = new Creator<MedCondition>() {
        @Override
        public MedCondition createFromParcel(Parcel in) {
            return new MedCondition(in);
        }

        @Override
        public MedCondition[] newArray(int size) {
            return new MedCondition[size];
        }
    };

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Only the flag and nameValue can change after construction, because name has no setter.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public MedCondition(String name,String nameValue, boolean isSelected) {
        this.name = name;
        this.isSelected = isSelected;
        this.nameValue = nameValue;
    }

    public String getNameValue() {
        return nameValue;
    }

    public void setNameValue(String nameValue) {
        this.nameValue = nameValue;
    }
}
