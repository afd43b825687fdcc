/*
 * Shows text in a single bundled bold asset font, whatever style is requested. Constructors skip
 * the font load in the layout editor's preview.
 */
package com.valmerel.android.utilities.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view with time burner font
 */
public class TextViewWithTimeBurnerFont extends AppCompatTextView {

    public TextViewWithTimeBurnerFont(final Context context) {
        super(context);
        if (!isInEditMode()) {
            setFontStyle(Typeface.NORMAL);
        }
    }

    public TextViewWithTimeBurnerFont(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            // The textStyle read here does not change the font, since setFontStyle ignores it.
            setFontStyle(attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                    "textStyle", Typeface.NORMAL));
        }
    }

    public TextViewWithTimeBurnerFont(final Context context, final AttributeSet attrs, final int defaultTextStyle) {
        super(context, attrs, defaultTextStyle);
        if (!isInEditMode()) {
            // The third constructor argument is passed as the style, but it has no effect on the
            // font.
            setFontStyle(defaultTextStyle);
        }
    }

    /**
     * Sets the time burner bold font of the Textview; the style is ignored
     * @param fontStyle font style
     */
    public void setFontStyle(int fontStyle) {
        // fontStyle is not read: every call loads the same asset file into a new Typeface.
        Typeface typeface;
        typeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/timeburnerbold.ttf");
        super.setTypeface(typeface);
    }
}
