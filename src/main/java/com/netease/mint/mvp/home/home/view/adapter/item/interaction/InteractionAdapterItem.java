/*
 * Focus like item for the interaction home page that only changes tracking: each non-empty key is
 * sent with a fixed trigger-position label, and empty keys send nothing.
 */
package com.netease.mint.mvp.home.home.view.adapter.item.interaction;

import android.text.TextUtils;

import com.netease.mint.mvp.home.home.view.adapter.item.focus.FocusLikeAdapterItem;
import com.netease.mint.platform.track.HaboTracker;

public class InteractionAdapterItem extends FocusLikeAdapterItem {
    @Override
    public void sendHaBo(String haboKey) {
        if(!TextUtils.isEmpty(haboKey)){
            HaboTracker.onEvent(haboKey,"触发位置","互动主页");
        }
    }
}
