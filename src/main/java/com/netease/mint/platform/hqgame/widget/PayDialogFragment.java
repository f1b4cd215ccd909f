/*
 * Shows a bottom-sheet payment dialog with the amount and an Alipay button, runs the Alipay
 * payment and reports the outcome through ActionListener. A tap on the button passes the prepaid
 * order string to doPay, which runs PayTask.payV2 on a new thread and posts the result map to
 * mHandler. The handler turns resultStatus into payState and a listener callback, shows a toast,
 * then dismisses the sheet. onDismiss reads payState to decide whether to report a cancel and ask
 * the server to cancel the order through closePay. The order bean, amount and listener must be set
 * before the sheet is shown.
 */
package com.netease.mint.platform.hqgame.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.hqgame.bean.pay.AlipayCouponPrepayInfo;
import com.netease.mint.platform.hqgame.bean.pay.AlipayCouponPrepayInfoBean;
import com.netease.mint.platform.hqgame.bean.pay.AuthResult;
import com.netease.mint.platform.hqgame.bean.pay.CancelPayBean;
import com.netease.mint.platform.hqgame.bean.pay.PayResult;
import com.netease.mint.platform.mvp.hqgame.network.HQMintNetworkUtil;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.mint.tools.ToastUtil;
import com.orhanobut.logger.Logger;

import java.util.Map;

/**
 * desc   : 支付弹窗
 */
public class PayDialogFragment extends BaseDialogFragment {

    /**
     * Message.what tag for payment results posted by the worker thread in doPay; the handler's
     * "case 2" has the same value as SDK_AUTH_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Values of payState; onDismiss reads it to choose between doing nothing, cancelling the
     * order, or reporting a cancel and then cancelling.
     */
    public static final int Pay_Init = 0;
    public static final int Pay_Success = 1;
    public static final int Pay_ing = 2;
    public static final int Pay_Fail= 3;

    /**
     * May stay null; every callback site checks it first.
     */
    ActionListener actionListener = null;
    /**
     * Source of the order string used for payment, and of the activity id and pay number used by
     * closePay and the listener callbacks.
     */
    AlipayCouponPrepayInfoBean alipayCouponPrepayInfoBean ;
    ViewHolder viewHolder;
    private int payState = Pay_Init;
    boolean cancelled = false;
    /**
     * Set on the first accepted tap and never reset, so one sheet starts at most one payment
     * thread even if the button is tapped again.
     */
    private boolean payStarted = false;
    /**
     * Shown as a whole number with ".00" appended, e.g. 5 is shown as "5.00".
     */
    public int mAmount;



    /**
     * Runs after every dismissal path: the close button, the handler's dismiss after a result, and
     * the early dismiss in handleView.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        switch (payState){
            case Pay_Success:
                break;
            // Still Pay_Init means no payment result arrived before the sheet closed, so the
            // caller hears a cancel and the order is also cancelled on the server.
            case Pay_Init:
                if(actionListener !=null){
                    actionListener.onCancel();
                }
                //注意，不返回 这里没有break,执行下方的关闭支付代码
            case Pay_Fail:
                closePay();
                break;
            // Pay_ing lands here: the payment is still being confirmed, so the order is not
            // cancelled.
            default:
                break;
        }
    }

    /**
     * Does nothing when the bean, its prepay info or the pay number is missing; the server reply
     * is only logged, and a failure is shown as a toast.
     */
    public void closePay() {
        Logger.d("closePay() called with: ");
        if(alipayCouponPrepayInfoBean !=null){
            AlipayCouponPrepayInfo alipayCouponPrepayInfo = alipayCouponPrepayInfoBean.getAlipayCouponPrepayInfo();
            if(alipayCouponPrepayInfo!=null && !TextUtils.isEmpty(alipayCouponPrepayInfo.getPayNo())){
                HQMintNetworkUtil.cancelPay(alipayCouponPrepayInfoBean.getActivityId()
                        ,alipayCouponPrepayInfoBean.getAlipayCouponPrepayInfo().getPayNo()
                        , new IJsonObjectParse<CancelPayBean>() {
                            @Override
                            public void parseObject(CancelPayBean cancelPayBean) {
                                Logger.d("parseObject() called with: cancelPayBean = [" + cancelPayBean + "]");
                                // A reply that arrives but reports failure goes through the same
                                // onError path as a request error, so the user sees the server's
                                // message.
                                if(!cancelPayBean.isSuccess()){
                                    onError(cancelPayBean.getMsg(),cancelPayBean.getCode());
                                }
                            }

                            @Override
                            public void onError(String msg, int errorCode) {
                                Logger.d("onError() called with: msg = [" + msg + "], errorCode = [" + errorCode + "]");
                                ToastUtil.showToast(PlatformConfig.getAppContext(),msg);
                            }
                        });
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * results posted from the payment thread are handled there and can touch the UI.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {

            // Every branch below shows a toast with the app context, so handling stops when there
            // is none.
            if (PlatformConfig.getAppContext() == null)
                return;
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2 in doPay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // payState must be set before the dismiss at the end of this case, because
                        // onDismiss reads it; Pay_Success makes onDismiss skip closePay.
                        payState = Pay_Success;
                        if(actionListener!=null){
                            actionListener.onPaySuccess(alipayCouponPrepayInfoBean.getAlipayCouponPrepayInfo().getPayNo());
                        }
                        if(PlatformConfig.getAppContext()!=null)
                            ToastUtil.showToast(PlatformConfig.getAppContext(),
                                    PlatformConfig.getAppContext().getResources().getString(R.string.mint_hqgame_pay_successs));
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        //支付结果确认中
                        payState = Pay_ing;
                        if(actionListener!=null){
                            actionListener.onPaying(alipayCouponPrepayInfoBean.getAlipayCouponPrepayInfo().getPayNo());
                        }
                        ToastUtil.showToast(PlatformConfig.getAppContext(),
                                PlatformConfig.getAppContext().getResources().getString(R.string.mint_hqgame_your_pay_no_handing));
                    } else {
                        // The user-cancel and other-failure branches both set Pay_Fail, so
                        // onDismiss cancels the order in either case; they differ only in the
                        // toast text.
                        if(TextUtils.equals(resultStatus, "6001")){
                            //本人取消操作
                            payState = Pay_Fail;
                            if (actionListener != null){
                                actionListener.onPayFail();
                            }
                            ToastUtil.showToast(PlatformConfig.getAppContext(),
                                    PlatformConfig.getAppContext().getResources().getString(R.string.mint_hqgame_your_pay_cancled));
                        }else{
                            //其他支付失败
                            payState = Pay_Fail;
                            if (actionListener != null){
                                actionListener.onPayFail();
                            }
                            ToastUtil.showToast(PlatformConfig.getAppContext(),
                                    PlatformConfig.getAppContext().getResources().getString(R.string.mint_hqgame_pay_fail));
                        }
                    }
                    // Dismisses after every status, which hands the new payState to onDismiss.
                    PayDialogFragment.this.dismiss();
                    break;
                }
                // Builds an AuthResult from the map in msg.obj and only shows a toast with the
                // auth code; payState and the listener are not touched.
                case 2: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PlatformConfig.getAppContext(),
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PlatformConfig.getAppContext(),
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Per payment result the handler calls just one of onPaySuccess, onPaying or onPayFail;
     * onCancel comes from onDismiss only when no result arrived.
     */
    public interface ActionListener {
        void onPaySuccess(String no);
        void onPaying(String payNo);
        void onPayFail();
        void onCancel();
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public AlipayCouponPrepayInfoBean getAlipayCouponPrepayInfoBean() {
        return alipayCouponPrepayInfoBean;
    }

    public void setAlipayCouponPrepayInfoBean(AlipayCouponPrepayInfoBean alipayCouponPrepayInfoBean) {
        this.alipayCouponPrepayInfoBean = alipayCouponPrepayInfoBean;
    }

    @Override
    public void handleView(View view) {
        // A sheet the system rebuilds (turning the phone, a restore) has no order, amount or
        // listener. The sheet it replaces closed with the old activity and cancelled the order, so
        // this one closes too.
        if (alipayCouponPrepayInfoBean == null) {
            dismiss();
            return;
        }
        viewHolder = new ViewHolder(view);
        // The order string is read on each tap rather than cached, and doPay ignores it when empty
        // or when a payment has already started.
        viewHolder.mClAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alipayCouponPrepayInfoBean !=null){
                    AlipayCouponPrepayInfo alipayCouponPrepayInfo = alipayCouponPrepayInfoBean.getAlipayCouponPrepayInfo();
                    if(alipayCouponPrepayInfo!=null){
                        String orderString = alipayCouponPrepayInfo.getOrderString();
                        doPay(orderString);
                    }
                }

            }
        });

        viewHolder.mTvMoney.setText(mAmount+".00");
        viewHolder.mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here while payState is still Pay_Init makes onDismiss call onCancel
                // and closePay.
                PayDialogFragment.this.dismiss();
            }
        });
    }

    /**
     * Positions the sheet at the bottom with a slide animation and makes it non-cancelable, so
     * back presses and outside touches do not close it; only the close button or a payment result
     * does.
     */
    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        Window window = dialog.getWindow();
        window.getAttributes().windowAnimations = R.style.AnimBottom;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The transparent window background lets the layout's own background show, while the dim flag
     * darkens the activity behind; the width is set to fill the screen and the height to wrap the
     * content.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
        window.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns without starting a thread when the order string is empty or a payment is already
     * running.
     */
    private void doPay(final String orderInfo) {

        if (TextUtils.isEmpty(orderInfo)) {
            return;
        }
        if (payStarted) {
            return;
        }
        payStarted = true;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 waits until the Alipay flow ends and returns a map carrying resultStatus,
                // which is why it runs off the UI thread.
                PayTask alipay = new PayTask(PayDialogFragment.this.getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The map travels in msg.obj under SDK_PAY_FLAG, the tag the handler's payment
                // case matches.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付，结果通过 mHandler 回到主线程
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_hqgame_pay;
    }





    /**
     * Sets the fields directly instead of through fragment arguments, so a copy rebuilt by the
     * system has no bean and closes itself in handleView; the class name is used as the fragment
     * tag.
     */
    public  static void showDialog(int amount, FragmentActivity activity,AlipayCouponPrepayInfoBean alipayCouponPrepayInfoBean, ActionListener actionListener){
        PayDialogFragment payDialogFragment = new PayDialogFragment();
        payDialogFragment.mAmount = amount;
        payDialogFragment.setAlipayCouponPrepayInfoBean(alipayCouponPrepayInfoBean);
        payDialogFragment.setActionListener(actionListener);
        payDialogFragment.show(activity.getSupportFragmentManager(), PayDialogFragment.class.getName());
    }

    /**
     * Same setup as showDialog without showing it; the caller must call show.
     */
    public  static PayDialogFragment buildDialog(int amount,AlipayCouponPrepayInfoBean alipayCouponPrepayInfoBean, ActionListener actionListener){
        PayDialogFragment payDialogFragment = new PayDialogFragment();
        payDialogFragment.mAmount = amount;
        payDialogFragment.setAlipayCouponPrepayInfoBean(alipayCouponPrepayInfoBean);
        payDialogFragment.setActionListener(actionListener);
        return payDialogFragment;
    }

    /**
     * Looks up the close icon, amount text and Alipay button once from the inflated layout.
     */
    public static class ViewHolder {

        public View rootView;

        public ImageView mIvClose;
        public TextView mTvMoney;
        public ConstraintLayout mClAliPay;

        public ViewHolder(View rootView) {
            this.rootView = rootView;

            this.mIvClose = rootView.findViewById(R.id.iv_close);
            this.mTvMoney = rootView.findViewById(R.id.tv_money);
            this.mClAliPay = rootView.findViewById(R.id.cl_ali_pay);
        }
    }
}
