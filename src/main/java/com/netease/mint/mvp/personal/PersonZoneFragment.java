/*
 * Shows a paged list of replay videos, either for the signed-in user's own page or for another
 * user's page, with mPageType choosing which. getReplayList sends the request, and its parse
 * callback fills mReplayInfos and mPageInfo. updateView then decides between the empty view, the
 * list and the no-more footer. The adapter binds each item and wires its delete, like, share and
 * playback taps. The like and unlike calls share the mIsStartLiking guard, and results from
 * playback come back through onActivityResult to update the item that was tapped. mPageType is
 * read when the layout is chosen, so setPageInfo has to run before that.
 */
package com.netease.mint.mvp.personal;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.mint.R;
import com.netease.mint.data.personal.ReplayList;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.mvp.playback.PlayBackActivity;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.bussiness.ShareInfoBean;
import com.netease.mint.platform.data.bean.bussiness.ShareInfoPackBean;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.platform.data.bean.common.ReplayRoomBean;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.utils.DateUtil;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.utils.ShareUtil;
import com.netease.mint.platform.view.MintPullMorePageView;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.platform.view.wzmrecyclerview.PullToRefresh.PullToRefreshRecyclerView;
import com.netease.mint.platform.widget.MintItemDecoration;
import com.netease.mint.platform.widget.MintLayoutType;
import com.netease.mint.platform.widget.MintRecyclerviewViewHolder;
import com.netease.mint.platform.widget.MintSimpleRecyclerviewAdapter;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PersonZoneFragment extends BaseFragment {
    @BindView(R.id.rv_person_zone)
    MintPullMorePageView rvPersonZone;

    /**
     * Built in initRecyclerView over mReplayInfos, so any change to that list appears only after a
     * notifyDataSetChanged call.
     */
    private MintSimpleRecyclerviewAdapter<ReplayRoomBean> mAdapter;
    /**
     * The list is shared with the adapter. A page-1 response replaces its contents, later pages
     * append, and a successful delete removes one entry.
     */
    private ArrayList<ReplayRoomBean> mReplayInfos = new ArrayList<>(); //回放列表
    /**
     * Defaults to 0, which equals MY_REPLAY_TYPE, so a fragment that never gets setPageInfo
     * behaves as the user's own page.
     */
    private int mPageType;
    /**
     * When non-null, this takes priority over mTargetUserNum in getReplayList, and it also drives
     * the owner check in bindItem.
     */
    private String mUserId;
    private int mTargetUserNum;
    private PopupWindow mSharePopwin;
    /**
     * Holds the page number, page size and total last reported by the server. Both the load-more
     * decision and the no-more footer in updateView are computed from it.
     */
    private PageInfo mPageInfo = new PageInfo();
    /**
     * Set to the full screen width in initView2 and used for both width and height, so each album
     * frame is a square.
     */
    private int mImgWidth; //相册图片的width
    private final int MY_REPLAY_TYPE = 0;
    private final int OTHER_REPLAY_TYPE = 1;
    /**
     * Used both as the request code for playback and as the result code that onActivityResult
     * expects back.
     */
    private final int REQUEST_LIKE = 101;
    /**
     * Remembered when playback is opened, so that onActivityResult patches this same object in the
     * list.
     */
    private ReplayRoomBean mToReplayData; //点击回放的实体
    /**
     * Every success and error path of likeReplay and unlikeReplay clears this flag again, so a tap
     * made while a request is in flight is dropped.
     */
    private boolean mIsStartLiking; //判断是否开始点赞操作，防止多次点击响应

    /**
     * Sets the user-id variant. A non-null id later wins over any target number in getReplayList.
     */
    public void setPageInfo (int pageType, String userId) {
        this.mPageType = pageType;
        this.mUserId = userId;
    }

    /**
     * Sets the numeric-target variant, which is used only while mUserId stays null.
     */
    public void setPageInfo (int pageType, int targetUserNum) {
        this.mPageType = pageType;
        this.mTargetUserNum = targetUserNum;
    }

    private enum Type {REFRESH, LOADMORE}

    @Override
    protected void initView2 (View view) {
        super.initView2(view);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, view);
        int sceenWidth = UIUtil.getScreenWidth(getActivity());
        mImgWidth = sceenWidth;
    }

    @Override
    protected int getLayoutId () {
        // Own page and other user's page use different layouts, so mPageType must already hold its
        // final value here.
        return mPageType == MY_REPLAY_TYPE ? R.layout.fragment_my_zone : R.layout.fragment_other_zone;
    }

    @Override
    protected void initData () {
        initRecyclerView();
        initStatusLayouts();
        retry();
    }

    /**
     * The own page uses the general status layouts and the other user's page uses the user-info
     * layouts. In both cases a tap on the error view or the empty view reloads page 1.
     */
    protected void initStatusLayouts () {
        if (mPageType == MY_REPLAY_TYPE) {
            View view = rvPersonZone.setErrorLayoutId(R.layout.mint_layout_status_error);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    retry();
                }
            });

            View emptyView = rvPersonZone.setNotDataLayoutId(R.layout.mint_layout_status_empty);
            TextView textView = (TextView) emptyView.findViewById(R.id.tv_status_empty_content);
            textView.setText(PlatformConfig.getAppContext().getResources().getString(R.string.not_content_empty));
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    retry();
                }
            });

            rvPersonZone.setLoadingLayoutId(R.layout.mint_layout_status_loading);

        } else {
            View view = rvPersonZone.setErrorLayoutId(R.layout.layout_status_user_info_error);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    retry();
                }
            });

            View emptyView = rvPersonZone.setNotDataLayoutId(R.layout.layout_status_user_info_empty);
            TextView textView = (TextView) emptyView.findViewById(R.id.bt_status_empty_click);
            textView.setText(PlatformConfig.getAppContext().getString(R.string.not_content_empty));
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    retry();
                }
            });

            rvPersonZone.setLoadingLayoutId(R.layout.layout_status_user_info_loading);
        }
    }

    /**
     * Always requests page 1 with a size of 10. The parse callback treats page 1 as a full replace
     * rather than an append.
     */
    public void getFistPage () {
        getReplayList(1, 10);
    }

    private void initRecyclerView () {
        rvPersonZone.rvGuardList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPersonZone.rvGuardList.setHasFixedSize(true);
        mAdapter = new MintSimpleRecyclerviewAdapter<ReplayRoomBean>(getActivity(), mReplayInfos, R.layout.item_person_zone, MintLayoutType.DEFAULT) {

            @Override
            protected void bindItem (MintRecyclerviewViewHolder holder, final ReplayRoomBean data) {
                if (data != null) {

                    TextView tvDate = holder.getView(R.id.tv_date);
                    tvDate.setText(DateUtil.getReplayDate(data.getVideo().getLiveBegin()));
                    TextView tvTime = holder.getView(R.id.tv_time);
                    tvTime.setText(DateUtil.getReplayTime(data.getVideo().getLiveBegin()));
                    View ivMore = holder.getView(R.id.iv_more);

                    // The More button, which opens the delete dialogs, shows when someone is
                    // logged in on the own page, or when a non-empty mUserId equals the logged-in
                    // user id. A missing token makes isOwner false.
                    AccessTokenBean accessTokenBean = MintSDKUserInfoManager.getInstance().getAccessTokenBean();
                    boolean showMore = MintSDKUserInfoManager.getInstance().hasLogin() && mPageType == MY_REPLAY_TYPE;

                    //显示删除条件（已登录 || 自己的用户id）
                    boolean isOwner = false;
                    if (!TextUtils.isEmpty(mUserId))
                        isOwner = mUserId.equals(accessTokenBean == null ? null : accessTokenBean.getUserId());
                    showMore = showMore || isOwner;
                    if (showMore) {
                        ivMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick (View view) {
                                showDeleteDialog(data);
                            }
                        });
                    } else {
                        ivMore.setVisibility(View.GONE);
                    }

                    // A position of -1 skips the image load. Otherwise the placeholder background
                    // is picked by position % 12, so position 13 uses index 1.
                    int position = holder.getLayoutPosition();
                    FrameLayout flAlbum = holder.getView(R.id.fl_album);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flAlbum.getLayoutParams();
                    params.width = mImgWidth;
                    params.height = mImgWidth;
                    params.addRule(RelativeLayout.BELOW, R.id.tv_time);
                    flAlbum.setLayoutParams(params);
                    CustomDraweeView customDraweeView = holder.getView(R.id.iv_album);

                    // Asks for an image sized to the square frame, mImgWidth by mImgWidth.
                    String url = CustomDraweeView.parseImageUrl(data.getImageUrl(), mImgWidth, mImgWidth);
                    if (position > -1) {
                        customDraweeView.loadRectangleByUrl(url, bgResourceID[position % 12], 4);
                    }

                    ImageView ivLike = holder.getView(R.id.iv_like);
                    TextView tvLikeNum = holder.getView(R.id.tv_like_num);
                    ivLike.setImageResource(data.isLike() ? R.drawable.ic_like : R.drawable.ic_like_unlike);
                    // The count is turned into a String so that setText does not treat the int as
                    // a resource id.
                    tvLikeNum.setText(data.getLikeCount() + "");
                    LinearLayout llLike = holder.getView(R.id.ll_like);
                    llLike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick (View v) {
                            relayLikeClick(v, data);
                        }
                    });

                    ImageView ivShare = holder.getView(R.id.iv_share);
                    ivShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick (View v) {
                            shareClick(data);
                        }
                    });

                    TextView tvLookNum = holder.getView(R.id.tv_look_num);
                    tvLookNum.setText(data.getViewCount() + "次观看");
                    TextView tvTitle = holder.getView(R.id.tv_title);
                    tvTitle.setText(data.getTitle());
                    TextView tvLength = holder.getView(R.id.tv_length);
                    tvLength.setText(DateUtil.getFormatTime(data.getVideo().getDuration()));

                    ((View) tvDate.getParent()).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick (View v) {
                            Intent intent = new Intent(getActivity(), PlayBackActivity.class);
                            intent.putExtra("replayId", "" + data.getId());
                            mToReplayData = data;
                            startActivityForResult(intent, REQUEST_LIKE);
                        }
                    });
                }
            }
        };

        rvPersonZone.setAdapter(mAdapter);
        // Pull-to-refresh is turned on only for the own page, where a refresh reloads page 1.
        if (mPageType == MY_REPLAY_TYPE) {
            rvPersonZone.rvGuardList.setRefreshEnable(true);
            rvPersonZone.setOnRefreshListener(new PullToRefreshRecyclerView.OnRefreshListener() {
                @Override
                public void onStartRefreshing () {
                    retry();
                }
            });
        } else {
            rvPersonZone.rvGuardList.setRefreshEnable(false);
        }
        MintItemDecoration mMintItemDecoration = new MintItemDecoration(getActivity(), MintLayoutType.LINEAR,
                R.color.fans_divider);
        rvPersonZone.rvGuardList.addItemDecoration(mMintItemDecoration);

        rvPersonZone.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onStartLoading (int skip) {
                // Example: page 2 of size 10 with a total of 20 gives 20 >= 20, so the list is
                // marked as having no more. With a total of 25, page 3 is requested instead.
                if (mPageInfo.getPageNo() * mPageInfo.getPageSize() >= mPageInfo.getTotalSize()) {
                    rvPersonZone.rvGuardList.setNoMore(true);
                } else {
                    getReplayList(mPageInfo.getPageNo() + 1, 10);
                }
            }
        });
    }

    public void retry () {
        getFistPage();
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回放里面修改成功更新详情页数据
        if (requestCode == REQUEST_LIKE && resultCode == REQUEST_LIKE && mToReplayData != null) {
            if (data.hasExtra("isLike")) {
                boolean resultLike = data.getBooleanExtra("isLike", false);
                if (mToReplayData.isLike() && !resultLike) {
                    mToReplayData.setLikeCount(mToReplayData.getLikeCount() - 1);
                } else if (!mToReplayData.isLike() && resultLike) {
                    mToReplayData.setLikeCount(mToReplayData.getLikeCount() + 1);
                }
                mToReplayData.setLike(data.getBooleanExtra("isLike", false));
            }
            if (data.hasExtra("viewCount")) {
                // The view count is replaced outright by the returned value rather than added to.
                int resultCount = data.getIntExtra("viewCount", 0);
                mToReplayData.setViewCount(resultCount);
            }
            // A full refresh redraws the patched item, since its adapter position is not tracked.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes 0, the idle scroll state, so the auto-load list re-checks whether to load more. Does
     * nothing before the view is bound.
     */
    public void manualLoad () {
        if (rvPersonZone != null) {
            rvPersonZone.rvGuardList.onScrollStateChanged(0);
        }
    }

    /**
     * Chooses the request variant: the user id when it is set, otherwise the numeric target. Both
     * send their results to the same parse callback.
     */
    private void getReplayList (final int pageNo, int pageSize) {
        IJsonObjectParse<ReplayList> parse = getReplayListIJsonObjectParse();
        if (mUserId != null) {
            MintNetWorkUtil.getReplayList(mUserId, pageNo, pageSize, parse);
        } else {
            MintNetWorkUtil.getReplayList(mTargetUserNum, pageNo, pageSize, parse);
        }
    }

    @NonNull
    private IJsonObjectParse<ReplayList> getReplayListIJsonObjectParse () {
        return new IJsonObjectParse<ReplayList>() {
            @Override
            public void parseObject (ReplayList replayList) {
                if (replayList != null) {
                    if (replayList.getDataList() != null && replayList.getPageInfo() != null) {
                        // On page 1 the adapter is notified right after the clear and before the
                        // refill, so it never refers to stale rows.
                        if (replayList.getPageInfo().getPageNo() == 1) {
                            mReplayInfos.clear();
                            if (mAdapter != null)
                                mAdapter.notifyDataSetChanged();
                            mReplayInfos.addAll(replayList.getDataList());
                        } else {
                            mReplayInfos.addAll(replayList.getDataList());
                        }
                        // Page info is copied only when both the list and the page info are
                        // present. updateView still runs otherwise, working from the previous
                        // values.
                        mPageInfo.setPageNo(replayList.getPageInfo().getPageNo());
                        mPageInfo.setPageSize(replayList.getPageInfo().getPageSize());
                        mPageInfo.setTotalSize(replayList.getPageInfo().getTotalSize());
                    }
                    updateView();
                }
            }

            @Override
            public void onError (String msg, int errorCode) {
                // Any request failure, including a failed load-more, switches the whole page to
                // the error view.
                showError();
            }
        };
    }

    /**
     * Deleting needs two confirmations in a row. The second dialog opens only if the first returns
     * true.
     */
    private void showDeleteDialog (final ReplayRoomBean data) {
        DialogUtil.showConfirmDialog(getActivity(), "删除回放视频", new BaseCallBack<Boolean>() {
            @Override
            public void callBack (Boolean aBoolean) {
                if (aBoolean) {
                    showConfirmDeleteDialog(data);
                }
            }
        });
    }

    private void showConfirmDeleteDialog (final ReplayRoomBean data) {
        DialogUtil.showConfirmDialog(getActivity(), "确认删除回放视频", new BaseCallBack<Boolean>() {
            @Override
            public void callBack (Boolean isConfirm) {
                if (isConfirm) {
                    deleteReplay(data);
                }
            }
        });
    }

    private void deleteReplay (final ReplayRoomBean data) {
        // On a failed request or a non-success reply the list is left unchanged. Errors are shown
        // as a toast.
        MintNetWorkUtil.deleteReplay(data.getId(), new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject (BaseBean baseBean) {
                if (baseBean != null && baseBean.isSuccess()) {
                    // Removal happens only after a successful server reply. When the list becomes
                    // empty, updateView shows the empty view; the stored total is not changed.
                    mReplayInfos.remove(data);
                    if (mReplayInfos.size() == 0) {
                        updateView();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError (String msg, int errorCode) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * The own page shows the empty view when the total is 0 or the local list is empty, for
     * example after the last item is deleted. The other user's page checks only the total.
     */
    private void updateView () {
        if (mPageType == MY_REPLAY_TYPE) {
            //我的回放页的totalsize == 0 或 没有数据
            if (mPageInfo.getTotalSize() == 0 || mReplayInfos.size() == 0) {
                rvPersonZone.showNotDataView();
                return;
            } else {
                rvPersonZone.showRecycler();
            }
        } else {
            //他人回放页的totalsize == 0
            if (mPageInfo.getTotalSize() == 0) {
                rvPersonZone.showNotDataView();
                return;
            } else {
                rvPersonZone.showRecycler();
            }
        }

        rvPersonZone.rvGuardList.setNoMoreVisiable(0);
        // Example: page 3 of size 10 with a total of 25 gives 30 >= 25, so the no-more footer
        // shows. With a total of 40, completeLoad leaves loading open.
        if ((mPageInfo.getPageNo() * mPageInfo.getPageSize() >= mPageInfo.getTotalSize() && mPageInfo.getTotalSize() != 0)
                || mPageInfo.getTotalSize() == 0) {
            rvPersonZone.rvGuardList.setNoMore(true);
        } else {
            rvPersonZone.rvGuardList.completeLoad();
        }
        mAdapter.notifyDataSetChanged();
    }

    private void showError () {
        rvPersonZone.showErrorView();
    }

    private void relayLikeClick (View v, final ReplayRoomBean data) {
        // When handleLogin returns true, the tap stops here and no request is sent.
        if (IntentUtil.handleLogin(getActivity()))
            return;

        if (mIsStartLiking)
            return;

        mIsStartLiking = true;
        // The current isLike value decides the direction, so the same button toggles between
        // liking and unliking.
        if (data.isLike()) {
            // 点了喜欢再次点击，取消喜欢
            unlikeReplay(data);
        } else {
            // 第一次点击
            likeReplay(data);
        }
    }

    private void likeReplay (final ReplayRoomBean data) {
        // A code of 200 marks the item liked and adds 1 to the count locally, with no reload. Any
        // other code shows the server message. A null reply only clears the guard.
        MintNetWorkUtil.likeReplay(data.getId(), new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject (BaseBean baseBean) {
                if (baseBean != null) {
                    if (baseBean.getCode() == 200) {
                        data.setLike(true);
                        data.setLikeCount(data.getLikeCount() + 1);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(baseBean.getMsg());
                    }
                }
                mIsStartLiking = false;
            }

            @Override
            public void onError (String msg, int errorCode) {
                ToastUtil.showToast(msg);
                mIsStartLiking = false;
            }
        });
    }

    private void unlikeReplay (final ReplayRoomBean data) {
        // Mirrors likeReplay: a code of 200 clears the like and subtracts 1 locally. Every path
        // clears mIsStartLiking again.
        MintNetWorkUtil.unlikeReplay(data.getId(), new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject (BaseBean baseBean) {
                if (baseBean != null) {
                    if (baseBean.getCode() == 200) {
                        data.setLike(false);
                        data.setLikeCount(data.getLikeCount() - 1);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(baseBean.getMsg());
                    }
                }
                mIsStartLiking = false;
            }

            @Override
            public void onError (String msg, int errorCode) {
                ToastUtil.showToast(msg);
                mIsStartLiking = false;
            }
        });
    }

    private void shareClick (final ReplayRoomBean data) {
        // A quick repeat tap is dropped before any request is sent.
        if (NoDoubleClickUtil.isDoubleClick()) {
            return;
        }
        MintNetWorkUtil.shareReplay(data.getId(), new IJsonObjectParse<ShareInfoPackBean>() {
            @Override
            public void parseObject (ShareInfoPackBean mShareInfoBean) {
                // The reply is ignored while a share popup is already showing, so a second popup
                // is not stacked on top.
                if (mSharePopwin == null || !mSharePopwin.isShowing()) {
                    if (mShareInfoBean != null) {
                        if (mShareInfoBean.getCode() == 200) {
                            ShareInfoBean shareInfo = mShareInfoBean.getShareInfo();
                            if (shareInfo != null) {
                                // Tags the share info with this source label before it is handed
                                // to the popup.
                                shareInfo.from = "回看";
                            }
                            // Passes 4 as the request code. onEventMainThread acts only when
                            // ShareUtil.sRequestCode equals this same 4.
                            mSharePopwin = ShareUtil.showShare(getActivity(), getContentView(), mShareInfoBean.getShareInfo(), 4, new BaseCallBack() {
                                @Override
                                public void callBack (Object o) {
                                    if (o != null) {
                                        ToastUtil.showToast(o.toString());
                                        // Every callback message is shown as a toast. Only the
                                        // copy-link success message also closes the popup.
                                        if (o.toString().equals(getResources().getString(R.string.mint_copy_link_success))) {
                                            mSharePopwin.dismiss();
                                        }
                                    }
                                }
                            });
                        } else {
                            ToastUtil.showToast(mShareInfoBean.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onError (String msg, int errorCode) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * EventBus calls this on the main thread because of its method name, for as long as the
     * registration made in initView2 lasts.
     */
    public void onEventMainThread (MsgEvent msgEvent) {
        if (msgEvent == null) {
            return;
        }
        if (4 == ShareUtil.sRequestCode)
            switch (msgEvent.getActionType()) {
                case PREVIEW_SHARE:
                    ToastUtil.showToast(msgEvent.getMsg());
                    // The popup is closed only on the preview-share success message, and only
                    // while the activity is not finishing.
                    if (getResources().getString(R.string.mint_preview_share_tips_success).equals(msgEvent.getMsg()) && mSharePopwin != null && !getActivity().isFinishing()) {
                        mSharePopwin.dismiss();
                    }
                    break;
            }
    }

    @Override
    public void onDestroy () {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
