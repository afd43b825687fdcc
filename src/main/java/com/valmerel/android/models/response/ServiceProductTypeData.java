/*
 * Holds the product-type payload: two lists of full product objects for recommended products and
 * recommended medicines, plus two lists of plain strings for medications and products. Gson fills
 * it from JSON and Android can parcel it. writeToParcel writes the four lists in declaration
 * order, and CREATOR reads them in that same order. Each list is read into a fresh ArrayList, so a
 * list written as null comes back empty.
 */
package com.valmerel.android.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ServiceProductTypeData implements Parcelable {

  public final static Parcelable.Creator<ServiceProductTypeData> CREATOR = new Creator<ServiceProductTypeData>() {


    @SuppressWarnings({
      "unchecked"
    })
    public ServiceProductTypeData createFromParcel(Parcel in) {
      ServiceProductTypeData instance = new ServiceProductTypeData();
      // Both product lists use ServiceProductsData's class loader for their items. Swapping the
      // read order of these two would mix recommended products with medicines without any error,
      // since they share a type.
      instance.recommendedProducts = new ArrayList<>();
      in.readList(instance.recommendedProducts, (ServiceProductsData.class.getClassLoader()));
      instance.recommendedMedicines = new ArrayList<>();
      in.readList(instance.recommendedMedicines, (ServiceProductsData.class.getClassLoader()));
      instance.medications = new ArrayList<>();
      // medications and products are likewise the same type, so their read order must also match
      // writeToParcel.
      in.readList(instance.medications, (java.lang.String.class.getClassLoader()));
      instance.products = new ArrayList<>();
      in.readList(instance.products, (java.lang.String.class.getClassLoader()));
      return instance;
    }

    public ServiceProductTypeData[] newArray(int size) {
      return (new ServiceProductTypeData[size]);
    }

  }
  ;
  @SerializedName("recommended_products")
  @Expose
  private List<ServiceProductsData> recommendedProducts = null;
  @SerializedName("recommended_medicines")
  @Expose
  private List<ServiceProductsData> recommendedMedicines = null;
  @SerializedName("medications")
  @Expose
  private List<String> medications = null;
  @SerializedName("products")
  @Expose
  private List<String> products = null;

  public List<ServiceProductsData> getRecommendedProducts() {
    return recommendedProducts;
  }

  public void setRecommendedProducts(List<ServiceProductsData> recommendedProducts) {
    this.recommendedProducts = recommendedProducts;
  }

  public List<ServiceProductsData> getRecommendedMedicines() {
    return recommendedMedicines;
  }

  public void setRecommendedMedicines(List<ServiceProductsData> recommendedMedicines) {
    this.recommendedMedicines = recommendedMedicines;
  }

  public List<String> getMedications() {
    return medications;
  }

  public void setMedications(List<String> medications) {
    this.medications = medications;
  }

  public List<String> getProducts() {
    return products;
  }

  public void setProducts(List<String> products) {
    this.products = products;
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
    // This order is the contract with createFromParcel: recommended products, recommended
    // medicines, medications, products.
    dest.writeList(recommendedProducts);
    dest.writeList(recommendedMedicines);
    dest.writeList(medications);
    dest.writeList(products);
  }

}
