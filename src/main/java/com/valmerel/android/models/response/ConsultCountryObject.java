/*
 * Describes one country entry for consultations: its name, image, country code, and a start and
 * end time, parsed by Gson from the keys named in each @SerializedName. It implements Parcelable.
 * writeToParcel writes the five fields with writeValue, and CREATOR reads them back in the
 * identical order. The times are boxed Longs, so they stay null when their keys are absent and
 * remain null through a parcel round trip.
 */
package com.valmerel.android.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsultCountryObject implements Parcelable
{

    @SerializedName("country_name")
    @Expose
    private String countryName;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("start_time")
    @Expose
    private Long startTime;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("end_time")
    @Expose
    private Long endTime;
    /**
     * Rebuilds an instance field by field. The read order countryName, image, startTime,
     * countryCode, endTime must mirror writeToParcel; otherwise values land in the wrong fields
     * and the casts throw.
     */
    final public static Parcelable.Creator<ConsultCountryObject> CREATOR = new Parcelable.Creator<ConsultCountryObject>() {

        public ConsultCountryObject createFromParcel(Parcel in) {
            ConsultCountryObject instance = new ConsultCountryObject();
            instance.countryName = ((String) in.readValue((String.class.getClassLoader())));
            instance.image = ((String) in.readValue((String.class.getClassLoader())));
            instance.startTime = ((Long) in.readValue((Long.class.getClassLoader())));
            instance.countryCode = ((String) in.readValue((String.class.getClassLoader())));
            instance.endTime = ((Long) in.readValue((Long.class.getClassLoader())));
            return instance;
        }

        public ConsultCountryObject[] newArray(int size) {
            return (new ConsultCountryObject[size]);
        }

    }
            ;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns 0 because no file descriptors are included.
     */
    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(countryName);
        dest.writeValue(image);
        dest.writeValue(startTime);
        dest.writeValue(countryCode);
        dest.writeValue(endTime);
    }

}
