/*
 * Draws a centred row of page dots and colours a run of them as active. Each setter stores its
 * value and asks for a redraw. A page count change also asks for a new layout, because the
 * measured width depends on it. onMeasure and onDraw both use slots four radii wide, so the dots
 * drawn fill exactly the width measured.
 */
package com.valmerel.android.utilities.IntroLib.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page; the current page's dot (and the activeCount - 1 dots before it)
 * are drawn in the active colour, the rest in the inactive colour.
 */
public class CircleIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int pageCount;
    private int currentPage;
    private int activeCount = 1;
    private int activeColor = Color.WHITE;
    private int inactiveColor = Color.GRAY;

    public CircleIndicatorView(Context context) {
        this(context, null);
    }

    public CircleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dot radius is 4 dp in pixels. At density 2 that is 8 px, so a 5-page row measures 5
        // × 32 = 160 px wide and 32 px tall.
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setPageIndicators(int pageCount) {
        this.pageCount = pageCount;
        // The layout is redone because the width derives from pageCount. Setters that only change
        // colours or the current page just invalidate.
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    public void setActiveIndicatorCount(int activeCount) {
        // Kept at least 1, so the dot of currentPage itself always falls inside the active range.
        this.activeCount = Math.max(1, activeCount);
        invalidate();
    }

    public void setActiveIndicatorColor(int color) {
        activeColor = resolveColor(color);
        invalidate();
    }

    public void setInactiveIndicatorColor(int color) {
        inactiveColor = resolveColor(color);
        invalidate();
    }

    /**
     * Callers pass a colour resource; a plain colour value (such as Color.WHITE) is taken as it is.
     */
    private int resolveColor(int color) {
        try {
            return ContextCompat.getColor(getContext(), color);
        } catch (Resources.NotFoundException e) {
            return color;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (pageCount * radius * 4);
        int height = (int) (radius * 4);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float spacing = radius * 4;
        // Shifts the first dot so the row is centred: half the width left over after all slots,
        // plus half a slot to reach the first dot's centre.
        float startX = (getWidth() - pageCount * spacing) / 2f + spacing / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            // The active dots are those from currentPage - activeCount + 1 through currentPage.
            // With currentPage 3 and activeCount 2, dots 2 and 3 are active.
            boolean active = i <= currentPage && i > currentPage - activeCount;
            paint.setColor(active ? activeColor : inactiveColor);
            canvas.drawCircle(startX + i * spacing, y, radius, paint);
        }
    }
}
