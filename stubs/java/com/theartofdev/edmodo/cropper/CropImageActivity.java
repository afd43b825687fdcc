// Stand-in for Android-Image-Cropper's CropImageActivity (android-image-cropper 2.7, not served): a plain screen
// that shows the image and returns it, uncropped, as the result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        CharSequence title = getIntent().getCharSequenceExtra(CropImage.EXTRA_TITLE);
        setTitle(title != null ? title : "Crop");
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        // The app always hands over a file:// image; it is decoded here rather than through setImageURI.
        image.setImageBitmap(BitmapFactory.decodeFile(source.getPath()));
        screen.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(view -> {
            setResult(RESULT_OK, new Intent()
                    .putExtra(CropImage.EXTRA_SOURCE, source)
                    .putExtra(CropImage.EXTRA_RESULT, source));
            finish();
        });
        screen.addView(crop);
        setContentView(screen);
    }
}
