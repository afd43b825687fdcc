/*
 * Holds shared static defaults for animation timing, info text colour, dot size, target padding
 * and mask colour; none are final, so any reassignment is seen by every later reader.
 */
package co.mobiwise.materialintro.utils;

import android.graphics.Color;

// Shared default values
public class Constants {

    public static long FADE_ANIMATION_DURATION = 700;
    public static int DEFAULT_COLOR_TEXTVIEW_INFO = Color.BLACK;
    public static int DEFAULT_DOT_SIZE = 55;
    public static int DEFAULT_TARGET_PADDING = 10;
    public static int DEFAULT_MASK_COLOR = 0x70000000;
    public static long DEFAULT_DELAY_MILLIS = 0;
}
