/*
 * Builds a live-room snapshot by layering bitmaps. In portrait, getSnapShotBitmap first fits the
 * video frame onto a black screen-sized canvas. It then adds the gift layer if there is one, a
 * watermark decoded from resources and a room-id image. Screen size comes from ViewUtil minus the
 * status bar, so the context passed through these methods is cast to Activity. Each merge returns
 * null when an input is null or recycled, and that null flows into the next step, while
 * out-of-memory errors mostly fall back to the incoming bitmap.
 */
package com.netease.mint.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SnapShotUtil {
    public static Bitmap sBitmap = null;
    private static List<Bitmap> mBitmaps = new ArrayList<>();

    public static Bitmap mergeBitmap(Bitmap backBitmap,Bitmap frontBitmap){
        if(backBitmap == null  || backBitmap.isRecycled() || frontBitmap == null ||frontBitmap.isRecycled()){
            return null;
        }
        // The back image is copied into a new mutable ARGB_4444 bitmap, and the front image is
        // drawn on the copy at its own size in the top-left corner.
        Bitmap resultBitmap = backBitmap.copy(Bitmap.Config.ARGB_4444, true);
        Canvas canvas = new Canvas(resultBitmap);
        Rect baseRect = new Rect(0,0,backBitmap.getWidth(),backBitmap.getHeight());
        Rect frontRect = new Rect(0,0,frontBitmap.getWidth(),frontBitmap.getHeight());
        canvas.drawBitmap(frontBitmap, null, frontRect, null);
        return resultBitmap;
    }

    public static Bitmap mergeWaterMarkBitmap(Context context,Bitmap backBitmap){
        // The watermark is decoded from resources on every call. A null context gives no watermark
        // and therefore a null result.
        Bitmap frontBitmap = getWaterMarkBitmap(context);
            if(backBitmap == null  || backBitmap.isRecycled() || frontBitmap == null ||frontBitmap.isRecycled()){
            return null;
        }
        try{
            // The output is screen width by screen height minus the status bar, and the back image
            // is stretched to fill it.
            Bitmap resultBitmap = Bitmap.createBitmap(ViewUtil.getWidth(context),ViewUtil.getHeight(context) - ViewUtil.getStatusBarHeight((Activity) context), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(backBitmap, null, new Rect(0, 0, ViewUtil.getWidth(context), ViewUtil.getHeight(context) - ViewUtil.getStatusBarHeight((Activity) context)), null);
        // The watermark is right-aligned with a 12 dp margin. Its top is 9.4 percent of the screen
        // width in portrait and of the screen height in landscape, so a 1080 px wide portrait
        // screen gives a top of 101 px.
        if (!UIUtil.isLandscape(context)) {
            canvas.drawBitmap(frontBitmap, (int) Math.floor(ViewUtil.getWidth(context) - frontBitmap.getWidth() - UIUtil.dip2px(context, 12)), (int) Math.floor(ViewUtil.getWidth(context) * 0.094), null);
            } else {
            canvas.drawBitmap(frontBitmap, (int) Math.floor(ViewUtil.getWidth(context) - frontBitmap.getWidth() - UIUtil.dip2px(context, 12)), (int) Math.floor(ViewUtil.getHeight(context) * 0.094), null);
        }
            return resultBitmap;
        }catch (OutOfMemoryError e){
            return backBitmap;
        }
        }


    public static Bitmap mergeRoomIdBitmap(Context context, Bitmap backBitmap, Bitmap roomIdBitmap) {
        if (backBitmap == null || backBitmap.isRecycled() || roomIdBitmap == null || roomIdBitmap.isRecycled()) {
            return null;
        }
        try {
            // Draws straight onto backBitmap, which must be mutable for Canvas, and returns that
            // same instance rather than a copy.
            Canvas canvas = new Canvas(backBitmap);
            if (!UIUtil.isLandscape(context)) {
                // Right-aligned with a 12 dp margin. The top is 19.44 percent of the back bitmap's
                // width in portrait or its height in landscape, so a width of 1080 gives 209 px.
                canvas.drawBitmap(roomIdBitmap, (int) Math.floor(ViewUtil.getWidth(context) - roomIdBitmap.getWidth() - UIUtil.dip2px(context, 12)), (int) Math.floor(backBitmap.getWidth() * 0.1944), null);
            } else {
                canvas.drawBitmap(roomIdBitmap, (int) Math.floor(ViewUtil.getWidth(context) - roomIdBitmap.getWidth() - UIUtil.dip2px(context, 12)), (int) Math.floor(backBitmap.getHeight() * 0.1944), null);
            }
            return backBitmap;
        }catch (OutOfMemoryError e){
                return backBitmap;
        }
        }

    public static Bitmap getWaterMarkBitmap(Context context){
        if(context == null)return null;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mint_watermark);
        return bitmap;
    }

    public static Bitmap mergeGiftBitmap(Context context, Bitmap backBitmap, Bitmap giftBitmap){
        if(backBitmap == null  || backBitmap.isRecycled() || giftBitmap == null ||giftBitmap.isRecycled()){
            return null;
        }
        Bitmap resultBitmap = null;
        try{
            resultBitmap = Bitmap.createBitmap(ViewUtil.getWidth(context),ViewUtil.getHeight(context) - ViewUtil.getStatusBarHeight((Activity) context), Bitmap.Config.ARGB_4444);
            if(resultBitmap.isRecycled()){
                return null;
            }
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(backBitmap, null, new Rect(0, 0, ViewUtil.getWidth(context), ViewUtil.getHeight(context) - ViewUtil.getStatusBarHeight((Activity) context)), null);
            if(!UIUtil.isLandscape(context)) {
                // In portrait the gift layer is stretched over the whole frame.
                canvas.drawBitmap(giftBitmap, null, new Rect(0, 0, ViewUtil.getWidth(context), ViewUtil.getHeight(context) - ViewUtil.getStatusBarHeight((Activity) context)), null);
            }else{
                // In landscape the gift keeps its size, sits at the top and is centred
                // horizontally, so a 1000 px gift on a 1920 px screen spans 460 to 1460.
                canvas.drawBitmap(giftBitmap, null, new Rect((ViewUtil.getWidth(context) - giftBitmap.getWidth()) / 2, 0,  giftBitmap.getWidth() + (ViewUtil.getWidth(context) - giftBitmap.getWidth()) / 2,  giftBitmap.getHeight()), null);
            }
        }catch (OutOfMemoryError e){
            return backBitmap;
        }catch (RuntimeException e){
            return null;
        }
        return resultBitmap;
    }

    public static Bitmap setVideoBitmapBackground(Context context,Bitmap bitmap){
        Bitmap backBitmap = null;
        try{
            backBitmap = Bitmap.createBitmap(ViewUtil.getWidth(context),ViewUtil.getHeight(context) - ViewUtil.getStatusBarHeight((Activity) context), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(backBitmap);
            // The frame starts black, so any area the video does not cover stays black.
            canvas.drawColor(Color.parseColor("#000000"));
            float width = bitmap.getWidth(),height = bitmap.getHeight();
            // A video taller than it is wide is scaled by the larger of the two ratios so it
            // covers the frame, then the top-left frame-sized region is cut out. For example,
            // 720x1280 into 1080x1800 gives ratios 1.5 and 1.40625, so it becomes 1080x1920 and is
            // cropped to 1080x1800.
            if(height > width){
                float widthRatio = (float) (ViewUtil.getWidth(context) * 1.0 / width);
                float heightRatio = (float) ((ViewUtil.getHeight(context) - ViewUtil.getStatusBarHeight((Activity) context)) * 1.0 / height);
                Log.i("zx","widthratio="+widthRatio);
                Log.i("zx","heightratio="+heightRatio);
                float ratio = Math.max(widthRatio,heightRatio);
                bitmap = scaleBitmap(bitmap,ratio);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, ViewUtil.getWidth(context), ViewUtil.getHeight(context) - ViewUtil.getStatusBarHeight((Activity) context), null, false);
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, ViewUtil.getWidth(context), ViewUtil.getHeight(context) - ViewUtil.getStatusBarHeight((Activity) context)), null);
            }else{
                // A landscape or square video is drawn at full width starting 106 dp from the top,
                // with its height kept in proportion.
                canvas.drawBitmap(bitmap, null, new Rect(0, UIUtil.dip2px(context, 106), ViewUtil.getWidth(context), UIUtil.dip2px(context, 106) + (int) (ViewUtil.getWidth(context) * (bitmap.getHeight() * 1.0f / bitmap.getWidth()))), null);
            }
            return backBitmap;
        }catch (OutOfMemoryError | Exception e){
            return bitmap;
        }
    }

    public static Bitmap getSnapShotBitmap(Context context,boolean isLand, Bitmap videoBitmap, Bitmap giftBitmap, Bitmap roomIdBitmap){
        if(videoBitmap == null)return null;
        Bitmap bitmap = null;
        try{
            // The black background step runs only when isLand is false. In landscape the video
            // bitmap goes into the merges as it is.
            if(!isLand) {
                videoBitmap = setVideoBitmapBackground(context, videoBitmap);
            }
            if(giftBitmap != null) {
                Bitmap videoAndGiftBitmap = mergeGiftBitmap(context, videoBitmap, giftBitmap);
                Bitmap videoAndGiftAndWaterMarkBitmap = mergeWaterMarkBitmap(context, videoAndGiftBitmap);
                // A null roomIdBitmap, or a null from an earlier merge, makes mergeRoomIdBitmap
                // return null, so the whole snapshot is null.
                bitmap = mergeRoomIdBitmap(context,videoAndGiftAndWaterMarkBitmap,roomIdBitmap);
            }else{
                Bitmap videoAndWaterMarkBitmap = mergeWaterMarkBitmap(context, videoBitmap);
                bitmap = mergeRoomIdBitmap(context,videoAndWaterMarkBitmap,roomIdBitmap);
            }
            return bitmap;
        }catch (OutOfMemoryError e){
            return videoBitmap;
        }
    }

    public static Bitmap getMirrorBitmap(Bitmap bitmap)
    {

        int w=bitmap.getWidth();
        int h=bitmap.getHeight();

        Matrix matrix = new Matrix();
        // Scaling x by -1 flips the image horizontally. createBitmap moves the transformed bounds
        // back to the origin, so the result keeps the same size.
        matrix.postScale(-1,1);
        Bitmap convertBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

        return convertBmp;
    }

    public static Bitmap getBitmapFromView(View v) {
        // The view must already have a non-zero size, since createBitmap rejects a zero width or
        // height. RGB_565 keeps no alpha.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

        // The background, or white when there is none, is painted before the view so that
        // transparent parts of the view do not come out black.
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null){
            bgDrawable.draw(canvas);
        }else{
            canvas.drawColor(Color.WHITE);
        }
        v.draw(canvas);
        return bitmap;
    }

    public static Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
        Paint paint = new Paint();
        paint.setColor(color);
        // The new bitmap keeps the original size and config. The colour fill goes underneath, so
        // transparent pixels of the original show the colour.
        Bitmap bitmap = Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight(), orginBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(), paint);
        canvas.drawBitmap(orginBitmap, 0, 0, paint);
        return bitmap;
    }

    private static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        try{
            int width = origin.getWidth();
            int height = origin.getHeight();
            Matrix matrix = new Matrix();
            // Scales both axes by the same ratio. On out-of-memory the unscaled bitmap is
            // returned.
            matrix.preScale(ratio, ratio);
            Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
            if (newBM.equals(origin)) {
                return newBM;
            }
            return newBM;
        }catch (OutOfMemoryError e){
            return origin;
        }
    }

    private Bitmap cropBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The crop width is half the shorter side and its height is that width divided by 1.2,
        // taken from a third of the way across. For example, 900x600 gives a 300x250 region
        // starting at (300, 0).
        int x = (w >= h ? h : w) / 2;
        int y = (int) (x / 1.2);
        return Bitmap.createBitmap(bitmap, w / 3, 0, x, y, null, false);
    }
    public static void rleaseBitmap() {
        // Clears the held list and asks the runtime for a garbage collection, which it may ignore.
        mBitmaps.clear();
        System.gc();
    }
}
