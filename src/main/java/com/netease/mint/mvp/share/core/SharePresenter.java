/*
 * Connects the share view to a ShareModel it creates itself. The constructor wires the model to
 * this presenter and the given context, and bindAdapter fills a GridView with the model's share
 * targets. routeShare sends a ShareBean to the model method for the chosen ShareItem, posts a
 * sharing event and records an analytics event. releaseResource drops the model and the context,
 * so it belongs at the end of the presenter's use.
 */
package com.netease.mint.mvp.share.core;

import android.content.Context;
import android.widget.GridView;

import com.netease.mint.mvp.share.ui.ShareItemAdapter;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.mvp.share.ShareBean;
import com.netease.mint.platform.mvp.share.ShareItem;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.tools.base.BaseCallBack;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SharePresenter implements ShareContract.IPresenter {
    private ShareContract.IView view;
    private ShareContract.IModel model;
    private boolean hiddenShareItemName;
    private Context context;

    public SharePresenter(ShareContract.IView view, boolean hiddenShareItemName, Context context) {
        this.view = view;
        this.hiddenShareItemName = hiddenShareItemName;
        this.context = context;
        // The model is created here rather than passed in, and setContext must run before any
        // share because every ShareModel share method reads that context.
        model = new ShareModel();
        model.setPresenter(this);
        model.setContext(this.context);
    }

    @Override
    public void init() {

    }

    @Override
    public void bindAdapter(GridView gridView) {
        if (gridView == null) return;
        List<ShareItem> data = model.getShareTypeList();
        // The adapter gets the grid's own context, while the model keeps the constructor's
        // context.
        ShareItemAdapter adapter = new ShareItemAdapter(gridView.getContext(), data);
        adapter.setHiddenItemName(hiddenShareItemName);
        gridView.setAdapter(adapter);
    }

    @Override
    public void getShareData(Object requestParams, BaseCallBack callBack) {
        model.getShareData(requestParams, callBack);
    }

    @Override
    public void routeShare(ShareBean shareBean, ShareItem shareItem, BaseCallBack callBack) {
        // A null bean or item is ignored without calling callBack or tracking.
        if (shareBean == null || shareItem == null) {
            return;
        }
        switch (shareItem) {
            case WX_Friend:
                // WX_Friend passes scene 0 and WX_Circle scene 1; apart from that the two cases
                // are identical.
                model.shareToWeiXin(shareBean, 0, callBack);
                // The sharing event is posted as soon as the model call returns, which is before
                // the background share finishes, and even when the app was not installed.
                EventBus.getDefault().post(new MsgEvent<>("Shareing", MsgEventType.STREAM_SHAREING));
                break;
            case WX_Circle:
                model.shareToWeiXin(shareBean, 1, callBack);
                EventBus.getDefault().post(new MsgEvent<>("Shareing", MsgEventType.STREAM_SHAREING));
                break;
            case QQ_Friend:
                model.shareToQQFriend(shareBean, callBack);
                EventBus.getDefault().post(new MsgEvent<>("Shareing", MsgEventType.STREAM_SHAREING));
                break;
            case QQ_Zone:
                model.shareToQQZone(shareBean, callBack);
                EventBus.getDefault().post(new MsgEvent<>("Shareing", MsgEventType.STREAM_SHAREING));
                break;
            case Share_Weibo:
                model.shareToWeiBo(shareBean, callBack);
                EventBus.getDefault().post(new MsgEvent<>("Shareing", MsgEventType.STREAM_SHAREING));
                break;
            case Share_Url:
                // Copy-link runs synchronously and posts no sharing event.
                model.shareCopyTheUrl(shareBean, callBack);
                break;
        }
        // Tracking runs for every non-null item, whether or not the share actually started.
        handleHoboTrack(shareItem);
    }

    @Override
    public void releaseResource() {
        if (model != null) {
            model.releaseResource();
            model = null;
        }
        context = null;
    }

    /**
     * Records one analytics event per channel with a fixed category and label; any item not listed
     * here is not tracked.
     */
    private void handleHoboTrack(ShareItem shareItem) {
        switch (shareItem) {
            case WX_Friend:
                HaboTracker.onEvent("分享", "分享渠道", "微信");
                break;
            case WX_Circle:
                HaboTracker.onEvent("分享", "分享渠道", "朋友圈");
                break;
            case QQ_Friend:
                HaboTracker.onEvent("分享", "分享渠道", "QQ好友");
                break;
            case QQ_Zone:
                HaboTracker.onEvent("分享", "分享渠道", "QQ空间");
                break;
            case Share_Weibo:
                HaboTracker.onEvent("分享", "分享渠道", "微博");
                break;
            case Share_Url:
                HaboTracker.onEvent("分享", "分享渠道", "复制链接");
                break;
        }
    }
}
