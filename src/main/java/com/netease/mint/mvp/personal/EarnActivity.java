/*
 * Shows the user's earnings screen. It fetches earnings from the network into one shared EarnData
 * and then shows one of two views: a family view with this month's bean income, or a balance view
 * with beans, their cash value and a withdraw button. updateView writes to the bound views, so
 * ButterKnife.bind in initView must have run before any fetch result arrives. The withdraw button
 * leads to certificate upload or to the cash screen and passes the EarnData along. Every return
 * from a started screen fetches the data again, so the view follows server state.
 */
package com.netease.mint.mvp.personal;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.mint.R;
import com.netease.mint.data.personal.EarnData;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.util.IntentUtils;

public class EarnActivity extends BaseFragmentActivity {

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
    @BindView(R.id.family_panel_earn)
    LinearLayout mFamilyPanelEarn;
    @BindView(R.id.load_panel_layout_earn)
    RelativeLayout mLoadPanelLayoutEarn;

    /**
     * Request and result codes are matched in onActivityResult. Only a return from the cash screen
     * that carries result 202 copies a field back locally. Every other return just triggers a
     * fresh fetch.
     */
    private int REQUEST_CASH = 201;
    private int RESULT_CASH = 202;

    private int REQUEST_UPLOADPHOTO = 301;
    private int RESULT_UPLOADPHOTO = 302;

    /**
     * One instance is created in initData and changed in place by setData, so intents built from
     * it after a fetch carry the fetched values. Until the first successful fetch it holds
     * whatever a new EarnData holds.
     */
    private EarnData mEarnData;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_earn);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

        mEarnData = new EarnData();

        // The fetch is asynchronous. updateView is what hides the loading panel, so the panel
        // stays up until a response with code 200 arrives.
        getEarnData();
    }

    private void updateView() {
        mLoadPanelLayoutEarn.setVisibility(View.GONE);
        // Family members see only the monthly bean figure and the family panel. The conversion and
        // cash panels, and with them the withdraw button, appear only in the other branch.
        if (mEarnData.isJoinedFamily()) {
            //加入家族
            mTvMintbeanEarn.setText("本月收入薄荷豆");
            mFamilyPanelEarn.setVisibility(View.VISIBLE);
            mTvMintbeannumEarn.setText("" + mEarnData.getCoinAmount());
            mTvMintbeannumEarn.setVisibility(View.VISIBLE);

            mConversemoneyPanelEarn.setVisibility(View.GONE);
            mCashPanelEarn.setVisibility(View.GONE);
        } else {
            mTvMintbeanEarn.setText("薄荷豆余额");
            mFamilyPanelEarn.setVisibility(View.GONE);
            mConversemoneyPanelEarn.setVisibility(View.VISIBLE);
            mCashPanelEarn.setVisibility(View.VISIBLE);
            mTvMintbeannumEarn.setVisibility(View.VISIBLE);

            mCashPanelEarn.setVisibility(View.VISIBLE);
            mTvMintbeannumEarn.setText("" + mEarnData.getCoinAmount());
            // The amount is divided by 100 and shown with two decimals, so 12345 is shown as
            // "123.45".
            mTvMintmoneyEarn.setText(String.format("%.2f", mEarnData.getRmbAmount() / 100.0));
            mBtCashEarn.setBackgroundResource(R.drawable.selector_backgroud_semi_round_true);
        }
    }

    private void getEarnData() {
        MintNetWorkUtil.getEarnData(new IJsonObjectParse<EarnData>() {
            @Override
            public void parseObject(EarnData earnData) {
                // A null result or any code other than 200 is ignored without a toast, which
                // leaves the earlier values and the loading panel as they were.
                if (earnData != null && earnData.getCode() == 200) {
                    // Fields are copied into the existing object rather than replacing it, so the
                    // reference held since initData stays valid.
                    mEarnData.setData(earnData.getCoinAmount(), earnData.isJoinedFamily(),
                            earnData.getRmbAmount(), earnData.getCertificateAuditStatus(), earnData.isBindAlipay());
                    updateView();
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    @OnClick({R.id.back_panel_earn, R.id.bt_cash_earn, R.id.bt_help_earn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_panel_earn: {
                EarnActivity.this.finish();
                break;
            }

            case R.id.bt_cash_earn: {
                // 证件照未审核通过（-1 未上传，0 审核中，2 未通过）时先进上传证件照页
                if (mEarnData.getCertificateAuditStatus() != 1) {
                    Intent uploadPhotoIntent = new Intent(EarnActivity.this, UploadPhotoActivity.class);
                    uploadPhotoIntent.putExtra("earnData", mEarnData);
                    startActivityForResult(uploadPhotoIntent, REQUEST_UPLOADPHOTO);
                    break;
                }
                // Only status 1 reaches this point. The break in the upload branch stops that path
                // from also opening the cash screen.
                Intent cashToIntent = new Intent(EarnActivity.this, CashActivity.class);
                cashToIntent.putExtra("earnData", mEarnData);
                startActivityForResult(cashToIntent, REQUEST_CASH);
                break;
            }

            case R.id.bt_help_earn: {
                IntentUtils.startUrlPage(EarnActivity.this, MintNetWorkUtil.HTML_CASH_HELP);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A matching cash return with extras copies bindAlipay and redraws at once. The fetch
        // below then overwrites every field, bindAlipay included, once the server answers with
        // code 200.
        if (requestCode == REQUEST_CASH && resultCode == RESULT_CASH) {
            if (data != null) {
                EarnData resultData = (EarnData) data.getSerializableExtra("earnData");
                mEarnData.setBindAlipay(resultData.isBindAlipay());
                updateView();
            }
        }

        //更新状态
        getEarnData();
    }

    /**
     * Giving the loading panel a click handler makes it consume taps that land on it, so those
     * taps do nothing while it is shown.
     */
    @OnClick(R.id.load_panel_layout_earn)
    public void onClick() {

    }
}
