/*
 * Builds a ColorStateList from a color selector XML resource. createFromXml moves the parser to
 * the root start tag, createFromXmlInner accepts only a "selector" root, and inflate reads each
 * direct "item" child into a color and a state spec. The colors and specs are collected in two
 * parallel arrays in document order and then copied into the ColorStateList. When a theme is
 * given, item attributes are resolved through it; otherwise they are read from the plain
 * resources.
 */
package android.support.v7.a.a;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class AppCompatColorStateListInflater {
    /**
     * Scales the color's existing alpha by the factor and rounds it, keeping the RGB part: alpha
     * 200 with factor 0.5 gives 100, and a factor of 1.0 leaves the color as it is.
     */
    private static int modulateColorAlpha(int color, float alpha) {
        return android.support.v4.graphics.ColorUtils.setAlphaComponent(color, Math.round(alpha * Color.alpha(color)));
    }

    public static ColorStateList createFromXml(Resources r, XmlPullParser parser, Resources.Theme theme) throws XmlPullParserException, IOException {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        // Skip ahead to the first start tag or the end of the document
        while (true) {
            type = parser.next();
            // Text and processing events before the root are skipped.
            if (type == XmlPullParser.START_TAG || type == XmlPullParser.END_DOCUMENT) {
                break;
            }
        }
        // Reaching END_DOCUMENT before any start tag means the document is empty, so it fails here
        // instead of in createFromXmlInner.
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        return createFromXmlInner(r, parser, attrs, theme);
    }

    private static ColorStateList createFromXmlInner(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws XmlPullParserException, IOException {
        String name = parser.getName();
        if (name.equals("selector")) {
            return inflate(r, parser, attrs, theme);
        }
        throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
    }

    /**
     * Without a theme, attributes come from the resources alone and theme attribute references are
     * not resolved.
     */
    private static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    private static ColorStateList inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws XmlPullParserException, IOException {
        int type;
        // Items sit one level below the selector, so this is the depth of a direct child.
        int innerDepth = parser.getDepth() + 1;
        // Room for 20 items to start with; the append calls below return the array to use, so
        // their results are reassigned.
        int[][] stateSpecList = new int[20][];
        int[] colorList = new int[stateSpecList.length];
        int listSize = 0;
        while (true) {
            type = parser.next();
            if (type == XmlPullParser.END_DOCUMENT) {
                break;
            }
            int depth = parser.getDepth();
            // Only the selector's own closing tag, which is shallower than its items, stops the
            // loop.
            if (depth < innerDepth && type == XmlPullParser.END_TAG) {
                break;
            } else if (type == XmlPullParser.START_TAG && depth <= innerDepth && parser.getName().equals("item")) {
                TypedArray typedArray = obtainAttributes(r, theme, attrs, R.styleable.ColorStateListItem);
                // Magenta is used when the item has no color
                int baseColor = typedArray.getColor(R.styleable.ColorStateListItem_android_color, Color.MAGENTA);
                float alphaMod = 1.0f;
                // android:alpha wins over the app alpha attribute; with neither, the alpha is left
                // at 1.0.
                if (typedArray.hasValue(R.styleable.ColorStateListItem_android_alpha)) {
                    alphaMod = typedArray.getFloat(R.styleable.ColorStateListItem_android_alpha, 1.0f);
                } else if (typedArray.hasValue(R.styleable.ColorStateListItem_alpha)) {
                    alphaMod = typedArray.getFloat(R.styleable.ColorStateListItem_alpha, 1.0f);
                }
                // The typed array is recycled before the state attributes are read, because those
                // come from the raw AttributeSet.
                typedArray.recycle();
                int j = 0;
                int numAttrs = attrs.getAttributeCount();
                int[] stateSpec = new int[numAttrs];
                int i = 0;
                // Every attribute except the color and the two alpha ones becomes one state entry,
                // and j counts the entries written. Example: android:color, state_pressed="true"
                // and state_enabled="false" give numAttrs 3, j 2 and the spec [pressed, -enabled].
                while (i < numAttrs) {
                    int stateCount;
                    int stateResId = attrs.getAttributeNameResource(i);
                    if (stateResId == android.R.attr.color || stateResId == android.R.attr.alpha || stateResId == R.attr.alpha) {
                        stateCount = j;
                    } else {
                        stateCount = j + 1;
                        // A negative id marks a state that must be false
                        stateSpec[j] = attrs.getAttributeBooleanValue(i, false) ? stateResId : -stateResId;
                    }
                    i++;
                    j = stateCount;
                }
                // Cuts the spec down to the j entries that were filled.
                stateSpec = StateSet.trimStateSet(stateSpec, j);
                int color = modulateColorAlpha(baseColor, alphaMod);
                colorList = GrowingArrayUtils.append(colorList, listSize, color);
                stateSpecList = GrowingArrayUtils.append(stateSpecList, listSize, stateSpec);
                listSize++;
            }
        }
        // Copies into arrays of the exact item count, dropping spare capacity; item order is kept,
        // and ColorStateList picks the first spec that matches.
        int[] colors = new int[listSize];
        int[][] stateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
        return new ColorStateList(stateSpecs, colors);
    }
}
