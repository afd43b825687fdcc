// Stand-in for Facebook's SoLoader annotation com.facebook.soloader.DoNotOptimize (see SoLoader.java).
package com.facebook.soloader;

/** Marks code kept as it is by the Android build's optimiser. */
public @interface DoNotOptimize {
}
