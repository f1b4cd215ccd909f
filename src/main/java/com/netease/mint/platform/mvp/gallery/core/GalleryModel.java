/*
 * Builds the gallery's folder view from the device image store. getMediaData queries MediaStore
 * and groups each image path under its parent directory in mediaSet. initViewData turns those
 * groups into categoryList and picks a default folder, and the adapter getters hand a folder's
 * list to a GalleryAdapter, so calls need to come in that order. The query runs on the calling
 * thread, and its callback is called only when the query or a path fails. The model also uploads a
 * chosen file through the network layer and builds the camera capture intent.
 */
package com.netease.mint.platform.mvp.gallery.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.netease.mint.platform.base.BaseConstant;
import com.netease.mint.platform.data.bean.bussiness.Image;
import com.netease.mint.platform.data.bean.bussiness.NetFileInfo;
import com.netease.mint.platform.data.bean.common.UploadFileType;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.mvp.gallery.adapter.CategoryAdapter;
import com.netease.mint.platform.mvp.gallery.adapter.CategoryData;
import com.netease.mint.platform.mvp.gallery.adapter.GalleryAdapter;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 图片库业务逻辑处理类
 */
public class GalleryModel implements GalleryContract.IModel {

    private static final String CAMERA = "Camera";
    private static final String PICTURES = "Pictures";

    /**
     * Static, so the file URI of the last capture request is shared by all model instances and
     * outlives them.
     */
    private static Uri photoUri = null;

    /**
     * Key is an image's parent directory path; each list starts with a placeholder Image (id 0,
     * name and path "photo") followed by that folder's images in cursor order.
     */
    private final HashMap<String, ArrayList<Image>> mediaSet = new HashMap<>();
    /**
     * One entry per mediaSet key, rebuilt in place by initViewData; getCategoryAdapter is given
     * this same list object.
     */
    private ArrayList<CategoryData> categoryList = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    /**
     * Set by initViewData or getDefaultGalleryAdapter, and not recomputed while it is non-null.
     */
    private CategoryData defaultCategoryData = null;
    private String currentCategory;    //当前选中的文件夹名字
    private Context context;

    /**
     * Passed unchanged to every GalleryAdapter this model creates.
     */
    private MsgEventType type;

    public GalleryModel(Context context, MsgEventType type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void setPresenter(@NonNull GalleryContract.IPresenter presenter) {
    }

    @Override
    public void releaseResource() {
        // getMediaData and the adapter getters use context, so they need to be called before this.
        context = null;
    }

    @Override
    public void getMediaData(BaseCallBack<String> callBack) {
        // 图片
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();

        // Only the id, display name and file path columns are read, and with no sort order rows
        // arrive in the provider's order.
        String[] filters = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA};

        String selection = "";
        Cursor mCursor = null;
        try {
            mCursor = mContentResolver.query(
                    mImageUri,
                    filters,
                    selection,
                    null,
                    null);
            // A null cursor returns without touching mediaSet or calling callBack.
            if (null == mCursor) {
                return;
            }
        } catch (SecurityException e) {
            // A SecurityException from the query is reported as "路径出错" and leaves mediaSet
            // unchanged.
            callBack.callBack("路径出错");
            return;
        }
        try {
            while (mCursor.moveToNext()) {
                String path = mCursor.getString(mCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));   //路径
                if (path != null) {
                    // Parent directory, e.g. "/sdcard/DCIM/Camera/a.jpg" gives
                    // "/sdcard/DCIM/Camera". A path with no "/" makes lastIndexOf return -1 and
                    // substring throw, which ends the whole scan below; rows already grouped stay
                    // in mediaSet.
                    String parent_path = path.substring(0, path.lastIndexOf("/"));
                    //如果key中不存在，那么就创建list并把key存入，
                    if (!mediaSet.containsKey(parent_path)) {
                        // The first image seen for a folder creates its list with the placeholder
                        // at index 0, so every folder's list holds one extra entry.
                        mediaSet.put(parent_path, new ArrayList<Image>());
                        Image image = new Image();
                        image.setId(0);
                        image.setName("photo");
                        image.setPath("photo");
                        image.setUri(null);
                        mediaSet.get(parent_path).add(image);
                    }

                    Image image = new Image();
                    image.setId(mCursor.getInt(mCursor
                            .getColumnIndex(MediaStore.Images.Media._ID)));
                    image.setName(mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
                    image.setPath(mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA)));
                    mediaSet.get(parent_path).add(image);
                } else {
                    // A null DATA path skips only that row.
                    continue;
                }
            }
        } catch (StringIndexOutOfBoundsException e) {
            callBack.callBack("路径出错");
        } finally {
            // Runs both after a full scan and after a path error.
            mCursor.close();
        }
    }

    @Override
    public void initViewData() {
        // With no folders nothing changes: categoryList keeps its previous contents and no default
        // is chosen.
        if (mediaSet.size() > 0) {
            if (mediaSet.containsKey(BaseConstant.DEFAULT_TEMP_PATH)) {
                // The folder is removed from mediaSet itself, so it disappears for the gallery
                // adapters as well as the category list.
                mediaSet.remove(BaseConstant.DEFAULT_TEMP_PATH);
            }
            Iterator<String> it = mediaSet.keySet().iterator();
            int i = 0;
            // Cleared and refilled rather than replaced, so the list object held by the category
            // adapter stays the same.
            categoryList.clear();
            while (it.hasNext()) {
                CategoryData category = new CategoryData();
                category.setPath(it.next());
                // Name is the last path segment, e.g. "/sdcard/DCIM/Camera" gives "Camera".
                category.setName(category.getPath().substring(category.getPath().lastIndexOf("/") + 1));
                // Count includes the placeholder, so a folder with 3 photos shows 4.
                category.setCount(mediaSet.get(category.getPath()).size());
                categoryList.add(category);
                // First choice for the default: the folder whose path equals external storage +
                // "/DCIM/Camera".
                if (defaultCategoryData == null && category.getPath().equals(getDefaultCategoryPath())) {
                    defaultCategoryData = category;
                }
                i++;
            }
            // Fallbacks: the first folder named "Pictures", then the first entry of categoryList,
            // whose order follows HashMap iteration and is unspecified.
            if (defaultCategoryData == null) {
                for (CategoryData category : categoryList) {
                    if (defaultCategoryData == null) {
                        if (PICTURES.equals(category.getName())) {
                            defaultCategoryData = category;
                        }
                    }
                }
                if (defaultCategoryData == null && categoryList.size() > 0) {
                    defaultCategoryData = categoryList.get(0);
                }
            }
            Logger.i("init ok");
        }
    }

    @Override
    public CategoryAdapter getCategoryAdapter() {
        // Created on first use and reused afterwards, built with the context and categoryList at
        // that time.
        if (categoryAdapter == null)
            categoryAdapter = new CategoryAdapter(context, categoryList);
        return categoryAdapter;
    }

    @Override
    public GalleryAdapter getDefaultGalleryAdapter() {
        // Picks a default when initViewData has not chosen one.
        if (defaultCategoryData == null && categoryList.size() > 0) {
            defaultCategoryData = categoryList.get(0);
        }
        // With no folders, the grid still gets a list holding just the placeholder entry.
        if (defaultCategoryData == null) {
            ArrayList<Image> list = new ArrayList<>();
            Image image = new Image();
            image.setId(0);
            image.setName("photo");
            image.setPath("photo");
            image.setUri(null);
            list.add(image);
            return new GalleryAdapter(context, list, type);
        } else {
            // Records the default folder's name as the current selection.
            currentCategory = defaultCategoryData.getName();
            return new GalleryAdapter(context, mediaSet.get(defaultCategoryData.getPath()), type);
        }

    }

    @Override
    public void uploadImageFile(String path, UploadFileType type, final BaseCallBack<NetFileInfo> callBack) {
        // For a blank path callBack is never called. Upload failures are reported to callBack
        // as null.
        if (StringUtil.isNotBlank(path)) {
            NetRequestUtil.upLoadFile(path, type, new IJsonObjectParse<NetFileInfo>() {
                @Override
                public void parseObject(NetFileInfo object) {
                    callBack.callBack(object);
                }

                @Override
                public void onError(String errmsg, int errcode) {
                    callBack.callBack(null);
                }
            });
        }
    }

    @Override
    public GalleryAdapter getGalleryAdapter(CategoryData categoryData) {
        currentCategory = categoryData.getName();
        // The list handed over is the one kept in mediaSet, placeholder included.
        return new GalleryAdapter(context, mediaSet.get(categoryData.getPath()), type);
    }

    @Override
    public Intent getTakePhotoIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in this pattern, with no extension.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String filename = timeStampFormat.format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, filename);
        File saveFilePath = new File(Environment.getExternalStorageDirectory()
                + "/" + Environment.DIRECTORY_DCIM + "/" + CAMERA);
        // The DCIM/Camera directory on external storage is created if missing so the capture
        // target has a parent directory.
        if (!saveFilePath.exists()) {
            saveFilePath.mkdirs();      //如果目录不存在则创建
        }
        File saveFile = new File(Environment.getExternalStorageDirectory()
                + "/" + Environment.DIRECTORY_DCIM + "/" + CAMERA, filename);
        // The same file URI is kept in photoUri and passed as EXTRA_OUTPUT, which asks the capture
        // app to write the full-size picture to that file.
        photoUri = Uri.fromFile(saveFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                photoUri);
        return intent;
    }

    /**
     * Called from initViewData only with a non-empty mediaSet, where it returns external storage +
     * "/DCIM/Camera".
     */
    private String getDefaultCategoryPath() {
        String path = "";
        if (mediaSet.size() > 0) {
            String DCIMPath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM;
            path = DCIMPath + "/" + CAMERA;
        }
        return path;
    }
}
