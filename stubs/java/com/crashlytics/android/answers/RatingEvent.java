// Stand-in for Answers' RatingEvent (com.crashlytics.sdk.android:answers, not served).
package com.crashlytics.android.answers;

public class RatingEvent extends AnswersEvent<RatingEvent> {

    public RatingEvent putRating(int rating) {
        // The boxed rating only appears in the logged toString text in this stub, while the
        // library sends it with the event to Answers.
        return put("rating", rating);
    }

    public RatingEvent putContentName(String contentName) {
        return put("contentName", contentName);
    }

    public RatingEvent putContentType(String contentType) {
        return put("contentType", contentType);
    }
}
