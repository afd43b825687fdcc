/*
 * Decodes one product entry from JSON with Gson and lets it pass between Android components as a
 * Parcelable. Gson sets the twelve private fields from the annotated keys, and the getters only
 * read them. writeToParcel flattens the fields in declaration order, and createFromParcel rebuilds
 * a new instance by reading them back in that same order, so the two must change together.
 */
package com.valmerel.android.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A product or medicine offered in the services section. images are URLs; amazonLink is the
 * purchase page.
 */
public class ServiceProductsData implements Parcelable {

    /**
     * Android finds this public static field by its exact name when it rebuilds the object from a
     * Parcel, such as an Intent extra or Bundle.
     */
    public static final Parcelable.Creator<ServiceProductsData> CREATOR = new Parcelable.Creator<ServiceProductsData>() {
        @Override
        public ServiceProductsData createFromParcel(Parcel in) {
            // Reads in writeToParcel order, which is the field order.
            ServiceProductsData instance = new ServiceProductsData();
            // readValue returns what writeValue tagged, null included, so a field that was null
            // when written comes back null. Each cast holds only while this read order matches the
            // write order one for one.
            instance.id = (String) in.readValue(String.class.getClassLoader());
            instance.brandName = (String) in.readValue(String.class.getClassLoader());
            // readList fills a list it is given rather than returning one, so a new list is made
            // first. A rebuilt instance therefore always has a non-null images list, even if the
            // original had none.
            instance.images = new ArrayList<>();
            in.readList(instance.images, String.class.getClassLoader());
            instance.currency = (String) in.readValue(String.class.getClassLoader());
            instance.price = (String) in.readValue(String.class.getClassLoader());
            // Boxed types go through writeValue too, so a null rating or count survives the trip
            // as null.
            instance.rating = (Float) in.readValue(Float.class.getClassLoader());
            instance.ratingsCount = (Integer) in.readValue(Integer.class.getClassLoader());
            instance.viewsCount = (Integer) in.readValue(Integer.class.getClassLoader());
            instance.overview = (String) in.readValue(String.class.getClassLoader());
            instance.usedFor = (String) in.readValue(String.class.getClassLoader());
            instance.commonSideEffects = (String) in.readValue(String.class.getClassLoader());
            instance.amazonLink = (String) in.readValue(String.class.getClassLoader());
            return instance;
        }

        @Override
        public ServiceProductsData[] newArray(int size) {
            return new ServiceProductsData[size];
        }
    };

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("brand_name")
    @Expose
    private String brandName;
    @SerializedName("images")
    @Expose
    private ArrayList<String> images;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("rating")
    @Expose
    private Float rating;
    @SerializedName("ratings_count")
    @Expose
    private Integer ratingsCount;
    @SerializedName("views_count")
    @Expose
    private Integer viewsCount;
    @SerializedName("overview")
    @Expose
    private String overview;
    @SerializedName("used_for")
    @Expose
    private String usedFor;
    @SerializedName("common_side_effects")
    @Expose
    private String commonSideEffects;
    @SerializedName("amazon_link")
    @Expose
    private String amazonLink;

    public String getId() {
        return id;
    }

    public String getBrandName() {
        return brandName;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrice() {
        return price;
    }

    public Float getRating() {
        return rating;
    }

    public Integer getRatingsCount() {
        return ratingsCount;
    }

    public Integer getViewsCount() {
        return viewsCount;
    }

    public String getOverview() {
        return overview;
    }

    public String getUsedFor() {
        return usedFor;
    }

    public String getCommonSideEffects() {
        return commonSideEffects;
    }

    public String getAmazonLink() {
        return amazonLink;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with createFromParcel. Adding, removing or moving a field
        // means changing both methods at the same position, or every later read gets the wrong
        // value.
        dest.writeValue(id);
        dest.writeValue(brandName);
        // The one list field uses writeList to match the readList on the reading side.
        dest.writeList(images);
        dest.writeValue(currency);
        dest.writeValue(price);
        dest.writeValue(rating);
        dest.writeValue(ratingsCount);
        dest.writeValue(viewsCount);
        dest.writeValue(overview);
        dest.writeValue(usedFor);
        dest.writeValue(commonSideEffects);
        dest.writeValue(amazonLink);
    }
}
