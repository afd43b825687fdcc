/*
 * Holds the constants payload, a single PremiumPopups object read from the premium_popups key, and
 * passes it through a Parcel. writeToParcel writes it with writeValue, and CREATOR reads it back
 * with readValue.
 */
package com.valmerel.android.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConstantData implements Parcelable
{

    @SerializedName("premium_popups")
    @Expose
    private PremiumPopups premiumPopups;
    public final static Parcelable.Creator<ConstantData> CREATOR = new Parcelable.Creator<ConstantData>() {


        @SuppressWarnings({
                "unchecked"
        })
        public ConstantData createFromParcel(Parcel in) {
            ConstantData instance = new ConstantData();
            // readValue needs a class loader that can find PremiumPopups. The value was stored
            // with writeValue, so it must be a type Parcel can store, such as a Parcelable.
            instance.premiumPopups = ((PremiumPopups) in.readValue((PremiumPopups.class.getClassLoader())));
            return instance;
        }

        public ConstantData[] newArray(int size) {
            return (new ConstantData[size]);
        }

    }
            ;

    public PremiumPopups getPremiumPopups() {
        return premiumPopups;
    }

    public void setPremiumPopups(PremiumPopups premiumPopups) {
        this.premiumPopups = premiumPopups;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(premiumPopups);
    }

}
