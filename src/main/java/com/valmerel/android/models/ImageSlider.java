/*
 * Holds one slide's name, button text and an int resource value, set by the constructor and
 * replaceable by setters.
 */
package com.valmerel.android.models;

public class ImageSlider {

    private String name;
    private int resId;
    private String buttonText;

    /**
     * Takes its arguments as name, buttonText, resId, which differs from the field declaration
     * order.
     */
    public ImageSlider(String name,String buttonText, int resId) {
        this.name = name;
        this.resId = resId;
        this.buttonText = buttonText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Returns only the name, so anything that shows the object through toString, such as an
     * ArrayAdapter, displays the name, and gets null when name is null.
     */
    @Override
    public String toString() {
        return this.name;
    }
}
