/*
 * Shows the user's paged list of withdrawal records and lets a failed withdrawal be resubmitted
 * after phone-code verification. Records fetched through MintNetWorkUtil land in mCashRecordList,
 * which the recycler adapter displays, while mPageInfo keeps the cursor and has-more flag that
 * drive load-more and the empty state. Tapping retry on a failed row opens either a bind prompt or
 * a confirm dialog; confirming stores that row in mCurrentCashInfo and swaps the list for a
 * verification panel. In that panel a 60-second timer gates code requests and a six-character
 * entry gates the confirm button. A successful resubmission switches back to the list and reloads
 * the first page.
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

/**
 * initData uses views that only initView binds, so initView has to run before initData.
 */
public class CashRecordActivity extends BaseFragmentActivity {
    @BindView(R.id.back_panel_cash)
    LinearLayout mBackPanelCash;
    /**
     * Handed to the adapter in initRecyclerView; the code only changes it in place with clear and
     * addAll and never reassigns it after initData, then notifies the adapter.
     */
    private ArrayList<CashRecordInfo> mCashRecordList;
    private MintSimpleRecyclerviewAdapter<CashRecordInfo> mAdapter;
    private MintGridLayoutManager mMintGridLayoutManager;
    private MintItemDecoration mMintItemDecoration;

    @BindView(R.id.recylerview_cash_record)
    AutoLoadRecyclerView mRecycleriewCashRecord;
    @BindView(R.id.swiperefreshlayout_cash_record)
    SwipeRefreshLayout mSwipeRefreshLayoutCashRecord;

    /**
     * Read from the launching intent, defaulting to false; decides whether a failed row's retry
     * opens the confirm dialog or the bind prompt.
     */
    private Boolean mIsBindAli;

    @BindView(R.id.nsv_status)
    NetworkStatusView mNsvStastus;
    /**
     * Holds the latest response's paging fields: isHasMore drives the empty state, the no-more
     * footer and whether load-more fires, and getCursor feeds the next request. It is left
     * unchanged when a response carries no page info.
     */
    private PageInfo mPageInfo;
    private String mCursor;
    /**
     * Cleared when a code request starts and set again only in the timer's onFinish, which runs
     * when the countdown ends or a request fails.
     */
    private boolean isCanGetCode = true;
    /**
     * Built in initValidView, started by the get-code button, cancelled in onDestroy.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Failed record picked in the retry dialog; cash() reads its detail id, so it must be set
     * before the verification panel can submit.
     */
    private CashRecordInfo mCurrentCashInfo;

    /**
     * REFRESH replaces the list with the response; LOADMORE appends to it.
     */
    private enum State {
        REFRESH, LOADMORE
    }

    /**
     * Account taken from the intent and shown in the retry message, masked when StringUtil sees a
     * mobile number.
     */
    private String mAliAccount;
    @BindView(R.id.tv_reminder_validate_code_alpay_banded_cash)
    TextView mTvReminderValidateCodeAlpayBandedCash;
    @BindView(R.id.validate_code_alpay_banded_layout_cash)
    LinearLayout mValidateCodeAlpayBandedLayoutCash;
    @BindView(R.id.et_validate_code_alpay_banded_cash)
    EditText mEtValidateCodeAlpayBandedCash;
    @BindView(R.id.bt_get_validate_code_alpay_banded_cash)
    Button mBtGetValidateCodeAlpayBandedCash;
    @BindView(R.id.bt_confirm_validate_code_alpay_banded_cash)
    Button mBtConfirmValidateCodeAlpayBandedCash;
    /**
     * True only while the code field holds exactly six characters; onClick ignores confirm taps
     * otherwise.
     */
    private boolean isCanVerify;
    @BindView(R.id.ll_cash_record_list)
    FrameLayout mLlCashRecordList;

    @BindView(R.id.cash_record_title)
    TextView mCashRecordTitle;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_cash_record);
        // Binding has to follow setContentView, since the annotated fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        // Retry on the error state reloads from the first page.
        mNsvStastus.setOnRetryClickListener(new NetworkStatusView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                getFistPage();
            }
        });
    }

    @Override
    protected void initData() {
        // Created before initRecyclerView so the adapter gets a non-null list and updateView has
        // paging info to read.
        mCashRecordList = new ArrayList<>();
        mPageInfo = new PageInfo();
        initRecyclerView();
        mSwipeRefreshLayoutCashRecord.setColorSchemeResources(R.color.mint_common_blue);
        mSwipeRefreshLayoutCashRecord.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts 1200 ms after the pull gesture.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getFistPage();
                    }
                },1200);

            }
        });
        getFistPage();
        mAliAccount=getIntent().getStringExtra("aliaccount");
        mIsBindAli=getIntent().getBooleanExtra("isBindAli",false);
    }

    /**
     * A null cursor in REFRESH mode makes the response replace the whole list. The swipe spinner
     * is switched off as soon as getCashRecordData returns, not from the response callback.
     */
    private void getFistPage() {
        getCashRecordData(null, State.REFRESH);
        mSwipeRefreshLayoutCashRecord.setRefreshing(false);
    }

    /**
     * A null response is ignored, leaving the list and status view as they were. With data,
     * REFRESH clears before adding while LOADMORE appends: 20 rows shown plus a 20-row page gives
     * 40. Page info, when present, is copied field by field into mPageInfo before updateView reads
     * it. Any error switches the status view to its error state regardless of what was shown.
     */
    private void getCashRecordData(String cursor, final State state) {
        MintNetWorkUtil.getCashRecordData(cursor, new IJsonObjectParse<CashRecordList>() {
            @Override
            public void parseObject(CashRecordList cashListData) {
                if (cashListData != null) {
                    if (cashListData.getDataList() != null) {
                        if (state.equals(State.REFRESH)) {
                            mCashRecordList.clear();
                            mCashRecordList.addAll(cashListData.getDataList());
                        } else {
                            mCashRecordList.addAll(cashListData.getDataList());
                        }
                    }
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
     * The empty state appears only when nothing is loaded and the server reports no more; an empty
     * list with hasMore true still shows the list. Otherwise the footer's no-more flag mirrors
     * hasMore and the adapter is notified. With no adapter yet, one is built instead.
     */
    private void updateView() {
        if (mAdapter != null) {
            if (!mPageInfo.isHasMore() && mCashRecordList.size() == 0) {
                mNsvStastus.setEmptyState("还没有提现记录哦~");
            } else {
                mNsvStastus.setHasDataState();
                mRecycleriewCashRecord.setNoMore(!mPageInfo.isHasMore());
                mAdapter.notifyDataSetChanged();
            }
        } else {
            initRecyclerView();
        }
    }


    /**
     * The message fills get_cash_retry with the record's amount and the account. Confirming stores
     * the record and opens the verification panel; cancelling only closes the dialog.
     */
    private void showRetryDialog(final CashRecordInfo info) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        if (StringUtil.isMobileNum(mAliAccount)){
            builder.setMessage(getString(R.string.get_cash_retry, info.getAmount(), StringUtil.hideMobiePhone(mAliAccount)));
        }else{
            builder.setMessage(getString(R.string.get_cash_retry, info.getAmount(), mAliAccount));
        }
        builder.setTitle("重试");
        builder.setPositiveButton(R.string.mint_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mCurrentCashInfo=info;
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
     * Shown in place of the retry dialog when the intent said no account is bound; its single
     * button only closes it.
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
     * true hides the list, shows the code-entry panel and sets it up through initValidView; false
     * restores the list and reloads from the first page so the resubmitted record's new status is
     * fetched.
     */
    private void updateLayout(boolean isShowValid) {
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
        // getUser() and getUserPrivate() are dereferenced directly, so both must be non-null when
        // the panel opens.
        mTvReminderValidateCodeAlpayBandedCash.setText("为了您的资金安全，提现前需要手机号验证，验证码将发送到您认证的手机"+ MintSDKUserInfoManager.getInstance().getUser().getUserPrivate().getPhone());
        // Confirm starts with the disabled look until the watcher sees six characters.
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
                // the confirm button is enabled only once a six-digit code is entered
                if (s.length() == 6) {
                    isCanVerify = true;
                    mBtConfirmValidateCodeAlpayBandedCash.setBackgroundResource(R.drawable.selector_backgroud_semi_round_true);
                } else {
                    isCanVerify = false;
                    mBtConfirmValidateCodeAlpayBandedCash.setBackgroundResource(R.drawable.backgroud_semi_round_forbidden);
                }
            }
        });

        // Deferred by 100 ms rather than called at once, right after the panel was made visible.
        mEtValidateCodeAlpayBandedCash.postDelayed(new Runnable() {

            @Override
            public void run() {
                IMEUtils.requestInputUp(mEtValidateCodeAlpayBandedCash);
            }
        }, 100);

        // 60 000 ms with 1 000 ms ticks shows the remaining whole seconds: 45 500 ms left displays
        // 45s. onFinish restores the label, the enabled look and isCanGetCode; getCashCode's error
        // path also calls it directly to end the wait early.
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

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its callbacks no longer touch the button once the activity
        // is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Builds a single-column list over mCashRecordList with dividers. Each row shows the record's
     * content and its create time formatted by DateUtil.
     */
    private void initRecyclerView() {
        mMintGridLayoutManager = new MintGridLayoutManager(1);
        mRecycleriewCashRecord.setLayoutManager(mMintGridLayoutManager);
        mAdapter = new MintSimpleRecyclerviewAdapter<CashRecordInfo>(this, mCashRecordList, R.layout.item_cash_record
                , MintLayoutType.DEFAULT) {

            @Override
            protected void bindItem(MintRecyclerviewViewHolder holder, final CashRecordInfo data) {
                if (data != null) {
                    TextView tvMessage = (TextView) holder.getView(R.id.tv_message);
                    TextView tvTime = (TextView) holder.getView(R.id.tv_time);
                    TextView tvRetry = (TextView) holder.getView(R.id.tv_retry);
                    TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
                    tvMessage.setText(data.getContent());
                    tvTime.setText(DateUtil.getCashRecordTime(data.getCreateTime()));

                    // Statuses 0 to 3 pick the label and colour, and only status 2 shows the retry
                    // link. Any other value leaves the status and retry views as they already
                    // were, including a recycled row's previous state.
                    switch (data.status) {
                        case 0:
                            tvRetry.setVisibility(View.GONE);
                            tvStatus.setText("提现中");
                            tvStatus.setTextColor(getResources().getColor(R.color.c999999));
                            break;
                        case 1:
                            tvRetry.setVisibility(View.GONE);
                            tvStatus.setText("成功");
                            tvStatus.setTextColor(getResources().getColor(R.color.c4adcba));
                            break;
                        case 2:
                            tvRetry.setVisibility(View.VISIBLE);
                            tvStatus.setText("失败");
                            tvStatus.setTextColor(getResources().getColor(R.color.cec6161));
                            // The listener captures this row's record, so the dialog retries the
                            // row that was tapped.
                            tvRetry.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(mIsBindAli){
                                        showRetryDialog(data);
                                    }else{
                                        showBindDialog();
                                    }

                                }
                            });
                            break;
                        case 3:
                            tvRetry.setVisibility(View.GONE);
                            tvStatus.setText("冻结");
                            tvStatus.setTextColor(getResources().getColor(R.color.cec6161));
                            break;
                    }

                }
            }
        };
        // The list's own refresh is off; pulling is handled by the SwipeRefreshLayout listener set
        // in initData.
        mRecycleriewCashRecord.setRefreshEnable(false);
        mRecycleriewCashRecord.setAdapter(mAdapter);
        mMintItemDecoration = new MintItemDecoration(this, MintLayoutType.DEFAULT, R.color.fans_divider);
        mRecycleriewCashRecord.addItemDecoration(mMintItemDecoration);
        // Load-more continues from the stored cursor in LOADMORE mode and does nothing once
        // hasMore is false; completeLoad is called right after the request is issued.
        mRecycleriewCashRecord.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                if (mPageInfo.isHasMore()) {
                    getCashRecordData(mPageInfo.getCursor(), State.LOADMORE);
                    mRecycleriewCashRecord.completeLoad();
                }
            }
        });
    }

    @OnClick({R.id.back_panel_cash, R.id.bt_get_validate_code_alpay_banded_cash, R.id.bt_confirm_validate_code_alpay_banded_cash})
    @Override
    public void onClick(View view) {
        // Back finishes the activity; get-code is gated by isCanGetCode and confirm by
        // isCanVerify.
        switch (view.getId()) {
            case R.id.back_panel_cash:
                finish();
                break;
            case R.id.bt_get_validate_code_alpay_banded_cash:
                if (isCanGetCode) {
                    mBtGetValidateCodeAlpayBandedCash.setBackgroundResource(R.drawable.backgroud_semi_round_forbidden);
                    // The button is greyed before the timer starts, and the timer's ticks then
                    // replace its label with the seconds left.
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
                    // The entered text is sent as is; the six-character check is its only
                    // validation here.
                    String code = mEtValidateCodeAlpayBandedCash.getText().toString();
                    cash(code);
                }
                break;
        }
    }

    private void getCashCode() {
        // Only the error path acts. A successful response is ignored, so the countdown keeps
        // running until it ends on its own.
        MintNetWorkUtil.getCashCode(new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {

            }

            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showToast(msg);
                // A failed request ends the cooldown at once, so the code can be requested again.
                if (mCountDownTimer != null) {
                    mCountDownTimer.onFinish();
                }
            }
        });
    }

    /**
     * Resubmits mCurrentCashInfo's record with the entered code. Only a body code of 200 counts as
     * success: it shows the success dialog and returns to the reloaded list. Any other code, or a
     * request error, only toasts the message and keeps the panel open.
     */
    private void cash(String code) {
        MintNetWorkUtil.repeatCash(code, mCurrentCashInfo.getDetailId(), new IJsonObjectParse<BaseBean>() {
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

    /**
     * Shows a confirm-only notice; its callback takes no action for either answer.
     */
    private void showCashSuccessDialog() {
        DialogUtil.showCashInfo(CashRecordActivity.this, "提交成功", "钱款将在2小时内到账，请注意查收"
                , true, "确定", null, new BaseCallBack<Boolean>() {
                    @Override
                    public void callBack(Boolean aBoolean) {
                        if (aBoolean) {

                        }

                    }
                });
    }

}
