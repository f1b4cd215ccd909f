/*
 * Feeds a ListView with one row per Rank entry, reusing inflated rows through a ViewHolder kept in
 * each row's tag. getView inflates or recycles a row and passes it to bindData. bindData chooses
 * the avatar container, medal image and avatar frame by list position, not by the rank value: row
 * 0 gets the gold container and frame, rows 1 and 2 a silver or copper frame, and later rows a
 * numeric label with an optional frame loaded from a URL. The list is kept by reference, so the
 * owner edits it in place and then calls notifyDataSetChanged.
 */
package com.netease.mint.platform.mvp.rankinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.platform.R;
import com.netease.mint.platform.data.bean.common.Rank;
import com.netease.mint.platform.utils.UpdateUIUtil;
import com.netease.mint.tools.StringUtil;

import java.util.List;

public class RankAdapter extends BaseAdapter {

    private Context context;

    /**
     * List shared with the caller and read on every getCount, getItem and bind; a null list makes
     * the adapter empty.
     */
    private List<Rank> data;

    public RankAdapter(Context context, List<Rank> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Only a null list yields null; with a list present, an out-of-range position throws from
        // List.get.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the Rank entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a new row: it is inflated, its children are looked up once and
        // cached in a ViewHolder, and the holder is stored as the view's tag; a recycled row reads
        // the holder back from that tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.mint_item_live_room_rank, null);
            viewHolder.order = (TextView) convertView.findViewById(R.id.mint_live_room_rank_order);
            viewHolder.metal = (ImageView) convertView.findViewById(R.id.mint_live_room_rank_metal);
            viewHolder.goldAvatarContainer = convertView.findViewById(R.id.mint_live_room_user_avatar_gold_container);
            viewHolder.goldAvatarBg = (CustomDraweeView) convertView.findViewById(R.id.mint_live_room_user_gold_avatar_bg);
            viewHolder.goldAvatar = (CustomDraweeView) convertView.findViewById(R.id.mint_live_room_rank_gold_avatar);
            viewHolder.commonAvatarContainer = convertView.findViewById(R.id.mint_live_room_user_avatar_common_container);
            viewHolder.commonAvatarBg = (CustomDraweeView) convertView.findViewById(R.id.mint_live_room_user_common_avatar_bg);
            viewHolder.commonAvatar = (CustomDraweeView) convertView.findViewById(R.id.mint_live_room_rank_common_avatar);
            viewHolder.grade = (TextView) convertView.findViewById(R.id.mint_live_room_rank_grade);
            viewHolder.nick = (TextView) convertView.findViewById(R.id.mint_live_room_rank_nick);
            viewHolder.score = (TextView) convertView.findViewById(R.id.mint_live_room_rank_score);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so any view state bindData sets on one
        // path must be set on every path, or a recycled row keeps the previous row's look.
        bindData(viewHolder, position);
        return convertView;
    }

    /**
     * Returns without touching the row when the holder, list or entry is null or the position is
     * negative. Otherwise it sets the avatar, the medal or number, the frame, the level, the nick
     * and the score, in that order.
     */
    private void bindData(ViewHolder viewHolder, int position) {
        if (viewHolder == null || position < 0 || data == null || data.get(position) == null) {
            return;
        }

        Rank rank = data.get(position);
        // Both containers are switched by position, and with no avatar URL the default image is shown.
        // Row 0 loads it at 54x54 into the gold container, and the other rows load it at 42x42 into
        // the common one.
        if (StringUtil.isNotBlank(rank.getUser().getAvatar())) {//加载头像，先判断头像图片是否存在
            if (position == 0) {
                viewHolder.goldAvatarContainer.setVisibility(View.VISIBLE);
                viewHolder.commonAvatarContainer.setVisibility(View.GONE);
                if (StringUtil.isNotBlank(rank.getUser().getAvatar()))
                    viewHolder.goldAvatar.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(rank.getUser().getAvatar(), 54, 54), R.drawable.bg_default_round);
            } else {
                viewHolder.goldAvatarContainer.setVisibility(View.GONE);
                viewHolder.commonAvatarContainer.setVisibility(View.VISIBLE);
                if (StringUtil.isNotBlank(rank.getUser().getAvatar()))
                    viewHolder.commonAvatar.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(rank.getUser().getAvatar(), 42, 42), R.drawable.bg_default_round);
            }
        } else {
            // With no avatar URL the same position rule picks the visible container, and both
            // avatar views get the default image so neither keeps a picture from a recycled row.
            viewHolder.goldAvatarContainer.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            viewHolder.commonAvatarContainer.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            viewHolder.goldAvatar.loadPicByResId(R.drawable.bg_default_round);
            viewHolder.commonAvatar.loadPicByResId(R.drawable.bg_default_round);
        }
        //排行标签，前三金银铜，后面显示数字
        viewHolder.order.setText((rank.getRank()) + "");
        // The order text is set before this branch so it is ready when a recycled row moves from
        // positions 0 to 2 to position 3 or later. For positions 0 to 2 the number is hidden and a
        // medal is shown instead. The frame goes into the gold view for position 0 and into the
        // common view for positions 1 and 2, and the other frame view is hidden.
        if (position < 3) {
            viewHolder.order.setVisibility(View.GONE);
            viewHolder.metal.setVisibility(View.VISIBLE);
            switch (position) {
                case 0:
                    viewHolder.metal.setImageResource(R.drawable.mint_live_room_rank_grade_gold);
                    viewHolder.goldAvatarBg.setImageResource(R.drawable.mint_live_room_user_avatar_gold);
                    viewHolder.goldAvatarBg.setVisibility(View.VISIBLE);
                    viewHolder.commonAvatarBg.setVisibility(View.GONE);
                    break;
                case 1:
                    viewHolder.metal.setImageResource(R.drawable.mint_live_room_rank_grade_silver);
                    viewHolder.commonAvatarBg.setImageResource(R.drawable.mint_live_room_user_avatar_silver);
                    viewHolder.goldAvatarBg.setVisibility(View.GONE);
                    viewHolder.commonAvatarBg.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    viewHolder.metal.setImageResource(R.drawable.mint_live_room_rank_grade_copper);
                    viewHolder.commonAvatarBg.setImageResource(R.drawable.mint_live_room_user_avatar_copper);
                    viewHolder.goldAvatarBg.setVisibility(View.GONE);
                    viewHolder.commonAvatarBg.setVisibility(View.VISIBLE);
                    break;
            }

        } else {
            viewHolder.order.setVisibility(View.VISIBLE);
            // From position 3 the numeric label is shown in the dark primary color.
            viewHolder.order.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            viewHolder.metal.setVisibility(View.GONE);
            // These rows use the common container, so the gold frame is hidden.
            viewHolder.goldAvatarBg.setVisibility(View.GONE);
            // The common frame comes from the user's circle URL, loaded at 52x52 with fit-center,
            // and it is hidden when that URL is empty.
            if(TextUtils.isEmpty(rank.getUser().getAvatarCircleUrl())){
                viewHolder.commonAvatarBg.setVisibility(View.GONE);
            }else{
                viewHolder.commonAvatarBg.setVisibility(View.VISIBLE);
                ImageLoaderUtil.getInstance().loadImageByFitCenter(rank.getUser().getAvatarCircleUrl(), 52, 52, viewHolder.commonAvatarBg);
            }
        }

        if (StringUtil.isNotBlank(rank.getUser().getWealthLevel() + "")) {
            // The whole user is passed, and UpdateUIUtil fills the grade view from it.
            UpdateUIUtil.updateRankTextview(viewHolder.grade,rank.getUser());
        }

        // A blank nick clears the text so a recycled row does not show the previous row's name.
        if (StringUtil.isNotBlank(rank.getUser().getNick())) {
            viewHolder.nick.setText(rank.getUser().getNick());
        } else {
            viewHolder.nick.setText("");
        }
        if (StringUtil.isNotBlank(rank.getScore() + "")) {
            // The score is turned into text and placed into the contribution-score format string;
            // for example, a score of 1200 is passed to String.format as "1200".
            String anchorScore = context.getString(R.string.mint_live_room_contribution_score);
            viewHolder.score.setText(String.format(anchorScore, rank.getScore() + ""));
        }
    }

    /**
     * Child views of one inflated row, resolved once in getView. Both the gold and the common
     * avatar views are held because bindData switches between the two containers by position.
     */
    public class ViewHolder {
        TextView order;
        ImageView metal;
        View goldAvatarContainer;
        CustomDraweeView goldAvatarBg;
        CustomDraweeView goldAvatar;
        View commonAvatarContainer;
        CustomDraweeView commonAvatarBg;
        CustomDraweeView commonAvatar;
        TextView grade;
        TextView nick;
        TextView score;
    }

}
