// Stand-in for the Truecaller SDK's ITrueCallback (truesdk 0.7, not served).
package com.truecaller.android.sdk;

public interface ITrueCallback {

    void onSuccesProfileShared(TrueProfile profile);

    void onFailureProfileShared(TrueError error);
}
