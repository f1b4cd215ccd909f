/*
 * Binds a list of comments to RecyclerView rows showing the author's avatar and nickname, a short
 * time stamp, the text and, when the comment replies to another, the quoted parent. One shared
 * click listener dispatches by view id. Tapping the quoted reply toggles it between one line and
 * full length and stores the choice on the parent Comment. Taps on the avatar or the row go to the
 * OnCommentClickListener. The year and day of year taken at construction decide how much of the
 * date transferTime prints.
 */
package com.netease.mint.mvp.shortvideo;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.data.shortvideo.Comment;
import com.netease.mint.data.shortvideo.ExtendComment;
import com.netease.mint.data.shortvideo.SimpleComment;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.data.bean.common.SimpleUser;

import java.util.Calendar;
import java.util.List;

public class ShortVideoCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row types: 0 for a comment row, 1 for a load tip backed by a bare TextView.
     */
    private static int TYPE_LIST_ITEM = 0;
    private static int TYPE_LOAD_TIP = TYPE_LIST_ITEM + 1;

    /**
     * The caller's list itself, not a copy, so changes to it show up after the caller notifies the
     * adapter.
     */
    private List<ExtendComment> commentList;

    private OnCommentClickListener mOnCommentClickListener;

    /**
     * Taken once in the constructor, so an adapter kept past midnight still treats the old day as
     * today.
     */
    private final int currentYear;
    private final int currentDay;

    public ShortVideoCommentAdapter(List<ExtendComment> comments) {
        commentList = comments;
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        currentYear = currentCalendar.get(Calendar.YEAR);
        currentDay = currentCalendar.get(Calendar.DAY_OF_YEAR);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other view type yields a null holder.
        return viewType == TYPE_LIST_ITEM ? new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mint_short_video_comment_item, parent, false))
                : viewType == TYPE_LOAD_TIP ? new LoadViewHolder(new TextView(parent.getContext())) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions at or past the end of the list bind nothing.
        if (holder == null || commentList == null || commentList.size() < position || commentList.size() <= position) {
            return;
        }
        ExtendComment extendComment = commentList.get(position);
        if (holder instanceof ViewHolder && extendComment != null) {
            ViewHolder viewHolder = (ViewHolder) holder;

            if (extendComment.getComment() != null) {
                // The row click reads this position tag back; it is the position at bind time.
                viewHolder.itemView.setTag(position);
                viewHolder.itemView.setOnClickListener(onCommentItemClickListener);
                if (extendComment.getComment().getAuthor() != null) {
                    viewHolder.avatar.loadRoundPicByUrl(extendComment.getComment().getAuthor().getAvatar());
                    // The author is stored under the avatar's own id as key, separate from the
                    // plain tag.
                    viewHolder.avatar.setTag(viewHolder.avatar.getId(), extendComment.getComment().getAuthor());
                    viewHolder.avatar.setOnClickListener(onCommentItemClickListener);

                    viewHolder.nicknameText.setText(extendComment.getComment().getAuthor().getNick());
                }
                if (extendComment.getComment().getCommentContent() != null) {
                    viewHolder.timeText.setText(transferTime(extendComment.getComment().getCommentContent().getCreateTime()));
                    viewHolder.contentText.setText(extendComment.getComment().getCommentContent().getContent());
                }
            }

            if (extendComment.getParent() != null) {
                viewHolder.replyLayout.setVisibility(View.VISIBLE);
                viewHolder.replyLayout.setOnClickListener(onCommentItemClickListener);
                if (extendComment.getParent().getCommentContent() != null) {
                    if(extendComment.getParent().getCommentContent().isDeleted()){
                        viewHolder.replyNameText.setVisibility(View.GONE);
                        // A deleted parent shows a placeholder and icon, hides the name and drops
                        // the tag so that tapping the reply area cannot toggle it; the return
                        // skips the rest of the parent binding.
                        viewHolder.replyContentText.setText("该条评论已删除");
                        viewHolder.replyContentText.setTag(null);
                        viewHolder.replyContentText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mint_short_video_comment_deleted, 0, 0, 0);
                        return;
                    }
                    else {
                        viewHolder.replyNameText.setVisibility(View.VISIBLE);
                        viewHolder.replyContentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        // The line count follows the expand flag kept on the Comment, so a
                        // recycled row shows each reply in the state the user left it.
                        viewHolder.replyContentText.setMaxLines(extendComment.getParent().getCommentContent().isExpand() ? Integer.MAX_VALUE : 1);
                    }



                    viewHolder.replyContentText.setText(extendComment.getParent().getCommentContent().getContent());
                    viewHolder.replyContentText.setTag(extendComment.getParent().getCommentContent());
                }
                if (extendComment.getParent().getAuthor() != null) {
                    viewHolder.replyNameText.setText(extendComment.getParent().getAuthor().getNick());
                }
            } else {
                // The texts are cleared so that a recycled row does not keep a previous reply.
                viewHolder.replyLayout.setVisibility(View.GONE);
                viewHolder.replyNameText.setText(null);
                viewHolder.replyContentText.setText(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no rows.
        return commentList != null && !commentList.isEmpty() ? commentList.size() : 0;
    }

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.mOnCommentClickListener = onCommentClickListener;
    }


    private View.OnClickListener onCommentItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (v.getId() == R.id.layout_comment_reply) {
                TextView tv = (TextView) v.findViewById(R.id.tv_comment_reply_content);
                // The instanceof test also rejects a null tag, so a deleted parent with no tag is
                // left alone.
                if (tv.getTag() != null && tv.getTag() instanceof Comment) {

                    Comment comment = (Comment) tv.getTag();
                    // Writing the flag back to the Comment lets onBindViewHolder restore the same
                    // state when the row is rebound.
                    if (comment.isExpand()) {
                        tv.setMaxLines(1);
                        comment.setExpand(false);
                    } else {
                        tv.setMaxLines(Integer.MAX_VALUE);
                        comment.setExpand(true);
                    }
                }
            } else if (v.getId() == R.id.iv_comment_item) {
                if (mOnCommentClickListener != null && v.getTag() != null) {
                    mOnCommentClickListener.onAvatarClick((SimpleUser) v.getTag(v.getId()));
                }
            } else {
                 if (v.getId() == R.id.layout_comment_item) {
                    if (mOnCommentClickListener != null && v.getTag() != null) {
                        // The tag is the position at the last bind, used both for the callback and
                        // to fetch the comment.
                        int position = (int) v.getTag();
                        mOnCommentClickListener.onLayoutClick(position, commentList.get(position).getComment());
                    }
                }
            }
        }
    };

    public interface OnCommentClickListener {
        void onLayoutClick(int position, SimpleComment comment);

        void onAvatarClick(SimpleUser simpleUser);
    }


    /**
     * Looks up each child view once when the row is created, so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        CustomDraweeView avatar;
        TextView nicknameText;
        TextView contentText;
        TextView replyNameText;
        TextView replyContentText;
        View replyLayout;
        TextView timeText;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (CustomDraweeView) itemView.findViewById(R.id.iv_comment_item);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_comment_item_nickname);
            contentText = (TextView) itemView.findViewById(R.id.tv_comment_item_content);
            replyNameText = (TextView) itemView.findViewById(R.id.tv_comment_reply_name);
            replyContentText = (TextView) itemView.findViewById(R.id.tv_comment_reply_content);
            replyLayout = itemView.findViewById(R.id.layout_comment_reply);
            timeText = (TextView) itemView.findViewById(R.id.tv_comment_time);
        }
    }

    public static class LoadViewHolder extends RecyclerView.ViewHolder {

        public LoadViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Formats a millisecond time in the default time zone as HH:mm for today, MM.dd HH:mm for
     * another day this year, and yyyy.MM.dd HH:mm for another year; for example, 9:05 on the 7th
     * of March in a past year gives that year followed by ".03.07 09:05".
     */
    public String transferTime(long createTime) {
        StringBuilder builder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createTime);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);

        if (year != currentYear) {
            builder.append(year);
            builder.append(".");
        }

        if (year != currentYear || day != currentDay) {
            // Calendar.MONTH counts from 0, hence the +1 before padding; March is 2 + 1 = 3 and
            // prints as "03".
            if (calendar.get(Calendar.MONTH) + 1 < 10) {
                builder.append("0");
            }
            builder.append(calendar.get(Calendar.MONTH) + 1);
            builder.append(".");

            if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
                builder.append("0");
            }
            builder.append(calendar.get(Calendar.DAY_OF_MONTH));
            builder.append(" ");
        }

        // Hours and minutes are zero-padded to two digits, so 9:05 prints as "09:05".
        if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
            builder.append("0");
        }
        builder.append(calendar.get(Calendar.HOUR_OF_DAY));
        builder.append(":");

        if (calendar.get(Calendar.MINUTE) < 10) {
            builder.append("0");
        }
        builder.append(calendar.get(Calendar.MINUTE));

        return builder.toString();
    }
}
