package co.mobiwise.materialintro.d;

import android.graphics.Color;

// Shared default values
public class a_2 {

    /**
     * These fields are public and not final, so a change made by any caller affects every reader.
     */
    public static long c = 700;
    public static int e = Color.BLACK;
    public static int f = 55;
    public static int d = 10;
    public static int a = 0x70000000;
    public static long b = 0;
}
