/*
 * Shows a user's short videos in a two-column staggered grid and pages through the server by
 * cursor. setPageInfo decides whether requests go by user id or by user number. loadData2 and the
 * error view fetch the first page, and the list's load-more callback fetches later ones; both go
 * through one parse callback that fills mShortVideoItemList and mPageInfo. The adapter draws that
 * shared list, and EventBus events tagged 202 let the player ask for the list or ask the grid to
 * scroll. initData creates the list and registers for events, and onDestroy unregisters.
 */
package com.netease.mint.mvp.userpage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.logutils.MintLog;
import com.netease.mint.R;
import com.netease.mint.component.biz.mvp.ActivityRecordManager;
import com.netease.mint.data.DataUpdateManager;
import com.netease.mint.data.shortvideo.ShortVideoList;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.platform.data.bean.common.ReplayRoomBean;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.manager.MintCacheManager;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.view.MintPullMorePageView;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.platform.widget.MintItemDecoration;
import com.netease.mint.platform.widget.MintLayoutType;
import com.netease.mint.shortvideo.player.ShortVideoHelper;
import com.netease.mint.shortvideo.player.ShortVideoPlayActivity;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;
import com.netease.mint.shortvideo.player.data.event.ShortVideoItemEvent;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 个人主页-短视频功能模块
 */
public class PersonMainPageShortVideoFragment extends BaseFragment {

    /**
     * Log tag used when a list request fails.
     */
    private final String TAG = "PersonMainPageShort";

    /**
     * Pull-to-load container set by the generated view binding; its rvGuardList carries the layout
     * manager, the decorations and the no-more footer.
     */
    @BindView(R.id.rv_person_zone)
    MintPullMorePageView rvPersonZone;
    private ShortVideoRecycleAdapter adapter;
    /**
     * Takes precedence over mTargetUserNum whenever it is non-null.
     */
    private String mUserId;//自己主播的id
    /**
     * Used for requests only while mUserId is null.
     */
    private int mTargetUserNum;
    private Context mContext;
    /**
     * Set in initRecyclerView and used by the adapter to size each cell at half this width.
     */
    private int screenWidth;
    private int screenHeigh;

    /**
     * Caches the scale chosen for each adapter position so a position keeps the same value across
     * rebinds.
     */
    private HashMap<Integer, Float> indexMap = new HashMap<Integer, Float>();

    private int mPageNo = 1;
    private int mPageSize = 10;
    private int size = 20;
    private int mPageType;//区分自己看人看的情况，0自己，1别人
    private ArrayList<ReplayRoomBean> mReplayInfos = new ArrayList<>();

    private ReplayRoomBean mToReplayData;
    /**
     * Holds the last page info from the server; its cursor and hasMore flag drive doLoadMore and
     * the no-more footer.
     */
    private PageInfo mPageInfo = new PageInfo();
    /**
     * Two-column vertical layout; the event handler also reads it to find the visible positions.
     */
    private StaggeredGridLayoutManager mManager;

    private final int MY_REPLAY_TYPE = 0;
    private final int OTHER_REPLAY_TYPE = 1;
    private int mImgWidth;
    private final int REQUEST_LIKE = 101;
    private MintItemDecoration mMintItemDecoration;
    /**
     * Single list shared by the adapter, the event replies and onResume; created in initData and
     * appended to by addDataToRoomList.
     */
    private ArrayList<ShortVideoItem> mShortVideoItemList;
    Handler handler = new Handler();

    /**
     * Selects requests by user id; set it before the first load, because getFistPage reads
     * mUserId.
     */
    public void setPageInfo(int type, String userId) {
        this.mPageType = type;
        this.mUserId = userId;
    }

    /**
     * Selects requests by user number; used only while mUserId stays null.
     */
    public void setPageInfo(int type, int targetUserNum) {
        this.mPageType = type;
        this.mTargetUserNum = targetUserNum;
    }

    @Override
    protected void initView2(View view) {
        super.initView2(view);
        // Binds rvPersonZone, which initListener and the response callbacks dereference.
        ButterKnife.bind(this, view);
        mContext = getActivity();
        int  sceenWidth =  UIUtil.getScreenWidth(getActivity());
        // Screen width minus a 15 dp margin on each side; for 1080 px at density 3 this is 1080 -
        // 2*45 = 990 px.
        mImgWidth = sceenWidth - (UIUtil.dip2px(getActivity(), 15)*2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other_person_mainpage_shortvideo;
    }

    @Override
    protected void initData() {
        // Paired with the unregister in onDestroy; the list is created here so the adapter and the
        // event replies find it non-null.
        EventBus.getDefault().register(this);
        mShortVideoItemList = new ArrayList<>();
    }

    public void onEventMainThread(final ShortVideoItemEvent event) {
        // Handles only events tagged 202, the source value this fragment passes when it opens the
        // player.
        if (event.getFromWhere() != 202) {
            return;
        }

        switch (event.getType()) {
            case NOTIFY_FIRST:
                // Replies with the whole current list so the listener starts from this fragment's
                // data.
                EventBus.getDefault().post(new ShortVideoItemEvent(ShortVideoItemEvent.Type.FIRST_DATA, mShortVideoItemList));
                break;
            case NOTIFY_LOADMORE:
                // If the grid is not built yet, there is nothing to scroll.
                if(mManager == null || mShortVideoItemList == null)
                    return;
                // With two spans, each array holds one position per column: index 0 is the left
                // column and index 1 the right.
                int[] leftTopArray1= mManager.findLastVisibleItemPositions(null);
                int topPosition11 = leftTopArray1[0];
                int topPosition12 = leftTopArray1[1];
                int[] rightBottomArray2= mManager.findFirstVisibleItemPositions(null);
                int bottomPosition1 = rightBottomArray2[0];
                int bottomPosition2 = rightBottomArray2[1];
                int positionIndex = event.getLoadMoreIndex();
                // Scrolls only when the index is past the last visible item in both columns, or
                // before the first visible item in both columns.
                if( (positionIndex > topPosition11 && positionIndex>topPosition12 || positionIndex < bottomPosition1 && positionIndex < bottomPosition2)){
                    // Example: last visible [7, 8] and first visible [2, 3]; index 10 or 1
                    // scrolls, while index 5 is already on screen and does nothing.
                    mManager.scrollToPosition(positionIndex);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void initListener(View view) {
        super.initListener(view);
        // Builds the grid and its status layouts; when the network is down the error view shows at
        // once, and tapping it retries through getFistPage.
        initRecyclerView();
        initStatusLayouts();
        if(!NetUtils.isNetAvailable()){
            rvPersonZone.showErrorView();
        }


    }

    @Override
    protected void loadData2() {
        super.loadData2();
        // Clears any earlier no-more state so auto-loading can fire again after the first page.
        rvPersonZone.rvGuardList.setNoMore(false);
        getFistPage();
    }

    /**
     * 初始化各种placeholder
     */
    protected void initStatusLayouts() {
        // setErrorLayoutId returns the error view it installs, so the retry click is attached to
        // that view directly.
        View view = rvPersonZone.setErrorLayoutId(R.layout.layout_status_user_info_error);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getFistPage();
            }
        });
        rvPersonZone.setNotDataLayoutId(R.layout.layout_status_user_info_empty);

        rvPersonZone.setLoadingLayoutId(R.layout.layout_status_user_info_loading);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the shared list to DataUpdateManager.updateShortVideo, then redraws so the grid
        // shows the list as it stands on return.
        DataUpdateManager.getInstance().updateShortVideo(mShortVideoItemList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the first page with cursor "0" and 20 items, by user id when set and by user number
     * otherwise; the response replaces the list.
     */
    public void getFistPage() {
        if(mUserId != null) {
            getShortVideoListData(mUserId, "0", size, Type.REFRESH);
        }else{
            getShortVideoListData(mTargetUserNum, "0", size, Type.REFRESH);
        }
    }

    private void initRecyclerView() {
        int width = ViewUtil.getWidth(mContext);
        int height = ViewUtil.getHeight(mContext);
        screenWidth = width;
        screenHeigh = height;
        adapter = new ShortVideoRecycleAdapter(mContext);
        // Two columns that stack items of different heights; fixListProblem refreshes which column
        // each item goes in.
        mManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvPersonZone.rvGuardList.setLayoutManager(mManager);
        rvPersonZone.rvGuardList.setHasFixedSize(true);
        rvPersonZone.setAdapter(adapter);

        mMintItemDecoration = new MintItemDecoration(mContext, MintLayoutType.REALSTAGGER);
        rvPersonZone.rvGuardList.addItemDecoration(mMintItemDecoration);
        // Pull-to-refresh is off, so new pages come only from the load-more callback.
        rvPersonZone.rvGuardList.setRefreshEnable(false);
        rvPersonZone.rvGuardList.finishRefresh();
        // The loading view stays up until the first response or error replaces it.
        rvPersonZone.showLoadingView();
        fixListProblem();
        rvPersonZone.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                //开始进行加载数据
                doLoadMore();
            }
        });
    }

    /**
     * Removes the scroll listeners attached so far so only this one remains. On every scroll-state
     * change it reassigns items to columns and re-adds the decoration so the gaps are worked out
     * again for the new layout.
     */
    private void fixListProblem() {
        rvPersonZone.rvGuardList.clearOnScrollListeners();
        rvPersonZone.rvGuardList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 重新分配瀑布流的列并刷新分隔装饰
                mManager.invalidateSpanAssignments();
                recyclerView.removeItemDecoration(mMintItemDecoration);
                recyclerView.addItemDecoration(mMintItemDecoration);
            }
        });
    }

    /**
     * At the end of the data only the footer switches to no-more; otherwise the next page is
     * fetched from the stored cursor, choosing id or number as getFistPage does.
     */
    private void doLoadMore() {
        if (!mPageInfo.isHasMore()) {
            rvPersonZone.rvGuardList.setNoMore(true);
        } else {
            if(mUserId != null) {
                getShortVideoListData(mUserId, mPageInfo.getCursor(), size, Type.LOADMORE);
            }else{
                getShortVideoListData(mTargetUserNum, mPageInfo.getCursor(), size, Type.LOADMORE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws the grid after any returning activity, whatever the request or result code.
        adapter.notifyDataSetChanged();
    }

    /**
     * Feeds an idle scroll state to the list as if scrolling had just stopped, so the list's own
     * scroll-state handling runs without user input.
     */
    public void manualLoad() {
        if(rvPersonZone != null) {
            rvPersonZone.rvGuardList.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    /**
     * Both overloads share one parse callback and differ only in the endpoint: user id here, user
     * number in the next.
     */
    private void getShortVideoListData(String mUserId, String cursor, int size, final Type type) {

        IJsonObjectParse<ShortVideoList> videoListIJsonObjectParse = getShortVideoListIJsonObjectParse(type);
        MintNetWorkUtil.getShortVideoList(mUserId, cursor, size, videoListIJsonObjectParse);
    }

    private void getShortVideoListData(int targetUserNum, String cursor, int size, Type type) {

        IJsonObjectParse<ShortVideoList> videoListIJsonObjectParse = getShortVideoListIJsonObjectParse(type);
        MintNetWorkUtil.getShortVideoListByNum(targetUserNum, cursor, size, videoListIJsonObjectParse);
    }

    /**
     * Builds the response handler for one request and captures whether that request is a refresh
     * or a load-more.
     */
    @NonNull
    private IJsonObjectParse<ShortVideoList> getShortVideoListIJsonObjectParse(final Type type) {
        return new IJsonObjectParse<ShortVideoList>() {
            @Override
            public void parseObject(final ShortVideoList shortVideoList) {
                // Ignores the response once the host activity is finishing.
                if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    return;
                }

                if(shortVideoList != null) {

                    int beforeSize = 0;
                    int afterSize = 0;

                    if (shortVideoList.getDataList() != null) {
                        // A refresh resets the page number and clears both the item list and the
                        // id list, so duplicates are checked only against the new data.
                        if (type.equals(Type.REFRESH)) {
                            mPageNo = 1;
                            mShortVideoItemList.clear();
                            mVedioIdList.clear();
                            addDataToRoomList(shortVideoList);


                        } else {
                            beforeSize = mShortVideoItemList.size();
                            addDataToRoomList(shortVideoList);
                            afterSize = shortVideoList.getDataList().size();
                            // Load-more appends and redraws here; the code below then picks the
                            // visible state from the combined list.
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Each field is copied into the existing mPageInfo, so a response with no page
                    // info keeps the previous cursor and hasMore.
                    if (shortVideoList.getPageInfo() != null) {
                        mPageInfo.setPageNo(shortVideoList.getPageInfo().getPageNo());
                        mPageInfo.setPageSize(shortVideoList.getPageInfo().getPageSize());
                        mPageInfo.setTotalSize(shortVideoList.getPageInfo().getTotalSize());
                        mPageInfo.setCursor(shortVideoList.getPageInfo().getCursor());
                        mPageInfo.setHasMore(shortVideoList.getPageInfo().isHasMore());
                    }

                    // An empty combined list shows the empty placeholder; otherwise the grid
                    // appears, with the no-more footer set from hasMore.
                    if (mShortVideoItemList.size() == 0) {
                        rvPersonZone.showNotDataView();
                    } else {
                        rvPersonZone.showRecycler();
                        rvPersonZone.rvGuardList.setNoMoreVisiable(View.VISIBLE);
                        if (!mPageInfo.isHasMore()) {
                            rvPersonZone.rvGuardList.setNoMore(true);
                        } else {
                            rvPersonZone.rvGuardList.setNoMore(false);
                        }

                    }
                }
            }

            @Override
            public void onError(String msg,int errorCode) {
                Log.d(TAG,msg+"    "+errorCode);
                // Skips the error view when the activity is finishing or the binding has already
                // been cleared.
                if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    return;
                }
                if (rvPersonZone == null) {
                    return;
                }
                rvPersonZone.showErrorView();
            }
        };
    }
    /**
     * Video ids already in mShortVideoItemList, kept in step with it so duplicates are dropped
     * across pages.
     */
    private List<String> mVedioIdList = new ArrayList<>();
    /**
     * Appends only items whose video id is not yet known. For a page [a, b, a2] where a2 repeats
     * a's id, only a and b are added. The newly added items are posted as a LOAD_MORE event unless
     * ShortVideoPlayActivity is recorded as existing.
     */
    private void addDataToRoomList(ShortVideoList shortVideoList) {
        List<ShortVideoItem> originData = shortVideoList.getDataList();
        List<ShortVideoItem> data = new ArrayList<>();
        for(int i=0;i<originData.size();i++){
            if(!mVedioIdList.contains(originData.get(i).getVideo().getVideoId())){
                mShortVideoItemList.add(originData.get(i));
                mVedioIdList.add(originData.get(i).getVideo().getVideoId());
                data.add(originData.get(i));
            }
        }
        if(!ActivityRecordManager.getInstance().isActivityExist(ShortVideoPlayActivity.class)) {
            EventBus.getDefault().post(new ShortVideoItemEvent(ShortVideoItemEvent.Type.LOAD_MORE, data));
        }
        MintLog.d(mShortVideoItemList.size()+"  svf");
    }

    /**
     * Tells the parse callback whether to replace the list or append to it.
     */
    private enum Type {
        /**
         * 刷新
         */
        REFRESH,
        /**
         * 加载更多
         */
        LOADMORE
    }

    private void updateView() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Draws mShortVideoItemList directly; each cell's cover is sized from the video's cover
     * dimensions, and tapping it opens the player at that position.
     */
    class ShortVideoRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private Context mContext;
        private static final float SIZE_SCALE_01 = 1.25f;
        private static final float SIZE_SCALE_02 = 1.0f;

        public ShortVideoRecycleAdapter(Context context) {
            mContext = context;
        }

        /**
         * Returns the cached scale for a position and picks it on first use: 1.25 for position 0,
         * 1.0 for position 1, and for the rest a random int that gives 1.25 when even and 1.0 when
         * odd, including negative odd values.
         */
        private float getScaleType(int position) {

            Random rand = new Random();
            double value = 0.6 + 0.1 * rand.nextInt(3);
            System.out.println(value);

            if (!indexMap.containsKey(position)) {
                float type = 0;
                if (0 == position) {
                    type = SIZE_SCALE_01;
                } else if (1 == position) {
                    type = SIZE_SCALE_02;
                } else {
                    if (rand.nextInt() % 2 == 0) {
                        type = SIZE_SCALE_01;
                    } else {
                        type = SIZE_SCALE_02;
                    }
                }
                indexMap.put(position, type);
            }
            return indexMap.get(position);
        }

        /**
         * Half the screen wide, and width divided by scale minus 8 dp tall; at 1080 px and a scale
         * of 1.25 that is 540 wide and 432 px minus 8 dp high.
         */
        private void resizeItemView(View frontCoverImage, float scaleType) {
            ViewGroup.LayoutParams params = frontCoverImage.getLayoutParams();
            params.width = screenWidth / 2;
            params.height = (int) ((params.width / scaleType)) - UIUtil.dip2px(mContext, 8);
            frontCoverImage.setLayoutParams(params);
        }

        /**
         * Half the screen wide, with the height scaled by heightRatio / widthRatio in integer
         * math; at 1080 px, 3:4 gives 540 * 4 / 3 = 720 and 1:1 gives 540.
         */
        private void resizeItemView(CustomDraweeView frontCoverImage, int widthRatio, int heightRatio) {
            ViewGroup.LayoutParams params = frontCoverImage.getLayoutParams();
            params.width = screenWidth / 2;
            params.height = screenWidth / 2 * heightRatio / widthRatio;
            frontCoverImage.setLayoutParams(params);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //inflate your layout and pass it to view holder
            View mView = LayoutInflater.from(mContext).inflate(R.layout.item_shortvideofragment, parent, false);
            ShortVideoViewHolder viewHolder = new ShortVideoViewHolder(mView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // A null entry leaves the holder as it is.
            if (mShortVideoItemList.get(position) == null)
                return;

            ShortVideoViewHolder viewHolder = (ShortVideoViewHolder) holder;
            int coverHeight = mShortVideoItemList.get(position).getVideo().getCoverHeight();
            int coverWidth = mShortVideoItemList.get(position).getVideo().getCoverWidth();
            // Portrait covers get a 3:4 cell; all others, including equal or zero sizes, get a
            // square one.
            if (coverHeight > coverWidth) {
                resizeItemView(viewHolder.coverImage, 3, 4);
            } else {
                resizeItemView(viewHolder.coverImage, 1, 1);
            }


            if(position > -1) {
                String url = mShortVideoItemList.get(position).getVideo().getCoverUrl();
                // The cell size, converted from px to dp, is passed with the URL to parseImageUrl;
                // the placeholder comes from bgResourceID by position modulo 12.
                int w = UIUtil.px2dip(PlatformConfig.getAppContext(), viewHolder.coverImage.getLayoutParams().width);
                int h = UIUtil.px2dip(PlatformConfig.getAppContext(), viewHolder.coverImage.getLayoutParams().height);
                url = CustomDraweeView.parseImageUrl(url, w, h);
                viewHolder.coverImage.loadPicByUrl(url, bgResourceID[position % 12]);
            }

            viewHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records 1 as the source in the cache manager, then opens the player with
                    // source 202, the tapped position and the list size; 202 is the tag
                    // onEventMainThread answers to.
                    MintCacheManager.getInstance().setPlayShortVideoFromWhere(1);
                    HaboTracker.onEvent("进入短视频播放页面", "触发位置", "用户主页");
                    ShortVideoItem shortVideoItem = mShortVideoItemList.get(position);
                    ShortVideoHelper.startShortVideoPlayActivity(getContext(), 202, shortVideoItem, position, mShortVideoItemList.size(), null);
                }
            });

            viewHolder.nameText.setText(mShortVideoItemList.get(position).getAuthor().getNick());
            viewHolder.viewCountText.setText("" + mShortVideoItemList.get(position).getVideo().getViewCount());
            viewHolder.titleText.setText(mShortVideoItemList.get(position).getVideo().getTitle());

            String url = mShortVideoItemList.get(position).getAuthor().getAvatar();
            // The avatar URL goes through the same helper at a fixed 20 by 20.
            url = CustomDraweeView.parseImageUrl(url, 20, 20);
            viewHolder.avatarImage.loadRoundPicByUrl(url, R.drawable.bg_default);

            viewHolder.userDataLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            String angleUrl = mShortVideoItemList.get(position).getVideo().getAngleUrl();
            // The badge is hidden when there is no URL, so a recycled holder does not keep an
            // earlier item's badge.
            if(!TextUtils.isEmpty(angleUrl)){
                ((ShortVideoViewHolder) holder).angleImage.setVisibility(View.VISIBLE);
                ImageLoaderUtil.getInstance().loadPicByUrl(angleUrl,((ShortVideoViewHolder) holder).angleImage);
            } else {
                ((ShortVideoViewHolder) holder).angleImage.setVisibility(View.GONE);
            }


        }

        @Override
        public int getItemCount() {
            // Zero until initData has created the list.
            return null == mShortVideoItemList ? 0 : mShortVideoItemList.size();
        }

        /**
         * Looks up a cell's views once per holder so onBindViewHolder can reuse them.
         */
        class ShortVideoViewHolder extends RecyclerView.ViewHolder {

            CustomDraweeView coverImage;
            RelativeLayout coverLayout;
            TextView nameText;
            TextView viewCountText;

            CustomDraweeView avatarImage;
            LinearLayout userDataLayout;


            TextView titleText;

            ImageView angleImage;

            public ShortVideoViewHolder(View itemView) {
                super(itemView);
                coverImage = (CustomDraweeView) itemView.findViewById(R.id.customview);
                coverLayout = (RelativeLayout) itemView.findViewById(R.id.cover_relativelayout);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                viewCountText = (TextView) itemView.findViewById(R.id.tv_number);

                avatarImage = (CustomDraweeView) itemView.findViewById(R.id.customview_head_iamge);
                userDataLayout = (LinearLayout) itemView.findViewById(R.id.shortvideo_userdata_linearlayout);

                titleText = (TextView) itemView.findViewById(R.id.tv_video_name);
                angleImage = (ImageView) itemView.findViewById(R.id.iv_short_video_list_angle_pic);

            }
        }
    }
}
