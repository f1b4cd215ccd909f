/*
 * A Glide transformation that scales the source so it covers the target box, centers it, and draws
 * it into a bitmap of the target size. The parts that overflow the box are cut off. An unknown or
 * non-positive target falls back to the source's own dimension on that axis.
 */
package com.netease.mint.imageloader.Glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.Target;

/**
 * 按目标尺寸居中裁剪；目标尺寸未知时保持原图大小
 */
public class CropTransformation extends BitmapTransformation {

    public CropTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // SIZE_ORIGINAL or any value at or below zero means no usable target, so that axis keeps
        // the source size.
        int width = outWidth == Target.SIZE_ORIGINAL || outWidth <= 0 ? toTransform.getWidth() : outWidth;
        int height = outHeight == Target.SIZE_ORIGINAL || outHeight <= 0 ? toTransform.getHeight() : outHeight;
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // The larger ratio makes the image fill both axes. For example, a 200x100 source into
        // 100x100 gives scale max(0.5, 1.0) = 1.0, a 200x100 drawing, left = (100-200)/2 = -50 and
        // top 0, so 50px is cut from each side.
        float scale = Math.max((float) width / toTransform.getWidth(), (float) height / toTransform.getHeight());
        float scaledWidth = scale * toTransform.getWidth();
        float scaledHeight = scale * toTransform.getHeight();
        float left = (width - scaledWidth) / 2;
        float top = (height - scaledHeight) / 2;
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // A null source rect draws the whole bitmap scaled into targetRect; FILTER_BITMAP_FLAG
        // smooths the scaling.
        canvas.drawBitmap(toTransform, null, targetRect, paint);
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
