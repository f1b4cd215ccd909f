/*
 * Hosts a two-tab personal space screen: a ViewPager with a short-video fragment and a replay
 * fragment, and a MagicIndicator tab strip that follows the pager. initView binds the views and
 * creates both fragments, passing them the current user's id when a user is logged in.
 * setupViewPager then wires the titles, fragments and page listener, and selectDefaultPage opens
 * the replay tab. Share results coming back from Tencent become tracking events and EventBus
 * messages.
 */
package com.netease.mint.mvp.personal;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.mint.R;
import com.netease.mint.base.MintApplication;
import com.netease.mint.mvp.home.home.view.HomeNavigatorAdapter;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.view.TitleBarView;
import com.netease.mint.platform.view.magicindicator.CommonNavigator;
import com.netease.mint.platform.view.magicindicator.MagicIndicator;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PersonZoneActivity extends BaseFragmentActivity{

    /**
     * Tab titles: index i names the fragment at index i of mFragmentList, so both lists must be
     * filled in the same order.
     */
    private List<String> mTitleList = new ArrayList<>();
    private List<BaseFragment> mFragmentList;
    private PersonZoneFragment personZoneFragment;
    private PersonShortVideoFragment shortVideoFragment;
    private CommonNavigator mCommonNavigator;
    private int mPosition;

    @BindView(R.id.title_bar)
    TitleBarView titleBarView;
    @BindView(R.id.magic_indicator_person)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.viewpager_person)
    ViewPager mViewpagerHome;

    @BindView(R.id.ll_indicator)
    LinearLayout mLlIndicator;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_person_zone);
        // Fills the @BindView fields through PersonZoneActivity_ViewBinding; it must follow
        // setContentView so the views exist, and come before titleBarView is used below.
        ButterKnife.bind(this);

        titleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonZoneActivity.this.finish();
            }
        });

        // Both fragments are created here, so initView has to run before setupViewPager puts them
        // in mFragmentList, or that list would hold nulls.
        personZoneFragment = new PersonZoneFragment();
        shortVideoFragment = new PersonShortVideoFragment();
        // With no logged-in user neither fragment gets page info; otherwise both get page 0 and
        // that user's id.
        if(MintSDKUserInfoManager.getInstance().getUser() != null){
            personZoneFragment
                    .setPageInfo(0,MintSDKUserInfoManager.getInstance().getUser().getUserId());
            Log.d("Personzoneactivity",""+MintSDKUserInfoManager.getInstance().getUser().getUserId());
            shortVideoFragment
                    .setPageInfo(0,MintSDKUserInfoManager.getInstance().getUser().getUserId());
        }

    }

    @Override
    protected void selectDefaultPage() {
        super.selectDefaultPage();
        // Index 1 is personZoneFragment because setupViewPager adds it second, so reordering that
        // list changes which tab opens first.
        mViewpagerHome.setCurrentItem(1);  //默认展开回放页面
        mPosition = 1;
    }
    @Override
    protected void setupViewPager() {
        mFragmentList = new ArrayList<>();

        mTitleList.add("短视频");
        mTitleList.add("回放");

        // This order fixes the tab indices (0 short video, 1 replay) that mTitleList and the
        // tracking branches in onPageSelected rely on.
        mFragmentList.add(shortVideoFragment);
        mFragmentList.add(personZoneFragment);

        mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdjustMode(true);
        mCommonNavigator.setAdapter(new HomeNavigatorAdapter(mViewpagerHome, mTitleList));
        mMagicIndicator.setNavigator(mCommonNavigator);

        PersonFragmentPagerAdapter adapter = new PersonFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewpagerHome.setAdapter(adapter);

        // Forwards every scroll, selection and state change to mMagicIndicator so the tab strip
        // tracks swipes.
        mViewpagerHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mMagicIndicator.onPageSelected(position);
                mPosition = position;
                //点击切换tag页,每一个tag页加一个埋点事件
                if (position == 0) {
                    // Position 0 is the short-video tab and 1 the replay tab; any other index logs
                    // nothing.
                    HaboTracker.onEvent("进入个人空间", "用户行为", "编辑短视频");
                } else if(position == 1) {
                    HaboTracker.onEvent("进入个人空间", "用户行为", "编辑回放");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMagicIndicator.onPageScrollStateChanged(state);
            }
        });

        // With only two pages, a limit of 1 keeps the off-screen fragment alive, so swiping back
        // does not recreate it.
        mViewpagerHome.setOffscreenPageLimit(1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the short-video tab reloads when the activity receives a new intent; the replay
        // fragment keeps its current data.
        shortVideoFragment.refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only these two request codes go to Tencent.handleResultData; other results are left to
        // the superclass alone.
        if (requestCode == 10103 || requestCode == 10104){
            Tencent.handleResultData(data, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    // Success, failure and cancel each post a PREVIEW_SHARE event with their own
                    // tip string; cancel posts no tracking event.
                    HaboTracker.onEvent("分享", "分享结果",
                            "成功");
                    EventBus.getDefault().post(new MsgEvent<>(MintApplication.getAppContext().getString(R.string.mint_preview_share_tips_success), 3, MsgEventType.PREVIEW_SHARE));
                }

                @Override
                public void onError(UiError uiError) {
                    HaboTracker.onEvent("分享", "分享结果",
                            "失败");
                    EventBus.getDefault().post(new MsgEvent<>(MintApplication.getAppContext().getString(R.string.mint_preview_share_tips_fail), 3, MsgEventType.PREVIEW_SHARE));
                }

                @Override
                public void onCancel() {
                    EventBus.getDefault().post(new MsgEvent<>(MintApplication.getAppContext().getString(R.string.mint_preview_share_tips_cancel), 3, MsgEventType.PREVIEW_SHARE));
                }
            });
        }
    }

}
