/*
 * Holds the premium-screen payload that Gson parses, three lists of sliders, features and plans,
 * each left null when its key is absent. The getters return Gson's own lists, so edits made
 * through them change this object.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PremiumFeatureData {

    /**
     * Gson matches fields by key, not by position, so the declaration order here does not matter.
     */
    @SerializedName("sliders")
    @Expose
    private ArrayList<PremiumSlider> sliders = null;
    @SerializedName("features")
    @Expose
    private ArrayList<PremiumFeature> features = null;
    @SerializedName("plans")
    @Expose
    private ArrayList<PremiumPlan> plans = null;

    public ArrayList<PremiumFeature> getFeatures() {
        return features;
    }

    public void setFeatures(ArrayList<PremiumFeature> features) {
        this.features = features;
    }

    public ArrayList<PremiumPlan> getPlans() {
        return plans;
    }

    public void setPlans(ArrayList<PremiumPlan> plans) {
        this.plans = plans;
    }

    public ArrayList<PremiumSlider> getSliders() {
      return sliders;
    }

    public void setSliders(ArrayList<PremiumSlider> sliders) {
      this.sliders = sliders;
    }
}
