package com.valmerel.android.models;

/**
 * A selectable condition in the onboarding lists; its shown name is also its value.
 */
public class Item extends MedCondition {

    public Item(String name, boolean selected) {
        super(name, name, selected);
    }
}
