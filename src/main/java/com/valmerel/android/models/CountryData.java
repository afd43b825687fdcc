/*
 * Carries a country name, a flag string and a list of strings across Android Parcels.
 * writeToParcel writes the name, then the flag, then the list, and the private Parcel constructor
 * reads them back in that same order, so the two must change together. A null list is swapped for
 * an empty one before writing, so an object rebuilt from a Parcel always has a non-null list.
 */
package com.valmerel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CountryData implements Parcelable{

    private String countryName,flag;
    private List<String> cList;

    private CountryData(Parcel in) {
        countryName = in.readString();
        flag = in.readString();
        // readStringList fills an existing list rather than returning one, so the list must be
        // created before the call.
        cList = new ArrayList<>();
        in.readStringList(cList);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(countryName);
        dest.writeString(flag);
        // This replacement also changes the sender's own field, so after parcelling, getCityList
        // on the original returns an empty list instead of null.
        if (cList == null) {
            cList = new ArrayList<>();
        }
        dest.writeStringList(cList);

    }

    public static final Creator<CountryData> CREATOR = new Creator<CountryData>() {
        @Override
        public CountryData createFromParcel(Parcel in) {
            return new CountryData(in);
        }

        @Override
        public CountryData[] newArray(int size) {
            return new CountryData[size];
        }
    };

    public List<String> getCityList() {
        return cList;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * Returns the country name; the flag string is only reachable through getFlag.
     */
    public String getText() {
        return countryName;
    }


    public CountryData(String countryName, String flag,List<String> list) {
        this.countryName = countryName;
        this.flag = flag;
        this.cList = list;
    }
}
