/*
 * Shows a paged list of withdrawal records and lets the user re-submit a failed one after entering
 * an SMS verification code. initData asks for the first page through getCashRecordData, which
 * merges each response into mCashRecordList and mPageInfo and then calls updateView; reaching the
 * end of the list requests the next page with the stored cursor. Tapping retry on a failed row
 * opens a dialog, and confirming it stores that record in mCurrentCashInfo and swaps the list for
 * the verification panel through updateLayout(true). The confirm button sends the six-character
 * code with that record's detail id, and on success the panel is swapped back and the first page
 * reloaded.
 */
package com.netease.mint.mvp.personal;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.mint.R;
import com.netease.mint.data.personal.CashRecordInfo;
import com.netease.mint.data.personal.CashRecordList;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.utils.DateUtil;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.view.CustomAlertDialog;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.platform.widget.MintGridLayoutManager;
import com.netease.mint.platform.widget.MintItemDecoration;
import com.netease.mint.platform.widget.MintLayoutType;
import com.netease.mint.platform.widget.MintRecyclerviewViewHolder;
import com.netease.mint.platform.widget.MintSimpleRecyclerviewAdapter;
import com.netease.mint.tools.IMEUtils;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.mint.view.NetworkStatusView;

import java.util.ArrayList;

public class ShortVideoCashRecordActivity extends BaseFragmentActivity {

    @BindView(R.id.back_panel_cash)
    LinearLayout mBackPanelCash;
    @BindView(R.id.cash_record_title)
    TextView mCashRecordTitle;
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
    @BindView(R.id.ll_cash_record_list)
    FrameLayout mLlCashRecordList;
    @BindView(R.id.recylerview_cash_record)
    AutoLoadRecyclerView mRecycleriewCashRecord;
    @BindView(R.id.swiperefreshlayout_cash_record)
    SwipeRefreshLayout mSwipeRefreshLayoutCashRecord;
    @BindView(R.id.nsv_status)
    NetworkStatusView mNsvStastus;

    /**
     * Tells getCashRecordData whether a response replaces the list (REFRESH, first page with a
     * null cursor) or is appended to it (LOADMORE, next page from the stored cursor).
     */
    private enum State {
        REFRESH,
        LOADMORE
    }

    private MintSimpleRecyclerviewAdapter<CashRecordInfo> mAdapter;
    private MintGridLayoutManager mMintGridLayoutManager;
    private MintItemDecoration mMintItemDecoration;

    /**
     * Given to the adapter in initRecyclerView; after initData the code only clears and refills it
     * and never assigns a new list.
     */
    private ArrayList<CashRecordInfo> mCashRecordList;
    private String mCursor;
    /**
     * Paging state copied field by field from each response; hasMore gates load-more and the
     * cursor is what requests the next page.
     */
    private PageInfo mPageInfo;

    /**
     * isCanVerify is true only while the code field holds exactly six characters; isCanGetCode
     * goes false from a code request until the countdown ends or the request fails.
     */
    private boolean isCanVerify;
    private boolean isCanGetCode = true;

    private CountDownTimer mCountDownTimer;
    /**
     * Record chosen in the retry dialog; cash reads its detail id, and the verification panel is
     * only shown by updateLayout(true), which runs right after this is set.
     */
    private CashRecordInfo mCurrentCashInfo;
    /**
     * Both are read from the launching Intent in initData; mIsBindAli becomes false when the extra
     * is missing.
     */
    private String mAliAccount;
    private Boolean mIsBindAli;


    @Override
    protected void initView() {
        // setContentView has to come before ButterKnife.bind, because the binding looks up views
        // in the window's decor view.
        setContentView(R.layout.activity_cash_record);
        ButterKnife.bind(this);
        // The error view's retry reloads from the first page, not from the current cursor.
        mNsvStastus.setOnRetryClickListener(new NetworkStatusView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                getFistPage();
            }
        });
    }

    @Override
    protected void initData() {
        // The list and page info must exist before initRecyclerView and getFistPage, which both
        // read them.
        mCashRecordList = new ArrayList<>();
        mPageInfo = new PageInfo();
        initRecyclerView();
        mSwipeRefreshLayoutCashRecord.setColorSchemeResources(R.color.mint_common_blue);
        mSwipeRefreshLayoutCashRecord.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The reload is posted 1200 ms later on a main-thread Handler; getFistPage
                        // then switches the spinner off right after sending the request, so the
                        // spinner shows for about that delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getFistPage();
                            }
                        }, 1200);
                    }
                }
        );
        // The extras below are read after this request is sent; they are only used from click
        // handlers and dialogs.
        getFistPage();

        mAliAccount = getIntent().getStringExtra("aliaccount");
        mIsBindAli = getIntent().getBooleanExtra("isBindAli", false);
    }

    /**
     * 获取第一页的数据
     */
    private void getFistPage() {
        // A null cursor with REFRESH asks for the first page and makes the answer replace the
        // list. The spinner is stopped as soon as the request is sent, not when the answer
        // arrives.
        getCashRecordData(null, State.REFRESH);
        mSwipeRefreshLayoutCashRecord.setRefreshing(false);
    }

    /**
     * 获取提现记录数据
     */
    private void getCashRecordData(final String cursor, final State state) {
        // A null parsed body is ignored without touching the view; an error switches the status
        // view to its error state.
        MintNetWorkUtil.getVideoCashRecordData(cursor, new IJsonObjectParse<CashRecordList>() {
            @Override
            public void parseObject(CashRecordList cashListData) {
                if (cashListData != null) {
                    if (cashListData.getDataList() != null) {
                        // REFRESH clears before adding so a reload does not duplicate rows, while
                        // LOADMORE appends. A null data list leaves the rows as they are, but page
                        // info and the view are still updated.
                        if (state.equals(State.REFRESH)) {
                            mCashRecordList.clear();
                            mCashRecordList.addAll(cashListData.getDataList());
                        } else {
                            mCashRecordList.addAll(cashListData.getDataList());
                        }
                    }
                    // Copying into the existing mPageInfo keeps the instance the load listener
                    // reads; a response with no page info keeps the previous paging state,
                    // including hasMore.
                    if (cashListData.getPageInfo() != null) {
                        mPageInfo.setPageNo(cashListData.getPageInfo().getPageNo());
                        mPageInfo.setPageSize(cashListData.getPageInfo().getPageSize());
                        mPageInfo.setTotalSize(cashListData.getPageInfo().getTotalSize());
                        mPageInfo.setHasMore(cashListData.getPageInfo().isHasMore());
                        mPageInfo.setCursor(cashListData.getPageInfo().getCursor());
                    }
                    updateView();
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                showError();
            }
        });
    }

    private void showError() {
        mNsvStastus.setErrorState();
    }

    /**
     * 刷新UI
     */
    private void updateView() {
        // Example: a first page with 0 items and hasMore false shows the empty message; 20 items
        // with hasMore true show the data and keep load-more on; 20 items with hasMore false show
        // the data and mark the list as having no more.
        if (mAdapter != null) {
            if (!mPageInfo.isHasMore() && mCashRecordList.size() == 0) {
                mNsvStastus.setEmptyState("还没有提现记录哦~");
            } else {
                mNsvStastus.setHasDataState();
                if (!mPageInfo.isHasMore()) {
                    mRecycleriewCashRecord.setNoMore(true);
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // With no adapter yet, this builds one over mCashRecordList instead of notifying.
            initRecyclerView();
        }
    }

    private void showRetryDialog(final CashRecordInfo info) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        // An account that passes isMobileNum is masked by hideMobiePhone before display; any other
        // account is shown as given. Both fill the same string resource together with the record's
        // amount.
        if (StringUtil.isMobileNum(mAliAccount)) {
            builder.setMessage(getString(R.string.get_cash_retry, info.getAmount(), StringUtil.hideMobiePhone(mAliAccount)));
        } else {
            builder.setMessage(getString(R.string.get_cash_retry, info.getAmount(), mAliAccount));
        }
        builder.setTitle("重试");
        builder.setPositiveButton(R.string.mint_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Stored before updateLayout(true) so cash can later read this record's detail id.
                mCurrentCashInfo = info;
                updateLayout(true);

            }
        });

        builder.setNegativeButton(R.string.mint_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show(getSupportFragmentManager(), "show");
    }

    /**
     * Shown instead of the retry dialog when mIsBindAli is false; its single button only closes
     * it.
     */
    private void showBindDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setMessage(getString(R.string.cash_retry_unbind));
        builder.setTitle("重试");

        builder.setPositiveButton(R.string.mint_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show(getSupportFragmentManager(), "show");
    }

    /**
     * 刷新布局
     */
    private void updateLayout(boolean isShowValid) {
        // true swaps the list for the code panel and sets up its watcher and countdown; false
        // swaps back and reloads the first page so the retried record's new status appears.
        if (isShowValid) {
            mValidateCodeAlpayBandedLayoutCash.setVisibility(View.VISIBLE);
            mLlCashRecordList.setVisibility(View.GONE);
            mCashRecordTitle.setText("提现");
            initValidView();
        } else {
            mValidateCodeAlpayBandedLayoutCash.setVisibility(View.GONE);
            mLlCashRecordList.setVisibility(View.VISIBLE);
            mCashRecordTitle.setText("提现记录");
            getFistPage();
        }
    }

    private void initValidView() {
        // The phone number is read through getUser().getUserPrivate().getPhone(), so each step of
        // that chain must return non-null here.
        mTvReminderValidateCodeAlpayBandedCash.setText("为了您的资金安全，提现前需要手机号验证，验证码将发送到您认证的手机"
                + MintSDKUserInfoManager.getInstance().getUser().getUserPrivate().getPhone());
        // Confirm starts with the disabled look, matching isCanVerify, which stays false until six
        // characters are typed.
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
                // Only the length is checked: exactly six characters enables confirm, so both five
                // and seven disable it.
                if (s.length() == 6) {
                    isCanVerify = true;
                    mBtConfirmValidateCodeAlpayBandedCash.setBackgroundResource(R.drawable.selector_backgroud_semi_round_true);
                } else {
                    isCanVerify = false;
                    mBtConfirmValidateCodeAlpayBandedCash.setBackgroundResource(R.drawable.backgroud_semi_round_forbidden);
                }
            }
        });
        // Raises the input method on the code field after a 100 ms delay posted to that field.
        mEtValidateCodeAlpayBandedCash.postDelayed(new Runnable() {
            @Override
            public void run() {
                IMEUtils.requestInputUp(mEtValidateCodeAlpayBandedCash);
            }
        }, 100);
        // A 60-second countdown ticking each second, created here but only started by the get-code
        // click. onTick shows whole seconds left by integer division, for example 59999 ms gives
        // "59s".
        mCountDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                mBtGetValidateCodeAlpayBandedCash.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mBtGetValidateCodeAlpayBandedCash.setText("获取");
                mBtGetValidateCodeAlpayBandedCash.setBackgroundResource(R.drawable.selector_backgroud_semi_round_true);
                isCanGetCode = true;
                mCountDownTimer.cancel();
            }
        };
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        mMintGridLayoutManager = new MintGridLayoutManager(1);
        mRecycleriewCashRecord.setLayoutManager(mMintGridLayoutManager);
        // Each row shows the record's content and formatted creation time, then a status label and
        // colour chosen by the status value.
        mAdapter = new MintSimpleRecyclerviewAdapter<CashRecordInfo>(ShortVideoCashRecordActivity.this, mCashRecordList, R.layout.item_cash_record, MintLayoutType.DEFAULT) {
            @Override
            protected void bindItem(MintRecyclerviewViewHolder holder, final CashRecordInfo data) {
                if (data != null) {
                    TextView tvMessage = (TextView) holder.getView(R.id.tv_message);
                    TextView tvTime = (TextView) holder.getView(R.id.tv_time);
                    TextView tvRetry = (TextView) holder.getView(R.id.tv_retry);
                    TextView tvStatus = (TextView) holder.getView(R.id.tv_status);

                    tvMessage.setText(data.getContent());
                    tvTime.setText(DateUtil.getCashRecordTime(data.getCreateTime()));
                    // Only status 2 shows the retry link; any other value outside 0 to 3 sets
                    // nothing, so the row keeps what the reused holder last displayed.
                    switch (data.status) {
                        case 0:
                            tvRetry.setVisibility(View.GONE);
                            tvStatus.setText("提现中");
                            tvStatus.setTextColor(ShortVideoCashRecordActivity.this.getResources().getColor(R.color.c999999));
                            break;
                        case 1:
                            tvRetry.setVisibility(View.GONE);
                            tvStatus.setText("成功");
                            tvStatus.setTextColor(ShortVideoCashRecordActivity.this.getResources().getColor(R.color.c4adcba));
                            break;
                        case 2:
                            tvRetry.setVisibility(View.VISIBLE);
                            tvStatus.setText("失败");
                            tvStatus.setTextColor(ShortVideoCashRecordActivity.this.getResources().getColor(R.color.cec6161));
                            // The listener captures this row's record. mIsBindAli is unboxed here;
                            // initData sets it from getBooleanExtra, so it is non-null once data
                            // is initialised.
                            tvRetry.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mIsBindAli) {
                                        showRetryDialog(data);
                                    } else {
                                        showBindDialog();
                                    }

                                }
                            });
                            break;
                        case 3:
                            tvRetry.setVisibility(View.GONE);
                            tvStatus.setText("冻结");
                            tvStatus.setTextColor(ShortVideoCashRecordActivity.this.getResources().getColor(R.color.cec6161));
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        // Pull-to-refresh is handled by the SwipeRefreshLayout around the list, so the list's own
        // refresh is turned off.
        mRecycleriewCashRecord.setRefreshEnable(false);
        mRecycleriewCashRecord.setAdapter(mAdapter);
        mMintItemDecoration = new MintItemDecoration(ShortVideoCashRecordActivity.this, MintLayoutType.DEFAULT, R.color.fans_divider);
        mRecycleriewCashRecord.addItemDecoration(mMintItemDecoration);
        mRecycleriewCashRecord.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                // Nothing is requested when hasMore is false; otherwise the stored cursor fetches
                // the next page as LOADMORE, and completeLoad is called at once without waiting
                // for the answer.
                if (mPageInfo.isHasMore()) {
                    getCashRecordData(mPageInfo.getCursor(), State.LOADMORE);
                    mRecycleriewCashRecord.completeLoad();
                }
            }
        });
    }

    /**
     * The generated binding wires these three ids to this method through debouncing click
     * listeners.
     */
    @OnClick({R.id.back_panel_cash, R.id.bt_get_validate_code_alpay_banded_cash, R.id.bt_confirm_validate_code_alpay_banded_cash})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_panel_cash:
                finish();
                break;
            case R.id.bt_get_validate_code_alpay_banded_cash:
                if (isCanGetCode) {
                    mBtGetValidateCodeAlpayBandedCash.setBackgroundResource(R.drawable.backgroud_semi_round_forbidden);
                    // The timer exists only after the panel has been opened once; starting it
                    // shows the countdown on the button.
                    if (mCountDownTimer != null)
                        mCountDownTimer.start();
                    // Cleared before the request, whose failure may report at once and allow a retry.
                    isCanGetCode = false;
                    getCashCode();
                }
                break;
            case R.id.bt_confirm_validate_code_alpay_banded_cash:
                // Only a six-character code gets through; the request uses the record stored by
                // the retry dialog.
                if (isCanVerify) {
                    String code = mEtValidateCodeAlpayBandedCash.getText().toString();
                    cash(code);
                }
                break;
        }
    }

    //获取短信验证码接口
    private void getCashCode() {
        // A successful response is ignored; a failed request stops the countdown so a new code
        // can be requested.
        MintNetWorkUtil.getVideoCashCode(new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
            }

            @Override
            public void onError(String msg, int errorCode) {
                if (mCountDownTimer != null)
                    mCountDownTimer.cancel();
                mBtGetValidateCodeAlpayBandedCash.setText("获取");
                mBtGetValidateCodeAlpayBandedCash.setBackgroundResource(R.drawable.selector_backgroud_semi_round_true);
                isCanGetCode = true;
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 提现
     */
    private void cash(String code) {
        // A parsed body with code 200 shows the success dialog and returns to the reloaded list;
        // any other code shows its message, and a failed request shows the error text. In both
        // failure cases the panel stays open for another try.
        MintNetWorkUtil.videoRepeatCash(code, mCurrentCashInfo.getDetailId(), new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
                if (baseBean.getCode() == 200) {
                    showCashSuccessDialog();
                    updateLayout(false);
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
        // Cancelling stops onTick and onFinish from updating the button after the activity is
        // gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void showCashSuccessDialog() {
        // Shows the submitted message with a single confirm button; its callback does nothing with
        // the result.
        DialogUtil.showCashInfo(ShortVideoCashRecordActivity.this, "提交成功", "钱款将在2小时内到账，请注意查收", true, "确定", null, new BaseCallBack<Boolean>() {
            @Override
            public void callBack(Boolean aBoolean) {
                if (aBoolean) {
                }
            }
        });
    }

}
