/*
 * Custom ImageView that wraps Glide: each load method builds a Glide request from a URL, Uri, file
 * path or resource id and adds options such as a placeholder, crop, round or rounded-corner
 * transforms, crossfade or cache policy. It then puts the result into this view or into a caller's
 * target. The static parseImageUrl rewrites nosdn.127.net addresses into sized thumbnail URLs
 * using the shared, capped screen density, and transformWebpStr appends webp parameters on newer
 * API levels before several of the loads. The view can also keep its height at a ratio of its
 * measured width, set explicit layout sizes from image dimensions, and turn views and drawables
 * into bitmaps. The request manager and the density both come from the helper's context during
 * construction, so that context must be set before any instance is built.
 */
package com.netease.mint.imageloader.Glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.netease.mint.imageloader.MintImageLoaderHelper;
import com.netease.mint.imageloader.R;
import com.orhanobut.logger.Logger;

import java.io.File;

public class CustomDraweeView extends AppCompatImageView {
    public static final float DEF_RATIO = 2.0f;
    /**
     * Taken from MintImageLoaderHelper rather than from the constructor argument, and used for
     * Glide, transforms, resources and cache clearing.
     */
    private Context mContext;
    /**
     * Height-to-width ratio used by onMeasure; 0 or any non-positive value means the normal
     * measured height is kept.
     */
    private double mHeightRatio;
    private float mRectRAadius = 10;
    /**
     * Static, so it is shared by every instance and by the static parseImageUrl; it stays 0 until
     * some instance has been initialised with a non-null helper context.
     */
    private static float density = 0;
    /**
     * Set only in init; if the helper context was null at construction it stays null, and every
     * load method dereferences it.
     */
    private RequestManager requestManager;
    private boolean isCropper = true;

    public CustomDraweeView(Context context) {
        super(context);
        // The Context argument only reaches the superclass; Glide and resources use the helper's
        // context instead.
        mContext = MintImageLoaderHelper.mContext;
        init(mContext);
    }

    public CustomDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = MintImageLoaderHelper.mContext;
        init(mContext);
    }

    public CustomDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = MintImageLoaderHelper.mContext;
        init(mContext);
    }

    /**
     * Skips all setup when the helper context is null, leaving requestManager null and density
     * unchanged.
     */
    private void init(Context context) {
        if (context == null) {
            return;
        }
        requestManager = Glide.with(context);
        density = mContext.getResources().getDisplayMetrics().density;

        // Caps the scale factor at 3 so thumbnail sizes don't grow further on denser screens; for
        // example, a reported density of 3.5 is stored as 3.
        density = (density > 3) ? 3 : density;
    }


    /**
     * 将网易云储存图片地址,转换成自适应屏幕宽高地址
     *
     * @param url    网易云图片地址
     * @param width  图片宽度
     * @param height 图片高度
     * @return 适配后的地址
     */
    public static String parseImageUrl(String url, int width, int height) {
        // Treats width and height as dp and asks for the cropping 'y' form of the thumbnail
        // parameter.
        return parseImageUrl(url, width, height, true);
    }


    /**
     * Uses the cropping 'y' form; isDp chooses whether width and height are scaled by density.
     */
    public static String parseImageUrl(String url, boolean isDp, int width, int height) {
        return parseImageUrl(url, isDp, width, height, true);
    }

    /**
     * 将网易云储存图片地址,转换成自适应屏幕宽高地址
     *
     * @param url        网易云图片地址
     * @param width      图片宽度
     * @param height     图片高度
     * @param isCropper  裁剪时是否考虑原比例
     * @return 适配后的地址
     */
    public static String parseImageUrl(String url, int width, int height, boolean isCropper) {
        // Always treats width and height as dp.
        return parseImageUrl(url, true, width, height, isCropper);
    }

    /**
     * 将网易云储存图片地址,转换成自适应屏幕宽高地址
     *
     * @param url        网易云图片地址
     * @param isDp       图片宽度是否dp
     * @param width      图片宽度
     * @param height     图片高度
     * @param isCropper  裁剪时是否考虑原比例
     * @return 适配后的地址
     */
    public static String parseImageUrl(String url, boolean isDp, int width, int height, boolean isCropper) {
        // Null or empty input is returned unchanged, and so is any URL that doesn't contain
        // nosdn.127.net.
        if (url == null || url.isEmpty()) {
            return url;
        }
        if (url.contains("nosdn.127.net")) {
            if (url.contains("?")) {
                // Drops any existing query so earlier thumbnail or format parameters don't pile up
                // on repeated calls.
                url = url.substring(0, url.indexOf("?"));
            }
            if (url.contains("?imageView")) {
                url = url.replaceAll("?imageView", "");
            }

            // After the strip above the URL has no '?', so this branch appends '?' and the
            // parameters start a fresh query.
            if (!url.contains("?")) {
                url = url + "?";
            } else {
                url = url + "&";
            }
            if (isDp) {
                // The compound assignment multiplies by the float density and truncates back to
                // int; for example, 33 dp at density 1.5 gives 49. With density still 0, both
                // sizes become 0.
                width *= density;
                height *= density;
            }
            url += "imageView&thumbnail=" + width + (isCropper? "y" : "x") + height + "&quality=85";

            Logger.d("parseImageUrl: " + url);
        }
        return url;
    }

    /**
     * 加载网络图片
     *
     * @param uri
     */
    public void loadPicByUri(Uri uri) {
        // Loads the Uri as given, without webp rewriting; dontAnimate shows the image without a
        // transition.
        requestManager.load(uri)
                .dontAnimate()
                .into(this);
    }

    /**
     * 加载网络图片
     *
     * @param url
     */
    public void loadPicByUrl(String url) {
        // On API 22 and up the URL first gains webp parameters, and Glide caches the rewritten URL
        // as its own key.
        String webpUrl = transformWebpStr(url);
        requestManager.load(webpUrl)
                .dontAnimate()
                .into(this);
    }

    /**
     * 加载网络图片并居中剪裁
     *
     * @param url
     */
    public void loadPicByUrlCenterCrop(String url) {
        String webpUrl = transformWebpStr(url);
        requestManager.load(webpUrl)
                .dontAnimate()
                .centerCrop()
                .into(this);
    }

    /**
     * 通过 网易云裁剪 加载图片
     * @param url 标准图片地址
     * @param width 展示宽
     * @param height 展示高
     */
    public void loadPicByUrlForList(String url, int width, int height) {
        // Passes isDp false, so width and height go into the thumbnail parameter as given, in the
        // cropping 'y' form; the URL is not rewritten to webp.
        requestManager.load(parseImageUrl(url, false, width, height))
                .fitCenter()
                .crossFade()
                .into(this);
    }

    /**
     * 加载网络图片
     *
     * @param url
     */
    public void loadPicByUrl(String url, int defultDrawable) {
        String webpUrl = transformWebpStr(url);
        requestManager.load(webpUrl)
                .dontAnimate()
                .placeholder(defultDrawable)
                .into(this);
    }

    /**
     * 先加载缩略图再加载原图
     *
     * @param url
     * @param defultDrawable
     * @param thumbnail 缩略图比例
     */
    public CustomDraweeView loadThumbnailPicByUrl(String url, int defultDrawable, float thumbnail) {
        // thumbnail(thumbnail) first shows the same source at that fraction of the target size,
        // and DiskCacheStrategy.SOURCE keeps the original download on disk so the full load can
        // decode from it.
        requestManager.load(url)
                .placeholder(defultDrawable)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .thumbnail(thumbnail)
                .into(this);
        // Returns this view so calls can be chained.
        return this;
    }

    /**
     * Despite the name, this shows the CropTransformation result in this view and returns the
     * view, not a bitmap.
     */
    public CustomDraweeView loadPicByUrlGetBitMap(String url, int defultDrawable) {
        requestManager.load(url)
                .placeholder(defultDrawable)
                .bitmapTransform(new CropTransformation(mContext))
                .into(this);
        return this;
    }

    /**
     * The decoded bitmap goes to the caller's simpleTarget rather than this view, so the caller
     * decides how to display it.
     */
    public void getBitMaploadPicByUrl(String url, int defultDrawable, SimpleTarget<Bitmap> simpleTarget) {
        requestManager.load(url)
                .asBitmap()
                .placeholder(defultDrawable)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(simpleTarget);
    }

    public void loadPicByUrlSetTag(String url, int defultDrawable,String tag) {
        // A placeholder of 0 is treated as none, so placeholder() is only called with a real
        // resource id.
        if (defultDrawable==0){
            requestManager.load(url)
                    .dontAnimate()
                    .into(this);
        }else {
            requestManager.load(url)
                    .dontAnimate()
                    .placeholder(defultDrawable)
                    .into(this);
        }
        // Uses a keyed tag under R.id.image_tag, because Glide's view target keeps its request in
        // the view's plain tag.
        setTag(R.id.image_tag, tag);
    }

    /**
     * 加载图片并剧中剪裁
     * @param uri
     */
    public void loadPicByUrlCenterCrop(String uri, int defultDrawable) {
        // Same centre-cropped load as the one-argument overload, with a placeholder shown while
        // loading.
        String webpUrl = transformWebpStr(uri);
        requestManager.load(webpUrl)
                .dontAnimate()
                .centerCrop()
                .placeholder(defultDrawable)
                .into(this);
    }

    /**
     * 加载图片并剧中剪裁
     * @param uri
     */
    public void loadPicByUrlCenterCropWithoutMemoryCache(String uri, int defultDrawable) {
        // Unlike the one-argument overload, this one neither skips the memory cache nor rewrites
        // to webp; it is a plain centre-cropped load with a placeholder.
        requestManager.load(uri)
                .dontAnimate()
                .centerCrop()
                .placeholder(defultDrawable)
                .into(this);
    }

    /**
     * 加载图片并剧中剪裁,并且不再内存中缓存
     * @param uri
     */
    public void loadPicByUrlCenterCropWithoutMemoryCache(String uri) {
        // skipMemoryCache keeps the decoded image out of the memory cache, while
        // DiskCacheStrategy.RESULT still stores the transformed result on disk.
        requestManager.load(uri)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .dontAnimate()
                .centerCrop()
                .into(this);
    }

    /**
     * 加载图片，fitCenter剪裁
     * @param uri
     */
    public void loadPicByUrlFitCenter(String uri, int defultDrawable) {
        requestManager.load(uri)
                .dontAnimate()
                .fitCenter()
                .placeholder(defultDrawable)
                .into(this);
    }


    /**
     * 加载图片并旋转90度
     * @param url
     * @param defaultResId 占位图
     */
    public void loadPicByRotate(String url, int defaultResId) {
        // Rotates the decoded bitmap by 90 degrees before it is displayed; no webp rewriting is
        // applied.
        requestManager.load(url)
                .dontAnimate()
                .bitmapTransform(new RotateTransformation(getContext(), 90))
                .placeholder(defaultResId)
                .into(this);
    }

    /**
     * 加载图片并剧中剪裁
     * @param uri
     */
    public void loadPicByUrlCenterCrop(String uri, int defultDrawable, int width, int height) {
        // override forces the decode size to width by height in pixels, and centerCrop then fills
        // that box.
        requestManager.load(uri)
                .dontAnimate()
                .centerCrop()
                .override(width, height)
                .placeholder(defultDrawable)
                .into(this);
    }


    /**
     * 加载本地图片
     *
     * @param resId
     */
    public void loadPicByResId(int resId) {
        // Resource ids are loaded through Glide so they share its caching and sizing.
        requestManager.load(resId)
                .dontAnimate()
                .into(this);
    }

    public void loadPicByResIdSetTag(int resId, String tag) {
        requestManager.load(resId)
                .dontAnimate()
                .into(this);
        // The tag is stored after the load has started, under the same key that loadPicByUrlSetTag
        // uses.
        setTag(R.id.image_tag, tag);
    }

    /**
     * 加载圆形图片
     *
     * @param uri
     */
    public void loadRoundPicByUrl(String uri) {
        String webpUrl = transformWebpStr(uri);
        // GlideRoundTransform receives the shared context; any border comes only from the
        // overloads that pass a width and colour.
        requestManager.load(webpUrl)
                .dontAnimate()
                .transform(new GlideRoundTransform(mContext))
                .into(this);
    }

    /**
     * crossFadeTime is the fade duration in milliseconds; no webp rewriting is applied.
     */
    public void loadRoundPicByUrlCrossFadeTime(String uri, int crossFadeTime) {
        requestManager.load(uri)
                .transform(new GlideRoundTransform(mContext))
                .crossFade(crossFadeTime)
                .into(this);
    }

    /**
     * 加载圆形图片，显示border
     *
     * @param uri
     */
    public void loadBorderRoundPicByUrl(String uri, float width, int color) {
        // CenterCrop runs first so the round transform works on the cropped frame; color is a
        // colour resource id resolved through getColor, and width is the border width.
        String webpUrl = transformWebpStr(uri);
        requestManager.load(webpUrl)
                .dontAnimate()
                .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, width, mContext.getResources().getColor(color)))
                .into(this);
    }

    /**
     * @param uri
     * @param defultDrawable 占位图
     * @param width
     * @param color
     */
    public void loadBorderRoundPicByUrl(String uri, int defultDrawable, float width, int color) {
        // Same as the three-argument form, with a placeholder shown while loading.
        String webpUrl = transformWebpStr(uri);
        requestManager.load(webpUrl)
                .dontAnimate()
                .placeholder(defultDrawable)
                .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, width, mContext.getResources().getColor(color)))
                .into(this);
    }

    /**
     * 加载圆形图片，不显示border
     *
     * @param uri
     */
    public void loadRoundPicByUrl(String uri, int defultDrawable) {
        // Round crop with a placeholder and no border arguments.
        String webpUrl = transformWebpStr(uri);
        requestManager.load(webpUrl)
                .dontAnimate()
                .placeholder(defultDrawable)
                .transform(new GlideRoundTransform(mContext))
                .into(this);
    }

    /**
     * 加载圆形图片，不显示border
     *
     * @param uri
     */
    public void loadRoundPicByUri(Uri uri) {
        requestManager.load(uri)
                .dontAnimate()
                .transform(new GlideRoundTransform(mContext))
                .into(this);
    }

    /**
     * 加载圆形本地图片
     *
     * @param resId
     */
    public void loadRoundPicByResId(int resId) {
        requestManager.load(resId)
                .dontAnimate()
                .transform(new GlideRoundTransform(mContext))
                .into(this);
    }


    /**
     * 加载圆角矩形图片
     *
     * @param uri
     */
    public void loadRectangleByUri(Uri uri) {
        // GlideRectangleTransform is built with only the context, so it uses that class's own
        // corner radius, not mRectRAadius.
        requestManager.load(uri)
                .dontAnimate()
                .transform(new GlideRectangleTransform(mContext))
                .into(this);
    }

    /**
     * 加载圆角矩形本地图片
     *
     * @param resId
     */
    public void loadRectangleByResId(int resId) {
        requestManager.load(resId)
                .dontAnimate()
                .transform(new GlideRectangleTransform(mContext))
                .into(this);
    }

    /**
     * Parses the string into a Uri and reuses loadRectangleByUri, so no webp rewriting takes
     * place.
     */
    public void loadRectangleByUrl(String url) {
        loadRectangleByUri(Uri.parse(url));
    }

    /**
     * Centre-crops first and then rounds the corners with the given radius, so the corners sit on
     * the final visible frame.
     */
    public void loadRectangleByUrl(String url, int defultDrawable, int radius) {
        requestManager.load(url)
                .dontAnimate()
                .placeholder(defultDrawable)
                .transform(new CenterCrop(mContext), new GlideRectangleTransform(mContext, radius))
                .into(this);
    }

    /**
     * 等比缩放后加载圆角矩形图片
     *
     * @param url
     * @param defultDrawable
     * @param radius
     */
    public void loadRectangleByUrlShortVideo(String url, int defultDrawable, int radius) {
        // FitCenter keeps the whole image inside the view before rounding, instead of cropping it.
        requestManager.load(url)
                .dontAnimate()
                .placeholder(defultDrawable)
                .transform(new FitCenter(mContext), new GlideRectangleTransform(mContext, radius))
                .into(this);
    }

    /**
     * Same as the radius overload above, without a placeholder.
     */
    public void loadRectangleByUrl(String url, int radius) {
        requestManager.load(url)
                .dontAnimate()
                .transform(new CenterCrop(mContext), new GlideRectangleTransform(mContext, radius))
                .into(this);
    }

    /**
     * RoundedCornersTransformation with margin 0 rounds all four corners; the image fades in over
     * crossFadeTime milliseconds.
     */
    public void loadRectangleByUrlcrossFadeTime(String url, int crossFadeTime, int radius) {
        requestManager.load(url)
                .bitmapTransform(new RoundedCornersTransformation(mContext, radius, 0, RoundedCornersTransformation.CornerType.ALL))
                .crossFade(crossFadeTime)
                .into(this);
    }

    /**
     * cornerType chooses which corners get the radius; the centre crop runs before the rounding.
     */
    public void loadRectangleByUrlCornerType(String url, int defultDrawable, int radius, RoundedCornersTransformation.CornerType cornerType) {
        requestManager.load(url)
                .dontAnimate()
                .placeholder(defultDrawable)
                .bitmapTransform(new CenterCrop(mContext), new RoundedCornersTransformation(mContext, radius, 0, cornerType))
                .into(this);
    }

    /**
     * Same as the overload above, without a placeholder.
     */
    public void loadRectangleByUrlCornerType(String url, int radius, RoundedCornersTransformation.CornerType cornerType) {
        requestManager.load(url)
                .dontAnimate()
                .bitmapTransform(new CenterCrop(mContext), new RoundedCornersTransformation(mContext, radius, 0, cornerType))
                .into(this);
    }

    /**
     * Despite the name, this sets no layout size: it decodes at width by height pixels and
     * centre-crops the result into this view.
     */
    public CustomDraweeView setWidthAndHeight(String url, int width, int height) {
        requestManager.load(url)
                .override(width, height)
                .centerCrop()
                .into(this);
        return this;
    }

    /**
     * Clears Glide's app-wide memory cache, not just this view's image; Glide requires this call
     * on the main thread.
     */
    public void clearMemory() {
        Glide.get(mContext).clearMemory();
    }

    /**
     * Clears Glide's app-wide disk cache; Glide requires this call on a background thread.
     */
    public void clearDiskCache() {
        Glide.get(mContext).clearDiskCache();
    }

    /**
     * asGif decodes the URL as an animated GIF; errorDrawable is shown if the load fails.
     */
    public void loadGifByUrl(String url, int errorDrawable) {
        requestManager.load(url).asGif().error(errorDrawable).into(this);
    }

    /**
     * Turns the path into a file Uri, so filePath must be a local file system path.
     */
    public void loadFileByPath(String filePath) {
        requestManager.load(Uri.fromFile(new File(filePath))).into(this);
    }

    /**
     * 用于加载长图
     * @param url
     * @param defultDrawable
     * @return
     */
    public Bitmap getBitMapPicByUrl(String url, int defultDrawable) {
        // One-element array so the anonymous target below can assign to a variable that is final
        // in this method.
        final Bitmap[] bitMap = {null};
        requestManager.load(url)
                .asBitmap()
                .placeholder(defultDrawable)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Images taller than 4096 pixels get a fixed 4096-pixel, full-width box
                        // with a centre crop, while shorter ones load into the view as they are.
                        if (resource.getHeight() > 4096 ) {
                            int imageHeight = 4096;
                            // The view must already have layout params here; they are changed and
                            // reapplied so the new size takes effect.
                            ViewGroup.LayoutParams para = CustomDraweeView.this.getLayoutParams();
                            para.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            para.height = imageHeight;
                            CustomDraweeView.this.setLayoutParams(para);
                            // The URL is loaded a second time so that Glide, not the probe target,
                            // puts the image into this view.
                            requestManager.load(url)
                                    .placeholder(defultDrawable)
                                    .dontAnimate()
                                    .centerCrop()
                                    .into(CustomDraweeView.this);
                            bitMap[0] = resource;
                        } else {
                            requestManager.load(url)
                                    .placeholder(defultDrawable)
                                    .dontAnimate()
                                    .into(CustomDraweeView.this);
                        }
                    }
                });
        return bitMap[0];
    }

    /**
     * 用于加载长图
     * @param Path
     * @param defultDrawable
     * @return
     */
    public Bitmap getBitMapPicByPath(String Path, int defultDrawable) {
        final Bitmap[] bitmap = {null};
        requestManager.load(Path)
                .asBitmap()
                .placeholder(defultDrawable)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Unlike the URL version, this only resizes the view for images taller
                        // than 4096 pixels and doesn't load anything into it.
                        if (resource.getHeight() > 4096) {
                            int imageHeight = 4096;
                            ViewGroup.LayoutParams para = CustomDraweeView.this.getLayoutParams();
                            para.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            para.height = imageHeight;
                            CustomDraweeView.this.setLayoutParams(para);
                            bitmap[0] = resource;
                        }
                    }
                });
        return bitmap[0];
    }

    /**
     * Same as getBitMapPicByPath but for a resource id: only tall images change the layout, and
     * nothing is loaded into this view.
     */
    public Bitmap getBitMapPicByUrl(int resId, int defultDrawable) {
        final Bitmap[] bitmap = {null};
        requestManager.load(resId)
                .asBitmap()
                .placeholder(defultDrawable)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource.getHeight() > 4096) {
                            int imageHeight = 4096;
                            ViewGroup.LayoutParams para = CustomDraweeView.this.getLayoutParams();
                            para.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            para.height = imageHeight;
                            CustomDraweeView.this.setLayoutParams(para);
                            bitmap[0] = resource;
                        }
                    }
                });
        return bitmap[0];
    }


    /**
     * 设置图片宽高比例
     *
     * @param width
     * @param height
     */
    public CustomDraweeView setWidthAndHeight(float width, float height) {
        // Ratio is height over width, capped at 2: 300 by 900 gives 3, which becomes 2. A width of
        // 0 with a positive height gives Infinity, which is also capped to 2.
        float picRatio = height / width;
        picRatio = picRatio >= 2.0f ? 2.0f : picRatio;
        setHeightRatio(picRatio);
        return this;
    }

    /**
     * Sets the height-to-width ratio and requests a new layout when it changes.
     *
     * @param heightRatio ratio of height:width
     */
    public void setHeightRatio(double heightRatio) {
        // Exact comparison of doubles; layout is requested only when the value really changes, so
        // repeated calls with the same ratio don't trigger remeasures.
        if (heightRatio != mHeightRatio) {
            mHeightRatio = heightRatio;
            requestLayout();
        }
    }


    /**
     * With a height ratio set, the height is the measured width times that ratio.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeightRatio > 0) {
            // Example: a measured width of 400 with ratio 1.5 gives a height of 600, overriding
            // what the height spec allowed.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * mHeightRatio));
        }
    }

    public void setRectRAadius(float RectRAadius) {
        this.mRectRAadius = RectRAadius;
    }


    /**
     * 动态设置图片展示宽高
     */
    public CustomDraweeView setWidthLayoutParams(int maxWidth, int width, int height) {
        // Fixed 472-pixel box, since LayoutParams are in pixels; maxWidth plays no part in the
        // result.
        float imageAreaWidth = 472;
        float imageAreaHeight = 472;

        // Landscape keeps the width at 472 and scales the height: 800 by 600 gives 472 by 354, and
        // a square gives 472 by 472.
        if (width >= height) {
            //横图
            imageAreaHeight = (float) height / width * imageAreaWidth;
        } else if (width < height) {
            // Portrait keeps the height at 472: 600 by 800 gives 354 by 472.
            imageAreaWidth = (float) width / height * imageAreaHeight;
        }
        ViewGroup.LayoutParams layoutparams = getLayoutParams();
        layoutparams.height = (int) imageAreaHeight;
        layoutparams.width = (int) imageAreaWidth;
        setLayoutParams(layoutparams);
        return this;
    }


    public CustomDraweeView setMaxWidthLayoutParams(int maxWidth, int width, int height) {
        // The steps reduce to ratio = height / width: with maxWidth 600, width 300 and height 450,
        // widthRatio is 0.5, tmpheight 900 and ratio 1.5.
        float widthRatio = (float) width / maxWidth;
        float tmpheight = height / widthRatio;
        float ratio = tmpheight / maxWidth;

        // Caps the height at twice maxWidth; for example, 300 by 1500 gives ratio 5, which becomes
        // 2, so the height is 1200.
        if (ratio > 2) {
            ratio = 2;
        }

        tmpheight = maxWidth * ratio;

        ViewGroup.LayoutParams layoutparams = getLayoutParams();
        layoutparams.height = (int) tmpheight;
        // The width is always maxWidth, whatever the image width was.
        layoutparams.width = maxWidth;
        setLayoutParams(layoutparams);
        return this;
    }

    /**
     * View转成Bitmap
     *
     * @param view
     * @param defaultW
     * @param defaultH
     * @return
     */
    public Bitmap getBitMapFromView(View view, int defaultW, int defaultH) {
        Bitmap bitmap = null;
        // A zero width or height returns null without creating a bitmap.
        if (defaultW != 0 && defaultH != 0) {
            try {
                bitmap = Bitmap.createBitmap(defaultW, defaultH, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Lays the view out at exactly the requested size before drawing, which overrides
                // its current position and size.
                view.layout(0, 0, defaultW, defaultH);
                view.draw(canvas);
            } catch (Exception e) {
                // Any failure while creating or drawing the bitmap yields null.
                bitmap = null;
                e.getStackTrace();
            }
        }

        return bitmap;
    }

    public Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED specs let the view measure at its natural size before it is laid out at the
        // origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // Returns the view's own drawing cache bitmap rather than a separate copy.
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * 将Bitmap缩放
     *
     * @param bitmap
     * @param w      宽度
     * @param h      高度
     * @return
     */
    public Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // 计算缩放比例
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        // 取得想要缩放的matrix参数
        matrix.postScale(scaleWidht, scaleHeight);
        // 得到新的图片
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbmp;
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        // Drawables without an intrinsic size report -1, which createBitmap rejects, so each side
        // is at least 1.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        // Fully opaque drawables use the smaller RGB_565 format, and anything with transparency
        // keeps an alpha channel in ARGB_8888.
        Bitmap bitmap = Bitmap
                .createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the bitmap so the drawable fills it exactly when drawn.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public void setImageBitmap(int ic_launcher) {
    }


    /**
     * Applies only on API 22 and higher; below that the URL is returned unchanged.
     */
    public String transformWebpStr(String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (TextUtils.isEmpty(url)) return url;
            Uri uri = Uri.parse(url);
            boolean isFlag = uri.getBooleanQueryParameter("imageView", false);
            StringBuilder urlBuilder = new StringBuilder(url);
            if (!isFlag) {
                urlBuilder.append(url.contains("?") ? "&imageView" : "?imageView");
            }
            // type=webp is always appended, even when the query already has one.
            urlBuilder.append("&type=webp");
            url = urlBuilder.toString();
        }
        return url;
    }
}
