/*
 * Shows one user's short videos in a two-column staggered grid with pull-to-refresh and
 * cursor-based load-more. Pages come from MintNetWorkUtil into the shared list
 * mShortVideoItemList, which the inner adapter renders directly. A refresh replaces that list, but
 * while a publish is running or the failed-publish flag is set it restarts the list with a local
 * draft item at index 0; load-more appends, and mVedioIdList filters out repeated video IDs.
 * EventBus links the grid to the player screen it opens and to upload progress events, which reach
 * the first recorded draft holder directly. Registration happens in initData and unregistration in
 * onDestroy.
 */
package com.netease.mint.mvp.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.wangyi.CaptureActivity;
import com.meicam.wangyi.UploadActivity;
import com.meicam.wangyi.upload.ShortVideoSDK;
import com.meicam.wangyi.utils.TimelineData;
import com.meicam.wangyi.utils.Util;
import com.netease.logutils.MintLog;
import com.netease.mint.R;
import com.netease.mint.data.DataUpdateManager;
import com.netease.mint.data.shortvideo.ShortVideoDraft;
import com.netease.mint.data.shortvideo.ShortVideoList;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.mvp.anchorlive.beauty.STLicenseManager;
import com.netease.mint.mvp.personal.CustomView.DeleteShortVideoDialog;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.fragment.UpdateFragment;
import com.netease.mint.platform.manager.MintCacheManager;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.view.MintPullMorePageView;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.platform.view.wzmrecyclerview.PullToRefresh.PullToRefreshRecyclerView;
import com.netease.mint.platform.widget.MintItemDecoration;
import com.netease.mint.platform.widget.MintLayoutType;
import com.netease.mint.shortvideo.player.ShortVideoHelper;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideo;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;
import com.netease.mint.shortvideo.player.data.event.ShortVideoItemEvent;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.util.ShortVideoPublishManager;
import com.netease.mint.view.RoundProgressBar;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Setup is split over UpdateFragment hooks, and they depend on each other. initView2 stores the
 * root view, which initListener needs to find the list. initData creates the list and page state
 * that the network callbacks use.
 */
public class PersonShortVideoFragment extends UpdateFragment {

    /**
     * Stored by setPageInfo together with mUserId.
     */
    private int mPageType;
    private MintPullMorePageView mAutoLoadRecyclerView;
    private View mView;
    private Context mContext;
    private ShortVideoRecycleAdapter shortVideoRecycleAdapter;
    public final String TAG = "PersonShortVideoFragment";
    /**
     * Author ID sent with every list request, so setPageInfo must be called before loadData2
     * fetches the first page.
     */
    private String mUserId;
    /**
     * Read from ViewUtil in initRecyclerView; half of this width is the width of each grid cell.
     */
    private int screenWidth;
    private int screenHeigh;
    private Handler handler;
    HashMap<Integer, Float> positionFloats = new HashMap<>();
    private StaggeredGridLayoutManager mManager;
    private MintItemDecoration mMintItemDecoration;
    /**
     * The single list behind the adapter and the player events. When a draft is shown, it sits at
     * index 0 with a null author.
     */
    private ArrayList<ShortVideoItem> mShortVideoItemList;
    /**
     * Holds the last page info from the server. hasMore gates load-more, and cursor is the value
     * passed in the next LOADMORE request.
     */
    private PageInfo mPageInfo;
    /**
     * Raised by doLoadMore and reset to 1 on refresh; requests themselves are driven by the server
     * cursor.
     */
    private int mPageNo = 1;
    private int mPageSize = 20;
    /**
     * Item count sent with every request, whether refresh or load-more.
     */
    private int size = 20;
    /**
     * Video IDs already added from server pages, used to drop duplicates. It is cleared whenever
     * mShortVideoItemList is cleared for a refresh.
     */
    private List<String> mVedioIdList = new ArrayList<>();

    /**
     * Delivered on the main thread by greenrobot EventBus because of the onEventMainThread name.
     * Only events whose source is 201 are handled, which is the source value this fragment passes
     * when it opens the player.
     */
    public void onEventMainThread(ShortVideoItemEvent event) {
        if (event.getFromWhere() != 201) {
            return;
        }
        switch (event.getType()) {
            // The player asks for the initial data; the reply carries the whole current list,
            // draft included if present.
            case NOTIFY_FIRST:
                EventBus.getDefault().post(new ShortVideoItemEvent(ShortVideoItemEvent.Type.FIRST_DATA, mShortVideoItemList));
                break;
            case NOTIFY_LOADMORE:
                if (mManager != null && mShortVideoItemList != null) {
                    // A staggered manager returns one position per span, and with two spans the
                    // arrays have exactly indexes 0 and 1.
                    int[] lastVisibleItemPositions = mManager.findLastVisibleItemPositions(null);
                    int lastVisibleItemPosition1 = lastVisibleItemPositions[0];
                    int lastVisibleItemPosition2 = lastVisibleItemPositions[1];
                    int[] firstVisibleItemPositions = mManager.findFirstVisibleItemPositions(null);
                    int firstVisibleItemPosition1 = firstVisibleItemPositions[0];
                    int firstVisibleItemPosition2 = firstVisibleItemPositions[1];
                    int loadMoreIndex = event.getLoadMoreIndex();

                    // Scrolls only when the index lies past the last visible item of both columns,
                    // or before the first visible item of both. For example, with visible ranges
                    // 4..9 and 5..10, index 12 scrolls and index 7 does not.
                    if ((loadMoreIndex > lastVisibleItemPosition1 && loadMoreIndex > lastVisibleItemPosition2) ||
                            (loadMoreIndex < firstVisibleItemPosition1 && loadMoreIndex < firstVisibleItemPosition2)) {
                        mManager.scrollToPosition(loadMoreIndex);
                    }
                }
                break;
            case DETELE_REFRESH:
                // Here loadMoreIndex is the position to remove. The removal happens only while
                // attached, with the index in range and the adapter created.
                if (getActivity() != null && mShortVideoItemList.size() > event.getLoadMoreIndex() && shortVideoRecycleAdapter != null) {
                    mShortVideoItemList.remove(event.getLoadMoreIndex());
                    shortVideoRecycleAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }


    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_shortvideo;
    }

    public void setPageInfo(int type, String userid) {
        mPageType = type;
        mUserId = userid;
    }

    @Override
    protected void initView2(View v) {
        super.initView2(v);
        mContext = getActivity();
        mView = v;
    }

    @Override
    protected void initData() {
        super.initData();
        // Must be paired with the unregister in onDestroy, or the bus keeps a reference to a
        // destroyed fragment.
        EventBus.getDefault().register(this);
        handler = new Handler();
        mPageInfo = new PageInfo();
        mShortVideoItemList = new ArrayList<>();
    }

    @Override
    protected void initListener(View v) {
        super.initListener(v);
        initRecyclerView();
        initStatusLayouts();
        // With no network at setup, the error layout appears right away; its click handler from
        // initStatusLayouts retries the refresh.
        if (!NetUtils.isNetAvailable()) {
            mAutoLoadRecyclerView.showErrorView();
        }
    }

    @Override
    protected void loadData2() {
        super.loadData2();
        // Cursor "0" with REFRESH is the same first-page request used by pull-to-refresh, retry,
        // activity result and publish success.
        getShortVideoListData(mUserId, "0", size, Type.REFRESH);
    }

    /**
     * Opens the capture screen only for a logged-in user with a bound phone. Without login it
     * shows a toast and stops; without a bound phone it also opens the phone binding screen and
     * logs a tracking event.
     */
    private void goCreateShortVideo() {
        if(!MintSDKLoginHelper.isLogin()){
            String LoginTips = PlatformConfig.getAppContext().getResources().getString(R.string.mint_please_login);
            ToastUtil.showToast(PlatformConfig.getAppContext(), LoginTips);
            return;
        }
        if (!MintSDKUserInfoManager.getInstance().validBindPhone()) {
            ToastUtil.showToast(getString(R.string.mint_need_bind_phone_tips));
            MintSDKLoginHelper.goToBindPhoneNum(getActivity(), null);
            HaboTracker.onEvent("\u624b\u673a\u53f7\u8ba4\u8bc1", "\u89e6\u53d1\u4f4d\u7f6e", "\u53d1\u77ed\u89c6\u9891");
            return;
        }
        // The license check runs on its own thread so it does not block the UI thread, and the
        // capture screen opens without waiting for it.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                STLicenseManager.getInstance().checkSTLisence(mContext);
            }
        });
        thread.start();
        Intent intent = new Intent();
        intent.setClass(getActivity(), CaptureActivity.class);
        startActivity(intent);
    }

    /**
     * Must run after initRecyclerView, which assigns mAutoLoadRecyclerView. It wires the error
     * layout to a retry and the empty layout's create button to goCreateShortVideo.
     */
    protected void initStatusLayouts() {
        View view = mAutoLoadRecyclerView.setErrorLayoutId(R.layout.mint_layout_status_error);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        mAutoLoadRecyclerView.setNotDataLayoutId(R.layout.layout_status_person_short_video_empty).findViewById(R.id.btn_go_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped, so a double tap opens only one capture screen.
                if (NoDoubleClickUtil.isDoubleClick()) {
                    return;
                }
                goCreateShortVideo();
            }
        });
        mAutoLoadRecyclerView.setLoadingLayoutId(R.layout.mint_layout_status_loading);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // A result with request code 0x1008 triggers a fresh first page. The notify redraws
            // the current list at once, before the asynchronous response arrives.
            case 0x1008:
                getShortVideoListData(mUserId, "0", size, Type.REFRESH);
                shortVideoRecycleAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    public void getFistPage() {
        getShortVideoListData(mUserId, "0", size, Type.REFRESH);
    }

    public void refreshData() {
        getShortVideoListData(mUserId, "0", size, Type.REFRESH);
    }
    /**
     * Runs after a successful response. It shows the grid when the list has items and the empty
     * layout otherwise, and sets the footer's no-more state from hasMore; nothing happens before
     * the adapter exists.
     */
    private void updateView(Type type){
        if (shortVideoRecycleAdapter != null) {
            shortVideoRecycleAdapter.notifyDataSetChanged();
            if (!mShortVideoItemList.isEmpty() && mShortVideoItemList != null) {
                mAutoLoadRecyclerView.showRecycler();
            } else {
                mAutoLoadRecyclerView.showNotDataView();
            }
            if (!mPageInfo.isHasMore()) {
                mAutoLoadRecyclerView.rvGuardList.setNoMore(true);
            } else {
                mAutoLoadRecyclerView.rvGuardList.setNoMore(false);
            }
        }
    }

    /**
     * Builds the list and wires two listeners: pull-to-refresh restarts from cursor "0", and
     * auto-load calls doLoadMore, ignoring the skip value it is given.
     */
    private void initRecyclerView() {
        int width = ViewUtil.getWidth(mContext);
        int height = ViewUtil.getHeight(mContext);
        screenWidth = width;
        screenHeigh = height;
        mAutoLoadRecyclerView = (MintPullMorePageView) mView.findViewById(R.id.recyclerview);
        // Two vertical columns, matching the two-element position arrays in onEventMainThread and
        // the screenWidth / 2 cell width.
        mManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mAutoLoadRecyclerView.rvGuardList.setLayoutManager(mManager);
        // Item animations are turned off, so calls to notifyDataSetChanged redraw without change
        // animations.
        mAutoLoadRecyclerView.rvGuardList.setItemAnimator(null);
        shortVideoRecycleAdapter = new ShortVideoRecycleAdapter(mContext);
        mAutoLoadRecyclerView.setAdapter(shortVideoRecycleAdapter);
        mMintItemDecoration = new MintItemDecoration(mContext, MintLayoutType.REALSTAGGER);
        mAutoLoadRecyclerView.rvGuardList.addItemDecoration(mMintItemDecoration);
        fixListProblem();
        mAutoLoadRecyclerView.setOnRefreshListener(new PullToRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                getShortVideoListData(mUserId, "0", size, Type.REFRESH);
            }
        });

        mAutoLoadRecyclerView.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                doLoadMore();
            }
        });
    }

    /**
     * Clearing first keeps repeated calls from stacking listeners. On every scroll state change,
     * span assignments are recomputed and the decoration is removed and re-added, so staggered
     * cells are laid out again and their spacing recalculated.
     */
    private void fixListProblem() {
        mAutoLoadRecyclerView.rvGuardList.clearOnScrollListeners();
        mAutoLoadRecyclerView.rvGuardList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Logger.d(TAG, "onScrollStateChanged", 1);
                mManager.invalidateSpanAssignments();
                recyclerView.removeItemDecoration(mMintItemDecoration);
                recyclerView.addItemDecoration(mMintItemDecoration);
            }
        });
    }

    /**
     * When the server reported no more pages, only the footer is updated and no request goes out.
     * Otherwise the next page is asked for with the cursor saved from the last response.
     */
    private void doLoadMore() {
        if (!mPageInfo.isHasMore()) {
            mAutoLoadRecyclerView.rvGuardList.setNoMore(true);
        } else {
            mPageNo += 1;
            getShortVideoListData(mUserId, mPageInfo.getCursor(), size, Type.LOADMORE);
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // Hands the current list to DataUpdateManager each time the fragment becomes visible
        // again.
        DataUpdateManager.getInstance().updateShortVideo(mShortVideoItemList);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no bus event is delivered during teardown.
        EventBus.getDefault().unregister(this);
        Log.d("zx", "HotFragment ondestroy");
        super.onDestroy();
    }

    /**
     * Renders the outer fragment's mShortVideoItemList directly, with no copy of its own, so every
     * change the fragment makes to that list must be followed by a notify call.
     */
    class ShortVideoRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int SHORTVIDEO_VIEW = 1;
        private final int DRAFT_VIEW = 2;
        private Context mContext;
        private static final float SIZE_SCALE_01 = 0.5f;
        private static final float SIZE_SCALE_02 = 1.0f;
        /**
         * Every draft holder created by onCreateViewHolder, in creation order. The fragment's
         * setProgress and setDraftReUploadStatus update element 0.
         */
        private ArrayList<ShortVideoDraftViewHolder> draftViewHolderArrayList;

        public ShortVideoRecycleAdapter(Context context) {
            draftViewHolderArrayList = new ArrayList<>();
            mContext = context;
        }

        public ArrayList<ShortVideoDraftViewHolder> getDraftViewHolderArrayList() {
            return draftViewHolderArrayList;
        }

        /**
         * Expects the draft at index 0, where addDraft puts it. The progress is stored on the
         * model so a later bind shows it, then the whole list is redrawn.
         */
        public void setProgress(int progress) {
            ShortVideoItem shortVideoItem = mShortVideoItemList.get(0);
            if (shortVideoItem instanceof ShortVideoDraft) {
                ((ShortVideoDraft) shortVideoItem).setProgress(progress);
                notifyDataSetChanged();
            }

        }

        /**
         * The width is half the screen, and the height is that width times y / x in integer
         * arithmetic. For example, screenWidth 1080 gives 540 wide, 3:4 gives 540 * 4 / 3 = 720
         * high, and 1:1 gives 540.
         */
        private void resizeItemView(CustomDraweeView frontCoverImage, int x, int y) {
            ViewGroup.LayoutParams params = frontCoverImage.getLayoutParams();
            params.width = screenWidth / 2;
            params.height = screenWidth / 2 * y / x;
            frontCoverImage.setLayoutParams(params);
        }

        /**
         * Same sizing as the overload above, for plain ImageViews such as the draft cover and its
         * shadow.
         */
        private void resizeItemView(ImageView frontCoverImage, int x, int y) {
            ViewGroup.LayoutParams params = frontCoverImage.getLayoutParams();
            params.width = screenWidth / 2;
            params.height = screenWidth / 2 * y / x;
            frontCoverImage.setLayoutParams(params);
        }


        /**
         * A null item gets type -1, an item with an author gets SHORTVIDEO_VIEW, and an item
         * without an author, which is how addDraft builds the draft, gets DRAFT_VIEW.
         */
        @Override
        public int getItemViewType(int position) {
            return mShortVideoItemList.get(position) == null ? -1 : mShortVideoItemList.get(position).getAuthor() != null ? SHORTVIDEO_VIEW : mShortVideoItemList.get(position).getAuthor() == null ? DRAFT_VIEW : super.getItemViewType(position);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mView;
            RecyclerView.ViewHolder holder = null;
            if (viewType == SHORTVIDEO_VIEW) {
                mView = LayoutInflater.from(mContext).inflate(R.layout.item_person_shortvideofragment, parent, false);
                holder = new ShortVideoViewHolder(mView);
            } else if (viewType == DRAFT_VIEW) {
                mView = LayoutInflater.from(mContext).inflate(R.layout.item_person_draft_shortvideofragment, parent, false);
                holder = new ShortVideoDraftViewHolder(mView);
                // Draft holders are recorded so that upload progress and re-upload events can
                // change their views without a rebind.
                draftViewHolderArrayList.add((ShortVideoDraftViewHolder) holder);
            } else {
                // Type -1 gets a holder around an empty View; its lookups find nothing, and
                // binding skips it because the item is null.
                holder = new ShortVideoViewHolder(new View(parent.getContext()));
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ShortVideoViewHolder) {
                if (mShortVideoItemList.get(position) != null && mShortVideoItemList != null && !mShortVideoItemList.isEmpty()) {
                    ShortVideoViewHolder viewHolder = (ShortVideoViewHolder) holder;
                    // Covers taller than wide get a 3:4 cell; all others, including equal sides,
                    // get a square one.
                    if (mShortVideoItemList.get(position).getVideo().getCoverHeight() > mShortVideoItemList.get(position).getVideo().getCoverWidth()) {//3:4
                        resizeItemView(viewHolder.coverImage, 3, 4);
                    } else {//1:1
                        resizeItemView(viewHolder.coverImage, 1, 1);
                    }
                    if (position > -1) {
                        String coverUrl = mShortVideoItemList.get(position).getVideo().getCoverUrl();
                        // The cell size in pixels is converted to dp before parseImageUrl builds
                        // the sized cover URL.
                        int w = UIUtil.px2dip(PlatformConfig.getAppContext(), viewHolder.coverImage.getLayoutParams().width);
                        int h = UIUtil.px2dip(PlatformConfig.getAppContext(), viewHolder.coverImage.getLayoutParams().height);
                        String url = CustomDraweeView.parseImageUrl(coverUrl, w, h);
                        // The placeholder background cycles through BaseFragment.bgResourceID by
                        // position modulo 12.
                        viewHolder.coverImage.loadPicByUrl(url, BaseFragment.bgResourceID[position % 12]);
                    }

                    viewHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Before opening the player, source 7 is stored in the cache manager,
                            // and source 201, the position and the list size are passed along.
                            // Player events tagged 201 then come back to onEventMainThread.
                            MintCacheManager.getInstance().setPlayShortVideoFromWhere(7);
                            HaboTracker.onEvent("\u8fdb\u5165\u77ed\u89c6\u9891\u64ad\u653e\u9875\u9762", "\u89e6\u53d1\u4f4d\u7f6e", "\u4e2a\u4eba\u7a7a\u95f4");
                            ShortVideoItem shortVideoItem = mShortVideoItemList.get(position);
                            ShortVideoHelper.startShortVideoPlayActivity(getContext(), 201, shortVideoItem, position, mShortVideoItemList.size(), null);
                        }
                    });
                    // Concatenating with an empty string makes the argument a CharSequence, so the
                    // resource-ID overload of setText is not chosen.
                    viewHolder.numberText.setText("" + mShortVideoItemList.get(position).getVideo().getViewCount());
                    ((ShortVideoViewHolder) holder).titleText.setText(mShortVideoItemList.get(position).getVideo().getTitle());
                    String angleUrl = mShortVideoItemList.get(position).getVideo().getAngleUrl();
                    // The corner badge is shown only for a non-empty angleUrl and hidden
                    // otherwise, because recycled holders may still show a badge from an earlier
                    // item.
                    if (!TextUtils.isEmpty(angleUrl)) {
                        ((ShortVideoViewHolder) holder).anglePic.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.getInstance().loadPicByUrl(angleUrl, ((ShortVideoViewHolder) holder).anglePic);
                    } else {
                        ((ShortVideoViewHolder) holder).anglePic.setVisibility(View.GONE);
                    }

                }

            } else if (holder instanceof ShortVideoDraftViewHolder) {
                if (mShortVideoItemList.get(position) != null && mShortVideoItemList != null && !mShortVideoItemList.isEmpty()) {
                    // A draft cell is sized and drawn from the local cover file in TimelineData,
                    // not from the cover URL set on the draft item.
                    initLayout((ShortVideoDraftViewHolder) holder);
                    ImageLoaderUtil.getInstance().loadFileByPathWithOutAnim(TimelineData.instance().getM_coverPath(), ((ShortVideoDraftViewHolder) holder).coverImage);
                    ShortVideoItem shortVideoItem = mShortVideoItemList.get(position);
                    if (shortVideoItem instanceof ShortVideoDraft) {
                        ((ShortVideoDraftViewHolder) holder).progressBar.setProgress(((ShortVideoDraft) shortVideoItem).getProgress());
                    }
                    ((ShortVideoDraftViewHolder) holder).reUploadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The streaming SDK is initialized with the bundled license file only
                            // if no instance exists yet. The draft is then rebuilt from
                            // "draft.json", and UploadActivity opens with fromDraft only if the
                            // rebuild succeeds.
                            if (NvsStreamingContext.getInstance() == null) {
                                NvsStreamingContext.init(getActivity(), "assets:/meishesdk.lic");
                            }

                            boolean rebuildSuccess = Util.rebuildFromDraft(getActivity(), "draft.json");
                            if (rebuildSuccess) {
                                Intent intent = new Intent(mContext, UploadActivity.class);
                                intent.putExtra("fromDraft", true);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    ((ShortVideoDraftViewHolder) holder).discardButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deleting the draft file, clearing the failed flag and clearing the
                            // timeline mean the next refresh will not add the draft again. Online,
                            // the list is refetched; offline, the draft at index 0 is removed
                            // locally.
                            Util.deleteDraft(getActivity(), "draft.json");
                            SharedPreferenceUtils.getInstance().putBoolean("SHORT_VIDEO_PUBLISH_FAIL", false);
                            TimelineData.instance().clear();
                            if (NetUtils.isNetAvailable()) {
                                getShortVideoListData(mUserId, "0", size, Type.REFRESH);
                            } else {
                                mShortVideoItemList.remove(0);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    // While a publish is running, the retry buttons are hidden and the progress
                    // layout is shown starting from 0.
                    if (ShortVideoPublishManager.getInstance().isInPublish()) {
                        ((ShortVideoDraftViewHolder) holder).afterUploadLayout.setVisibility(View.GONE);
                        ((ShortVideoDraftViewHolder) holder).uploadProgressLayout.setVisibility(View.VISIBLE);
                        ((ShortVideoDraftViewHolder) holder).progressBar.setProgress(0);
                    }

                }

            }
        }

        /**
         * The cover file is decoded only to read its size. If decoding returns null, the views
         * keep whatever size and margins they had before.
         */
        private void initLayout(ShortVideoDraftViewHolder holder) {
            Bitmap bitmap = BitmapFactory.decodeFile(TimelineData.instance().getM_coverPath());
            if (bitmap !=null){
                int coverHeight = bitmap.getHeight();
                int coverWidth = bitmap.getWidth();
                if (coverHeight > coverWidth) {//3:4
                    resizeItemView(holder.coverImage, 3, 4);
                    resizeItemView(holder.shadowCover, 3, 4);
                    // Top offsets are in dp and converted by setMarginTop; portrait and square
                    // covers use different pairs.
                    setMarginTop(holder.uploadProgressLayout, 87);
                    setMarginTop(holder.afterUploadLayout, 101);
                } else {//1:1
                    resizeItemView(holder.coverImage, 1, 1);
                    resizeItemView(holder.shadowCover, 1, 1);
                    setMarginTop(holder.uploadProgressLayout, 47);
                    setMarginTop(holder.afterUploadLayout, 61);
                }
            }

        }

        /**
         * Casts to FrameLayout.LayoutParams, so the layout's parent must be a FrameLayout. The top
         * is converted from dp to px, and the other three margins are set to zero.
         */
        private void setMarginTop(RelativeLayout relativeLayout, int top) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
            layoutParams.setMargins(0, UIUtil.dip2px(getActivity(), top), 0, 0);//4个参数按顺序分别是左上右下
            relativeLayout.setLayoutParams(layoutParams);
        }


        @Override
        public int getItemCount() {
            // Falls back to zero items when the list has not been created yet.
            return mShortVideoItemList == null ? 0 : mShortVideoItemList.size();
        }


        /**
         * Fields stay null when the item view lacks these IDs, as with the empty placeholder view
         * built for type -1.
         */
        class ShortVideoViewHolder extends RecyclerView.ViewHolder {
            CustomDraweeView coverImage;
            RelativeLayout coverLayout;
            TextView numberText;
            TextView titleText;
            ImageView anglePic;

            public ShortVideoViewHolder(View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.customview);
                coverLayout = itemView.findViewById(R.id.cover_relativelayout);
                numberText = itemView.findViewById(R.id.tv_number);
                titleText = itemView.findViewById(R.id.iv_title_short_video_personal);
                anglePic = itemView.findViewById(R.id.iv_person_short_video_angle_pic);
            }
        }

        class ShortVideoDraftViewHolder extends RecyclerView.ViewHolder {
            ImageView coverImage;
            RoundProgressBar progressBar;
            RelativeLayout uploadProgressLayout;
            RelativeLayout afterUploadLayout;
            TextView reUploadButton;
            TextView discardButton;
            ImageView shadowCover;

            public ShortVideoDraftViewHolder(View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.iv_draft_cover);
                progressBar = itemView.findViewById(R.id.rpb_upload_progress);
                uploadProgressLayout = itemView.findViewById(R.id.rl_upload_progress_person_zone_short_video);
                afterUploadLayout = itemView.findViewById(R.id.rl_after_upload);
                reUploadButton = itemView.findViewById(R.id.tv_re_upload_short_video);
                discardButton = itemView.findViewById(R.id.tv_discard_short_video_draft);
                shadowCover = itemView.findViewById(R.id.shadow_cover_short_video);
            }
        }
    }

    /**
     * REFRESH rebuilds the list from the first page; LOADMORE appends the next page.
     */
    private enum Type {
        REFRESH,
        LOADMORE
    }


    /**
     * Asynchronous: the callback updates the shared list and the views. On REFRESH the list is
     * cleared only when the response has a data list, so a response without one keeps the old
     * items. LOADMORE only appends. Page info is copied whenever present.
     */
    private void getShortVideoListData(String authorId, String cursor, int size, final Type type) {
        MintNetWorkUtil.getShortVideoList(authorId, cursor, size, new IJsonObjectParse<ShortVideoList>() {
            @Override
            public void parseObject(ShortVideoList shortVideoList) {
                if (shortVideoList != null) {
                    if (type.equals(Type.REFRESH)) {
                        boolean needAddDraft = false;
                        // A running publish or the saved failed-publish flag means the draft must
                        // head the list.
                        if (ShortVideoPublishManager.getInstance().isInPublish() || SharedPreferenceUtils.getInstance().getBoolean("SHORT_VIDEO_PUBLISH_FAIL", false)) {
                            needAddDraft = true;
                        }
                        if (needAddDraft) {
                            addDraft();
                        }
                        if (shortVideoList.getDataList() != null) {
                            mPageNo = 1;
                            // When a draft was added, addDraft has already cleared both lists, so
                            // skipping the clear here keeps the draft in front. For example,
                            // during a publish with 3 returned videos, the list becomes [draft,
                            // v1, v2, v3].
                            if (!needAddDraft) {
                                mShortVideoItemList.clear();
                                mVedioIdList.clear();
                            }
                            addDataToRoomList(shortVideoList);
                        }
                    } else {
                        if (shortVideoList.getDataList() != null) {
                            addDataToRoomList(shortVideoList);
                        }
                    }
                    if (shortVideoList.getPageInfo() != null) {
                        mPageInfo.setPageNo(shortVideoList.getPageInfo().getPageNo());
                        mPageInfo.setPageSize(shortVideoList.getPageInfo().getPageSize());
                        mPageInfo.setTotalSize(shortVideoList.getPageInfo().getTotalSize());
                        mPageInfo.setCursor(shortVideoList.getPageInfo().getCursor());
                        mPageInfo.setHasMore(shortVideoList.getPageInfo().isHasMore());
                    }
                    updateView(type);
                } else {
                    // A null response changes nothing and shows the empty layout only when there
                    // is nothing to display.
                    if (mShortVideoItemList.isEmpty() || mShortVideoItemList == null) {
                        mAutoLoadRecyclerView.showNotDataView();
                    }
                }

            }

            @Override
            public void onError(final String msg, int errorCode) {
                // The error layout replaces the grid only when it is empty. finishLoad always ends
                // the load-more indicator, so another load can start.
                if (mShortVideoItemList.isEmpty()) {
                    mAutoLoadRecyclerView.showErrorView();
                }
                mAutoLoadRecyclerView.rvGuardList.finishLoad();
            }
        });
    }

    /**
     * Clears both lists and notifies at once so the grid does not bind old positions. It then adds
     * a draft whose null author makes getItemViewType choose DRAFT_VIEW, with its progress set to
     * 0.
     */
    private void addDraft(){
        mVedioIdList.clear();
        mShortVideoItemList.clear();
        if ( shortVideoRecycleAdapter != null) {
            shortVideoRecycleAdapter.notifyDataSetChanged();
        }
        String draftCover = ShortVideoSDK.getDraftBoxCover();
        ShortVideoDraft draft = new ShortVideoDraft();
        draft.isDraft = true;
        ShortVideo shortVideo = new ShortVideo();
        shortVideo.setCoverUrl(draftCover);
        draft.setAuthor(null);
        draft.setVideo(shortVideo);
        draft.setLoginUserFunned(false);
        draft.setProgress(0);
        mShortVideoItemList.add(draft);
    }

    /**
     * Items whose video ID is already known are skipped. For example, with IDs a and b present and
     * a response of a and c, only c is added. The LOAD_MORE event then carries just the newly
     * added items, on refresh as well.
     */
    private void addDataToRoomList(ShortVideoList shortVideoList) {
        List<ShortVideoItem> dataList = shortVideoList.getDataList();
        List<ShortVideoItem> data = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            if (!mVedioIdList.contains(dataList.get(i).getVideo().getVideoId())) {
                mShortVideoItemList.add(dataList.get(i));
                mVedioIdList.add(dataList.get(i).getVideo().getVideoId());
                data.add(dataList.get(i));
            }
        }
        EventBus.getDefault().post(new ShortVideoItemEvent(ShortVideoItemEvent.Type.LOAD_MORE, data));
        MintLog.d(mShortVideoItemList.size() + "  svf");
    }

    /**
     * On confirm, the delete request is sent and the dialog is dismissed right away, without
     * waiting for the reply. A reply with code 200 removes the item at the given position; any
     * other code goes to onError, which shows its message in a toast.
     */
    private void showDeleteDialog(final int position, final String videoId) {
        final DeleteShortVideoDialog deleteShortVideoDialog = new DeleteShortVideoDialog(mContext);
        deleteShortVideoDialog.show();
        deleteShortVideoDialog.setClicklistener(new DeleteShortVideoDialog.ClickListenerInterface() {
            @Override
            public void doDelete() {
                MintNetWorkUtil.deleteShortVideo(videoId, new IJsonObjectParse<ShortVideoItem>() {
                    @Override
                    public void parseObject(ShortVideoItem shortVideoItem) {
                        if (shortVideoItem.getCode() == 200) {
                            mShortVideoItemList.remove(position);
                            shortVideoRecycleAdapter.notifyItemRemoved(position);
                            shortVideoRecycleAdapter.notifyDataSetChanged();
                            // After a removal empties the list, the empty layout replaces the
                            // grid.
                            if (mShortVideoItemList.isEmpty() || mShortVideoItemList == null) {
                                mAutoLoadRecyclerView.showNotDataView();
                            }

                        } else {
                            onError(shortVideoItem.getMsg(), shortVideoItem.getCode());
                        }
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        ToastUtil.showToast(PlatformConfig.getAppContext(), msg);
                    }
                });
                deleteShortVideoDialog.dismiss();
            }

            @Override
            public void doCancel() {
                deleteShortVideoDialog.dismiss();
            }
        });

    }

    /**
     * Upload progress goes straight to the draft holder, publish success refetches the first page,
     * and a re-upload request switches the draft cell to its retry buttons.
     */
    public void onEventMainThread(final MsgEvent msgEvent) {
        switch (msgEvent.getActionType()) {
            case SHORT_VIDEO_UPLOAD_PROGRESS:
                // The event's payload is cast to int as the progress value for the bar.
                setProgress((int) (msgEvent.getT()));
                break;
            case SHORT_VIDEO_PUBLISH_SUCCESS:
                // The refetch adds the draft back only if a publish is still running or the failed
                // flag is still set.
                getShortVideoListData(mUserId, "0", size, Type.REFRESH);
                break;
            case SHORT_VIDEO_NEED_RE_UPLOAD:
                setDraftReUploadStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Changes the first recorded draft holder's views directly, showing the retry buttons and
     * resetting the bar to 0; the draft model is not changed.
     */
    private void setDraftReUploadStatus() {
        ArrayList<ShortVideoRecycleAdapter.ShortVideoDraftViewHolder> viewHolders = shortVideoRecycleAdapter.getDraftViewHolderArrayList();
        if (viewHolders != null && viewHolders.size() > 0) {
            RecyclerView.ViewHolder viewHolder = viewHolders.get(0);
            if (viewHolder instanceof ShortVideoRecycleAdapter.ShortVideoDraftViewHolder) {
                ((ShortVideoRecycleAdapter.ShortVideoDraftViewHolder) viewHolder).afterUploadLayout.setVisibility(View.VISIBLE);
                ((ShortVideoRecycleAdapter.ShortVideoDraftViewHolder) viewHolder).uploadProgressLayout.setVisibility(View.GONE);
                ((ShortVideoRecycleAdapter.ShortVideoDraftViewHolder) viewHolder).progressBar.setProgress(0);
            }
        }
    }


    /**
     * Writes only to the first recorded draft holder's progress bar, with no notify. Unlike the
     * adapter's setProgress, the value is not stored on the draft item, so a rebind shows the
     * model's progress instead.
     */
    public void setProgress(int progress) {
        ArrayList<ShortVideoRecycleAdapter.ShortVideoDraftViewHolder> viewHolders = shortVideoRecycleAdapter.getDraftViewHolderArrayList();
        if (viewHolders != null && viewHolders.size() > 0) {
            RecyclerView.ViewHolder viewHolder = viewHolders.get(0);
            if (viewHolder instanceof ShortVideoRecycleAdapter.ShortVideoDraftViewHolder) {
                ((ShortVideoRecycleAdapter.ShortVideoDraftViewHolder) viewHolder).progressBar.setProgress(progress);
            }
        }
    }

    /**
     * Copies the list by a Java serialization round trip, so the list and every element must be
     * Serializable or writeObject throws. The result is a new list with new element objects,
     * returned through an unchecked cast.
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }
}
