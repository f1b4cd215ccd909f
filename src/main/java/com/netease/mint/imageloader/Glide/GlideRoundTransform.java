/*
 * Crops the center square of the source and draws it as a circle, optionally with a stroke ring
 * inside the edge. The output is size x size, where size is the shorter source side, and the
 * requested output size is ignored. Border width and color are part of the cache id.
 */
package com.netease.mint.imageloader.Glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆形裁剪（取中间的正方形），可带描边
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float mBorderWidth;
    private final int mBorderColor;

    public GlideRoundTransform(Context context) {
        this(context, 0, 0);
    }

    /**
     * @param borderWidth 描边宽度（px）
     * @param borderColor 描边颜色
     */
    public GlideRoundTransform(Context context, float borderWidth, int borderColor) {
        super(context);
        mBorderWidth = borderWidth;
        mBorderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // For example, a 300x200 source gives size 200, x = 50 and y = 0, taking the middle
        // 200x200.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // A zero width, as with the one-argument constructor, draws no ring.
        if (mBorderWidth > 0) {
            Paint borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(mBorderWidth);
            borderPaint.setColor(mBorderColor);
            // Insetting by half the stroke keeps the ring inside the bitmap. For example, size 200
            // with width 4 gives radius 98, and the stroke spans 96 to 100 from the center.
            canvas.drawCircle(r, r, r - mBorderWidth / 2f, borderPaint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Keys the cache by width and color so differently bordered avatars are not mixed up.
        return getClass().getName() + mBorderWidth + "_" + mBorderColor;
    }
}
