/*
 * Holds the detail record of a clinic or hospital as Gson reads it from JSON, with each field
 * bound to its JSON key by @SerializedName rather than by its Java name. The top-level object
 * carries scalar facts plus lists of nested records (Branch, Doctor, Review and TreatmentCost),
 * each defined here as a non-static inner class with its own key mapping. Clinic is a further
 * nested record of the same kind. Apart from TreatmentCost.toString, every method only reads or
 * replaces one field, so any checking or formatting of values is left to callers.
 */
package com.valmerel.android.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ServiceDetail {
    /**
     * One entry of the "branches" list. Because it is a non-static inner class, creating one in
     * Java code needs an enclosing ServiceDetail, as in detail.new Branch().
     */
    public class Branch {
        @SerializedName("address")
        private String address;

        /**
         * Ids are held as Strings in these records, so Gson stores a numeric JSON id as its text
         * form rather than rejecting it.
         */
        @SerializedName("id")
        private String id;
        /**
         * Location is kept as the single string sent in the JSON; nothing in this class parses it.
         */
        @SerializedName("latlong")
        private String latlong;
        @SerializedName("name")
        private String name;

        public String getAddress() {
            return address;
        }
        public String getId() {
            return id;
        }

        public String getLatlong() {
            return latlong;
        }

        public String getName() {
            return name;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLatlong(String latlong) {
            this.latlong = latlong;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One entry of "this_clinic_treatment_costs". cost is a String, so the value is stored as sent
     * and no arithmetic is done on it here.
     */
    public class TreatmentCost {
        @SerializedName("cost")
        private String cost;
        @SerializedName("treatment")
        private String treatment;

        public String getCost() {
            return cost;
        }

        public String getTreatment() {
            return treatment;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public void setTreatment(String treatment) {
            this.treatment = treatment;
        }

        @Override
        public String toString() {
            // With cost "500" and treatment "Cleaning" this gives Treatment [cost = 500, treatment
            // = Cleaning]; an unset field prints as null.
            return "Treatment [cost = " + this.cost + ", treatment = " + this.treatment + "]";
        }
    }

    /**
     * One entry of the "doctors" list. exp and rating are primitive ints, so a doctor whose JSON
     * lacks them reads back as 0, which callers cannot tell apart from a real zero.
     */
    public class Doctor {
        @SerializedName("exp")
        private int exp;

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("photo")
        private ArrayList photo;

        @SerializedName("price")
        private String price;

        @SerializedName("rating")
        private int rating;

        @SerializedName("specialities")
        private String specialities;

        public int getExp() {
            return exp;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ArrayList<String> getPhoto() {
            return photo;
        }

        public String getPrice() {
            return price;
        }

        public int getRating() {
            return rating;
        }

        public String getSpecialities() {
            return specialities;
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

        public void setRating(int rating) {
            this.rating = rating;
        }

        public void setSpecialities(String specialities) {
            this.specialities = specialities;
        }
    }

    /**
     * One entry of the "reviews" list. rating is a boxed Float, so it stays null when the key is
     * missing, while upvotecount is a primitive int that falls back to 0. Callers that unbox
     * getRating must handle null.
     */
    public class Review {
        @SerializedName("comment")
        private String comment;
        @SerializedName("created_by")
        private String created_by;
        @SerializedName("creator_id")
        private String creator_id;
        @SerializedName("old")
        private String old;
        @SerializedName("profilePic")
        private String profilePic;
        @SerializedName("rating")
        private Float rating;
        @SerializedName("review_id")
        private String review_id;
        @SerializedName("upvotecount")
        private int upvotecount;

        public String getComment() {
            return comment;
        }

        public String getCreated_by() {
            return created_by;
        }

        public String getCreator_id() {
            return creator_id;
        }

        public String getOld() {
            return old;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public Float getRating() {
            return rating;
        }

        public String getReview_id() {
            return review_id;
        }

        public int getUpvotecount() {
            return upvotecount;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCreated_by(String created_by) {
            this.created_by = created_by;
        }

        public void setCreator_id(String creator_id) {
            this.creator_id = creator_id;
        }

        public void setOld(String old) {
            this.old = old;
        }

        public void setProfilePic(String profilePic) {
            this.profilePic = profilePic;
        }

        public void setRating(Float rating) {
            this.rating = rating;
        }

        public void setReview_id(String review_id) {
            this.review_id = review_id;
        }

        public void setUpvotecount(int upvotecount) {
            this.upvotecount = upvotecount;
        }
    }

    /**
     * Nested clinic record whose keys overlap the top-level ones but differ in type and spelling.
     * distance is a String here but a float above, and the hospital flag comes from "isHospital"
     * rather than "is_hospital".
     */
    public class Clinic {
        @SerializedName("address")
        private String address;

        @SerializedName("distance")
        private String distance;

        @SerializedName("id")
        private String id;

        @SerializedName("isHospital")
        private boolean isHospital;

        @SerializedName("latlong")
        private String latlong;

        @SerializedName("locality")
        private String locality;

        @SerializedName("name")
        private String name;

        @SerializedName("photo")
        private ArrayList<String> photo;

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }

        public String getId() {
            return id;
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

        public ArrayList<String> getPhoto() {
            return photo;
        }

        public boolean isHospital() {
            return isHospital;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setHospital(boolean isHospital) {
            this.isHospital = isHospital;
        }

        public void setId(String id) {
            this.id = id;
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

        public void setPhoto(ArrayList<String> photo) {
            this.photo = photo;
        }
    }

    @SerializedName("address")
    private String address;
    /**
     * Each list field starts as an empty ArrayList, so when the JSON omits the key the getter
     * returns an empty list instead of null. An explicit JSON null, or a null passed to the
     * setter, still replaces it with null.
     */
    @SerializedName("branches")
    private ArrayList<Branch> branches = new ArrayList();
    /**
     * The key string must match the JSON exactly. Renaming the Java field is harmless, but
     * changing this annotation would silently leave the list empty.
     */
    @SerializedName("amenties")
    private ArrayList<String> amenties = new ArrayList();
    /**
     * Held as a float, so Gson needs a number, or a string it can read as one, under this key. A
     * non-numeric value makes parsing fail, and a missing key leaves 0.0.
     */
    @SerializedName("distance")
    private float distance;
    @SerializedName("doctors")
    private ArrayList<Doctor> doctors = new ArrayList();
    @SerializedName("id")
    private String id;
    /**
     * Read from "is_hospital"; it stays false when the key is absent.
     */
    @SerializedName("is_hospital")
    private boolean is_hospital;
    @SerializedName("latlong")
    private String latlong;
    @SerializedName("locality")
    private String locality;
    @SerializedName("logo")
    private String logo;
    @SerializedName("name")
    private String name;
    @SerializedName("photos")
    private ArrayList<String> photos = new ArrayList();
    /**
     * The top-level rating is a String, unlike Doctor's int and Review's Float. It is carried as
     * sent and must be parsed before any numeric use.
     */
    @SerializedName("rating")
    private String rating;
    @SerializedName("reviews")
    private ArrayList<Review> reviews = new ArrayList();
    @SerializedName("services")
    private ArrayList<String> services = new ArrayList();
    /**
     * The Java name differs from the JSON key "share_url"; only the annotation ties them together.
     */
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("this_clinic_treatment_costs")
    private ArrayList<TreatmentCost> this_clinic_treatment_costs = new ArrayList();
    @SerializedName("timing")
    private String timing;

    public String getAddress() {
        return this.address;
    }

    /**
     * List getters hand back the stored list itself, so adding to it or clearing it changes this
     * ServiceDetail.
     */
    public ArrayList<String> getAmenties() {
        return this.amenties;
    }

    public ArrayList<Branch> getBranches() {
        return this.branches;
    }

    public float getDistance() {
        return this.distance;
    }

    public ArrayList<Doctor> getDoctors() {
        return this.doctors;
    }

    public String getId() {
        return this.id;
    }

    public String getLatlong() {
        return this.latlong;
    }

    public String getLocality() {
        return this.locality;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getName() {
        return this.name;
    }

    public ArrayList<String> getPhotos() {
        return this.photos;
    }

    public String getRating() {
        return this.rating;
    }

    public ArrayList<Review> getReviews() {
        return this.reviews;
    }

    public ArrayList<String> getServices() {
        return this.services;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public ArrayList<TreatmentCost> getThis_clinic_treatment_costs() {
        return this.this_clinic_treatment_costs;
    }

    public String getTiming() {
        return this.timing;
    }

    public boolean is_hospital() {
        return this.is_hospital;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * List setters store the given reference without copying, so later changes the caller makes to
     * that list show through here.
     */
    public void setAmenties(ArrayList<String> amenties) {
        this.amenties = amenties;
    }

    public void setBranches(ArrayList<Branch> branches) {
        this.branches = branches;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDoctors(ArrayList<Doctor> doctors) {
        this.doctors = doctors;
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

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setReviews(ArrayList<Review> reviews) {
        this.reviews = reviews;
    }

    public void setServices(ArrayList<String> services) {
        this.services = services;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setThis_clinic_treatment_costs(ArrayList<TreatmentCost> this_clinic_treatment_costs) {
        this.this_clinic_treatment_costs = this_clinic_treatment_costs;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }
}
