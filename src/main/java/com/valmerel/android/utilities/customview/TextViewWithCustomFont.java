/*
 * Gives a text view one of three bundled asset fonts according to the android:textStyle on its
 * layout element. Constructors skip loading the font in the layout editor's preview, and
 * setFontStyle can replace it later.
 */
package com.valmerel.android.utilities.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view with custom font
 */
public class TextViewWithCustomFont extends AppCompatTextView {


    public TextViewWithCustomFont(final Context context) {
        super(context);
        if (!isInEditMode()) {
            setFontStyle(Typeface.NORMAL);
        }
    }

    public TextViewWithCustomFont(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            // Reads the textStyle written on the element itself; a value set only through a style
            // or theme is not seen here.
            setFontStyle(attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                    "textStyle", Typeface.NORMAL));
        }
    }

    public TextViewWithCustomFont(final Context context, final AttributeSet attrs, final int defaultTextStyle) {
        super(context, attrs, defaultTextStyle);
        if (!isInEditMode()) {
            // No attrs means the regular font.
            setFontStyle(attrs == null ? Typeface.NORMAL
                    : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                    "textStyle", Typeface.NORMAL));
        }
    }

    /**
     * Sets the font of the Textview matching the given style
     * @param fontStyle font style
     */
    public void setFontStyle(int fontStyle) {
        Typeface typeface;
        // BOLD and ITALIC each have their own file; everything else, including bold|italic, falls
        // to the regular one. A new Typeface is loaded from the assets on every call.
        if (fontStyle == Typeface.BOLD) {
            typeface = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/opensans_bold.ttf");
        } else if (fontStyle == Typeface.ITALIC) {
            typeface = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/opensans_italic.ttf");
        } else {
            typeface = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/opensans_regular.ttf");
        }
        super.setTypeface(typeface);
    }
}
