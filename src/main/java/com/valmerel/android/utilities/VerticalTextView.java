/*
 * Draws a text view turned a quarter turn. Measuring and layout swap width and height, and the
 * canvas is rotated before the normal drawing. The direction is fixed at construction from the
 * gravity: bottom gravity means counter-clockwise, anything else clockwise.
 */
package com.valmerel.android.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.Gravity;

import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class VerticalTextView extends TextViewWithCustomFont {
    final boolean rotateClockwise;

    public VerticalTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        boolean clockwise = true;
        int gravity = this.getGravity();
        // Bottom gravity turns into top gravity and a counter-clockwise rotation
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            this.setGravity(Gravity.TOP | gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
            clockwise = false;
        }
        this.rotateClockwise = clockwise;
    }

    @Override
    public void draw(Canvas canvas) {
        int degrees;
        if (this.rotateClockwise) {
            degrees = 90;
            // The translation moves the rotated text back into view: a clockwise turn would place
            // it left of the view, and a counter-clockwise turn would place it above.
            canvas.translate((float)this.getHeight(), 0.0f);
        } else {
            degrees = -90;
            canvas.translate(0.0f, (float)this.getWidth());
        }
        canvas.rotate((float)degrees);
        canvas.clipRect(0.0f, 0.0f, (float)this.getWidth(), (float)this.getHeight(), Region.Op.INTERSECT);
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with the specs swapped and then swapping the result makes the text's length
        // become the view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        this.setMeasuredDimension(this.getMeasuredHeight(), this.getMeasuredWidth());
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        // Keeps left and top but swaps the frame's width and height: left 0, top 0, right 100,
        // bottom 40 becomes right 40, bottom 100.
        return super.setFrame(left, top, -top + (bottom + left), right - left + top);
    }
}
