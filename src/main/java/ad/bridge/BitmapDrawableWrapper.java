/*
 * Draws a bitmap at the canvas origin with a paint that has dithering and bitmap filtering turned
 * on. The bitmap's width and height are captured once in the constructor and returned as both the
 * intrinsic and the minimum size; a null bitmap gives 0 by 0. Alpha and color filter changes go to
 * the shared paint, and drawing is skipped once the bitmap has been recycled. Opacity is reported
 * as translucent.
 */
package ad.bridge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class BitmapDrawableWrapper extends Drawable {

    /**
     * Width and height are read only at construction, so a different bitmap placed in this field
     * later keeps the old size.
     */
    protected Bitmap bitmap;
    protected int height;
    protected Paint paint;
    protected int width;

    public BitmapDrawableWrapper(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            width = 0;
            height = 0;
        }
        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // A recycled bitmap would throw if drawn, so it is silently skipped.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorfilter) {
        paint.setColorFilter(colorfilter);
    }
}
