/*
 * Shows a popup with two pages of contribution rankings for one room in a ViewPager, with the day
 * page first and the week page second. The constructor inflates the content, builds both pages and
 * the pager, selects the day page, then requests both rankings. Each response is stored and copied
 * into the list its page's RankAdapter reads, and notifyDataSetChanged follows. Title taps, pager
 * swipes and switchIndicator keep the shown page and the highlighted title in step. Tapping a row
 * passes its user to the callback set by setUserWindowCallback, and releaseResource empties the
 * stored responses and both lists.
 */
package com.netease.mint.platform.mvp.rankinfo;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomRankInfo;
import com.netease.mint.platform.data.bean.common.Rank;
import com.netease.mint.platform.listener.ReleaseResourceInterface;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;

import java.util.ArrayList;
import java.util.List;

public class RankWindow extends PopupWindow implements View.OnClickListener, ReleaseResourceInterface {


    /**
     * Activity used for inflation, resources, the orientation checks and both adapters.
     */
    private Activity context;

    private View conentView;

    private BaseCallBack userInfoCallback;

    /**
     * Zero stands for no room: getRankInfo then sends no request.
     */
    private int roomId;

    /**
     * Set only from a response with a non-empty rank list; an empty response leaves the previous
     * value, and updateWeekRankInfo redraws from that.
     */
    private LiveRoomRankInfo weekRankInfo;
    /**
     * Backing list handed to weekListAdapter; it is final and refilled in place so the adapter
     * keeps the same reference. dayData plays the same role for the day page.
     */
    private final List<Rank> weekData = new ArrayList<>();

    private LiveRoomRankInfo dayRankInfo;
    private final List<Rank> dayData = new ArrayList<>();

    /**
     * Format string for the page totals, loaded in handleView before the pages use it.
     */
    String scoreLabel = "";
    private ViewPager viewPager;
    private View topEmpty;
    private TextView week_title, week_indicator, day_title, day_indicator;

    private ViewPagerAdapter<LinearLayout> pagerAdapter;
    private List<LinearLayout> pagerList;
    private LinearLayout weekPage;   //页[周榜]
    private TextView weekScore;
    private LinearLayout weekEmptyView;
    private ListView weekListView;
    private RankAdapter weekListAdapter;
    private LinearLayout dayPage;    //页 [日榜]
    private TextView dayScore;
    private LinearLayout dayEmptyView;
    private ListView dayListView;
    private RankAdapter dayListAdapter;
    private LinearLayout mintLiveRoomRankInfoContainer;



    /**
     * handleView must run before getRankInfo because the response handlers write into the views
     * and adapters it creates. Focusable and outside-touchable with a non-null background let a
     * touch outside the popup dismiss it.
     */
    public RankWindow(int roomId, Activity context) {
        this.roomId = roomId;
        this.context = context;
        this.conentView = context.getLayoutInflater().inflate(R.layout.mint_layout_live_room_rank_popwindow, null);
        this.setContentView(conentView);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.update();
        handleView(conentView);
        getRankInfo();
    }

    /**
     * Only stores the id; the lists reload only when getRankInfo is called again.
     */
    public void setRoomId(int roomId){
        this.roomId = roomId;
    }

    /**
     * Receives the user of a tapped row from either list; taps are ignored while this is null.
     */
    public void setUserWindowCallback(BaseCallBack userInfoCallback) {
        this.userInfoCallback = userInfoCallback;
    }


    /**
     * Builds the views in dependency order: the page views must exist before bindPagerAdapter adds
     * them, and switchIndicator needs both score views and the titles.
     */
    public void handleView(View view) {

        scoreLabel = context.getString(R.string.mint_live_room_contribution_score);

        initView(view);
        initDayPageView();
        initWeekPageView();
        bindPagerAdapter();
        //默认显示日榜
        switchIndicator(RankType.DAY_RANK);

    }

    private void initView(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.mint_live_room_rank_view_pager);
        topEmpty = view.findViewById(R.id.mint_live_room_rank_top_empty);
        mintLiveRoomRankInfoContainer = (LinearLayout) view.findViewById(R.id.mint_live_room_rank_info_container);
        // Landscape drops the top spacer and uses the panel background without rounded corners;
        // portrait shows the spacer and the rounded one.
        if(UIUtil.isLandscape(context)){
            topEmpty.setVisibility(View.GONE);
            mintLiveRoomRankInfoContainer.setBackgroundResource(R.drawable.mint_live_room_rank_window_bg_noradius);
        }else{
            topEmpty.setVisibility(View.VISIBLE);
            mintLiveRoomRankInfoContainer.setBackgroundResource(R.drawable.mint_live_room_rank_window_bg);
        }
        week_title = (TextView) view.findViewById(R.id.mint_rank_week_title);
        week_indicator = (TextView) view.findViewById(R.id.mint_rank_week_indicator);
        day_title = (TextView) view.findViewById(R.id.mint_rank_day_title);
        day_indicator = (TextView) view.findViewById(R.id.mint_rank_day_indicator);

        // The spacer above the panel works as a close area, handled in onClick.
        topEmpty.setOnClickListener(this);
        week_title.setOnClickListener(this);
        day_title.setOnClickListener(this);
    }

    public void initWeekPageView(){
        weekPage = (LinearLayout) View.inflate(context, R.layout.mint_live_room_rank_pager_list, null);
        weekScore = (TextView) weekPage.findViewById(R.id.mint_rank_total_score);
        // Both pages inflate the same layout, so the score and list views get distinct ids here to
        // tell the two copies apart.
        weekScore.setId(R.id.mint_tv_live_room_rank_total_score);
        weekListView = (ListView) weekPage.findViewById(R.id.mint_live_room_rank_list);
        weekEmptyView = (LinearLayout) weekPage.findViewById(R.id.rank_empty);
        LinearLayout.LayoutParams weekParmas = (LinearLayout.LayoutParams) weekEmptyView.getLayoutParams();
        // The empty view's top margin is 40dp in landscape and 84dp in portrait, converted to
        // pixels.
        if(UIUtil.isLandscape(context)){
            weekParmas.topMargin = UIUtil.dip2px(context,40.0F);
        }else{
            weekParmas.topMargin = UIUtil.dip2px(context,84.0F);
        }
        weekEmptyView.setLayoutParams(weekParmas);

        weekListView.setId(R.id.mint_rc_live_room_rank_total_list);
        weekListAdapter = new RankAdapter(context, weekData);
        weekListView.setAdapter(weekListAdapter);
        weekListView.setDivider(null);
        weekListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the RankAdapter entry, and instanceof also rejects
                // null, so the callback fires only for a Rank that has a user.
                if (userInfoCallback != null && parent.getItemAtPosition(position) instanceof Rank) {
                    Rank rankItem = (Rank) parent.getItemAtPosition(position);
                    if (rankItem != null && rankItem.getUser() != null) {
                        userInfoCallback.callBack(rankItem.getUser());
                    }
                }
            }
        });
    }

    /**
     * Reuses dayPage if it was already inflated; each call still looks up its views again and
     * creates a new adapter over dayData.
     */
    public void initDayPageView(){
        if (dayPage == null) {
            dayPage = (LinearLayout) View.inflate(context, R.layout.mint_live_room_rank_pager_list, null);
        }
        dayScore = (TextView) dayPage.findViewById(R.id.mint_rank_total_score);
        dayScore.setId(R.id.mint_tv_live_room_rank_day_score);
        dayListView = (ListView) dayPage.findViewById(R.id.mint_live_room_rank_list);
        dayEmptyView = (LinearLayout) dayPage.findViewById(R.id.rank_empty);
        LinearLayout.LayoutParams dayEmptyParmas = (LinearLayout.LayoutParams) dayEmptyView.getLayoutParams();
        if(UIUtil.isLandscape(context)){
            dayEmptyParmas.topMargin = UIUtil.dip2px(context,40.0F);
        }else{
            dayEmptyParmas.topMargin = UIUtil.dip2px(context,84.0F);
        }
        dayEmptyView.setLayoutParams(dayEmptyParmas);

        dayListView.setId(R.id.mint_rc_live_room_rank_day_list);
        dayListAdapter = new RankAdapter(context, dayData);
        dayListView.setAdapter(dayListAdapter);
        dayListView.setDivider(null);
        dayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (userInfoCallback != null && parent.getItemAtPosition(position) instanceof Rank) {
                    Rank rankItem = (Rank) parent.getItemAtPosition(position);
                    if (rankItem != null && rankItem.getUser() != null) {
                        userInfoCallback.callBack(rankItem.getUser());
                    }
                }
            }
        });
    }

    /**
     * The list order fixes the page indexes, day at 0 and week at 1, which onPageSelected and
     * switchIndicator rely on.
     */
    private void bindPagerAdapter() {
        if (pagerList == null) {
            pagerList = new ArrayList<>();
        }
        pagerList.clear();
        pagerList.add(dayPage);
        pagerList.add(weekPage);

        pagerAdapter = new ViewPagerAdapter<>(pagerList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title highlight in step after a swipe; switchIndicator also sets the
                // current item to the page already showing.
                if (position == 0) {
                    switchIndicator(RankType.DAY_RANK);
                } else if (position == 1) {
                    switchIndicator(RankType.WEEK_RANK);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sends the day and week requests separately, so the responses can arrive in either order and
     * each one redraws only its own page.
     */
    public void getRankInfo() {
        if (roomId == 0) {
            return;
        }
        NetRequestUtil.getLiveRoomRankInfo(RankType.DAY_RANK.getCode(), roomId, new IJsonObjectParse<LiveRoomRankInfo>() {
            @Override
            public void parseObject(LiveRoomRankInfo object) {
                // A null response is ignored. A response with a missing or empty list shows its
                // message as a toast unless the message equals "success", keeps the old
                // dayRankInfo, and still redraws the page.
                if (object != null) {
                    if (object.getRankList() == null || object.getRankList().size() == 0) {
                        if(!"success".equals(object.getMsg())){
                            ToastUtil.showToast(object.getMsg());
                        }
                    }else {
                        dayRankInfo = object;
                    }
                    updateDayRankInfo();
                }
            }

            @Override
            public void onError(String reason, int code) {
                ToastUtil.showToast(reason);
            }
        });

        // Same handling as the day request, using the week code and the week fields.
        NetRequestUtil.getLiveRoomRankInfo(RankType.WEEK_RANK.getCode(), roomId, new IJsonObjectParse<LiveRoomRankInfo>() {
            @Override
            public void parseObject(LiveRoomRankInfo object) {
                if (object != null) {
                    if (object.getRankList() == null || object.getRankList().size() == 0) {
                        if(!"success".equals(object.getMsg())){
                            ToastUtil.showToast(object.getMsg());
                        }
                    }else {
                        weekRankInfo = object;
                    }
                    updateWeekRankInfo();
                }
            }

            @Override
            public void onError(String reason, int code) {
                // A failed week request only shows the reason, and the pager stays where it is.
                ToastUtil.showToast(reason);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields registered as listeners in initView.
        if (v == topEmpty) {
            dismiss();
        } else if (v == week_title) {
            switchIndicator(RankType.WEEK_RANK);
        } else if (v == day_title) {
            switchIndicator(RankType.DAY_RANK);
        }
    }

    /**
     * Empties weekData first, then either refills it from weekRankInfo, sets the total and
     * notifies the adapter, or shows the empty view with a total of "0". For example, an anchor
     * score of 350 is formatted into scoreLabel as "350".
     */
    public void updateWeekRankInfo() {
        weekData.clear();
        if (weekRankInfo != null && weekRankInfo.getRankList() != null) {
            weekEmptyView.setVisibility(View.GONE);
            weekListView.setVisibility(View.VISIBLE);
            weekData.addAll(weekRankInfo.getRankList());
            weekScore.setText(String.format(scoreLabel, weekRankInfo.getAnchorScore() + ""));
            weekListAdapter.notifyDataSetChanged();
        } else {
            weekScore.setText(String.format(scoreLabel, "0"));
            if (weekListView.getVisibility() == View.VISIBLE) {
                weekListView.setVisibility(View.GONE);
            }
            if (weekEmptyView.getVisibility() == View.GONE) {
                weekEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same steps as updateWeekRankInfo, applied to dayRankInfo, dayData and the day page views.
     */
    public void updateDayRankInfo() {
        dayData.clear();
        if (dayRankInfo != null && dayRankInfo.getRankList() != null) {
            dayEmptyView.setVisibility(View.GONE);
            dayListView.setVisibility(View.VISIBLE);
            dayData.addAll(dayRankInfo.getRankList());
            dayScore.setText(String.format(scoreLabel, dayRankInfo.getAnchorScore() + ""));
            dayListAdapter.notifyDataSetChanged();
        } else {
            dayScore.setText(String.format(scoreLabel, "0"));
            if (dayListView.getVisibility() == View.VISIBLE) {
                dayListView.setVisibility(View.GONE);
            }
            if (dayEmptyView.getVisibility() == View.GONE) {
                dayEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Page index 0 is the day page and 1 the week page, matching bindPagerAdapter. Exactly one
     * title is highlighted after each call.
     */
    public void switchIndicator(RankType type) {
        switch (type) {
            case DAY_RANK:
                viewPager.setCurrentItem(0);
                setTotalIndicator(false);
                setDayIndicator(true);
                break;
            case WEEK_RANK:
                viewPager.setCurrentItem(1);
                setTotalIndicator(true);
                setDayIndicator(false);
                break;
        }
    }

    /**
     * Highlights or dims the week title and shows or hides its indicator; the week score gets the
     * same color either way.
     */
    public void setTotalIndicator(boolean b) {
        if (b) {
            week_title.setTextColor(context.getResources().getColor(R.color.mint_common_blue));
            week_indicator.setVisibility(View.VISIBLE);
            weekScore.setTextColor(context.getResources().getColor(R.color.mint_live_room_rank_sore_ffc550));
        } else {
            week_title.setTextColor(context.getResources().getColor(R.color.mint_c333333));
            week_indicator.setVisibility(View.GONE);
            weekScore.setTextColor(context.getResources().getColor(R.color.mint_live_room_rank_sore_ffc550));
        }
    }

    /**
     * Same as setTotalIndicator, for the day title, its indicator and the day score.
     */
    public void setDayIndicator(boolean b) {
        if (b) {
            day_title.setTextColor(context.getResources().getColor(R.color.mint_common_blue));
            day_indicator.setVisibility(View.VISIBLE);
            dayScore.setTextColor(context.getResources().getColor(R.color.mint_live_room_rank_sore_ffc550));
        } else {
            day_title.setTextColor(context.getResources().getColor(R.color.mint_c333333));
            day_indicator.setVisibility(View.GONE);
            dayScore.setTextColor(context.getResources().getColor(R.color.mint_live_room_rank_sore_ffc550));
        }
    }

    @Override
    public void releaseResource() {
        if (weekRankInfo != null) {
            if (weekRankInfo.getRankList() != null)
                weekRankInfo.getRankList().clear();
            weekRankInfo = null;
        }
        if (dayRankInfo != null) {
            if (dayRankInfo.getRankList() != null)
                dayRankInfo.getRankList().clear();
            dayRankInfo = null;
        }
        if (weekData != null) {
            weekData.clear();
        }
        if (dayData != null) {
            dayData.clear();
        }
    }


}
