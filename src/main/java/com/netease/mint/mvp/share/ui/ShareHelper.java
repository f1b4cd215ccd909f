/*
 * Singleton entry point for sharing without a grid. Each call creates a short-lived ShareView from
 * the activity and hands the content to its Share method, with either an explicit target or one
 * chosen from the bean's type.
 */
package com.netease.mint.mvp.share.ui;

import android.app.Activity;

import com.netease.mint.mvp.share.core.ShareView;
import com.netease.mint.platform.mvp.share.ShareBean;
import com.netease.mint.platform.mvp.share.ShareItem;
import com.netease.mint.tools.base.BaseCallBack;

public class ShareHelper {

    private static ShareHelper simpleHelper;

    private ShareHelper() {
    }

	public static ShareHelper getInstance() {
		if (simpleHelper == null) {
			synchronized (ShareHelper.class) {
				if (simpleHelper == null) {
					simpleHelper = new ShareHelper();
				}
			}
		}
		return simpleHelper;
	}

    public void share(Activity activity, ShareBean shareData, ShareItem shareItem, BaseCallBack baseCallBack) {
        ShareView simpleShareView = new ShareView(activity);
        simpleShareView.Share(shareData, shareItem, baseCallBack);
    }

	/**
	 * Types 1 to 6 each select a fixed target; for example, type 2 gives WX_Circle. Any other
	 * value, such as 0 or 7, falls back to WX_Friend, and a null bean shares nothing.
	 */
	public void share(Activity activity, ShareBean shareData, BaseCallBack baseCallBack) {
		ShareView simpleShareView = new ShareView(activity);
		if (shareData != null) {
			int shareType = shareData.getType();
			ShareItem shareItem = ShareItem.WX_Friend;
			switch (shareType) {
				case 1:
					shareItem = ShareItem.WX_Friend;
					break;
				case 2:
					shareItem = ShareItem.WX_Circle;
					break;
				case 3:
					shareItem = ShareItem.QQ_Friend;
					break;
				case 4:
					shareItem = ShareItem.Share_Weibo;
					break;
				case 5:
					shareItem = ShareItem.QQ_Zone;
					break;
				case 6:
					shareItem = ShareItem.Share_Url;
					break;
			}
			simpleShareView.Share(shareData, shareItem, baseCallBack);
		}
	}

}
