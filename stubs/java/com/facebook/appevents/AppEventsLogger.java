// Stand-in for the Facebook SDK's AppEventsLogger (facebook-core): app events are written to the log only.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Application application) {
        Log.d("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
