/*
 * Shows a three-column grid of live rooms and replays from the newest-room list, with
 * pull-to-refresh and automatic load-more. initListener requests page 1 and builds the
 * RecyclerView, whose adapter reads the shared mRoomList. Each response in getNewstRoomData either
 * replaces the list (refresh) or appends to it (load-more), copies the server paging into
 * mPageInfo, and then calls updateView to decide whether more pages remain. Load-more raises
 * mPageNo before it asks for the next page, and a failed load-more lowers it again. While binding,
 * each item's JSON entity is parsed by its type, and a tap opens either the live room or the
 * playback screen.
 */
package com.netease.mint.mvp.home.home.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.mint.R;
import com.netease.mint.data.home.LiveRoomList;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.mvp.home.home.HomeContract;
import com.netease.mint.mvp.home.home.HomeType;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.HomeRoomList;
import com.netease.mint.platform.data.bean.bussiness.LoginUserInfo;
import com.netease.mint.platform.data.bean.common.FeedRoom;
import com.netease.mint.platform.data.bean.common.HomeData;
import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.platform.data.bean.common.ReplayRoomBean;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.GalaxyEventManager;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.platform.view.wzmrecyclerview.PullToRefresh.PullToRefreshRecyclerView;
import com.netease.mint.platform.widget.MintGridLayoutManager;
import com.netease.mint.platform.widget.MintItemDecoration;
import com.netease.mint.platform.widget.MintLayoutType;
import com.netease.mint.platform.widget.MintRecyclerviewViewHolder;
import com.netease.mint.platform.widget.MintSimpleRecyclerviewAdapter;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.util.IntentUtils;
import com.netease.neliveplayer.sdk.NELivePlayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页最新页
 * 包括回放列表
 */

public class NewestFragment extends HomeBaseFragment {

    /**
     * Tells the response handler whether to reset and clear the list (REFRESH) or to append to it
     * (LOADMORE).
     */
    private enum Type {
        REFRESH,LOADMORE
    }

    private View mView;

    @BindView(R.id.refreshpage_newestfragment)
    LinearLayout mRefreshpageNewestfragment;


    @BindView(R.id.nocontent_newestfragment)
    LinearLayout mNocontentNewestfragment;

    private HomeContract.IPresenter mPresenter;

    private AutoLoadRecyclerView mAutoLoadRecyclerView;
    private MintGridLayoutManager mMintGridLayoutManager;
    private Activity mContext;
    /**
     * Raw list of stream URLs, taken only from items the latest response actually added, and
     * handed to the player for preloading.
     */
    private ArrayList mRoomStreamUrls=new ArrayList();

    /**
     * The same list object is passed to the adapter, so clearing or adding here changes what the
     * grid shows once notifyDataSetChanged runs.
     */
    private ArrayList<HomeData> mRoomList;//房间信息列表
    private MintSimpleRecyclerviewAdapter<HomeData> mSimpleAdapter;

    /**
     * One-based number of the last page loaded; both the load-more check and the end-of-list check
     * in updateView read it.
     */
    private int mPageNo=1;
    private int mPageSize=20;
    private Handler handler;

    /**
     * Holds totals copied from the most recent response; its total size decides when load-more
     * stops.
     */
    private PageInfo mPageInfo;//分页信息

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newest;
    }

    @Override
    protected void initView2(View view) {
        super.initView2(view);
        mView = view;
        mContext = getActivity();
        ButterKnife.bind(this,view);
    }

    @Override
    protected void initData() {
        super.initData();
        handler = new Handler();
        mRoomList = new ArrayList<>();
        mPageInfo=new PageInfo();
    }

    @Override
    protected void initListener(View view) {
        super.initListener(view);
        // The no-network panel is only shown here; updateView hides it once a response arrives.
        if(!NetUtils.isNetAvailable()){
            mRefreshpageNewestfragment.setVisibility(View.VISIBLE);
        }

        getNewstRoomData(mPageNo, mPageSize, Type.REFRESH);

        // The adapter is built over the same mRoomList that the request fills, so the response's
        // items reach the grid once it notifies the adapter.
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        GalaxyTrackerClickNavigator();
    }
    private void GalaxyTrackerClickNavigator() {
        HashMap<String, Object> attributesMap = new HashMap<>();
        LoginUserInfo userInfo = MintSDKUserInfoManager.getInstance().getUserInfo();
        if (userInfo != null && userInfo.getUser() != null) {
            attributesMap.put("userid", userInfo.getUser().getUserNum());
        }
        attributesMap.put("type",3);
        GalaxyEventManager.onEvent("MINTNAVIGATORSELECTION", attributesMap);
    }

    private void updateView() {

        if(mRefreshpageNewestfragment.getVisibility()!=View.GONE){
            mRefreshpageNewestfragment.setVisibility(View.GONE);
        }
        if(mSimpleAdapter!=null){
            // There are no more pages when the loaded pages cover the total, or when the total is
            // zero; e.g. page 2 × 20 = 40 ≥ 35 means no more, while 20 < 35 leaves loading on.
            if (mPageNo * mPageSize >= mPageInfo.getTotalSize() && mPageInfo.getTotalSize() != 0 || mPageInfo.getTotalSize() == 0) {
                mAutoLoadRecyclerView.setNoMore(true);
                mSimpleAdapter.notifyDataSetChanged();
            }
            mSimpleAdapter.notifyDataSetChanged();
        }else{
            // If a response lands before the adapter exists, the grid is built here instead of
            // being notified.
            initRecyclerView();
        }

    }



    /**
     * Reads the screen width once and sizes every cell from it as a square of width/3; e.g. 1080
     * px gives 360 px cells.
     */
    private void initRecyclerView(){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)mContext. getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        final int width = dm.widthPixels;//屏幕像素宽度

        mAutoLoadRecyclerView = (AutoLoadRecyclerView) mView.findViewById(R.id.recyclerview);
        mMintGridLayoutManager = new MintGridLayoutManager(3);
        mAutoLoadRecyclerView.setHasFixedSize(true);
        mAutoLoadRecyclerView.setLayoutManager(mMintGridLayoutManager);

        mSimpleAdapter=new MintSimpleRecyclerviewAdapter<HomeData>(mContext, mRoomList, R.layout.item_newestfragment, MintLayoutType.GRID3) {
            @Override
            protected void bindItem(MintRecyclerviewViewHolder holder, final HomeData data) {


                final FeedRoom feedRoom;
                final ReplayRoomBean replayRoom;

                boolean isLiving=false;

                // Only type 1 is parsed as a live FeedRoom; every other type is parsed as a
                // ReplayRoomBean, so exactly one of the two finals is non-null.
                if(data.getType()==1){//直播
                    isLiving=true;
                    feedRoom = new Gson().fromJson(data.getEntity(), FeedRoom.class);
                    replayRoom=null;

                }else{//回放
                    isLiving=false;
                    feedRoom=null;
                    replayRoom=new Gson().fromJson(data.getEntity(), ReplayRoomBean.class);
                }



                final int position = holder.getLayoutPosition();

                final CustomDraweeView anchorLabel = (CustomDraweeView) holder.getView(R.id.anchor_label);
                // Reset on every bind because holders are reused; it becomes visible again only
                // when the item has an anchor label URL.
                anchorLabel.setVisibility(View.GONE);


                holder.getConvertView().getLayoutParams();

                final TextView nameTextView;//主播昵称
                final TextView addressTextView;//主播地址
                final ImageView addressImageView;//地址icon
                final CustomDraweeView customDraweeView;//主播封面
                final RelativeLayout relativeLayout;//按照比例控制item布局
                final TextView tvPlayBack;//回放icon

                nameTextView =(TextView)holder.getView(R.id.tv_name_newestfragment);
                addressTextView=(TextView)holder.getView(R.id.tv_adress_newestfragment);
                addressImageView=(ImageView)holder.getView(R.id.icon_iv_adress);
                customDraweeView=(CustomDraweeView) holder.getView(R.id.customview);
                relativeLayout=(RelativeLayout)holder.getView(R.id.rl_container_newestfragment);
                tvPlayBack= (TextView) holder.getView(R.id.tv_playback);

                //是否为回放
                if(isLiving){
                    tvPlayBack.setVisibility(View.GONE);
                    addressTextView.setVisibility(View.VISIBLE);
                    addressImageView.setVisibility(View.VISIBLE);
                }else{
                    tvPlayBack.setVisibility(View.VISIBLE);
                    addressTextView.setVisibility(View.GONE);
                    addressImageView.setVisibility(View.GONE);
                }


                //按照比例控制布局
                final ViewGroup.LayoutParams relativeLayoutLayoutParams = relativeLayout.getLayoutParams();
                relativeLayoutLayoutParams.width=width/3;
                relativeLayoutLayoutParams.height=width/3;
                relativeLayout.setLayoutParams(relativeLayoutLayoutParams);



                if(nameTextView!=null&&addressTextView!=null&&customDraweeView!=null) {
                    final ViewGroup.LayoutParams customDraweeViewLayoutParams = customDraweeView.getLayoutParams();
                    // The cover is 1 dp smaller than its square container on each side.
                    customDraweeViewLayoutParams.width = width / 3 - UIUtil.dip2px(context, 1);
                    customDraweeViewLayoutParams.height = width / 3 - UIUtil.dip2px(context, 1);
                    customDraweeView.setLayoutParams(customDraweeViewLayoutParams);
                }

                if(isLiving&&feedRoom!=null) {

                    // Clicks are re-set on each bind so the reused holder captures this item's
                    // data.
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //判断是否为HQ房间
                            if (feedRoom.getRoom() != null && feedRoom.getRoom().ifHqRoom()) {
                                IntentUtil.startLiveActivity(getActivity(), feedRoom.getRoom().getRoomId(),true);
                            } else {
                                int index = holder.getLayoutPosition() - 2;
                                IntentUtil.startLiveRoomActivity(getActivity(), data.getRoomId(),data.getCoverUrl(),data.getStreamUrl());
                            }
                            HaboTracker.onEvent("观众进入直播间", "触发位置", "首页新人列表");
                        }
                    });
                    // The requested image size is the cell width converted to dp; the placeholder
                    // index wraps by position modulo 12, e.g. position 13 uses entry 1.
                    String url=CustomDraweeView.parseImageUrl(data.getCoverUrl(), UIUtil.px2dip(context, width / 3),UIUtil.px2dip(context, width / 3));
                    if (position > -1 && customDraweeView != null && url != null) {
                        customDraweeView.loadPicByUrl(url,  BaseFragment.bgResourceID[position % 12]);
                    }

                    // Without room info, the name and city views keep whatever text the reused
                    // holder last showed.
                    if (feedRoom.getRoom() != null) {
                        nameTextView.setText("" + feedRoom.getRoom().getName());
                        addressTextView.setText("" + feedRoom.getRoom().getCity());
                    }

                    String anchorAngle = "";
                    if (feedRoom.getUser() != null) {
                        anchorAngle = feedRoom.getUser().getUserAnchorAngle();
                    }
                    if (!TextUtils.isEmpty(anchorAngle)) {
                        anchorLabel.loadPicByUrl(CustomDraweeView.parseImageUrl(anchorAngle, 90, 20));
                        anchorLabel.setVisibility(View.VISIBLE);
                    }

                }

                if(!isLiving&&replayRoom!=null){

                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                int index = holder.getLayoutPosition() - 2;
                            IntentUtils.startPlayBackActivity(getActivity(), replayRoom.getId()+"");
                        }
                    });

                    // Replay covers ask for a size based on the screen width minus 70 dp, divided
                    // by 3, rather than the full cell width.
                    String url=CustomDraweeView.parseImageUrl(data.getCoverUrl(), UIUtil.px2dip(context, (width-UIUtil.dip2px(context,70))/3),UIUtil.px2dip(context, (width-UIUtil.dip2px(context,70))/3));
                    if (position > -1 && customDraweeView != null && url != null) {
                        customDraweeView.loadPicByUrl(url,  BaseFragment.bgResourceID[position % 12]);
                    }

                    if (replayRoom != null) {
                            nameTextView.setText("" + replayRoom.getTitle());
                    }

                    String anchorAngle = "";
                    if (replayRoom.getUser() != null) {
                        anchorAngle = replayRoom.getUser().getUserAnchorAngle();
                    }
                    if (!TextUtils.isEmpty(anchorAngle)) {
                        anchorLabel.loadPicByUrl(CustomDraweeView.parseImageUrl(anchorAngle, 90, 20));
                        anchorLabel.setVisibility(View.VISIBLE);
                    }

                }
            }
        };
        mAutoLoadRecyclerView.setAdapter(mSimpleAdapter);
        mAutoLoadRecyclerView.setOnRefreshListener(new PullToRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                // Posts an event on the default EventBus before the delayed reload begins.
                EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.HQ_HOME_START_ENTRANCE_ANIMATION));
                // After the delay, noMore is cleared so that load-more can work again, page 1 is
                // requested as a REFRESH, and the spinner is closed as soon as the request is
                // issued.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAutoLoadRecyclerView.setNoMore(false);
                        getNewstRoomData(1, mPageSize, Type.REFRESH);
                        mAutoLoadRecyclerView.completeRefresh();
                    }
                }, 1267);
            }
        });

        // 加载更多
        mAutoLoadRecyclerView.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                // Uses the total from the last response; e.g. with a total of 45 and a size of 20,
                // pages 2 and 3 are requested, and then 3 × 20 = 60 ≥ 45 stops loading.
                if (mPageNo * mPageSize >= mPageInfo.getTotalSize()) {
                    mAutoLoadRecyclerView.setNoMore(true);

                } else {
                    // mPageNo is raised before the request; onError lowers it if the load-more
                    // fails.
                    mPageNo++;
                    getNewstRoomData(mPageNo, mPageSize, Type.LOADMORE);
                    mAutoLoadRecyclerView.completeLoad();
                }
            }
        });

        mAutoLoadRecyclerView.addItemDecoration(new MintItemDecoration(mContext, MintLayoutType.GRID3));

    }

    @Override
    public void setRecyclerviewReplyPull() {
        super.setRecyclerviewReplyPull();
        // The list exists only after initRecyclerView, so calls that arrive earlier do nothing.
        if(null!=mAutoLoadRecyclerView){
            mAutoLoadRecyclerView.setReplyPull();
        }
    }

    @Override
    public void afterNetConected() {

    }

    @Override
    public void releaseResource() {
        // Nulling the presenter makes a second call do nothing; getLiveRoomData needs setPresenter
        // to have run first.
        if(null != mPresenter){
            mPresenter.releaseResource();
            mPresenter = null;
        }

    }

    @Override
    public void getLiveRoomData() {
        // Asks the presenter for data in the NEWEST category; this fragment's own list loads
        // through getNewstRoomData instead.
        mPresenter.getLiveRoomData(HomeType.NEWEST);
    }

    @Override
    public void updateRoomListView(LiveRoomList liveRoomList) {

    }

    @Override
    public void setPresenter(@NonNull HomeContract.IPresenter presenter) {
        mPresenter=presenter;
        // Links both ways, so the presenter reports back to this fragment.
        mPresenter.setView(this);
    }
    @OnClick(R.id.refreshpage_newestfragment)
    public void onClick() {
        // Retry from the no-network panel asks for page 1 again; the REFRESH handling then resets
        // mPageNo and the list.
        getNewstRoomData(1, mPageSize, Type.REFRESH);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("zx","HotFragment ondestroy");
        if (handler != null) {
            // Drops any pending delayed refresh runnables so that none of them touches the list or
            // the network after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        releaseResource();
    }

    // 获取最新的房间信息
    private void getNewstRoomData(int index, int count, final Type type) {
        MintNetWorkUtil.getHomeNewestList(index, count, new IJsonObjectParse<HomeRoomList>() {
            @Override
            public void parseObject(HomeRoomList liveRoomList) {
                // A null response changes nothing, so the list and paging stay as they were.
                if (liveRoomList != null) {
                    // A refresh empties the list and notifies the adapter at once, before the new
                    // items are added.
                    if (type.equals(Type.REFRESH)) {
                        // 下拉刷新清空
                        mPageNo=1;
                        mRoomList.clear();
                        if(mSimpleAdapter!=null){
                            mSimpleAdapter.notifyDataSetChanged();
                        }
                    }

                    // Cleared for every response, so only URLs added by this response get
                    // preloaded.
                    mRoomStreamUrls.clear();

                    addDataToRoomList(liveRoomList);

                    // If the response has no page info, the previous totals stay in force.
                    if (liveRoomList.getPageInfo() != null) {
                        mPageInfo.setPageNo( liveRoomList.getPageInfo().getPageNo());
                        mPageInfo.setPageSize(liveRoomList.getPageInfo().getPageSize());
                        mPageInfo.setTotalSize(liveRoomList.getPageInfo().getTotalSize());
                    }

                    updateView();



                }

            }

            // A failed refresh leaves the current list and page number as they are.
            @Override
            public void onError(String msg, int code) {
                // A failed load-more leaves the page to be requested again.
                if (type.equals(Type.LOADMORE) && mPageNo > 1) {
                    mPageNo--;
                }
            }
        });
    }
    @Override
    public void startRefresh() {
        super.startRefresh();
        // This does nothing until the RecyclerView has been built.
        if (mAutoLoadRecyclerView != null) {
            mAutoLoadRecyclerView.showRefreshView();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the delayed fetch when the host activity has already finished.
                    if (!BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                        getNewstRoomData(1, mPageSize, Type.REFRESH);
                        mAutoLoadRecyclerView.hideRefreshView();
                    }
                }
            }, 1267);
        }
    }
    //最新页数据，包括回放
    private void addDataToRoomList(HomeRoomList homeRoomList) {

        // Items keep the server's order; this page's items go after those already loaded.
        for (int i = 0; i < homeRoomList.getDataList().size(); i++) {
            // contains relies on HomeData equality, so an item already in the list, such as one
            // that shifted between pages, is not added a second time.
            if (!mRoomList.contains(homeRoomList.getDataList().get(i))) {
                mRoomList.add(homeRoomList.getDataList().get(i));
                mRoomStreamUrls.add(homeRoomList.getDataList().get(i).getStreamUrl());
            }
        }


        // 预主播URL
        try {

            // Any exception from preloading is caught and printed, so a failure here still lets
            // parseObject go on to updateView.
            NELivePlayer.addPreloadUrls(mRoomStreamUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
