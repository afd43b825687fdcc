/*
 * Keeps a list of bitmaps and shows them through one BitmapsDrawable built from that list, rebuilt
 * on every add, clear and window attach. Before drawing, the canvas is clipped to a rounded
 * rectangle or an oval covering the view's bounds, unless the shape is NONE.
 */
package com.valmerel.android.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;

public final class MultiImageView extends ImageView {
    private final ArrayList<Bitmap> bitmaps;
    private Drawable imageDrawable;
    private int rectCorners;
    private Shape shape;

    public MultiImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        shape = Shape.NONE;
        // Corner radius in pixels, used for both axes when the shape is RECTANGLE.
        rectCorners = 100;
        bitmaps = new ArrayList();
    }

    private void updateDrawable() {
        // A new drawable is created from the list on each call and handed to the base view to
        // display.
        imageDrawable = new BitmapsDrawable(bitmaps);
        super.setImageDrawable(imageDrawable);
    }

    public final void clear() {
        bitmaps.clear();
        updateDrawable();
    }

    public final void addBitmap(Bitmap bitmap) {
        bitmaps.add(bitmap);
        updateDrawable();
    }

    public final int getRectCorners() {
        return rectCorners;
    }

    public final void setRectCorners(int value) {
        rectCorners = value;
    }

    public final Shape getShape() {
        return shape;
    }

    public final void setShape(Shape value) {
        shape = value;
        invalidate();
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateDrawable();
    }

    protected void onDraw(Canvas canvas) {
        // There is nothing to clip or draw without both a canvas and a drawable.
        if (canvas == null || getDrawable() == null) {
            return;
        }
        // Clip the canvas to the selected shape before drawing the image
        if (shape != Shape.NONE) {
            // The path and rect fields are reused across draws, so the path is reset before the
            // new bounds are added.
            path.reset();
            rect.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
            if (shape == Shape.RECTANGLE) {
                path.addRoundRect(this.rect, (float) rectCorners, (float) rectCorners, Path.Direction.CW);
            } else {
                // CIRCLE fills the view bounds, so a 200 by 100 view gets an ellipse rather than a
                // circle.
                path.addOval(this.rect, Path.Direction.CW);
            }
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    public enum Shape {
        CIRCLE,
        RECTANGLE,
        NONE
    }

    private final Path path = new Path();
    private final RectF rect = new RectF();
}
