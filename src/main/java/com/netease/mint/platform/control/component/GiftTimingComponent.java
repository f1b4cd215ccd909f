/*
 * Drives the timed-gift widget of a live chat room. A tap on the widget, debounced, either claims
 * the gift or opens a dialog with the gift's details. The claim is posted through NetRequestUtil.
 * The reply arrives later and is applied only while the fragment's activity is still running: on
 * success the timer restarts, and on a stop flag or certain error codes the widget is disabled.
 */
package com.netease.mint.platform.control.component;

import android.view.View;

import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.common.GiftTimingBean;
import com.netease.mint.platform.data.bean.common.GiftTimingStateBean;
import com.netease.mint.platform.mvp.audience.GiftTimingDialogFragment;
import com.netease.mint.platform.mvp.audience.LiveChatRoomFragment;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetBridgeProcessor;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.view.GiftTimingView;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.base.BaseCallBack;

public class GiftTimingComponent {
    LiveChatRoomFragment chatRoomFragment;
    private GiftTimingView mGiftTimingView;
    GiftTimingDialogFragment giftTimingDialog;

    public GiftTimingComponent(LiveChatRoomFragment contactsFragment) {
        this.chatRoomFragment = contactsFragment;
    }

    /**
     * Must run after the fragment has assigned its mGiftTimingView, because the view is read from
     * it here once. One dialog instance is created here and reused for every later tap.
     */
    public void initView() {
        mGiftTimingView = chatRoomFragment.mGiftTimingView;
        giftTimingDialog = new GiftTimingDialogFragment();
        mGiftTimingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounced so that a quick double tap cannot post the claim twice or open the
                // dialog twice.
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    // The visibility of the can-get label is the only thing that decides between
                    // claiming the gift and showing its details.
                    if (mGiftTimingView.mTvCanGet.getVisibility() == View.VISIBLE) {
                        //领取礼物
                        GiftTimingBean giftTiming = mGiftTimingView.giftTiming;
                        if (giftTiming != null) {
                            long giftId = giftTiming.getGiftId();
                            postGiftTiming(giftId);
                        }
                    }else {
                        if(giftTimingDialog != null){
                            // When the view holds no gift data, the dialog keeps whatever gift it
                            // was given on an earlier tap.
                            if(mGiftTimingView.giftTiming != null)
                                giftTimingDialog.giftTiming = mGiftTimingView.giftTiming;
                            giftTimingDialog.show(chatRoomFragment.getActivity().getSupportFragmentManager(), GiftTimingDialogFragment.class.getName());
                        }
                    }
                }
            }
        });
    }

    private void postGiftTiming(long giftId){
        NetRequestUtil.postGiftTiming(giftId, new IJsonObjectParse<GiftTimingStateBean>() {
            @Override
            public void parseObject(GiftTimingStateBean giftTimingStateBean) {
                // The reply comes back asynchronously, so all UI work here and in onError is
                // skipped once the activity has finished.
                if(!BaseFragmentActivity.isBaseFragmentFinish(chatRoomFragment.getActivity())) {
                    String msg = giftTimingStateBean.getMsg();
                    int code = giftTimingStateBean.getCode();
                    // Message and code inside the data part replace the top-level ones, but only
                    // in what is passed to onError. The success test below reads the top-level
                    // code, so a reply with top-level code 200 and data code 1055 still counts as
                    // a success.
                    if(giftTimingStateBean.data_bean_msg != null){
                        msg = giftTimingStateBean.data_bean_msg;
                    }
                    if(giftTimingStateBean.data_bean_code != 0){
                        code = giftTimingStateBean.data_bean_code;
                    }
                    if(giftTimingStateBean.getCode() == 200) {
                        //领取礼物成功
                        mGiftTimingView.startAnimation(chatRoomFragment.sendGiftBottom);
                        mGiftTimingView.startProgressTiming();
                        // A hide flag means timing stops. The toast shows at once and the widget
                        // is disabled 2000 ms later.
                        if(giftTimingStateBean.isHide()){
                            //停止计时
                            ToastUtil.showToast(PlatformConfig.getAppContext(),msg);
                            mGiftTimingView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again because the activity may finish during the
                                    // 2000 ms delay.
                                    if (!BaseFragmentActivity.isBaseFragmentFinish(chatRoomFragment.getActivity())) {
                                        mGiftTimingView.disableFunction();
                                    }
                                }
                            }, 2000);

                        }
                    }else {
                        // Failure replies go through onError so they get the same handling as
                        // errors reported by the request layer.
                        onError(msg,code);
                    }
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                if(!BaseFragmentActivity.isBaseFragmentFinish(chatRoomFragment.getActivity())) {
                    // Codes 1055 and 1056 disable the widget. Other codes leave it usable for a
                    // later tap.
                    if(errorCode == 1055 || errorCode == 1056){
                        mGiftTimingView.disableFunction();
                    }else if(errorCode == NetBridgeProcessor.CODE_NEED_BIND_PHONE_NUM){
                        MintSDKLoginHelper.goToBindPhoneNum(chatRoomFragment.getActivity(), new BaseCallBack() {
                            @Override
                            public void callBack(Object o) {

                            }
                        });
                    }
                    // The toast is shown for every error, including the ones handled above.
                    ToastUtil.showToast(chatRoomFragment.getContext(), msg);
                }
            }
        });
    }
}
