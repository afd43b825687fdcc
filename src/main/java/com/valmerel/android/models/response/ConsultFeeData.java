/*
 * Carries consultation pricing: premium feature details, a price and a chat price, currency name
 * and code, start and end times, a premium flag, a PayPal payee and a list of holiday timestamps.
 * Gson fills it from the data object of a ConsultFeeResponse, and it implements Parcelable.
 * writeToParcel writes nine fields with writeValue and then holidays with writeList, and CREATOR
 * reads them back in the same order. The two must be changed together.
 */
package com.valmerel.android.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConsultFeeData implements Parcelable
{

    @SerializedName("premium_features")
    @Expose
    private PremiumFeaturesData premiumFeatures;
    /**
     * price, endTime, chatPrice and startTime are primitives, so a missing JSON key leaves them at
     * 0.
     */
    @SerializedName("price")
    @Expose
    private double price;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("end_time")
    @Expose
    private long endTime;
    @SerializedName("chat_price")
    @Expose
    private double chatPrice;
    @SerializedName("start_time")
    @Expose
    private long startTime;
    @SerializedName("currency_code")
    @Expose
    private String currencyCode;
    /**
     * Boxed Boolean, so it is null when show_premium is absent; check it before unboxing.
     */
    @SerializedName("show_premium")
    @Expose
    private Boolean showPremium;
    @SerializedName("paypal_payee")
    @Expose
    private String paypalPayee;
    /**
     * Starts null and stays null when the holidays key is absent.
     */
    @SerializedName("holidays")
    @Expose
    private ArrayList<Long> holidays = null;

    public ArrayList<Long> getHolidays() {
        return holidays;
    }

    public void setHolidays(ArrayList<Long> holidays) {
        this.holidays = holidays;
    }

    public static final Parcelable.Creator<ConsultFeeData> CREATOR = new Parcelable.Creator<ConsultFeeData>() {

        public ConsultFeeData createFromParcel(Parcel in) {
            ConsultFeeData instance = new ConsultFeeData();
            instance.premiumFeatures = ((PremiumFeaturesData) in.readValue((PremiumFeaturesData.class.getClassLoader())));
            // writeValue boxed the primitive double as a non-null Double. It is therefore read
            // back as a Double and unboxed into the field without a null case; endTime, chatPrice
            // and startTime follow the same path.
            instance.price = ((Double) in.readValue((Double.class.getClassLoader())));
            instance.currency = ((String) in.readValue((String.class.getClassLoader())));
            instance.endTime = ((Long) in.readValue((Long.class.getClassLoader())));
            instance.chatPrice = ((Double) in.readValue((Double.class.getClassLoader())));
            instance.startTime = ((Long) in.readValue((Long.class.getClassLoader())));
            instance.currencyCode = ((String) in.readValue((String.class.getClassLoader())));
            instance.showPremium = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            instance.paypalPayee = ((String) in.readValue((String.class.getClassLoader())));
            // readList fills an existing list, so one must be there to receive the items
            instance.holidays = new ArrayList<>();
            in.readList(instance.holidays, Long.class.getClassLoader());
            return instance;
        }

        public ConsultFeeData[] newArray(int size) {
            return (new ConsultFeeData[size]);
        }

    }

            ;

    public PremiumFeaturesData getPremiumFeatures() {
        return premiumFeatures;
    }

    public void setPremiumFeatures(PremiumFeaturesData premiumFeatures) {
        this.premiumFeatures = premiumFeatures;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public double getChatPrice() {
        return chatPrice;
    }

    public void setChatPrice(double chatPrice) {
        this.chatPrice = chatPrice;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Takes an Integer, which is unboxed and widened into the long field; a null argument throws a
     * NullPointerException.
     */
    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Boolean getShowPremium() {
        return showPremium;
    }

    public void setShowPremium(Boolean showPremium) {
        this.showPremium = showPremium;
    }

    public String getPaypalPayee() {
        return paypalPayee;
    }

    public void setPaypalPayee(String paypalPayee) {
        this.paypalPayee = paypalPayee;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(premiumFeatures);
        dest.writeValue(price);
        dest.writeValue(currency);
        dest.writeValue(endTime);
        dest.writeValue(chatPrice);
        dest.writeValue(startTime);
        dest.writeValue(currencyCode);
        dest.writeValue(showPremium);
        dest.writeValue(paypalPayee);
        // writeList stores each Long with writeValue, which is why the reader passes Long's class
        // loader.
        dest.writeList(holidays);
    }

}
