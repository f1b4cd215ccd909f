/*
 * Fills one ranking row of a red-packet list for items whose view type is 19. The row shows the
 * user's avatar, nickname and currency amount, a marker when the entry belongs to the current
 * user, and a level badge. The constructor's Context is used during binding to resolve the badge
 * text colours.
 */
package com.netease.mint.platform.mvp.redpackage.delegate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.adapter.base.ItemViewDelegate;
import com.netease.mint.platform.adapter.base.ViewHolder;
import com.netease.mint.platform.data.bean.bussiness.RedPacketRankBean;
import com.netease.mint.tools.base.BaseCallBack;

public class LuckUserDelegate implements ItemViewDelegate<RedPacketRankBean> {
    private Context mContext;
    private BaseCallBack mCallBack;

    /**
     * mContext must be non-null once convert reaches a level 1 or level 2 badge, because the text
     * colour is resolved through it there.
     */
    public LuckUserDelegate(Context context, BaseCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_redwars_item;
    }

    @Override
    public boolean isForViewType(RedPacketRankBean item, int position) {
        return item.getViewType() == 19;
    }

    @Override
    public void convert(ViewHolder holder, RedPacketRankBean item, int position) {
        // A null item sets nothing, so the row's views keep whatever they already showed.
        if (item != null) {
            CustomDraweeView cuAvatar = (CustomDraweeView) holder.getView(R.id.cu_avatar);
            // Asks parseImageUrl for a 44 by 44 form of the avatar URL and passes bg_default_round
            // as the drawable to load with it. getUser() must be non-null here and on the next
            // line.
            cuAvatar.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(item.getUser().getAvatar(), 44, 44), R.drawable.bg_default_round);
            // Appending an empty string turns a null nickname into the text "null" instead of
            // passing null to setText.
            holder.setText(R.id.tv_name, item.getUser().getNick() + "");
            // The amount is shown with the currency label appended directly, with no separator.
            holder.setText(R.id.tv_price, item.getcCurrency() + "薄荷币");

            LinearLayout llRedwarsLevel = holder.getView(R.id.ll_redwars_level);
            ImageView ivRedwarsLevelIcon = holder.getView(R.id.iv_redwars_level_icon);
            ImageView ivRedwarsMyself = holder.getView(R.id.iv_redwars_myself);
            TextView tvRedwarsLevelDes = holder.getView(R.id.tv_redwars_level_des);

            // Both branches set the visibility explicitly because the row's views are reused.
            // Setting only VISIBLE would leave the marker showing on a later item that is not the
            // user's own.
            if (item.isIfMyself()) {
                ivRedwarsMyself.setVisibility(View.VISIBLE);
            } else {
                ivRedwarsMyself.setVisibility(View.GONE);
            }
            // Only level 1, and level 2 with isBad, show the badge. Any other level, or level 2
            // without isBad, hides it.
            if (item.getLevel() == 0) {
                llRedwarsLevel.setVisibility(View.GONE);
            } else if (item.getLevel() == 1) {
                llRedwarsLevel.setVisibility(View.VISIBLE);
                // The icon, text and colour are all rewritten for each level, so a reused row
                // never keeps the look of the other badge.
                ivRedwarsLevelIcon.setBackgroundResource(R.drawable.ic_redwars_ouhuang);
                tvRedwarsLevelDes.setText("手气最佳");
                tvRedwarsLevelDes.setTextColor(mContext.getResources().getColor(R.color.FFC115));
            } else if (item.getLevel() == 2 && item.isBad()) {
                llRedwarsLevel.setVisibility(View.VISIBLE);
                ivRedwarsLevelIcon.setBackgroundResource(R.drawable.ic_redwars_unlunck);
                tvRedwarsLevelDes.setText("偶尔手气差");
                tvRedwarsLevelDes.setTextColor(mContext.getResources().getColor(R.color.c666666));
            } else {
                llRedwarsLevel.setVisibility(View.GONE);
            }
        }
    }
}
