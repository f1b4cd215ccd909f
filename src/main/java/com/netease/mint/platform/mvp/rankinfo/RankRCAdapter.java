/*
 * Binds a Rank list to RecyclerView rows. Each holder records its avatar's layout width and height
 * when it is created. onBindViewHolder colors the order number by position, enlarges the avatar by
 * 1.2 for position 0 and restores the recorded size for the other positions, then fills the level,
 * the nick and the score. The list is kept by reference, so changes show after the adapter's
 * notify calls.
 */
package com.netease.mint.platform.mvp.rankinfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.data.bean.common.Rank;
import com.netease.mint.tools.StringUtil;

import java.util.List;

public class RankRCAdapter extends RecyclerView.Adapter<RankRCAdapter.RankHolder> {

    private Context context;

    private List<Rank> data;

    public RankRCAdapter(Context context, List<Rank> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 不能直接挂到 parent 上，RecyclerView 会自行添加条目
        return new RankHolder(LayoutInflater.from(context).inflate(R.layout.mint_layout_live_room_rank_window, parent, false));
    }

    @Override
    public void onBindViewHolder(RankHolder viewHolder, int position) {

        // Returns early for a null holder, null list, null entry or negative position; the row
        // then keeps whatever it was last bound to.
        if (viewHolder == null || position < 0 || data == null || data.get(position) == null) {
            return;
        }

        Rank rank = data.get(position);

        // Positions 0 to 2 use the accent color and later positions the dark primary color; both
        // branches set a color, so reused holders get the right one.
        if(position > 2){
            viewHolder.order.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            viewHolder.order.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }
        viewHolder.order.setText((rank.getRank()) + "");
        // The size is set on every bind that has an avatar URL because holders are reused; without
        // the else branch, a holder that once showed position 0 would keep the enlarged size.
        if (StringUtil.isNotBlank(rank.getUser().getAvatar())){
            ViewGroup.LayoutParams lp = viewHolder.avatar.getLayoutParams();
            if(position == 0){
                // The layout's original size is scaled by 1.2 and truncated by the int cast. For example,
                // 50px becomes 60px and 45px becomes 54px.
                lp.height = (int) (viewHolder.avatarHeight * 1.2);
                lp.width = (int) (viewHolder.avatarWidth * 1.2);
            } else {
                lp.height = viewHolder.avatarHeight;
                lp.width = viewHolder.avatarWidth;
            }
            viewHolder.avatar.setLayoutParams(lp);
            viewHolder.avatar.loadRoundPicByUrl(rank.getUser().getAvatar());
        } else {
            // With no URL only the default image is loaded, and the avatar keeps the size the
            // holder last had.
            viewHolder.avatar.loadPicByResId(R.drawable.bg_default_round);
        }
        if (StringUtil.isNotBlank(rank.getUser().getWealthLevel() + "")) {
            // The level is shown here as plain text, while RankAdapter passes the whole user to
            // UpdateUIUtil.
            viewHolder.grade.setText(rank.getUser().getWealthLevel() + "");
        }
        if (StringUtil.isNotBlank(rank.getUser().getNick())) {
            viewHolder.nick.setText(rank.getUser().getNick());
        } else {
            viewHolder.nick.setText("");
        }
        if (StringUtil.isNotBlank(rank.getScore() + "")) {
            String anchorScore = context.getString(R.string.mint_live_room_contribution_score);
            // Same format string as the list adapter; for example, a score of 75 fills it with
            // "75".
            viewHolder.score.setText(String.format(anchorScore, rank.getScore() + ""));
        }

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Static, so it holds no reference to the adapter. avatarWidth and avatarHeight keep the
     * avatar size from the inflated layout and serve as the base for the resizing by position.
     */
    public static class RankHolder extends RecyclerView.ViewHolder {
        private TextView order;
        private CustomDraweeView avatar;
        private int avatarWidth;
        private int avatarHeight;
        private TextView grade;
        private TextView nick;
        private TextView score;

        public RankHolder(View itemView) {
            super(itemView);
            if (itemView == null) {
                return;
            }
            order = (TextView) itemView.findViewById(R.id.mint_live_room_rank_order);
            avatar = (CustomDraweeView) itemView.findViewById(R.id.mint_live_room_rank_common_avatar);
            // Read before any bind changes the params, so the fields keep the layout's own values.
            ViewGroup.LayoutParams avatarLp = avatar.getLayoutParams();
            avatarWidth = avatarLp.width;
            avatarHeight = avatarLp.height;
            grade = (TextView) itemView.findViewById(R.id.mint_live_room_rank_grade);
            nick = (TextView) itemView.findViewById(R.id.mint_live_room_rank_nick);
            score = (TextView) itemView.findViewById(R.id.mint_live_room_rank_score);
        }
    }
}
