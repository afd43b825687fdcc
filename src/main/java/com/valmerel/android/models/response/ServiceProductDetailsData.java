/*
 * Bundles a product's detail payload: the product itself, its reviews and its related products,
 * parsed from JSON by Gson and passed between Android components as a Parcelable. The parcel holds
 * the reviews list, then the related list, then the product, and CREATOR reads them in the same
 * order. Review is itself Parcelable, so each nested review is written and rebuilt through its own
 * writeToParcel and CREATOR.
 */
package com.valmerel.android.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ServiceProductDetailsData implements Parcelable {

  public final static Parcelable.Creator<ServiceProductDetailsData> CREATOR = new Creator<ServiceProductDetailsData>() {


    @SuppressWarnings({
      "unchecked"
    })
    public ServiceProductDetailsData createFromParcel(Parcel in) {
      ServiceProductDetailsData instance = new ServiceProductDetailsData();
      // readList needs an existing list to fill, so each list is created before reading. A list
      // written as null therefore comes back empty rather than null.
      instance.reviews = new ArrayList<>();
      in.readList(instance.reviews, (Review.class.getClassLoader()));
      instance.relatedProducts = new ArrayList<>();
      in.readList(instance.relatedProducts, (ServiceProductsData.class.getClassLoader()));
      // Read last because writeToParcel writes product after both lists.
      instance.product = ((ServiceProductsData) in.readValue((ServiceProductsData.class.getClassLoader())));
      return instance;
    }

    public ServiceProductDetailsData[] newArray(int size) {
      return (new ServiceProductDetailsData[size]);
    }

  }
  ;
  @SerializedName("reviews")
  @Expose
  private List<Review> reviews = null;
  @SerializedName("related_products")
  @Expose
  private List<ServiceProductsData> relatedProducts = null;
  @SerializedName("product")
  @Expose
  private ServiceProductsData product;

  public List<Review> getReviews() {
    return reviews;
  }

  public void setReviews(List<Review> reviews) {
    this.reviews = reviews;
  }

  public List<ServiceProductsData> getRelatedProducts() {
    return relatedProducts;
  }

  public void setRelatedProducts(List<ServiceProductsData> relatedProducts) {
    this.relatedProducts = relatedProducts;
  }

  public ServiceProductsData getProduct() {
    return product;
  }

  public void setProduct(ServiceProductsData product) {
    this.product = product;
  }


  /*
   * (non-Javadoc)     * @see android.os.Parcelable#describeContents()    
   */
  public int describeContents() {
    return 0;
  }

  /*
   * (non-Javadoc)     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)    
   */
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeList(reviews);
    dest.writeList(relatedProducts);
    dest.writeValue(product);
  }

}
