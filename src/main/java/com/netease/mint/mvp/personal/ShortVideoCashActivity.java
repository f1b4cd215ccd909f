/*
 * Runs the withdrawal screen, which moves between three layouts: an unbound panel that opens the
 * Alipay binding screen, a bound panel with an amount field, and a verification-code panel.
 * initData reads the EarnData extra and picks the layout. For a bound account, getCashData fetches
 * a CashData whose amounts are in cents, and updateView turns them into two-decimal yuan strings
 * and installs the amount watcher and input filter that keep isCanCash current. A withdrawal goes
 * from the cash button to the confirmation dialog, then the code panel, then a code request with a
 * 60-second countdown, and finally cash(), which sends the code and mCashAmount. Binding or
 * unbinding writes the changed EarnData back to the caller through setResult with RESULT_CASH.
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

public class ShortVideoCashActivity extends BaseFragmentActivity {
    @BindView(R.id.back_panel_cash)
    LinearLayout mBackPanelCash;

    @BindView(R.id.alipay_banded_layout_cash)
    LinearLayout mAlipayBandedLayoutCash;

    @BindView(R.id.alipay_nobanded_layout_cash)
    LinearLayout mAlipayNobandedLayoutCash;

    @BindView(R.id.alipay_nobanded_panel_cash)
    RelativeLayout mAlipayNobandedPanelCash;

    @BindView(R.id.ic_alipay_nobanded_right_cash)
    ImageView mIcAlipayNobandedRightCash;

    @BindView(R.id.tv_reminder_alpay_nobanded_cash)
    TextView mTvReminderAlpayNobandedCash;

    @BindView(R.id.tv_reminder_alpay_banded_cash)
    TextView mTvReminderAlpayBandedCash;

    @BindView(R.id.tv_alipay_nobanded_cash)
    TextView mTvAlipayNobandedCash;

    @BindView(R.id.cash_banded_panel_cash)
    RelativeLayout mCashBandedPanelCash;

    @BindView(R.id.alipay_banded_panel_cash)
    RelativeLayout mAlipayBandedPanelCash;

    @BindView(R.id.ic_alipay_banded_right_cash)
    ImageView mIcAlipayBandedRightCash;

    @BindView(R.id.tv_account_alipay_banded_cash)
    TextView mTvAccountAlipayBandedCash;

    @BindView(R.id.et_cash_money_alipay_banded_cash)
    EditText mEtCashMoneyAlipayBandedCash;

    @BindView(R.id.tv_moneyleft_alipay_banded_cash)
    TextView mTvMoneyleftAlipayBandedCash;

    @BindView(R.id.bt_allmoney_alipay_banded_cash)
    TextView mTvAllmoneyAlipayBandedCash;

    @BindView(R.id.bt_cash_earn)
    Button mBtCashEarn;

    @BindView(R.id.validate_code_alpay_banded_layout_cash)
    LinearLayout mValidateCodeAlpayBandedLayoutCash;

    @BindView(R.id.tv_reminder_validate_code_alpay_banded_cash)
    TextView mTvReminderValidateCodeAlpayBandedCash;

    @BindView(R.id.et_validate_code_alpay_banded_cash)
    EditText mEtValidateCodeAlpayBandedCash;

    @BindView(R.id.bt_get_validate_code_alpay_banded_cash)
    Button mBtGetValidateCodeAlpayBandedCash;

    @BindView(R.id.bt_confirm_validate_code_alpay_banded_cash)
    Button mBtConfirmValidateCodeAlpayBandedCash;

    @BindView(R.id.tv_cash_record)
    TextView mTvCashRecord;

    /**
     * Request code for BindAliPayActivity. onActivityResult reacts only when that screen answers
     * with RESULT_BIND_ALIPAY (102). RESULT_CASH (202) is what this screen reports to its own
     * caller whenever the binding state changes.
     */
    private int REQUEST_BIND_ALIPAY = 101;
    private int RESULT_BIND_ALIPAY = 102;
    private int RESULT_CASH = 202;

    /**
     * Balance and minimum in yuan as two-decimal strings. These defaults hold until updateView
     * replaces them from CashData cents. The amount watcher parses both back to float on every
     * edit.
     */
    private String mMoneyLeft = "0.00";
    private String mMoneyMin = "50.00";
    /**
     * isCanGetCode starts true so the first tap requests a code. isCanVerify is set by the
     * code-field watcher. isCanCash is seeded from the server's withdraw flag in updateView and
     * then reset by the amount watcher on each edit.
     */
    private boolean isCanGetCode = true;
    private boolean isCanVerify;
    private boolean isCanCash;

    private EarnData mEarnData;
    private Intent mEarnIntent;
    private CashData mCashData;
    /**
     * mCode is read from the code field on confirm, and mCashAmount is the amount in cents
     * computed on the cash button. cash() sends both together.
     */
    private String mCode;
    private CountDownTimer mCountDownTimer;
    private TextWatcher mAmountWatcher;
    private long mCashAmount;
    /**
     * Created in initData and used only to delay the keyboard requests by 100 ms.
     */
    private Handler mHandler;

    private static final int DECIMAL_DIGITS = 2; //小数的位数


    @Override
    protected void initView() {
        setContentView(R.layout.activity_cash);
        // Must run before initData reaches initCashView, because every bound view field stays null
        // until this call.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mHandler = new Handler();
        if (getIntent() != null) {
            mEarnIntent = getIntent();
            // The intent is kept so that binding changes can be written back into it and returned
            // through setResult. initCashView dereferences mEarnData directly, so the caller has
            // to supply an "earnData" extra.
            mEarnData = (EarnData) mEarnIntent.getSerializableExtra("earnData");
            initCashView();
        }
    }

    private void initCashView() {
        // The bound branch shows the amount layout but leaves its figures unset until getCashData
        // returns code 200. The unbound branch makes no request. The record link is visible in
        // both branches.
        if (mEarnData.isBindAlipay()) {
            mAlipayBandedLayoutCash.setVisibility(View.VISIBLE);
            mAlipayNobandedLayoutCash.setVisibility(View.GONE);
            mValidateCodeAlpayBandedLayoutCash.setVisibility(View.GONE);
            mTvCashRecord.setVisibility(View.VISIBLE);
            getCashData();
        } else {
            mAlipayNobandedLayoutCash.setVisibility(View.VISIBLE);
            mAlipayBandedLayoutCash.setVisibility(View.GONE);
            mValidateCodeAlpayBandedLayoutCash.setVisibility(View.GONE);
            mTvCashRecord.setVisibility(View.VISIBLE);
        }
    }

    private void updateView() {
        // Stays a no-op until getCashData has stored a successful response.
        if (mCashData != null) {
            // Seeds the flag from the server with the field still empty. The cash button's own
            // empty-text check covers that gap until the watcher recomputes the flag.
            isCanCash = mCashData.isCanWithdraw();
            if (mCashData.isCanWithdraw() && isCanCash) {
                mBtCashEarn.setBackgroundResource(R.drawable.selector_backgroud_semi_round_true);
            } else {
                mBtCashEarn.setBackgroundResource(R.drawable.backgroud_semi_round_forbidden);
            }
            mTvReminderAlpayBandedCash.setText(mCashData.getNotice());
            // A phone-like account is masked and an email is shown as is. Any other form leaves
            // the account text as it was.
            if (RegexUtil.isMobileSimple(mCashData.getAlipayAccount())) {
                mTvAccountAlipayBandedCash.setText(StringUtil.hideMobiePhone(mCashData.getAlipayAccount()));
            } else if (RegexUtil.isEmail(mCashData.getAlipayAccount())) {
                mTvAccountAlipayBandedCash.setText(mCashData.getAlipayAccount());
            }
            // Cents to yuan. For example, getRmbAmount 12345 gives "123.45" and getMinAmount 5000
            // gives "50.00".
            mMoneyLeft = String.format("%.2f",mCashData.getRmbAmount() / 100.0);
            mMoneyMin = String.format("%.2f",mCashData.getMinAmount() / 100.0);
            mTvMoneyleftAlipayBandedCash.setText(mMoneyLeft);
            // updateView runs again after each successful withdrawal. Removing the previous
            // watcher first stops watchers from stacking, and it also keeps the clearing setText
            // below from firing the old one.
            mEtCashMoneyAlipayBandedCash.removeTextChangedListener(mAmountWatcher);
            mEtCashMoneyAlipayBandedCash.setText("");//初始为空
            mEtCashMoneyAlipayBandedCash.addTextChangedListener(mAmountWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty input, or only a dot, shows the full balance again and blocks withdrawal.
                    if (s.toString().equals("") || s.toString().equals(".")) {
                        mTvMoneyleftAlipayBandedCash.setText(mMoneyLeft);
                        isCanCash = false;
                        mBtCashEarn.setBackgroundResource(R.drawable.backgroud_semi_round_forbidden);
                    } else if (!mCashData.isCanWithdraw()) {
                        mBtCashEarn.setBackgroundResource(R.drawable.backgroud_semi_round_forbidden);
                    } else {
                        // Traces for a balance of "123.45" and a minimum of "50.00". Typing "100"
                        // shows 23.45 left and sets isCanCash true. Typing "30" shows 93.45 with
                        // the active background, but isCanCash stays false because 30 is below the
                        // minimum, so a tap only shows the minimum toast.
                        float leftMoney = Float.parseFloat(mMoneyLeft) - Float.parseFloat(s.toString());
                        // Over the balance, the remaining figure is clamped to "0.00" instead of
                        // shown negative.
                        if (leftMoney < 0) {
                            isCanCash = false;
                            mTvMoneyleftAlipayBandedCash.setText("0.00");
                            mBtCashEarn.setBackgroundResource(R.drawable.backgroud_semi_round_forbidden);
                        } else {
                            mTvMoneyleftAlipayBandedCash.setText(String.format("%.2f",leftMoney));
                            mBtCashEarn.setBackgroundResource(R.drawable.selector_backgroud_semi_round_true);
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

            // Returning null keeps the typed text and returning "" drops it. A leading "." becomes
            // "0.", and once the text already has two digits after the dot, every insertion after
            // the dot is dropped. Deletions still go through because only the inserted text is
            // replaced.
            InputFilter lengthFilter = new InputFilter() {

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    String s = null;
                    if (dest.length() == 0 && source.equals(".")) {
                        return "0.";
                    }
                    // split drops a trailing empty piece, so "12." yields one piece and puts no
                    // limit on the next digit. "12.3" yields ["12","3"] and still accepts one more
                    // digit.
                    String[] splitArray = dest.toString().split("\\.");
                    if (splitArray.length > 1) {
                        String dotValue = splitArray[1];
                        // For dest "12.34", a digit typed after the dot is dropped, while one
                        // typed at the start (dstart 0) still goes through, because it lies before
                        // the dot.
                        if (dotValue.length() == 2 && dstart > dest.toString().indexOf('.')) {
                            return "";
                        }

                    }
                    return s;
                }
            };
            // setFilters replaces the field's whole filter array, so this is the only filter on
            // the amount field afterwards.
            mEtCashMoneyAlipayBandedCash.setFilters(new InputFilter[]{lengthFilter});

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 100 ms after being posted through mHandler rather than inline.
                    IMEUtils.requestInputUp(mEtCashMoneyAlipayBandedCash);
                }
            }, 100);
        }
    }

    private void updateCodeView() {

        // Hides every other layout, including the record link, so only the code panel is on
        // screen.
        mAlipayNobandedLayoutCash.setVisibility(View.GONE);
        mAlipayBandedLayoutCash.setVisibility(View.GONE);
        mTvCashRecord.setVisibility(View.GONE);
        mValidateCodeAlpayBandedLayoutCash.setVisibility(View.VISIBLE);
        // Reads the phone from the user held by MintSDKUserInfoManager, so a user with private
        // info must be loaded when this panel opens.
        mTvReminderValidateCodeAlpayBandedCash.setText("为了您的资金安全，提现前需要手机号验证，验证码将发送到您认证的手机" + MintSDKUserInfoManager.getInstance().getUser().getUserPrivate().getPhone());
        // The confirm button starts with the forbidden background, and the watcher below switches
        // it once six characters are typed.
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
                // Exactly six characters enable confirmation. Five or seven both clear
                // isCanVerify, which the confirm click checks.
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
        // Runs 60 s in 1 s ticks. The timer is created here but started only by the get-code
        // click. Each call to updateCodeView replaces mCountDownTimer with a new instance.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining milliseconds, so 58,500 ms shows "58s".
                mBtGetValidateCodeAlpayBandedCash.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mBtGetValidateCodeAlpayBandedCash.setText("获取");

                mBtGetValidateCodeAlpayBandedCash.setBackgroundResource(R.drawable.selector_backgroud_semi_round_true);
                // Re-enables code requests when the minute has passed or the request fails.
                isCanGetCode = true;
                // getCashCode also calls onFinish directly while the timer is still running.
                // Cancelling here stops the remaining ticks from overwriting the restored "获取"
                // label.
                mCountDownTimer.cancel();
            }
        };
    }

    @Override
    @OnClick({R.id.back_panel_cash, R.id.alipay_nobanded_panel_cash, R.id.alipay_banded_panel_cash, R.id.bt_allmoney_alipay_banded_cash, R.id.bt_cash_earn,
            R.id.bt_get_validate_code_alpay_banded_cash, R.id.bt_confirm_validate_code_alpay_banded_cash, R.id.tv_cash_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_panel_cash:
                finish();
                break;
            case R.id.tv_cash_record:
                Intent cashRecordIntent = new Intent(this, ShortVideoCashRecordActivity.class);
                // Falls back to an empty account and false when the data or the extra is absent.
                cashRecordIntent.putExtra("aliaccount", mCashData == null ? "" : mCashData.getAlipayAccount());
                cashRecordIntent.putExtra("isBindAli", mEarnData == null ? false : mEarnData.isBindAlipay());
                startActivity(cashRecordIntent);
                break;
            case R.id.alipay_nobanded_panel_cash:
                Intent bindAlipayIntent = new Intent(this, BindAliPayActivity.class);
                startActivityForResult(bindAlipayIntent, REQUEST_BIND_ALIPAY);
                break;
            case R.id.alipay_banded_panel_cash:
                showUnbindAlipayDialog();
                break;
            case R.id.bt_allmoney_alipay_banded_cash:
                // Setting the text passes through the filter and fires the amount watcher. The
                // remaining figure then shows "0.00" and isCanCash is judged against the minimum.
                // The selection call puts the cursor after the last digit.
                mEtCashMoneyAlipayBandedCash.setText(mMoneyLeft);
                mEtCashMoneyAlipayBandedCash.setSelection(mMoneyLeft.length());
                break;
            case R.id.bt_cash_earn:
                // Text that is empty or just "." cannot be parsed, so both are rejected here
                // before Float.parseFloat runs.
                if(mCashData != null && mCashData.isCanWithdraw() && !mEtCashMoneyAlipayBandedCash.getText().toString().isEmpty()
                        && !mEtCashMoneyAlipayBandedCash.getText().toString().equals(".")) {
                    // Converts yuan to cents, rounded so float error does not drop a cent.
                    mCashAmount = Math.round(Float.parseFloat(mEtCashMoneyAlipayBandedCash.getText().toString()) * 100);
                    // Toast traces in cents for a minimum of 5000 and a balance of 12345. Entering
                    // 30.00 gives 3000 and the minimum toast. Entering 200.00 gives 20000, which
                    // is above both values, so the excess toast shows. Either way the click ends
                    // here.
                    if (!isCanCash) {
                        if (mCashAmount < mCashData.getMinAmount()) {
                            ToastUtil.showToast("未达到最低限额");
                        }
                        if (mCashAmount > mCashData.getRmbAmount() && mCashAmount > mCashData.getMinAmount()) {
                            ToastUtil.showToast("输入超额");
                        }
                        return;
                    }

                    if(mCashData.isCanWithdraw() && isCanCash) {
                        // Only opens the confirmation dialog. The code panel appears from that
                        // dialog's callback.
                        showCashDialog();
                    }
                }
                break;
            case R.id.bt_get_validate_code_alpay_banded_cash:
                // isCanGetCode stays false until the countdown finishes or the request fails, which
                // stops repeat requests within the minute.
                if (isCanGetCode) {
                    mBtGetValidateCodeAlpayBandedCash.setBackgroundResource(R.drawable.backgroud_semi_round_forbidden);

                    // The code button sits inside the code panel, which is shown only by
                    // updateCodeView after it creates the timer.
                    if (mCountDownTimer != null) {
                        mCountDownTimer.start();
                    }

                    // Cleared before the request, whose failure may report at once and allow a retry.
                    isCanGetCode = false;

                    getCashCode();
                }
                break;
            case R.id.bt_confirm_validate_code_alpay_banded_cash:
                if (isCanVerify) {
                    mCode = mEtValidateCodeAlpayBandedCash.getText().toString();
                    // The code is captured here, and mCashAmount still holds the amount from the
                    // earlier cash-button tap.
                    cash();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful bind, the local EarnData is marked bound and returned to the caller.
        // initCashView then switches to the bound layout and loads the balance.
        if (requestCode == REQUEST_BIND_ALIPAY && resultCode == RESULT_BIND_ALIPAY) {
            mEarnData.setBindAlipay(true);
            mEarnIntent.putExtra("earnData", mEarnData);
            setResult(RESULT_CASH, mEarnIntent);
            initCashView();
        }
    }

    private void showCashDialog() {
        DialogUtil.showCashInfo(this, null, "是否确认提现", false, "取消", "确定", new BaseCallBack<Boolean>() {
            @Override
            public void callBack(Boolean aBoolean) {
                // The code panel opens when the callback reports false. The unbind dialog lists
                // its two buttons in the opposite order and acts on true.
                if (!aBoolean) {
                    updateCodeView();
                }
            }
        });
    }

    private void showCashSuccessDialog() {
        DialogUtil.showCashInfo(this, "提交成功", "钱款将在2小时内到账，请注意查收", true, "确定", null, new BaseCallBack<Boolean>() {
            @Override
            public void callBack(Boolean aBoolean) {
                // On confirmation, restores the bound layout and refetches CashData. The resulting
                // updateView refreshes the balance and clears the amount field.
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
        DialogUtil.showCashInfo(this, null, "确认要解除支付宝绑定吗？", false, "确定", "取消", new BaseCallBack<Boolean>() {
            @Override
            public void callBack(Boolean aBoolean) {
                if (aBoolean) {
                    unBindAliPay();
                }
            }
        });
    }


    private void getCashData() {
        MintNetWorkUtil.getVideoCashData(new IJsonObjectParse<CashData>() {
            @Override
            public void parseObject(CashData cashData) {
                // A non-200 response or an error leaves mCashData and the screen unchanged, with
                // no message.
                if (cashData.getCode() == 200) {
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
        MintNetWorkUtil.getVideoCashCode(new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
                // A 200 response needs no action because the countdown is already running. Any
                // other code ends the countdown early, which restores the button and isCanGetCode
                // for a retry.
                if (baseBean.getCode() != 200) {
                    ToastUtil.showToast(baseBean.getMsg());
                    mCountDownTimer.onFinish();
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showToast(msg);
                // Same reset as a non-200 response, so a network error also allows another request
                // at once.
                mCountDownTimer.onFinish();
            }
        });
    }

    private void cash() {
        // The amount goes out in cents. For example, "12.34" was rounded to 1234 on the cash
        // button.
        MintNetWorkUtil.videoCash(mCode, mCashAmount, new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
                if (baseBean.getCode() == 200) {
                    showCashSuccessDialog();
                } else {
                    // On rejection the code panel stays open, so the user can request a new code
                    // and confirm again.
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
                // Switches to the unbound layout and updates the local binding state and the
                // activity result only when the server confirms the unbind.
                if (baseBean.getCode() == 200) {
                    mEarnData.setBindAlipay(false);
                    mEarnIntent.putExtra("earnData", mEarnData);
                    setResult(RESULT_CASH, mEarnIntent);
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
                // A failed unbind leaves the bound layout and the EarnData untouched.
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null) {
            // Stops pending ticks so onTick and onFinish do not touch the views after the activity
            // is destroyed.
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
