/*
 * Dialog fragment where a user enters a red packet's total amount and count for a room and picks
 * the normal or share type. handleView binds the views, selects the normal type, disables sending
 * and fetches the per-type limits from the server. The form stays invisible until that fetch
 * returns code 200. Text watchers parse each field, validate it through RedPacketHelper and set
 * two flags that together enable the send button. Sending posts the room, the config id, the
 * amount and the count. Success notifies the callback and closes the dialog, codes 6005/6006 offer
 * a recharge, and other failures notify the callback and show a toast.
 */
package com.netease.mint.platform.mvp.redpackage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.MintSDKWebControl;
import com.netease.mint.platform.data.bean.bussiness.RedPacketBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.mvp.redpackage.bean.RedPacketConfigBean;
import com.netease.mint.platform.mvp.redpackage.bean.RedPacketConfigResponse;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.mint.platform.view.mkloader.MKLoader;
import com.netease.mint.tools.SoftKeyUtil;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.base.BaseCallBack;

public class SendRedPacketDialog extends BaseDialogFragment {
    public static final int REDPACKET_NORMAL_TYPE = 17;//普通红包
    public static final int REDPACKET_SHARE_TYPE = 18;//分享红包

    /**
     * Sent with every send request; the no-arg constructor leaves it at 0.
     */
    private int roomId;
    private TextView mRedpacketClose;
    private TextView mRedpacketSend;
    private int mRedPacketType;
    private TextView mTvSelectShare;
    private TextView mTvSelectNormal;
    private EditText mEtBalanceNum;
    private EditText mEtRedNum;
    private RelativeLayout mRlSendBalance;
    private RelativeLayout mRlSendNum;
    private TextView mTvBalanceTips;
    private TextView mTvNumTips;
    /**
     * Parsed amount from the balance field; 0 when the field is empty.
     */
    private int mRpBalance;
    /**
     * Parsed count from the number field; 0 when the field is empty.
     */
    private int mRpNum;
    private View mView;
    private ImageView mRedpacketAsk;
    private MKLoader mRedpacketLoading;

    /**
     * True once the amount has passed its range check. Both flags start false, so the send button
     * begins disabled.
     */
    private boolean isBalanceInvalid = false;//金额范围是否合法
    /**
     * True once the count has passed its range check; handleSendBtn enables sending only when this
     * and the amount flag are both true.
     */
    private boolean isNumInvalid = false;//红包个数范围是否合法
    private RedPacketConfigBean mNormalPacketConfig;
    private RedPacketConfigBean mSharePacketConfig;
    /**
     * Id of the config for the selected type, set by updateRedPacketConfigUI. It stays 0 until a
     * config arrives.
     */
    private int mRedPacketId;
    /**
     * Built anew on each send with only the price set, then handed to the success callback.
     */
    private RedPacketBean mRedPacketBean;
    /**
     * Set before a send request and cleared first thing in both of its callbacks. The send click
     * ignores taps while it is true.
     */
    private boolean isSendding;
    private LinearLayout mLlSendContainer;
    private ISendRedPacketCallback mCallback;
    public SendRedPacketDialog(){
        super();
    }
    @SuppressLint("ValidFragment")
    public SendRedPacketDialog(int roomId){
        this.roomId = roomId;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_layout_redpacket_send_popwindow;
    }

    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        dialog.setCanceledOnTouchOutside(true);
        if (dialog != null && dialog.getWindow() != null) {
            // Applies the custom enter/exit animation only when the dialog has a window.
            dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
        }
    }

    @Override
    public void handleView(View view) {
        mView = view;
        mRedpacketAsk = (ImageView) view.findViewById(R.id.redpacket_ask);
        mRedpacketLoading = (MKLoader) view.findViewById(R.id.redpacket_loading);

        mEtBalanceNum = (EditText) view.findViewById(R.id.et_balance_num);
        mEtRedNum = (EditText) view.findViewById(R.id.et_red_num);
        mTvSelectNormal = (TextView) view.findViewById(R.id.tv_select_normal);
        mTvSelectShare = (TextView) view.findViewById(R.id.tv_select_share);
        mRedpacketClose = (TextView) view.findViewById(R.id.redpacket_close);
        mRedpacketSend = (TextView) view.findViewById(R.id.redpacket_send);
        mTvBalanceTips = (TextView) view.findViewById(R.id.tv_balance_tips);
        mTvNumTips = (TextView) view.findViewById(R.id.tv_rpnum_tips);
        mRlSendBalance = (RelativeLayout) view.findViewById(R.id.ll_send_balance);
        mRlSendNum = (RelativeLayout) view.findViewById(R.id.rl_rp_num);
        mLlSendContainer = (LinearLayout) view.findViewById(R.id.ll_send_content);
        // Hidden until the config request succeeds, because the limits, hints and packet id all
        // come from that response.
        mLlSendContainer.setVisibility(View.INVISIBLE);

        mTvSelectShare.setSelected(false);
        mTvSelectNormal.setSelected(true);
        mRedPacketType = REDPACKET_NORMAL_TYPE;
        // Both validity flags are still false here, so this disables the button and dims it to 0.6
        // alpha.
        handleSendBtn();
        requestRedPacketConfigInfo();

        mEtBalanceNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field maps to 0 before validation, so clearing the field fails any
                // range whose minimum is above 0 and disables sending.
                mRpBalance = TextUtils.isEmpty(s.toString()) ? 0 : StringUtil.strToInt(s.toString().trim());
                updateRpBalanceUI();
            }
        });

        mEtRedNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same handling as the amount field: empty text becomes 0 and the count is
                // revalidated at once.
                mRpNum = TextUtils.isEmpty(s.toString()) ? 0 : StringUtil.strToInt(s.toString().trim());
                updateRpNumUI();
            }
        });

        mEtBalanceNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRlSendBalance.setSelected(true);
                mRlSendNum.setSelected(false);
                mEtBalanceNum.requestFocus();
                SoftKeyUtil.showSoftKey(mEtBalanceNum);
                HaboTracker.onEvent("进入发红包页面", "用户行为", "点击金额输入框");
            }
        });

        mEtRedNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRlSendBalance.setSelected(false);
                mRlSendNum.setSelected(true);
                mEtRedNum.requestFocus();
                SoftKeyUtil.showSoftKey(mEtRedNum);
                HaboTracker.onEvent("进入发红包页面", "用户行为", "点击份数输入框");
            }
        });

        mRedpacketSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prevents a second request while one is in flight.
                if (isSendding) {
                    return;
                }
                sendRedPacket();
                HaboTracker.onEvent("进入发红包页面", "用户行为", "发红包");
            }
        });

        mRedpacketClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HaboTracker.onEvent("进入发红包页面", "用户行为", "取消");
                dismiss();
            }
        });

        mRedpacketAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MintSDKWebControl.getInstance().startRedPacketWebActivity(getActivity());
                HaboTracker.onEvent("查看红包说明页", "触发位置", "从发红包页");
            }
        });

        mTvSelectShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleSelectShare();
                HaboTracker.onEvent("进入发红包页面", "用户行为", "切换至分享红包");

            }
        });

        mTvSelectNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleSelectNormal();
                HaboTracker.onEvent("进入发红包页面", "用户行为", "切换至普通红包");
            }
        });

    }

    private void updateRpNumUI() {
        // An empty tip means the count is in range (or no config is loaded). In that case the flag
        // is set and the tip is hidden. Otherwise the tip is shown with the range. For example,
        // limits of 1-100 and a count of 150 clear the flag and disable send.
        String numTip = RedPacketHelper.checkRpNum(mRedPacketType, mNormalPacketConfig, mSharePacketConfig, mRpNum);
        if (!TextUtils.isEmpty(numTip)) {
            isNumInvalid = false;
            mEtRedNum.setTextColor(getResources().getColor(R.color.mint_ff6a65));
            mTvNumTips.setText(numTip);
            mTvNumTips.setVisibility(View.VISIBLE);
        } else {
            isNumInvalid = true;
            mEtRedNum.setTextColor(getResources().getColor(R.color.mint_b39273));
            mTvNumTips.setVisibility(View.INVISIBLE);
        }
        // The button state is recomputed after every check, so it always reflects both flags.
        handleSendBtn();
    }

    private void updateRpBalanceUI() {
        // Works like updateRpNumUI but for the amount. For example, limits of 10-1000 and an
        // amount of 5 show the tip and disable send.
        String balanceTip = RedPacketHelper.checkRpBalance(mRedPacketType, mNormalPacketConfig, mSharePacketConfig, mRpBalance);
        if (!TextUtils.isEmpty(balanceTip)) {
            isBalanceInvalid = false;
            mEtBalanceNum.setTextColor(getResources().getColor(R.color.mint_ff6a65));
            mTvBalanceTips.setText(balanceTip);
            mTvBalanceTips.setVisibility(View.VISIBLE);
        } else {
            mEtBalanceNum.setTextColor(getResources().getColor(R.color.mint_b39273));
            isBalanceInvalid = true;
            mTvBalanceTips.setVisibility(View.INVISIBLE);
        }
        handleSendBtn();
    }

    private void handleSendBtn() {
        // Both flags must be true; dimming to 0.6 alpha gives visible feedback for the disabled
        // state.
        mRedpacketSend.setEnabled(isBalanceInvalid && isNumInvalid);
        if (isBalanceInvalid && isNumInvalid){
            mRedpacketSend.setAlpha(1.0f);
        }else {
            mRedpacketSend.setAlpha(0.6f);
        }
    }

    private void handleSelectNormal() {
        // Reselecting the current type returns early, leaving hints, the id and validation
        // untouched.
        if (mRedPacketType == REDPACKET_NORMAL_TYPE) {
            return;
        }
        mTvSelectShare.setSelected(false);
        mTvSelectNormal.setSelected(true);
        mRedPacketType = REDPACKET_NORMAL_TYPE;
        // Refreshes the hints and packet id for the new type first, so the revalidation below uses
        // the new type's limits.
        updateRedPacketConfigUI();
        updateRedpacketUI();
    }

    private void handleSelectShare() {
        if (mRedPacketType == REDPACKET_SHARE_TYPE) {
            return;
        }
        // Mirrors handleSelectNormal for the share type.
        mTvSelectShare.setSelected(true);
        mTvSelectNormal.setSelected(false);
        mRedPacketType = REDPACKET_SHARE_TYPE;
        updateRedPacketConfigUI();
        updateRedpacketUI();
    }

    private void updateRedpacketUI() {
        // Only fields holding a value above 0 are revalidated. A field at 0 keeps its previous
        // flag, which is false if it was never valid, so send stays disabled.
        if (mRpBalance > 0) {
            updateRpBalanceUI();
        }
        if (mRpNum > 0) {
            updateRpNumUI();
        }
    }

    private void requestRedPacketConfigInfo() {
        NetRequestUtil.redPacketInfoList(new IJsonObjectParse<RedPacketConfigResponse>() {
            @Override
            public void parseObject(RedPacketConfigResponse model) {
                // Skips all UI work once BaseFragmentActivity.isBaseFragmentFinish reports the
                // activity as finished, since the response can arrive after the dialog is gone.
                if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    return;
                }
                if (model == null) {
                    ToastUtil.showToast(getString(R.string.mint_request_fail));
                    return;
                }
                // On success, both configs are stored so that later type switches need no new
                // request. The form is then revealed and the current type's hints are filled in.
                if (model.getCode() == 200) {
                    mLlSendContainer.setVisibility(View.VISIBLE);
                    mNormalPacketConfig = model.getNormalPacketConfig();
                    mSharePacketConfig = model.getSharePacketConfig();
                    updateRedPacketConfigUI();
                } else {
                    // Any non-200 code only shows the server message; the form remains invisible.
                    ToastUtil.showToast(model.getMsg());
                }
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    return;
                }
                // A network error leaves the form invisible, so the user can only close the
                // dialog.
                ToastUtil.showToast(getString(R.string.mint_request_fail));
            }
        });
    }

    /**
     * Sets the hints to "min-max" (for example, minCurrency 10 and maxCurrency 1000 give
     * "10-1000") and takes the type's id. When that type's config is null, nothing changes,
     * including mRedPacketId.
     */
    private void updateRedPacketConfigUI() {
        if (mRedPacketType == REDPACKET_NORMAL_TYPE) {
            if (mNormalPacketConfig != null) {
                mEtBalanceNum.setHint(mNormalPacketConfig.getMinCurrency() + "-" + mNormalPacketConfig.getMaxCurrency());
                mEtRedNum.setHint(mNormalPacketConfig.getMinNum() + "-" + mNormalPacketConfig.getMaxNum());
                mRedPacketId = mNormalPacketConfig.getId();
            }
        } else if (mRedPacketType == REDPACKET_SHARE_TYPE) {
            if (mSharePacketConfig != null) {
                mEtBalanceNum.setHint(mSharePacketConfig.getMinCurrency() + "-" + mSharePacketConfig.getMaxCurrency());
                mEtRedNum.setHint(mSharePacketConfig.getMinNum() + "-" + mSharePacketConfig.getMaxNum());
                mRedPacketId = mSharePacketConfig.getId();
            }
        }
    }

    private void sendRedPacket() {
        // Records the amount at send time, since mRpBalance can change while the request runs.
        mRedPacketBean = new RedPacketBean();
        mRedPacketBean.setPrice(mRpBalance);
        // Set before the request so that taps arriving before the response are ignored.
        isSendding = true;
        NetRequestUtil.redPacketSend(roomId, mRedPacketId, mRpBalance, mRpNum, new IJsonObjectParse<CommonBean>() {
            @Override
            public void parseObject(CommonBean model) {
                // Cleared before the finished check, so the flag resets even when the response is
                // otherwise ignored.
                isSendding = false;
                if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    return;
                }
                if (model == null) {
                    ToastUtil.showToast(getString(R.string.mint_request_fail));
                    return;
                }
                // Notifies the callback with the server's data_bean_msg and the price-only bean,
                // then closes the dialog.
                if (model.getCode() == 200) {
                    if (mCallback !=null){
                        mCallback.onSendRpSuccess(model.data_bean_msg,mRedPacketBean);
                    }
                    dismiss();
                } else if (model.getCode() == 6005 || model.getCode() == 6006) {
                    DialogUtil.showCashInfo(getActivity(), "", model.getMsg(), false, "去充值", "取消", new BaseCallBack<Boolean>() {
                        @Override
                        public void callBack(Boolean aBoolean) {
                            // Only a true result (the recharge button) starts the recharge flow;
                            // its callback does nothing.
                            if (aBoolean) {
                                MintDataBusController.recharge(getActivity(), null, new BaseCallBack() {
                                    @Override
                                    public void callBack(Object o) {

                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Any other code reports the server message to the callback and shows it as a
                    // toast.
                    if (mCallback !=null){
                        mCallback.onSendRpFail(model.getMsg());
                    }
                    ToastUtil.showToast(model.getMsg());
                }

            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                // Resets the guard so the user can retry after a network failure.
                isSendding = false;
                if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    return;
                }
                if (mCallback !=null){
                    // Network failures reach the callback with the generic request-failed string,
                    // not with errorMsg.
                    mCallback.onSendRpFail(getString(R.string.mint_request_fail));
                }
                ToastUtil.showToast(getString(R.string.mint_request_fail));
            }
        });
    }

    @Override
    public void onPause() {
        // Hides the keyboard before the fragment pauses, so it does not stay up over the next
        // screen.
        SoftKeyUtil.hideSoftKey(mView);
        super.onPause();
    }

    @Override
    public void dismiss() {
        // Hides the keyboard on every dismissal, including success and the close button.
        SoftKeyUtil.hideSoftKey(mView);
        super.dismiss();
    }

    public void hideSoftKey() {
        // mView is set only in handleView, so this is a no-op if the view was never bound.
        if (mView != null) {
            SoftKeyUtil.hideSoftKey(mView);
        }
    }

    /**
     * Implemented by the host to learn the outcome of a send. Success also passes the packet bean;
     * failure passes a message.
     */
    public interface ISendRedPacketCallback{
        void onSendRpSuccess(String msg,RedPacketBean bean);
        void onSendRpFail(String msg);
    }

    /**
     * Replaces any earlier callback. A null callback turns off notifications because every call
     * site checks for null.
     */
    public void setCallback(ISendRedPacketCallback callback) {
        mCallback = callback;
    }
}
