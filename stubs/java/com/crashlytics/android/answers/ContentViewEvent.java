// Stand-in for Answers' ContentViewEvent (com.crashlytics.sdk.android:answers, not served).
package com.crashlytics.android.answers;

public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {

    public ContentViewEvent putContentName(String contentName) {
        // In this stub the name only reaches the Log line from toString, while the library sends
        // the event to the Answers service.
        return put("contentName", contentName);
    }

    public ContentViewEvent putContentType(String contentType) {
        return put("contentType", contentType);
    }
}
