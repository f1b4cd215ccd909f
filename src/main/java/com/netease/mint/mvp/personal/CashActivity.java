/*
 * Runs a withdrawal screen that moves the user's balance to a bound Alipay account after a
 * confirmation dialog and a six-character verification code. initData reads an EarnData from the
 * launching intent, and initCashView shows either the bound or the unbound layout. For a bound
 * account, getCashData fetches a CashData whose 200 reply is stored and drawn by updateView, which
 * also installs the amount watcher and input filter. The withdraw button checks the amount in
 * cents and opens the confirmation dialog, which can switch to the code layout built by
 * updateCodeView, and the confirm button then calls cash. Binding or unbinding updates EarnData
 * and sets RESULT_CASH on the launching intent so the caller sees the new state.
 */
package com.netease.mint.mvp.personal;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.mint.R;
import com.netease.mint.data.personal.CashData;
import com.netease.mint.data.personal.EarnData;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.tools.IMEUtils;
import com.netease.mint.tools.RegexUtil;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.base.BaseCallBack;

public class CashActivity extends BaseFragmentActivity {

    /**
     * Largest number of digits the input filter allows after the decimal point of the amount.
     */
    private static final int DECIMAL_DIGITS = 2;
    /**
     * Created in initData and used only to post the 100 ms delayed keyboard requests.
     */
    private Handler mHandler;

    @BindView(R.id.back_panel_cash)
    LinearLayout mBackPanelCash;
    @BindView(R.id.tv_cash_record)
    TextView mTvCashRecord;
    @BindView(R.id.alipay_banded_panel_cash)
    RelativeLayout mAlipayBandedPanelCash;
    @BindView(R.id.ic_alipay_banded_right_cash)
    ImageView mIcAlipayBandedRightCash;
    @BindView(R.id.tv_reminder_alpay_banded_cash)
    TextView mTvReminderAlpayBandedCash;
    @BindView(R.id.tv_account_alipay_banded_cash)
    TextView mTvAccountAlipayBandedCash;
    @BindView(R.id.tv_moneyleft_alipay_banded_cash)
    TextView mTvMoneyleftAlipayBandedCash;
    @BindView(R.id.et_cash_money_alipay_banded_cash)
    EditText mEtCashMoneyAlipayBandedCash;
    @BindView(R.id.bt_allmoney_alipay_banded_cash)
    TextView mTvAllmoneyAlipayBandedCash;
    @BindView(R.id.bt_cash_earn)
    Button mBtCashEarn;
    @BindView(R.id.bt_confirm_validate_code_alpay_banded_cash)
    Button mBtConfirmValidateCodeAlpayBandedCash;
    @BindView(R.id.alipay_banded_layout_cash)
    LinearLayout mAlipayBandedLayoutCash;

    @BindView(R.id.alipay_nobanded_panel_cash)
    RelativeLayout mAlipayNobandedPanelCash;
    @BindView(R.id.ic_alipay_nobanded_right_cash)
    ImageView mIcAlipayNobandedRightCash;
    @BindView(R.id.tv_reminder_alpay_nobanded_cash)
    TextView mTvReminderAlpayNobandedCash;
    @BindView(R.id.tv_alipay_nobanded_cash)
    TextView mTvAlipayNobandedCash;
    @BindView(R.id.alipay_nobanded_layout_cash)
    LinearLayout mAlipayNobandedLayoutCash;

    @BindView(R.id.cash_banded_panel_cash)
    RelativeLayout mCashBandedPanelCash;

    @BindView(R.id.validate_code_alpay_banded_layout_cash)
    LinearLayout mValidateCodeAlpayBandedLayoutCash;
    @BindView(R.id.et_validate_code_alpay_banded_cash)
    EditText mEtValidateCodeAlpayBandedCash;
    @BindView(R.id.bt_get_validate_code_alpay_banded_cash)
    Button mBtGetValidateCodeAlpayBandedCash;
    @BindView(R.id.tv_reminder_validate_code_alpay_banded_cash)
    TextView mTvReminderValidateCodeAlpayBandedCash;

    /**
     * Null until getCashData receives a reply with code 200, so onClick checks it for null before
     * use.
     */
    private CashData mCashData;
    /**
     * Taken from the intent extra "earnData", changed on bind and unbind, and put back into
     * mEarnIntent as result data.
     */
    private EarnData mEarnData;
    /**
     * Read from the code field when the confirm button is pressed, and sent by cash().
     */
    private String mCode;

    /**
     * Seeded from the server's withdraw flag in updateView and then recomputed by the amount
     * watcher; showCashDialog runs only while it is true.
     */
    private boolean isCanCash;
    /**
     * True only while the code field holds exactly six characters.
     */
    private boolean isCanVerify;

    /**
     * The launching intent, reused as the result intent with the updated EarnData.
     */
    private Intent mEarnIntent;
    /**
     * Requested amount in cents, the same unit as getRmbAmount and getMinAmount; for example an
     * input of "12.34" gives 1234.
     */
    private long mCashAmount;
    /**
     * Created by updateCodeView, so it is null until the code layout has been shown once; onClick
     * and onDestroy check for this.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Kept so updateView can remove the previous watcher before adding a new one, which stops
     * watchers from stacking on every data refresh.
     */
    private TextWatcher mAmountWatcher;

    /**
     * Request code for BindAliPayActivity; onActivityResult reacts only when RESULT_BIND_ALIPAY
     * comes back with it.
     */
    private int REQUEST_BIND_ALIPAY = 101;
    private int RESULT_BIND_ALIPAY = 102;
    /**
     * Result code this activity sets whenever the bind state changes.
     */
    private int RESULT_CASH = 202;

    /**
     * Balance and minimum as two-decimal strings; they hold these defaults until the first
     * updateView, and the watcher parses them back into floats.
     */
    private String mMoneyLeft = "0.00";
    private String mMoneyMin = "50.00";

    /**
     * Set to false when a code request starts, and back to true by the timer's onFinish.
     */
    private boolean isCanGetCode = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cash);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mHandler = new Handler();
        if(getIntent() != null){
            mEarnIntent = getIntent();
            // initCashView dereferences mEarnData, so the launching intent must carry this extra.
            mEarnData = (EarnData) mEarnIntent.getSerializableExtra("earnData");
            initCashView();
        }
    }

    /**
     * The bound branch also fetches cash data, and its reply fills the bound layout through
     * updateView; the unbound branch only shows the panel that leads to BindAliPayActivity.
     */
    private void initCashView(){
        if(mEarnData.isBindAlipay()){//绑定支付宝
            mAlipayBandedLayoutCash.setVisibility(View.VISIBLE);
            mAlipayNobandedLayoutCash.setVisibility(View.GONE);
            mValidateCodeAlpayBandedLayoutCash.setVisibility(View.GONE);
            mTvCashRecord.setVisibility(View.VISIBLE);
            getCashData();
        }else {
            mAlipayNobandedLayoutCash.setVisibility(View.VISIBLE);
            mAlipayBandedLayoutCash.setVisibility(View.GONE);
            mValidateCodeAlpayBandedLayoutCash.setVisibility(View.GONE);
            mTvCashRecord.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Does nothing until mCashData is set, so it is only useful after a 200 reply from
     * getCashData.
     */
    private void updateView() {
        if(mCashData != null) {
            // The button background follows the server flag until the user types, after which the
            // watcher takes over.
            isCanCash = mCashData.isCanWithdraw();
            if (mCashData.isCanWithdraw() && isCanCash) {
                mBtCashEarn.setBackgroundResource(R.drawable.selector_backgroud_semi_round_true);
            } else {
                mBtCashEarn.setBackgroundResource(R.drawable.backgroud_semi_round_forbidden);
            }
            mTvReminderAlpayBandedCash.setText(mCashData.getNotice());
            // A phone-like account is shown masked and an email is shown as is; any other account
            // leaves the text view unchanged.
            if (RegexUtil.isMobileSimple(mCashData.getAlipayAccount())) {
                mTvAccountAlipayBandedCash.setText(StringUtil.hideMobiePhone(mCashData.getAlipayAccount()));
            } else if (RegexUtil.isEmail(mCashData.getAlipayAccount())) {
                mTvAccountAlipayBandedCash.setText(mCashData.getAlipayAccount());
            }
            // Server amounts are in cents; for example 12345 becomes "123.45".
            mMoneyLeft = String.format("%.2f", mCashData.getRmbAmount() / 100.0);
            mMoneyMin = String.format("%.2f", mCashData.getMinAmount() / 100.0);
            mTvMoneyleftAlipayBandedCash.setText(mMoneyLeft);
            // The old watcher is removed before the field is cleared so clearing does not run
            // stale logic, and the new watcher then sees only user edits.
            mEtCashMoneyAlipayBandedCash.removeTextChangedListener(mAmountWatcher);
            mEtCashMoneyAlipayBandedCash.setText("");
            mEtCashMoneyAlipayBandedCash.addTextChangedListener(mAmountWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field, or one holding only a dot, restores the full balance display
                    // and disables cashing.
                    if (s.toString().equals("") || s.toString().equals(".")) {
                        mTvMoneyleftAlipayBandedCash.setText(mMoneyLeft);

                        isCanCash = false;
                        mBtCashEarn.setBackgroundResource(R.drawable.backgroud_semi_round_forbidden);

                    } else if (!mCashData.isCanWithdraw()) {
                        mBtCashEarn.setBackgroundResource(R.drawable.backgroud_semi_round_forbidden);

                    } else {
                        // Remaining balance after the typed amount; for example a balance of
                        // "100.00" and an input of "30.5" shows "69.50".
                        float leftMoney = Float.parseFloat(mMoneyLeft) - Float.parseFloat(s.toString());
                        // An amount over the balance shows "0.00" remaining and disables cashing.
                        if (leftMoney < 0) {
                            isCanCash = false;
                            mTvMoneyleftAlipayBandedCash.setText("0.00");
                            mBtCashEarn.setBackgroundResource(R.drawable.backgroud_semi_round_forbidden);
                        } else {
                            mTvMoneyleftAlipayBandedCash.setText(String.format("%.2f", leftMoney));
                            mBtCashEarn.setBackgroundResource(R.drawable.selector_backgroud_semi_round_true);

                            // The button looks enabled here even below the minimum; with a minimum
                            // of 50 and an input of 20, isCanCash stays false, so a tap shows the
                            // minimum-amount toast instead of the dialog.
                            float currentMoney = Float.parseFloat(s.toString());
                            float leftMoneyTemp = Float.parseFloat(mMoneyLeft);
                            float minMoney = Float.parseFloat(mMoneyMin);
                            if (currentMoney >= 0 && currentMoney <= leftMoneyTemp && currentMoney >= minMoney) {
                                isCanCash = true;
                            } else {
                                isCanCash = false;
                            }
                        }
                    }
                }
            });

            InputFilter lengthFilter = new InputFilter() {

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // A dot typed into an empty field becomes "0.".
                    if (dest.length() == 0 && source.equals(".")) {
                        return "0.";
                    }
                    // Returning "" rejects the typed text and null accepts it. Once the current
                    // text already has two digits after the dot, every further insertion after
                    // the dot is rejected.
                    String[] splitArray = dest.toString().split("\\.");
                    // For example, with the current text "12.34" the dot is at index 2, so typing
                    // at position 5 is rejected while typing at position 1, before the dot, is
                    // still allowed.
                    if (splitArray.length > 1) {
                        String dotValue = splitArray[1];
                        if (dotValue.length() == DECIMAL_DIGITS && dstart > dest.toString().indexOf('.')) {
                            return "";
                        }
                    }
                    return null;
                }
            };
            // setFilters replaces the field's whole filter list, so each refresh installs just
            // this one filter.
            mEtCashMoneyAlipayBandedCash.setFilters(new InputFilter[]{lengthFilter});
            // The keyboard request is delayed 100 ms after the layout change.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    IMEUtils.requestInputUp(mEtCashMoneyAlipayBandedCash);
                }
            }, 100);
        }
    }

    /**
     * Hides the balance and bind layouts and shows the code layout, with the user's phone number
     * in the reminder text.
     */
    private void updateCodeView() {

        mAlipayNobandedLayoutCash.setVisibility(View.GONE);
        mAlipayBandedLayoutCash.setVisibility(View.GONE);
        mTvCashRecord.setVisibility(View.GONE);
        mValidateCodeAlpayBandedLayoutCash.setVisibility(View.VISIBLE);

        mTvReminderValidateCodeAlpayBandedCash.setText("为了您的资金安全，提现前需要手机号验证，验证码将发送到您认证的手机" + MintSDKUserInfoManager.getInstance().getUser().getUserPrivate().getPhone());

        // The confirm button starts out disabled until six characters are entered.
        mBtConfirmValidateCodeAlpayBandedCash.setBackgroundResource(R.drawable.backgroud_semi_round_forbidden);

        mEtValidateCodeAlpayBandedCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 6) {
                    isCanVerify = true;
                    mBtConfirmValidateCodeAlpayBandedCash.setBackgroundResource(R.drawable.selector_backgroud_semi_round_true);
                } else {
                    isCanVerify = false;
                    mBtConfirmValidateCodeAlpayBandedCash.setBackgroundResource(R.drawable.backgroud_semi_round_forbidden);
                }
            }
        });

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IMEUtils.requestInputUp(mEtValidateCodeAlpayBandedCash);
            }
        }, 100);

        // Sixty-second countdown with one-second ticks; the button shows the whole seconds left,
        // for example 59999 ms shows "59s".
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBtGetValidateCodeAlpayBandedCash.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                mBtGetValidateCodeAlpayBandedCash.setText("获取");
                mBtGetValidateCodeAlpayBandedCash.setBackgroundResource(R.drawable.selector_backgroud_semi_round_true);
                // Code requests are re-enabled when the countdown finishes or the request fails.
                isCanGetCode = true;
                mCountDownTimer.cancel();
            }
        };
    }

    @Override
    @OnClick({R.id.back_panel_cash, R.id.alipay_banded_panel_cash, R.id.bt_allmoney_alipay_banded_cash,
            R.id.alipay_nobanded_panel_cash, R.id.bt_get_validate_code_alpay_banded_cash, R.id.bt_confirm_validate_code_alpay_banded_cash,
            R.id.bt_cash_earn, R.id.tv_cash_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_panel_cash:
                finish();
                break;
            case R.id.tv_cash_record:
                Intent cashRecordIntent = new Intent(CashActivity.this, CashRecordActivity.class);
                // Defaults are sent when the data has not loaded: an empty account and not bound.
                cashRecordIntent.putExtra("aliaccount", mCashData == null ? "" : mCashData.getAlipayAccount());
                cashRecordIntent.putExtra("isBindAli", mEarnData == null ? false : mEarnData.isBindAlipay());
                startActivity(cashRecordIntent);
                break;
            case R.id.alipay_banded_panel_cash:
                showUnbindAlipayDialog();
                break;
            case R.id.bt_allmoney_alipay_banded_cash:
                // Fills the field with the whole balance, which runs the watcher; the cursor is
                // then moved to the end.
                mEtCashMoneyAlipayBandedCash.setText(mMoneyLeft);
                mEtCashMoneyAlipayBandedCash.setSelection(mMoneyLeft.length());
                break;
            case R.id.alipay_nobanded_panel_cash:
                Intent bindAlipayIntent = new Intent(CashActivity.this, BindAliPayActivity.class);
                // The reply is handled in onActivityResult.
                startActivityForResult(bindAlipayIntent, REQUEST_BIND_ALIPAY);
                break;
            case R.id.bt_get_validate_code_alpay_banded_cash:
                // isCanGetCode blocks repeated code requests until the timer's onFinish, or a
                // failed request, resets it.
                if (isCanGetCode) {
                    mBtGetValidateCodeAlpayBandedCash.setBackgroundResource(R.drawable.backgroud_semi_round_forbidden);
                    // The timer exists only after updateCodeView has run.
                    if (mCountDownTimer != null) {
                        mCountDownTimer.start();
                    }
                    // Cleared before the request, whose failure may report at once and allow a retry.
                    isCanGetCode = false;
                    getCashCode();
                }
                break;
            case R.id.bt_confirm_validate_code_alpay_banded_cash:
                // The amount sent is the mCashAmount computed when the withdraw button was pressed
                // before the code layout opened.
                if (isCanVerify) {
                    mCode = mEtValidateCodeAlpayBandedCash.getText().toString();
                    cash();
                }
                break;

            case R.id.bt_cash_earn:
                // Only runs when the server allows withdrawal, and an empty field or a lone dot is
                // ignored.
                if (mCashData != null && mCashData.isCanWithdraw()) {
                    if(!mEtCashMoneyAlipayBandedCash.getText().toString().isEmpty()
                            && !mEtCashMoneyAlipayBandedCash.getText().toString().equals(".")) {
                        // round to whole cents so float error does not drop a cent
                        mCashAmount = Math.round(Float.parseFloat(mEtCashMoneyAlipayBandedCash.getText().toString()) * 100);
                        if (!isCanCash) {
                            // Both checks compare cents with the server amounts; below the minimum
                            // gives one toast, and above the balance gives the other.
                            if (mCashAmount < mCashData.getMinAmount()) {
                                ToastUtil.showToast("未达到最低限额");
                            }
                            if (mCashAmount > mCashData.getRmbAmount() && mCashAmount > mCashData.getMinAmount()) {
                                ToastUtil.showToast("输入超额");
                            }
                        } else {
                            // The dialog opens only when both the server flag and the watcher's
                            // range check agree.
                            if (mCashData.isCanWithdraw() && isCanCash) {
                                showCashDialog();
                            }

                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful bind updates the flag and the result, and initCashView then redraws
        // the bound layout and fetches cash data.
        if (requestCode == REQUEST_BIND_ALIPAY && resultCode == RESULT_BIND_ALIPAY) {
            mEarnData.setBindAlipay(true);
            mEarnIntent.putExtra("earnData",mEarnData);
            setResult(RESULT_CASH,mEarnIntent);
            initCashView();
        }
    }

    private void showCashDialog() {
        DialogUtil.showCashInfo(CashActivity.this, null, "是否确认提现",
                false, "取消", "确定", new BaseCallBack<Boolean>() {
                    @Override
                    public void callBack(Boolean aBoolean) {
                        // A false value from the dialog callback moves on to the code layout.
                        if (!aBoolean) {
                            updateCodeView();
                        }
                    }
                });
    }

    private void showCashSuccessDialog() {
        DialogUtil.showCashInfo(CashActivity.this, "提交成功", "钱款将在2小时内到账，请注意查收",
                true, "确定", null, new BaseCallBack<Boolean>() {
                    @Override
                    public void callBack(Boolean aBoolean) {
                        // On acknowledgement, the bound layout comes back and the data is
                        // refetched, and updateView then clears the amount field.
                        if (aBoolean) {

                            mAlipayBandedLayoutCash.setVisibility(View.VISIBLE);
                            mTvCashRecord.setVisibility(View.VISIBLE);
                            mAlipayNobandedLayoutCash.setVisibility(View.GONE);
                            mValidateCodeAlpayBandedLayoutCash.setVisibility(View.GONE);
                            getCashData();

                        }
                    }
                });
    }

    private void showUnbindAlipayDialog() {
        DialogUtil.showCashInfo(CashActivity.this, null, "确认要解除支付宝绑定吗？",
                false, "确定", "取消", new BaseCallBack<Boolean>() {
                    @Override
                    public void callBack(Boolean aBoolean) {
                        // The local flag and the activity result change only after a successful
                        // unbind reply.
                        if(aBoolean) {
                            unBindAliPay();
                        }

                    }
                });
    }

    /**
     * Only a reply with code 200 is stored and drawn; other codes and errors are dropped silently
     * and leave the views as they were.
     */
    private void getCashData() {
        MintNetWorkUtil.getCashData(new IJsonObjectParse<CashData>() {

            @Override
            public void parseObject(CashData cashData) {
                if(cashData.getCode() == 200) {
                    mCashData = cashData;
                    updateView();
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
            }
        });
    }

    private void getCashCode() {
        MintNetWorkUtil.getCashCode(new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
                // A non-200 reply or an error shows the message and calls onFinish, so a new code
                // can be requested at once.
                if (baseBean.getCode() != 200) {
                    ToastUtil.showToast(baseBean.getMsg());
                    mCountDownTimer.onFinish();
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showToast(msg);
                mCountDownTimer.onFinish();
            }
        });
    }

    private void cash() {
        // Sends the typed code and the amount in cents; a 200 reply opens the success dialog, and
        // anything else shows the server message.
        MintNetWorkUtil.cash(mCode, mCashAmount, new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
                if(baseBean.getCode() == 200) {
                    showCashSuccessDialog();
                }else {
                    ToastUtil.showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showToast(msg);
            }
        });
    }

    private void unBindAliPay() {
        MintNetWorkUtil.unBindAlipay(new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
                // The layout switches only on a 200 reply; other codes show the server message.
                if (baseBean.getCode() == 200) {
                    // The result intent is updated so the caller sees the account as unbound.
                    mEarnData.setBindAlipay(false);
                    mEarnIntent.putExtra("earnData",mEarnData);
                    setResult(RESULT_CASH,mEarnIntent);
                    mAlipayNobandedLayoutCash.setVisibility(View.VISIBLE);
                    mAlipayBandedLayoutCash.setVisibility(View.GONE);
                    mTvCashRecord.setVisibility(View.VISIBLE);
                    mValidateCodeAlpayBandedLayoutCash.setVisibility(View.GONE);
                } else {
                    ToastUtil.showToast(baseBean.getMsg());
                }

            }

            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showToast(msg);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer update views after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
