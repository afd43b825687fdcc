package com.valmerel.android.models.tagging;

import com.valmerel.android.utilities.spyglass.mentions.Mentionable;
import com.valmerel.android.utilities.spyglass.tokenization.QueryToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for data loading for {@link Mentionable}s.
 */
public abstract class MentionsLoader<T extends Mentionable> {
    private static final String TAG = MentionsLoader.class.getSimpleName();

    protected T[] mData;

    /**
     * loadData runs from this constructor, before the subclass's own field initializers. An
     * override must rely only on its argument.
     */
    public MentionsLoader(List<T> data) {
        mData = loadData(data);
    }

    /**
     * Return the suggestions whose primary text starts with the given {@link QueryToken}.
     *
     * @param queryToken the query for suggestions
     * @return A list of suggestions for the query token
     */
    public List<T> getSuggestions(QueryToken queryToken) {
        // Matching is a case-insensitive prefix test on the primary text. An empty b() value
        // matches every item, because startsWith("") is always true.
        String prefix = queryToken.getKeywords().toLowerCase();
        List<T> suggestions = new ArrayList<>();
        // mData is null only when loadData returned null. In that case the result is an empty
        // list.
        if (mData != null) {
            for (T suggestion : mData) {
                if (suggestion.getSuggestiblePrimaryText().toLowerCase().startsWith(prefix)) {
                    suggestions.add(suggestion);
                }
            }
        }

        return suggestions;
    }

    /**
     * Subclasses must implement this method to return an array of {@link Mentionable}s.
     *
     * @return an array of data to be used to search mentions
     */
    public abstract T[] loadData(List<T> data);
}
