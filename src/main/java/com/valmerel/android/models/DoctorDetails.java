/*
 * Gson model for a doctor record. Each field takes the value of the JSON key named in its
 * SerializedName, and the nested Clinic type maps the "clinic" object. The list fields of
 * DoctorDetails start as empty ArrayLists, so a missing key leaves an empty list. Missing int keys
 * leave 0, while missing String keys and a missing clinic leave null. Setters replace whole
 * values, so a setter given null makes the matching getter return null.
 */
package com.valmerel.android.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DoctorDetails {

    @SerializedName("clinic")
    private Clinic clinic;
    /**
     * Being an int, a missing "exp" key leaves 0, and a JSON number with a fraction makes the
     * parse fail instead of rounding.
     */
    @SerializedName("exp")
    private int exp;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("photo")
    private ArrayList<String> photo = new ArrayList<>();
    /**
     * Kept as the raw String from the JSON, so no numeric parsing or currency handling happens
     * here.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("qualifications")
    private ArrayList<String> qualifications = new ArrayList<>();
    /**
     * An int, so a value such as 4.5 in the JSON makes Gson's parse fail instead of truncating to
     * 4, and a missing key reads as 0.
     */
    @SerializedName("rating")
    private int rating;
    /**
     * Each element is read with the Review type nested in ServiceDetail, so that type's own field
     * mapping decides what a review holds.
     */
    @SerializedName("reviews")
    private ArrayList<ServiceDetail.Review> reviews = new ArrayList<>();
    @SerializedName("services")
    private String services;
    @SerializedName("share_url")
    private String shareUrl;
    /**
     * The SerializedName value, not the field name, must match the JSON key exactly. Renaming the
     * field keeps the mapping only while the annotation string stays the same.
     */
    @SerializedName("specilities")
    private ArrayList<String> specilities = new ArrayList<>();
    @SerializedName("timing")
    private String timing;

    public Clinic getClinic() {
        return clinic;
    }

    public int getExp() {
        return exp;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds to or clears it changes this
     * object.
     */
    public ArrayList<String> getPhoto() {
        return photo;
    }

    public String getPrice() {
        return price;
    }

    public ArrayList<String> getQualifications() {
        return qualifications;
    }

    public int getRating() {
        return rating;
    }

    public ArrayList<ServiceDetail.Review> getReviews() {
        return reviews;
    }

    public String getServices() {
        return services;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public ArrayList<String> getSpecilities() {
        return specilities;
    }

    public String getTiming() {
        return timing;
    }

    public void setClinic(Clinic clinic) {
        this.clinic = clinic;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(ArrayList<String> photo) {
        this.photo = photo;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQualifications(ArrayList<String> qualifications) {
        this.qualifications = qualifications;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setReviews(ArrayList<ServiceDetail.Review> reviews) {
        this.reviews = reviews;
    }

    public void setServices(String services) {
        this.services = services;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSpecilities(ArrayList<String> specilities) {
        this.specilities = specilities;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    /**
     * Clinic is a non-static inner class, so code that creates one directly needs an enclosing
     * DoctorDetails instance, as in doctor.new Clinic().
     */
    public class Clinic {

        @SerializedName("address")
        private String address;
        /**
         * A missing "distance" key leaves 0.0f, which cannot be told apart from a real zero
         * distance.
         */
        @SerializedName("distance")
        private float distance;
        @SerializedName("id")
        private String id;
        /**
         * Filled from the "is_hospital" key; the getter keeps the field's name, and a missing key
         * reads as false.
         */
        @SerializedName("is_hospital")
        private boolean is_hospital;
        /**
         * Kept as one String; nothing here splits it into separate parts.
         */
        @SerializedName("latlong")
        private String latlong;
        @SerializedName("locality")
        private String locality;
        @SerializedName("name")
        private String name;
        @SerializedName("photos")
        private ArrayList<String> photos = new ArrayList<>();

        public String getAddress() {
            return address;
        }

        public float getDistance() {
            return distance;
        }

        public String getId() {
            return id;
        }

        public boolean is_hospital() {
            return is_hospital;
        }

        public String getLatlong() {
            return latlong;
        }

        public String getLocality() {
            return locality;
        }

        public String getName() {
            return name;
        }

        public ArrayList<String> getPhotos() {
            return photos;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_hospital(boolean is_hospital) {
            this.is_hospital = is_hospital;
        }

        public void setLatlong(String latlong) {
            this.latlong = latlong;
        }

        public void setLocality(String locality) {
            this.locality = locality;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhotos(ArrayList<String> photos) {
            this.photos = photos;
        }
    }
}
