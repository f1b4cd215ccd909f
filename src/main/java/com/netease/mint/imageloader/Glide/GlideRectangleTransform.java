/*
 * Draws the source bitmap as a rounded rectangle of the same size, ignoring the requested output
 * size. The corner radius is fixed at construction, converted from dp to px, and included in the
 * cache id so different radii do not share cached results.
 */
package com.netease.mint.imageloader.Glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角矩形
 */
public class GlideRectangleTransform extends BitmapTransformation {

    /** 默认圆角（dp） */
    private static final int DEFAULT_RADIUS_DP = 4;

    private final float mRadius;

    public GlideRectangleTransform(Context context) {
        this(context, DEFAULT_RADIUS_DP);
    }

    /**
     * @param radiusDp 圆角（dp）
     */
    public GlideRectangleTransform(Context context, int radiusDp) {
        super(context);
        // Uses the system display density, not the passed context. For example, density 3 and the
        // default 4dp give a 12px radius.
        mRadius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the source pixels one to one, since the rect matches the source size;
        // CLAMP only matters at the edges.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0f, 0f, width, height), mRadius, mRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Includes the radius so Glide caches results for different radii separately.
        return getClass().getName() + mRadius;
    }
}
