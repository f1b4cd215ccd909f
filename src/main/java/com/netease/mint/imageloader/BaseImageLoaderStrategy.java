package com.netease.mint.imageloader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.netease.mint.imageloader.Glide.RoundedCornersTransformation;

/**
 * 图片加载框架器基类
 */
public interface BaseImageLoaderStrategy {
    /**
     * 通过uri加载图片
     */
    void loadPicByUri(Uri uri, ImageView imageView);

    /**
     * 通过图片路径加载图片
     *
     * @param url
     * @param imageView
     */
    void loadPicByUrl(String url, ImageView imageView);

    /**
     * 通过链接加载图片(中心裁剪模式)
     *
     * @param url
     * @param imageView
     */
    void loadPicByUrlCenterCrop(String url, ImageView imageView);

    /**
     * 通过图片路径加载图片，加载的同时给imageview绑定url
     *
     * @param url
     * @param imageView
     * @param defultDrawable
     * @param tag
     */
    void loadPicByUrlSetTag(String url, ImageView imageView, int defultDrawable, String tag);

    /**
     * 通过链接加载图片
     *
     * @param uri
     * @param imageView
     */
    void loadPicByUrl(String uri, ImageView imageView, int defultDrawable);

    /**
     * 加载缩略图
     */
    void loadThumbnailPicByUrl(String uri, ImageView imageView, int defultDrawable, float thumbnail);

    /**
     * 加载图片(加入图片裁剪)
     *
     * @param uri
     * @param imageView
     * @param defultDrawable
     */
    void loadPicByUrlGetBitMap(String uri, ImageView imageView, int defultDrawable);

    /**
     * 获取bitmap
     */
    void getBitMaploadPicByUrl(String uri, int defultDrawable, SimpleTarget<Bitmap> target);

    /**
     * 通过链接加载图片+设置defultDrawable（加载后保持大图）
     *
     * @param uri
     * @param imageView
     */
    void loadPicByUrlCenterCrop(String uri, ImageView imageView, int defultDrawable);

    /**
     * 通过链接加载图片+设置defultDrawable（加载后保持大图）
     *
     * @param uri
     * @param imageView
     */
    void loadPicByUrlFitCenter(String uri, ImageView imageView, int defultDrawable);

    /**
     * 通过链接加载图片+设置defultDrawable（加载后保持大图）
     *
     * @param uri
     * @param imageView
     * @param width     超出此宽度，自动缩小
     * @param height    超出此长度，自动缩小
     */
    void loadPicByUrlCenterCrop(String uri, ImageView imageView, int defultDrawable, int width, int height);

    /**
     * 通过resId图片加载图片
     *
     * @param resId
     * @param imageView
     */
    void loadPicByResId(int resId, ImageView imageView);

    /**
     * 通过resId图片加载图片，加载的同时给imageview绑定url
     */
    void loadPicByResIdSetTag(int resId, ImageView imageView, String tag);

    /**
     * 加载圆形图片
     *
     * @param url
     * @param imageView
     */
    void loadRoundPicByUrl(String url, ImageView imageView);

    /**
     * 加载圆形带渐变的图片
     *
     * @param url
     * @param imageView
     */
    void loadRoundPicByUrlCrossFadeTime(String url, ImageView imageView, int crossFadeTime);

    /**
     * 加载圆形自定义边框的图片对象
     *
     * @param uri
     */
    void loadBorderRoundPicByUrl(String uri, ImageView imageView, float border, int color);

    /**
     * 加载圆形自定义边框+自定义默认图的图片对象
     *
     * @param uri
     */
    void loadBorderRoundPicByUrl(String uri, ImageView imageView, int defultDrawable, float border, int color);

    /**
     * 加载圆形图片对象
     *
     * @param uri
     */
    void loadRoundPicByUrl(String uri, ImageView imageView, int defultDrawable);

    /**
     * 加载圆形图片
     */
    void loadRoundPicByUri(Uri uri, ImageView imageView);

    /**
     * 通过资源ID加载圆形图片
     */
    void loadRoundPicByResId(int resId, ImageView imageView);

    /**
     * 通过Uri加载方形图片
     */
    void loadRectangleByUri(Uri uri, ImageView imageView);

    /**
     * 通过资源ID加载方形图片
     */
    void loadRectangleByResId(int resId, ImageView imageView);

    /**
     * 加载圆角矩形图片(参数：图片路径、imageView、默认图、圆角半径)
     *
     * @param url
     * @param imageView
     */
    void loadRectangleByUrl(String url, ImageView imageView, int defultDrawable, int radius);

    /**
     * 加载圆角矩形图片(参数：图片路径、imageView、默认图、圆角半径)-短视频单独使用
     *
     * @param url
     * @param imageView
     */
    void loadRectangleByUrlShortVideo(String url, ImageView imageView, int defultDrawable, int radius);

    /**
     * 加载圆角矩形图片(参数：图片路径、imageView、圆角半径)
     *
     * @param url
     * @param imageView
     */
    void loadRectangleByUrl(String url, ImageView imageView, int radius);

    /**
     * 加载圆角矩形图片(参数：图片路径、imageView、渐变时长、圆角半径)
     *
     * @param url
     * @param imageView
     */
    void loadRectangleByUrlcrossFadeTime(String url, ImageView imageView, int crossFadeTime, int radius);

    /**
     * 加载圆角矩形图片(参数：图片路径、imageView、默认图背景、圆角半径、圆角类型)
     *
     * @param url
     * @param imageView
     * @param defultDrawable
     * @param radius
     * @param cornerType
     */
    void loadRectangleByUrlCornerType(String url, ImageView imageView, int defultDrawable, int radius, RoundedCornersTransformation.CornerType cornerType);

    /**
     * 加载圆角矩形图片(参数：图片路径、imageView、圆角半径、圆角类型)
     *
     * @param url
     * @param imageView
     * @param radius
     * @param cornerType
     */
    void loadRectangleByUrlCornerType(String url, ImageView imageView, int radius, RoundedCornersTransformation.CornerType cornerType);

    /**
     * 设置图片的宽高和加载类型(中心裁剪)
     *
     * @param url
     * @param imageView
     * @param width
     * @param height
     */
    void setWidthAndHeight(String url, ImageView imageView, int width, int height);

    /**
     * 清除内存缓存
     */
    void clearMemory();

    /**
     * 清除本地缓存
     */
    void clearDiskCache();

    /**
     * 加载gif图片带有加载失败图
     *
     * @param url
     * @param imageView
     */
    void loadGifByUrl(String url, ImageView imageView, int errorDrawable);

    /**
     * 加载本地文件
     *
     * @param filePath
     * @param imageView
     */
    void loadFileByPath(String filePath, ImageView imageView);

    /**
     * 加载本地文件(无动画)
     *
     * @param filePath
     * @param imageView
     */
    void loadFileByPathWithOutAnim(String filePath, ImageView imageView);

    /**
     * 加载图片并获取图片对象
     *
     * @param url
     */
    Bitmap getBitMapPicByUrl(String url, ImageView imageView, int defultDrawable);

    /**
     * Loads the image at path as a bitmap. In the Glide implementation, a decoded height above
     * 4096 pixels resizes the view to full parent width and 4096 pixels high, and only then is the
     * bitmap recorded. Shorter images leave the view untouched, and nothing is loaded into it.
     * imageView must already have layout parameters for the resize step to work.
     */
    Bitmap getBitMapPicByPath(String path, ImageView imageView, int defultDrawable);

    /**
     * This shares its name with the URL variant, but the int first parameter selects this
     * overload, so pass a drawable resource ID here, never a URL. Tall images are handled as in
     * the path variant: above 4096 pixels the view becomes match-parent wide and 4096 pixels high.
     * defultDrawable is shown while the resource decodes.
     */
    Bitmap getBitMapPicByUrl(int resId, ImageView imageView, int defultDrawable);
}
