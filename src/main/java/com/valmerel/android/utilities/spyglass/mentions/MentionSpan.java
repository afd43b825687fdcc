package com.valmerel.android.utilities.spyglass.mentions;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Marks the text of one mention in the editor, drawn in the mention colour, and carries the
 * mentioned item.
 */
public class MentionSpan extends CharacterStyle {

    private static final int MENTION_COLOR = Color.rgb(0x00, 0x91, 0xEA);

    private final Mentionable mention;

    public MentionSpan(Mentionable mention) {
        this.mention = mention;
    }

    public Mentionable getMention() {
        return mention;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(MENTION_COLOR);
    }
}
