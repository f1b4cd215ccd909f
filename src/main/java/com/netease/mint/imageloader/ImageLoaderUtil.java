/*
 * Gives callers one shared entry point for image work: most load, cache-clearing and bitmap-fetch
 * calls are passed unchanged to a Glide-backed strategy object built when the singleton is first
 * created. Before the first getInstance call, MintImageLoaderHelper.initEnviroment must have
 * stored the application context, because construction reads the screen density from it.
 * parseImageUrl rewrites matching image URLs with density-scaled thumbnail sizes, and the three
 * Glide methods at the end load through it directly. The remaining helpers size ImageView layout
 * params from image dimensions and turn views, drawables and bitmaps into new bitmaps.
 */
package com.netease.mint.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.target.SimpleTarget;
import com.netease.mint.imageloader.Glide.GlideRoundTransform;
import com.netease.mint.imageloader.Glide.RoundedCornersTransformation;
import com.orhanobut.logger.Logger;

public class ImageLoaderUtil {
    /**
     * Upper bound on height divided by width used by both ratio-based sizing methods, so tall
     * images are shown at no more than twice their width.
     */
    public static final float DEF_RATIO = 2.0f;


    private BaseImageLoaderStrategy mImageLoaderStrategy;
    private Context mContext;
    /**
     * Last ratio passed to setHeightRatio, overwritten by every call.
     */
    private double mHeightRatio;
    /**
     * Static but filled in by the constructor; it scales the sizes passed to parseImageUrl into
     * the pixel sizes written into thumbnail URLs.
     */
    private static float mDensity;
    /**
     * Corner radius, 10 by default and changed only through setRectRAadius.
     */
    private float mRectRAadius;

    private ImageLoaderUtil() {
        // The context is read statically, so initEnviroment has to run before the first
        // getInstance; with a null context the density lookup in init fails.
        this.mContext = MintImageLoaderHelper.mContext;
        this.mRectRAadius = 10f;
        init();
    }

    private void init() {
        mDensity = mContext.getResources().getDisplayMetrics().density;
        // Density is capped at 3, so on a 4.0 screen a width of 100 becomes 300 pixels rather than
        // 400, keeping requested thumbnails smaller.
        mDensity = mDensity > 3 ? 3 : mDensity;

        // 设置加载策略
        setImageloaderStrategy(new GlideImageLoaderStrategy(mContext));
    }

    private void setImageloaderStrategy(BaseImageLoaderStrategy strategy) {
        this.mImageLoaderStrategy = strategy;
    }


    public static ImageLoaderUtil getInstance() {
        return ImageLoaderInstanceHolder.sInstance;
    }

    /**
     * The holder class is only loaded on the first getInstance call, so the instance is built
     * lazily and the class loader ensures that creation happens once, even across threads.
     */
    private static class ImageLoaderInstanceHolder {
        private static ImageLoaderUtil sInstance = new ImageLoaderUtil();
    }


    /**
     * Shorthand that always asks for a cropped thumbnail.
     */
    public String parseImageUrl(String oldUrl, int width, int height) {
        return this.parseImageUrl(oldUrl, width, height, true);
    }

    /**
     * 底图剪切尺寸
     *
     * @param oldUrl    原始url
     * @param width     显示宽
     * @param height    显示高
     * @param isCropper 是否剪切
     */
    public String parseImageUrl(String oldUrl, int width, int height, boolean isCropper) {
        // Null, empty and URLs without the checked host fragment come back unchanged, so any
        // string can be passed and only matching URLs are rewritten.
        if (oldUrl == null || oldUrl.isEmpty() || !oldUrl.contains("nosdn.127.net")) {
            return oldUrl;
        }
        // Any existing query string is dropped, so earlier size parameters never stack with the
        // new ones.
        if (oldUrl.contains("?")) {
            oldUrl = oldUrl.substring(0, oldUrl.indexOf("?"));
        }

        if (oldUrl.contains("?imageView")) {
            oldUrl = oldUrl.replaceAll("?imageView", "");
        }

        if (!oldUrl.contains("?")) {
            oldUrl += "?";
        } else {
            oldUrl += "&";
        }
        // Sizes are converted to pixels and truncated toward zero, so 33 at density 2.75 gives 90.
        int newWidth = (int) (width * mDensity);
        int newHeight = (int) (height * mDensity);
        // Example: width 100, height 50, density 3 and cropping give the suffix
        // ?imageView&thumbnail=300y150&quality=85; with isCropper false the letter between the
        // sizes is x instead of y.
        oldUrl += "imageView&thumbnail=" + newWidth + (isCropper ? "y" : "x") + newHeight + "&quality=85";

        Logger.d("parseImageUrl: " + oldUrl);
        return oldUrl;
    }

    /**
     * This and the following load and cache methods forward their arguments as they are to the
     * strategy, so placeholders, transforms and scaling are decided there.
     */
    public void loadPicByUri(final Uri uri,
                             final ImageView imageView) {

        mImageLoaderStrategy.loadPicByUri(uri, imageView);
    }

    public void loadPicByUrl(final String uri,
                             final ImageView imageView) {

        mImageLoaderStrategy.loadPicByUrl(uri, imageView);

    }

    public void loadPicByUrlCenterCrop(final String uri,
                                       final ImageView imageView) {
        mImageLoaderStrategy.loadPicByUrlCenterCrop(uri, imageView);

    }

    public void loadPicByUrl(final String uri,
                             final ImageView imageView,
                             final int defultDrawable) {

        mImageLoaderStrategy.loadPicByUrl(uri, imageView, defultDrawable);
    }

    public void loadThumbnailPicByUrl(final String uri,
                                      final ImageView imageView,
                                      final int defultDrawable, final float thumbnailSizeMultiplier) {

        mImageLoaderStrategy.loadThumbnailPicByUrl(uri, imageView, defultDrawable, thumbnailSizeMultiplier);
    }

    public void loadPicByUrlGetBitMap(final String uri,
                                      final ImageView imageView,
                                      final int defultDrawable) {

        mImageLoaderStrategy.loadPicByUrlGetBitMap(uri, imageView, defultDrawable);
    }

    public void getBitMaploadPicByUrl(final String uri,
                                      final int defultDrawable, SimpleTarget<Bitmap> simpleTarget) {

        mImageLoaderStrategy.getBitMaploadPicByUrl(uri, defultDrawable, simpleTarget);
    }

    public void loadPicByUrlSetTag(final String uri,
                                   final ImageView imageView, final int defultDrawable, final String tag) {

        mImageLoaderStrategy.loadPicByUrlSetTag(uri, imageView, defultDrawable, tag);
    }

    public void loadPicByUrlCenterCrop(final String uri,
                                       final ImageView imageView,
                                       final int defultDrawable) {

        mImageLoaderStrategy.loadPicByUrlCenterCrop(uri, imageView, defultDrawable);
    }

    public void loadPicByUrlFitCenter(final String uri,
                                      final ImageView imageView,
                                      final int defultDrawable) {

        mImageLoaderStrategy.loadPicByUrlFitCenter(uri, imageView, defultDrawable);
    }

    public void loadPicByUrlCenterCrop(final String uri,
                                       final ImageView imageView,
                                       final int defultDrawable, final int width, final int height) {
        mImageLoaderStrategy.loadPicByUrlCenterCrop(uri, imageView, defultDrawable,width,height);
    }
    public void loadPicByResId(int resId,
                               final ImageView imageView) {
        mImageLoaderStrategy.loadPicByResId(resId, imageView);
    }

    public void loadPicByResIdSetTag(int resId, final ImageView imageView, final String tag) {
        mImageLoaderStrategy.loadPicByResIdSetTag(resId, imageView, tag);
    }

    public void loadRoundPicByUrl(final String uri,
                                  final ImageView imageView) {
        mImageLoaderStrategy.loadRoundPicByUrl(uri, imageView);
    }

    public void loadRoundPicByUrlCrossFadeTime(final String uri, final ImageView imageView, final int crossFadeTime) {
        mImageLoaderStrategy.loadRoundPicByUrlCrossFadeTime(uri, imageView, crossFadeTime);
    }

    public void loadBorderRoundPicByUrl(final String uri, final ImageView imageView, final float borderWidth, final int borderColor) {
        mImageLoaderStrategy.loadBorderRoundPicByUrl(uri, imageView, borderWidth, borderColor);
    }

    public void loadBorderRoundPicByUrl(final String uri, final ImageView imageView, final int defultDrawable, final float borderWidth, final int borderColor) {
        mImageLoaderStrategy.loadBorderRoundPicByUrl(uri, imageView, defultDrawable, borderWidth, borderColor);
    }

    public void loadRoundPicByUrl(final String uri,
                                  final ImageView imageView, final int defultDrawable) {
        mImageLoaderStrategy.loadRoundPicByUrl(uri, imageView, defultDrawable);
    }

    public void loadRoundPicByUri(final Uri uri,
                                  final ImageView imageView) {
        mImageLoaderStrategy.loadRoundPicByUri(uri, imageView);

    }

    public void loadRoundPicByResId(final int resId,
                                    final ImageView imageView) {
        mImageLoaderStrategy.loadRoundPicByResId(resId, imageView);
    }

    public void loadRectangleByUri(final Uri uri,
                                   final ImageView imageView) {
        mImageLoaderStrategy.loadRectangleByUri(uri, imageView);
    }

    public void loadRectangleByResId(final int resId,
                                     final ImageView imageView) {
        mImageLoaderStrategy.loadRectangleByResId(resId, imageView);

    }

    public void loadRectangleByUrl(final String uri,
                                   final ImageView imageView) {
        // The string is parsed into a Uri and routed through the Uri-based rectangle load rather
        // than the strategy's URL methods.
        loadRectangleByUri(Uri.parse(uri), imageView);

    }

    public void loadRectangleByUrl(final String uri,
                                   final ImageView imageView, final int defultDrawable, final int radius) {
        mImageLoaderStrategy.loadRectangleByUrl(uri, imageView, defultDrawable, radius);
    }

    public void loadRectangleByUrlShortVideo(final String uri,
                                             final ImageView imageView, final int defultDrawable, final int radius) {
        mImageLoaderStrategy.loadRectangleByUrlShortVideo(uri, imageView, defultDrawable, radius);

    }

    public void loadRectangleByUrl(final String uri,
                                   final ImageView imageView, final int radius) {
        mImageLoaderStrategy.loadRectangleByUrl(uri, imageView, radius);

    }

    public void loadRectangleByUrlcrossFadeTime(final String uri,
                                                final ImageView imageView, final int crossFadeTime, final int radius) {
        mImageLoaderStrategy.loadRectangleByUrlcrossFadeTime(uri, imageView, crossFadeTime, radius);
    }

    public void loadRectangleByUrlCornerType(final String uri, final ImageView imageView, final int defultDrawable, final int radius,
                                             final RoundedCornersTransformation.CornerType cornerType) {
        mImageLoaderStrategy.loadRectangleByUrlCornerType(uri, imageView, defultDrawable, radius, cornerType);
    }

    public void loadRectangleByUrlCornerType(final String uri, final ImageView imageView, final int radius,
                                             final RoundedCornersTransformation.CornerType cornerType) {
        mImageLoaderStrategy.loadRectangleByUrlCornerType(uri, imageView, radius, cornerType);
    }

    public void setWidthAndHeight(final String uri, final ImageView imageView,
                                  final int width, final int height) {

        mImageLoaderStrategy.setWidthAndHeight(uri, imageView, width, height);
    }

    public void clearMemory() {

        mImageLoaderStrategy.clearMemory();


    }

    public void clearDiskCache() {

        mImageLoaderStrategy.clearDiskCache();

    }

    public void loadGifByUrl(final String uri,
                             final ImageView imageView, final int errorDrawable) {
        mImageLoaderStrategy.loadGifByUrl(uri, imageView, errorDrawable);
    }

    /**
     * 加载本地文件
     */
    public void loadFileByPath(String path, ImageView imageView) {
        mImageLoaderStrategy.loadFileByPath(path, imageView);
    }

    /**
     * 加载本地文件，不带动画
     */
    public void loadFileByPathWithOutAnim(String path, ImageView imageView) {
        mImageLoaderStrategy.loadFileByPathWithOutAnim(path, imageView);
    }

    public Bitmap getBitMapPicByUrl(String uri, ImageView imageView, final int defultDrawable) {
        // Returns whatever the strategy returns; no work is done here.
        return mImageLoaderStrategy.getBitMapPicByUrl(uri, imageView, defultDrawable);
    }

    public Bitmap getBitMapPicByPath(String uri, ImageView imageView, final int defultDrawable) {
        return mImageLoaderStrategy.getBitMapPicByPath(uri, imageView, defultDrawable);
    }

    public Bitmap getBitMapPicByUrl(int resId, ImageView imageView, int defultDrawable) {
        return mImageLoaderStrategy.getBitMapPicByUrl(resId, imageView, defultDrawable);
    }

    public ImageLoaderUtil setWidthAndHeight(ImageView view, float width, float height) {

        // Example: a 300 by 900 image gives 3.0, which is capped to 2.0, so the view ends up twice
        // as tall as it is wide.
        float ratio = height / width;
        double realRatio = ratio >= DEF_RATIO ? DEF_RATIO : ratio;
        setHeightRatio(realRatio, view);
        // Returns the shared instance so calls can be chained.
        return getInstance();
    }

    /**
     * mHeightRatio is a single field shared by every caller, so each call sizes its own view: once
     * the view is laid out, its height becomes its width times the ratio.
     */
    public void setHeightRatio(final double heightRatio, final ImageView imageView) {
        mHeightRatio = heightRatio;
        // Posting runs the resize later from the view's message queue rather than now; if the
        // width is still 0 when it runs, the height is set to 0.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutparams = imageView.getLayoutParams();
                // Uses the heightRatio parameter captured by the Runnable, so a later call with
                // another ratio does not change a resize already queued; width 360 at ratio 1.5
                // gives 540.
                layoutparams.height = (int) (imageView.getWidth() * heightRatio);
                imageView.setLayoutParams(layoutparams);
            }
        });
    }

    public void setRectRAadius(float radius) {
        this.mRectRAadius = radius;
    }

    public ImageLoaderUtil setWidthLayoutParams(ImageView imageView, int nosSize, int w, int h) {
        // The longer image side is fixed at 472 pixels and the shorter one keeps the aspect ratio.
        float defFillMaxSize=472.0f;
        float imageWidth=0;
        float imageHeight=0;
        if(w>=h){
            imageWidth=defFillMaxSize*1.0f;
            // Example: w 800, h 400 gives 472 by 236; a square image becomes 472 by 472 since ties
            // take this branch.
            imageHeight = ((float) h / (float) w) * imageWidth;
        }else if( w<h){
            imageHeight=defFillMaxSize*1.0f;
            // Example: w 300, h 600 gives 236 wide by 472 tall.
            imageWidth = ((float) w / (float) h) * imageHeight;
        }
        ViewGroup.LayoutParams layoutparams = imageView.getLayoutParams();
        // Float sizes are truncated when stored as integers.
        layoutparams.height = (int)imageHeight;
        layoutparams.width = (int)imageWidth;
        imageView.setLayoutParams(layoutparams);
        return getInstance();
    }

    public ImageLoaderUtil setMaxWidthLayoutParams(ImageView imageView, int nosSize, int w, int h) {
        // Width is fixed at nosSize and the height keeps the image's aspect ratio, capped at
        // DEF_RATIO times the width.
        float beishu = (float) w / nosSize;
        float tmpheight = h / beishu;
        float widthHeightRatio = tmpheight / nosSize;
        // Example: nosSize 300, w 600, h 900 give scale 2, height 450 and ratio 1.5, kept as is;
        // with h 3000 the ratio 5.0 is cut to 2.0 and the height to 600.
        if (widthHeightRatio > DEF_RATIO) {
            widthHeightRatio = DEF_RATIO;
        }
        tmpheight = nosSize * widthHeightRatio;
        ViewGroup.LayoutParams layoutparams = imageView.getLayoutParams();
        layoutparams.height = (int) tmpheight;
        layoutparams.width = nosSize;
        imageView.setLayoutParams(layoutparams);
        return getInstance();

    }

    /**
     * 把任意View转成bitmap
     *
     * @param view   要转换的View
     * @return 转换后的bitmap，宽或高为0时返回null
     */
    public Bitmap getBitMapFromView(View view, int width, int height) {
        Bitmap returnedBitmap = null;
        // Zero sizes return null before createBitmap, which rejects a zero width or height.
        if (width == 0 || height == 0) {
            return null;
        }
        try {

            returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            // Forces the view to the requested bounds before drawing, replacing its current layout
            // with this size.
            view.layout(0, 0, width, height);
            view.draw(canvas);
        } catch (Exception e) {
            // Any exception while allocating or drawing yields null instead of propagating to the
            // caller.
            returnedBitmap = null;
            e.getStackTrace();
        }
        return returnedBitmap;
    }

    // 将View转成Bitmap
    public Bitmap convertViewToBitmap(View view) {

        // Measuring with UNSPECIFIED lets the view take its own preferred size, which then becomes
        // both the layout bounds and the size of the cached bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        return bitmap;
    }

    // 图片比例缩放
    public Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Separate x and y factors, so the aspect ratio is not kept: 200 by 100 scaled to 100 by
        // 100 uses 0.5 and 1.0.
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        // The whole source is drawn through the matrix into a new bitmap of about w by h, with
        // filtering on for smoother scaling.
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbmp;
    }

    /**
     * drawable转换成bitmap
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());   // 取 drawable 的长宽
        int height = Math.max(1, drawable.getIntrinsicHeight());
        // Opaque drawables use RGB_565, two bytes per pixel instead of four, since no alpha
        // channel is needed.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // Drawables without an intrinsic size report -1, which createBitmap rejects, so each side
        // is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);  // 建立对应 bitmap
        Canvas canvas = new Canvas(bitmap);         // 建立对应 bitmap 的画布
        // Bounds must match the bitmap so the drawable fills it exactly.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      // 把 drawable 内容画到画布中
        return bitmap;
    }

    public void setImageBitmap(int ic_launcher) {

    }

    public void loadImageByFitCenter(String coverUrl, int width, int height, ImageView coverIv) {
        // Unlike the forwarding methods, the last three loaders call Glide directly with a cropped
        // thumbnail URL from parseImageUrl and no animation.
        Glide.with(mContext)
                .load(parseImageUrl(coverUrl, width, height))
                .dontAnimate()
                .fitCenter()
                .into(coverIv);
    }

    public void loadRoundImageByFitCenter(String coverUrl, int width, int height, ImageView
            imageView) {
        Glide.with(mContext)
                .load(parseImageUrl(coverUrl, width, height))
                .dontAnimate()
                .transform(new FitCenter(mContext), new GlideRoundTransform(mContext))
                .into(imageView);
    }
    public void loadImageWithNos(ImageView imageView, String pic, int width, int height){
        // Loads with Glide's default scaling; only the URL is resized.
        Glide.with(mContext)
                .load(parseImageUrl(pic, width, height))
                .dontAnimate()
                .into(imageView);
    }
}
