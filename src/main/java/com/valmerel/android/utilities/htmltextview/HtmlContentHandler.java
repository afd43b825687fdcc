/*
 * Supplies Html.fromHtml with drawables for img tags and fills them in after a background
 * download. getDrawable returns an empty UrlDrawable at once and starts an ImageTask for it. The
 * task fetches and decodes the bitmap off the main thread. Back on the main thread it sizes the
 * bitmap to the view's content width, stores it inside the placeholder and re-sets the view's text
 * so the layout picks up the new size. Every task of one handler shares the same TextView.
 */
package com.valmerel.android.utilities.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the images of HTML shown in a TextView. Each image is an empty placeholder at first;
 * once its bytes arrive it is scaled to the view's width and the text is laid out again.
 */
public class HtmlContentHandler implements Html.ImageGetter {

    private final TextView textView;

    public HtmlContentHandler(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Returned at once; the layout only sees the image after onPostExecute sets this
        // drawable's bounds and re-sets the text.
        UrlDrawable placeholder = new UrlDrawable();
        new ImageTask(placeholder).execute(source);
        return placeholder;
    }

    /**
     * A drawable that draws the image loaded into it, or nothing before that.
     */
    private static class UrlDrawable extends BitmapDrawable {
        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    private class ImageTask extends AsyncTask<String, Void, Bitmap> {
        private final UrlDrawable target;

        ImageTask(UrlDrawable target) {
            this.target = target;
        }

        @Override
        protected Bitmap doInBackground(String... sources) {
            try {
                // Any failure here (a bad URL, a network error, an error response) lands in the
                // catch and gives null, which leaves the placeholder empty; decodeStream also
                // gives null for bytes that are not an image.
                HttpURLConnection connection = (HttpURLConnection) new URL(sources[0]).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    // In finally so the connection is released whether decoding returns or throws.
                    connection.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            // Content width, used to scale down only: a 500 px view with 20 px padding on each
            // side gives 460, so a 920x600 bitmap becomes 460x300, while a 300 px wide bitmap
            // stays 300; a view not yet laid out (width 0 or less) keeps the bitmap's width.
            int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            if (width <= 0 || width > bitmap.getWidth()) {
                width = bitmap.getWidth();
            }
            // Keeps the aspect ratio; Math.max avoids dividing by zero for a zero-width bitmap.
            int height = bitmap.getHeight() * width / Math.max(1, bitmap.getWidth());
            BitmapDrawable image = new BitmapDrawable(textView.getResources(), bitmap);
            image.setBounds(0, 0, width, height);
            // The inner image gets bounds for drawing, and the placeholder gets the same bounds so
            // the span measures that size.
            target.drawable = image;
            target.setBounds(0, 0, width, height);
            // Setting the same text again makes the TextView lay out anew, so the spans pick up
            // the placeholder's new bounds.
            textView.setText(textView.getText());
        }
    }
}
