package com.valmerel.android.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Static helpers shared by the screens.
 */
public class AppUtils {

    /**
     * Parses a Fitbit date ("yyyy-MM-dd", local midnight) or date-time ("yyyy-MM-dd'T'HH:mm:ss",
     * any fraction ignored) to epoch millis. A malformed date throws IllegalArgumentException.
     */
    public static long parseDateMillis(String date) {
        String pattern = date.length() > 10 ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd";
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a Fitbit date: " + date, e);
        }
    }
}
