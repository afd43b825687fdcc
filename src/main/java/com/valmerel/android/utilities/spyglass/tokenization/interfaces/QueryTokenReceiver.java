package com.valmerel.android.utilities.spyglass.tokenization.interfaces;

import com.valmerel.android.utilities.spyglass.tokenization.QueryToken;

import java.util.List;

/**
 * Told each query typed in the editor. It answers the names of the buckets whose suggestions it
 * will deliver later, for each bucket, through the editor's onReceiveSuggestionsResult.
 */
public interface QueryTokenReceiver {
    List<String> onQueryReceived(QueryToken queryToken);
}
