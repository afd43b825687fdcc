package com.valmerel.android.utilities.IntroLib;

import java.io.Serializable;

/**
 * One onboarding page: a title, a description, an image resource and a background colour
 * resource, with text sizes in sp.
 */
public class OnboardItem implements Serializable {

    private final String title;
    private final String description;
    private final int imageResId;
    private int backgroundColor;
    private float titleTextSize = 20f;
    private float descriptionTextSize = 14f;

    public OnboardItem(String title, String description, int imageResId) {
        this.title = title;
        this.description = description;
        this.imageResId = imageResId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * @param backgroundColor a colour resource
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public float getDescriptionTextSize() {
        return descriptionTextSize;
    }

    public void setDescriptionTextSize(float descriptionTextSize) {
        this.descriptionTextSize = descriptionTextSize;
    }

    /**
     * Sets the title and the description to one size.
     */
    public void setTextSize(float textSize) {
        titleTextSize = textSize;
        descriptionTextSize = textSize;
    }
}
