/*
 * Defines the MVP contract for the gallery screen. The view receives upload results. The presenter
 * offers the view gallery loading, category switching, uploading and a camera intent. The model
 * mirrors those calls, supplies the category and gallery adapters, and reports uploads through a
 * callback.
 */
package com.netease.mint.platform.mvp.gallery.core;

import android.content.Intent;
import android.widget.GridView;

import com.netease.mint.platform.base.BaseIModel;
import com.netease.mint.platform.base.BaseIPresenter;
import com.netease.mint.platform.base.BaseIView;
import com.netease.mint.platform.data.bean.bussiness.NetFileInfo;
import com.netease.mint.platform.data.bean.common.UploadFileType;
import com.netease.mint.platform.mvp.gallery.adapter.CategoryAdapter;
import com.netease.mint.platform.mvp.gallery.adapter.CategoryData;
import com.netease.mint.platform.mvp.gallery.adapter.GalleryAdapter;
import com.netease.mint.tools.base.BaseCallBack;

public interface GalleryContract {
    interface IView extends BaseIView<GalleryContract.IPresenter> {
        /**
         * Receives the upload outcome; GalleryActivity treats null, or info with neither image
         * field set, as a failure.
         */
        void uploadFileResult(NetFileInfo netFileInfo);
    }

    interface IPresenter extends BaseIPresenter {

        void initViewData();

        void refreshGallery(GridView gridView, CategoryData category);

        CategoryAdapter getCategoryAdapter();

        /**
         * Takes a local file path; GalleryActivity passes IMAGEPRIVATE for ID-card uploads and
         * IMAGE otherwise.
         */
        void uploadImageFile(String path, UploadFileType type);

        void getMediaData(BaseCallBack<String> callBack);

        Intent getTakePhotoIntent();
    }

    interface IModel extends BaseIModel<GalleryContract.IPresenter> {

        void initViewData();

        CategoryAdapter getCategoryAdapter();

        GalleryAdapter getGalleryAdapter(CategoryData category);

        GalleryAdapter getDefaultGalleryAdapter();

        /**
         * Asynchronous counterpart of the presenter's upload, delivering the file info through the
         * callback.
         */
        void uploadImageFile(String path, UploadFileType type, BaseCallBack<NetFileInfo> callBack);

        void getMediaData(BaseCallBack<String> callBack);

        Intent getTakePhotoIntent();
    }
}
