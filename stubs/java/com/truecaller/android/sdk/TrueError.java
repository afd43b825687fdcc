// Stand-in for the Truecaller SDK's TrueError (truesdk 0.7, not served).
package com.truecaller.android.sdk;

/**
 * The only failure here is the user backing out of the profile screen.
 */
public class TrueError {

    TrueError() {
    }
}
