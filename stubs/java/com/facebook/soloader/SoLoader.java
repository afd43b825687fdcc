// Stand-in for Facebook's SoLoader (com.facebook.soloader), which unpacks native libraries from an Android app's
// install: on the JVM host there is no such install, so libraries are loaded the JVM's way.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    /** Nothing to unpack on the JVM. */
    public static void init(Context context, int flags) {
    }

    /** Loads a native library from java.library.path; throws UnsatisfiedLinkError when there is none. */
    public static boolean loadLibrary(String shortName) {
        System.loadLibrary(shortName);
        return true;
    }
}
