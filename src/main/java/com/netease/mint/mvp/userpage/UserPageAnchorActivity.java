/*
 * Shows another user's profile page: it fetches that user's page info over the network by string
 * id or by numeric user number, fills a zooming header and a title bar that fades in as the page
 * scrolls, and hosts a short-video tab and a replay tab in a ViewPager below. Follow, unfollow,
 * private chat, report and shield actions go through network calls whose callbacks update the
 * shared mUserPageInfo and the static user map in UserPageManager, then call updateView to redraw.
 * The activity adds itself to UserPageManager's activity list when its view is set up and removes
 * itself in onDestroy. Scroll position is saved in onPause and restored after onResume, which also
 * refetches the page data on every resume except the first.
 */
package com.netease.mint.mvp.userpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.mint.R;
import com.netease.mint.data.user.UserPageInfo;
import com.netease.mint.im.MintIMSDK;
import com.netease.mint.mvp.home.home.view.HomeNavigatorAdapter;
import com.netease.mint.mvp.personal.PersonFragmentPagerAdapter;
import com.netease.mint.mvp.personal.PersonZoneFragment;
import com.netease.mint.mvp.share.core.ShareModel;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.UpdateActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.liveroombean.response.FollowAnchorResponse;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.manager.UserPageManager;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.view.MenuDialog;
import com.netease.mint.platform.view.magicindicator.CommonNavigator;
import com.netease.mint.platform.view.magicindicator.MagicIndicator;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.util.IntentUtils;
import com.netease.mint.view.OtherUserInfoHeaderView;
import com.netease.mint.view.PullZoomView;
import com.netease.nim.uikit.mint.activity.ChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPageAnchorActivity extends UpdateActivity {
    @BindView(R.id.headzoomscrollview_userpage)
    PullZoomView mPullZoom;
    @BindView(R.id.other_user_info_header_view)
    OtherUserInfoHeaderView mHeaderUserpage;
    @BindView(R.id.title_mask)
    View vTitleMask;
    @BindView(R.id.back_panel_userpage)
    LinearLayout mBackPanelUserpage;
    @BindView(R.id.ib_person_back)
    ImageButton ibPersonBack;
    @BindView(R.id.tv_title_user_name)
    TextView tvTitleUserName;
    @BindView(R.id.more_panel_userpage)
    LinearLayout mMorePanelUserpage;
    @BindView(R.id.ib_person_more)
    ImageView ibPersonMore;
    @BindView(R.id.title_bar_userpage)
    RelativeLayout mTitleBarUserpage;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.ll_indicator)
    LinearLayout mLlIndicator;
    @BindView(R.id.mint_tv_private_chat)
    TextView mTvPrivateChat;
    @BindView(R.id.focus_btn_userpage)
    TextView mFocusBtnUserpage;
    @BindView(R.id.ll_focus_user)
    LinearLayout mLlFocusUser;
    @BindView(R.id.magic_indicator_user_page_anchor)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.viewpager__user_page_anchor)
    ViewPager mViewpagerHome;
    /**
     * Replay tab fragment; updateView also shows it through a fragment transaction the first time
     * an anchor's data arrives.
     */
    public PersonZoneFragment mPersonZoneFragment;
    /**
     * Created empty in initData and never replaced; each response copies its user and room into
     * this same object, so handlers that read getUser() see nothing until the first response has
     * arrived.
     */
    private UserPageInfo mUserPageInfo;
    private List<String> mTitleList = new ArrayList<>();
    /**
     * Mirrors the following flag: set from the server in updateView and flipped directly by the
     * follow and unfollow callbacks; updateFocusView picks the button label and click action from
     * it.
     */
    private boolean isFocus;
    private boolean isAnchor;
    private boolean isLiving;
    /**
     * Signed-in user's id from the access token, or null when there is none; used to hide the
     * bottom bar on one's own page and to leave out the shield item.
     */
    private String mPersonalId;
    /**
     * Passed into every page-info request and decides whether the follow button opens the login
     * screen instead of following.
     */
    private boolean isVisitorLogined;
    private HomeNavigatorAdapter homeNavigatorAdapter;
    private PersonFragmentPagerAdapter personFragmentPagerAdapter;
    private List<BaseFragment> mFragmentList;
    private Context mContext;
    /**
     * Scroll distance over which the title mask fades from transparent to opaque; it stays 0 until
     * a scroll event starts from the top, and the fade logic is skipped while it is 0.
     */
    public int mDiffHeight;
    private int mFansCount;
    private int screenWidth;
    /**
     * 0 means light back/more icons with the name hidden, 1 means dark icons with the name shown;
     * kept so icons are only swapped when the state actually changes.
     */
    public int mTitleStatus;
    private int screenHeight;
    private int statusHeight;
    /**
     * When non-null this id is the lookup key for every request and fragment; otherwise
     * mTargetUserNum is used.
     */
    private String targetUserId;
    private String avatarUrl;
    /**
     * Guards the one-time show of the replay fragment in updateView.
     */
    public boolean isFisrtLoad = true;
    /**
     * Scroll offsets captured in onPause and reapplied after onResume.
     */
    private int scrollX;

    private int scrollY;
    /**
     * Lets onResume skip its refresh the first time, because initData has already requested the
     * page data.
     */
    private boolean initFirst = true;
    private int mTargetUserNum;
    /**
     * Index of the last selected tab, updated from onPageSelected.
     */
    private int mPosition;
    private LinearLayout userpage_anchor_viewpager_content;
    private CommonNavigator mCommonNavigator;
    private PersonMainPageShortVideoFragment mPersonMainPageShortVideoFragment;

    /**
     * 获取顶栏高度
     */
    private int getStatusHeight() {

        int result = 0;

        // Looks up the platform status bar height dimension by name; if no such resource exists
        // the id is 0 and the method returns 0, so the layout math in initData just subtracts
        // nothing.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");

        if (resourceId > 0) {

            result = getResources().getDimensionPixelSize(resourceId);

        }

        return result;

    }
    @Override
    protected void setupContentView() {
        setContentView(R.layout.activity_user_page_anchor);
        // Must follow setContentView, since binding looks up the annotated views in the inflated
        // layout.
        ButterKnife.bind(this);
        // Static registration that onDestroy undoes; without the removal the finished activity
        // would stay referenced.
        UserPageManager.sActivityList.add(this);
        // Setting a listener, even null, makes the title bar clickable, so taps on it are consumed
        // instead of reaching the scrolling content underneath.
        mTitleBarUserpage.setOnClickListener(null);
    }

    @Override
    protected void initData() {
        mContext = this;
        screenWidth = ViewUtil.getWidth(mContext);
        screenHeight = ViewUtil.getHeight(mContext);
        // Screen size and status bar height are measured first because initPageViews and the
        // viewport sizing below depend on them.
        statusHeight = getStatusHeight();

        userpage_anchor_viewpager_content = (LinearLayout) findViewById(R.id.userpage_anchor_viewpager_content);
        isVisitorLogined = MintSDKUserInfoManager.getInstance().isVisitor();
        if (MintSDKUserInfoManager.getInstance().getAccessTokenBean() != null) {
            mPersonalId = MintSDKUserInfoManager.getInstance().getAccessTokenBean().getUserId();
        }

        mUserPageInfo = new UserPageInfo();
        // Runs before any data arrives; it only sizes the header and installs the scroll and
        // pull-zoom listeners.
        initPageViews();
        // A string id in the intent takes precedence; only without it is the numeric user number
        // read.
        if (getIntent().getStringExtra("targetUserId") != null) {
            targetUserId = getIntent().getStringExtra("targetUserId");
        } else {
            mTargetUserNum = getIntent().getIntExtra("targetUserNum", 0);
            // With neither extra present the number defaults to 0 and a fixed built-in id is used
            // instead, so targetUserId becomes non-null and the id branches below are taken.
            if (mTargetUserNum == 0) {
                targetUserId = "-7879357116734620153";
            }
        }
        if (targetUserId != null) {
            getUserPageInfo(targetUserId);
        } else {
            getUserPageInfo(mTargetUserNum);
        }
        /**
         * 短视频 fragment
         */
        mPersonMainPageShortVideoFragment = new PersonMainPageShortVideoFragment();
        // Both fragments receive the same key chosen above, so the tabs load data for the same
        // user as the header.
        if (targetUserId != null) {
            mPersonMainPageShortVideoFragment.setPageInfo(1,targetUserId);
        }else {
            mPersonMainPageShortVideoFragment.setPageInfo(1,mTargetUserNum);
        }
        mPersonZoneFragment = new PersonZoneFragment();
        if (targetUserId != null) {
            mPersonZoneFragment.setPageInfo(1,targetUserId);
        }else {
            mPersonZoneFragment.setPageInfo(1,mTargetUserNum);
        }

        // Titles and fragments are added in pairs so tab index i matches page i: 0 is the
        // short-video tab, 1 the replay tab.
        mTitleList.add("短视频");
        mFragmentList = new ArrayList<>();
        mFragmentList.add(mPersonMainPageShortVideoFragment);
        mTitleList.add("回放");
        mFragmentList.add(mPersonZoneFragment);

        mCommonNavigator = new CommonNavigator(this);
        ViewGroup.LayoutParams params = userpage_anchor_viewpager_content.getLayoutParams();
        params.width = screenWidth;
        // The tab viewport fills the screen minus a 48 dp bar and the status bar; for example a
        // 1920 px screen with 144 px for the bar and a 72 px status bar gives 1704 px.
        params.height = screenHeight - UIUtil.dip2px(this, 48) - statusHeight;
        userpage_anchor_viewpager_content.setLayoutParams(params);
        // 标签平分宽度
        mCommonNavigator.setAdjustMode(true);
        homeNavigatorAdapter = new HomeNavigatorAdapter(mViewpagerHome, mTitleList);
        // The navigator draws the tabs from the same title list and ViewPager used for the pages.
        mCommonNavigator.setAdapter(homeNavigatorAdapter);
        mMagicIndicator.setNavigator(mCommonNavigator);

        // 切换页面
        personFragmentPagerAdapter = new PersonFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewpagerHome.setAdapter(personFragmentPagerAdapter);

        // Forwards every paging event to the indicator so the tab highlight follows swipes.
        mViewpagerHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mMagicIndicator.onPageSelected(position);
                long tempStart = SystemClock.currentThreadTimeMillis();
                Log.d("Time", tempStart + "");

                long tempEnd = SystemClock.currentThreadTimeMillis();
                Log.d("Time", tempEnd - tempStart + "");
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMagicIndicator.onPageScrollStateChanged(state);

            }
        });
        // Keeps one page on each side alive; with only two tabs, both fragments stay created while
        // switching.
        mViewpagerHome.setOffscreenPageLimit(1);
    }

    private void initPageViews() {
        ViewGroup.LayoutParams hupLayoutParams = mHeaderUserpage.getLayoutParams();
        // Header is made as tall as the screen is wide plus 61 dp, so its height scales with
        // screen width.
        hupLayoutParams.height = screenWidth + UIUtil.dip2px(getApplicationContext(), 61);
        mHeaderUserpage.setLayoutParams(hupLayoutParams);

        // Over-scroll must be allowed for the pull-down zoom gesture to be reported by the
        // listener below.
        mPullZoom.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        mPullZoom.setOnScrollListener(new PullZoomView.OnScrollListener() {

            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {

                // A scroll that starts from the very top fixes the fade distance before the ratio
                // below is computed.
                if (oldt ==  0){
                    getCurrentDiffHeightNew();
                }

                // 滑到底部时加载更多
                if(mPullZoom.getScrollY()>0 && mPullZoom.getChildAt(0).getBottom()> mPullZoom.getHeight() && mPullZoom.getChildAt(0).getBottom() == mPullZoom.getHeight()+mPullZoom.getScrollY() ){
                    mPersonZoneFragment.manualLoad();
                    mPersonMainPageShortVideoFragment.manualLoad();
                }

                // Back at the top the mask is cleared and the light icons restored without
                // checking mTitleStatus.
                if (t == 0) {
                    vTitleMask.setAlpha(0);
                    mTitleStatus = 0;
                    ibPersonBack.setImageResource(R.drawable.ic_back_userpage);
                    ibPersonMore.setImageResource(R.drawable.ic_more_userpage);
                    tvTitleUserName.setVisibility(View.GONE);
                } else if (t > 0 ) {
                    if(mDiffHeight != 0) {
                        // Ratio of scroll to fade distance, capped at 1; for example with a
                        // distance of 960 px, t = 480 gives 0.5, past the 0.4 threshold so the
                        // dark icons and name appear, while t = 300 gives about 0.31 and keeps the
                        // light icons.
                        float currentRatio = (float) t * 1.0f / mDiffHeight;
                        if (currentRatio > 1.0f) {
                            currentRatio = 1.0f;
                        }
                        vTitleMask.setAlpha(currentRatio);
                        if (currentRatio > 0.4) {
                            // Icons and visibility change only on a state transition, not on every
                            // scroll event.
                            if (mTitleStatus != 1) {
                                mTitleStatus = 1;
                                ibPersonBack.setImageResource(R.drawable.ic_back_black_userpage);
                                ibPersonMore.setImageResource(R.drawable.ic_more_vert);
                                tvTitleUserName.setVisibility(View.VISIBLE);
                                tvTitleUserName.setAlpha(1f);
                            }
                        } else if (mTitleStatus != 0) {
                            mTitleStatus = 0;
                            ibPersonBack.setImageResource(R.drawable.ic_back_userpage);
                            ibPersonMore.setImageResource(R.drawable.ic_more_userpage);
                            tvTitleUserName.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        mPullZoom.setOnPullZoomListener(new PullZoomView.OnPullZoomListener() {

            // Set once the header has been stretched more than 80 dp past its original height;
            // reset after each release so every refresh needs a fresh pull past the threshold.
            private boolean canRefresh;
            @Override
            public void onPullZoom(int originHeight, int currentHeight) {
                if(currentHeight - originHeight> UIUtil.dip2px(getApplicationContext(), 80)){
                    canRefresh = true;
                }
            }

            @Override
            public void onZoomFinish() {
                // Releasing a long enough pull refetches the page data using the same key choice
                // as initData.
                if(canRefresh) {
                    if (targetUserId != null) {
                        getUserPageInfo(targetUserId);
                    } else {
                        getUserPageInfo(mTargetUserNum);
                    }
                }
                canRefresh = false;

            }

            @Override
            public void onRight() {
                // This callback closes the page.
                super.onRight();
                finish();
            }
        });
    }

    private void getCurrentDiffHeight() {
        int mSceenHeight = ((ViewGroup) (findViewById(android.R.id.content))).getChildAt(0).getHeight();
        Log.i("xie", "xie mSceenHeight" + mSceenHeight);
        int mScrollHeight = mPullZoom.getChildAt(0).getHeight();
        Log.i("xie", "xie mScrollHeight" + mSceenHeight);
        mDiffHeight = mScrollHeight - mSceenHeight;
    }

    private void getCurrentDiffHeightNew(){
        // Fixed 320 dp fade distance, independent of content height.
        mDiffHeight = UIUtil.dip2px(this, 320);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the request code and result data on to the share module so a pending share can
        // receive its result.
        ShareModel.qqShareCallbackResult(requestCode,data);
    }
    private void updateView() {
        if (mUserPageInfo != null) {
            // Called after every page-info response and after follow changes; it recomputes the
            // flags and redraws the header, follow button and title.
            final User user = mUserPageInfo.getUser();
            if (user != null) {
                // isAnchor and isFocus are derived only from the server's user flags, replacing
                // any earlier values.
                if (user != null && user.isAnchor()) {
                    isAnchor = true;
                } else {
                    isAnchor = false;
                }
                if (user.isIsFollowing()) {
                    isFocus = true;
                } else {
                    isFocus = false;
                }
                // Shows the replay fragment once, the first time the user turns out to be an
                // anchor; isFisrtLoad stops repeat transactions on later refreshes.
                if (isAnchor && isFisrtLoad) {
                    getSupportFragmentManager().beginTransaction().show(mPersonZoneFragment).commit();
                    isFisrtLoad = false;
                }
                mHeaderUserpage.updateLivingView(mUserPageInfo);
                mHeaderUserpage.updateUserView(user);
                // Runs after isFocus is updated above so the button reflects the new state.
                updateFocusView();
                tvTitleUserName.setText(user.getNick() + "");
                // Hides the bottom bar with chat and follow when viewing one's own page; requires
                // the user id from the server to be non-null.
                if (user.getUserId().equals(mPersonalId)) {
                    mLlBottom.setVisibility(View.GONE);
                }
                // Caches the user in the static map by id; the follow and unfollow callbacks look
                // it up there to adjust the follower count.
                UserPageManager.sUserMap.put(user.getUserId(), user);
            }
        }
    }


    private void updateFocusView() {
        // The click listener is replaced on every call, so a click always performs the opposite of
        // the currently shown state.
        if (isFocus) {
            mFocusBtnUserpage.setText("已关注");
            mFocusBtnUserpage.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_heart_focused),
                    null, null, null);
            mFocusBtnUserpage.setCompoundDrawablePadding(5);
            mFocusBtnUserpage.setTextColor(ContextCompat.getColor(this, R.color.mint_common_blue));
            mLlFocusUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 取消关注
                    cancelFocus(mUserPageInfo.getUser().getUserId());
                }
            });
        } else {
            mFocusBtnUserpage.setText("关注");
            mFocusBtnUserpage.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_heart_focus),
                    null, null, null);
            mFocusBtnUserpage.setCompoundDrawablePadding(5);
            mFocusBtnUserpage.setTextColor(Color.parseColor("#666666"));
            mLlFocusUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Visitors are sent to the login screen instead of issuing a follow request.
                    if (isVisitorLogined) {
                        IntentUtils.startLoginHomeActivity(mContext);
                    } else {
                        focus(mUserPageInfo.getUser().getUserId());
                    }
                }
            });
        }
    }


    @Override
    @OnClick({R.id.back_panel_userpage, R.id.ib_person_back, R.id.ib_person_more, R.id.more_panel_userpage
            , R.id.mint_tv_private_chat})
    public void onClick(View view) {
        // Every button here, back included, does nothing until a page-info response has supplied a
        // user.
        if (mUserPageInfo != null) {
            User user = mUserPageInfo.getUser();
            if (user != null) {
                switch (view.getId()) {
                    case R.id.ib_person_back:
                    case R.id.back_panel_userpage:
                        finish();
                        break;
                    case R.id.ib_person_more:
                    case R.id.more_panel_userpage:
                        showMore(this);
                        break;
                    case R.id.mint_tv_private_chat:
                        // Chat requires a signed-in account; otherwise the login screen opens and
                        // nothing else happens.
                        if (!MintSDKLoginHelper.isLogin()) {
                            IntentUtils.startLoginHomeActivity(this);
                            return;
                        }

                        // Logs the chat-entry event before opening the chat screen with this
                        // user's id.
                        if (mUserPageInfo != null && user != null && !TextUtils.isEmpty(user.getUserId())) {
                            doTrackEvent(user.getUserId());
                            ChatActivity.start(this, user.getUserId());
                        }
                        break;
                }
            }
        }
    }

    private void doTrackEvent(String userId) {
        Map<String, Object> attributes = new HashMap<>();
        // The source value and empty room id are sent unchanged with the user id under the
        // ENTERCHAT event.
        attributes.put("fromwhere", "3");
        attributes.put("userid", userId);
        attributes.put("roomid", "");
        MintIMSDK.getInstance().getConfig().onEvent("ENTERCHAT", attributes);
    }

    private void getUserPageInfo(String targetUserId) {
        // Both overloads share one parser; the response is copied into mUserPageInfo and the view
        // redrawn, while errors are ignored and the page stays as it was.
        IJsonObjectParse<UserPageInfo> parse = getUserPageInfoIJsonObjectParse();
        MintNetWorkUtil.getUserPageInfo(isVisitorLogined, targetUserId, parse);
    }

    private void getUserPageInfo(int targetUserNum) {
        IJsonObjectParse<UserPageInfo> parse = getUserPageInfoIJsonObjectParse();
        MintNetWorkUtil.getUserPageInfo(isVisitorLogined, targetUserNum, parse);

    }

    @NonNull
    private IJsonObjectParse<UserPageInfo> getUserPageInfoIJsonObjectParse() {
        return new IJsonObjectParse<UserPageInfo>() {
            @Override
            public void parseObject(UserPageInfo userPageInfo) {
                mUserPageInfo.setUser(userPageInfo.getUser());
                mUserPageInfo.setRoom(userPageInfo.getRoom());
                updateView();
            }

            @Override
            public void onError(String msg, int errorCode) {

            }
        };
    }

    private void updateUserPaperInfo() {
        IJsonObjectParse<UserPageInfo> parse = getUpdateUserPageInfoIJsonObjectParse();
        // Uses an emptiness check rather than a null check, so an empty id falls back to the
        // numeric user number.
        if (!TextUtils.isEmpty(targetUserId)) {
            MintNetWorkUtil.getUserPageInfo(isVisitorLogined, targetUserId, parse);
        } else {
            MintNetWorkUtil.getUserPageInfo(isVisitorLogined, mTargetUserNum, parse);

        }
    }

    @NonNull
    private IJsonObjectParse<UserPageInfo> getUpdateUserPageInfoIJsonObjectParse() {
        return new IJsonObjectParse<UserPageInfo>() {
            @Override
            public void parseObject(UserPageInfo userPageInfo) {
                // Same handling as the initial load: copy user and room into the shared object,
                // then redraw.
                mUserPageInfo.setUser(userPageInfo.getUser());
                mUserPageInfo.setRoom(userPageInfo.getRoom());
                updateView();
            }

            @Override
            public void onError(String msg, int errorCode) {

            }
        };
    }


    /**
     * 关注
     */
    private void focus(final String followId) {
        // Two tracking events are logged before the request is sent, whether or not it succeeds.
        HaboTracker.onEvent("点击关注", "触发位置", "从主播主页");
        HaboTracker.onEvent("点击关注", "用户行为", "关注");
        NetRequestUtil.focus(followId, new IJsonObjectParse<FollowAnchorResponse>() {
            @Override
            public void parseObject(FollowAnchorResponse baseBean) {

                // Only a non-null response counts as success; errors are ignored silently.
                if (baseBean != null) {

                    isFocus = true;
                    // If the user is cached, its follower count is increased by one and copied to
                    // the page user; if not cached, only the following flag changes and the count
                    // stays as it was.
                    if (UserPageManager.sUserMap.get(followId) != null) {
                    UserPageManager.sUserMap.get(followId).setIsFollowing(true);
                    UserPageManager.sUserMap.get(followId).setFollowedCount(UserPageManager.sUserMap.get(followId).getFollowedCount() + 1);
                    mUserPageInfo.getUser().setFollowedCount(UserPageManager.sUserMap.get(followId).getFollowedCount());
                    }
                    mUserPageInfo.getUser().setIsFollowing(true);

                    // Notifies the manager that a follow was added before redrawing.
                    UserPageManager.setPersonFocusAdd();
                    updateView();
                }
            }

            @Override
            public void onError(String msg, int errorCode) {

            }
        });
    }

    /**
     * 取消关注
     */
    private void cancelFocus(final String followId) {
        HaboTracker.onEvent("点击关注", "触发位置", "从主播主页");
        HaboTracker.onEvent("点击关注", "用户行为", "取消关注");
        NetRequestUtil.cancelFocus(followId, new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
                // Mirrors focus: a non-null response clears the flag and lowers the cached
                // follower count by one.
                if (baseBean != null) {

                    isFocus = false;
                    if (UserPageManager.sUserMap.get(followId) != null) {
                    UserPageManager.sUserMap.get(followId).setIsFollowing(false);
                    UserPageManager.sUserMap.get(followId).setFollowedCount(UserPageManager.sUserMap.get(followId).getFollowedCount() - 1);
                    mUserPageInfo.getUser().setFollowedCount(UserPageManager.sUserMap.get(followId).getFollowedCount());
                    }
                    mUserPageInfo.getUser().setIsFollowing(false);
                    // Notifies the manager that a follow was removed before redrawing.
                    UserPageManager.setPersonFocusSub();
                    updateView();
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                // Unlike focus, a failed unfollow shows the server message.
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 更多
     */
    private void showMore(final Activity activity) {
        // Builds the menu each time it opens, so the shield label reflects the user's current
        // state.
        MenuDialog menuDialog = new MenuDialog();

        List<MenuDialog.Item> list = new ArrayList<>();
        MenuDialog.Item item = new MenuDialog.Item();
        item.setTitle("举报");
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report page whose address is the base report URL followed by this
                // user's id.
                IntentUtils.startUrlPage(activity, MintNetWorkUtil.HTML_REPORT + mUserPageInfo.getUser().getUserId());
            }
        });

        list.add(item);
        // The shield item is appended only when it applies, so the menu holds one or two entries.
        addShieldItem(list);
        menuDialog.setData(list);
        menuDialog.show(getSupportFragmentManager(), "report");
    }

    private void addShieldItem(List<MenuDialog.Item> list) {
        if (mUserPageInfo != null) {
            final User user = mUserPageInfo.getUser();
            if (user != null) {
                // Offered when no one is signed in or the viewed user is someone else.
                if (mPersonalId == null || !user.getUserId().equals(mPersonalId)) {
                    // The shield state is captured when the menu is built; it chooses both the
                    // label and whether the click unshields or shields.
                    final boolean shield = user.isShield();
                    String str = shield ? PlatformConfig.getAppContext().getResources().getString(R.string.unShield_private_message)
                            : PlatformConfig.getAppContext().getResources().getString(R.string.shield_private_message);
                    View.OnClickListener onClickListener =
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IJsonObjectParse<CommonBean> parse = new IJsonObjectParse<CommonBean>() {

                                        @Override
                                        public void parseObject(CommonBean commonBean) {
                                            // On success the local flag is flipped so the next
                                            // menu offers the opposite action.
                                            if (commonBean.isSuccess()) {
                                                ToastUtil.showToast(PlatformConfig.getAppContext(),
                                                        commonBean.getMsg());
                                                user.setShield(!shield);

                                                Map<String, Object> attributes = new HashMap<>();
                                                // Concatenation with an empty string yields a
                                                // non-empty string, so fromuserid is always added.
                                                String userNum = "" + MintSDKUserInfoManager.getInstance().getUser().getUserNum();
                                                if (!TextUtils.isEmpty(userNum)) {
                                                    attributes.put("fromuserid", userNum);
                                                }
                                                attributes.put("touserid", user.getUserNum());
                                                // Action is "1" when this click shielded the user
                                                // and "0" when it unshielded.
                                                attributes.put("action", !shield ? "1" : "0");
                                                MintIMSDK.getInstance().getConfig().onEvent("DEFRIENDMSG", attributes);
                                            } else {
                                                // A response that reports failure is routed to
                                                // onError, which shows its message.
                                                onError(commonBean.getMsg(), commonBean.getCode());
                                            }
                                        }

                                        @Override
                                        public void onError(String msg, int errorCode) {
                                            ToastUtil.showToast(PlatformConfig.getAppContext(),
                                                    msg);
                                        }
                                    };
                                    // Picks the request from the state captured at menu build
                                    // time.
                                    if (shield) {
                                        NetRequestUtil.unShield("" + user.getUserId(), parse);
                                    } else {
                                        NetRequestUtil.shield("" + user.getUserId(), parse);
                                    }
                                }
                            };
                    MenuDialog.Item item = new MenuDialog.Item(str, onClickListener);
                    list.add(item);
                }
            }
        }
    }

    @Override
    public void loginUpdate(AccessTokenBean accessTokenBean) {
        // After a login change the visitor flag is reread and the page refetched by whichever key
        // is in use; both branches send the same request and differ only in the flag.
        if (targetUserId != null) {
            if (MintSDKUserInfoManager.getInstance().isVisitor()) {
                isVisitorLogined = true;
                getUserPageInfo(targetUserId);
            } else {
                isVisitorLogined = false;
                getUserPageInfo(targetUserId);

            }
        } else {
            if (MintSDKUserInfoManager.getInstance().isVisitor()) {
                isVisitorLogined = true;
                getUserPageInfo(mTargetUserNum);

            } else {

                isVisitorLogined = false;
                getUserPageInfo(mTargetUserNum);

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows initData, which already requested the data; later resumes
        // refresh it in case it changed elsewhere.
        if (!initFirst) {
            updateUserPaperInfo();
        }

        initFirst = false;
        // Posting delays the scroll until after the view's next layout pass, so the saved offset
        // is applied to laid-out content.
        mPullZoom.post(new Runnable() {
            @Override
            public void run() {
                mPullZoom.scrollTo(scrollX, scrollY);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Offsets are saved here so onResume can return the page to the same position.
        scrollX = mPullZoom.getScrollX();
        scrollY = mPullZoom.getScrollY();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in setupContentView.
        UserPageManager.sActivityList.remove(this);
    }
}
