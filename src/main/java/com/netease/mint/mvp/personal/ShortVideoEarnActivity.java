/*
 * Shows the short-video coin balance and its cash value, and lets the user start cashing out only
 * after identity verification. onUIReady calls getEarnData. A reply with code 200 is stored in
 * mVideoEarnData and isIdentityAuth, and then updateView reveals the balance panels. A cash tap
 * fetches again with isNeedAuth set, and only that fresh reply leads earnCash to open
 * ShortVideoCashActivity or a dialog pointing to ShortVideoVerifyActivity. Every activity result
 * triggers one more fetch, which reloads the balance on return.
 */
package com.netease.mint.mvp.personal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.mint.R;
import com.netease.mint.component.mvp.p.IPresenter;
import com.netease.mint.component.mvp.v.BaseMVPActivity;
import com.netease.mint.component.ui.view.base.ILoading;
import com.netease.mint.data.personal.EarnData;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.view.CustomDialog;
import com.netease.mint.rn.ShortVideoVerifyActivity;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.util.IntentUtils;

public class ShortVideoEarnActivity extends BaseMVPActivity {
    @BindView(R.id.back_panel_earn)
    LinearLayout mBackPanelEarn;
    @BindView(R.id.tv_mintbeannum_earn)
    TextView mTvMintbeannumEarn;
    @BindView(R.id.tv_mintbean_earn)
    TextView mTvMintbeanEarn;
    @BindView(R.id.tv_mintmoney_earn)
    TextView mTvMintmoneyEarn;
    @BindView(R.id.conversemoney_panel_earn)
    LinearLayout mConversemoneyPanelEarn;
    @BindView(R.id.bt_cash_earn)
    Button mBtCashEarn;
    @BindView(R.id.bt_help_earn)
    TextView mTvHelpEarn;
    @BindView(R.id.cash_panel_earn)
    LinearLayout mCashPanelEarn;
    @BindView(R.id.load_panel_layout_earn)
    RelativeLayout mLoadPanelLayoutEarn;

    /**
     * Request code for the cash page; onActivityResult merges returned data only when this comes
     * back together with RESULT_CASH.
     */
    private static final int REQUEST_CASH = 0xC9;
    private static final int RESULT_CASH = 0xCA;

    private EarnData mVideoEarnData;
    /**
     * True while a getEarnData call is outstanding; cash taps are ignored meanwhile, so two
     * fetches with isNeedAuth cannot both open the cash page or the dialog.
     */
    private boolean isRequesting;

    private boolean isIdentityAuth;

    /**
     * A non-Activity context such as the application context cannot start an activity without
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static void go2ShortVideoEarnPage(Context context) {
        Intent intent = new Intent(context, ShortVideoEarnActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected ILoading createLoading() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_person_short_earn;
    }

    @Override
    public void onInitViews() {

    }

    @Override
    public void onSetViewListeners() {
    }

    @Override
    public void onUIReady() {
        getEarnData(false);
    }

    /**
     * Hides the loading panel and shows the balance panels; it reads mVideoEarnData, which
     * getEarnData sets just before calling it.
     */
    private void updateView() {
        mLoadPanelLayoutEarn.setVisibility(View.GONE);
        mTvMintbeanEarn.setText("短视频币余额");
        mConversemoneyPanelEarn.setVisibility(View.VISIBLE);
        mCashPanelEarn.setVisibility(View.VISIBLE);
        mTvMintbeannumEarn.setVisibility(View.VISIBLE);
        mCashPanelEarn.setVisibility(View.VISIBLE);
        // The coin count is shown as is, while the cash line divides by 100.0 and keeps two
        // decimals, so an RMB amount of 1234 shows as 12.34.
        mTvMintbeannumEarn.setText(mVideoEarnData.getCoinAmount() +"");
        // amount is in cents
        mTvMintmoneyEarn.setText(String.format("%.2f", mVideoEarnData.getRmbAmount()/100.0));
        mBtCashEarn.setBackgroundResource(R.drawable.selector_backgroud_semi_round_true);
    }

    /**
     * A null reply or any code other than 200 only clears isRequesting and leaves the screen
     * unchanged; a network error also shows its message as a toast. With isNeedAuth true the cash
     * flow continues from the reply, so the verification check uses the status just received.
     */
    private void getEarnData(final boolean isNeedAuth) {
        isRequesting = true;
        MintNetWorkUtil.getVideoEarnData(new IJsonObjectParse<EarnData>() {
            @Override
            public void onError(String msg, int errorCode) {
                isRequesting = false;
                ToastUtil.showToast(msg);
            }

            @Override
            public void parseObject(EarnData earnData) {
                isRequesting = false;
                if (earnData != null) {
                    if (earnData.getCode() == 200) {
                        mVideoEarnData = earnData;
                        isIdentityAuth = earnData.isIdentityAuth();
                        updateView();
                        if (isNeedAuth) {
                            earnCash();
                        }
                    }
                }
            }
        });
    }

    @OnClick({R.id.back_panel_earn, R.id.bt_cash_earn, R.id.bt_help_earn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_panel_earn:
                finish();
                break;
            case R.id.bt_cash_earn:
                // Skipped while a fetch is outstanding, so a tap during the initial load does
                // nothing.
                if (!isRequesting) {
                    getEarnData(true);
                }
                break;
            case R.id.bt_help_earn:
                IntentUtils.startUrlPage(this, MintNetWorkUtil.HTML_VIDEO_CASH_HELP);
                break;
            default:
        }
    }


    /**
     * Verified users go straight to the cash page; others get a dialog whose cancel button only
     * closes it and whose confirm button opens verification.
     */
    private void earnCash() {
        if(isIdentityAuth) {
            go2CashPage();
        } else {
            CustomDialog dialog = new CustomDialog.Builder(this)
                    .setMessage(R.string.short_video_cash_identityauth_msg)
                    .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("去上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Started without a request code, so returning from verification does
                            // not reach onActivityResult; the next cash tap fetches the fresh
                            // status instead.
                            go2IdentityAuthPage();
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
        }
    }

    private void go2CashPage() {
        Intent intent = new Intent(this, ShortVideoCashActivity.class);
        intent.putExtra("earnData", mVideoEarnData);
        startActivityForResult(intent, REQUEST_CASH);
    }

    private void go2IdentityAuthPage() {
        startActivity(new Intent(this, ShortVideoVerifyActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Alipay binding flag is copied from the returned EarnData; the fetch below
        // replaces the whole object once its reply succeeds.
        if (requestCode == REQUEST_CASH && resultCode == RESULT_CASH) {
            if (data != null) {
                mVideoEarnData.setBindAlipay(((EarnData)data.getSerializableExtra("earnData")).isBindAlipay());
                updateView();
            }
        }
        // Runs for every request and result code, cancellations included, with isNeedAuth false so
        // it only refreshes the display.
        getEarnData(false);
    }
}
