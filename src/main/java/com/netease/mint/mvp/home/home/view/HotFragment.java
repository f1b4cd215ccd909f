/*
 * Shows the home "hot" feed: a two-column grid of live and replay room cards, with a banner header
 * on top and a vertical headline carousel placed after the fourth room. Room pages come from
 * NetRequestUtil.getHomeHotList. Each response merges rooms into mRoomList, dropping repeated room
 * ids, and hands new stream URLs to the player for preloading. updateView then rebuilds the flat
 * adapter list. Pull-to-refresh, load-more and the offline retry page all funnel into
 * getHotRoomData and getBannerList. mPageNo and mPageInfo decide when the list has no more pages.
 * EventBus is registered in initView2 and unregistered in onDestroy.
 */
package com.netease.mint.mvp.home.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.mint.R;
import com.netease.mint.data.DataUpdateManager;
import com.netease.mint.data.home.BannerData;
import com.netease.mint.data.home.BannerList;
import com.netease.mint.data.home.LiveRoomList;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.mvp.home.home.HomeContract;
import com.netease.mint.mvp.home.home.HomeType;
import com.netease.mint.mvp.home.home.widget.MintBannerImageView;
import com.netease.mint.mvp.home.home.widget.MintScroller;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.HomeRoomList;
import com.netease.mint.platform.data.bean.bussiness.LoginUserInfo;
import com.netease.mint.platform.data.bean.common.FeedRoom;
import com.netease.mint.platform.data.bean.common.HeadlineData;
import com.netease.mint.platform.data.bean.common.HomeData;
import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.platform.data.bean.common.ReplayRoomBean;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.data.event.SocketMsgEvent;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.mvp.audience.LiveRoomActivity;
import com.netease.mint.platform.mvp.view.SuspensionBallView;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.GalaxyEventManager;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.utils.UnitUtil;
import com.netease.mint.platform.view.banner.Banner;
import com.netease.mint.platform.view.banner.listener.OnBannerListener;
import com.netease.mint.platform.view.banner.loader.ImageLoaderInterface;
import com.netease.mint.platform.view.ultraviewpager.UltraViewPager;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.platform.view.wzmrecyclerview.PullToRefresh.PullToRefreshRecyclerView;
import com.netease.mint.platform.widget.MintGridLayoutManager;
import com.netease.mint.platform.widget.MintItemDecoration;
import com.netease.mint.platform.widget.MintLayoutType;
import com.netease.mint.platform.widget.MintRecyclerviewViewHolder;
import com.netease.mint.platform.widget.MintSimpleRecyclerviewAdapter;
import com.netease.mint.tools.CollectionUtils;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.util.IntentUtils;
import com.netease.neliveplayer.sdk.NELivePlayer;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @class 新的首页的热门
 */
public class HotFragment extends HomeBaseFragment implements HomeContract.IHomeFragmentView {
  private static final String TAG = "HotFragment";
  private Context mContext;
  /**
   * When true, handleHot switches each room card's holder to the linear layout type before
   * binding.
   */
  private boolean isLinear;
  private Banner mBanner;
  private int mBannerWidth;
  private int mBannerHeight;
  private View mView;

  /**
   * Headline items for the carousel; they go into the adapter list as one single entry rather than
   * one entry per headline.
   */
  private ArrayList<HeadlineData> headlineList;
  /**
   * Flat backing list of the adapter, holding HomeData room entries plus at most one headline
   * list. updateView rebuilds it from mRoomList on every response.
   */
  private ArrayList<Object> list;

  /**
   * Paging info copied from the latest response; its total size decides when loading more stops.
   */
  private PageInfo mPageInfo;

  /**
   * Rooms accumulated across all loaded pages, with no two entries sharing a room id; a refresh
   * clears it.
   */
  private ArrayList<HomeData> mRoomList;
  /**
   * Banner entries in display order; a banner click indexes into this list by position.
   */
  private ArrayList<BannerData> mBannerList;

  private HomeContract.IPresenter mPresenter;
  /**
   * Runs the delayed refresh tasks and the banner header updates. onDestroy clears every pending
   * callback.
   */
  private Handler handler = new Handler();
  /**
   * Page last requested. Load-more increments it before sending the request, a failed load-more
   * rolls it back, and a successful refresh resets it to 1.
   */
  private int mPageNo = 1;
  private int mPageSize = 20;
  /**
   * Banner header currently attached to the list. It is removed before a new one is added so that
   * repeated refreshes do not stack banners.
   */
  private View mLastBannerView;
  private MintGridLayoutManager mMintGridLayoutManager;
  @BindView(R.id.refreshpage_hotfragment)
  RelativeLayout mRefreshpage;
  @BindView(R.id.view_suspension)
  SuspensionBallView mSuspensionBallView;
  private AutoLoadRecyclerView mAutoLoadRecyclerView;

  // 预加载直播流
  private ArrayList mRoomIdList = new ArrayList<>();
  /**
   * mRoomIdList holds the ids of every room in mRoomList and is used to drop duplicates.
   * mRoomStreamUrls holds only the stream URLs of the latest batch of new rooms, which are passed
   * to the player for preloading.
   */
  private ArrayList mRoomStreamUrls = new ArrayList<>();
  /**
   * Stays null until initRecyclerView runs; updateView uses that null to choose between notifying
   * the adapter and building the list view.
   */
  private MintSimpleRecyclerviewAdapter<Object> mSimpleAdapter;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_hot;
  }

  @Override
  protected void initView2(View view) {
    super.initView2(view);
    mContext = getActivity();
    mView = view;
    // Fills mRefreshpage and mSuspensionBallView; both are used in initListener and updateView.
    ButterKnife.bind(this, mView);
    // Registration is required for onEventMainThread to receive socket events; onDestroy undoes
    // it.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void initData() {
    super.initData();

    // Every response callback and updateView writes into these containers, so they must exist
    // before the first request returns.
    mPageInfo = new PageInfo();
    mRoomList = new ArrayList<>();
    mBannerList = new ArrayList<>();
    headlineList = new ArrayList<>();
    list = new ArrayList<>();
  }

  @Override
  protected void initListener(View view) {
    super.initListener(view);
    // Shows the retry page while offline; tapping it triggers onClick, which fetches banners and
    // the first page again.
    if (!NetUtils.isNetAvailable()) {
      mRefreshpage.setVisibility(View.VISIBLE);
    }
    // The request is asynchronous. If its response arrives before an adapter exists, updateView
    // builds the list view itself.
    getHotRoomData(mPageNo, mPageSize, HotFragment.Type.REFRESH);
    initRecyclerView();
    getBannerList();
    getSuspensionData();
  }

  private void getSuspensionData() {
    if (mSuspensionBallView != null) {
      mSuspensionBallView.fillData(1);
    }
  }


  private void updateView() {
    // Rebuilds the adapter list. For rooms r0..r5 with headlines present, the result is
    // r0,r1,r2,r3,[headlines],r4,r5. With fewer than four rooms, the headline row is never added.
    list.clear();
    for (int i = 0; i < mRoomList.size(); i++) {
      list.add(mRoomList.get(i));
      if (i == 3 && headlineList.size() > 0) {
        list.add(headlineList);
      }
    }

    // Hides the offline retry page once data arrives.
    if (mRefreshpage.getVisibility() != View.GONE) {
      mRefreshpage.setVisibility(View.GONE);
    }

    if (mSimpleAdapter != null) {
      // Marks the end of the list when total size is 0, or when pages times page size reaches the
      // total. For example, page 3 with size 20 against a total of 55 gives 60 >= 55, so there is
      // no more.
      if (((mPageNo * mPageSize) >= mPageInfo.getTotalSize()
          && mPageInfo.getTotalSize() != 0) || (mPageInfo.getTotalSize() == 0)) {
        mAutoLoadRecyclerView.setNoMore(true);
      }
      mSimpleAdapter.notifyDataSetChanged();
    } else {
      initRecyclerView();
    }
  }

  /**
   * greenrobot EventBus delivers this on the main thread. The only event handled is
   * suspension_ball_unshow, which hides the floating ball; every other type is ignored.
   */
  public void onEventMainThread(SocketMsgEvent socketMsgEvent) {
    if (socketMsgEvent != null && socketMsgEvent.getSocketMsgType() != null) {
      switch (socketMsgEvent.getSocketMsgType()) {
        case suspension_ball_unshow:
          if (mSuspensionBallView != null) {
            mSuspensionBallView.hideSuspension();
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * Finds the list view, gives it a two-column MintGridLayoutManager and an adapter over the
   * shared list with the room and headline layouts. It then wires refresh, load-more and item
   * decoration.
   */
  private void initRecyclerView() {
    mAutoLoadRecyclerView = (AutoLoadRecyclerView) mView.findViewById(R.id.recyclerview);
    mMintGridLayoutManager = new MintGridLayoutManager(2);
    mMintGridLayoutManager.setItemPrefetchEnabled(false); //禁用预取
    mAutoLoadRecyclerView.setLayoutManager(mMintGridLayoutManager);

    // Screen width read once here; the room cover sizes in handleHot are half of it.
    final int width = ViewUtil.getWidth(mContext);
    final int[] layoutIds = {R.layout.mint_item_hotfragment, R.layout.item_headline_hotfragment};
    mSimpleAdapter = new MintSimpleRecyclerviewAdapter<Object>(getActivity(), list, layoutIds,
        MintLayoutType.GRID) {
      @Override
      public int getItemViewType(int position) {
        // Returns 0 for room cards and 1 for everything else. Anything that is not HomeData is
        // treated as the headline list and is cast to it in bindItem, so a new entry kind needs
        // its own branch here and there.
        Object object = typedDatas.get(position);
        if (object instanceof HomeData) {
          return 0;
        } else {  //其实应该判断类型 instanceof ,这里直接用else默认
          return 1;
        }
      }

      @Override
      protected void bindItem(MintRecyclerviewViewHolder holder, Object object) {
        if (object instanceof HomeData) {
          handleHot(holder, ((HomeData) object));
        } else { //其实应该判断类型 instanceof ,这里直接用else默认
          handleHeadline(holder, ((List<HeadlineData>) object));
        }
      }

      // The cast expects the layout manager to hand out StaggeredGridLayoutManager params.
      // setFullSpan makes the headline row cross both columns, and its height is a quarter of
      // screen width, e.g. 1080 px wide gives 270 px.
      private void handleHeadline(MintRecyclerviewViewHolder holder, List<HeadlineData> data) {
        StaggeredGridLayoutManager.LayoutParams layoutParams =
            (StaggeredGridLayoutManager.LayoutParams) holder.
                itemView.getLayoutParams();
        layoutParams.setFullSpan(true);

        int width = UIUtil.getScreenWidth(getActivity());
        layoutParams.width = width;
        layoutParams.height = (int) (width * 0.25);
        holder.itemView.setLayoutParams(layoutParams);

        //设置viewpager
        UltraViewPager ultraViewPager = (UltraViewPager) holder.getView(R.id.ultra_viewpager);
        //设置自定义Scroller
        try {
          ViewPager viewPager = ultraViewPager.getViewPager();
          // Swaps ViewPager's private mScroller through reflection for a MintScroller with an
          // accelerating interpolator, changing how pages flip. If reflection fails, the error is
          // only printed and the default scroller stays.
          Field mField = ViewPager.class.getDeclaredField("mScroller");
          mField.setAccessible(true);
          Scroller mScroller = new MintScroller(viewPager.getContext(),
              new AccelerateInterpolator());
          mField.set(viewPager, mScroller);
        } catch (Exception e) {
          e.printStackTrace();
        }

        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.VERTICAL);
        PagerAdapter adapter = new HeadlinePagerAdapter(data);
        ultraViewPager.setAdapter(adapter);
        ultraViewPager.setInfiniteLoop(true);
        // Auto-scrolls every 5000 ms only when there is more than one headline; a single headline
        // stays still.
        if (data.size() > 1) {
          ultraViewPager.setAutoScroll(5000);
        } else {
          ultraViewPager.disableAutoScroll();
        }
      }

      // Binds one room card. Type 1 is a live room and uses the attached tempFeedRoom. Any other
      // type parses the entity JSON into a ReplayRoomBean with Gson on every bind.
      private void handleHot(MintRecyclerviewViewHolder holder, final HomeData data) {
        if (isLinear) {
          holder.setVeiw(getActivity(), holder.getConvertView(), MintLayoutType.LINEAR);
        }
        FeedRoom feedRoom = null;
        ReplayRoomBean replayRoomBean = null;
        boolean isNoviceRoom = false;
        boolean isLiving = false;
        if (data.getType() == 1) {   //直播
          isLiving = true;
          feedRoom = data.tempFeedRoom;
        } else {
          replayRoomBean = new Gson().fromJson(data.getEntity(), ReplayRoomBean.class);
          isLiving = false;
        }
        // Layout position counts header views too. It is used below to pick a placeholder
        // background.
        int positon = holder.getLayoutPosition();
        final CustomDraweeView anchorLabel;
        final ImageView noviceLabel;
        anchorLabel = (CustomDraweeView) holder.getView(R.id.anchor_label);
        // Holders are recycled, so the badge is hidden first and shown again only when this room
        // has an anchor angle.
        anchorLabel.setVisibility(View.GONE);
        noviceLabel = (ImageView) holder.getView(R.id.mint_iv_novice_label);

        //本页直播数据
        if (isLiving) {
          // A live entry without a feed room returns before any view or click listener is set on
          // the holder.
          if (null == feedRoom) {
            return;
          }
          final FeedRoom finalFeedRoom = feedRoom;
          feedRoom.getRoom();
          isNoviceRoom = data.getLabel() == 1;
          if (isNoviceRoom) {
            noviceLabel.setVisibility(View.VISIBLE);
          } else {
            noviceLabel.setVisibility(View.GONE);
          }
          // holder设置点击事件，进入直播间
          holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (finalFeedRoom.getRoom() == null) {
                return;
              }
              // HQ rooms open through startLiveActivity with the feed room's id. Other rooms open
              // with the id, cover, stream URL and label from HomeData.
              if (finalFeedRoom.getRoom().ifHqRoom()) {
                IntentUtil.startLiveActivity(getActivity(), finalFeedRoom.getRoom().getRoomId(),
                    true);
              } else {
                int realPosition = holder.getLayoutPosition();
                int position = realPosition - 4;
                IntentUtil.startLiveRoomActivity(getActivity(), data.getRoomId(),
                    data.getCoverUrl(), data.getStreamUrl(), data.getLabel());

              }
              HaboTracker.onEvent("观众进入直播间",
                  "触发位置", "首页热门列表");
            }
          });

          //获取view
          CustomDraweeView customDraweeView = (CustomDraweeView) holder.getView(R.id.customview);
          RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.cover_relativelayout);
          if (relativeLayout != null) {
            ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
            layoutParams.width = width / 2;
            layoutParams.height = width / 2 + UIUtil.dip2px(getActivity(), 0.5f);
            relativeLayout.setLayoutParams(layoutParams);
          }

          TextView tvName = (TextView) holder.getView(R.id.tv_name);
          TextView tvAdress = (TextView) holder.getView(R.id.tv_adress);
          TextView tvPlayback = (TextView) holder.getView(R.id.tv_playback);
          TextView tvOnlineNumber = (TextView) holder.getView(R.id.tv_onlinenumber);
          ImageView ivAdress = (ImageView) holder.getView(R.id.icon_iv_adress);

          ivAdress.setVisibility(View.VISIBLE);
          tvAdress.setVisibility(View.VISIBLE);
          tvPlayback.setVisibility(View.GONE);
          tvOnlineNumber.setVisibility(View.VISIBLE);

          // Placeholder index is (position - 2) % 12, so position 2 maps to 0 and position 15 to
          // 1. At positions 0 and 1 no image load is issued.
          String imageUrl = CustomDraweeView.parseImageUrl(data.getCoverUrl(), 200, 200);
          int resultDrawable = positon - 2;
          if (resultDrawable > -1) {
            customDraweeView.loadPicByUrl(imageUrl, BaseFragment.bgResourceID[(positon - 2) % 12]);
          }

          //tv_name
          tvName.setText(finalFeedRoom.getRoom().getName() + "");
          //tv_onlinenumber
          tvOnlineNumber.setText(UnitUtil.getWNumString(finalFeedRoom.getRoom().getOnlineUserCount()) + "");
          tvOnlineNumber.setVisibility(View.VISIBLE);
          //地点
          tvAdress.setText(finalFeedRoom.getRoom().getCity() + "");

          // The anchor badge is loaded at 90x20 only when the user has a non-empty anchor angle
          // and the room is not a novice room.
          String anchorAngle = (feedRoom.getUser() != null ?
              feedRoom.getUser().getUserAnchorAngle() : "");
          if (!TextUtils.isEmpty(anchorAngle) && (!isNoviceRoom)) {
            // 显示主播角标
            anchorLabel.loadPicByUrl(
                CustomDraweeView.parseImageUrl(anchorAngle, 90, 20));
            anchorLabel.setVisibility(View.VISIBLE);
          }
        }

        //回放数据
        if (!isLiving && (null != replayRoomBean)) {
          final ReplayRoomBean finalReplayRoom = replayRoomBean;
          noviceLabel.setVisibility(View.GONE);
          holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              int realPosition = holder.getLayoutPosition();
              int position = realPosition - 4;
              IntentUtils.startPlayBackActivity(getActivity(), finalReplayRoom.getId() + "");
            }
          });
          //获取view
          CustomDraweeView customDraweeView = (CustomDraweeView) holder.getView(R.id.customview);
          RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.cover_relativelayout);
          if (relativeLayout != null) {
            ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
            layoutParams.width = width / 2;
            layoutParams.height = width / 2 + UIUtil.dip2px(getActivity(), 0.5f);
            relativeLayout.setLayoutParams(layoutParams);
          }

          TextView tvName = (TextView) holder.getView
              (R.id.tv_name);
          TextView tvAdress = (TextView) holder.getView
              (R.id.tv_adress);
          ImageView ivAdress = (ImageView) holder.getView(R.id.icon_iv_adress);
          TextView tvPlayback = (TextView) holder.getView
              (R.id.tv_playback);
          TextView tvOnlineNumber = (TextView) holder.getView
              (R.id.tv_onlinenumber);
          // Visibilities are set on every bind because a reused holder may still carry a live
          // card's state.
          tvPlayback.setVisibility(View.VISIBLE);
          tvOnlineNumber.setVisibility(View.GONE);
          tvAdress.setVisibility(View.GONE);
          ivAdress.setVisibility(View.GONE);
          String imageUrl = CustomDraweeView.parseImageUrl(data.getCoverUrl(), 200, 200);
          if (positon - 2 > -1) {
            customDraweeView.loadPicByUrl(imageUrl, BaseFragment.bgResourceID[(positon - 2) % 12]);
          }
          //tv_name
          tvName.setText(finalReplayRoom.getTitle() + "");
          String anchorAngle = (replayRoomBean.getUser() != null ?
              replayRoomBean.getUser().getUserAnchorAngle() : "");
          // isNoviceRoom is only set on the live path and stays false here, so the anchor angle
          // alone decides the badge.
          if (!TextUtils.isEmpty(anchorAngle) && (!isNoviceRoom)) {
            // 显示主播角标
            anchorLabel.loadPicByUrl(
                CustomDraweeView.parseImageUrl(anchorAngle, 90, 20));
            anchorLabel.setVisibility(View.VISIBLE);
          }
        }
      }


    };

    mAutoLoadRecyclerView.setAdapter(mSimpleAdapter);
    // Pull-to-refresh first posts the event that starts the header entrance animation. After 1267
    // ms it clears no-more, requests page 1 and the banners, and ends the refresh indicator right
    // away without waiting for the responses.
    mAutoLoadRecyclerView.setOnRefreshListener(new PullToRefreshRecyclerView.OnRefreshListener() {
      @Override
      public void onStartRefreshing() {
        //播放头部入口动画
        EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.HQ_HOME_START_ENTRANCE_ANIMATION));
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            mAutoLoadRecyclerView.setNoMore(false);
            getHotRoomData(1, mPageSize, HotFragment.Type.REFRESH);
            getBannerList();
            mAutoLoadRecyclerView.completeRefresh();
          }
        }, 1267);
      }
    });
    mAutoLoadRecyclerView.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
      @Override
      public void onStartLoading(int skip) {
        // For example, page 2 with size 20 against a total of 40 gives 40 >= 40, so loading stops.
        // A total of 55 would request page 3 instead.
        if (((mPageNo * mPageSize) >= mPageInfo.getTotalSize())) {
          mAutoLoadRecyclerView.setNoMore(true);
        } else {
          mPageNo += 1;
          getHotRoomData(mPageNo, mPageSize, HotFragment.Type.LOADMORE);
          // The load indicator is completed as soon as the request is sent, not when it returns.
          mAutoLoadRecyclerView.completeLoad();
        }
      }
    });

    mAutoLoadRecyclerView.addItemDecoration(new MintItemDecoration(getActivity(),
        MintLayoutType.GRID));
  }

  /**
   * Returns null when the fragment has no activity. Otherwise it replaces the previous header with
   * a new banner view sized to screen width by 0.386 of it, e.g. 1080 px wide gives 416 px high.
   * The banner flips every 8000 ms.
   */
  private View getBannerView(ArrayList<String> imageData) {
    if (getActivity() == null) {
      return null;
    } else {
      if (mLastBannerView != null) {
        mAutoLoadRecyclerView.removeHeaderView(mLastBannerView);
      }
      LayoutInflater inflater = getActivity().getLayoutInflater();
      View view = inflater.inflate(R.layout.item_banner_hotfragment, mAutoLoadRecyclerView, false);
      mBannerWidth = UIUtil.getScreenWidth(getActivity());
      mBannerHeight = (int) (mBannerWidth * 0.386);
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      layoutParams.width = mBannerWidth;
      layoutParams.height = mBannerHeight;
      view.setLayoutParams(layoutParams);
      mBanner = (Banner) view.findViewById(R.id.banner);
      mBanner.setDelayTime(8000);
      mBanner.setImageLoader(new MintBannerImageViewLoader());
      if (imageData != null) {
        mBanner.setImages(imageData);
      }
      mBanner.setOnBannerListener(new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
          // Ignores clicks whose position has no matching banner entry.
          if (mBannerList == null || position >= mBannerList.size()) {
            return;
          }
          Intent intent = IntentUtils
              .startUrlPageReturn(getActivity(), mBannerList.get(position).getLink());
          // Records a tracker event only when the banner link resolves to the live room screen.
          if (intent != null && (intent.getComponent().getClassName()).equals(LiveRoomActivity.class.getName())) {  //进入直播间
            HaboTracker.onEvent("观众进入直播间",
                "触发位置", "banner");
          }
        }
      });
      mBanner.start();
      return view;
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Auto-play is resumed in onStart and paused in onStop, and only while the fragment is visible
    // and a banner exists.
    if (isVisible() && this.mBanner != null) {
      this.mBanner.startAutoPlay();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (isVisible() && this.mBanner != null) {
      this.mBanner.stopAutoPlay();
    }
  }


  /**
   * Builds a list header with the fixed "正在直播" title.
   */
  private View getTitleView() {
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View view = inflater.inflate(R.layout.item_title_hotfragment, mAutoLoadRecyclerView, false);
    TextView textView = (TextView) view.findViewById(R.id.title_homefragement);
    textView.setText("正在直播");
    return view;
  }

  /**
   * Builds a full-width blank view 12 dp tall, for use as spacing.
   */
  private View getEmptyView() {
    View emptyView = new View(getActivity());
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        UIUtil.dip2px(getActivity(), 12));
    emptyView.setLayoutParams(layoutParams);
    return emptyView;
  }

  @Override
  public void setRecyclerviewReplyPull() {
    super.setRecyclerviewReplyPull();
    if (mAutoLoadRecyclerView != null) {
      mAutoLoadRecyclerView.setReplyPull();
    }
  }

  @Override
  public void afterNetConected() {
  }

  @Override
  public void releaseResource() {
    if (null != mPresenter) {
      mPresenter.releaseResource();
      mPresenter = null;
    }
  }

  @Override
  public void getLiveRoomData() {
    // Requires setPresenter to have run; it asks the presenter for live rooms of the HOT type.
    mPresenter.getLiveRoomData(HomeType.HOT);
  }

  @Override
  public void updateRoomListView(LiveRoomList liveRoomList) {

  }

  @Override
  public void onResume() {
    super.onResume();
    // Each resume sends a navigator event, pushes every live feed room to DataUpdateManager and
    // redraws the list.
    GalaxyTrackerClickNavigator();
    if (mRoomList != null) {
      for (HomeData i : mRoomList) {
        if (i != null && i.tempFeedRoom != null) {
          DataUpdateManager.getInstance().updateRoom(i.tempFeedRoom.getRoom());
        }
      }
      mSimpleAdapter.notifyDataSetChanged();
    }
  }

  private void GalaxyTrackerClickNavigator() {
    HashMap<String, Object> map = new HashMap<>();
    LoginUserInfo loginUserInfo = MintSDKUserInfoManager.getInstance().getUserInfo();
    if (null != loginUserInfo && loginUserInfo.getUser() != null) {
      // The user number is added only for a logged-in user; the type is always 1.
      map.put("userid", loginUserInfo.getUser().getUserNum());
    }
    map.put("type", 1);
    GalaxyEventManager.onEvent("MINTNAVIGATORSELECTION", map);
  }

  @Override
  public void setPresenter(@NonNull HomeContract.IPresenter presenter) {
    mPresenter = presenter;
    // Links the presenter back to this view so it can call the view's methods.
    mPresenter.setView(this);
  }

  @OnClick({R.id.refreshpage_hotfragment})
  public void onClick() {
    // Retry from the offline page refetches the banners and the first page as a refresh.
    getBannerList();
    getHotRoomData(1, mPageSize, Type.REFRESH);
  }

  /**
   * REFRESH replaces the room list and headlines; LOADMORE appends to the room list.
   */
  private enum Type {
    REFRESH, LOADMORE
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.d("zx", "HotFragment ondestroy");
    // Drops pending delayed refresh and banner tasks so they cannot run after the fragment is
    // destroyed.
    handler.removeCallbacksAndMessages(null);
    releaseResource();
    EventBus.getDefault().unregister(this);
  }

  //获取首页热门列表
  private void getHotRoomData(final int pageNo, final int
      pageSize, final Type type) {
    // Loads one page of rooms. On error, a load-more rolls mPageNo back only if it still equals
    // the page this request asked for, so a later scroll retries the same page.
    NetRequestUtil.getHomeHotList(pageNo, pageSize, new IJsonObjectParse<HomeRoomList>() {
      @Override
      public void onError(String msg, int errorCode) {
        if (type == Type.LOADMORE && mPageNo == pageNo) {
          mPageNo = pageNo - 1;
        }
      }

      @Override
      public void parseObject(HomeRoomList liveRoomList) {
        if (null == liveRoomList) {
          return;
        } else {
          // A refresh resets paging, rooms, ids and URLs, then refills them. The headlines are
          // replaced only on this path.
          if (type.equals(Type.REFRESH)) {
            mPageNo = 1;
            mRoomList.clear();
            mRoomIdList.clear();
            mRoomStreamUrls.clear();
            if (mSimpleAdapter != null) {
              mSimpleAdapter.notifyDataSetChanged();
            }
            addDataToRoomList(liveRoomList);

            headlineList.clear();
            if (liveRoomList.getHeadLine() != null) {
              headlineList.addAll(liveRoomList.getHeadLine());
            }

          } else {
            // Load-more keeps the known ids so rooms repeated across pages are dropped. Only the
            // URL batch is cleared, which leaves just the new rooms for preloading.
            mRoomStreamUrls.clear();
            addDataToRoomList(liveRoomList);
          }

          // Paging info is copied only when the response carries it; otherwise the previous values
          // remain.
          if (liveRoomList.getPageInfo() != null) {
            mPageInfo.setPageNo(liveRoomList.getPageInfo().getPageNo());
            mPageInfo.setPageSize(liveRoomList.getPageInfo().getPageSize());
            mPageInfo.setTotalSize(liveRoomList.getPageInfo().getTotalSize());
          }

          updateView();
        }
      }

      // Adds rooms whose id is not yet known. With ids [a, b] present and a page of [b, c], only c
      // is added. The new rooms' stream URLs are then passed to the player's preload, and any
      // exception there is only printed.
      private void addDataToRoomList(HomeRoomList liveRoomList) {
        for (int i = 0; i < liveRoomList.getDataList().size(); i++) {
          if (!mRoomIdList.contains(liveRoomList.getDataList().get(i).getRoomId())) {
            mRoomList.add(liveRoomList.getDataList().get(i));
            mRoomIdList.add(liveRoomList.getDataList().get(i).getRoomId());
            mRoomStreamUrls.add(liveRoomList.getDataList().get(i).getStreamUrl());
          }
        }
        try {
          NELivePlayer.addPreloadUrls(mRoomStreamUrls);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * 获取首页banner列表
   */
  private void getBannerList() {
    MintNetWorkUtil.getHomeBannerList(new IJsonObjectParse<BannerList>() {
      @Override
      public void onError(String msg, int errorCode) {

      }

      @Override
      public void parseObject(BannerList bannerList) {
        // The response is applied only while the hosting activity is not finishing.
        if (!BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
          if (bannerList == null) {
            return;
          }
          mBannerList.clear();
          // The banner list is replaced wholesale, so click positions match the new images.
          mBannerList.addAll(bannerList.getBannerList());

          ArrayList<String> imgDatas = new ArrayList<>();
          for (int i = 0; i < mBannerList.size(); i++) {
            imgDatas.add(mBannerList.get(i).getImgUrl());
          }

          updateBannerView(imgDatas);
          //发送消息给靠近头部的入口，大赢家数据
          MsgEvent msgEvent = new MsgEvent<>("banner大赢家数据",
              MsgEventType.HQ_HOME_START_ENTRANCE_BANNER);
          // Posts the whole banner list on EventBus for the entrance near the header.
          msgEvent.setT(bannerList);
          EventBus.getDefault().post(msgEvent);
        }
      }
    });
  }


  /**
   * Posts the header swap to the handler. An empty or null image list leaves the current banner in
   * place.
   */
  private synchronized void updateBannerView(final ArrayList<String> imgDatas) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (!CollectionUtils.isListEmpty(imgDatas)) {
          mLastBannerView = getBannerView(imgDatas);
          if (mLastBannerView != null) {
            mAutoLoadRecyclerView.addHeaderView(mLastBannerView);
          }
        }
      }
    });
  }

  //下拉列表画面微微转动
  @Override
  public void startRefresh() {
    super.startRefresh();
    if (mAutoLoadRecyclerView != null) {
      mAutoLoadRecyclerView.showRefreshView();
      if (handler != null) {
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (!BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
              getHotRoomData(1, mPageSize, Type.REFRESH);
              if (mAutoLoadRecyclerView != null) {
                mAutoLoadRecyclerView.hideRefreshView();
              }
            }
          }
        }, 1267);
      }
    }
  }

  //设置banner图片
  class MintBannerImageViewLoader implements ImageLoaderInterface<MintBannerImageView> {

    /**
     * Non-string paths are ignored. The banner's pixel size is converted to dip for the image URL,
     * and the placeholder index is random in 0..12, e.g. Math.random() of 0.999 gives 12.
     */
    @Override
    public void displayImage(Context context, Object path, MintBannerImageView imageView) {
      if (!(path instanceof String)) {
        return;
      }
      int randomIndex = (int) (13 * Math.random());
      String url = CustomDraweeView.parseImageUrl((String) path,
          UIUtil.px2dip(context, mBannerWidth),
          UIUtil.px2dip(context, mBannerHeight));
      imageView.getCustomDraweeView().
          loadPicByUrl(url, BaseFragment.bgResourceID[randomIndex]);
    }

    @Override
    public MintBannerImageView createImageView(Context context) {
      return new MintBannerImageView(context);
    }
  }


  /**
   * Loads the raw URL into a plain CustomDraweeView without resizing or a placeholder.
   */
  class BannerCustomImageLoader implements ImageLoaderInterface<CustomDraweeView> {

    BannerCustomImageLoader() {
    }

    @Override
    public void displayImage(Context context, Object path, CustomDraweeView customDraweeView) {
      if (path instanceof String) {
        customDraweeView.loadPicByUrl((String) path);
      }
    }

    @Override
    public CustomDraweeView createImageView(Context context) {
      CustomDraweeView customDraweeView = new CustomDraweeView(context);
      return customDraweeView;
    }
  }

}
