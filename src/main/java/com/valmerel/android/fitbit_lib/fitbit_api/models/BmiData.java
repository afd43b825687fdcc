package com.valmerel.android.fitbit_lib.fitbit_api.models;

/**
 * The body measurements of the signed-in account's profile: height in centimetres and weight in
 * kilograms.
 */
public class BmiData {

    private double height;
    private double weight;

    public double getHeight() {
        return height;
    }

    public double getWeight() {
        return weight;
    }
}
