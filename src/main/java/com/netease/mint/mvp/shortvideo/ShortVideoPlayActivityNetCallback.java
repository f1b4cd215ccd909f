/*
 * Handles the answer to a mobile-network prompt. It clears isShowToast; on false it closes the
 * activity unless it is already finishing, and on true it posts an event to start pulling the
 * stream. The activity field must be set before callBack runs.
 */
package com.netease.mint.mvp.shortvideo;

import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.tools.base.BaseCallBack;

import de.greenrobot.event.EventBus;

class ShortVideoPlayActivityNetCallback implements BaseCallBack<Boolean> {

    ShortVideoPlayActivity activity;

    @Override
    public void callBack(Boolean arg) {
        activity.isShowToast = false;
        if (!arg) {
            if (!BaseFragmentActivity.isBaseFragmentFinish(activity)) {
                activity.finish();
            }
        } else {
            EventBus.getDefault().post(new MsgEvent<>(
                    "", MsgEventType.SHORTVIDEO_MOBILE_NET_START_PULL_LIVE_STREAM));
        }
    }
}
