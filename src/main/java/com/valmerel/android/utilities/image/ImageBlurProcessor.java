package com.valmerel.android.utilities.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * A Fresco postprocessor that blurs the decoded image in place with a box blur of the given
 * radius, run as two passes (rows, then columns) over the pixels.
 */
public class ImageBlurProcessor extends BasePostprocessor {

    private final int radius;

    public ImageBlurProcessor(Context context, int radius) {
        this.radius = Math.max(1, radius);
    }

    @Override
    public void process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[Math.max(width, height)];
        for (int y = 0; y < height; y++) {
            blurLine(pixels, y * width, 1, width, buffer);
        }
        for (int x = 0; x < width; x++) {
            blurLine(pixels, x, width, height, buffer);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Replaces each of the count pixels from start (step apart) by the mean of its neighbours
     * within the radius, per channel, using a running sum over a window clamped at both ends.
     */
    private void blurLine(int[] pixels, int start, int step, int count, int[] buffer) {
        long a = 0, r = 0, g = 0, b = 0;
        int window = 0;
        for (int i = 0; i <= Math.min(radius, count - 1); i++) {
            int p = pixels[start + i * step];
            a += p >>> 24; r += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
            window++;
        }
        for (int i = 0; i < count; i++) {
            buffer[i] = (int) (a / window) << 24 | (int) (r / window) << 16 | (int) (g / window) << 8 | (int) (b / window);
            int out = i - radius;
            if (out >= 0) {
                int p = pixels[start + out * step];
                a -= p >>> 24; r -= (p >> 16) & 0xFF; g -= (p >> 8) & 0xFF; b -= p & 0xFF;
                window--;
            }
            int in = i + radius + 1;
            if (in < count) {
                int p = pixels[start + in * step];
                a += p >>> 24; r += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
                window++;
            }
        }
        for (int i = 0; i < count; i++) {
            pixels[start + i * step] = buffer[i];
        }
    }

    @Override
    public String getName() {
        return "ImageBlurProcessor";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("blur=" + radius);
    }
}
