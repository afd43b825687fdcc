/*
 * Builds a passcode pad entirely in code: a centred row of four dot images above a grid of twelve
 * keys in rows of three. Key taps go to onKey, which edits the entered digits, redraws the dots
 * through updateDots and reports the new text. setError and the drawable setters also redraw
 * through updateDots. The dots show no image until the empty and filled drawables are set.
 */
package com.valmerel.android.utilities.passcodeview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A four-digit passcode pad: a row of dots showing how many digits are entered, above a keypad of
 * 1-9, 0 and a delete key. Every change of the entered text is reported to the listener. An error
 * clears the entry and marks the dots until the next key.
 */
public class PassCodeView extends LinearLayout {

    /**
     * Most digits accepted; also the number of dots.
     */
    private static final int DIGIT_LENGTH = 4;
    private static final String DELETE_KEY = "\u232B";
    /**
     * Twelve labels make four rows of three; the blank entry fills the cell left of 0 and gets no
     * click handler.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE_KEY};

    private final StringBuilder text = new StringBuilder();
    private final LinearLayout dotsRow;
    private final ImageView[] dots = new ImageView[DIGIT_LENGTH];
    private final TextView[] keyViews = new TextView[KEYS.length];
    /**
     * Drawable resource ids; 0 means not set, and updateDots then leaves that dot's image as it
     * was.
     */
    private int emptyDrawable;
    private int filledDrawable;
    private boolean error;
    private TextChangeListener listener;

    public PassCodeView(Context context) {
        this(context, null);
    }

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 12 dp in pixels, used as padding for dots and keys; at density 2.0 it is 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        dotsRow = new LinearLayout(context);
        dotsRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < DIGIT_LENGTH; i++) {
            dots[i] = new ImageView(context);
            dots[i].setPadding(padding, padding, padding, padding);
            dotsRow.addView(dots[i]);
        }
        addView(dotsRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row starts at keys 0, 3, 6 and 9, so row is set before the first addView
            // below.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final String key = KEYS[i];
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setTextSize(24);
            keyView.setPadding(padding, padding, padding, padding);
            if (key.length() > 0) {
                keyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
            }
            keyViews[i] = keyView;
            // Zero width with weight 1 gives the three keys of a row equal widths.
            row.addView(keyView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void onKey(String key) {
        // Any key press ends the error state, even a digit ignored because the entry is full.
        error = false;
        // Delete on an empty entry still redraws and reports the unchanged empty text.
        if (DELETE_KEY.equals(key)) {
            if (text.length() > 0) {
                text.deleteCharAt(text.length() - 1);
            }
        } else if (text.length() < DIGIT_LENGTH) {
            text.append(key);
        } else {
            // A digit when four are already entered is dropped with no redraw and no report.
            return;
        }
        updateDots();
        if (listener != null) {
            listener.onTextChanged(text.toString());
        }
    }

    private void updateDots() {
        for (int i = 0; i < DIGIT_LENGTH; i++) {
            int drawable = i < text.length() ? filledDrawable : emptyDrawable;
            if (drawable != 0) {
                dots[i].setImageResource(drawable);
            }
            // An error shows every dot faded until the next key.
            dots[i].setAlpha(error ? 0.4f : 1f);
        }
    }

    /**
     * With true, clears what was entered and shows the dots in the error state.
     */
    public void setError(boolean error) {
        this.error = error;
        if (error) {
            // The entry is cleared without calling the listener.
            text.setLength(0);
        }
        updateDots();
    }

    public void setTypeFace(Typeface typeface) {
        for (TextView keyView : keyViews) {
            keyView.setTypeface(typeface);
        }
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through the view's context.
     */
    public void setKeyTextColor(int colorRes) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        for (TextView keyView : keyViews) {
            keyView.setTextColor(color);
        }
    }

    public void setEmptyDrawable(int drawableRes) {
        emptyDrawable = drawableRes;
        updateDots();
    }

    public void setFilledDrawable(int drawableRes) {
        filledDrawable = drawableRes;
        updateDots();
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }

    public interface TextChangeListener {
        void onTextChanged(String text);
    }
}
