package com.valmerel.android.constants;

/**
 * Intent extra keys read by AddPeriod.
 */
public final class ExtraKeys {

    /** String: "add", "add_period", "delete"; any other value means edit. */
    public static final String action = "action";
    /** long: period start in millis, 0 for none. */
    public static final String startValue = "startValue";
    /** boolean: opened to add a period. */
    public static final String isAdd = "isAdd";
    /** int: period duration in days, 0 for the default. */
    public static final String periodDuration = "periodDuration";
}
