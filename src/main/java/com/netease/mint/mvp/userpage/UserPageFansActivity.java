/*
 * Shows a paged list of users who either follow or are followed by a target user, chosen by an
 * Intent extra, with a follow toggle on each row. initView reads the extras and sets the title,
 * and initData builds the adapter and requests page one. getFansList and getFocusList fetch pages
 * of 20 into the shared mUserList and mPageInfo, then updateView picks the empty, no-more or
 * load-complete state. Row buttons change the User locally first, store it in
 * UserPageManager.sUserMap and call setPersonFocusAdd or setPersonFocusSub, then focus or
 * cancelFocus sends the request and reverses the local change on error. onResume copies follow
 * state back from sUserMap so changes made on other pages show here.
 */
package com.netease.mint.mvp.userpage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.mint.R;
import com.netease.mint.data.user.UserFansData;
import com.netease.mint.data.user.UserFansResponse;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.net.IHttpCallback;
import com.netease.mint.platform.activity.UpdateActivity;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.liveroombean.response.FollowAnchorResponse;
import com.netease.mint.platform.manager.UserPageManager;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.UpdateUIUtil;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.platform.widget.MintGridLayoutManager;
import com.netease.mint.platform.widget.MintItemDecoration;
import com.netease.mint.platform.widget.MintLayoutType;
import com.netease.mint.platform.widget.MintRecyclerviewViewHolder;
import com.netease.mint.platform.widget.MintSimpleRecyclerviewAdapter;
import com.netease.mint.util.IntentUtils;
import com.netease.mint.view.NetworkStatusView;

import java.util.ArrayList;

public class UserPageFansActivity extends UpdateActivity {
    private Context mContext;
    private MintGridLayoutManager mMintGridLayoutManager;
    private MintSimpleRecyclerviewAdapter<User> mAdapter;
    private ArrayList<User> mUserList;
    private MintItemDecoration mMintItemDecoration;
    /**
     * Paging info copied from the latest response; its total size decides whether load-more
     * requests anything and whether the empty or no-more state is shown.
     */
    private PageInfo mPageInfo;
    /**
     * One-based number of the page last requested; load-more increments it before sending, and
     * onListError steps it back when a load-more request fails.
     */
    private int mPageNo;
    /**
     * Id of the signed-in user, or null when there is no access token; it picks the title and
     * hides the follow button on the user's own row.
     */
    private String mPersonalId;
    private String targetUserId;
    private ListType mListType;
    /**
     * True while the SDK reports a visitor session; a follow tap then opens login instead of
     * sending a request, and the flag is passed to both list requests.
     */
    private boolean isVisitorLogined;
    /**
     * Set to the negation of the response's isShow flag; together with a non-empty mLimitMsg it
     * makes updateView end the list with that text.
     */
    private boolean isShowMsg;
    private String mLimitMsg;
    @BindView(R.id.back_panel_userpage)
    LinearLayout mBackButton;
    @BindView(R.id.titile_fansuserpage)
    TextView mTitleTextView;
    @BindView(R.id.swiperefreshlayout_fansuserpage)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.nsv_fans)
    NetworkStatusView mNsvFans;
    @BindView(R.id.recylerview_fanseuserpage)
    AutoLoadRecyclerView mRecyclerView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_page_fans);
        ButterKnife.bind(this);
        mContext = this;
        // Stays in the shared activity list until onDestroy removes it.
        UserPageManager.sActivityList.add(this);
        // The user whose list is shown; every list request is made for this id.
        targetUserId = getIntent().getStringExtra("targetUserId");
        if (MintSDKUserInfoManager.getInstance().getAccessTokenBean() != null) {
            mPersonalId = MintSDKUserInfoManager.getInstance().getAccessTokenBean().getUserId();
        }
        Intent intent = getIntent();
        if (intent != null) {
            // The UserListType extra picks the list. Any other value leaves mListType null, so
            // getListData and the refresh handler request nothing.
            if ("Focus".equals(intent.getStringExtra("UserListType"))) {
                mListType = ListType.FOCUS;
                // The own-list title is used only when the target id equals the signed-in id; with
                // no token mPersonalId is null and the other-user title is chosen.
                if (targetUserId.equals(mPersonalId)) {
                    mTitleTextView.setText("我的关注");
                } else {
                    mTitleTextView.setText("TA的关注");
                }
            } else if ("Fans".equals(intent.getStringExtra("UserListType"))) {
                mListType = ListType.FANS;
                if (targetUserId.equals(mPersonalId)) {
                    mTitleTextView.setText("我的粉丝");
                } else {
                    mTitleTextView.setText("TA的粉丝");
                }
            }
        }

        // Retrying from the error view always restarts at page one.
        mNsvFans.setOnRetryClickListener(new NetworkStatusView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                getFistPage();
            }
        });
    }

    /**
     * Resets paging and requests page one, replacing the current rows.
     */
    public void getFistPage() {
        mPageNo = 1;
        getListData(1);
    }

    /**
     * Always uses REFRESH mode, so the fetched page replaces mUserList rather than being appended
     * to it.
     */
    public void getListData(int pageNo) {
        if (mListType == ListType.FOCUS) {
            getFocusList(targetUserId, pageNo, 20, State.REFRESH);
        }
        if (mListType == ListType.FANS) {
            getFansList(targetUserId, pageNo, 20, State.REFRESH);
        }
    }

    @Override
    protected void initData() {
        isVisitorLogined = MintSDKUserInfoManager.getInstance().isVisitor();
        // The adapter is built around this same list instance, so it must exist before
        // initRecyclerView; every later response changes it in place.
        mUserList = new ArrayList<>();
        mPageInfo = new PageInfo();
        mPageNo = 1;
        initRecyclerView();
        getFistPage();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.mint_common_blue);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 1200 ms later on the main thread. It clears the no-more flag and
                // requests page one, and the spinner stops as soon as the request is sent, not
                // when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.setNoMore(false);
                        mPageNo = 1;
                        if (mListType == ListType.FOCUS) {
                            getFocusList(targetUserId, 1, 20, State.REFRESH);
                        }
                        if (mListType == ListType.FANS) {
                            getFansList(targetUserId, 1, 20, State.REFRESH);
                        }
                        mAdapter.notifyDataSetChanged();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 1200);
            }
        });
    }

    private void initRecyclerView() {
        // A one-column grid, so the rows stack like a plain list.
        mMintGridLayoutManager = new MintGridLayoutManager(1);
        mRecyclerView.setLayoutManager(mMintGridLayoutManager);
        // The button's tag is set to the row's User so the asynchronous follow callbacks can check
        // that the holder still shows that user before restyling it.
        mAdapter = new MintSimpleRecyclerviewAdapter<User>(this, mUserList, R.layout.item_fans_userpage, MintLayoutType.DEFAULT) {
            @Override
            protected void bindItem(final MintRecyclerviewViewHolder holder, final User data) {
                if (data != null) {
                    CustomDraweeView mCustomDraweeView = (CustomDraweeView) holder.getView(R.id.customview_fansuserpage);
                    TextView nameTextView = (TextView) holder.getView(R.id.name_fansuserpage);
                    TextView rankTextView = (TextView) holder.getView(R.id.rank_fansuserpage);
                    Button focusButton = (Button) holder.getView(R.id.focus_btn_fansuserpage);
                    focusButton.setTag(data);
                    // The avatar URL is requested at 42 by 42.
                    mCustomDraweeView.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(data.getAvatar(), 42, 42));
                    // Concatenating with an empty string shows the text null instead of throwing
                    // when the nick is null.
                    nameTextView.setText("" + data.getNick());
                    UpdateUIUtil.updateRankTextview(rankTextView, data);
                    // Tapping the row opens the user page of that row's user.
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HaboTracker.onEvent("唤起用户主页", "触发位置", "粉丝列表");
                            Intent intent = new Intent(context, UserPageAnchorActivity.class);
                            intent.putExtra("targetUserId", data.getUserId());
                            startActivity(intent);
                        }
                    });
                    // On the signed-in user's own row the button is hidden, but INVISIBLE keeps
                    // its space in the layout.
                    if (!data.getUserId().equals(mPersonalId)) {
                        focusButton.setVisibility(View.VISIBLE);
                    } else {
                        focusButton.setVisibility(View.INVISIBLE);
                    }
                    // Holders are recycled, so the click listener is set again on every bind; a
                    // stale listener would act on a previous row's User.
                    if (data.isIsFollowing()) {
                        focusButton.setText("已关注");
                        focusButton.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.mint_common_blue));
                        focusButton.setBackgroundResource(R.drawable.selector_backgroud_semi_round_false);
                        focusButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The follow state is flipped before the response arrives, and
                                // cancelFocus's error callback flips it back.
                                cancelFocus(data, holder);
                                data.setIsFollowing(false);
                                data.setFollowedCount(data.getFollowedCount() - 1);
                                UserPageManager.sUserMap.put(data.getUserId(), data);
                                UserPageManager.setPersonFocusSub();
                            }
                        });
                    } else {
                        focusButton.setText("+关注");
                        focusButton.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                        focusButton.setBackgroundResource(R.drawable.selector_backgroud_semi_round_true);
                        focusButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Visitors are sent to login. The isIsFollowing check stops a
                                // second request when the row is already marked as followed.
                                if (isVisitorLogined) {
                                    IntentUtils.startLoginHomeActivity(context);
                                } else if (!data.isIsFollowing()) {
                                    focus(data, holder);
                                    data.setIsFollowing(true);
                                    data.setFollowedCount(data.getFollowedCount() + 1);
                                    UserPageManager.sUserMap.put(data.getUserId(), data);
                                    UserPageManager.setPersonFocusAdd();
                                }
                            }
                        });
                    }
                }
            }
        };
        // The list's own refresh is turned off; pull-to-refresh comes from mSwipeRefreshLayout.
        mRecyclerView.setRefreshEnable(false);
        mRecyclerView.setAdapter(mAdapter);
        mMintItemDecoration = new MintItemDecoration(this, MintLayoutType.DEFAULT, R.color.fans_divider);
        mRecyclerView.addItemDecoration(mMintItemDecoration);
        mRecyclerView.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                // Example: after page 2 with a total of 45, 2*20=40<45, so page 3 is requested; at
                // page 3, 60>=45, so nothing is requested.
                if (mPageNo * 20 < mPageInfo.getTotalSize()) {
                    mPageNo++;
                    if (mListType == ListType.FANS) {
                        getFansList(targetUserId, mPageNo, 20, State.LOADMORE);
                    } else {
                        getFocusList(targetUserId, mPageNo, 20, State.LOADMORE);
                    }
                }
            }
        });
    }

    private void showError() {
        mNsvFans.setErrorState();
    }

    /**
     * A failed load-more undoes the page increment and ends the loading state, so the next scroll
     * retries the same page; a failed refresh shows the error view.
     */
    private void onListError(State state) {
        if (state.equals(State.LOADMORE)) {
            mPageNo -= 1;
            mRecyclerView.completeLoad();
        } else {
            showError();
        }
    }

    private void updateView() {
        if (mAdapter != null) {
            // A total of zero shows the empty text for the current list type and does not notify
            // the adapter.
            if (mPageInfo.getTotalSize() == 0) {
                if (mListType == ListType.FANS) {
                    mNsvFans.setEmptyState("还没有粉丝哦");
                } else {
                    mNsvFans.setEmptyState("还没有关注的人哦");
                }
            } else {
                mNsvFans.setHasDataState();
                // Example: on page 3 with a total of 45, 60>=45, so no-more is set; on page 1 with
                // a total of 45, loading stays enabled unless the response asked for mLimitMsg to
                // be shown.
                if ((mPageNo * 20 >= mPageInfo.getTotalSize() && mPageInfo.getTotalSize() != 0)
                        || (mPageInfo.getTotalSize() == 0)) {
                    mRecyclerView.setNoMore(true);
                } else if (isShowMsg && !TextUtils.isEmpty(mLimitMsg)) {
                    mRecyclerView.setNoMoreViewText(mLimitMsg);
                    mRecyclerView.setNoMore(true);
                } else {
                    mRecyclerView.completeLoad();
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // When this runs before the adapter exists, the adapter is built instead of the view
            // state being updated.
            initRecyclerView();
        }
    }

    @OnClick(R.id.back_panel_userpage)
    public void onClick() {
        finish();
    }

    /**
     * REFRESH replaces mUserList with the fetched page and LOADMORE appends to it; only a LOADMORE
     * failure rolls back mPageNo.
     */
    private enum State {
        REFRESH, LOADMORE
    }

    /**
     * Selects which request the shared paging code sends.
     */
    private enum ListType {
        FOCUS, FANS
    }

    /**
     * Fetches one page of fans. On REFRESH the list is cleared before anything is added, and users
     * are added only when hasData reports data. A null data body changes nothing, and a failed or
     * null response shows the error view.
     */
    private void getFansList(String targetUserId, int pageNo, int pageSize, final State state) {
        UserRequestUtils.getUserFansList(isVisitorLogined, targetUserId, pageNo, pageSize, new IHttpCallback<UserFansResponse>() {
            @Override
            public void onSuccess(UserFansResponse response) {
                if (response != null && response.isSuccess()) {
                    UserFansData userFansData = response.getData();
                    if (userFansData != null) {
                        if (state.equals(State.REFRESH)) {
                            mUserList.clear();
                        }
                        if (response.hasData()) {
                            mUserList.addAll(userFansData.getDataList());
                        }
                        // Fields are copied into the existing mPageInfo so the load listener and
                        // updateView read the new totals.
                        if (userFansData.getPageInfo() != null) {
                            mPageInfo.setPageNo(userFansData.getPageInfo().getPageNo());
                            mPageInfo.setPageSize(userFansData.getPageInfo().getPageSize());
                            mPageInfo.setTotalSize(userFansData.getPageInfo().getTotalSize());
                        }
                        // Inverted: a false isShow in the response turns on the limit message in
                        // updateView.
                        isShowMsg = !userFansData.isShow();
                        mLimitMsg = userFansData.getMsg();
                        updateView();
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onError(Throwable throwable, int errorCode, String errorMsg) {
                onListError(state);
            }
        });
    }

    /**
     * Same flow as getFansList, except that on REFRESH the list is cleared only when the page's
     * data list is non-null, so a null list keeps the old rows.
     */
    private void getFocusList(String targetUserId, int pageNo, int pageSize, final State state) {
        UserRequestUtils.getUserFocusList(isVisitorLogined, targetUserId, pageNo, pageSize, new IHttpCallback<UserFansResponse>() {
            @Override
            public void onSuccess(UserFansResponse response) {
                if (response != null && response.isSuccess()) {
                    UserFansData userFansData = response.getData();
                    if (userFansData != null) {
                        if (userFansData.getDataList() != null) {
                            if (state.equals(State.REFRESH)) {
                                mUserList.clear();
                                mUserList.addAll(userFansData.getDataList());
                            } else {
                                mUserList.addAll(userFansData.getDataList());
                            }
                        }
                        if (userFansData.getPageInfo() != null) {
                            mPageInfo.setPageNo(userFansData.getPageInfo().getPageNo());
                            mPageInfo.setPageSize(userFansData.getPageInfo().getPageSize());
                            mPageInfo.setTotalSize(userFansData.getPageInfo().getTotalSize());
                        }
                        // Inverted in the same way as in getFansList.
                        isShowMsg = !userFansData.isShow();
                        mLimitMsg = userFansData.getMsg();
                        updateView();
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onError(Throwable throwable, int errorCode, String errorMsg) {
                onListError(state);
            }
        });
    }

    /**
     * Sends the follow request. The button switches to the followed look only on a non-null
     * response. On error the local state set by the click handler is rolled back.
     */
    private void focus(final User data, final MintRecyclerviewViewHolder holder) {
        HaboTracker.onEvent("点击关注", "触发位置", "从粉丝列表");
        HaboTracker.onEvent("点击关注", "用户行为", "关注");
        NetRequestUtil.focus(data.getUserId(), new IJsonObjectParse<FollowAnchorResponse>() {
            @Override
            public void parseObject(FollowAnchorResponse baseBean) {
                if (baseBean != null) {
                    Button focusButton = (Button) holder.getView(R.id.focus_btn_fansuserpage);
                    // The tag check skips restyling when the holder has since been bound to
                    // another User.
                    if (!data.getUserId().equals(mPersonalId) && focusButton.getTag() == data) {
                        focusButton.setVisibility(View.VISIBLE);
                        focusButton.setText("已关注");
                        focusButton.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.mint_common_blue));
                        focusButton.setBackgroundResource(R.drawable.selector_backgroud_semi_round_false);
                        focusButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelFocus(data, holder);
                                data.setIsFollowing(false);
                                data.setFollowedCount(data.getFollowedCount() - 1);
                                UserPageManager.sUserMap.put(data.getUserId(), data);
                                UserPageManager.setPersonFocusSub();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                // After the User and sUserMap are restored, notifyDataSetChanged binds every row
                // again, so the button goes back to its unfollowed look.
                data.setIsFollowing(false);
                data.setFollowedCount(data.getFollowedCount() - 1);
                UserPageManager.sUserMap.put(data.getUserId(), data);
                UserPageManager.setPersonFocusSub();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Mirror of focus for unfollowing: on success it restyles the button to the follow look if the
     * holder still shows this User. On error it marks the user as followed again, adds the count
     * back, updates sUserMap and binds all rows again.
     */
    private void cancelFocus(final User data, final MintRecyclerviewViewHolder holder) {
        HaboTracker.onEvent("点击关注", "用户行为", "取消关注");
        NetRequestUtil.cancelFocus(data.getUserId(), new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
                if (baseBean != null) {
                    Button focusButton = (Button) holder.getView(R.id.focus_btn_fansuserpage);
                    // Same recycled-holder check as in focus.
                    if (!data.getUserId().equals(mPersonalId) && focusButton.getTag() == data) {
                        focusButton.setVisibility(View.VISIBLE);
                        focusButton.setText("+关注");
                        focusButton.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                        focusButton.setBackgroundResource(R.drawable.selector_backgroud_semi_round_true);
                        focusButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isVisitorLogined) {
                                    IntentUtils.startLoginActivity(mContext);
                                } else if (!data.isIsFollowing()) {
                                    focus(data, holder);
                                    data.setIsFollowing(true);
                                    data.setFollowedCount(data.getFollowedCount() + 1);
                                    UserPageManager.sUserMap.put(data.getUserId(), data);
                                    UserPageManager.setPersonFocusAdd();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                data.setIsFollowing(true);
                data.setFollowedCount(data.getFollowedCount() + 1);
                UserPageManager.sUserMap.put(data.getUserId(), data);
                UserPageManager.setPersonFocusAdd();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Refreshes the visitor flag on a login change and reloads the list from the first page.
     */
    @Override
    public void loginUpdate(AccessTokenBean accessTokenBean) {
        mPageNo = 1;
        // Both branches request page one in REFRESH mode; only the stored visitor flag differs,
        // and that flag is sent with the request.
        if (MintSDKUserInfoManager.getInstance().isVisitor()) {
            isVisitorLogined = true;
            if (mListType == ListType.FOCUS) {
                getFocusList(targetUserId, mPageNo, 20, State.REFRESH);
            }
            if (mListType == ListType.FANS) {
                getFansList(targetUserId, mPageNo, 20, State.REFRESH);
            }
        } else {
            isVisitorLogined = false;
            if (mListType == ListType.FOCUS) {
                getFocusList(targetUserId, mPageNo, 20, State.REFRESH);
            }
            if (mListType == ListType.FANS) {
                getFansList(targetUserId, mPageNo, 20, State.REFRESH);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Copies the follow flag and follower count from sUserMap, which other user pages write,
        // then refreshes the view; nothing happens while the list is empty.
        if (mUserList.size() != 0) {
            for (int i = 0; i < mUserList.size(); i++) {
                if (UserPageManager.sUserMap.containsKey(mUserList.get(i).getUserId())) {
                    mUserList.get(i).setIsFollowing(UserPageManager.sUserMap.get(mUserList.get(i).getUserId()).isIsFollowing());
                    mUserList.get(i).setFollowedCount(UserPageManager.sUserMap.get(mUserList.get(i).getUserId()).getFollowedCount());
                }
            }
            updateView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the add in initView.
        UserPageManager.sActivityList.remove(this);
    }
}
