/*
 * Defines the three roles of the share feature. The presenter takes a ShareBean and a chosen
 * ShareItem and routes them to the model's matching per-platform method. The model does the
 * platform work, and the view shows the grid of targets and passes clicks on. Outcomes come back
 * through BaseCallBack rather than return values.
 */
package com.netease.mint.mvp.share.core;

import android.content.Context;
import android.widget.GridView;

import com.netease.mint.platform.base.BaseIModel;
import com.netease.mint.platform.base.BaseIPresenter;
import com.netease.mint.platform.base.BaseIView;
import com.netease.mint.platform.mvp.share.ShareBean;
import com.netease.mint.platform.mvp.share.ShareItem;
import com.netease.mint.tools.base.BaseCallBack;

import java.util.List;

public interface ShareContract {
    interface IView extends BaseIView<IPresenter> {
        void setShareData(ShareBean shareBean);

        void onItemClick(GridView gridView);

        void Share(ShareBean shareData, ShareItem shareItem, BaseCallBack callBack);

        void bindAdapter();
    }

    interface IModel extends BaseIModel<IPresenter> {
        List<ShareItem> getShareTypeList();

        void setContext(Context context);

        /**
         * Hands the content to share back through callBack rather than returning it, so an
         * implementation may answer later.
         */
        void getShareData(Object requestParams, BaseCallBack callBack);

        /**
         * scene picks the WeChat target; SharePresenter passes 0 for WX_Friend and 1 for
         * WX_Circle.
         */
        void shareToWeiXin(ShareBean shareBean, int scene, BaseCallBack callBack);

        void shareToQQFriend(ShareBean shareBean, BaseCallBack callBack);

        void shareToQQZone(ShareBean shareBean, BaseCallBack callBack);

        void shareToWeiBo(ShareBean shareBean, BaseCallBack callBack);

        void shareCopyTheUrl(ShareBean shareBean, BaseCallBack callBack);
    }

    interface IPresenter extends BaseIPresenter {

        void bindAdapter(GridView gridView);

        /**
         * Expected to ignore a null bean or item; each ShareItem maps to one of the model's share
         * methods.
         */
        void routeShare(ShareBean shareBean, ShareItem shareItem, BaseCallBack callBack);

        void getShareData(Object requestParams, BaseCallBack callBack);

    }

}
