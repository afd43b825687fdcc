// Stand-in for the desugar runtime's ThrowableExtension, which the Android build injects into the app.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    /**
     * On a runtime with suppressed exceptions (this one) the desugarer's version is plain printStackTrace.
     */
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
