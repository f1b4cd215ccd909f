/*
 * Second step of phone binding: the user enters a six-character code sent to the number chosen
 * earlier, and submitting it binds that number to the account. initLayout reads the phone, country
 * code and two flags from the launching intent, enables the submit view only when the code has
 * exactly six characters, and submits automatically when input finishes. initData starts a
 * 60-second countdown on the resend view. On a successful bind the cached access token and user
 * are marked as bound, update and success events are posted on EventBus, and a confirmation dialog
 * leads to gotoNext.
 */
package com.netease.mint.mvp.phone;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.mint.R;
import com.netease.mint.component.biz.mvp.ActivityRecordManager;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.common.UserPrivate;
import com.netease.mint.platform.data.event.MintUpdateEvent;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.view.CustomAlertDialog;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.util.CountDownTimerUtil;
import com.netease.mint.util.IntentUtils;
import com.netease.mint.view.ActivityTitleBar;
import com.netease.mint.view.AuthNumberView;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

/**
 *
 * Function:验证码Activity
 */
public class AuthenticationActivity extends BaseFragmentActivity {

    @BindView(R.id.anv_code)
    AuthNumberView anvCode;
    @BindView(R.id.atb_top)
    ActivityTitleBar atbTop;
    @BindView(R.id.tv_authentication_tip)
    TextView tvAuthenticationTip;
    @BindView(R.id.tv_resend)
    TextView tvResend;
    @BindView(R.id.tv_send_authentication_code)
    TextView tvSendAuthenticationCode;

    private String countryCode;

    /**
     * Latest content of the code view, written by both code callbacks and sent as it is by the
     * submit branch.
     */
    private String mCode;
    private String phone;
    /**
     * When true, a confirmed bind continues to SesameActivity, which receives isHomeAuth.
     */
    private boolean isNeedAuthentication;
    private boolean isHomeAuth;
    /**
     * Created in initData, cancelled in onDestroy, and started again after each successful resend.
     */
    private CountDownTimerUtil mCountDownTimerUtil;

    @Override
    protected void initLayout() {
        Intent intent = getIntent();
        if(intent!=null){
            phone = intent.getStringExtra("KEY_PHONE");
            countryCode = intent.getStringExtra("KEY_COUNTRY_CODE");
            isNeedAuthentication = intent.getBooleanExtra("KEY_IS_NEED_AUTHENTICATION", false);
            isHomeAuth = intent.getBooleanExtra("KEY_IS_HOME_AUTH",false);
        }
        setContentView(R.layout.activity_authentication);
        ButterKnife.bind(this);
        // Posted with a 200 ms delay on the main-thread handler, so focus moves to the first input
        // only after this method has returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                anvCode.requestFirstEdit();
            }
        },200);
        // For example, country code 86 and phone 12345 give '+8612345' in the tip text.
        String phoneTip = "+"+countryCode+phone;
        tvAuthenticationTip.setText(String.format(getResources().getString(R.string.tip_input_authentication_code),phoneTip));
        // Exactly six characters enable submit and any other length disables it; a null code
        // leaves the button's state as it is.
        anvCode.setCodeFinishListener(new AuthNumberView.CodeFinishListener() {
            @Override
            public void addCodeFinishListener(String code) {
                Logger.d("addCodeFinishListener() called with: code = [" + code + "]");
                mCode = code;
                if(code!=null){
                    if(code.length()==6){
                        tvSendAuthenticationCode.setEnabled(true);
                    }else{
                        tvSendAuthenticationCode.setEnabled(false);
                    }
                }
            }

            @Override
            public void codeNotFinish(String code) {
                Logger.d("codeNotFinish() called with: code = [" + code + "]");
                mCode = code;
                if(code!=null){
                    if(code.length()!=6){
                        tvSendAuthenticationCode.setEnabled(false);
                    }
                }

            }
        });
        // performClick runs the same onClick branch as a tap, so a finished code is submitted
        // without the user pressing the button.
        anvCode.setInputFinishListener(new AuthNumberView.InputFinishListener() {
            @Override
            public void OnFinish() {
                tvSendAuthenticationCode.performClick();
            }
        });
    }

    /**
     * Main-thread handler for the delayed focus request; as a field initializer it exists before
     * initLayout runs.
     */
    Handler handler = new Handler();
    @Override
    protected void initData() {
        // Counts 60000 ms in 1000 ms ticks on the resend view, starting as soon as the screen
        // opens.
        mCountDownTimerUtil = new CountDownTimerUtil(tvResend,60000,1000);
        mCountDownTimerUtil.start();
    }

    /**
     * The countdown is cancelled before super.onDestroy so it stops along with the screen.
     */
    @Override
    protected void onDestroy() {
        mCountDownTimerUtil.cancel();
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.tv_send_authentication_code, R.id.tv_resend, R.id.tv_phone_number})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_authentication_code:
                // Submit branch: code 200 means the number is now bound, any other code shows the
                // server message, and a transport error shows the generic failure toast.
                IJsonObjectParse<CommonBean> iJsonObjectParse = new IJsonObjectParse<CommonBean>() {
                    @Override
                    public void parseObject(CommonBean baseBean) {
                        String name = Thread.currentThread().getName();
                        Logger.d("parseObject: Thread.currentThread().getName()=" + name);
                        if(baseBean!=null){
                            if(baseBean.getCode() == 200){
                                // Local state is updated before the events go out, so subscribers
                                // that read the access token or the user already see the number as
                                // bound.
                                AccessTokenBean accessTokenBean = MintSDKUserInfoManager.getInstance().getAccessTokenBean();
                                MintUpdateEvent mintUpdateEvent = new MintUpdateEvent(phone, MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.BindPhone);
                                HaboTracker.onEvent("手机号认证", "完成状态", "完成");
                                if(accessTokenBean!=null){
                                    accessTokenBean.setBindPhone(true);
                                    MintSDKUserInfoManager.getInstance().saveAccessTokenBean(accessTokenBean);
                                }
                                User user = MintSDKUserInfoManager.getInstance().getUser();
                                if(user!=null){
                                    UserPrivate userPrivate = user.getUserPrivate();
                                    if(userPrivate!=null){
                                        userPrivate.setBindPhone(true);
                                        userPrivate.setPhone(phone);
                                        MintSDKUserInfoManager.getInstance().setUser(user);
                                    }
                                }
                                EventBus.getDefault().post(mintUpdateEvent);
                                // If isBaseFragmentFinish reports this activity as finished, the
                                // success message is still posted but the dialog and gotoNext are
                                // skipped.
                                if (isBaseFragmentFinish(AuthenticationActivity.this)) {
                                    EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.BIND_PHONE_NUMBER_SUCCESS));
                                    return;
                                }
                                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(AuthenticationActivity.this);
                                builder.setMessage(String.format(getString(R.string.tip_your_authentication_phone),phone));
                                builder.setPositiveButton(getString(R.string.mint_sure), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        gotoNext();
                                    }
                                });
                                CustomAlertDialog customAlertDialog = builder.create();
                                customAlertDialog.show(getSupportFragmentManager(),"test");
                                // Posted right after show, so the success message goes out before
                                // the user confirms; only navigation waits for the positive
                                // button.
                                EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.BIND_PHONE_NUMBER_SUCCESS));
                            }else{
                               ToastUtil.showToast(baseBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        ToastUtil.showToast(getResources().getString(R.string.request_fail));
                    }
                };
                // Sends mCode as last reported by the code view, with the phone and country code
                // that came in the intent.
                MintNetWorkUtil.postBindPhone(phone,mCode, countryCode,iJsonObjectParse);
                break;
            // Resend branch: asks for a new code for the same number; on code 200 the countdown
            // restarts unless the activity is finishing, and an empty server message falls back to
            // the generic failure text.
            case R.id.tv_resend:
                IJsonObjectParse<CommonBean> resendCodeParse = new IJsonObjectParse<CommonBean>() {
                    @Override
                    public void parseObject(CommonBean baseBean) {
                        if(baseBean!=null){
                            if(baseBean.getCode() == 200){
                                ToastUtil.showToast(getResources().getString(R.string.send_success));
                                if(mCountDownTimerUtil!=null){
                                    if (isBaseFragmentFinish(AuthenticationActivity.this))
                                        return;
                                    mCountDownTimerUtil.start();
                                }
                            }else{
                                String msg = baseBean.getMsg();
                                if(msg==null|| TextUtils.isEmpty(msg))
                                    msg = getString(R.string.request_fail);
                                ToastUtil.showToast(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        ToastUtil.showToast(getResources().getString(R.string.request_fail));
                    }
                };
                MintNetWorkUtil.postAuthentication(phone,countryCode,resendCodeParse);
                break;
            default:
                break;
        }
    }

    /**
     * Sesame certification opens only when the launching intent asked for it; then this screen
     * finishes and ActivityRecordManager is asked to finish BindPhoneActivity, so neither phone
     * step stays open.
     */
    private void gotoNext(){
        if(isNeedAuthentication){
            IntentUtils.startSesameActivity(AuthenticationActivity.this, isHomeAuth);
        }
        finish();
        ActivityRecordManager.getInstance().finishActivity(BindPhoneActivity.class);
    }
}
