/*
 * Shows two tappable gradient cards, one for the bound phone number and one for identity
 * authentication. Taps go to login, phone binding or the authentication flows depending on visitor
 * status and binding state. The phone card is filled from the cached user during setup and
 * refreshed when bindPhoneUpdate reports a new number. The authentication card is filled in
 * loadSettings and again in onAuthenticationCard: for anchors it asks the server for the audit
 * status and posts the result through handler, and for everyone else it shows the
 * not-authenticated text.
 */
package com.netease.mint.mvp.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.net.IHttpCallback;
import com.netease.mint.net.entity.BlankResponse;
import com.netease.mint.platform.activity.UpdateActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.anchor.AnchorAuditStateBean;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.common.UserPrivate;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.view.LinearGradientView;
import com.netease.mint.platform.view.TitleBarView;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.util.IntentUtils;
import com.orhanobut.logger.Logger;

public class NewAuthenticationActivity extends UpdateActivity {

    private static final String TAG = "NewAuthenticationActivity";
    public TitleBarView mTbvTop;
    public LinearGradientView mLgvPhone;
    public ImageView mIvIconPhone;
    public TextView mTvNamePhone;
    public TextView mTvValuePhone;
    public ImageView mIvPhoneArrow;
    public LinearGradientView mLgvAuths;
    public ImageView mIvIconAuth;
    public TextView mTvNameAuth;
    public TextView mTvValueAuth;
    public ImageView mIvAuthenticationArrow;
    public View rootView;

    /**
     * Created along with the activity on the main thread, so runnables posted from network
     * callbacks touch views on that thread.
     */
    Handler handler = new Handler();

    /**
     * True only when the last audit reply had status 3. It decides whether the authentication
     * arrow is hidden.
     */
    private boolean mIsAuthSuccess = false;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_new_authentication);

        mTbvTop = (TitleBarView) findViewById(R.id.tbv_top);
        mLgvPhone = (LinearGradientView) findViewById(R.id.lgv_phone);
        mIvIconPhone = (ImageView) findViewById(R.id.iv_icon_phone);
        mTvNamePhone = (TextView) findViewById(R.id.tv_name_phone);
        mTvValuePhone = (TextView) findViewById(R.id.tv_value_phone);
        mIvPhoneArrow = (ImageView) findViewById(R.id.iv_phone_arrow);
        mLgvAuths = (LinearGradientView) findViewById(R.id.lgv_auths);
        mIvIconAuth = (ImageView) findViewById(R.id.iv_icon_auth);
        mTvNameAuth = (TextView) findViewById(R.id.tv_name_auth);
        mTvValueAuth = (TextView) findViewById(R.id.tv_value_auth);
        mIvAuthenticationArrow = (ImageView) findViewById(R.id.iv_authentication_arrow);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mTbvTop.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The activity itself handles both card clicks in onClick, which dispatches on the view
        // id.
        mLgvPhone.setOnClickListener(this);
        mLgvAuths.setOnClickListener(this);

        // The phone card gets three colors with three positions and the authentication card gets
        // two with two. Both use a rect whose height is 91dp converted to pixels.
        mLgvPhone.setColors(new int[]{ContextCompat.getColor(PlatformConfig.getAppContext(), R.color.c16EADF),
                ContextCompat.getColor(PlatformConfig.getAppContext(), R.color.c17E4E5),
                ContextCompat.getColor(PlatformConfig.getAppContext(), R.color.c19D1F5)});
        mLgvPhone.setPositions(new float[]{0.0f, 0.6f, 1.0f});
        mLgvPhone.setOriRect(new Rect(0, 0, 0, UIUtil.dip2px(PlatformConfig.getAppContext(), 91)));
        mLgvAuths.setColors(new int[]{ContextCompat.getColor(PlatformConfig.getAppContext(), R.color.FFB626),
                ContextCompat.getColor(PlatformConfig.getAppContext(), R.color.FFA515)});
        mLgvAuths.setPositions(new float[]{0.0f, 1.0f});
        mLgvAuths.setOriRect(new Rect(0, 0, 0, UIUtil.dip2px(PlatformConfig.getAppContext(), 91)));

        ImageLoaderUtil.getInstance().loadPicByResId(R.drawable.icon_new_authentication_auth, mIvIconAuth);
        ImageLoaderUtil.getInstance().loadPicByResId(R.drawable.icon_new_authentication_phone, mIvIconPhone);

        // Fills the phone card at once from cached user data, without waiting for any server
        // reply.
        updatePhoneView();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.lgv_auths:
                // 游客不做处理
                if (!MintSDKUserInfoManager.getInstance().isVisitor()) {
                    // Visitors fall through with no action. A missing access token is treated like
                    // a bound phone and goes straight to the sesame flow. A token without a bound
                    // phone sends the user to bind one first, with an extra true flag.
                    AccessTokenBean accessTokenBean = MintSDKUserInfoManager.getInstance().getAccessTokenBean();
                    if (accessTokenBean == null || accessTokenBean.isBindPhone()) {
                        IntentUtils.startSesameActivity(getActivity(), false);
                    } else {
                        IntentUtils.startBindPhoneActivity(getActivity(), false, true);
                    }

                }
                break;

            case R.id.lgv_phone:
                // 游客则跳转登录界面
                if (MintSDKUserInfoManager.getInstance().isVisitor()) {
                    MintSDKLoginHelper.goToLogin(this, null);
                } else {
                    // When the user's private data is null, the tap does nothing, and the tracking
                    // event is not sent either.
                    UserPrivate userPrivate = getPersonUserInfo().getUserPrivate();
                    if (userPrivate != null) {
                        if (userPrivate.isBindPhone()) {
                            Intent intent = new Intent(getActivity(), PhoneAuthenticatedActivity.class);
                            // Only a masked form of the number is passed on, under the key
                            // phoneNum.
                            intent.putExtra("phoneNum", "" + StringUtil.hideMobiePhone(userPrivate.getPhone()));
                            startActivity(intent);

                        } else {
                            IntentUtils.startBindPhoneActivity(getActivity(), false);
                        }
                        HaboTracker.onEvent("进入个人中心", "用户行为", "查看认证手机号");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadSettings() {
        updateAuth();
    }


    private void updateAuth(){
        // Non-anchors skip the network call and get the not-authenticated text with the arrow
        // shown.
        if(isSesameVerify()){
            NetRequestUtil.getAnchorAuditStatus(new IHttpCallback<BlankResponse<AnchorAuditStateBean>>() {
                @Override
                public void onSuccess(BlankResponse<AnchorAuditStateBean> response) {
                    if (response.isSuccess()) {
                        AnchorAuditStateBean auditBean = response.getData();
                        final String s = auditBean.buildStatusName();
                        // Status 3 counts as a successful audit; any other value keeps the arrow
                        // visible. The display name is built here, so the posted runnable only
                        // sets text.
                        mIsAuthSuccess = auditBean.getStatus()==3;
                        postAuth(s);
                    } else {
                        // A reply that arrives but reports failure goes through onError with its
                        // code and message, so both kinds of failure end in the same toast.
                        onError(null, response.getCode(), response.getMsg());
                    }
                }

                @Override
                public void onError(Throwable throwable, int errorCode, final String errorMsg) {
                    // The toast is posted through handler so it shows on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(errorMsg);
                        }
                    });
                }
            });
        } else {
            mTvValueAuth.setText(PlatformConfig.getAppContext().getResources().getString(R.string.not_authentication));
            mIvAuthenticationArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the card on the main thread. The runnable reads mIsAuthSuccess when it runs, which
     * is after onSuccess has set it.
     */
    private void postAuth(final String s){
        handler.post(new Runnable() {
            @Override
            public void run() {
                mTvValueAuth.setText(s);
                if(mIsAuthSuccess) {
                    mIvAuthenticationArrow.setVisibility(View.GONE);
                } else {
                    mIvAuthenticationArrow.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void bindPhoneUpdate(String phoneNum) {
        // A null number is ignored entirely, and the superclass is not called.
        if (phoneNum == null) {
            return;
        }

        super.bindPhoneUpdate(phoneNum);

        Logger.d("bindPhoneUpdate() called with: phone = [" + phoneNum + "]");

        // Updates the cached user in place, so updatePhoneView and later phone-card taps see the
        // new binding.
        User user = getPersonUserInfo();
        if (user != null && user.getUserPrivate() != null) {
            user.getUserPrivate().setBindPhone(true);
            user.getUserPrivate().setPhone(phoneNum);
        }
        updatePhoneView();
    }

    @Override
    public void onAuthenticationCard() {
        super.onAuthenticationCard();
        Logger.i(TAG, "onAuthenticationCard() called with: ");
        // Queries the audit status again after the card flow reports back, so the label shows the
        // new state.
        updateAuth();
    }

    private void updatePhoneView() {
        // A missing user or a missing private part counts as no bound phone.
        User user = getPersonUserInfo();
        boolean isShowPhone;
        if (user == null) {
            isShowPhone = false;
        } else {
            UserPrivate userPrivate = user.getUserPrivate();
            if (userPrivate == null) {
                isShowPhone = false;
            } else {
                isShowPhone = userPrivate.isBindPhone();
            }
        }
        if (isShowPhone) {
            String phoneNum = "";
            // Concatenating with the empty phoneNum turns a null phone into the text "null" before
            // the format check. If the check fails, the text view keeps whatever it already
            // showed, but it is still made visible with the arrow hidden.
            if (StringUtil.isMobileNum(phoneNum + user.getUserPrivate().getPhone())) {
                mTvValuePhone.setText("" + StringUtil.hideMobiePhone(user.getUserPrivate().getPhone()));
            }
            mTvValuePhone.setVisibility(View.VISIBLE);
            mIvPhoneArrow.setVisibility(View.GONE);
        } else {
            mTvValuePhone.setText(PlatformConfig.getAppContext().getResources().getString(R.string.not_authentication));
            mTvValuePhone.setVisibility(View.VISIBLE);
            mIvPhoneArrow.setVisibility(View.VISIBLE);
        }
    }

    public Activity getActivity() {
        return this;
    }

    private User getPersonUserInfo() {
        return MintSDKUserInfoManager.getInstance().getUser();
    }

    private boolean isSesameVerify(){
        boolean ret = false;
        // True only for anchors. Only anchors trigger the audit-status request in updateAuth.
        if(getPersonUserInfo().isAnchor()){
            ret = true;
        }
        return ret;
    }

}
