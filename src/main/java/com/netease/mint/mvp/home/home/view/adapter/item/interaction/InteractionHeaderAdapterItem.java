/*
 * Draws the header row of the interaction list from a HeaderBean that holds one status code. Each
 * bind first hides the empty-hint block and the like-type block. Status 1 then shows both blocks
 * and fills the hint with the no-interaction text and the empty icon; any other status leaves them
 * hidden. ViewHolder finds the header views in bindViews, so handleData must run after it.
 */
package com.netease.mint.mvp.home.home.view.adapter.item.interaction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.mvp.home.home.view.adapter.FocusLivingAdapter;
import com.netease.mint.platform.adapter.comom.BaseAdapterItem;
import com.netease.mint.platform.base.PlatformConfig;

public class InteractionHeaderAdapterItem extends BaseAdapterItem<InteractionHeaderAdapterItem.HeaderBean> {
    ViewHolder viewHolder;
    public FocusLivingAdapter focusLivingAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.item_interaction_header;
    }

    @Override
    public void bindViews(final View root) {
        viewHolder = new ViewHolder(root);
    }

    @Override
    public void handleData(HeaderBean userTrendBean, int position) {
        // Both blocks are reset first, so a recycled header that showed status 1 goes back to
        // hidden for any other status.
        viewHolder.mLlSubEmpty.setVisibility(View.GONE);
        viewHolder.mLlTypeLike.setVisibility(View.GONE);
        switch (userTrendBean.mFocusDataStatus) {
            // no interaction data: show the empty hint
            case 1:
                viewHolder.mLlSubEmpty.setVisibility(View.VISIBLE);
                String noFollowText = PlatformConfig.getAppContext().getResources().getString(R.string.not_interaction_anchor);
                viewHolder.mTvNoDataMsg.setText(noFollowText);
                viewHolder.mIvNoData.loadPicByResId(R.drawable.icon_focus_sub_empty);
                viewHolder.mLlTypeLike.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the header's views, looked up once for each bound root.
     */
    public static class ViewHolder {
        public View rootView;
        public CustomDraweeView mIvNoData;
        public TextView mTvNoDataMsg;
        public LinearLayout mLlSubEmpty;
        public TextView mTitleFocusfragement;
        public LinearLayout mLlTypeLike;

        public ViewHolder(View root) {
            this.rootView = root;
            mIvNoData = (CustomDraweeView) root.findViewById(R.id.iv_no_data);

            mTvNoDataMsg = (TextView) root.findViewById(R.id.tv_no_data_msg);
            mLlSubEmpty = (LinearLayout) root.findViewById(R.id.ll_sub_empty);
            mTitleFocusfragement = (TextView) root.findViewById(R.id.title_focusfragement);
            mLlTypeLike = (LinearLayout) root.findViewById(R.id.ll_type_like);
        }
    }
    /**
     * Only the value 1 has its own case in handleData; every other value shows the hidden state.
     */
    public final static class HeaderBean {
        public int mFocusDataStatus;

        public HeaderBean(int status) {
            mFocusDataStatus = status;
        }
    }
}
