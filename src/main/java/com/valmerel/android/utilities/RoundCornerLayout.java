/*
 * Clips its children to a rectangle whose selected corners are rounded by one radius. The radius
 * and corner flags come from layout attributes at construction. Each dispatchDraw builds a path
 * from them, clips the canvas, draws the children and restores the canvas.
 */
package com.valmerel.android.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.valmerel.android.R;

public class RoundCornerLayout extends FrameLayout {

    private float radius;
    private boolean topLeftRounded = true;
    private boolean topRightRounded = true;
    private boolean bottomLeftRounded = true;
    private boolean bottomRightRounded = true;

    public RoundCornerLayout(Context context) {
        this(context, null);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setupAttributes overwrites this, reading the attribute or falling back to 10dp converted
        // to pixels.
        radius = 10;

        setupAttributes(attrs);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    /**
     * Scales by display density, for example 10dp becomes 30px at a density of 3.0.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics());
    }


    private void setupAttributes(AttributeSet attrs) {

        float fallbackRadius = dpToPx(10);
        TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.RoundCornerLayout);

        // getDimension returns pixels.
        radius = a.getDimension(R.styleable.RoundCornerLayout_rclRadius, fallbackRadius);



        // A shared top value applies to both top corners, otherwise each is read separately
        if(a.hasValue(R.styleable.RoundCornerLayout_rclTop))
        {
            // A shared top attribute takes precedence over the individual top corner attributes,
            // which are then ignored; any unset flag defaults to rounded.
            this.topLeftRounded = a.getBoolean(R.styleable.RoundCornerLayout_rclTop, true);
            this.topRightRounded = this.topLeftRounded;
        }
        else
        {
            this.topLeftRounded =
                    a.getBoolean(R.styleable.RoundCornerLayout_rclTopLeft,true);
            this.topRightRounded =
                    a.getBoolean(R.styleable.RoundCornerLayout_rclTopRight,true);


        }

        // A shared bottom value applies to both bottom corners, otherwise each is read separately
        if(a.hasValue(R.styleable.RoundCornerLayout_rclBottom))
        {
            this.bottomLeftRounded = a.getBoolean(R.styleable.RoundCornerLayout_rclBottom,
                    true);
            this.bottomRightRounded = this.bottomLeftRounded;
        }
        else
        {
            this.bottomLeftRounded =
                    a.getBoolean(R.styleable.RoundCornerLayout_rclBottomLeft,true);
            this.bottomRightRounded =
                    a.getBoolean(R.styleable.RoundCornerLayout_rclBottomRight,true);
        }
        // Returns the TypedArray to the framework; it must not be read after this.
        a.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Saving first lets restoreToCount remove the clip afterward, so it does not affect later
        // drawing on the same canvas.
        int count = canvas.save();
        Path path = new Path();
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        // Holds an x and y radius per corner in the order top-left, top-right, bottom-right,
        // bottom-left; corners left at zero stay square.
        float[] radiusArray = {0, 0, 0, 0, 0, 0, 0, 0};
        // With radius 20 and only the top corners rounded, the array becomes 20,20,20,20,0,0,0,0.
        if(topLeftRounded) {
            radiusArray[0] = radius;
            radiusArray[1] = radius;
        }
        if(topRightRounded) {
            radiusArray[2] = radius;
            radiusArray[3] = radius;
        }
        if(bottomRightRounded) {
            radiusArray[4] = radius;
            radiusArray[5] = radius;
        }
        if(bottomLeftRounded) {
            radiusArray[6] = radius;
            radiusArray[7] = radius;
        }

        path.addRoundRect(rect, radiusArray, Path.Direction.CW);
        canvas.clipPath(path);

        // Children are drawn inside the clip, so anything outside the rounded shape is cut off.
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Takes pixels directly, whereas the attribute is converted from its unit by getDimension, and
     * redraws.
     */
    public void setRadius(float cornerRadius) {
        this.radius = cornerRadius;
        invalidate();
    }
}
