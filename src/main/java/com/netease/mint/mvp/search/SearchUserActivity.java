/*
 * Search screen for users: text typed into the box is trimmed and sent to the presenter as a
 * search, at most once per MIN_REQUEST_TIME, with a posted Runnable catching text typed inside
 * that window. The presenter answers through showSearchResult, showNoSearchResult or
 * showErrorView, and results whose keyword no longer matches the box are dropped.
 * mSearchResultDatas is the single list backing the adapter; it is cleared on a refresh or when
 * the box empties, and later pages are appended to it. Scrolling to the end asks for the next page
 * only while the box still holds the keyword of the last search, and tapping a row opens that
 * user's page.
 */
package com.netease.mint.mvp.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.mint.R;
import com.netease.mint.component.biz.mvp.BaseActivity;
import com.netease.mint.component.mvp.p.IPresenter;
import com.netease.mint.component.ui.base.IFootView;
import com.netease.mint.component.ui.dilider.RecycleViewDivider;
import com.netease.mint.component.ui.listener.RvScrollListener;
import com.netease.mint.component.ui.statusview.IRetryListener;
import com.netease.mint.component.ui.statusview.StatusLayoutManager;
import com.netease.mint.component.ui.view.MintFootView;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.mvp.search.bean.SearchUserBean;
import com.netease.mint.platform.adapter.CommonSingleTypeAdapter;
import com.netease.mint.platform.adapter.RecyclerViewHolder;
import com.netease.mint.platform.utils.UpdateUIUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchUserActivity extends BaseActivity implements RvScrollListener.OnRvScrollListener, ISearchContract.ISearchUserView {

    /**
     * Minimum time between two search requests, in milliseconds.
     */
    public static final int MIN_REQUEST_TIME = 220;

    @BindView(R.id.rl_search) LinearLayout mRlSearch;
    @BindView(R.id.iv_search_clear) ImageView mIvSearchClear;
    @BindView(R.id.et_search_user) EditText mEtSearchUser;
    @BindView(R.id.tv_cancel) TextView mTvCancel;
    @BindView(R.id.rv_search_result_list) RecyclerView mRvSearchResultList;
    @BindView(R.id.tv_search_flag) ImageView mTvSearchFlag;


    /**
     * Set in onSetViewListeners; searchUser checks it for null before resetting it.
     */
    protected RvScrollListener scrollListener;
    private LinearLayoutManager mLayoutManager;
    private CommonSingleTypeAdapter<SearchUserBean> mSearchAdapter;
    /**
     * The one list handed to the adapter; showSearchResult and cleanSearchResult change it in
     * place and pass it back through setmDatas.
     */
    private List<SearchUserBean> mSearchResultDatas;

    private IFootView mMintFootView;

    /** 上一次发起搜索请求的时间(System.nanoTime()) */
    private long mLastRequestTime;

    /**
     * Trimmed keyword of the last search sent to the presenter; next-page requests reuse it only
     * while the box still holds the same text.
     */
    private String mKeyWord;

    /** 频率限制内输入的文字, 在间隔过后再搜索 */
    private final Runnable mDelayedSearch = new Runnable() {
        @Override
        public void run() {
            // Searches whatever the box holds when the delay ends, not the text that posted it,
            // then restarts the interval.
            searchUser();
            mLastRequestTime = System.nanoTime();
        }
    };

    @Override
    protected IPresenter initPresenter() {
        // Goes through createPresenter so a subclass can supply its own SearchUserPersenter; the
        // casts to SearchUserPersenter in this class rely on that type.
        return createPresenter();
    }

    protected SearchUserPersenter createPresenter() {
        // false is passed as the isFragment flag because this presenter serves an activity.
        return new SearchUserPersenter(this, false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_search_user;
    }

    @Override
    public void onInitViews() {
        mSearchResultDatas = new ArrayList<>();

        mEtSearchUser.requestFocus();//初始时默认获取焦点

        mLayoutManager = new LinearLayoutManager(this);
        mRvSearchResultList.setLayoutManager(mLayoutManager);

        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL);
        /** 设置divider和recyclerView的内容分割线 */
        mRvSearchResultList.addItemDecoration(divider);

        // Binds each SearchUserBean row: rank text, an optional avatar frame, the avatar, the
        // nickname and a tap that opens the user's page.
        mSearchAdapter = new CommonSingleTypeAdapter<SearchUserBean>(this, R.layout.item_search_user_result,
                mLayoutManager) {

            @Override
            public void convert(RecyclerViewHolder helper, final SearchUserBean item) {
                // A null item leaves the recycled row as it was.
                if (item == null) {
                    return;
                }
                /** 头像框 */
                ImageView ivAvatarBorder = (ImageView) helper.getView(R.id.iv_search_user_border);
                /** 头像 */
                ImageView ivAvatar = (ImageView) helper.getView(R.id.iv_search_user_avatar);
                /** 用户名 */
                TextView tvName = (TextView) helper.getView(R.id.tv_search_user_name);
                /**魅力等级或金叶子等级*/
                TextView tvRank = (TextView) helper.getView(R.id.tv_rank);
                UpdateUIUtil.updateRankTextview(tvRank, item.getVerifiedType(),item.getWealthLevel());

                // Rows without a frame URL hide the frame view, so a recycled row does not show
                // the previous user's frame.
                if (!TextUtils.isEmpty(item.getAvatarCircleUrl())) {
                    ivAvatarBorder.setTag(R.id.image_tag, item.getUserId());
                    if(ivAvatarBorder.getTag(R.id.image_tag) != null &&
                            TextUtils.equals((CharSequence)ivAvatarBorder.getTag(R.id.image_tag),item.getUserId())) {
                        ivAvatarBorder.setVisibility(View.VISIBLE);
                        // The frame is loaded at 56 by 56, while the avatar below is loaded round
                        // at 44 by 44.
                        ImageLoaderUtil.getInstance().loadImageByFitCenter(item.getAvatarCircleUrl(), 56,
                                56, ivAvatarBorder);
                    }
                } else {
                    ivAvatarBorder.setVisibility(View.GONE);
                }
                // An empty avatar URL or nickname leaves that view untouched.
                if (!TextUtils.isEmpty(item.getAvatar())) {
                    ImageLoaderUtil.getInstance().loadRoundImageByFitCenter(item.getAvatar(), 44,
                            44, ivAvatar);
                }

                if (!TextUtils.isEmpty(item.getNick())) {
                    tvName.setText(item.getNick());
                }

                // 点击跳转到用户个人页
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows without a user id do nothing when tapped.
                        if (!TextUtils.isEmpty(item.getUserId())) {
                            ((SearchUserPersenter) SearchUserActivity.this.getPresenter()).go2UserHomePage(item.getUserId());
                        }
                    }
                });
            }
        };
        // The presenter reaches this footer through getFootView and switches it between the
        // load-more and last-page states.
        mMintFootView = new MintFootView(this);
        mSearchAdapter.setCustomFooterView(mMintFootView.getView());
        mRvSearchResultList.setAdapter(mSearchAdapter);

        initStatusLayout();
    }

    protected void initStatusLayout() {
        //空状态和出错状态使用搜索页自己的布局, 出错后重试时重新发起搜索
        mStatusLayoutManager = new StatusLayoutManager.Builder(mRvSearchResultList)
                .setEmptyLayout(R.layout.layout_search_empty_view)
                .setErrorLayout(R.layout.layout_search_status_error)
                .setStatusRetryListener(new IRetryListener() {
                    @Override
                    public void onRetry() {
                        // Retry reads the box again, so it searches what is typed now.
                        searchUser();
                    }
                })
                .build();
    }

    @Override
    public void onSetViewListeners() {
        /** 滑动事件监听 */
        scrollListener = new RvScrollListener();
        // onBackWardPositionVisible is the callback from this listener that triggers paging.
        scrollListener.setRvScrollListener(this);
        mRvSearchResultList.addOnScrollListener(scrollListener);

        /** Enter键监听 */
        mEtSearchUser.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions return false so their
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchUser();
                    return true;
                }
                return false;
            }
        });

        /** 输入文字内容改变监听 */
        mEtSearchUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so whitespace-only input counts as empty and clears the results.
                String keyWord = s.toString() == null ? "" : s.toString().trim();
                // Any pending delayed search is dropped first, so at most one is queued and it
                // reads the newest text.
                mEtSearchUser.removeCallbacks(mDelayedSearch);
                if (!TextUtils.isEmpty(keyWord)) {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                    /** 控制请求发起的频率 */
                    if ((System.nanoTime() - mLastRequestTime) / 1000000 > MIN_REQUEST_TIME) {
                        // Example: with the last request at 0 ms, text changed at 300 ms searches
                        // at once because 300 > 220, while text changed at 100 ms posts a search
                        // that runs about 220 ms later.
                        searchUser();
                        mLastRequestTime = System.nanoTime();
                    } else {
                        // Text typed within the interval is searched once the interval has passed.
                        mEtSearchUser.postDelayed(mDelayedSearch, MIN_REQUEST_TIME);
                    }
                } else {
                    // Emptying the box clears the list and footer but leaves the status layout as
                    // it is.
                    cleanSearchResult();
                    mIvSearchClear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onUIReady() {

    }

    @Override
    protected void onDestroy() {
        // Before super, which unbinds the views the delayed search reads.
        mEtSearchUser.removeCallbacks(mDelayedSearch);
        super.onDestroy();
    }

    @Override
    public IFootView getFootView() {
        return mMintFootView;
    }

    /**
     * Reads the box instead of taking a parameter, so typed, delayed, retried and IME searches all
     * use the latest text; empty text sends nothing.
     */
    private void searchUser() {
        mKeyWord = getCurrentKeyword();
        if (!TextUtils.isEmpty(mKeyWord)) {
            ((SearchUserPersenter) getPresenter()).requestSearchUserData(mKeyWord);

            if (scrollListener != null) {
                // The scroll listener's recorded furthest position is cleared when a new search
                // starts.
                scrollListener.resetMaxLastVisiblePosition();
            }
        }
    }

    @Override
    public void showSearchResult(List<SearchUserBean> userBeanList, boolean isRefresh, String keyWord) {
        /** 判断是否是当前keyWord的搜索结果,防止出现快速输入,产生沒有必要的搜索结果 */
        if (!TextUtils.equals(getCurrentKeyword(), keyWord)) {
            return;
        }

        // A matching page brings back the content view, for example after an earlier empty or
        // error state.
        mStatusLayoutManager.showContentLayout();
        // isRefresh is true for a first page, which replaces the list; later pages are appended.
        if (isRefresh) {
            mSearchResultDatas.clear();
        }
        mSearchResultDatas.addAll(userBeanList);
        mSearchAdapter.setmDatas(mSearchResultDatas);
    }

    @Override
    public void showNoSearchResult() {
        // The list and footer are cleared before the empty layout appears.
        cleanSearchResult();
        mStatusLayoutManager.showEmptyLayout();
        /** 没有搜索结果时显示空的页面状态 */
    }

    @Override
    public void showErrorView() {
        // The list keeps its data behind the error layout; retry is handled by the listener set in
        // initStatusLayout.
        mStatusLayoutManager.showErrorLayout();
    }

    private void cleanSearchResult() {
        mSearchResultDatas.clear();
        mSearchAdapter.setmDatas(mSearchResultDatas);

        mMintFootView.hideFootView();
    }

    @OnClick({R.id.iv_search_clear, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search_clear:
                // setText("") runs afterTextChanged with empty text, which cancels any pending
                // delayed search and hides the clear button.
                mEtSearchUser.setText("");
                mEtSearchUser.requestFocus();
                cleanSearchResult();
                break;
            case R.id.tv_cancel:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackWardPositionVisible() {
        // Pages only while the box still holds the keyword of the last search; after an edit, the
        // next search starts again at page one.
        if (checkKeyWordEquals()) {
            ((SearchUserPersenter) getPresenter()).requestNextPageData(mKeyWord);
        }
    }

    /**
     * 判断当前输入框的字符串是否和上次发起搜索时的字符串相同
     */
    private boolean checkKeyWordEquals() {
        return !TextUtils.isEmpty(getCurrentKeyword()) && TextUtils.equals(getCurrentKeyword(), mKeyWord);
    }

    private String getCurrentKeyword() {
        // Trimmed the same way as in afterTextChanged, so both sides of the keyword comparison
        // match.
        return mEtSearchUser.getText().toString() == null ? "" : mEtSearchUser.getText().toString().trim();
    }
}
