/*
 * Builds a small popup, places it above the PK button, and gives it a start-or-cancel action and a
 * link to the PK introduction page. When no match is running, the action opens the confirmation
 * dialog in ordinary mode; while a match is running, it asks the server to cancel and broadcasts
 * PK_CANCEL_MATCH on success. The popup is kept in a field so the cancel callback and callers can
 * close it, and closing it makes the PK button clickable again.
 */
package com.netease.mint.platform.mvp.pk;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.control.MintSDKWebControl;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomInfo;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.mvp.chatarea.PublicChatMsgProcessor;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;

import de.greenrobot.event.EventBus;

public class StartPKPopupWindow {
    private Context mContext;
    private PopupWindow mPopupWindow;

    public PopupWindow getmPopupWindow() {
        return mPopupWindow;
    }

    /**
     * The context must be an Activity: it is cast for the about link and, when pkTvBottom is null,
     * to reach the decor view used as the anchor.
     */
    public void showStartPkPopWindow(Context mContext, final TextView pkTvBottom, final FragmentManager fragmentManager, final LiveRoomInfo liveRoomInfo, final PublicChatMsgProcessor chatProcessor, final boolean isMatch, BaseCallBack callBack) {
        this.mContext = mContext;
        View startPkView = LayoutInflater.from(mContext).inflate(R.layout.mint_layout_live_startpk_layout, null);
        TextView tvStartPk = startPkView.findViewById(R.id.tv_start_pk);
        TextView tvAboutPk = startPkView.findViewById(R.id.tv_about_pk);
        tvStartPk.setText(isMatch ? R.string.mint_cancel : R.string.pk_start);
        mPopupWindow = new PopupWindow(startPkView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        //设置窗体可获取焦点
        mPopupWindow.setFocusable(true);
        //设置点击窗体外可消失
        mPopupWindow.setOutsideTouchable(true);
        //设置窗口显示需要的一个背景
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.update();
        // The view is not laid out yet, so it is measured unconstrained to learn its size before
        // the position is computed.
        startPkView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = startPkView.getMeasuredHeight();
        int popupWidth = startPkView.getMeasuredWidth();
        // The popup is centred on the button's left edge, shifted right by 18 dp and lifted 20 dp
        // above the button's top. With the button at (300, 1500), a 200 by 120 popup and 2 px per
        // dp, x is 300 - 100 + 36 = 236 and y is 1500 - 120 - 40 = 1340. Without a button the
        // location stays (0, 0).
        int[] location = new int[2];
        if (pkTvBottom != null) {
            pkTvBottom.getLocationOnScreen(location);
        }

        //location[1]该控件到屏幕顶端的距离

        mPopupWindow.showAtLocation(pkTvBottom != null ? pkTvBottom : ((Activity) mContext).getWindow().getDecorView(),
                Gravity.NO_GRAVITY,
                (location[0] - popupWidth / 2 + UIUtil.dip2px(mContext, 18)),
                location[1] - popupHeight - UIUtil.dip2px(mContext, 20)
        );

        tvStartPk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isMatch is fixed when the popup is built, so the label chosen above and the
                // action taken here always agree.
                if (isMatch) {
                    cancleMatch();
                } else {
                    // Null match-up data and type 1 give the ordinary confirmation layout, and the
                    // popup closes once the dialog is shown.
                    SecondConfirmPKDialogFragment secondConfirmPKDialogFragment = new SecondConfirmPKDialogFragment(null, liveRoomInfo, chatProcessor, 1);
                    secondConfirmPKDialogFragment.show(fragmentManager, "SecondConfirmPK");
                    mPopupWindow.dismiss();
                }
            }
        });
        tvAboutPk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without room data nothing happens and the popup stays open.
                if (liveRoomInfo.getRoom() != null) {
                    MintSDKWebControl.getInstance().startHtmlActivity((Activity) StartPKPopupWindow.this.mContext, MintSDKWebControl.getInstance().getWebHost() + "/pk/intro?roomId=" + liveRoomInfo.getRoom().getRoomId());
                    mPopupWindow.dismiss();
                }
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (pkTvBottom != null) {
                    pkTvBottom.setClickable(true);
                }
            }
        });
    }


    /**
     * 取消匹配PK
     */
    private void cancleMatch() {
        NetRequestUtil.matchPKCancel(new IJsonObjectParse<CommonBean>() {
            @Override
            public void parseObject(CommonBean jsonObject) {
                if (jsonObject != null) {
                    // Any code other than 200 still closes the popup after showing the server's
                    // message, while a null response or a network error leaves it open.
                    if (jsonObject.getCode() == 200) {
                        mPopupWindow.dismiss();
                        EventBus.getDefault().post(new MsgEvent<>("取消匹配", MsgEventType.PK_CANCEL_MATCH));
                    } else {
                        ToastUtil.showToast(jsonObject.getMsg());
                        mPopupWindow.dismiss();
                    }
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showToast("请求失败，请稍后重试");
            }
        });
    }
}
