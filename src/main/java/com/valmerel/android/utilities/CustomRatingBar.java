/*
 * A horizontal row of star images that shows a score. The constructors read optional XML
 * attributes, then buildStars creates maxStars equally weighted ImageViews and paints them through
 * updateStars. updateStars marks each star full, half or empty by comparing its 1-based index with
 * score. setScore rounds to the nearest half, or to a whole number when half stars are off, and
 * repaints. All touch events are consumed by this layout, so its children receive none.
 */
package com.valmerel.android.utilities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valmerel.android.R;

public class CustomRatingBar extends LinearLayout {

  /**
   * Defaults that apply when no XML attribute overrides them, including with the single-argument
   * constructor.
   */
  private int maxStars = 5;
  private float score = 2.5f;
  private int fullStarRes = R.drawable.full_star;
  private int emptyStarRes = R.drawable.star_off;
  private int halfStarRes = R.drawable.half_star;
  private boolean halfStarsEnabled = true;
  /**
   * Applied as left and right padding on each star, truncated to whole pixels.
   */
  private float starPadding;

  /**
   * Index i holds star i + 1. Its length is fixed to maxStars when buildStars runs.
   */
  private ImageView[] starViews;
  private boolean scrollToSelectDisabled;

  private OnScoreChangedListener onScoreChanged;

  public interface OnScoreChangedListener {}

  public OnScoreChangedListener getOnScoreChanged() {
    return onScoreChanged;
  }

  public CustomRatingBar(Context context) {
    super(context);
    // No attributes are read, so this bar has 5 stars at score 2.5 with the default drawables.
    buildStars();
  }

  public CustomRatingBar(Context context,
      AttributeSet attrs) {
    super(context, attrs);
    readAttributes(attrs,context);
    buildStars();
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public CustomRatingBar(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(attrs,context);
    buildStars();
  }

  /**
   * Only attributes present in XML are visited, so absent ones keep the field defaults. This must
   * run before buildStars so the XML star count is used.
   */
  private void readAttributes(AttributeSet attrs, Context context) {
    /**
     * Attempts to read the style from the attributes
     */
    TypedArray ta =
        context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar);
    final int N = ta.getIndexCount();
    for (int i = 0; i < N; ++i) {
      int attr = ta.getIndex(i);
      if (attr == R.styleable.CustomRatingBar_crbMaxStars) {
        this.maxStars = ta.getInt(attr, 5);
      } else if (attr == R.styleable.CustomRatingBar_crbScore) {
        this.score = ta.getFloat(attr, 2.5f);
      } else if (attr == R.styleable.CustomRatingBar_crbHalfStarRes) {
        this.halfStarRes = ta.getResourceId(attr, android.R.drawable.star_on);
      } else if (attr == R.styleable.CustomRatingBar_crbFullStarRes) {
        this.fullStarRes = ta.getResourceId(attr, android.R.drawable.star_on);
      } else if (attr == R.styleable.CustomRatingBar_crbEmptyStarRes) {
        this.emptyStarRes =
            ta.getResourceId(attr, android.R.drawable.star_off);
      } else if (attr == R.styleable.CustomRatingBar_crbStarPadding) {
        this.starPadding = ta.getDimension(attr, 0);
      } else if (attr == R.styleable.CustomRatingBar_crbScrollToSelectDisabled) {
        this.scrollToSelectDisabled = ta.getBoolean(attr, false);
      } else if (attr == R.styleable.CustomRatingBar_crbHalfStars) {
        this.halfStarsEnabled = ta.getBoolean(attr, true);
      }
    }
    /**
     * Return the TypedArray for reuse
     */
    ta.recycle();
  }

  private void updateStars() {
    // Any nonzero multiple of 0.5 passes, whole numbers included. Score 2.5 over 5 stars paints
    // stars 1–2 full, 3 half and 4–5 empty. Score 2.3 fails the test, so stars 1–2 are full and
    // star 3 is empty.
    boolean halfRatingPossible = score != 0 && score % 0.5 == 0;
    boolean halfStarVisible = halfRatingPossible && halfStarsEnabled;

    // The loop is 1-based so that i compares directly with score; starViews is indexed with i - 1.
    for (int i = 1; i <= maxStars; i++) {
      if (i <= score) {
        starViews[i - 1].setImageResource(fullStarRes);
      } else if (halfStarVisible && i - 0.5 <= score) {
        starViews[i - 1].setImageResource(halfStarRes);
      } else {
        starViews[i - 1].setImageResource(emptyStarRes);
      }
    }
  }

  private ImageView createStarView() {
    ImageView imageView = new ImageView(getContext());
    LayoutParams layoutParams =
        new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // Weight 1 on every star splits the row's width equally among them.
    layoutParams.weight = 1;
    imageView.setPadding((int) starPadding, 0, (int) starPadding, 0);
    imageView.setAdjustViewBounds(true);
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    imageView.setLayoutParams(layoutParams);
    imageView.setImageResource(emptyStarRes);
    return imageView;
  }

  /**
   * maxStars sets the array size here, so attributes must already be read.
   */
  void buildStars() {
    starViews = new ImageView[maxStars];
    for (int i = 0; i < maxStars; i++) {
      ImageView imageView = createStarView();
      addView(imageView);
      starViews[i] = imageView;
    }
    updateStars();
  }

  public float getScore() {
    return score;
  }

  public void setOnScoreChanged(OnScoreChangedListener listener) {
    this.onScoreChanged = listener;
  }

  public void setScore(float score) {
    // Rounding to the nearest 0.5 value.
    float value = ((float) Math.round(score * 2)) / 2;
    this.score = halfStarsEnabled ? value : Math.round(value);
    updateStars();
  }

  public void setHalfStars(boolean half) {
    // No repaint happens here; the new setting affects rounding and painting at the next setScore
    // call.
    this.halfStarsEnabled = half;
  }

  /**
   * Returning true claims every gesture before any star sees it, and onTouchEvent then consumes it
   * without acting.
   */
  @Override public boolean onInterceptTouchEvent(MotionEvent event) {
    return true;
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    return true;
  }

  public void setScrollToSelect(boolean scrollToSelect) {
    // The parameter is stored inverted, so true clears the disabled flag.
    this.scrollToSelectDisabled = !scrollToSelect;
  }
}
