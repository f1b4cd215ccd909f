/*
 * Home screen that pairs a tab indicator with a ViewPager of tab fragments, and also shows a
 * search button and an animated entrance image driven by EventBus messages. initData builds the
 * titles and fragments in matching order, gives every tab the same presenter and makes the
 * indicator follow the pager. Banner events decide whether the entrance shows and which room it
 * opens, and showing it or resuming restarts its delayed animation. startRefresh forwards to the
 * tab at the last selected position.
 */
package com.netease.mint.mvp.home.home.view;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.mint.R;
import com.netease.mint.data.home.BannerList;
import com.netease.mint.mvp.home.home.HomeContract;
import com.netease.mint.mvp.home.home.HomePresenter;
import com.netease.mint.mvp.shortvideo.ShortVideoListForMintFragment;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.view.magicindicator.CommonNavigator;
import com.netease.mint.platform.view.magicindicator.MagicIndicator;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.util.IntentUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Fragment
 */

public class HomeFragment extends BaseFragment {

    @BindView(R.id.seach_bt_home)
    ImageButton mSeachBtHome;
    @BindView(R.id.magic_indicator_home)
    MagicIndicator mMagicIndicatorHome;
    @BindView(R.id.viewpager_home)
    ViewPager mViewpagerHome;
    @BindView(R.id.iv_hq_winner_entrance_home)
    ImageView mHqEntranceIv;

    /**
     * Index-aligned with mTitleList; both lists are built together in initData and read by
     * position in the page listener and in startRefresh.
     */
    private List<HomeBaseFragment> mFragmentList;

    private List<String> mTitleList = new ArrayList<>();

    private CommonNavigator mCommonNavigator;

    private HomeFragmentAdapter mHomeFragmentAdapter;
    private InteractionFragment mInteractionFragment;
    private NewestFragment mNewestFragment;
    private HotFragment mHotFragment;
    private ShortVideoListForMintFragment mShortVideoFragment;
    private boolean isShowInteraction;
    private int mPosition;
    private HomeContract.IPresenter mPresenter;

    private boolean mShowHqRoom;
    /**
     * Room opened by the entrance image until a banner event replaces it.
     */
    private int mHqRoomId=888;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView2(View view) {
        super.initView2(view);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroy; onEventMainThread then receives the
        // events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        startHQEnterAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initData() {
        super.initData();
        // The interaction tab exists only when this preference is true, giving three tabs or four;
        // the title and the fragment are added under the same condition so that positions stay
        // aligned.
        isShowInteraction = SharedPreferenceUtils.getInstance().getBoolean("KEY_INTERACTIVE_SHOW", false);
        mPresenter = new HomePresenter();
        mTitleList.add("直播");
        mTitleList.add("短视频");
        if(isShowInteraction) {
            mTitleList.add("互动");
        }
        mTitleList.add("新人");
        mFragmentList = new ArrayList<>();
        mHotFragment = new HotFragment();
        mNewestFragment = new NewestFragment();
        mShortVideoFragment = new ShortVideoListForMintFragment();
        mFragmentList.add(mHotFragment);
        mFragmentList.add(mShortVideoFragment);
        if(isShowInteraction) {
            mInteractionFragment = new InteractionFragment();
            mFragmentList.add(mInteractionFragment);
        }
        mFragmentList.add(mNewestFragment);

        mHotFragment.setPresenter(mPresenter);
        mNewestFragment.setPresenter(mPresenter);
        if(isShowInteraction && mInteractionFragment != null) {
            mInteractionFragment.setPresenter(mPresenter);
        }
        mShortVideoFragment.setPresenter(mPresenter);

        mCommonNavigator = new CommonNavigator(getActivity());
        mCommonNavigator.setAdapter(new HomeNavigatorAdapter(mViewpagerHome, mTitleList));
        mMagicIndicatorHome.setNavigator(mCommonNavigator);
        mHomeFragmentAdapter = new HomeFragmentAdapter(getChildFragmentManager(), mFragmentList);
        mViewpagerHome.setAdapter(mHomeFragmentAdapter);
        mViewpagerHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mMagicIndicatorHome.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Runs on every scroll frame, not only on selection, for the page at the left edge
                // of the scroll.
                if(mFragmentList.get(position) != null){
                    mFragmentList.get(position).setRecyclerviewReplyPull();
                }
            }

            @Override
            public void onPageSelected(int position) {
                mMagicIndicatorHome.onPageSelected(position);
                if(mFragmentList.get(position) != null){
                    mFragmentList.get(position).setRecyclerviewReplyPull();
                }
                // Kept for startRefresh; only a selection changes it.
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMagicIndicatorHome.onPageScrollStateChanged(state);
            }
        });
        // With at most four pages, a limit of three keeps every tab alive from any position: from
        // page 0 the farthest page, page 3, is three away.
        mViewpagerHome.setOffscreenPageLimit(3);
        int pos = 0;
        // Only a stored 1 opens the short video tab; any other value, including 2 or 3, opens tab
        // 0.
        if(SharedPreferenceUtils.getInstance().getInt("KEY_SELECTED_TAB", 0) == 1) {
            pos = 1;
        }
        mViewpagerHome.setCurrentItem(pos);
    }

    @Override
    protected void initListener(View view) {
        super.initListener(view);
        // -1 means no tab selected yet, and startRefresh then uses the pager's current item until
        // onPageSelected stores a real position.
        mPosition = -1;
    }

    @Override
    @OnClick({R.id.seach_bt_home, R.id.iv_hq_winner_entrance_home})
    public void onClick(View v) {
        // Both views are bound through HomeFragment_ViewBinding, which forwards their clicks here.
        switch (v.getId()) {
            case R.id.seach_bt_home:
                IntentUtils.startUrlPage(getActivity(), MintNetWorkUtil.HTML_SEARCH);
                break;
            case R.id.iv_hq_winner_entrance_home:
                IntentUtil.startLiveActivity(getActivity(), mHqRoomId);
                break;
        }
    }

    public void onEventMainThread(MsgEvent msgEvent) {
        if (msgEvent == null) {
            return;
        }
        switch (msgEvent.getActionType()) {
            case HQ_HOME_START_ENTRANCE_ANIMATION:
                startHQEnterAnimation();
                break;
            case HQ_HOME_START_ENTRANCE_BANNER:
                Object object = msgEvent.getT();
                // Only a BannerList payload counts. INVISIBLE hides the entrance but keeps its
                // space in the layout, and the null check skips the view update before binding or
                // after unbinding while the values are still stored.
                if(object != null && object instanceof BannerList) {
                    mShowHqRoom = ((BannerList) object).isShowHqRoom();
                    mHqRoomId = ((BannerList) object).getHqRoomId();
                    if (mHqEntranceIv != null) {
                        mHqEntranceIv.setVisibility(mShowHqRoom? View.VISIBLE:View.INVISIBLE);
                        startHQEnterAnimation();
                    }
                }
                break;
            case START_TOPIC_SEARCH_ACTIVITY:
                // the publish screen's 参与话题: the topic chosen there comes back as UPDATE_SELECTED_TOPIC
                IntentUtils.startUrlPage(getActivity(), MintNetWorkUtil.HTML_TOPIC_SEARCH);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no further events are delivered while the fragment is torn
        // down.
        EventBus.getDefault().unregister(this);
        if(mPresenter != null) {
            mPresenter = null;
        }
        super.onDestroy();
    }

    public void startRefresh() {
        // Falls back to the pager's current item for the initial -1, and guards a position beyond
        // the current list.
        if( mFragmentList != null) {
            // For example, with mPosition still -1 and the pager on page 1, the short video tab's
            // startRefresh runs.
            int position = mPosition >= 0 ? mPosition : mViewpagerHome.getCurrentItem();
            if (position >= 0 && position < mFragmentList.size()) {
                mFragmentList.get(position).startRefresh();
            }
        }
    }


    private void startHQEnterAnimation() {
        // Visibility is checked when the call is made, not when the runnable runs. Each call posts
        // another runnable, and each run resets the image to hq_entrance_list, which must be an
        // AnimationDrawable for the cast, so the animation restarts from its first frame one
        // second later.
        if (mHqEntranceIv != null && mHqEntranceIv.getVisibility() == View.VISIBLE) {
            mHqEntranceIv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHqEntranceIv.setImageResource(R.drawable.hq_entrance_list);
                    AnimationDrawable animationDrawable = (AnimationDrawable)mHqEntranceIv.getDrawable();
                    animationDrawable.start();
                }
            }, 1 * 1000);
        }
    }
}
