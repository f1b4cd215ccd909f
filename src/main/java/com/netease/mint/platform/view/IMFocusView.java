/*
 * A follow button: it inflates a layout holding one text view, and fillData makes a click on that
 * text send a follow request for the given user. On success it shows a toast, logs a FOLLOW
 * analytics event, updates UserPageManager, posts a UserStateChange on the EventBus and hides
 * itself. On failure it shows the server message, or a default string when that message is empty.
 * The view does nothing on click until fillData has been called.
 */
package com.netease.mint.platform.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.im.MintIMSDK;
import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.liveroombean.response.FollowAnchorResponse;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.netease.mint.platform.manager.UserPageManager;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.tools.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class IMFocusView extends LinearLayout {

    /**
     * The clickable label. Every constructor sets it through initView, so it exists before
     * fillData can attach a listener.
     */
    private TextView mTvFocus;

    public IMFocusView(Context context) {
        super(context);
        initView();
    }

    public IMFocusView(Context context, @android.support.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IMFocusView(Context context, @android.support.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.mint_view_im_focus, this);
        mTvFocus = (TextView) findViewById(R.id.mint_tv_focus);
    }

    /**
     * Each call replaces the previous click listener, so the button acts for the latest user
     * passed. simpleUser and isInLive are captured and first read when the click fires.
     */
    public void fillData(SimpleUser simpleUser, boolean isInLive) {
        mTvFocus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NetRequestUtil.focus(simpleUser.getUserId(), new IJsonObjectParse<FollowAnchorResponse>() {
                    @Override
                    public void parseObject(FollowAnchorResponse obj) {
                        // A null response shows no toast and leaves the button visible.
                        if (obj != null) {
                            if (obj.isSuccess()) {
                                ToastUtil.showToast(PlatformConfig.getAppContext().getString(R.string.mint_subscribe_success));
                                onEventFocus(isInLive, simpleUser);
                                //更新UserPageManager
                                UserPageManager.focus(simpleUser.getUserId());
                                EventBus.getDefault().post(new UserStateChange(simpleUser.getUserId(), true));
                                // The view hides only after a confirmed follow, so a failed
                                // attempt leaves the button there to retry.
                                setVisibility(GONE);
                            } else {
                                // TextUtils.isEmpty also covers a null msg, so both null and ""
                                // fall back to the default fail string.
                                ToastUtil.showToast(TextUtils.isEmpty(obj.getMsg()) ? PlatformConfig.getAppContext().getString(R.string.mint_subscribe_fail) :
                                        obj.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(String msg, int code) {
                        // Network errors use the same fallback: a null or empty msg shows the
                        // default fail string.
                        ToastUtil.showToast(TextUtils.isEmpty(msg)?PlatformConfig.getAppContext().getString(R.string.mint_subscribe_fail):msg);
                    }
                });
            }
        });
    }

    /**
     * Builds the analytics payload: pagetype is "1" inside a live room and "0" elsewhere, plus the
     * current user's number and the followed user's id. For example, isInLive true gives pagetype
     * "1".
     */
    private void onEventFocus(boolean isInLive, SimpleUser simpleUser) {
        Map<String, Object> map = new HashMap<>();
        map.put("pagetype", isInLive?"1":"0");
        map.put("fromuserid", MintIMSDK.getInstance().getConfig().getUserNum());
        map.put("touserid", simpleUser.getUserId());
        MintIMSDK.getInstance().getConfig().onEvent("FOLLOW",map);
    }

}
