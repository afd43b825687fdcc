package com.valmerel.android.utilities.spyglass.mentions;

import android.text.SpannableStringBuilder;

import java.util.Arrays;
import java.util.List;

/**
 * The editor's text, which can list the mentions in it.
 */
public class MentionsEditable extends SpannableStringBuilder {

    public MentionsEditable(CharSequence text) {
        super(text);
    }

    /**
     * The mention spans in text order.
     */
    public List<MentionSpan> getMentionSpans() {
        MentionSpan[] spans = getSpans(0, length(), MentionSpan.class);
        Arrays.sort(spans, (a, b) -> getSpanStart(a) - getSpanStart(b));
        return Arrays.asList(spans);
    }
}
