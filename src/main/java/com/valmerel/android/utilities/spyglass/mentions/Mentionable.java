package com.valmerel.android.utilities.spyglass.mentions;

import android.os.Parcelable;

/**
 * Something that can be mentioned in the rich editor: it supplies the text to suggest and the text
 * shown for each display mode of its mention.
 */
public interface Mentionable extends Parcelable {

    /** How much of a mention is shown: all of it, part of it (after a partial delete), none. */
    enum MentionDisplayMode {
        FULL, PARTIAL, NONE
    }

    /** What a delete press does to a mention: remove it whole, or first shorten it to PARTIAL. */
    enum MentionDeleteStyle {
        FULL_DELETE, PARTIAL_NAME_DELETE
    }

    String getTextForDisplayMode(MentionDisplayMode mode);

    MentionDeleteStyle getDeleteStyle();

    /** The text matched against a query and shown in the suggestion list. */
    String getSuggestiblePrimaryText();
}
