/*
 * Wraps a ShapeDrawable with an x and y position that callers set and read, while size queries and
 * resizing go straight to the drawable's underlying shape.
 */
package com.valmerel.android.utilities;

import android.graphics.drawable.ShapeDrawable;

public class ShapeHolder {
    private ShapeDrawable shape;
    private float posX;
    private float posY;

    public ShapeHolder(ShapeDrawable shape) {
        this.shape = shape;
    }

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    /**
     * Resizes the shape inside the drawable, which is what getWidth2 and getHeight2 then report.
     */
    public void setSize(float width, float height) {
        shape.getShape().resize(width, height);
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public ShapeDrawable getShape() {
        return shape;
    }

    public float getWidth2() {
        return shape.getShape().getWidth();
    }

    public float getHeight2() {
        return shape.getShape().getHeight();
    }

}
