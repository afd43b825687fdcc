/*
 * An image picker screen. onCreate reads the intent's action, IMAGE_TYPE and ADDED_IMAGE_COUNT,
 * and finishes at once if the action or IMAGE_TYPE is missing. It then configures Universal Image
 * Loader and fills a grid with device images queried from MediaStore. The action chooses single
 * mode, where a tap returns one path immediately, or multiple mode, where taps toggle selection
 * and the continue button returns every selected path. Results go back under SELECTED_IMAGE_PATH
 * with RESULT_OK. The continue button returns nothing while the total would exceed 5.
 */
package com.valmerel.android.utilities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.valmerel.android.R;
import com.valmerel.android.adapter.GalleryAdapter;
import com.valmerel.android.models.GalleryImage;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import timber.log.Timber;

public class GalleryActivity extends Activity implements View.OnClickListener {

  private ImageLoader imageLoader;
  private String action;
  private GalleryAdapter adapter;
  private ImageView noMediaView;
  private Handler handler;
  private String imageType;
  /**
   * Images the caller already holds; they count toward the limit of 5 in onClick.
   */
  private int addedImageCount;

  //initiate the imageLoader
  private void initImageLoader() {
    try {
      // The cache folder sits under the external storage root. The result of mkdirs is ignored.
      // Any exception in this block is only logged, and imageLoader stays null if it happens
      // before getInstance.
      String CACHE_DIR =
          Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp_tmp";
      new File(CACHE_DIR).mkdirs();

      File cacheDir =
          StorageUtils.getOwnCacheDirectory(getBaseContext(), CACHE_DIR);

      // RGB_565 decodes at 2 bytes per pixel with no alpha, halving bitmap memory compared with
      // ARGB_8888.
      DisplayImageOptions defaultOptions =
          new DisplayImageOptions.Builder().cacheInMemory(true)
              .imageScaleType(ImageScaleType.EXACTLY)
              .bitmapConfig(Bitmap.Config.RGB_565)
              .build();

      ImageLoaderConfiguration config =
          new ImageLoaderConfiguration.Builder(getBaseContext())
              .defaultDisplayImageOptions(defaultOptions)
              .discCache(new UnlimitedDiskCache(cacheDir))
              .memoryCache(new WeakMemoryCache())
              .build();

      imageLoader = ImageLoader.getInstance();
      imageLoader.init(config);
    } catch (Exception exception) {
      Timber.e("Exception in initImageLoader function in GalleryActivity at:%s",
          exception.getMessage());
    }
  }

  // initialise layout variables and set the selection mode
  private void initViews() {
    handler = new Handler();
    GridView gridView = (GridView) findViewById(R.id.gallery_grid_view);
    gridView.setFastScrollEnabled(true);
    adapter = new GalleryAdapter(getApplicationContext(), imageLoader);

    // Loading pauses during both scrolling and flinging, so the grid scrolls without decoding
    // images.
    gridView.setOnScrollListener(
        new PauseOnScrollListener(imageLoader, true, true));

    // An action matching neither string leaves the grid with no item click listener and the
    // continue button at its layout visibility.
    if (action.equalsIgnoreCase("ACTION_MULTIPLE_PICK_ELA")) {
      findViewById(R.id.continue_btn).setVisibility(View.VISIBLE);
      gridView.setOnItemClickListener(multiPickListener);
      adapter.setMultiSelect(true);
    } else if (action.equalsIgnoreCase("ACTION_SINGLE_PICK_ELA")) {
      findViewById(R.id.continue_btn).setVisibility(View.GONE);
      gridView.setOnItemClickListener(singlePickListener);
      adapter.setMultiSelect(false);
    }

    gridView.setAdapter(adapter);

    noMediaView = (ImageView) findViewById(R.id.imgNoMedia);
    Button continueBtn= (Button) findViewById(R.id.continue_btn);
    continueBtn.setOnClickListener(this);
    continueBtn.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/opensans_regular.ttf"));

    // The thread only posts to a Handler created here on the main thread. loadGalleryImages and
    // setImages therefore both run on the UI thread.
    new Thread() {
      @Override public void run() {
        handler.post(new Runnable() {
          @Override public void run() {

            adapter.setImages(loadGalleryImages());

            updateEmptyView();
          }
        });
      }
    }.start();
  }

  private void updateEmptyView() {
    if (adapter.isEmpty()) {
      noMediaView.setVisibility(View.VISIBLE);
    } else {
      noMediaView.setVisibility(View.GONE);
    }
  }

  /**
   * Fetching all images from device gallery
   */
  private ArrayList<GalleryImage> loadGalleryImages() {
    ArrayList<GalleryImage> tempImages = new ArrayList<>();
    try {
      // Only DATA is read from each row; _ID serves as the ascending sort key.
      final String[] columns = { MediaStore.Images.Media.DATA,
          MediaStore.Images.Media._ID };

      // managedQuery ties the cursor to the activity's lifecycle, which is why it is not closed
      // here.
      final Cursor imagecursor = managedQuery(
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
          MediaStore.Images.Media._ID);

      if (imagecursor != null && imagecursor.getCount() > 0) {

        while (imagecursor.moveToNext()) {
          GalleryImage item = new GalleryImage();
          int dataColumnIndex =
              imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
          item.path = imagecursor.getString(dataColumnIndex);
          tempImages.add(item);
        }
      }
    } catch (Exception exception) {
      Timber.e(
          "Exception during fecth all images from gallery in GalleryActivity at:%s",
          exception.getMessage());
    }

    // show newest photo at beginning of the list
    Collections.reverse(tempImages);
    // Rows were sorted by ascending _ID, so after the reverse the highest id comes first. After an
    // exception, the rows read so far are still returned.
    return tempImages;
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {

      case R.id.continue_btn:
        ArrayList<GalleryImage> selectedImages = adapter.getSelectedImages();
        // Example: 3 already added plus 3 selected is 6 and is blocked, while 3 plus 2 passes.
        // When blocked with an IMAGE_TYPE other than IMAGE, no dialog appears and the screen stays
        // open.
        if ((addedImageCount + selectedImages.size()) > 5) {
          if(imageType.equals("IMAGE")) {
            AppUtils.showMessageDialog(GalleryActivity.this,
                R.string.alert_img_limit);
          }
        } else {
          // An empty selection still returns RESULT_OK with a zero-length array.
          String[] filePathArray = new String[selectedImages.size()];

          for (int i = 0; i < filePathArray.length; i++) {
            filePathArray[i] = selectedImages.get(i).path;
          }

          Intent data =
              new Intent().putExtra("SELECTED_IMAGE_PATH", filePathArray);
          setResult(Activity.RESULT_OK, data);
          finish();
        }
        break;
    }
  }

  /**
   * The adapter field is read only at click time, so this listener can be built with the object,
   * before initViews assigns the adapter.
   */
  private AdapterView.OnItemClickListener singlePickListener =
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
          GalleryImage item = adapter.getImage(position);
          // Single mode puts a plain String under the same key that multiple mode fills with a
          // String array. The caller must expect either type.
          Intent data = new Intent().putExtra("SELECTED_IMAGE_PATH", item.path);
          setResult(Activity.RESULT_OK, data);
          finish();
        }
      };

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.gallery);

    final Intent intent = getIntent();
    action = intent.getAction();
    imageType = intent.getStringExtra("IMAGE_TYPE");
    // The early return skips setup for a missing action; otherwise initViews would call
    // equalsIgnoreCase on null.
    if (action == null || imageType==null) {
      finish();
      return;
    }

    // A missing extra counts as 0 already added.
    addedImageCount = getIntent().getIntExtra("ADDED_IMAGE_COUNT",0);

    initImageLoader();
    initViews();
  }

  private AdapterView.OnItemClickListener multiPickListener = new AdapterView.OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id) {
      // Selection state lives in the adapter and is read back through getSelectedImages when
      // continue is pressed.
      adapter.toggleSelection(view, position);
    }

  };
}
