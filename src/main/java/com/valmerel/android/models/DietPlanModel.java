/*
 * Holds a name, an info string and a selection flag, and can be sent through a Parcel. The flag is
 * written as the text "true" or "false" and turned back into a boolean with Boolean.parseBoolean.
 * The private Parcel constructor must therefore read the three strings in the exact order
 * writeToParcel writes them.
 */
package com.valmerel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DietPlanModel implements Parcelable{

    private String name,nameInfo;
    private boolean isSelected;

    private DietPlanModel(Parcel in) {
        name = in.readString();
        nameInfo = in.readString();
        // parseBoolean returns false for null or for any text other than "true" in any letter
        // case, so an unexpected value reads back as unselected instead of failing.
        isSelected = Boolean.parseBoolean(in.readString());


    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(name);
        dest.writeString(nameInfo);
        dest.writeString(String.valueOf(isSelected));

    }

    public static final Creator<DietPlanModel> CREATOR = new Creator<DietPlanModel>() {
        @Override
        public DietPlanModel createFromParcel(Parcel in) {
            return new DietPlanModel(in);
        }

        @Override
        public DietPlanModel[] newArray(int size) {
            return new DietPlanModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getNameInfo() {
        return nameInfo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public DietPlanModel(String name, String nameInfo, Boolean isSelected) {
        this.name = name;
        this.nameInfo = nameInfo;
        this.isSelected = isSelected;
    }
}
