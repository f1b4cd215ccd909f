/*
 * Shows the paged list of fan messages: each message's content is parsed as a user, shown with
 * avatar, nick, description and sent time, and a tap opens that user's page. getFansList fetches
 * pages of 20 through MintNetWorkUtil. On REFRESH the shared list is replaced and on LOADMORE it
 * is appended to, then mPageInfo is copied from the response and updateView sets the empty,
 * no-more or load-complete state. mPageNo tracks the last page asked for. The activity registers
 * in UserPageManager.sActivityList and clears the shared user map when the last registered
 * activity is destroyed.
 */
package com.netease.mint.mvp.userpage.usermsg;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.mint.R;
import com.netease.mint.data.user.MessageInfo;
import com.netease.mint.data.user.MessageList;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.mvp.userpage.UserPageAnchorActivity;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.manager.UserPageManager;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.utils.DateUtil;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.platform.widget.MintGridLayoutManager;
import com.netease.mint.platform.widget.MintItemDecoration;
import com.netease.mint.platform.widget.MintLayoutType;
import com.netease.mint.platform.widget.MintRecyclerviewViewHolder;
import com.netease.mint.platform.widget.MintSimpleRecyclerviewAdapter;
import com.netease.mint.view.NetworkStatusView;

import java.util.ArrayList;

public class FansMessageActivity extends BaseFragmentActivity {
    /**
     * Tells the response handler whether to replace the list (REFRESH) or append to it (LOADMORE),
     * and how to handle a failure.
     */
    private enum State {
        REFRESH,
        LOADMORE;
    }


    @BindView(R.id.back_panel_userpage)
    LinearLayout mBackButton;
    @BindView(R.id.recylerview_fanseuserpage)
    AutoLoadRecyclerView mRecyclerView;
    @BindView(R.id.swiperefreshlayout_fansuserpage)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.lsv_nodata_reminder_fansuserpage)
    NetworkStatusView mLsvNodataReminderFansuserpage;

    private MintSimpleRecyclerviewAdapter<MessageInfo> mAdapter;
    private ArrayList<MessageInfo> mMsgInfoList;
    private MintItemDecoration mMintItemDecoration;
    private MintGridLayoutManager mMintGridLayoutManager;
    /**
     * The last page requested, starting at 1. It is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int mPageNo;
    /**
     * Filled from each response's page info; its total size drives the paging and empty-state
     * checks.
     */
    private PageInfo mPageInfo;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_new_fans);
        ButterKnife.bind(this);
        // Must be balanced by the removal in onDestroy, which also uses the list size to decide
        // when to clear the shared user map.
        UserPageManager.sActivityList.add(this);
        mLsvNodataReminderFansuserpage.setOnRetryClickListener(new NetworkStatusView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                getFistPage();
            }
        });
    }

    @Override
    protected void initData() {
        mMsgInfoList = new ArrayList<>();
        mPageInfo = new PageInfo();
        mPageNo = 1;
        initRecyclerView();
        getFansList(mPageNo,20,State.REFRESH);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.mint_common_blue);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 1200 ms after the swipe.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //获取第一页
                        getFistPage();
                    }
                }, 1200);
            }
        });
    }

    /**
     * Resets paging and clears the no-more flag so scrolling can load again. The spinner is
     * stopped right after the request is sent, not when the response arrives.
     */
    private void getFistPage() {
        mPageNo = 1;
        mRecyclerView.setNoMore(false);
        getFansList(1, 20, State.REFRESH);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void initRecyclerView() {
        mMintGridLayoutManager = new MintGridLayoutManager(1);
        mRecyclerView.setLayoutManager(mMintGridLayoutManager);
        // The adapter keeps a reference to mMsgInfoList, so responses change that list in place
        // rather than replacing it.
        mAdapter = new MintSimpleRecyclerviewAdapter<MessageInfo>(this, mMsgInfoList, R.layout.item_fans_focus,  MintLayoutType.DEFAULT) {
            @Override
            protected void bindItem(MintRecyclerviewViewHolder holder, MessageInfo data) {
                if (data!=null) {
                    // Each message's content is a JSON user object, which supplies the avatar,
                    // nick and id for the click target.
                    final User user = new Gson().fromJson(data.getContent(), User.class);
                    CustomDraweeView mCustomDraweeView = (CustomDraweeView) holder.getView(R.id.customview_fansuserpage);
                    TextView nameTextView = (TextView) holder.getView(R.id.name_fansuserpage);
                    TextView tvTime = (TextView) holder.getView(R.id.tv_focus_time);
                    TextView tvDetail = (TextView) holder.getView(R.id.tv_detail);
                    mCustomDraweeView.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(user.getAvatar(), 42, 42));
                    nameTextView.setText(user.getNick());
                    tvDetail.setText(data.getDescription());
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, UserPageAnchorActivity.class);
                            intent.putExtra("targetUserId", user.getUserId());
                            startActivity(intent);
                        }
                    });
                    tvTime.setText(DateUtil.getMDHMFormatTime(data.getSentTime()));
                }
            }
        };
        mRecyclerView.setRefreshEnable(false);
        mRecyclerView.setAdapter(mAdapter);
        mMintItemDecoration = new MintItemDecoration(this, MintLayoutType.DEFAULT, R.color.fans_divider);
        mRecyclerView.addItemDecoration(mMintItemDecoration);
        mRecyclerView.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onStartLoading(int loadTime) {
                // Loads the next page only while the pages so far cover less than the total. With
                // 45 items, page 2 gives 40 < 45, so page 3 is requested; at page 3, 60 >= 45, so
                // nothing more is requested.
                if (mPageNo * 20 < mPageInfo.getTotalSize()) {
                    mPageNo += 1;
                    getFansList(mPageNo,20, State.LOADMORE);
                }
            }
        });
    }
    private void updateView(){
        if (mAdapter!=null) {
            if (mPageInfo.getTotalSize() == 0) {
                mLsvNodataReminderFansuserpage.setEmptyState("还没有粉丝哦~");
            } else {
                mLsvNodataReminderFansuserpage.setHasDataState();
                // When the pages requested reach the total, the list is marked as having no more;
                // otherwise the load spinner is finished so the next scroll can trigger
                // onStartLoading.
                if (mPageNo * 20 >= mPageInfo.getTotalSize() && mPageInfo.getTotalSize()!=0
                        ||mPageInfo.getTotalSize()==0) {
                    mRecyclerView.setNoMore(true);
                } else {
                    mRecyclerView.completeLoad();
                }
                mAdapter.notifyDataSetChanged();
            }
        }else {
            initRecyclerView();
        }
    }

    private void showError() {
        mLsvNodataReminderFansuserpage.setErrorState();
    }

    @OnClick(R.id.back_panel_userpage)
    public void onClick() {
        finish();
    }
    private void getFansList(int pageNo, int pageSize, final State state) {
        // Requests message type 2 for the given page; the handler ignores a null response
        // entirely.
        MintNetWorkUtil.getMessageDetail(2, pageNo, pageSize, new IJsonObjectParse<MessageList>() {
            @Override
            public void parseObject(MessageList messageList) {
                if (messageList != null) {
                    if (messageList.getDataList()!=null){
                        if (state.equals(State.REFRESH)){
                            mMsgInfoList.clear();
                            mMsgInfoList.addAll(messageList.getDataList());
                        }else {
                            mMsgInfoList.addAll(messageList.getDataList());
                        }
                    }
                    if (messageList.getPageInfo()!=null){
                        mPageInfo.setPageNo(messageList.getPageInfo().getPageNo());
                        mPageInfo.setPageSize(messageList.getPageInfo().getPageSize());
                        mPageInfo.setTotalSize(messageList.getPageInfo().getTotalSize());
                    }
                    updateView();
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                if (state.equals(State.LOADMORE)) {
                    // A failed load-more rolls back the page counter, so the next scroll asks for
                    // the same page again. A failed refresh shows the error view, whose retry
                    // calls getFistPage.
                    mPageNo -= 1;
                    mRecyclerView.completeLoad();
                } else {
                    showError();
                }
            }

        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked before removal: a size of 1 means this activity is the last one registered, so
        // the shared user map is cleared.
        if (UserPageManager.sActivityList.size()==1) {
            UserPageManager.sUserMap.clear();
        }
        UserPageManager.sActivityList.remove(this);
    }

}
