/*
 * Adapts the image-loading interface onto Glide 3. Every method builds one request from the shared
 * RequestManager made in the constructor and chains options such as placeholder, animation,
 * scaling, decode size, disk caching and bitmap transformations. Most requests end in
 * into(ImageView), and Glide decodes and displays the image asynchronously. The three
 * Bitmap-returning methods decode into a SimpleTarget whose callback checks the image height and
 * may resize the view. Cache clearing goes through the Glide singleton for the stored context.
 */
package com.netease.mint.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.netease.mint.imageloader.Glide.CropTransformation;
import com.netease.mint.imageloader.Glide.GlideRectangleTransform;
import com.netease.mint.imageloader.Glide.GlideRoundTransform;
import com.netease.mint.imageloader.Glide.RoundedCornersTransformation;

import java.io.File;

/**
 * GLide框架加载图片策略类
 */
public class GlideImageLoaderStrategy implements BaseImageLoaderStrategy {

    /**
     * Context used for the Glide singleton, for building transformations and for resolving color
     * resources.
     */
    private Context mContext;
    /**
     * Every load in this class goes through this one manager, so all requests follow the lifecycle
     * of the context passed to the constructor.
     */
    private RequestManager mRequestManager;

    /**
     * Glide.with ties requests to the context's lifecycle, so the manager is created once here and
     * reused by every method.
     */
    public GlideImageLoaderStrategy(Context context) {
        mContext = context;
        mRequestManager = Glide.with(mContext);
    }

    @Override
    public void loadPicByUri(Uri uri, ImageView imageView) {
        // dontAnimate shows the image at once, without the default cross-fade.
        mRequestManager.load(uri).dontAnimate().into(imageView);
    }

    @Override
    public void loadPicByUrl(String url, ImageView imageView) {
        mRequestManager.load(url).dontAnimate().into(imageView);
    }

    @Override
    public void loadPicByUrlCenterCrop(String url, ImageView imageView) {
        mRequestManager.load(url).dontAnimate().centerCrop().into(imageView);
    }

    @Override
    public void loadPicByUrl(String url, ImageView imageView, int defultDrawable) {
        mRequestManager.load(url).dontAnimate().placeholder(defultDrawable).into(imageView);
    }

    @Override
    public void loadThumbnailPicByUrl(String url, ImageView imageView, int defultDrawable, float thumbnail) {
        // thumbnail first shows a copy scaled by the given fraction while the full image loads;
        // for example, 0.1 shows a tenth-size version. DiskCacheStrategy.SOURCE keeps the
        // downloaded original on disk.
        mRequestManager.load(url).placeholder(defultDrawable).diskCacheStrategy(DiskCacheStrategy.SOURCE).thumbnail(thumbnail).into(imageView);
    }

    @Override
    public void loadPicByUrlGetBitMap(String url, ImageView imageView, int defultDrawable) {
        // bitmapTransform makes CropTransformation the only transformation, replacing the default
        // fit scaling.
        mRequestManager.load(url).placeholder(defultDrawable).bitmapTransform(new CropTransformation(mContext)).into(imageView);
    }

    @Override
    public void getBitMaploadPicByUrl(String url, int defultDrawable, SimpleTarget<Bitmap> target) {
        // asBitmap hands the caller's target a decoded Bitmap instead of a drawable set on a view;
        // the placeholder is passed to the target's load-start callback.
        mRequestManager.load(url).asBitmap().placeholder(defultDrawable).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(target);
    }

    @Override
    public void loadPicByUrlSetTag(String url, ImageView imageView, int defultDrawable, String tag) {
        // 0 means no placeholder; a nonzero value such as a drawable resource id is shown until
        // the image arrives.
        if (defultDrawable == 0) {
            mRequestManager.load(url).dontAnimate().into(imageView);
        } else {
            mRequestManager.load(url).dontAnimate().placeholder(defultDrawable).into(imageView);
        }
        // The tag is stored under a resource key rather than with setTag(Object), because Glide 3
        // keeps its own request in the view's plain tag. Callers can read it back with
        // getTag(R.id.image_tag).
        imageView.setTag(R.id.image_tag, tag);
    }

    @Override
    public void loadPicByUrlCenterCrop(String uri, ImageView imageView, int defultDrawable) {
        mRequestManager.load(uri).dontAnimate().centerCrop().placeholder(defultDrawable).into(imageView);
    }

    @Override
    public void loadPicByUrlFitCenter(String uri, ImageView imageView, int defultDrawable) {
        mRequestManager.load(uri).dontAnimate().fitCenter().placeholder(defultDrawable).into(imageView);
    }

    @Override
    public void loadPicByUrlCenterCrop(String uri, ImageView imageView, int defultDrawable, int width, int height) {
        // override fixes the decode size, and centerCrop then fills that box. For example, 200x200
        // decodes a 1000x600 image so it covers 200x200 and trims the excess width.
        mRequestManager.load(uri).dontAnimate().centerCrop().override(width, height).placeholder(defultDrawable).into(imageView);
    }

    @Override
    public void loadPicByResId(int resId, ImageView imageView) {
        // Boxing to Integer makes Glide treat the value as an Android resource id rather than a
        // URL.
        mRequestManager.load(Integer.valueOf(resId)).dontAnimate().into(imageView);
    }

    @Override
    public void loadPicByResIdSetTag(int resId, ImageView imageView, String tag) {
        mRequestManager.load(Integer.valueOf(resId)).dontAnimate().into(imageView);
        imageView.setTag(R.id.image_tag, tag);
    }

    @Override
    public void loadRoundPicByUrl(String uri, ImageView imageView) {
        // GlideRoundTransform is used with its default arguments; no placeholder is set.
        mRequestManager.load(uri).dontAnimate().transform(new BitmapTransformation[]{new GlideRoundTransform(mContext)}).into(imageView);
    }

    @Override
    public void loadRoundPicByUrlCrossFadeTime(String uri, ImageView imageView, int crossFadeTime) {
        // crossFade with the given duration in milliseconds replaces dontAnimate, so the image
        // fades in.
        mRequestManager.load(uri).transform(new BitmapTransformation[]{new GlideRoundTransform(mContext)}).crossFade(crossFadeTime).into(imageView);
    }

    @Override
    public void loadBorderRoundPicByUrl(String uri, ImageView imageView, float border, int color) {
        // CenterCrop runs before the round transform, so the rounding and border are drawn on the
        // cropped bitmap. The color argument is a color resource id resolved through getColor,
        // which throws Resources.NotFoundException for an unknown id.
        mRequestManager.load(uri).dontAnimate().transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRoundTransform(mContext, border, mContext.getResources().getColor(color))}).into(imageView);
    }

    @Override
    public void loadBorderRoundPicByUrl(String uri, ImageView imageView, int defultDrawable, float border, int color) {
        mRequestManager.load(uri).dontAnimate().placeholder(defultDrawable).transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRoundTransform(mContext, border, mContext.getResources().getColor(color))}).into(imageView);
    }

    @Override
    public void loadRoundPicByUrl(String uri, ImageView imageView, int defultDrawable) {
        mRequestManager.load(uri).dontAnimate().placeholder(defultDrawable).transform(new BitmapTransformation[]{new GlideRoundTransform(mContext)}).into(imageView);
    }

    @Override
    public void loadRoundPicByUri(Uri uri, ImageView imageView) {
        mRequestManager.load(uri).dontAnimate().transform(new BitmapTransformation[]{new GlideRoundTransform(mContext)}).into(imageView);
    }

    @Override
    public void loadRoundPicByResId(int resId, ImageView imageView) {
        mRequestManager.load(Integer.valueOf(resId)).dontAnimate().transform(new BitmapTransformation[]{new GlideRoundTransform(mContext)}).into(imageView);
    }

    @Override
    public void loadRectangleByUri(Uri uri, ImageView imageView) {
        mRequestManager.load(uri).dontAnimate().transform(new BitmapTransformation[]{new GlideRectangleTransform(mContext)}).into(imageView);
    }

    @Override
    public void loadRectangleByResId(int resId, ImageView imageView) {
        mRequestManager.load(Integer.valueOf(resId)).dontAnimate().transform(new BitmapTransformation[]{new GlideRectangleTransform(mContext)}).into(imageView);
    }

    @Override
    public void loadRectangleByUrl(String url, ImageView imageView, int defultDrawable, int radius) {
        // Crops to fill the view first, then rounds the corners with the given radius.
        mRequestManager.load(url).dontAnimate().placeholder(defultDrawable).transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRectangleTransform(mContext, radius)}).into(imageView);
    }

    @Override
    public void loadRectangleByUrlShortVideo(String url, ImageView imageView, int defultDrawable, int radius) {
        // FitCenter keeps the whole frame instead of cropping, so the corners are rounded on the
        // fitted bitmap.
        mRequestManager.load(url).dontAnimate().placeholder(defultDrawable).transform(new BitmapTransformation[]{new FitCenter(mContext), new GlideRectangleTransform(mContext, radius)}).into(imageView);
    }

    @Override
    public void loadRectangleByUrl(String url, ImageView imageView, int radius) {
        mRequestManager.load(url).dontAnimate().transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRectangleTransform(mContext, radius)}).into(imageView);
    }


    @Override
    public void loadRectangleByUrlcrossFadeTime(String url, ImageView imageView, int crossFadeTime, int radius) {
        // bitmapTransform replaces the default scaling with a single transformation that rounds
        // all four corners; the fade uses crossFadeTime.
        mRequestManager.load(url).bitmapTransform(new RoundedCornersTransformation(mContext, radius, 0, RoundedCornersTransformation.CornerType.ALL)).crossFade(crossFadeTime).into(imageView);
    }

    @Override
    public void loadRectangleByUrlCornerType(String url, ImageView imageView, int defultDrawable, int radius, RoundedCornersTransformation.CornerType cornerType) {
        // The two transformations run in order: crop first, then round only the corners chosen by
        // cornerType.
        mRequestManager.load(url).dontAnimate().placeholder(defultDrawable).bitmapTransform(new CenterCrop(mContext), new RoundedCornersTransformation(mContext, radius, 0, cornerType)).into(imageView);
    }

    @Override
    public void loadRectangleByUrlCornerType(String url, ImageView imageView, int radius, RoundedCornersTransformation.CornerType cornerType) {
        mRequestManager.load(url).dontAnimate().bitmapTransform(new CenterCrop(mContext), new RoundedCornersTransformation(mContext, radius, 0, cornerType)).into(imageView);
    }

    @Override
    public void setWidthAndHeight(String url, ImageView imageView, int width, int height) {
        // override plus centerCrop decodes at exactly width x height. No dontAnimate is set, so
        // Glide's default animation applies.
        mRequestManager.load(url).override(width, height).centerCrop().into(imageView);
    }

    @Override
    public void clearMemory() {
        // Glide requires clearMemory to run on the main thread.
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void clearDiskCache() {
        // Glide requires clearDiskCache to run on a background thread.
        Glide.get(mContext).clearDiskCache();
    }

    @Override
    public void loadGifByUrl(String url, ImageView imageView, int errorDrawable) {
        // asGif decodes the data as an animated GIF; errorDrawable is shown if the load fails.
        mRequestManager.load(url).asGif().error(errorDrawable).into(imageView);
    }

    @Override
    public void loadFileByPath(String filePath, ImageView imageView) {
        // Uri.fromFile turns the path into a file URI. Unlike the next method, this leaves Glide's
        // default animation on.
        mRequestManager.load(Uri.fromFile(new File(filePath))).into(imageView);
    }

    @Override
    public void loadFileByPathWithOutAnim(String filePath, ImageView imageView) {
        mRequestManager.load(Uri.fromFile(new File(filePath))).dontAnimate().into(imageView);
    }

    @Override
    public Bitmap getBitMapPicByUrl(final String url, final ImageView imageView, final int defultDrawable) {
        // The one-element array lets the anonymous callback store a result the enclosing method
        // can read, since captured locals must be final.
        final Bitmap[] bitMap = {null};
        // Integer.MIN_VALUE for both sizes is Glide 3's original-size value, so the callback sees
        // the image's full pixel height.
        mRequestManager
                .load(url)
                .asBitmap()
                .placeholder(defultDrawable)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        // A 1080x6000 image takes this branch: the view is set to full width and
                        // 4096 tall, and the image is loaded again with centerCrop to fill that
                        // box. A 1080x3000 image skips it and is loaded into the view unchanged.
                        if (resource.getHeight() > 4096) {//当图片长度大于最大深度显示时
                            //设置imageView相关参数
                            int imageHeight = 4096;
                            // The view must already have layout params here; they are changed in
                            // place and reapplied to trigger a new layout.
                            ViewGroup.LayoutParams para = imageView.getLayoutParams();
                            para.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            para.height = imageHeight;
                            imageView.setLayoutParams(para);
                            //获取数据
                            mRequestManager.load(url).placeholder(defultDrawable).dontAnimate().centerCrop().into(imageView);
                            // Only the tall branch stores the bitmap, so the holder is set only
                            // for images over 4096 pixels high.
                            bitMap[0] = resource;
                        } else {
                            //获取数据
                            mRequestManager.load(url).placeholder(defultDrawable).dontAnimate().into(imageView);
                        }
                    }
                });
        // Returns whatever the callback has stored by this moment; it is non-null only if the
        // callback has already run with an image taller than 4096.
        return bitMap[0];
    }

    @Override
    public Bitmap getBitMapPicByPath(final String path, final ImageView imageView, final int defultDrawable) {
        // Same holder pattern as the URL variant; the no-arg SimpleTarget also decodes at original
        // size in Glide 3.
        final Bitmap[] bitmap = {null};

        mRequestManager
                .load(path)
                .asBitmap()
                .placeholder(defultDrawable)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Unlike the URL variant, neither branch loads anything into the view.
                        // Only a tall image changes the view's size and stores the bitmap.
                        if (resource.getHeight() > 4096) {//当图片长度大于最大深度显示时
                            //设置imageView相关参数
                            int imageHeight = 4096;
                            ViewGroup.LayoutParams para = imageView.getLayoutParams();
                            para.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            para.height = imageHeight;
                            imageView.setLayoutParams(para);
                            bitmap[0] = resource;
                        }
                    }
                });
        // Non-null only if the callback ran before this return with an image taller than 4096.
        return bitmap[0];
    }

    // int型图片加载方案
    @Override
    public Bitmap getBitMapPicByUrl(final int resId, final ImageView imageView, final int defultDrawable) {
        // Same as the path variant, but the boxed int makes Glide load a resource id.
        final Bitmap[] bitmap = {null};

        mRequestManager
                .load(Integer.valueOf(resId))
                .asBitmap()
                .placeholder(defultDrawable)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // As in the path variant, only a tall image resizes the view to full width
                        // by 4096 and is stored.
                        if (resource.getHeight() > 4096) {//当图片长度大于最大深度显示时
                            //设置imageView相关参数
                            int imageHeight = 4096;
                            ViewGroup.LayoutParams para = imageView.getLayoutParams();
                            para.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            para.height = imageHeight;
                            imageView.setLayoutParams(para);
                            bitmap[0] = resource;
                        }
                    }
                });
        // Non-null only if the callback has already run with an image taller than 4096.
        return bitmap[0];
    }
}
