/*
 * Keeps the wheel's state in one pixel offset; drawing, the selected position and snapping all
 * derive from it and from the item height set by the style's text sizes. Drags change offset
 * directly. On release a Scroller fling takes over, computeScroll copies its position into offset
 * each frame, and settle snaps to the nearest item and then notifies the listener. In loop mode
 * offset is unbounded and positions wrap modulo the item count; otherwise it stays between the
 * first and last item.
 */
package com.valmerel.android.utilities.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.valmerel.android.utilities.wheelview.adapter.WheelAdapter;

import java.util.List;

/**
 * A vertical picker wheel: wheelSize rows with the selected item in the middle row. It is dragged
 * and flung by touch, always settles on an item, and then tells its listener which item is
 * selected. An extra text (for example a unit) can be drawn beside the selected item.
 */
public class WheelView extends View {

    private WheelAdapter adapter;
    private Skin skin;
    private WheelViewStyle style = new WheelViewStyle();
    /**
     * Rows shown; the measured height asks for this many item heights.
     */
    private int wheelSize = 3;
    private boolean loop;
    private String extraText;
    private int extraTextColor;
    private int extraTextSize;
    private int extraTextMargin;
    private OnWheelItemSelectedListener listener;

    /** Scroll distance in pixels; item i is selected when offset is i times the item height. */
    private int offset;
    private int lastY;
    private final Scroller scroller;
    /**
     * Non-null only during a touch gesture; computeScroll reads null as "no finger down".
     */
    private VelocityTracker velocityTracker;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWheelAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    @SuppressWarnings("unchecked")
    public void setWheelData(List data) {
        adapter.setData(data);
        // Keeps the selection on an item of the new list; an empty list gives clampPosition 0 and
        // offset 0.
        offset = clampPosition(getCurrentPosition()) * getItemHeight();
        requestLayout();
        invalidate();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        requestLayout();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        // Read before the style changes, because the item height, and so the item an offset means,
        // depends on the style. With sizes 32 and 40 the height is 80 and offset 160 is item 2;
        // after a selected size of 50 the height is 100 and offset becomes 200.
        int position = getCurrentPosition();
        this.style = style;
        offset = clampPosition(position) * getItemHeight();
        requestLayout();
        invalidate();
    }

    /**
     * Draws text beside the selected item in the given colour and pixel size, margin pixels right
     * of the wheel's centre.
     */
    public void setExtraText(String text, int textColor, int textSize, int margin) {
        extraText = text;
        extraTextColor = textColor;
        extraTextSize = textSize;
        extraTextMargin = margin;
        invalidate();
    }

    public void setSelection(int position) {
        // Stops any running fling so computeScroll does not move offset away again.
        scroller.forceFinished(true);
        offset = clampPosition(position) * getItemHeight();
        invalidate();
        notifySelected();
    }

    public int getCurrentPosition() {
        int count = getCount();
        if (count == 0) {
            return 0;
        }
        // Nearest item; in loop mode the double modulo wraps negatives, so position -1 with 5
        // items gives 4.
        int position = Math.round((float) offset / getItemHeight());
        return loop ? ((position % count) + count) % count : Math.max(0, Math.min(count - 1, position));
    }

    public Object getSelectionItem() {
        return getCount() == 0 ? null : adapter.getItem(getCurrentPosition());
    }

    /**
     * The listener is told the current item at once, and again whenever the wheel settles.
     */
    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
        notifySelected();
    }

    private void notifySelected() {
        if (listener != null && getCount() > 0) {
            listener.onItemSelected(getCurrentPosition(), getSelectionItem());
        }
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private int clampPosition(int position) {
        return Math.max(0, Math.min(getCount() - 1, position));
    }

    private int getItemHeight() {
        // Twice the larger text size, 80 px by default; at least 1 so dividing by it stays
        // defined.
        return Math.max(1, Math.max(style.textSize, style.selectedTextSize) * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // By default 3 rows of 80 px ask for 240 px, limited by the parent's spec.
        int height = resolveSize(getItemHeight() * wheelSize, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Background and border are drawn even with no items.
        canvas.drawColor(style.backgroundColor);
        if (skin == Skin.Selected) {
            paint.setColor(style.borderColor);
            paint.setStrokeWidth(2);
            canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
            canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        }
        int count = getCount();
        if (count == 0) {
            return;
        }
        // One extra row above and below so partly scrolled rows are drawn. With offset 200, height
        // 80 and wheelSize 3: floor(2.5) is 2, first is 0, last is 5, and selected is round(2.5),
        // which is 3.
        int first = (int) Math.floor((float) offset / itemHeight) - wheelSize / 2 - 1;
        int last = first + wheelSize + 2;
        int selected = Math.round((float) offset / itemHeight);
        for (int row = first; row <= last; row++) {
            int index = loop ? ((row % count) + count) % count : row;
            if (index < 0 || index >= count) {
                continue;
            }
            // Compared by row, not index, so in loop mode only the middle copy of an item is
            // highlighted.
            boolean isSelected = row == selected;
            paint.setColor(isSelected ? style.selectedTextColor : style.textColor);
            if (!isSelected) {
                // setColor resets alpha to the colour's own, so the alpha set here never carries
                // over to the selected row.
                paint.setAlpha((int) (255 * style.textAlpha));
            }
            paint.setTextSize(isSelected ? style.selectedTextSize : style.textSize);
            // Row centre relative to the view centre; subtracting half of ascent plus descent
            // centres the glyphs on it.
            float y = centerY + row * itemHeight - offset;
            canvas.drawText(adapter.getItemText(index), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        if (extraText != null && extraText.length() > 0) {
            paint.setColor(extraTextColor);
            paint.setTextSize(extraTextSize);
            // Left-aligned so the text starts at the margin; centre alignment is restored for the
            // items on the next draw.
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(extraText, centerX + extraTextMargin, centerY - (paint.descent() + paint.ascent()) / 2, paint);
            paint.setTextAlign(Paint.Align.CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches are not consumed.
        if (getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = y;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers y and raises offset, bringing later items to the
                // middle.
                offset += lastY - y;
                lastY = y;
                if (!loop) {
                    offset = Math.max(0, Math.min((getCount() - 1) * getItemHeight(), offset));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second; negated for the fling because offset grows opposite to the
                // finger's motion.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // In loop mode the fling is effectively unbounded.
                int min = loop ? Integer.MIN_VALUE / 2 : 0;
                int max = loop ? Integer.MAX_VALUE / 2 : (getCount() - 1) * getItemHeight();
                scroller.fling(0, offset, 0, -velocity, 0, 0, min, max);
                // While the fling runs, settle only invalidates; computeScroll calls it again when
                // the fling ends.
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Runs the fling; once it stops, moves to the nearest item and reports it.
     */
    private void settle() {
        invalidate();
        if (scroller.isFinished()) {
            // Nearest item boundary: offset 215 with height 80 gives round(2.69), which is 3, so
            // the target is 240 and the snap is 25 px. When the snap ends, settle runs again,
            // finds target equal to offset and notifies.
            int target = Math.round((float) offset / getItemHeight()) * getItemHeight();
            if (target != offset) {
                scroller.startScroll(0, offset, 0, target - offset);
                invalidate();
            } else {
                notifySelected();
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                settle();
            }
        } else if (offset % getItemHeight() != 0 && velocityTracker == null) {
            settle();
        }
    }

    public enum Skin {
        /**
         * Draws lines above and below the middle row.
         */
        Selected
    }

    /**
     * Colours (ARGB) and text sizes (pixels) of a wheel. Unselected items are drawn at textAlpha.
     */
    public static class WheelViewStyle {
        public int backgroundColor = Color.TRANSPARENT;
        public int borderColor = Color.LTGRAY;
        public int textColor = Color.DKGRAY;
        public int selectedTextColor = Color.BLACK;
        public int textSize = 32;
        public int selectedTextSize = 40;
        /**
         * Fraction from 0 to 1 applied to unselected items; 1 draws them opaque.
         */
        public float textAlpha = 1f;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object item);
    }
}
