/*
 * Handles WeChat callbacks on top of an inherited auth-handling activity and turns share results
 * into EventBus messages. onResp finishes at once on a null response. For a message-send response
 * carrying the share transaction, it posts a success, cancel or fail message and finishes; every
 * other response goes to the superclass. onResume finishes the activity on any resume after the
 * first.
 */
package com.netease.mint.wxapi;

import com.netease.mint.R;
import com.netease.mint.platform.base.BaseConstant;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.oauth.WXAuthHandleActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends WXAuthHandleActivity {
    /**
     * Set to true on the first onResume, so every later resume closes the activity.
     */
    private boolean leavePageNext = false;

    @Override
    public void onReq(BaseReq baseReq) {
        super.onReq(baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if(baseResp==null) {
            finish();
            return;
        }
        // type 2: response to a message sent to WeChat
        if ((baseResp.getType() == 2)) {
            // A type-2 response with a different transaction falls through to super.onResp.
            if(baseResp.transaction.equals(BaseConstant.SHARE_TRANSACTION)) {
                // Error codes other than these three post nothing but still finish.
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        EventBus.getDefault().post(new MsgEvent<>(getString(R.string.mint_preview_share_tips_success), 4, MsgEventType.PREVIEW_SHARE));
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        EventBus.getDefault().post(new MsgEvent<>(getString(R.string.mint_preview_share_tips_cancel), 4, MsgEventType.PREVIEW_SHARE));
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        EventBus.getDefault().post(new MsgEvent<>(getString(R.string.mint_preview_share_tips_fail), 4, MsgEventType.PREVIEW_SHARE));
                        break;
                }
                finish();
                return;
            }
        }
        super.onResp(baseResp);
    }

    @Override
    protected void onResume() {
        if(leavePageNext) {
            finish();
        }
        leavePageNext = true;
        super.onResume();
    }
}
