/*
 * Holds the payload of a consult-timing reply, filled by Gson from the JSON keys named in each
 * @SerializedName, and lets it pass between Android components as a Parcelable. Every field is a
 * wrapper or reference type, so a key missing from the JSON leaves its field null. writeToParcel
 * and CREATOR.createFromParcel must handle the twelve fields in exactly the same order, because a
 * Parcel carries no field names. Adding, removing or moving a field means editing both methods
 * together, or every later value is read into the wrong field.
 */
package com.valmerel.android.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetConsultTimingData implements Parcelable
{

    @SerializedName("price_to_pay")
    @Expose
    private Long priceToPay;
    @SerializedName("start_time")
    @Expose
    private Long startTime;
    @SerializedName("holidays")
    @Expose
    private ArrayList<Long> holidays = null;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("chat_price")
    @Expose
    private Long chatPrice;
    @SerializedName("show_premium")
    @Expose
    private Boolean showPremium;
    @SerializedName("premium_features")
    @Expose
    private PremiumFeaturesData premiumFeatures;
    @SerializedName("chat_price_to_pay")
    @Expose
    private Long chatPriceToPay;
    @SerializedName("countries")
    @Expose
    private ArrayList<ConsultCountryObject> countries = null;
    @SerializedName("end_time")
    @Expose
    private Long endTime;
    @SerializedName("price")
    @Expose
    private Long price;
    @SerializedName("currency_code")
    @Expose
    private String currencyCode;
    /**
     * Rebuilds instances from a Parcel. Android looks up this public static field by the exact
     * name CREATOR, so it must keep that name.
     */
    public final static Creator<GetConsultTimingData> CREATOR = new Creator<GetConsultTimingData>()
    {


        // The fields are read in the order writeToParcel wrote them. Each readValue returns the
        // boxed value that writeValue stored, or null where null was written.
        @SuppressWarnings({
                "unchecked"
        })
        public GetConsultTimingData createFromParcel(Parcel in)
        {
            GetConsultTimingData instance = new GetConsultTimingData();
            instance.priceToPay = ((Long) in.readValue((Long.class.getClassLoader())));
            instance.startTime = ((Long) in.readValue((Long.class.getClassLoader())));
            // readList adds into the given list, so it must exist first
            instance.holidays = new ArrayList<>();
            // The elements are Long, a platform class, so this loader can resolve them. A list
            // that writeList wrote as null arrives here as an empty list, not null.
            in.readList(instance.holidays, (Object.class.getClassLoader()));
            instance.currency = ((String) in.readValue((String.class.getClassLoader())));
            instance.chatPrice = ((Long) in.readValue((Long.class.getClassLoader())));
            instance.showPremium = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            // readValue uses the loader passed here to resolve the nested object's class when it
            // rebuilds it.
            instance.premiumFeatures = ((PremiumFeaturesData) in.readValue((PremiumFeaturesData.class.getClassLoader())));
            instance.chatPriceToPay = ((Long) in.readValue((Long.class.getClassLoader())));
            instance.countries = new ArrayList<>();
            // Items are rebuilt with ConsultCountryObject's loader. As with holidays, a null list
            // on the writing side becomes an empty list here.
            in.readList(instance.countries, (ConsultCountryObject.class.getClassLoader()));
            instance.endTime = ((Long) in.readValue((Long.class.getClassLoader())));
            instance.price = ((Long) in.readValue((Long.class.getClassLoader())));
            instance.currencyCode = ((String) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        // The platform uses this to allocate an array of the right length when it reads several of
        // these objects at once.
        public GetConsultTimingData[] newArray(int size)
        {
            return (new GetConsultTimingData[size]);
        }

    };

    public Long getPriceToPay()
    {
        return priceToPay;
    }

    public void setPriceToPay(Long priceToPay)
    {
        this.priceToPay = priceToPay;
    }

    public Long getStartTime()
    {
        return startTime;
    }

    public void setStartTime(Long startTime)
    {
        this.startTime = startTime;
    }

    public ArrayList<Long> getHolidays()
    {
        return holidays;
    }

    public void setHolidays(ArrayList<Long> holidays)
    {
        this.holidays = holidays;
    }

    public String getCurrency()
    {
        return currency;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    public Long getChatPrice()
    {
        return chatPrice;
    }

    public void setChatPrice(Long chatPrice)
    {
        this.chatPrice = chatPrice;
    }

    public Boolean getShowPremium()
    {
        return showPremium;
    }

    public void setShowPremium(Boolean showPremium)
    {
        this.showPremium = showPremium;
    }

    public PremiumFeaturesData getPremiumFeatures()
    {
        return premiumFeatures;
    }

    public void setPremiumFeatures(PremiumFeaturesData premiumFeatures)
    {
        this.premiumFeatures = premiumFeatures;
    }

    public Long getChatPriceToPay()
    {
        return chatPriceToPay;
    }

    public void setChatPriceToPay(Long chatPriceToPay)
    {
        this.chatPriceToPay = chatPriceToPay;
    }

    public ArrayList<ConsultCountryObject> getCountries()
    {
        return countries;
    }

    public void setCountries(ArrayList<ConsultCountryObject> countries)
    {
        this.countries = countries;
    }

    public Long getEndTime()
    {
        return endTime;
    }

    public void setEndTime(Long endTime)
    {
        this.endTime = endTime;
    }

    public Long getPrice()
    {
        return price;
    }

    public void setPrice(Long price)
    {
        this.price = price;
    }

    public String getCurrencyCode()
    {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode)
    {
        this.currencyCode = currencyCode;
    }

    /**
     * This write order is the Parcel layout that createFromParcel reads back. writeValue and
     * writeList both accept null, and flags is not used here.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(priceToPay);
        dest.writeValue(startTime);
        dest.writeList(holidays);
        dest.writeValue(currency);
        dest.writeValue(chatPrice);
        dest.writeValue(showPremium);
        dest.writeValue(premiumFeatures);
        dest.writeValue(chatPriceToPay);
        dest.writeList(countries);
        dest.writeValue(endTime);
        dest.writeValue(price);
        dest.writeValue(currencyCode);
    }

    /**
     * Returning 0 declares that the contents hold no file descriptors.
     */
    public int describeContents()
    {
        return 0;
    }

}
