/*
 * Shows the room's activity banners in a ViewPager with a row of small dots that tracks the
 * current page. initView builds the pager, the dot indicator and a first adapter over an empty
 * list. loadData, fed by loadFunctionActivity or a socket message, replaces the list and rebuilds
 * the adapter. updateActivityItem swaps in a single changed activity. The orientation, keyboard
 * and event handlers move the view or toggle its visibility. The enable flag kept on the view and
 * the isLandScape field together decide whether the view may be shown.
 */
package com.netease.mint.platform.control.component;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.adapter.ActivityNewAdapter;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.liveroombean.ActivityNewBean;
import com.netease.mint.platform.data.bean.liveroombean.ActivityNewListBean;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.mvp.baselivefragment.ActivityItemFragment;
import com.netease.mint.platform.mvp.baselivefragment.LiveRoomComponentI;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.socketdata.business.ActivityData;
import com.netease.mint.platform.ui.ActivityNewView;
import com.netease.mint.platform.view.magicindicator.indicators.CircleNavigator;
import com.netease.mint.tools.UIUtil;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 活动部分UI组件
 */
public class ActivityComponent extends BaseComponent {

    private static final String TAG = "mintlog";
    // 活动列表
    ActivityNewView activityView;
    ActivityNewAdapter adapter;
    /**
     * Shared with every adapter this class builds, so it is cleared and refilled in place rather
     * than replaced. Being copy-on-write, its iterators work on a snapshot and never throw
     * ConcurrentModificationException when an entry is set or the list is cleared.
     */
    List<ActivityNewBean> activityList = new CopyOnWriteArrayList<>();
    private CircleNavigator circleNavigator;
    /**
     * Set only by onChangeLandScape and onChangePortrait and read by the keyboard handlers;
     * loadData queries the current orientation directly instead.
     */
    private boolean isLandScape;

    public ActivityComponent(LiveRoomComponentI liveRoomComponentI) {
        super(liveRoomComponentI);
    }

    /**
     * Must run before the other methods, since they use activityView and the adapter without
     * building them. At this point the list is usually empty, so the indicator starts with zero
     * dots and the view starts hidden.
     */
    public void initView(View view) {
        activityView = (ActivityNewView) view.findViewById(R.id.activity_list);

        if (roomComponent != null && roomComponent.getActivityCallback() != null) {
            //设置小圆点
            circleNavigator = new CircleNavigator(roomComponent.getActivityCallback().getContext());
            circleNavigator.setRadius(UIUtil.dip2px(PlatformConfig.getAppContext(), 1.5));
            circleNavigator.setCircleCount(activityList.size());
            circleNavigator.setStrokeWidth(0);
            circleNavigator.setCircleColor(ContextCompat.getColor(PlatformConfig.getAppContext(), R.color.mint_c80FFFFFF));
            circleNavigator.setCircleSpacing(UIUtil.dip2px(PlatformConfig.getAppContext(), 3f));
            activityView.mMagicIndicator.setNavigator(circleNavigator);
        }


        // Forwards every pager callback to the indicator so the highlighted dot follows swipes,
        // including partial scroll offsets.
        activityView.mVpActivity.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                activityView.mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                activityView.mMagicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                activityView.mMagicIndicator.onPageScrollStateChanged(state);
            }
        });

        // The first adapter wraps the still-empty list; loadData later replaces it with a new
        // adapter over the same list.
        adapter = new ActivityNewAdapter(roomComponent.getActivityCallback().getFragmentManager(), activityList);
        adapter.setActivityCallback(roomComponent.getActivityCallback());
        activityView.mVpActivity.setAdapter(adapter);
        activityView.setVisibility(View.GONE);
    }

    // 释放活动 ViewPager
    public void release() {
        // Both the view and its pager are checked, so this can be called even if initView never
        // ran.
        if (activityView != null && activityView.mVpActivity != null) {
            activityView.mVpActivity.release();
        }
    }

    /**
     * 加载活动
     */
    public void loadFunctionActivity(int roomId) {
        // The reply arrives asynchronously. It is dropped when the host context is an Activity
        // that is already finishing, so no views of a closing screen get touched.
        NetRequestUtil.getActivityList(roomId, new IJsonObjectParse<ActivityNewListBean>() {

            @Override
            public void parseObject(ActivityNewListBean functionActivityBean) {
                Context context = roomComponent.getActivityCallback().getContext();
                if (context != null && context instanceof Activity && BaseFragmentActivity.isBaseFragmentFinish((Activity) context)) {
                    return;
                }
                loadData(functionActivityBean);
            }

            @Override
            public void onError(String msg, int errorCode) {
                // On failure nothing changes, and the current list and enable state stay as they
                // are.
                Context context = roomComponent.getActivityCallback().getContext();
                if (context != null && context instanceof Activity && BaseFragmentActivity.isBaseFragmentFinish((Activity) context)) {
                    return;
                }
            }
        });
    }

    /**
     * A null bean turns the feature off. Otherwise the feature is enabled only in portrait, and
     * the list contents are replaced. For example, a reply with three activities gives
     * setCircleCount(3), a new adapter over those three items, and three dots after
     * notifyDataSetChanged.
     */
    public void loadData(ActivityNewListBean activityNewListBean) {
        Logger.i(TAG, "loadData() called with: activityNewListBean = [" + activityNewListBean + "]");
        boolean landscape = UIUtil.isLandscape(roomComponent.getActivityCallback().getContext());
        if (activityNewListBean == null) {
            activityView.setFunctionEnable(false);

        } else {
            if (landscape) {
                activityView.setFunctionEnable(false);
            } else {
                activityView.setFunctionEnable(true);
            }
            // The list is refilled only after initView has created the adapter; before that, only
            // the enable flag changes.
            if (adapter != null) {
                activityList.clear();
                List<ActivityNewBean> activity = activityNewListBean.getActivityNewList();
                // A bean with a null list leaves the list empty, so the pager shows nothing and
                // the indicator has zero dots.
                if (activity != null) {
                    activityList.addAll(activity);
                }
                // The dot count is set before the new adapter is attached, and the indicator is
                // only redrawn after the pager has its new pages.
                circleNavigator.setCircleCount(activityList.size());
                adapter = new ActivityNewAdapter(roomComponent.getActivityCallback().getFragmentManager(), activityList);
                adapter.setActivityCallback(roomComponent.getActivityCallback());
                activityView.mVpActivity.setAdapter(adapter);
                circleNavigator.notifyDataSetChanged();
            }


        }
    }


    /**
     * 根据socket 更新活动item
     */
    public void updateActivityItem(ActivityData activityData) {
        if (activityData == null) {
            return;
        }
        ActivityNewBean activityNewBean = activityData.getActivityNew();
        if (activityNewBean == null) {
            return;
        }
        Map<String, ActivityItemFragment> activityItemFragmentMap = adapter.getActivityItemFragmentMap();
        int activityId = activityNewBean.getId();
        // Scans from the end and replaces only the first match found, which is the last entry with
        // that id. With ids [5, 7, 5], an update for 5 replaces only index 2.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            ActivityNewBean newBean = activityList.get(i);
            if (newBean != null) {
                if (newBean.getId() == activityId) {
                    activityList.set(i, activityNewBean);
                    break;
                }
            }
        }

        // Every cached fragment whose current bean has the same id gets the new bean, so pages
        // already created show the change at once.
        for (Map.Entry<String, ActivityItemFragment> entry : activityItemFragmentMap.entrySet()) {
            ActivityItemFragment activityItemFragment = entry.getValue();
            ActivityNewBean bean = activityItemFragment.getActivityNewBean();
            if (bean != null) {
                if (bean.getId() == activityId) {
                    if (activityItemFragment != null) {
                        activityItemFragment.updateActivityNewBean(activityNewBean);
                    }
                }
            }
        }
    }

    /**
     * 横屏
     */
    public void onChangeLandScape() {
        isLandScape = true;
        ViewGroup.LayoutParams layoutParams = activityView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParamsR = (RelativeLayout.LayoutParams) layoutParams;
            layoutParamsR.addRule(RelativeLayout.BELOW, R.id.rl_task_status);
            layoutParamsR.topMargin = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 5f);
        }
        activityView.setVisibility(View.GONE);
    }

    /**
     * 竖屏
     */
    public void onChangePortrait() {
        isLandScape = false;
        // Reappears only if the last loadData enabled the feature.
        if (activityView.isFunctionEnable()) {
            activityView.setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams layoutParams = activityView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParamsR = (RelativeLayout.LayoutParams) layoutParams;
            // removeRule exists only from API 17. On older versions, the addRule call below sets
            // the BELOW anchor again, which replaces the landscape one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParamsR.removeRule(RelativeLayout.BELOW);
            }
            layoutParamsR.addRule(RelativeLayout.BELOW, R.id.livechatroom_head_layout);
            // Resets the 5dp margin used in landscape back to zero.
            layoutParamsR.topMargin = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 0f);
        }
    }

    /**
     * 键盘弹出时隐藏活动
     */
    public void onShowKeyBoard() {
        // Hides the view while the keyboard is up, but only in portrait with the feature enabled,
        // since in other states it is not shown anyway.
        if (activityView != null) {
            if (activityView.isFunctionEnable() && !isLandScape) {
                activityView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restores the view that onShowKeyBoard hid, under the same conditions.
     */
    public void onHideKeyBoard() {
        if (activityView != null) {
            if (activityView.isFunctionEnable() && !isLandScape) {
                activityView.setVisibility(View.VISIBLE);
            }
        }
    }

    //处理 MsgEvent 事件
    public void onEventMainThread(MsgEvent msgEvent) {
        if (msgEvent == null) {
            return;
        }
        switch (msgEvent.getActionType()) {
            case HASTASK_CHANGACTIVITY_LOCATION:
                ViewGroup.LayoutParams layoutParams = activityView.getLayoutParams();
                //调整活动view位置
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    // Reads the live orientation from the host activity; this local variable
                    // shadows the isLandScape field. In portrait the layout is left unchanged.
                    boolean isLandScape = UIUtil.isLandscape(roomComponent.getActivityCallback().getBaseFragmentActivity());
                    if (isLandScape) {
                        RelativeLayout.LayoutParams layoutParamsR = (RelativeLayout.LayoutParams) layoutParams;
                        layoutParamsR.addRule(RelativeLayout.BELOW, R.id.rl_task_status);
                        layoutParamsR.topMargin = UIUtil.dip2px(PlatformConfig.getAppContext().getApplicationContext(), 5f);
                    }
                }
                break;
            default:
                break;
        }
    }

}
