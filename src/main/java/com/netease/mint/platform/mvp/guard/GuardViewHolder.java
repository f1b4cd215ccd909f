/*
 * Fills one row of the guard list from a SimpleUser: the avatar with its border, the nickname, the
 * wealth level badge and the consecutive guard days. A holder is built around the adapter's
 * RecyclerViewHolder, and loadData is then called with the item to display.
 */
package com.netease.mint.platform.mvp.guard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.platform.R;
import com.netease.mint.platform.adapter.RecyclerViewHolder;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.common.UserRoomFeature;
import com.netease.mint.platform.data.bean.common.UserRoomGuard;
import com.netease.mint.platform.utils.UpdateUIUtil;

public class GuardViewHolder {
    RecyclerViewHolder recyclerViewHolder;
    public CustomDraweeView cdvAvatar;
    public TextView tvContinueGuardDays;
    public TextView tvNick;
    public TextView tvLevel;
    public ImageView ivAvatarBorder;

    /**
     * Looks up all row views once, when the holder is built.
     */
    public GuardViewHolder(RecyclerViewHolder recyclerViewHolder) {
        this.recyclerViewHolder = recyclerViewHolder;

        cdvAvatar = (CustomDraweeView) recyclerViewHolder.getView(R.id.cdv_avatar);
        tvContinueGuardDays = (TextView) recyclerViewHolder.getView(R.id.tv_continue_guard_days);
        tvNick = (TextView) recyclerViewHolder.getView(R.id.tv_nick);
        tvLevel = (TextView) recyclerViewHolder.getView(R.id.tv_level);
        ivAvatarBorder = (ImageView) recyclerViewHolder.getView(R.id.iv_avatar_border);
    }

    public void loadData(SimpleUser item) {
        // The avatar URL is requested at 42×42 and loaded round; the border image loads fit-center
        // at 54×54 into its own view.
        cdvAvatar.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(item.getAvatar(), 42, 42));
        ImageLoaderUtil.getInstance().loadImageByFitCenter(item.getAvatarCircleUrl(), 54, 54, ivAvatarBorder);
        tvNick.setText(item.getNick());

        int wealthLevel = item.getWealthLevel();
        // A level of 0 or less hides the badge; updateRankTextview is applied to the badge
        // afterwards either way.
        if (wealthLevel > 0) {
            tvLevel.setText(wealthLevel + "");
            tvLevel.setVisibility(View.VISIBLE);
        } else {
            tvLevel.setVisibility(View.GONE);
        }

        UpdateUIUtil.updateRankTextview(tvLevel,item);
        // Cleared first because row views are reused, so a recycled row does not keep the previous
        // user's days text.
        tvContinueGuardDays.setText("");
        UserRoomFeature userRoomFeature = item.getUserRoomFeature();
        if (userRoomFeature != null) {
            UserRoomGuard userRoomGuard = userRoomFeature.getUserRoomGuard();
            // Without guard info the days text stays empty.
            if (userRoomGuard != null) {
                tvContinueGuardDays.setText(String.format(PlatformConfig.getAppContext().getString(R.string.mint_continue_guard_days), "" + userRoomGuard.getGuardDays()));
            }
        }
    }

}
