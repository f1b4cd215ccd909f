/*
 * Sits between the gallery view and a GalleryModel it creates itself, forwarding each call to that
 * model. refreshGallery installs the default folder's adapter when no category is given and the
 * chosen folder's otherwise. Upload results come back from the model and go to the view, with null
 * for a failed upload.
 */
package com.netease.mint.platform.mvp.gallery.core;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.netease.mint.platform.data.bean.bussiness.NetFileInfo;
import com.netease.mint.platform.data.bean.common.UploadFileType;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.mvp.gallery.adapter.CategoryAdapter;
import com.netease.mint.platform.mvp.gallery.adapter.CategoryData;
import com.netease.mint.platform.mvp.gallery.adapter.GalleryAdapter;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.base.BaseCallBack;

public class GalleryPresenter implements GalleryContract.IPresenter {

    private Context context;
    private GalleryContract.IModel model;
    private GalleryContract.IView view;

    private MsgEventType type;

    public GalleryPresenter(Context context, GalleryContract.IView view, MsgEventType type) {
        this.context = context;
        this.view = view;
        this.type = type;
        // The model gets the same context and event type; the type later reaches each
        // GalleryAdapter it builds.
        model = new GalleryModel(this.context, this.type);
    }

    @Override
    public void init() {

    }

    @Override
    public void releaseResource() {
        // Releases the model once; afterwards the reference is null and getMediaData does nothing.
        if (model != null) {
            model.releaseResource();
            model = null;
        }
    }

    @Override
    public void getMediaData(BaseCallBack<String> callBack) {
        if (model != null) {
            model.getMediaData(callBack);
        }
    }

    @Override
    public void initViewData() {
        model.initViewData();
    }

    @Override
    public CategoryAdapter getCategoryAdapter() {
        return model.getCategoryAdapter();
    }

    @Override
    public void refreshGallery(GridView selectGallery, CategoryData data) {
        GalleryAdapter adapter;
        // A null category selects the model's default folder, or a placeholder-only list when
        // there are no folders.
        if (null == data) {
            adapter = model.getDefaultGalleryAdapter();
        } else {
            adapter = model.getGalleryAdapter(data);
        }
        // The new adapter replaces whatever the grid showed before it is notified.
        selectGallery.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public Intent getTakePhotoIntent() {
        return model.getTakePhotoIntent();
    }

    @Override
    public void uploadImageFile(String fileCompressPath, UploadFileType type) {
        // A blank path is ignored. A failed upload reaches the view as null.
        if (StringUtil.isNotBlank(fileCompressPath)) {
            model.uploadImageFile(fileCompressPath, type, new BaseCallBack<NetFileInfo>() {

                @Override
                public void callBack(NetFileInfo object) {
                    view.uploadFileResult(object);
                }
            });
        }
    }
}
