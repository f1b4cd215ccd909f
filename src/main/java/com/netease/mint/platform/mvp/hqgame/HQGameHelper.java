/*
 * Runs the live-room quiz UI for the anchor and for viewers: the sponsorship entry and payment,
 * publishing the activity, the floating countdown, the anchor's question-control panel, and the
 * question and answer views. Server phase updates enter through dealHQGameStatus, which dispatches
 * to phase handlers that hide other phases' views and show the current one. Anchor button actions
 * call HQMintNetworkUtil and feed results back into those handlers. mGameState stops a handler
 * from re-running a phase already shown, and mGameCloseState decides what closeLiveRoom asks
 * before the room closes. Views come from ViewStubs inflated on first use, and mHandler schedules
 * delayed refreshes and resets.
 */
package com.netease.mint.platform.mvp.hqgame;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.control.MintSDKWebControl;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.hqgame.bean.HQUserAccountBean;
import com.netease.mint.platform.hqgame.bean.pay.AlipayCouponPrepayInfoBean;
import com.netease.mint.platform.hqgame.bean.pay.HQPayCallBackBean;
import com.netease.mint.platform.hqgame.widget.PayDialogFragment;
import com.netease.mint.platform.mvp.baselivefragment.AnchorMediaOperator;
import com.netease.mint.platform.mvp.baselivefragment.LiveRoomBaseFragment;
import com.netease.mint.platform.mvp.hqgame.bean.HQMintActivity;
import com.netease.mint.platform.mvp.hqgame.bean.HQMintBean;
import com.netease.mint.platform.mvp.hqgame.bean.HQMintQuestionStatusBean;
import com.netease.mint.platform.mvp.hqgame.bean.HQMintQuitBean;
import com.netease.mint.platform.mvp.hqgame.bean.HQPreheatBean;
import com.netease.mint.platform.mvp.hqgame.bean.HQPublishActivityBean;
import com.netease.mint.platform.mvp.hqgame.bean.HQStatusInfo;
import com.netease.mint.platform.mvp.hqgame.bean.HqMintUserAccountBean;
import com.netease.mint.platform.mvp.hqgame.bean.HqQuestionData;
import com.netease.mint.platform.mvp.hqgame.bean.HqRewardLimitBean;
import com.netease.mint.platform.mvp.hqgame.bean.HqSponsorBean;
import com.netease.mint.platform.mvp.hqgame.dialogs.HQAmountInputDialog;
import com.netease.mint.platform.mvp.hqgame.dialogs.HQGameStartDialog;
import com.netease.mint.platform.mvp.hqgame.dialogs.HQPublishGameDialog;
import com.netease.mint.platform.mvp.hqgame.dialogs.HQTipsDialog;
import com.netease.mint.platform.mvp.hqgame.dialogs.HQWaitingSponsorDialog;
import com.netease.mint.platform.mvp.hqgame.network.HQMintNetworkUtil;
import com.netease.mint.platform.mvp.hqgame.views.HQAnchorControlView;
import com.netease.mint.platform.mvp.hqgame.views.HQGameEntranceView;
import com.netease.mint.platform.mvp.hqgame.views.HQGameFloatView;
import com.netease.mint.platform.mvp.hqgame.views.HQGameView;
import com.netease.mint.platform.mvp.hqgame.views.HQMintBtnView;
import com.netease.mint.platform.mvp.hqgame.views.ILoadingView;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.nim.socketdata.base.MsgManageType;
import com.netease.mint.platform.nim.socketdata.business.MsgManageData;
import com.netease.mint.platform.utils.CustomeAnimationUtil;
import com.netease.mint.platform.utils.ShareUtil;
import com.netease.mint.platform.view.CustomAlertDialog;
import com.netease.mint.tools.JSONUtil;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.orhanobut.logger.Logger;

/**
 * 直播间中主播和观众共用的答题活动（拉赞助）相关UI的管理类。
 */
public class HQGameHelper {

    /**
     * 参加LiveRoomFragment的主播对象
     */
    private User mAnchorInfo;

    /**
     * Room the helper works for. It is sent with the sponsor, pay, account and share requests,
     * passed to the user card and the game view, and filled into the activity page URL.
     */
    private int mRoomId;

    private View rootView;
    /**
     * Kept after showWaitingSponsorDialog so that showPublishGameDialog can dismiss it when
     * sponsorship succeeds while it is still on screen. The pay listeners also use it to dismiss
     * the dialog for the error codes they handle.
     */
    private HQWaitingSponsorDialog hqWaitingSponsorDialog;

    /**
     * Inflated from its ViewStub by the first showQuestion or showAnswer call, then reused. A
     * ViewStub can be inflated only once, so this reference is the only way back to the view.
     */
    private HQGameView gameView;

    private HQAnchorControlView anchorControlView;
    private HQGameFloatView hqGameFloatView;

    /**
     * Fixed at construction and read throughout: only the anchor sees the entrance view, the
     * control panel, the publish dialog and anchor notifications. The anchor and viewers also take
     * different branches in the float view and in the waiting-sponsor dialog.
     */
    private boolean isAnchor;

    /**
     * Amount of the last successful sponsor pull, set in sponsor(). When the anchor taps the
     * sponsor button, it is shown in the waiting dialog. It stays 0 if the button was shown from a
     * server status rather than a pull from this helper.
     */
    private int mSponsorAmount;
    /**
     * Holds one of the STATE_ constants. hqGameSponsoring, hqGameSponsorSuccessPublish,
     * hqGamePreheating and hqGameAnswering each do nothing when it already equals their own phase,
     * so repeated server pushes of one phase do not rebuild the UI. hqGameAble and hqGameFinished
     * put it back to STATE_INIT.
     */
    private int mGameState = STATE_UNKNOWN;

    /**
     * Holds STATE_UNKNOWN or one of the CLOSE_STATE_ constants, and closeLiveRoom chooses its
     * dialog from it. The control-panel methods, delayEnd, the preheat handler and the countdown
     * end set it. It goes back to STATE_UNKNOWN on reset, on the listed end errors, or when
     * MSG_RESET_GAME_STATE arrives.
     */
    private int mGameCloseState = STATE_UNKNOWN;
    private View sponsorBtn;

    /**
     * Consecutive publishActivity failures. dealFailure closes the publish dialog when the count
     * reaches 4 on a new failure, and a successful publish resets it to 0.
     */
    private int publishActivityFailureCount;
    private HQGameEntranceView entranceView;
    private View sponsorAnimView;
    /**
     * Bobbing animation for sponsorAnimView, built once together with the inflated sponsor button.
     * It is started on each show and cancelled on hide.
     */
    private ObjectAnimator sponsorAnim;

    private LiveRoomBaseFragment fragment;

    private static final String TAG = "HQGameHelper";
    /**
     * Values of mGameState. hqGameSponsorSuccessPublish compares against the literal 2, which is
     * the value of STATE_SPONSOR_SUCCESS, so renumbering these constants would break that check.
     */
    private static final int STATE_UNKNOWN = -1;
    private static final int STATE_INIT = 0;
    private static final int STATE_SPONSORING = 1;
    private static final int STATE_SPONSOR_SUCCESS = 2;
    private static final int STATE_PREHEATING = 3;
    private static final int STATE_ANSWERING = 4;

    /**
     * Values of mGameCloseState that closeLiveRoom acts on. 702 prompts to end and publish the
     * result; 600 and 701 prompt to end the activity; 703 asks the user to wait for the result.
     * Any other value, including STATE_UNKNOWN, lets the room close.
     */
    private static final int CLOSE_STATE_PREHEATING = 600;
    private static final int CLOSE_STATE_ANSWERING_NOT_POST_QUESTION = 701;
    private static final int CLOSE_STATE_ANSWERING_HAS_POST_QUESTION = 702;
    private static final int CLOSE_STATE_ANSWERING_SHOWING_RESULT = 703;

    /**
     * Both URLs are built once when the class loads, from the web host MintSDKWebControl returns
     * at that moment. HQGAME_HTML keeps a %d that showHQGameHtml fills with mRoomId; for example,
     * room 42 gives ".../hq/mint/activity?roomId=42".
     */
    private static final String RULES_HTML = MintSDKWebControl.getInstance().getWebHost() + "/hq/mint/rule";
    private static final String HQGAME_HTML = MintSDKWebControl.getInstance().getWebHost() + "/hq/mint/activity?roomId=%d";

    /**
     * Codes handled by mHandler. Senders remove any pending copy before sending, so at most one of
     * each is queued.
     */
    private static final int MSG_RESET_GAME_STATE = 1;
    private static final int MSG_ANCHOR_CONTROL_SHOW_REFRESH = 2;

    /**
     * Notified with View.VISIBLE when the float view is shown and View.GONE when it is hidden. The
     * int it returns is ignored here, and a null callback is skipped.
     */
    GameFloatViewVisibleCallback floatViewVisibleCallback;
    public interface GameFloatViewVisibleCallback {

        /**
         *
         * @param visibility {@link android.view.View#VISIBLE} or {@link android.view.View#GONE}
         */
        int setVisible(int visibility);
    }

    /**
     * Handler(Callback) binds to the Looper of the thread running the constructor, so the helper
     * has to be created on a thread with a Looper, normally the main thread. Returning true marks
     * every message as handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ANCHOR_CONTROL_SHOW_REFRESH:
                    // The refresh is only for the anchor's control panel. For a viewer, a queued
                    // refresh message is dropped.
                    if (isAnchor) {
                        showRefresh();
                    }
                    break;
                case MSG_RESET_GAME_STATE:
                    // Sent by delayEnd after the result delay. Once the close state is cleared,
                    // closeLiveRoom lets the room close without a prompt.
                    mGameCloseState = STATE_UNKNOWN;
                    break;
            }
            return true;
        }
    });

    /**
     * fragment.getView() is still null until onCreateView has returned, so the fragment's content
     * view is used instead. Every later findViewById for the ViewStubs and layouts goes through
     * rootView.
     */
    public HQGameHelper(LiveRoomBaseFragment fragment, User anchorInfo, int roomId, boolean isAnchor) {
        Logger.d(TAG, "anchorInfo==>>" + JSONUtil.bean2JsonString(anchorInfo) + ";;roomId==>>" + roomId + ";;isAnchor==>>" + isAnchor);
        this.fragment = fragment;
        if(fragment.getView() == null) {
            this.rootView = fragment.getContentView();
        } else {
            this.rootView = fragment.getView();
        }
        this.mAnchorInfo = anchorInfo;
        this.mRoomId = roomId;
        this.isAnchor = isAnchor;
    }

    public void setGameFloatViewVisibleCallback(GameFloatViewVisibleCallback gameFloatViewVisibleCallback) {
        this.floatViewVisibleCallback = gameFloatViewVisibleCallback;
    }

    /**
     * Opens the amount dialog with the server's lower and upper limits and description. From it
     * the anchor can either pay the amount directly (onSelfPayClick) or ask viewers to sponsor it
     * (onSponsorPayClick). The help button opens the rules page.
     */
    private void showAmountInputDialog(HqRewardLimitBean hqRewardLimitBean) {
        final HQAmountInputDialog dialog = new HQAmountInputDialog().setAmountLimit(hqRewardLimitBean.getSmallcurrency(), hqRewardLimitBean.getBigcurrency()).setTips(hqRewardLimitBean.getDesc());
        dialog.show(fragment.getFragmentManager(), "amountInput");
        dialog.setOnActionListener(new HQAmountInputDialog.OnActionListener() {
            // Belongs to this one listener instance. It blocks a second prepay request while the
            // first is in flight and is cleared when the prepay response or error arrives. A click
            // while it is set is dropped without callbacks, so the loading state stays on.
            boolean isPaying = false;
            @Override
            public void onHelpClick() {
                showRulesHtml();
            }

            // Shows loading and disables the dialog before paying. Both PayListener callbacks undo
            // that first. Only a confirmed payment closes the dialog and goes to the publish step,
            // with preheat times from the callback's pre-time list.
            @Override
            public void onSelfPayClick(final ILoadingView view, int amount) {
                view.showLoading();
                dialog.setEnable(false);
                handlePay(amount, new PayListener() {

                    @Override
                    public void onPaySuccess(HQPayCallBackBean hqPayCallBackBean) {
                        view.hideLoading();
                        dialog.setEnable(true);
                        Logger.d(TAG, "onPaySuccess.hqPayCallBackBean = [" + hqPayCallBackBean + "]");
                        if (hqPayCallBackBean.isSuccess()) {
                            dialog.dismiss();
                            HQPreheatBean hqPreheatBean = new HQPreheatBean();
                            hqPreheatBean.setTimes(hqPayCallBackBean.getPreTimeList());
                            hqGameSponsorSuccessPublish(hqPreheatBean);
                        }
                    }

                    @Override
                    public void onPayFail(int errorCode) {
                        view.hideLoading();
                        dialog.setEnable(true);
                        Logger.d(TAG, "onPayFail");
                    }
                });
            }

            // Payment chain: personPay requests prepay data, a PayDialogFragment is shown with it,
            // and the dialog's listener confirms each pay number with the server through
            // anchorPayCallBack. The final outcome then goes to payListener. Cancel and local pay
            // failure report -1.
            private void handlePay(final int amount, final PayListener payListener) {
                if (!isPaying) {
                    isPaying = true;
                    HQMintNetworkUtil.personPay(amount, new IJsonObjectParse<AlipayCouponPrepayInfoBean>() {
                        @Override
                        public void parseObject(AlipayCouponPrepayInfoBean alipayCouponPrepayInfoBean) {
                            Logger.d(TAG, "parseObject.alipayCouponPrepayInfoBean = [" + alipayCouponPrepayInfoBean + "]");
                            isPaying = false;
                            // A failed prepay bean is routed through onError so the toast and the
                            // failure report happen in one place.
                            if (!alipayCouponPrepayInfoBean.isSuccess()) {
                                onError(alipayCouponPrepayInfoBean.getMsg(), alipayCouponPrepayInfoBean.getCode());
                            } else {
                                final PayDialogFragment payDialogFragment = new PayDialogFragment();
                                // mAmount is set directly on the pay dialog before it is shown,
                                // together with the prepay bean below.
                                payDialogFragment.mAmount = amount;
                                PayDialogFragment.ActionListener actionListener = new PayDialogFragment.ActionListener() {

                                    @Override
                                    public void onPaySuccess(String payNo) {
                                        anchorPayCallBack(payNo, false);
                                    }

                                    @Override
                                    public void onPayFail() {
                                        if (payListener != null) {
                                            payListener.onPayFail(-1);
                                        }
                                    }

                                    @Override
                                    public void onPaying(String payNo) {
                                        anchorPayCallBack(payNo, true);
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (payListener != null) {
                                            payListener.onPayFail(-1);
                                        }
                                    }

                                    // isIng is true when the pay dialog reports payment as still
                                    // in progress. In that case the pay dialog is closed if the
                                    // server says it has not been paid. A server-level failure
                                    // goes to onError instead.
                                    private void anchorPayCallBack(String payNo, final boolean isIng) {
                                        HQMintNetworkUtil.anchorPayCallBack(payNo, new IJsonObjectParse<HQPayCallBackBean>() {
                                            @Override
                                            public void parseObject(HQPayCallBackBean hqPayCallBackBean) {
                                                Logger.d(TAG, "parseObject.hqPayCallBackBean = [" + hqPayCallBackBean + "]");
                                                if (hqPayCallBackBean.isSuccess()) {
                                                    if (payListener != null) {
                                                        // Two checks: isSuccess is the request result and
                                                        // isPaySuccess is the payment state. Only both
                                                        // together count as paid; otherwise the code in the
                                                        // bean is reported.
                                                        if (hqPayCallBackBean.isPaySuccess()) {
                                                            payListener.onPaySuccess(hqPayCallBackBean);
                                                        } else {
                                                            payListener.onPayFail(hqPayCallBackBean.getCode());
                                                            if (isIng) {
                                                                payDialogFragment.closePay();
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    onError(hqPayCallBackBean.getMsg(), hqPayCallBackBean.getCode());
                                                }
                                            }

                                            @Override
                                            public void onError(String msg, int errorCode) {
                                                Logger.d(TAG, "onError.msg = [" + msg + "], errorCode = [" + errorCode + "]");
                                                ToastUtil.showToast(PlatformConfig.getAppContext(), msg);
                                                if (payListener != null) {
                                                    payListener.onPayFail(errorCode);
                                                }
                                            }
                                        });
                                    }
                                };
                                payDialogFragment.setAlipayCouponPrepayInfoBean(alipayCouponPrepayInfoBean);
                                payDialogFragment.setActionListener(actionListener);
                                payDialogFragment.show(fragment.getFragmentManager(), PayDialogFragment.class.getName());
                            }
                        }

                        @Override
                        public void onError(String msg, int errorCode) {
                            Logger.d(TAG, "onError.msg = [" + msg + "], errorCode = [" + errorCode + "]");
                            isPaying = false;
                            ToastUtil.showToast(PlatformConfig.getAppContext(), msg);
                            if (payListener != null) {
                                payListener.onPayFail(errorCode);
                            }
                        }
                    });
                }
            }

            // Instead of paying, this pulls sponsorship for the entered amount through sponsor(),
            // which handles the loading state and the dialog itself.
            @Override
            public void onSponsorPayClick(final ILoadingView view, int amount) {
                sponsor(amount, dialog, view);
            }
        });
    }

    /**
     * Shown to both anchor and viewers, with the amount, description and role. The anchor can
     * cancel the sponsorship, and a viewer can sponsor through a second pay chain in handlePay
     * below. The dialog is kept in hqWaitingSponsorDialog for later dismissal.
     */
    private void showWaitingSponsorDialog(int amount, String desc) {
        hqWaitingSponsorDialog = new HQWaitingSponsorDialog().setAmount(amount).setDesc(desc).setIsAnchor(isAnchor);
        hqWaitingSponsorDialog.show(fragment.getFragmentManager(), "waitingSponsor");
        hqWaitingSponsorDialog.setOnActionListener(new HQWaitingSponsorDialog.OnActionListener() {
            // Same role as isPaying in the amount dialog: it drops sponsor taps while a
            // userSponsor request is pending.
            public boolean isLoading;

            @Override
            public void onHelpClick() {
                showRulesHtml();
            }

            @Override
            public void onCancelSponsorClick(View view) {
                cancelSponsor(hqWaitingSponsorDialog, view);
            }

            // The view is cast to HQMintBtnView to show and hide its spinner, so the dialog has to
            // pass that type. On success the waiting dialog is replaced by the pay success dialog.
            @Override
            public void onSponsorClick(final View view) {
                ((HQMintBtnView)view).showLoading();
                handlePay(mRoomId, new PayListener() {

                    @Override
                    public void onPaySuccess(HQPayCallBackBean hqPayCallBackBean) {
                        ((HQMintBtnView)view).hideLoading();
                        Logger.d(TAG, "parseObject.hqPayCallBackBean = [" + hqPayCallBackBean + "]");
                        if (hqPayCallBackBean.isSuccess()) {
                            hqWaitingSponsorDialog.dismiss();
                            showPaySuccessDialog();
                        }
                    }

                    @Override
                    public void onPayFail(int errorCode) {
                        ((HQMintBtnView)view).hideLoading();
                        // Each listed code group closes the waiting dialog. 9839 and 9840 also
                        // show their own success text, and the last group shows a shared text. Any
                        // other code, including -1 from cancel, leaves the dialog open for a
                        // retry.
                        if (errorCode == 9816 || errorCode == 9817 || errorCode == 9833 || errorCode == 9834) {
                            hqWaitingSponsorDialog.dismiss();
                        } else if (errorCode == 9839) {
                            showPaySuccessDialog(R.string.mint_hqgame_pay_success_msg_9839);
                            hqWaitingSponsorDialog.dismiss();
                        } else if (errorCode == 9840) {
                            showPaySuccessDialog(R.string.mint_hqgame_pay_success_msg_9840);
                            hqWaitingSponsorDialog.dismiss();
                        } else if (errorCode == 9841 || errorCode == 9842 || errorCode == 9843 || errorCode == 9001) {
                            showPaySuccessDialog(R.string.mint_hqgame_pay_success_msg_other);
                            hqWaitingSponsorDialog.dismiss();
                        }
                        Logger.d(TAG, "onPayFail");
                    }
                });
            }

            // Same shape as the self-pay handlePay, but using userSponsor and sponserPayCallBack.
            // Here success depends only on the callback bean's isSuccess, without the separate
            // isPaySuccess check.
            private void handlePay(final long roomId, final PayListener payListener) {
                if (!isLoading) {
                    isLoading = true;
                    HQMintNetworkUtil.userSponsor(roomId, new IJsonObjectParse<AlipayCouponPrepayInfoBean>() {
                        @Override
                        public void parseObject(AlipayCouponPrepayInfoBean alipayCouponPrepayInfoBean) {
                            Logger.d(TAG, "parseObject.alipayCouponPrepayInfoBean = [" + alipayCouponPrepayInfoBean + "]");
                            isLoading = false;
                            if (!alipayCouponPrepayInfoBean.isSuccess()) {
                                onError(alipayCouponPrepayInfoBean.getMsg(), alipayCouponPrepayInfoBean.getCode());
                            } else {
                                final PayDialogFragment payDialogFragment = new PayDialogFragment();
                                // amount is the parameter of showWaitingSponsorDialog, captured by
                                // this listener, not a value from the prepay response.
                                payDialogFragment.mAmount = amount;
                                PayDialogFragment.ActionListener actionListener = new PayDialogFragment.ActionListener() {

                                    @Override
                                    public void onPaySuccess(String payNo) {
                                        sponserPayCallBack(payNo, false);
                                    }

                                    @Override
                                    public void onPayFail() {
                                        if (payListener != null) {
                                            payListener.onPayFail(-1);
                                        }
                                    }

                                    @Override
                                    public void onPaying(String payNo) {
                                        sponserPayCallBack(payNo, true);
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (payListener != null) {
                                            payListener.onPayFail(-1);
                                        }
                                    }

                                    private void sponserPayCallBack(String payNo, final boolean isIng) {
                                        HQMintNetworkUtil.sponserPayCallBack(payNo, new IJsonObjectParse<HQPayCallBackBean>() {
                                            @Override
                                            public void parseObject(HQPayCallBackBean hqPayCallBackBean) {
                                                Logger.d(TAG, "parseObject.hqPayCallBackBean = [" + hqPayCallBackBean + "]");
                                                if (hqPayCallBackBean.isSuccess()) {
                                                    if (payListener != null) {
                                                        payListener.onPaySuccess(hqPayCallBackBean);
                                                    }
                                                } else {
                                                    // Only when payment was still in progress is the pay
                                                    // dialog closed, before the failure is passed to
                                                    // onError for the toast and listener.
                                                    if (isIng) {
                                                        payDialogFragment.closePay();
                                                    }
                                                    onError(hqPayCallBackBean.getMsg(), hqPayCallBackBean.getCode());
                                                }
                                            }

                                            @Override
                                            public void onError(String msg, int errorCode) {
                                                Logger.d(TAG, "onError.msg = [" + msg + "], errorCode = [" + errorCode + "]");
                                                ToastUtil.showToast(PlatformConfig.getAppContext(), msg);
                                                if (payListener != null) {
                                                    payListener.onPayFail(errorCode);
                                                }
                                            }
                                        });
                                    }
                                };
                                payDialogFragment.setAlipayCouponPrepayInfoBean(alipayCouponPrepayInfoBean);
                                payDialogFragment.setActionListener(actionListener);
                                payDialogFragment.show(fragment.getFragmentManager(), PayDialogFragment.class.getName());
                            }
                        }

                        @Override
                        public void onError(String msg, int errorCode) {
                            Logger.d(TAG, "onError.msg = [" + msg + "], errorCode = [" + errorCode + "]");
                            isLoading = false;
                            ToastUtil.showToast(PlatformConfig.getAppContext(), msg);
                            if (payListener != null) {
                                payListener.onPayFail(errorCode);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Both buttons only dismiss the dialog. The finish-activity button here ends nothing.
     */
    public void showTipsDialog() {
        Logger.d(TAG, "showTipsDialog");
        final HQTipsDialog dialog = new HQTipsDialog()
                .setTitle("支付成功！")
                .setMessage("答题活动进行中，现在结束答题活动，平台将从你的收入中扣除奖金等额的费用。")
                .setPositiveStr(R.string.mint_hqgame_continue_live).setNegativeStr(R.string.mint_hqgame_finish_activity)
                .setOnButtonClickListener(new HQTipsDialog.OnButtonClickListener() {

                    @Override
                    public void onPositiveClick(HQTipsDialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(HQTipsDialog dialog, View view) {
                        dialog.dismiss();
                    }
                });
        dialog.show(fragment.getFragmentManager(), "tipsDialog");
    }

    public void showPaySuccessDialog() {
        Logger.d(TAG, "showPaySuccessDialog");
        showPaySuccessDialog(R.string.mint_hqgame_pay_success_msg);
    }

    /**
     * Nothing is shown once BaseFragmentActivity.isBaseFragmentFinish reports the host activity as
     * finished, since the dialog is added through the fragment's manager. msg is a string
     * resource, so callers pick the body text by code.
     */
    public void showPaySuccessDialog(@StringRes int msg) {
        Logger.d(TAG, "showPaySuccessDialog");
        if(!BaseFragmentActivity.isBaseFragmentFinish(fragment.getActivity())) {
            final HQTipsDialog dialog = new HQTipsDialog()
                    .setTitle(R.string.mint_hqgame_pay_success_title)
                    .setMessage(msg)
                    .setPositiveStr(R.string.mint_hqgame_pay_success_btn)
                    .setOnButtonClickListener(new HQTipsDialog.OnButtonClickListener() {

                        @Override
                        public void onPositiveClick(HQTipsDialog dialog, View view) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(HQTipsDialog dialog, View view) {
                            dialog.dismiss();
                        }
                    });
            dialog.show(fragment.getFragmentManager(), "paySuccess");
        }
    }

    /**
     * Shown only with a host and a positive amount; a null sponsor is still passed through. The
     * 4000 value is handed to this dialog's own show overload.
     */
    public void showGameStartDialog(SimpleUser host, SimpleUser sponsor, int amount) {
        Logger.d(TAG, "showWaitingSponsorDialogrootView." +
                "host==>>" + JSONUtil.bean2JsonString(host)
                + ";;sponsor==>>" + JSONUtil.bean2JsonString(sponsor)
                + ";;amount==>>" + amount);
        if (host != null && amount > 0) {
            new HQGameStartDialog()
                    .setAmount(amount)
                    .setHost(host)
                    .setSponsor(sponsor)
                    .show(fragment.getFragmentManager(), "GameStart", 4000L);
        }
    }

    /**
     * Stores the entrance view and makes a click, with double clicks filtered out, load the reward
     * limits. That load opens the amount dialog.
     */
    private void setHQEntranceView(HQGameEntranceView hqEntranceView) {
        this.entranceView = hqEntranceView;
        hqEntranceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    getRewardLimit();
                }
            }
        });
    }

    /**
     * Only the anchor has an entrance. It is looked up in rootView on first use because it is not
     * a ViewStub.
     */
    private void showEntranceView() {
        if (isAnchor) {
            if (entranceView == null) {
                setHQEntranceView((HQGameEntranceView) rootView.findViewById(R.id.hqgame_entrance_view));
            }
            entranceView.setVisibility(View.VISIBLE);
        }
    }

    private void hideEntranceView() {
        if (entranceView != null) {
            entranceView.setVisibility(View.GONE);
        }
    }

    /**
     * Visitors get a login prompt. The anchor sees the waiting dialog with the amount it pulled. A
     * viewer first loads sponsor info so the dialog shows the server's total amount and
     * description, and a failed load only shows a toast.
     */
    public void showSponsorBtn() {
        Logger.d(TAG, "showSponsorBtn");
        showSponsorBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    if (MintSDKUserInfoManager.getInstance().isVisitor()) {
                        ToastUtil.showToast(PlatformConfig.getAppContext().getString(R.string.mint_preview_un_login_tips));
                        MintSDKLoginHelper.goToLogin(fragment.getActivity(), null);
                    } else {
                        if (isAnchor) {
                            showWaitingSponsorDialog(mSponsorAmount, "正在等待拉赞助");
                        } else {
                            HQMintNetworkUtil.userSponsorInfo(mRoomId, new IJsonObjectParse<HqSponsorBean>() {
                                @Override
                                public void parseObject(HqSponsorBean hqSponsorBean) {
                                    Logger.d(TAG, "parseObject.hqSponsorBean = [" + hqSponsorBean + "]");
                                    if (hqSponsorBean.isSuccess()) {
                                        showWaitingSponsorDialog(hqSponsorBean.getAllCurrency(), hqSponsorBean.getDesc());
                                    } else {
                                        onError(hqSponsorBean.getMsg(), hqSponsorBean.getCode());
                                    }
                                }

                                @Override
                                public void onError(String msg, int errorCode) {
                                    Logger.d(TAG, "onError.msg = [" + msg + "], errorCode = [" + errorCode + "]");
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Inflates the stub only the first time, since ViewStub.inflate removes the stub from the
     * layout. Each call replaces the click listener and restarts the animation.
     */
    private void showSponsorBtn(View.OnClickListener onClickListener) {
        if (sponsorBtn == null) {
            ViewStub sponsorBtn = (ViewStub) rootView.findViewById(R.id.hqgame_sponsor_btn_view_stub);
            this.sponsorBtn = sponsorBtn.inflate();
            this.sponsorAnimView = this.sponsorBtn.findViewById(R.id.sponsor_anim_view);
            // The view moves between -5 dp and 0 on translationY for one second each way,
            // reversing forever. At a density of 2.0 that is -10 px to 0.
            this.sponsorAnim = ObjectAnimator.ofFloat(sponsorAnimView, "translationY", 0 - UIUtil.dip2px(fragment.getContext(), 5.0F), 0);
            sponsorAnim.setRepeatMode(ValueAnimator.REVERSE);
            sponsorAnim.setRepeatCount(ValueAnimator.INFINITE);
            sponsorAnim.setDuration(1000);
        }
        this.sponsorBtn.setOnClickListener(onClickListener);
        sponsorBtn.setVisibility(View.VISIBLE);
        sponsorAnim.start();
    }

    public void hideSponsorBtn() {
        Logger.d(TAG, "hideSponsorBtn");
        if (sponsorBtn != null) {
            // The infinite animation is cancelled before hiding so it does not keep running on a
            // gone view.
            sponsorAnim.cancel();
            sponsorBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 主播根据HQMintQuestionStatusBean来控制抢答页面事件的展示
     */
    public void handleAnchorControlStatus(HQMintQuestionStatusBean statusInfo, int calculateDelayTime) {
        // For the anchor only, this maps the server's question state to one panel mode.
        // calculateDelayTime is used only in the calculate case, as milliseconds before the panel
        // offers a refresh. A null status or a viewer does nothing.
        Logger.d(TAG, "handleAnchorControlStatus.statusInfo==>>" + JSONUtil.bean2JsonString(statusInfo));
        if (isAnchor && statusInfo != null) {
            switch (statusInfo.getEType()) {
                case sendQuestion:
                    showPostQuestion(statusInfo.getCurrentNo(), statusInfo.getQuestionCount());
                    break;
                case sendAnswer:
                    showPostAnswer(statusInfo.getCurrentNo(), statusInfo.getQuestionCount());
                    break;
                case sendResult:
                    showPostResult();
                    break;
                case calculate:
                    showCounting(calculateDelayTime);
                    break;
            }
        }
    }

    /**
     * A pending refresh is removed because the panel now shows an action. The close state depends
     * on whether a question has gone out: position 1 means none yet (701), and position 3 means
     * one has (702).
     */
    private void showPostQuestion(int position, int total) {
        mHandler.removeMessages(MSG_ANCHOR_CONTROL_SHOW_REFRESH);
        mGameCloseState = position > 1 ? CLOSE_STATE_ANSWERING_HAS_POST_QUESTION : CLOSE_STATE_ANSWERING_NOT_POST_QUESTION;
        showAnchorControlView();
        anchorControlView.showPostQuestion(position, total);
    }

    private void showPostAnswer(int position, int total) {
        mHandler.removeMessages(MSG_ANCHOR_CONTROL_SHOW_REFRESH);
        mGameCloseState = CLOSE_STATE_ANSWERING_HAS_POST_QUESTION;
        showAnchorControlView();
        anchorControlView.showPostAnswer(position, total);
    }

    /**
     * Unlike the other modes, this schedules a refresh after delayTime ms rather than removing it.
     * That lets the anchor re-query the status once counting should be over.
     */
    private void showCounting(int delayTime) {
        showRefreshDelay(delayTime);
        mGameCloseState = CLOSE_STATE_ANSWERING_HAS_POST_QUESTION;
        showAnchorControlView();
        anchorControlView.showCounting();
    }

    private void showPostResult() {
        mHandler.removeMessages(MSG_ANCHOR_CONTROL_SHOW_REFRESH);
        mGameCloseState = CLOSE_STATE_ANSWERING_HAS_POST_QUESTION;
        showAnchorControlView();
        anchorControlView.showPostResult();
    }

    /**
     * Runs when MSG_ANCHOR_CONTROL_SHOW_REFRESH arrives. It puts the panel back on screen in
     * refresh mode so the anchor can re-query the question status.
     */
    private void showRefresh() {
        mHandler.removeMessages(MSG_ANCHOR_CONTROL_SHOW_REFRESH);
        showAnchorControlView();
        anchorControlView.showRefresh();
    }

    /**
     * Removing first keeps at most one refresh queued. For example, 35000 after a question
     * replaces an earlier 5000.
     */
    private void showRefreshDelay(long timeout) {
        mHandler.removeMessages(MSG_ANCHOR_CONTROL_SHOW_REFRESH);
        mHandler.sendEmptyMessageDelayed(MSG_ANCHOR_CONTROL_SHOW_REFRESH, timeout);
    }

    /**
     * Inflates the panel once and wires its four actions to the network calls below. Each call
     * passes the panel itself as the ILoadingView for its spinner.
     */
    private void showAnchorControlView() {
        if (anchorControlView == null) {
            ViewStub anchorControlViewStub = (ViewStub) rootView.findViewById(R.id.hqgame_anchor_control_view_stub);
            anchorControlView = (HQAnchorControlView) anchorControlViewStub.inflate();
            anchorControlView.setOnActionListener(new HQAnchorControlView.OnActionListener() {
                @Override
                public void onPostQuestion() {
                    postQuestion(anchorControlView);
                }

                @Override
                public void onPostAnswer() {
                    postAnswer(anchorControlView);
                }

                @Override
                public void onPostResult() {
                    postActivityResult(anchorControlView);
                }

                @Override
                public void onRefresh() {
                    getActivityQuestionStatus(anchorControlView);
                }
            });
        }
        anchorControlView.setVisibility(View.VISIBLE);
    }

    private void hideAnchorControlView() {
        if (anchorControlView != null) {
            anchorControlView.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the panel has been inflated and is currently visible. The preheat countdown
     * end uses it to avoid scheduling a refresh over a panel already on screen.
     */
    private boolean isShowAnchorControlView() {
        return anchorControlView != null && anchorControlView.getVisibility() == View.VISIBLE;
    }

    /**
     * Status starts at COUNTDOWN. A logged-out user gets NOT_LOGIN; otherwise the cached status
     * maps NORMAL to COUNTDOWN, LATE to NOT_PLAY and OUT to OUT, and any other value keeps
     * COUNTDOWN. The question's end time goes to HQCountManager for the countdown before the view
     * is shown in question mode.
     */
    public void showQuestion(HqQuestionData HqQuestionData, long restAmount) {
        Logger.d(TAG, "showQuestion.HqQuestionData==>>" + JSONUtil.bean2JsonString(HqQuestionData) + ";;restAmount==>>" + restAmount);
        if (gameView == null) {
            ViewStub gameViewStub = (ViewStub) rootView.findViewById(R.id.hqgame_game_view_stub);
            gameView = (HQGameView) gameViewStub.inflate();
        }
        gameView.setHqGameHelper(this);
        gameView.setRoomId(mRoomId);
        HQGameView.Status status = HQGameView.Status.COUNTDOWN;

        int hqMintStatus = HQGameCacheManager.getInstance().getHqMintStatus();
        if(!MintSDKLoginHelper.isLogin()) status = HQGameView.Status.NOT_LOGIN;
        else if(hqMintStatus == HQMintConstants.HQMINT_STATUS_NORMAL) status = HQGameView.Status.COUNTDOWN;
        else if (hqMintStatus == HQMintConstants.HQMINT_STATUS_LATE) status = HQGameView.Status.NOT_PLAY;
        else if (hqMintStatus == HQMintConstants.HQMINT_STATUS_OUT)
            status = HQGameView.Status.OUT;

        HQCountManager.getInstance().setQuestionView(gameView, HqQuestionData.getEndTime(), isAnchor);
        gameView.show(isAnchor, true, HqQuestionData.getHqMintQuestion(), restAmount, status);
        
    }

    /**
     * Answer mode. The status starts at OUT, so an unknown cached status shows OUT. Only a player
     * still in the game (NORMAL) is checked against the cached answers: right, wrong, or no
     * answer.
     */
    public void showAnswer(HqQuestionData hqQuestionData, long restAmount) {
        Logger.d(TAG, "showAnswer.HqQuestionData==>>" + JSONUtil.bean2JsonString(hqQuestionData) + ";;restAmount==>>" + restAmount);
        if (gameView == null) {
            ViewStub gameViewStub = (ViewStub) rootView.findViewById(R.id.hqgame_game_view_stub);
            gameView = (HQGameView) gameViewStub.inflate();
        }
        gameView.setRoomId(mRoomId);

        //设置该活动最大的问题数
        HQGameCacheManager.getInstance().setMaxQustionNum(hqQuestionData.getMaxNo());

        gameView.setHqGameHelper(this);
        HQGameView.Status status = HQGameView.Status.OUT;

        int hqMintStatus = HQGameCacheManager.getInstance().getHqMintStatus();
        if(!MintSDKLoginHelper.isLogin()) status = HQGameView.Status.NOT_LOGIN;
        else if (hqMintStatus == HQMintConstants.HQMINT_STATUS_NORMAL) {
            boolean answerRight = HQGameCacheManager.getInstance().isAnswerRight(hqQuestionData.getHqMintQuestion());
            if (answerRight) {
                status = HQGameView.Status.RIGHT;
            } else {
                boolean answerError = HQGameCacheManager.getInstance().isAnswerError(hqQuestionData.getHqMintQuestion());
                if (answerError) {
                    // A wrong answer with a used revival card keeps the player in as RESURGENCE
                    // and refreshes the card count on the float view.
                    if (HQGameCacheManager.getInstance().isUsedResurgence()) {
                        status = HQGameView.Status.RESURGENCE;
                        this.setFloatViewReviveNum(HQGameCacheManager.getInstance().getCardNum());
                    } else {
                        status = HQGameView.Status.WRONG;

                        // Only viewers get the regret dialog, which takes the current question
                        // number. The cached status becomes OUT in both cases, so later questions
                        // show OUT.
                        if (!isAnchor) {

                            gameView.showHqRegretDialog(hqQuestionData.getHqMintQuestion().getCurrentNo());
                        }
                        HQGameCacheManager.getInstance().setHqMintStatus(HQMintConstants.HQMINT_STATUS_OUT);
                    }
                } else { //未答题
                    // getAidByQid returning -1 means no answer is cached for this question id: a
                    // revival card keeps the player in, and otherwise it is NOT_ANSWER and out. An
                    // answer id that is neither right nor wrong also ends as OUT.
                    if (HQGameCacheManager.getInstance().getAidByQid(hqQuestionData.getHqMintQuestion().getqId()) == -1) {
                        if (HQGameCacheManager.getInstance().isUsedResurgence()) {
                            status = HQGameView.Status.RESURGENCE;
                            this.setFloatViewReviveNum(HQGameCacheManager.getInstance().getCardNum());
                        } else {
                            status = HQGameView.Status.NOT_ANSWER;
                            HQGameCacheManager.getInstance().setHqMintStatus(HQMintConstants.HQMINT_STATUS_OUT);
                        }
                    } else {
                        status = HQGameView.Status.OUT;
                        HQGameCacheManager.getInstance().setHqMintStatus(HQMintConstants.HQMINT_STATUS_OUT);
                    }
                }
            }
        } else if (hqMintStatus == HQMintConstants.HQMINT_STATUS_LATE) status = HQGameView.Status.NOT_PLAY;
        else if (hqMintStatus == HQMintConstants.HQMINT_STATUS_OUT)
            status = HQGameView.Status.OUT;

        gameView.show(isAnchor, false, hqQuestionData.getHqMintQuestion(), restAmount, status);
    }

    public void hideGameView() {
        if (gameView != null) {
            gameView.hide();
        }
    }

    /**
     * @return true-可以直接关闭，false-已弹出提示，需等待用户操作
     */
    public boolean closeLiveRoom() {
        // For example, after the second question has gone out the state is 702, so the
        // end-and-publish prompt is shown and false is returned. The caller keeps the room open
        // until the user acts in the dialog.
        boolean toColse = false;
        if (mGameCloseState == CLOSE_STATE_ANSWERING_HAS_POST_QUESTION) {
            final HQTipsDialog dialog = new HQTipsDialog()
                    .setMessage(R.string.mint_hqgame_publish_result_tips)
                    .setPositiveStr(R.string.mint_hqgame_continue_live).setNegativeStr(R.string.mint_hqgame_finish_and_publish_result)
                    .setOnButtonClickListener(new HQTipsDialog.OnButtonClickListener() {

                        @Override
                        public void onPositiveClick(HQTipsDialog dialog, View view) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(HQTipsDialog dialog, View view) {
                            endAndPublishResult(dialog, view);
                        }
                    });
            dialog.show(fragment.getFragmentManager(), "tipsDialog");
        } else if (mGameCloseState == CLOSE_STATE_PREHEATING || mGameCloseState == CLOSE_STATE_ANSWERING_NOT_POST_QUESTION) {
            final HQTipsDialog dialog = new HQTipsDialog()
                    .setMessage(R.string.mint_hqgame_finish_activity_tips)
                    .setPositiveStr(R.string.mint_hqgame_continue_live).setNegativeStr(R.string.mint_hqgame_finish_activity)
                    .setOnButtonClickListener(new HQTipsDialog.OnButtonClickListener() {

                        @Override
                        public void onPositiveClick(HQTipsDialog dialog, View view) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(HQTipsDialog dialog, View view) {
                            endActivity(dialog, view);
                        }
                    });
            dialog.show(fragment.getFragmentManager(), "tipsDialog");
        } else if (mGameCloseState == CLOSE_STATE_ANSWERING_SHOWING_RESULT) {
            // While the result is being shown (703) the only button dismisses. The user has to
            // wait for MSG_RESET_GAME_STATE before closing goes through.
            final CustomAlertDialog dialog = new CustomAlertDialog.Builder(fragment.getContext())
                    .setMessage(R.string.mint_hqgame_waiting_publish_result_tips)
                    .setPositiveButton(R.string.mint_hqgame_waiting_publish_result_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show(fragment.getFragmentManager(), "tipsDialog");
        } else {
            toColse = true;
        }
        return toColse;
    }

    /**
     * delayTime is in seconds. For example, 10 keeps the close state at 703 and resets it 10000 ms
     * later. Zero or negative resets at once. A new call replaces any pending reset.
     */
    public void delayEnd(int delayTime) {
        if (delayTime <= 0) {
            mGameCloseState = STATE_UNKNOWN;
        } else {
            mGameCloseState = CLOSE_STATE_ANSWERING_SHOWING_RESULT;
            mHandler.removeMessages(MSG_RESET_GAME_STATE);
            mHandler.sendEmptyMessageDelayed(MSG_RESET_GAME_STATE, delayTime * 1000);
        }

    }

    /**
     * Ends the activity and publishes the result with the anchor's media sync time. On success the
     * close state follows the server's delay and the dialog is dismissed.
     */
    private void endAndPublishResult(final DialogFragment dialog, final View view) {
        ((HQMintBtnView) view).showLoading();
        HQMintNetworkUtil.endAndPublishResult(AnchorMediaOperator.getSyncTime(), new IJsonObjectParse<HQMintQuitBean>() {
            @Override
            public void parseObject(HQMintQuitBean hqMintQuitBean) {
                Logger.d(TAG, "parseObject.hqMintQuitBean = [" + hqMintQuitBean + "]");
                if (hqMintQuitBean.isSuccess()) {
                    delayEnd(hqMintQuitBean.getDelayTime());
                    dialog.dismiss();
                } else {
                    onError(hqMintQuitBean.getMsg(), hqMintQuitBean.getCode());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                Logger.d(TAG, "onError.msg = [" + msg + "], errorCode = [" + errorCode + "]");
                ((HQMintBtnView) view).hideLoading();
                // For these codes the close state is cleared and the dialog dismissed, so the next
                // close attempt succeeds. Other errors leave the dialog open with a toast for a
                // retry.
                if (errorCode == 9001 || errorCode == 1006 || errorCode == 1005) {
                    mGameCloseState = STATE_UNKNOWN;
                    dialog.dismiss();
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Ends the activity without a result. On success the close state is cleared and hqGameAble
     * shows the entrance again. The same three error codes as in endAndPublishResult clear the
     * state.
     */
    private void endActivity(final DialogFragment dialog, final View view) {
        ((HQMintBtnView) view).showLoading();
        HQMintNetworkUtil.endActivity(new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
                Logger.d(TAG, "parseObject.baseBean = [" + baseBean + "]");
                if (baseBean.isSuccess()) {
                    mGameCloseState = STATE_UNKNOWN;
                    dialog.dismiss();
                    hqGameAble();
                } else {
                    onError(baseBean.getMsg(), baseBean.getCode());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                Logger.d(TAG, "onError.msg = [" + msg + "], errorCode = [" + errorCode + "]");
                ((HQMintBtnView) view).hideLoading();
                if (errorCode == 9001 || errorCode == 1006 || errorCode == 1005) {
                    mGameCloseState = STATE_UNKNOWN;
                    dialog.dismiss();
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Opens the amount dialog after fetching the reward limits. entranceView carries the spinner,
     * so this runs after showEntranceView has found it. A failed bean or request only shows a
     * toast.
     */
    public void getRewardLimit() {
        entranceView.showLoading();
        HQMintNetworkUtil.startHqMint(new IJsonObjectParse<HqRewardLimitBean>() {
            @Override
            public void parseObject(HqRewardLimitBean hqRewardLimitBean) {
                Logger.d(TAG, "parseObject.hqRewardLimitBean = [" + hqRewardLimitBean + "]");
                entranceView.hideLoading();
                if (hqRewardLimitBean.isSuccess()) {
                    showAmountInputDialog(hqRewardLimitBean);
                } else {
                    ToastUtil.showToast(hqRewardLimitBean.getMsg());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                Logger.d(TAG, "onError.msg = [" + msg + "], errorCode = [" + errorCode + "]");
                entranceView.hideLoading();
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Pulls sponsorship for the amount while the amount dialog is disabled. On success the amount
     * is kept for the anchor's waiting dialog, and the entrance is swapped for the sponsor button.
     */
    private void sponsor(final int amount, final HQAmountInputDialog dialog, final ILoadingView view) {
        view.showLoading();
        dialog.setEnable(false);
        HQMintNetworkUtil.pullSponsor(amount, new IJsonObjectParse<HqSponsorBean>() {
            @Override
            public void parseObject(HqSponsorBean hqSponsorBean) {
                Logger.d(TAG, "parseObject.hqSponsorBean = [" + hqSponsorBean + "]");
                view.hideLoading();
                dialog.setEnable(true);
                if (hqSponsorBean.isSuccess()) {
                    mSponsorAmount = amount;
                    dialog.dismiss();
                    hideEntranceView();
                    showSponsorBtn();
                } else {
                    ToastUtil.showToast(hqSponsorBean.getMsg());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                Logger.d(TAG, "onError.msg = [" + msg + "], errorCode = [" + errorCode + "]");
                view.hideLoading();
                dialog.setEnable(true);
                ToastUtil.showToast(msg);
            }
        });
    }


    /**
     * Cancels sponsorship from the waiting dialog. On success, hqGameAble returns the anchor to
     * the entrance.
     */
    private void cancelSponsor(final DialogFragment dialog, final View view) {
        ((HQMintBtnView) view).showLoading();
        HQMintNetworkUtil.cancelSponsor(new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean BaseBean) {
                Logger.d(TAG, "parseObject.BaseBean = [" + BaseBean + "]");
                if (BaseBean.isSuccess()) {
                    dialog.dismiss();
                    hqGameAble();
                } else {
                    onError(BaseBean.getMsg(), BaseBean.getCode());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                // These codes close the waiting dialog even on failure. Other codes keep it open.
                if (errorCode == 9818 || errorCode == 9819 || errorCode == 9832) {
                    dialog.dismiss();
                }
                ((HQMintBtnView) view).hideLoading();
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Sends the next question at the anchor's sync time. On success the panel hides and comes back
     * in refresh mode 35 seconds later, in case no new status reaches the anchor.
     */
    private void postQuestion(final ILoadingView loadingView) {
        loadingView.showLoading();
        HQMintNetworkUtil.sendQuestion(AnchorMediaOperator.getSyncTime(), new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
                Logger.d(TAG, "parseObject.baseBean = [" + baseBean + "]");
                loadingView.hideLoading();
                if (baseBean.isSuccess()) {
                    ToastUtil.showToast("操作成功");
                    hideAnchorControlView();
                    showRefreshDelay(35000);
                } else {
                    ToastUtil.showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                Logger.d(TAG, "onError.msg = [" + msg + "], errorCode = [" + errorCode + "]");
                loadingView.hideLoading();
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Same as postQuestion but for the answer, with the panel returning after 20 seconds.
     */
    private void postAnswer(final ILoadingView loadingView) {
        loadingView.showLoading();
        HQMintNetworkUtil.sendAnswer(AnchorMediaOperator.getSyncTime(), new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
                Logger.d(TAG, "parseObject.baseBean = [" + baseBean + "]");
                loadingView.hideLoading();
                if (baseBean.isSuccess()) {
                    ToastUtil.showToast("操作成功");
                    hideAnchorControlView();
                    showRefreshDelay(20000);
                } else {
                    ToastUtil.showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                Logger.d(TAG, "onError.msg = [" + msg + "], errorCode = [" + errorCode + "]");
                loadingView.hideLoading();
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Publishes the final result. The order matters on success: hqGameAble clears the close state
     * and any pending reset, then delayEnd sets 703 and schedules the reset. Reversing the two
     * calls would wipe the delay.
     */
    private void postActivityResult(final ILoadingView loadingView) {
        loadingView.showLoading();
        HQMintNetworkUtil.sendActivityResult(AnchorMediaOperator.getSyncTime(), new IJsonObjectParse<HQMintQuitBean>() {
            @Override
            public void parseObject(HQMintQuitBean hqMintQuitBean) {
                Logger.d(TAG, "parseObject.hqMintQuitBean = [" + hqMintQuitBean + "]");
                loadingView.hideLoading();
                if (hqMintQuitBean.isSuccess()) {
                    ToastUtil.showToast("操作成功");
                    hqGameAble();
                    delayEnd(hqMintQuitBean.getDelayTime());
                } else {
                    ToastUtil.showToast(hqMintQuitBean.getMsg());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                Logger.d(TAG, "onError.msg = [" + msg + "], errorCode = [" + errorCode + "]");
                loadingView.hideLoading();
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Runs from the panel's refresh button and re-applies the current question status. A 5000 ms
     * wait is used if the status is still counting.
     */
    private void getActivityQuestionStatus(final ILoadingView loadingView) {
        loadingView.showLoading();
        HQMintNetworkUtil.getActivityQuestionStatus(new IJsonObjectParse<HQMintQuestionStatusBean>() {
            @Override
            public void parseObject(HQMintQuestionStatusBean hqMintQuestionStatusBean) {
                Logger.d(TAG, "parseObject.hqMintQuestionStatusBean = [" + hqMintQuestionStatusBean + "]");
                loadingView.hideLoading();
                if (hqMintQuestionStatusBean.isSuccess()) {
                    handleAnchorControlStatus(hqMintQuestionStatusBean, 5000);
                } else {
                    ToastUtil.showToast(hqMintQuestionStatusBean.getMsg());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                Logger.d(TAG, "onError.msg = [" + msg + "], errorCode = [" + errorCode + "]");
                loadingView.hideLoading();
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * A waiting dialog still on screen is dismissed first. The publish dialog takes its nickname,
     * times and tip from the bean, and the chosen time and the bean's sponsor id go to
     * publishActivity.
     */
    private void showPublishGameDialog(@NonNull final HQPreheatBean bean) {
        Logger.d(TAG, "showPublishGameDialog");
        if (hqWaitingSponsorDialog != null && hqWaitingSponsorDialog.isShowing()) {
            hqWaitingSponsorDialog.dismiss();
        }
        final HQPublishGameDialog dialog = new HQPublishGameDialog()
                .setNickname(bean.getNickname()).setTimes(bean.getTimes()).setTip(bean.getDesc())
                .setPublishGameListener(new HQPublishGameDialog.PublishGameListener() {

                    @Override
                    public void publish(final HQPublishGameDialog dialog, final View view, int time) {
                        publishActivity(dialog, view, time, bean.getSponsorId());
                    }
                });
        dialog.show(fragment.getFragmentManager(), "publishGame");
    }

    /**
     * On success the failure count is reset and the dialog closed. The response's activity and
     * phase fill a float param marked as anchor, and hqGamePreheating starts the preheat
     * countdown.
     */
    private void publishActivity(final DialogFragment dialog, final View view, int time, String sponsorId) {
        Logger.d(TAG, "publishActivity");
        ((HQMintBtnView) view).showLoading();
        HQMintNetworkUtil.publishActivity(time, sponsorId, new IJsonObjectParse<HQPublishActivityBean>() {
            @Override
            public void parseObject(HQPublishActivityBean hqMintQuestionStatusBean) {
                Logger.d(TAG, "parseObject.hqMintQuestionStatusBean = [" + hqMintQuestionStatusBean + "]");
                ((HQMintBtnView) view).hideLoading();
                if (hqMintQuestionStatusBean.isSuccess()) {
                    final HQMintActivity hqMintActivity = hqMintQuestionStatusBean.getHqMintActivity();
                    HQStatusInfo hqMintPhase = hqMintQuestionStatusBean.getHqMintPhase();
                    // A success response without activity or phase data counts as a failure. A
                    // null message makes dealFailure show the generic request-failed text.
                    if (hqMintActivity == null || hqMintPhase == null) {
                        dealFailure(null);
                    }else {
                        publishActivityFailureCount = 0;
                        dialog.dismiss();
                        HQGameFloatView.HQGameFloatParam param = new HQGameFloatView.HQGameFloatParam();
                        param.isAnchor = true;
                        param.sponsor = hqMintPhase.getUser();
                        param.money = hqMintActivity.getReward();
                        HQGameFloatView.HQGameFloatParam.setTimeAndState(param, hqMintQuestionStatusBean.getServerTime(), hqMintActivity.getPrepareTime(), hqMintActivity.getStartTime(), hqMintActivity.getEndTime(),hqMintQuestionStatusBean.getOverTime());
                        hqGamePreheating(param);
                    }

                } else {
                    dealFailure(hqMintQuestionStatusBean.getMsg());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                Logger.d(TAG, "onError.msg = [" + msg + "], errorCode = [" + errorCode + "]");
                ((HQMintBtnView) view).hideLoading();
                dealFailure(msg);
            }

            // Toasts the message, or the generic text when it is empty, and counts the failure.
            // Failures one to four raise the count from 0 to 4 and keep the dialog open; the fifth
            // sees 4, resets the count and dismisses the dialog.
            private void dealFailure(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(msg);
                } else {
                    ToastUtil.showToast(R.string.mint_request_fail);
                }
                // 连续失败多次后关闭发布弹窗
                if (publishActivityFailureCount == 4) {
                    publishActivityFailureCount = 0;
                    dialog.dismiss();
                } else {
                    publishActivityFailureCount++;
                }
            }
        });

    }

    /**
     * Does nothing before the float view exists. The count is otherwise shown only once
     * showHQGameFloatView reads it from the cache.
     */
    public void setFloatViewReviveNum(int num) {
        Logger.d(TAG, "setFloatViewReviveNum.num==>>" + num);
        if (hqGameFloatView != null) {
            hqGameFloatView.setReviveNum(num);
        }
    }

    /**
     * Inflates the float view once, then on every call replaces its listener with one bound to
     * this param. The starting mode comes from param.state: preheat countdown, answer countdown,
     * or overtime countdown for the anchor, and the reward amount for viewers in the answer and
     * overtime states. Any other state starts no countdown.
     */
    private void showHQGameFloatView(final HQGameFloatView.HQGameFloatParam param) {
        Logger.d(TAG, "showHQGameFloatView.HQGameFloatParam==>>" + param.toString());
        if (hqGameFloatView == null) {
            ViewStub hqGameFloatViewViewStub = (ViewStub) rootView.findViewById(R.id.hqgame_float_view_stub);
            hqGameFloatView = (HQGameFloatView) hqGameFloatViewViewStub.inflate();
        }
        hqGameFloatView.setHqGameFloatListener(new HQGameFloatView.HQGameFloatListener() {
            @Override
            public void onAvatarClick(View avatar) {
                showUserInfoCard(param.sponsor);
            }

            @Override
            public void onFloatTimeClick(View time) {
                showHQGameHtml();
            }

            @Override
            public void onFloatReviveClick(View revive) {
                // A revive tap refreshes the card count from the server and opens the share sheet
                // at the same time, with double taps filtered out.
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    requestUserAccount();
                    showShare();
                }
            }

            @Override
            public void countDownFinish(int state) {
                doCountDownFinish(param, state);
            }

            @Override
            public void showTip(String tip) {
                doShowTip(tip);
            }
        });
        switch (param.state) {
            case HQGameFloatView.HQGameFloatParam.STATE_PREHEAT:
                hqGameFloatView.startPreheatCountDown(param.preheatCountDownTime);
                break;
            case HQGameFloatView.HQGameFloatParam.STATE_ANSWER: //当前正在答题中，直接显示答题数据
                if (param.isAnchor) {
                    hqGameFloatView.startAnswerCountDown(param.answerCountDownTime);
                } else {
                    hqGameFloatView.showAnswerMoney(param.money);
                }
                break;
            case HQGameFloatView.HQGameFloatParam.STATE_OVERTIME:
                if (param.isAnchor) {
                    hqGameFloatView.startOvertimeCountDown(param.answerOverTime);
                } else {
                    hqGameFloatView.showAnswerMoney(param.money);
                }
                break;
        }
        // The cached card count is pushed right away, and a missing sponsor leaves the avatar
        // unchanged.
        setFloatViewReviveNum(HQGameCacheManager.getInstance().getCardNum());

        if (param.sponsor != null) {
            hqGameFloatView.setAvatar(param.sponsor.getAvatar());
        }
        hqGameFloatView.setVisibility(View.VISIBLE);
        // The external callback learns about the float view each time it is shown, even if it was
        // already visible.
        if(floatViewVisibleCallback != null) {
            floatViewVisibleCallback.setVisible(View.VISIBLE);
        }
    }

    /**
     * Refreshes the revival card count in the cache and on the float view. Negative counts are
     * ignored, and network errors are silently dropped.
     */
    private void requestUserAccount() {
        HQMintNetworkUtil.getUserAccount(mRoomId, new IJsonObjectParse<HqMintUserAccountBean>() {
            @Override
            public void parseObject(HqMintUserAccountBean hqMintUserAccountBean) {
                if (hqMintUserAccountBean != null && hqMintUserAccountBean.isSuccess()) {
                    HQUserAccountBean hqUserAccountBean = hqMintUserAccountBean.getAccountInfo();
                    int cardNum = hqUserAccountBean.getCardNum();
                    if (cardNum >= 0) {
                        HQGameCacheManager.getInstance().setCardNum(cardNum);
                        setFloatViewReviveNum(cardNum);
                    }
                }
            }

            @Override
            public void onError(String msg, int errorCode) {

            }
        });
    }

    /**
     * A null user, such as a float param without a sponsor, opens no card.
     */
    private void showUserInfoCard(SimpleUser user) {
        if(user != null) {
            fragment.getUserCardComponent().handleUserInfoCard(mRoomId, user);
        }
    }

    private void showRulesHtml() {
        MintSDKWebControl.getInstance().startMintPage(fragment.getActivity(), RULES_HTML);
    }

    private void showHQGameHtml() {
        MintSDKWebControl.getInstance().startMintPage(fragment.getActivity(), String.format(HQGAME_HTML, mRoomId));
    }

    public void showShare() {
        showShare(false);
    }

    /**
     * Builds the share request with the room and request code 10. When isResult is true the cached
     * activity id is added only if it is all digits: "123" becomes 123L, while an empty or
     * non-numeric id is left out. The logged-in user's number becomes the invitation code.
     */
    public void showShare(boolean isResult) {
        ShareUtil.HQShareRequestBean hqShareRequestBean = new ShareUtil.HQShareRequestBean();
        hqShareRequestBean.setRoomId(mRoomId);
        hqShareRequestBean.setRequestCode(10);
        if (isResult) {
            String activityId = HQGameCacheManager.getInstance().getActivityId();
            if (!TextUtils.isEmpty(activityId) && TextUtils.isDigitsOnly(activityId)) {
                hqShareRequestBean.setActivityId(Long.valueOf(activityId));
            }
        }
        User user = MintSDKUserInfoManager.getInstance().getUser();
        if (user != null) {
            hqShareRequestBean.setInvitationCode(user.getUserNum() + "");
        }
        ShareUtil.sdkHQShard(fragment.getActivity(), hqShareRequestBean);
    }

    /**
     * Moves the float view to the next phase when a countdown ends. When preheat ends, the
     * anchor's answer countdown or the viewer's money starts, the start dialog opens with the
     * room's anchor as host, and mGameState becomes ANSWERING. Because of that state, a later
     * server answering push skips its setup. When answering ends, the anchor moves to overtime,
     * and when overtime ends the view hides.
     */
    private void doCountDownFinish(HQGameFloatView.HQGameFloatParam param, int state) {
        if (hqGameFloatView != null) {
            switch (state) {
                case HQGameFloatView.HQGameFloatParam.STATE_PREHEAT:
                    if (param.isAnchor) {
                        hqGameFloatView.startAnswerCountDown(param.answerCountDownTime);
                    } else {
                        hqGameFloatView.showAnswerMoney(param.money);
                    }

                    showGameStartDialog(mAnchorInfo, param.sponsor, param.money);

                    mGameState = STATE_ANSWERING;
                    if (isAnchor) {
                        // When answering begins, the anchor's close state says no question has
                        // gone out yet. A refresh is scheduled after 5 seconds unless the panel is
                        // already visible.
                        mGameCloseState = CLOSE_STATE_ANSWERING_NOT_POST_QUESTION;
                        if (!isShowAnchorControlView()) {
                            showRefreshDelay(5000);
                        }
                    }
                    break;
                case HQGameFloatView.HQGameFloatParam.STATE_ANSWER:
                    if (param.isAnchor) {
                        hqGameFloatView.startOvertimeCountDown(param.answerOverTime);
                    } else {
                        hqGameFloatView.showAnswerMoney(param.money);
                    }
                    mGameState = STATE_ANSWERING;
                    break;
                case HQGameFloatView.HQGameFloatParam.STATE_OVERTIME:
                    hideHQGameFloatView();
                    break;
            }
        }
    }

    /**
     * Only for the anchor, the tip is shown as a system message through the anchor notification
     * animation in the rl_anchor_layout container.
     */
    private void doShowTip(String tip) {
        if (isAnchor && rootView != null) {
            RelativeLayout rlAnchorNotify = (RelativeLayout) rootView.findViewById(R.id.rl_anchor_layout);
            MsgManageData data = new MsgManageData();
            data.setMsgType(MsgManageType.sys_message);
            data.setMsg(tip);
            CustomeAnimationUtil.getInstance().showAnchorNotify(data, rlAnchorNotify);
        }
    }

    /**
     * The float view's timer is cancelled before hiding so no countdown end fires while it is
     * gone, and the callback is then told GONE.
     */
    public void hideHQGameFloatView() {
        Logger.d(TAG, "hideHQGameFloatView");
        if (hqGameFloatView != null) {
            hqGameFloatView.cancelTimer();
            hqGameFloatView.setVisibility(View.GONE);
            if(floatViewVisibleCallback != null) {
                floatViewVisibleCallback.setVisible(View.GONE);
            }
        }
    }

    /**
     * A null bean is ignored. Each phase status goes to one handler, and sponsoring and paying
     * share the same one.
     */
    public void dealHQGameStatus(HQMintBean bean, boolean isLandScape) {
        if (!isLandScape) { //如果处于横屏状态，保持原样
            if (bean == null) {
            } else {
                Logger.d(TAG, "dealHQGameStatus ==>> bean=" + JSONUtil.bean2JsonString(bean));
                switch (bean.getPhaseStatus()) {
                    case HQMintBean.STATUS_HQGAME_UNABLE:
                        hqGameFinished();
                        break;
                    case HQMintBean.STATUS_HQGAME_ABLE:
                        hqGameAble();
                        break;
                    case HQMintBean.STATUS_HQGAME_SPONSORING:
                    case HQMintBean.STATUS_HQGAME_PAYING:
                        hqGameSponsoring(bean);
                        break;
                    case HQMintBean.STATUS_HQGAME_OTHER_SPONSOR_SUCCESS:
                        hqGameSponsorSuccess(bean, false);
                        break;
                    case HQMintBean.STATUS_HQGAME_SELF_SPONSOR_SUCCESS:
                        hqGameSponsorSuccess(bean, true);
                        break;
                    case HQMintBean.STATUS_HQGAME_PREHEATING:
                        hqGamePreheating(bean, isAnchor);
                        break;
                    case HQMintBean.STATUS_HQGAME_ANSWERING:
                        hqGameAnswering(bean, isAnchor);
                        break;
                }
            }
        }
    }

    /**
     * 终止mint活动（如异常、结束等），隐藏所有UI
     */
    public void hqGameFinished() {
        // Unlike hqGameAble, this leaves mGameCloseState and any pending reset message as they are
        // and does not show the entrance. Everything is hidden.
        Logger.d(TAG, "hqGameFinished");
        this.mGameState = STATE_INIT;
        if (mHandler != null) {
            mHandler.removeMessages(MSG_ANCHOR_CONTROL_SHOW_REFRESH);
        }
        hideEntranceView();
        hideSponsorBtn();
        hideAnchorControlView();
        hideHQGameFloatView();
    }

    /**
     * 本次答题结束，隐藏活动相关UI并显示入口，状态重新设置为初始状态
     */
    public void hqGameAble() {
        // Also clears the close state and both queued messages, so a pending refresh or result
        // reset cannot fire into the new round.
        Logger.d(TAG, "hqGameAble");
        this.mGameState = STATE_INIT;
        mGameCloseState = STATE_UNKNOWN;
        if (mHandler != null) {
            mHandler.removeMessages(MSG_ANCHOR_CONTROL_SHOW_REFRESH);
            mHandler.removeMessages(MSG_RESET_GAME_STATE);
        }
        hideSponsorBtn();
        hideAnchorControlView();
        hideHQGameFloatView();
        showEntranceView();
    }

    /**
     * When activity or phase data is missing, the state is still set to sponsoring but no view
     * changes.
     */
    private void hqGameSponsoring(HQMintBean bean) {
        Logger.d(TAG, "hqGameSponsoring");
        if (mGameState != STATE_SPONSORING) {
            mGameState = STATE_SPONSORING;
            HQMintActivity hqMintActivity = bean.getHqMintActivity();
            HQStatusInfo hqMintPhase = bean.getHqMintPhase();
            if (hqMintActivity == null || hqMintPhase == null) {
                //异常情况，不显示
            } else {
                hideEntranceView();
                hideAnchorControlView();
                hideHQGameFloatView();
                showSponsorBtn();
            }
        }
    }

    /**
     * Both paths end in hqGameSponsorSuccessPublish. The other-sponsor path also supplies the
     * sponsor's nickname and id to the publish dialog.
     */
    private void hqGameSponsorSuccess(HQMintBean bean, boolean isSelf) {
        Logger.d(TAG, "hqGameSponsorSuccess");
        if (isSelf) {
            hqGameSelfSponsorSuccess(bean);
        } else {
            hqGameOtherSponsorSuccess(bean);
        }
    }

    /**
     * The sponsor's nickname and user id come from the phase user, and that id is sent with
     * publishActivity.
     */
    private void hqGameOtherSponsorSuccess(HQMintBean bean) {
        Logger.d(TAG, "hqGameOtherSponsorSuccess");
        HQMintActivity hqMintActivity = bean.getHqMintActivity();
        HQStatusInfo hqMintPhase = bean.getHqMintPhase();
        if (hqMintActivity == null || hqMintPhase == null) {
            //异常情况，不显示
        } else {
            HQPreheatBean hqPreheatBean = new HQPreheatBean();
            hqPreheatBean.setTimes(hqMintPhase.getTime());
            hqPreheatBean.setNickname(hqMintPhase.getUser().getNick());
            hqPreheatBean.setSponsorId(hqMintPhase.getUser().getUserId());
            hqGameSponsorSuccessPublish(hqPreheatBean);
        }
    }

    /**
     * Only the preheat times are set, so the publish dialog gets no nickname and publishActivity
     * gets a null sponsor id.
     */
    private void hqGameSelfSponsorSuccess(HQMintBean bean) {
        Logger.d(TAG, "hqGameSelfSponsorSuccess");
        HQMintActivity hqMintActivity = bean.getHqMintActivity();
        HQStatusInfo hqMintPhase = bean.getHqMintPhase();
        if (hqMintActivity == null || hqMintPhase == null) {
            // 异常情况，不显示
        } else {
            HQPreheatBean hqPreheatBean = new HQPreheatBean();
            hqPreheatBean.setTimes(hqMintPhase.getTime());
            hqGameSponsorSuccessPublish(hqPreheatBean);
        }
    }

    /**
     * 拉赞助成功后，主播端显示发布活动弹窗
     */
    public synchronized void hqGameSponsorSuccessPublish(HQPreheatBean hqPreheatBean) {
        // Only for the anchor, and once per success: the literal 2 is STATE_SPONSOR_SUCCESS, so
        // repeated pushes or a second payment callback open no second publish dialog. synchronized
        // serializes callers on this helper.
        Logger.d(TAG, "hqGameSponsorSuccessPublish");
        if (isAnchor && mGameState != 2) {
            mGameState = 2;
            hideEntranceView();
            hideSponsorBtn();
            hideAnchorControlView();
            hideHQGameFloatView();
            showPublishGameDialog(hqPreheatBean);
        }
    }

    /**
     * Builds the float param from the bean's reward, sponsor and times. The isAnchor parameter
     * shadows the field, though dealHQGameStatus passes the field itself.
     */
    private void hqGamePreheating(HQMintBean bean, boolean isAnchor) {
        Logger.d(TAG, "hqGamePreheating");
        HQMintActivity hqMintActivity = bean.getHqMintActivity();
        HQStatusInfo hqMintPhase = bean.getHqMintPhase();
        if (hqMintActivity == null || hqMintPhase == null) {
            // 异常情况，不显示
        } else {
            HQGameFloatView.HQGameFloatParam param = new HQGameFloatView.HQGameFloatParam();
            param.isAnchor = isAnchor;
            param.sponsor = hqMintPhase.getUser();
            param.money = hqMintActivity.getReward();
            HQGameFloatView.HQGameFloatParam.setTimeAndState(param, bean.getServerTime(), bean.getPrepareTime(), bean.getStartTime(), bean.getEndTime(),bean.getOverTime());
            hqGamePreheating(param);
        }
    }

    /**
     * Runs once per preheat and marks the close state as preheating. A param state of -1 hides the
     * float view instead of showing a countdown.
     */
    public synchronized void hqGamePreheating(HQGameFloatView.HQGameFloatParam param) {
        Logger.d(TAG, "hqGamePreheating");
        if (mGameState != STATE_PREHEATING) {
            mGameState = STATE_PREHEATING;
            mGameCloseState = CLOSE_STATE_PREHEATING;
            hideEntranceView();
            hideSponsorBtn();
            hideAnchorControlView();
            if (param.state != -1) {
                showHQGameFloatView(param);
            } else {
                hideHQGameFloatView();
            }
        }
    }

    /**
     * Like the preheat builder, but it also hands the anchor question status to the public
     * overload for the control panel.
     */
    private void hqGameAnswering(HQMintBean bean, boolean isAnchor) {
        Logger.d(TAG, "hqGameAnswering");
        HQMintActivity hqMintActivity = bean.getHqMintActivity();
        HQStatusInfo hqMintPhase = bean.getHqMintPhase();
        if (hqMintActivity == null || hqMintPhase == null) {
            // 异常情况，不显示
        } else {
            HQGameFloatView.HQGameFloatParam param = new HQGameFloatView.HQGameFloatParam();
            param.isAnchor = isAnchor;
            param.sponsor = hqMintPhase.getUser();
            param.money = hqMintActivity.getReward();
            HQGameFloatView.HQGameFloatParam.setTimeAndState(param, bean.getServerTime(), bean.getPrepareTime(), bean.getStartTime(), bean.getEndTime(),bean.getOverTime());
            hqGameAnswering(param,hqMintPhase.getQuestionAnchorStatus());
        }
    }

    /**
     * Runs once per answering phase. A usable state shows the float view and re-applies the anchor
     * panel status with a 5000 ms counting delay. A state of -1 hides both the float view and the
     * panel.
     */
    public synchronized void hqGameAnswering(HQGameFloatView.HQGameFloatParam param, HQMintQuestionStatusBean questionAnchorStatus) {
        Logger.d(TAG, "hqGameAnswering");
        if (mGameState != STATE_ANSWERING) {
            mGameState = STATE_ANSWERING;
            hideEntranceView();
            hideSponsorBtn();
            if (param.state != -1) {
                showHQGameFloatView(param);
                handleAnchorControlStatus(questionAnchorStatus, 5000);
            } else {
                hideHQGameFloatView();
                hideAnchorControlView();
            }
        }
    }

    /**
     * Result of the two handlePay chains. onPayFail gets the server code, or -1 when the pay
     * dialog is cancelled or fails on its own side.
     */
    public interface PayListener {

        public void onPaySuccess(HQPayCallBackBean hqPayCallBackBean);

        public void onPayFail(int errorCode);

    }
}
