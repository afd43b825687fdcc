/*
 * Pairs a query token with the items found for it. RichEditorView accepts a result only when its
 * token is the same object it last sent out, so a result must carry that instance.
 */
package com.valmerel.android.utilities.spyglass.suggestions;

import com.valmerel.android.utilities.spyglass.mentions.Mentionable;
import com.valmerel.android.utilities.spyglass.tokenization.QueryToken;

import java.util.List;

/**
 * The suggestions found for one query.
 */
public class SuggestionResult {

    private final QueryToken queryToken;
    private final List<? extends Mentionable> suggestions;

    public SuggestionResult(QueryToken queryToken, List<? extends Mentionable> suggestions) {
        this.queryToken = queryToken;
        this.suggestions = suggestions;
    }

    public QueryToken getQueryToken() {
        return queryToken;
    }

    public List<? extends Mentionable> getSuggestions() {
        return suggestions;
    }
}
