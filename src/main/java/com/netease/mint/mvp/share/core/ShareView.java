/*
 * Wires a share grid to a presenter. The constructor creates a SharePresenter bound to this view.
 * bindAdapter lets the presenter fill the GridView and then attaches the click listener. Each tap
 * either shares at once or only records the tapped item, depending on clickItemShare. Share
 * content sits in shareData, which is set directly or built once from JSON by the presenter, and
 * every share is routed through the presenter after null checks. releaseResource clears the
 * presenter, so it belongs at the end of the view's life.
 */
package com.netease.mint.mvp.share.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.netease.mint.platform.mvp.share.ShareBean;
import com.netease.mint.platform.mvp.share.ShareItem;
import com.netease.mint.tools.base.BaseCallBack;

public class ShareView implements ShareContract.IView {

    private ShareContract.IPresenter presenter;
    private Context                  context;
    private ShareItem                selectedItem;
    private ShareBean                shareData;
	private GridView                 shareContainer;
	private boolean                  clickItemShare;
	private BaseCallBack             callBack;

	public ShareView(Context context, GridView shareContainer, boolean hiddenShareItemName, BaseCallBack callBack) {
        this.context = context;
        this.shareContainer = shareContainer;
        this.callBack = callBack;
        presenter = new SharePresenter(this, hiddenShareItemName, this.context);
    }

    /**
     * Used for one-off shares without a grid: shareContainer and callBack stay null, so
     * bindAdapter does nothing and no grid taps can arrive.
     */
    public ShareView(Context context) {
        this.context = context;
        presenter = new SharePresenter(this, true, context);
    }

    @Override
    public void setShareData(ShareBean shareBean) {
        this.shareData = shareBean;
    }
    
	/**
	 * Only a call made while shareData is null asks the presenter. The result is kept only if the
	 * callback receives a ShareBean, so any other object leaves shareData null and a later call
	 * tries again.
	 */
	public void buildShareBean(Object shareJsonData) {
		//如果分享内容不存在，则构建
		if (shareData == null) {
			presenter.getShareData(shareJsonData, new BaseCallBack() {
				@Override
				public void callBack(Object obj) {
					if (obj instanceof ShareBean) {
						shareData = (ShareBean) obj;
					}
				}
			});
		}
	}

	public void setClickItemShare(boolean clickItemShare) {
		this.clickItemShare = clickItemShare;
	}

    @Override
    public void bindAdapter() {
        if (shareContainer != null) {
            presenter.bindAdapter(shareContainer);
            onItemClick(shareContainer);
        }
    }

    @Override
    public void onItemClick(GridView shareContainer) {
        if (shareContainer != null) {
            shareContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object item = parent.getAdapter().getItem(position);
                    if (!(item instanceof ShareItem)) {
                        return;
                    }
                    // shareData may still be null here if it was never set or built; Share then
                    // returns without sharing.
                    if (clickItemShare) {
                        Share(shareData, (ShareItem) item, callBack);
                    } else {
	                    selectedItem = (ShareItem) item;
                    }
                }
            });
        }
    }

    @Override
    public void Share(ShareBean shareData, ShareItem shareItem, BaseCallBack response) {
		if (shareData == null) {
			return;
    	}
        if (shareItem == null) {
            return;
        }
        presenter.routeShare(shareData, shareItem, response);
    }

    @Override
    public void setPresenter(@NonNull ShareContract.IPresenter presenter) {

    }

    @Override
    public void releaseResource() {
        if (presenter != null) {
            presenter.releaseResource();
            presenter = null;
        }
    }
}
