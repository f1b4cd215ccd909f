/*
 * Binds the header row of the focus list and picks which of four sections to show from the status
 * in FocusHeaderBean. bindViews builds the ViewHolder, binds the shared FocusTypeItemAdapter to
 * the type view and gives the living list a horizontal layout. It must run before handleData,
 * which dereferences viewHolder. handleData first hides every section, then shows the ones that
 * fit the status. For the living statuses it fills a FocusLivingAdapter with the rooms, passes
 * their count to the type header and queues their stream URLs for player preloading.
 */
package com.netease.mint.mvp.home.home.view.adapter.item.focus;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.data.home.TypeBean;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.mvp.home.home.view.FocusFragment;
import com.netease.mint.mvp.home.home.view.adapter.FocusLivingAdapter;
import com.netease.mint.mvp.home.home.view.adapter.item.common.FocusTypeItemAdapter;
import com.netease.mint.mvp.home.home.view.adapter.item.common.FocusTypeView;
import com.netease.mint.platform.adapter.comom.BaseAdapterItem;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.common.HomeData;
import com.netease.mint.util.IntentUtils;
import com.netease.neliveplayer.sdk.NELivePlayer;

import java.util.ArrayList;
import java.util.List;

public class FocusHeaderAdapterItem extends BaseAdapterItem<FocusHeaderAdapterItem.FocusHeaderBean> {
    /**
     * Replaced with a new adapter each time a living status binds a non-null list; otherwise it
     * keeps its previous value, which is null before the first such binding.
     */
    public FocusLivingAdapter focusLivingAdapter;
    ViewHolder viewHolder;
    /**
     * Created once per item and reused across bindings; it is bound to the type view in bindViews
     * and refilled for the living statuses in handleData.
     */
    FocusTypeItemAdapter typeAdapter=new FocusTypeItemAdapter();
    @Override
    public int getLayoutResId() {
        return R.layout.item_focus_header;
    }

    @Override
    public void bindViews(View root) {
        viewHolder = new ViewHolder(root);
        typeAdapter.bindViews(viewHolder.mFtv);
        // A horizontal, non-reversed layout, so the living rooms scroll sideways in a single row.
        viewHolder.mRcvLiving.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false));

    }

    @Override
    public void handleData(final FocusHeaderBean userTrendBean, int position) {


        // All four sections are hidden first because the holder is reused; without this, a section
        // shown for an earlier status would stay visible. A status that no case below matches,
        // such as 4, leaves the whole header blank.
        viewHolder.mLlSubEmpty.setVisibility(View.GONE);
        viewHolder.mLlLoginTip.setVisibility(View.GONE);
        viewHolder.mLlTypeLike.setVisibility(View.GONE);
        viewHolder.mLlLiving.setVisibility(View.GONE);

        switch (userTrendBean.mFocusDataStatus) {
            // Status 0 shows the login prompt and its button alongside the type-like section.
            case 0:
                viewHolder.mLlLoginTip.setVisibility(View.VISIBLE);
                viewHolder.mLlTypeLike.setVisibility(View.VISIBLE);
                viewHolder.mLoginBtFocusfragment.setVisibility(View.VISIBLE);
                break;
            // Statuses 1 and 2 share the empty-state block and differ only in its message and
            // picture; both also show the type-like section.
            case 1:
                viewHolder.mLlSubEmpty.setVisibility(View.VISIBLE);
                viewHolder.mTvNoDataMsg.setText(PlatformConfig.getAppContext().getResources().getString(R.string.focus_please_sub_anchor));
                viewHolder.mIvNoData.loadPicByResId(R.drawable.icon_focus_un_sub);
                viewHolder.mLlTypeLike.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.mLlSubEmpty.setVisibility(View.VISIBLE);
                viewHolder.mTvNoDataMsg.setText(PlatformConfig.getAppContext().getResources().getString(R.string.focus_tip_not_living));
                viewHolder.mIvNoData.loadPicByResId(R.drawable.icon_focus_sub_empty);
                viewHolder.mLlTypeLike.setVisibility(View.VISIBLE);
                break;
            // Statuses 3 and 5 share this branch, which shows the living row and sets a fixed
            // title and icon on the type header.
            case 3:
            case 5:
                viewHolder.mLlLiving.setVisibility(View.VISIBLE);
                typeAdapter.handleData(new TypeBean("正在直播", R.drawable.icon_type_living),0);
                List<HomeData> livings = userTrendBean.livings;
                // A null list skips the adapter swap, so the RecyclerView keeps its current
                // adapter and the type header keeps its earlier count.
                if (livings != null) {
                    focusLivingAdapter = new FocusLivingAdapter(livings);
                    viewHolder.mRcvLiving.setAdapter(focusLivingAdapter);
                    typeAdapter.handleLivingData(livings.size());
                }
                // The URL list is built even when livings is null, and preloading then receives an
                // empty list; with three rooms it receives their three stream URLs in list order.
                ArrayList<String> streamUrls = new ArrayList<>();
                if (livings != null) {
                    for (HomeData temp : livings) {
                        streamUrls.add(temp.getStreamUrl());
                    }
                }
                NELivePlayer.addPreloadUrls(streamUrls);
                break;
        }
        // Set on every binding, whatever the status; the context comes from the holder's root view
        // when the click happens.
        viewHolder.mLoginBtFocusfragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startLoginHomeActivity(viewHolder.rootView.getContext());
            }
        });
    }

    /**
     * Data passed to handleData; mFocusDataStatus carries the FocusFragment.FocusDataStatus
     * annotation, and livings is read only for statuses 3 and 5.
     */
    public static class FocusHeaderBean {
        @FocusFragment.FocusDataStatus
        public int mFocusDataStatus;
        public List<HomeData> livings;

    }

    public static class ViewHolder {
        public LinearLayout mLlLoginTip;
        public TextView mReminderTvFocusfragment;
        public Button mLoginBtFocusfragment;
        public CustomDraweeView mIvNoData;
        public TextView mTvNoDataMsg;
        public LinearLayout mLlSubEmpty;
        public FocusTypeView mFtv;
        public LinearLayout mLlTypeLike;
        public TextView mTitleFocusfragement;
        public RecyclerView mRcvLiving;
        public LinearLayout mLlLiving;
        public View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            mReminderTvFocusfragment = (TextView) rootView.findViewById(R.id.reminder_tv_focusfragment);
            mLoginBtFocusfragment = (Button) rootView.findViewById(R.id.login_bt_focusfragment);
            mLlLoginTip = (LinearLayout) rootView.findViewById(R.id.ll_login_tip);
            mIvNoData = (CustomDraweeView) rootView.findViewById(R.id.iv_no_data);
            mTvNoDataMsg = (TextView) rootView.findViewById(R.id.tv_no_data_msg);
            mLlSubEmpty = (LinearLayout) rootView.findViewById(R.id.ll_sub_empty);
            mFtv = (FocusTypeView) rootView.findViewById(R.id.ftv);

            mRcvLiving = (RecyclerView) rootView.findViewById(R.id.rcv_living);
            mLlLiving = (LinearLayout) rootView.findViewById(R.id.ll_living);
            mTitleFocusfragement = (TextView) rootView.findViewById(R.id.title_focusfragement);
            mLlTypeLike = (LinearLayout) rootView.findViewById(R.id.ll_type_like);

        }
    }
}
