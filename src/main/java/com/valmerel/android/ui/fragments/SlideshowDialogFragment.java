/*
 * Full-screen dialog that shows a swipeable gallery of images taken from its arguments, with a
 * "page of total" label. onCreateView reads the "images" list and start "position", gives the list
 * to ImagePagerAdapter, installs a parallax page transformer, and jumps to the start page. The
 * adapter inflates one zoomable view per page and has Fresco load the path's URI into it.
 * Page-change callbacks on this fragment keep the count label in step with the selected page.
 */
package com.valmerel.android.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.utilities.frescozoomablelib.zoomable.ZoomableDraweeView;
import com.valmerel.android.utilities.frescozoomablelib.zoomable.ZoomableTapListener;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;

public class SlideshowDialogFragment extends DialogFragment implements ViewPager.OnPageChangeListener {
  private static final String TAG = "CycleCare";
  private ViewPager viewPager;
  private TextView countLabel;
  private ArrayList<String> imagePaths;
  /**
   * Index of the page shown first, read from the "position" argument; goToPage labels the count
   * from this field, not from its parameter.
   */
  private int position = 0;
  /**
   * Handed to every page's zoomable view; nothing shown changes it from true.
   */
  private boolean allowTouchInterception = true;

  public static SlideshowDialogFragment newInstance() {
    return new SlideshowDialogFragment();
  }

  /**
   * Passing false jumps to the page without the swipe animation.
   */
  private void goToPage(int pageNumber) {
    viewPager.setCurrentItem(pageNumber, false);
    updateCount(position);
  }

  /**
   * Java evaluates left to right, so the integer add happens before concatenation: index 2 of 5
   * images gives 2 + 1 = 3, then "3" + of_txt + "5".
   */
  private void updateCount(int mPageNumber) {
    this.countLabel.setText(mPageNumber + 1 + getResources().getString(R.string.of_txt) + this.imagePaths.size());
  }

  @Override
  public void onPageScrollStateChanged(int pageNumber) {
    Log.d(TAG, pageNumber + " ");
  }

  @Override
  public void onPageScrolled(int pageNumber, float v, int i1) {
    Log.d(TAG, pageNumber+ " " + v + " " + i1);
    viewPager.getParent().requestDisallowInterceptTouchEvent(true);
  }

  @Override
  public void onPageSelected(int pageNumber) {
    Log.d(TAG, pageNumber + " -- ");
    updateCount(pageNumber);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Normal dialog style with a full-screen, no-title theme, so the gallery covers the whole
    // screen.
    int style = DialogFragment.STYLE_NORMAL, theme = android.R.style.Theme_Black_NoTitleBar_Fullscreen;
    setStyle(style, theme);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_image_slider, container, false);
    viewPager = (ViewPager) v.findViewById(R.id.viewpager);
    countLabel = (TextView) v.findViewById(R.id.lbl_count);
    ImageView img = (ImageView) v.findViewById(R.id.iv_gallery_close);
    img.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getDialog().dismiss();
      }
    });
    // Requires an arguments bundle carrying "images" and "position". The list is read before the
    // adapter is built, because the adapter and the count label both use it.
    imagePaths = getArguments().getStringArrayList("images");
    position = getArguments().getInt("position");
    ImagePagerAdapter mImagePagerAdapter =
        new ImagePagerAdapter(imagePaths);
    viewPager.setAdapter(mImagePagerAdapter);
    // Keeps one page alive on each side of the current one.
    viewPager.setOffscreenPageLimit(1);
    viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
      @Override
      public void transformPage(View view, float v) {
        // The argument v is the page's offset from the centre in page widths: 0 is centred, and -1
        // or 1 is one full page off to that side.
        int pageWidth = view.getWidth();
        if (v < -1) { // [-Infinity,-1)
          // This page is way off-screen to the left.
          view.setScrollX(
              (int)(pageWidth * 0.75 * -1));
        } else if (v <= 1) { // [-1,1]
          int sign = 0;
          if (v < 0) {
            sign = -1;
          } else if (v == 0) {
            sign = 0;
          } else {
            sign = 1;
          }

          // Shifts content by three quarters of the offset: a width of 1000 with v = -0.4 scrolls
          // by (int)(1000 * 0.75 * -0.4) = -300.
          view.setScrollX(
                  (int)(pageWidth * 0.75
                              * v));
        } else {
          // Pages more than one width to the right are held at +0.75 widths, mirroring the -0.75
          // used for pages beyond -1.
          view.setScrollX(
              (int)(pageWidth * 0.75));
        }

      }
    });
    // goToPage runs last, once the adapter and listener are in place, and it sets the label
    // itself.
    viewPager.addOnPageChangeListener(this);
    goToPage(position);
    return v;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    dialog.dismiss();
  }

  /**
   * Adapter class
   */
  public class ImagePagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    /**
     * Overwritten by each instantiateItem call, so it refers only to the most recently built page.
     */
    private ZoomableDraweeView zoomableImageView;
    private ArrayList<String> imagePaths;

    ImagePagerAdapter(final ArrayList<String> imagePaths) {
      this.inflater =
          (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.imagePaths = imagePaths;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
      container.removeView((View) object);
    }

    @Override
    public int getCount() {
      return imagePaths.size();
    }

    /**
     * Inflates a page, sets up its zoom and tap handling, attaches a Fresco controller for the
     * path at this index, adds the view to the pager, and returns the view itself as the page key.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
      final View view =
          this.inflater
          .inflate(R.layout.image_fullscreen_preview, container, false);
      zoomableImageView =
          (ZoomableDraweeView) view.findViewById(R.id.image_preview);
      final String url = imagePaths.get(position);
      zoomableImageView.setAllowTouchInterceptionWhileZoomed(allowTouchInterception);
      // Long press is turned off, and the tap listener is given the same view it reacts to.
      zoomableImageView.setIsLongpressEnabled(false);
      zoomableImageView.setTapListener(new ZoomableTapListener(zoomableImageView));
      com.facebook.drawee.controller.AbstractDraweeController controller =
              Fresco.newDraweeControllerBuilder()
              .setUri(Uri.parse(url))
              .build();
      zoomableImageView.setController(controller);
      container.addView(view);
      return view;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
      // The page key is the page view itself, so an identity comparison is enough.
      return view == (RelativeLayout) object;
    }
  }
}
