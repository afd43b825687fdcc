// Stand-in for Answers' PurchaseEvent (com.crashlytics.sdk.android:answers, not served).
package com.crashlytics.android.answers;

public class PurchaseEvent extends AnswersEvent<PurchaseEvent> {

    public PurchaseEvent putItemId(String itemId) {
        // In this stub the id only lands in the attribute map that Answers logs through toString,
        // while the library sends the purchase to the Answers service.
        return put("itemId", itemId);
    }

    public PurchaseEvent putItemName(String itemName) {
        return put("itemName", itemName);
    }

    public PurchaseEvent putItemType(String itemType) {
        return put("itemType", itemType);
    }

    public PurchaseEvent putSuccess(boolean success) {
        return put("success", success);
    }
}
