/*
 * Combines up to four bitmaps into one drawable split into tiles. The constructor fixes the bitmap
 * list, and onBoundsChange lays out one tile per bitmap for the current bounds. draw then pairs
 * bitmap i with tile i, computing a centred crop into the shared source rectangle just before each
 * drawBitmap call. Tiles exist only after bounds are set, so drawing before then paints nothing.
 */
package com.valmerel.android.utilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws up to four bitmaps as one tiled picture: one fills the bounds, two share them side by
 * side, three put the first on the left half and the others on the right quarters, four fill the
 * quarters. Each bitmap is centre-cropped into its tile.
 */
public class BitmapsDrawable extends Drawable {

    /**
     * Holds a private copy of at most the first four bitmaps, so later changes to the caller's
     * list do not reach it.
     */
    private final List<Bitmap> bitmaps;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * One rectangle per bitmap in the same order, rebuilt on every bounds change; it stays empty
     * until bounds are first set, and also when there are no bitmaps.
     */
    private final List<RectF> tiles = new ArrayList<>();
    /**
     * Scratch crop rectangle reused for every tile, so it only holds the right crop between
     * cropToTile and the drawBitmap call that follows it.
     */
    private final Rect source = new Rect();

    public BitmapsDrawable(ArrayList<Bitmap> bitmaps) {
        this.bitmaps = new ArrayList<>(bitmaps.subList(0, Math.min(4, bitmaps.size())));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        tiles.clear();
        float left = bounds.left;
        float top = bounds.top;
        float midX = bounds.exactCenterX();
        float midY = bounds.exactCenterY();
        float right = bounds.right;
        float bottom = bounds.bottom;
        // The constructor caps the count at four, so default is reached only for an empty list,
        // which leaves no tiles and nothing to draw.
        switch (bitmaps.size()) {
            case 1:
                tiles.add(new RectF(left, top, right, bottom));
                break;
            case 2:
                tiles.add(new RectF(left, top, midX, bottom));
                tiles.add(new RectF(midX, top, right, bottom));
                break;
            case 3:
                tiles.add(new RectF(left, top, midX, bottom));
                tiles.add(new RectF(midX, top, right, midY));
                tiles.add(new RectF(midX, midY, right, bottom));
                break;
            case 4:
                tiles.add(new RectF(left, top, midX, midY));
                tiles.add(new RectF(midX, top, right, midY));
                tiles.add(new RectF(left, midY, midX, bottom));
                tiles.add(new RectF(midX, midY, right, bottom));
                break;
            default:
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < tiles.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            RectF tile = tiles.get(i);
            cropToTile(bitmap, tile);
            canvas.drawBitmap(bitmap, source, tile, paint);
        }
    }

    /**
     * Sets source to the largest centred part of the bitmap with the tile's aspect ratio.
     */
    private void cropToTile(Bitmap bitmap, RectF tile) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A zero-size tile would make the ratio below divide by zero, so the whole bitmap is used
        // instead.
        if (tile.width() <= 0 || tile.height() <= 0) {
            source.set(0, 0, width, height);
            return;
        }
        float tileRatio = tile.width() / tile.height();
        // A bitmap wider than the tile's shape has its sides trimmed. For example, a 400x200
        // bitmap in a 100x100 tile gives ratio 1, crop width 200, x 100 and source 100,0,300,200.
        // A 200x400 bitmap in a 200x100 tile takes the else branch, with crop height 100, y 150
        // and source 0,150,200,250.
        if (width > height * tileRatio) {
            int cropWidth = Math.round(height * tileRatio);
            int x = (width - cropWidth) / 2;
            source.set(x, 0, x + cropWidth, height);
        } else {
            int cropHeight = Math.round(width / tileRatio);
            int y = (height - cropHeight) / 2;
            source.set(0, y, width, y + cropHeight);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
