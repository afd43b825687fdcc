package com.valmerel.android.utilities;

/**
 * Date arithmetic kept under its own name for one caller; the work is AppUtils'.
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static int daysBetween(long start, long end) {
        return AppUtils.daysBetween(start, end);
    }
}
