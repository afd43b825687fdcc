package com.valmerel.android.utilities.IntroLib.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.valmerel.android.utilities.IntroLib.OnboardItem;

import java.util.List;

/**
 * Resolves the background colour resources of onboarding pages.
 */
public final class ColorPalette {

    private ColorPalette() {
    }

    /**
     * The ARGB background colour of each page, in page order.
     */
    public static Integer[] getPageColors(Context context, List<OnboardItem> items) {
        Integer[] colors = new Integer[items.size()];
        for (int i = 0; i < items.size(); i++) {
            colors[i] = ContextCompat.getColor(context, items.get(i).getBackgroundColor());
        }
        return colors;
    }
}
