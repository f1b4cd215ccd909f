/*
 * Shows a one-to-one chat as a bottom-anchored, full-width dialog inside a live room. The static
 * show method builds the dialog, sets its session id, callback and entry source through setters,
 * then shows it. handleView wires the views and fills ChatContentPanel for a P2P session. It
 * titles the dialog from the system nickname and requests the user's info. Resume, pause and
 * destroy are forwarded to the panel. On dismissal, the caller's callback fires unless the back
 * button caused it.
 */
package com.netease.nim.uikit.mint.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.im.MintIMSDK;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.recent.holder.CommonRecentViewHolder;
import com.netease.nim.uikit.mint.IMRequestUtils;
import com.netease.nim.uikit.mint.bean.UserInfoResponse;
import com.netease.nim.uikit.mint.view.ChatContentPanel;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播间
 */
public class ChatFragmentInLive extends BaseDialogFragment implements View.OnClickListener {
    private String mSessionId;
    private ChatContentPanel mChatContentPanel;
    private ImageView mIvBack;
    private ImageView mIvClose;
    private TextView mTvUserName;
    /**
     * Set only by the back button. It stops the dismiss listener from calling mCallBack.onClose(),
     * so backing out does not report a close to the caller.
     */
    private boolean isClickBack;
    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }
    /**
     * May be null, because the three-argument show overload passes null. The dismiss listener
     * checks for this.
     */
    CallBack mCallBack;
    private int mFromType;
    public void setFromType(int fromType) {
        mFromType = fromType;
    }

    //私聊用户信息
    protected SimpleUser mSimpleUser;
    private String mSysNick;

    /**
     * The entry source is passed into fillData. FROM_USER_CARD also hides the back button and
     * skips the ENTERCHAT tracking event.
     */
    public static final int FROM_USER_CARD = 52;//从用户名片中进来
    public static final int FROM_MESSAGE_LIST = 53;//从消息列表中进来
    public static final int FROM_SYSTEM_MSG = 54;//系统消息

    public static void showChatFragmentInLive(String sessionId, FragmentManager fm,int fromType) {
        showChatFragmentInLive(sessionId,fm,null,fromType);
    }

    /**
     * 显示直播间私聊页面
     * @param sessionId  被私聊的用户的userID
     */
    public static void showChatFragmentInLive(String sessionId, FragmentManager fm,CallBack callBack,int fromType) {
        // An empty session id shows nothing and creates no fragment.
        if (!TextUtils.isEmpty(sessionId)) {
            ChatFragmentInLive chatFragmentInLive = new ChatFragmentInLive();
            chatFragmentInLive.setSessionId(sessionId);
            chatFragmentInLive.setCallBack(callBack);
            chatFragmentInLive.setFromType(fromType);
            chatFragmentInLive.show(fm, "ChatFragmentInLive");
        }
    }
    @Override
    public void handleView(View view) {
        mChatContentPanel = (ChatContentPanel) view.findViewById(R.id.mint_im_live_chat_panel);
        mIvBack = (ImageView) view.findViewById(R.id.mint_iv_back);
        mIvClose = (ImageView) view.findViewById(R.id.mint_im_iv_close);
        mTvUserName = (TextView) view.findViewById(R.id.mint_im_tv_username);

        mChatContentPanel.fillData(getActivity(), mSessionId, SessionTypeEnum.P2P,null,true,mFromType);
        // When the message adapter asks to close, only this dialog is dismissed, not the host
        // activity.
        mChatContentPanel.getMessageListPanel().getAdapter().setCallBack(new CallBack() {
            @Override
            public void onClose() {
                dismiss();
            }

            @Override
            public FragmentActivity getContext() {
                return getActivity();
            }
        });

        mIvClose.setOnClickListener(this);
        mIvBack.setOnClickListener(this);

        // The system nickname wins over the user-info nick. It is kept in mSysNick so the later
        // response does not overwrite it.
        mSysNick = CommonRecentViewHolder.getSysMsgNick(mSessionId);
        if (!TextUtils.isEmpty(mSysNick)) {
            mTvUserName.setText(mSysNick);
        }
        if (mFromType == FROM_USER_CARD) {
            mIvBack.setVisibility(View.GONE);
        }else{
            doTrackEvent();
        }


        requestUserinfo(mSessionId);

        // Runs for every dismissal, including the close button and the adapter's onClose. Only a
        // back-button dismissal skips the callback.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mCallBack != null && !isClickBack){
                    mCallBack.onClose();
                }
            }
        });
    }

    /**
     * 埋点 ENTERCHAT
     */
    private void doTrackEvent() {
        Map<String, Object> map = new HashMap<>();
        // Every event built here uses fixed fromwhere and roomid values; only userid varies.
        map.put("fromwhere", "0");
        map.put("userid", mSessionId);
        map.put("roomid", "");
        MintIMSDK.getInstance().getConfig().onEvent("ENTERCHAT", map);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_im_chat_fragment_in_live;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width, content height, transparent background and no dimming, so the live room
        // behind stays fully visible under the bottom sheet.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            lp.dimAmount = 0f;//弹框区域以外的背景不变暗
            window.setAttributes(lp);
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }


    @Override
    public void onResume() {
        super.onResume();
        // mChatContentPanel is assigned in handleView. These forwards assume that has already run.
        mChatContentPanel.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mChatContentPanel.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mChatContentPanel.onDestroy();
    }

    public interface CallBack{
        void onClose();
        FragmentActivity getContext();
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss; only the back button also sets isClickBack before dismissing.
        if (v == mIvBack){
            isClickBack = true;
            dismiss();
        }
        if (v == mIvClose){
            dismiss();
        }
    }

    /**
     * 拉取用户信息
     */
    private void requestUserinfo(String userId){
        IMRequestUtils.getUserInfoById(userId,new IJsonObjectParse<UserInfoResponse>(){

            @Override
            public void parseObject(UserInfoResponse response) {
                if (null != response && response.isSuccess() && response.getUser() != null ){
                    // A reply arriving after the fragment is detached is ignored, so neither the
                    // panel nor the title is touched.
                    if (isDetached()){
                        return;
                    }
                    mSimpleUser = response.getUser();
                    if (mChatContentPanel != null) {
                        mChatContentPanel.setSimpleUser(mSimpleUser);
                    }
                    // 没有系统消息昵称时才使用用户信息里的昵称
                    if (mTvUserName != null && TextUtils.isEmpty(mSysNick)) {
                        mTvUserName.setText(mSimpleUser.getNick());
                    }

                }
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }
}
