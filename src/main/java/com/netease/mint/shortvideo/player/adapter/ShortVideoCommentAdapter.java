/*
 * Turns a list of ExtendComment entries into comment rows for a RecyclerView, in a day or a night
 * layout. onBindViewHolder fills in the author, time, text and like state, and for replies a
 * quoted parent box; the text spans come from replyUser and commentContent, the time from
 * transferTime and the like count from getCommentNum. During binding each clickable view gets a
 * tag with its data. One shared listener then reads that tag by view id and hands avatar, like and
 * button clicks to the OnCommentClickListener set by the host, while it toggles the reply box's
 * expansion itself.
 */
package com.netease.mint.shortvideo.player.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.shortvideo.player.R;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.Comment;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.ExtendComment;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.SimpleComment;
import com.netease.mint.tools.SpannableStringUtil;
import com.netease.mint.tools.UIUtil;

import java.util.Calendar;
import java.util.List;

public class ShortVideoCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids; getItemViewType picks between the two list item types by isNight, and
     * onCreateViewHolder builds a bare TextView holder for TYPE_LOAD_TIP.
     */
    private static int TYPE_LIST_ITEM = 0;
    private static int TYPE_LOAD_TIP = 1;
    private static int TYPE_LIST_ITEM_NIGHT = 2;
    /**
     * Kept by reference, not copied, and getList returns the same list, so a caller that edits it
     * must notify the adapter itself.
     */
    private List<ExtendComment> commentList;
    private boolean isNight;
    /**
     * Captured once in the constructor; transferTime decides "today" and "this year" against these
     * two values, not the clock at bind time.
     */
    private final int currentYear;//当前年份
    private final int currentDay;//当前是那一年的第几天

    private OnCommentClickListener mOnCommentClickListener;

    public ShortVideoCommentAdapter(List<ExtendComment> commentList, boolean isNight) {
        this.commentList = commentList;
        this.isNight = isNight;
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        currentYear = currentCalendar.get(Calendar.YEAR);
        currentDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
    }


    /**
     * Night mode changes the view type, so a full notifyDataSetChanged is needed for rows to be
     * re-created with the other layout.
     */
    public void setNight(boolean night) {
        isNight = night;
        notifyDataSetChanged();
    }

    public List<ExtendComment> getList() {
        return this.commentList;
    }

    @Override
    public int getItemViewType(int position) {
        return isNight ? TYPE_LIST_ITEM_NIGHT : TYPE_LIST_ITEM;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType not handled below.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_LIST_ITEM || viewType == TYPE_LIST_ITEM_NIGHT) {
            int layoutID = R.layout.mint_short_video_comment_item;
            if (viewType == TYPE_LIST_ITEM_NIGHT) {
                layoutID = R.layout.mint_short_video_comment_night_item;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutID, parent, false);
            holder = new ViewHolder(view);
        } else if (viewType == TYPE_LOAD_TIP) {
            TextView textView = new TextView(parent.getContext());

            holder = new LoadViewHolder(textView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null holder or list binds nothing.
        if (holder == null || commentList == null) {
            return;
        }
        // Returns when position is not a valid index into commentList.
        if (commentList.size() < position || commentList.size() <= position) {
            return;
        }
        final ExtendComment extendComment = commentList.get(position);
        if (holder instanceof ViewHolder) {
            if (extendComment == null)
                return;
            ViewHolder viewHolder = (ViewHolder) holder;
            if (extendComment.getComment() != null) {
                // The row position goes into the button's tag; the click listener uses it to fetch
                // the comment from commentList again.
                viewHolder.deleteButton.setTag(position);
                viewHolder.deleteButton.setOnClickListener(onCommentItemClickListener);
                if (extendComment.getComment().getAuthor() != null) {
                    viewHolder.avatar.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(extendComment.getComment().getAuthor().getAvatar(), 30, 30));
                    viewHolder.avatar.setTag(extendComment.getComment().getAuthor());
                    viewHolder.avatar.setOnClickListener(onCommentItemClickListener);
                    viewHolder.nickname.setText(extendComment.getComment().getAuthor().getNick());
                    viewHolder.nickname.setTag(extendComment.getComment().getAuthor());
                    viewHolder.nickname.setOnClickListener(onCommentItemClickListener);
                    // The button reads 删除 when the author's id equals the logged-in user's id, and
                    // 回复 otherwise; the author's userId must be non-null for this equals call.
                    if (extendComment.getComment().getAuthor().getUserId().equals(MintSDKUserInfoManager.getInstance().getUserId())) {
                        viewHolder.deleteButton.setText("删除");
                    } else {
                        viewHolder.deleteButton.setText("回复");
                    }
                }

                // Time, text and like state are bound only when the comment has content; otherwise
                // those views keep whatever a recycled row last showed.
                if(extendComment.getComment().getCommentContent()!=null){
                    viewHolder.time.setText(transferTime(extendComment.getComment().getCommentContent().getCreateTime()));
                    final SimpleComment commentParent = extendComment.getParent();
                    final SimpleComment comment = extendComment.getComment();
                    if (commentParent != null) {
                        // A reply gets the "回复 nick: content" form from replyUser, while a
                        // top-level comment gets the plain coloured text.
                        viewHolder.content.setText(replyUser(commentParent.getAuthor(), comment.getCommentContent().getContent()));
                    } else {
                        viewHolder.content.setText(commentContent(comment.getCommentContent().getContent()));
                    }
                    // The like layout carries the SimpleComment itself, which the listener passes
                    // on to onFunCommentClick.
                    viewHolder.likeLayout.setTag(comment);
                    viewHolder.likeLayout.setOnClickListener(onCommentItemClickListener);

                    // Counts above zero go through getCommentNum, so 12345 shows as 1.2万; zero
                    // shows the word 赞 instead of a number.
                    if (comment.getCommentContent().getFunCount() > 0) {
                        viewHolder.likeNum.setText(getCommentNum(comment.getCommentContent().getFunCount()) + "" );
                    } else {
                        viewHolder.likeNum.setText("赞");
                    }
                    // The liked colour and drawable depend on the channel in day mode; night mode
                    // uses one drawable and one colour for every channel.
                    if (comment.isLoginUserFunned()) {
                        String likeCommentNumColor ;
                        if(PlatformConfig.getChannelType() == ChannelType.MINT_APP){
                            likeCommentNumColor = "#51DBF2";
                        }else{
                            likeCommentNumColor ="#EE1A1A";
                        }
                        int likeDrawable =  PlatformConfig.getChannelType() == ChannelType.MINT_APP ? R.drawable.mint_app_like_short_comment_ic_p :R.drawable.mint_like_short_comment_ic_p;
                        viewHolder.likeIcon.setBackgroundResource(isNight ? R.drawable.mint_like_short_comment_ic_p_night : likeDrawable);
                        viewHolder.likeNum.setTextColor(isNight ? Color.parseColor("#892323") : Color.parseColor(likeCommentNumColor));

                    } else {
                        viewHolder.likeIcon.setBackgroundResource(isNight ? R.drawable.mint_like_short_comment_ic_night : R.drawable.mint_like_short_comment_ic);
                        viewHolder.likeNum.setTextColor(isNight ? Color.parseColor("#505050") : Color.parseColor("#9F9F9F"));
                    }
                }

            }


            // Replies show a quoted box holding the parent comment; its background colour follows
            // isNight.
            if (extendComment.getParent() != null) {
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.replyLayout.setVisibility(View.VISIBLE);
                viewHolder.replyLayout.setOnClickListener(onCommentItemClickListener);
                if (isNight) {
                    viewHolder.replyLayout.setBackgroundColor(PlatformConfig.getAppContext().getResources().getColor(R.color.mint_transparent_24));
                } else {
                    viewHolder.replyLayout.setBackgroundColor(PlatformConfig.getAppContext().getResources().getColor(R.color.short_video_F5F5F5));
                }
                if(extendComment.getParent().getCommentContent() != null){
                    // For a deleted parent the name is hidden, a placeholder text is centred and
                    // the box gets a fixed 68dp height; the early return skips setting replyName
                    // below.
                    if(extendComment.getParent().getCommentContent().isDeleted()){
                        viewHolder.replyName.setVisibility(View.GONE);
                        viewHolder.replyContent.setText("原帖已经被删除");
                        // With a null tag, a tap on the box changes nothing, because the listener
                        // toggles only when the tag is a Comment.
                        viewHolder.replyContent.setTag(null);
                        viewHolder.replyContent.setGravity(Gravity.CENTER_VERTICAL);
                        ((LinearLayout)viewHolder.replyLayout).setGravity(Gravity.CENTER_VERTICAL);
                        ((LinearLayout.LayoutParams) viewHolder.replyContent.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
                        LinearLayout.LayoutParams replyLayoutLayoutParams = (LinearLayout.LayoutParams) viewHolder.replyLayout
                                .getLayoutParams();
                        replyLayoutLayoutParams.height = UIUtil.dip2px(PlatformConfig.getAppContext(), 68);
                        return;
                    }else{
                        viewHolder.replyName.setVisibility(View.VISIBLE);
                        viewHolder.replyContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        // The parent's content object becomes the tag, so the listener can flip
                        // its expand flag when the box is tapped.
                        viewHolder.replyContent.setTag(extendComment.getParent().getCommentContent());
                        viewHolder.replyContent.setText(extendComment.getParent().getCommentContent().getContent());
                        // The stored expand flag sets one line or unlimited lines, so a recycled
                        // row keeps the expanded or collapsed state of its own comment.
                        viewHolder.replyContent.setMaxLines(extendComment.getParent().getCommentContent().isExpand() ? Integer.MAX_VALUE : 1);
                        // The gravity and WRAP_CONTENT height are reset because a recycled holder
                        // may still carry the centred, fixed-height layout of the deleted-parent
                        // branch.
                        viewHolder.replyContent.setGravity(Gravity.CENTER_VERTICAL);
                        ((LinearLayout)viewHolder.replyLayout).setGravity(Gravity.TOP | Gravity.LEFT);
                        ((LinearLayout.LayoutParams) viewHolder.replyContent.getLayoutParams()).gravity = Gravity.LEFT;
                        ((LinearLayout.LayoutParams) viewHolder.replyLayout.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }

                }
                if (extendComment.getParent().getAuthor() != null) {
                    viewHolder.replyName.setText(extendComment.getParent().getAuthor().getNick());
                }
            } else {
                // With no parent the box is hidden, its texts are cleared and its height is reset,
                // so a recycled holder shows no stale quote.
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.replyLayout.setVisibility(View.GONE);
                viewHolder.replyName.setText(null);
                viewHolder.replyContent.setText(null);
                ((LinearLayout.LayoutParams) viewHolder.replyLayout
                        .getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    /**
     * Builds three coloured spans, 回复, then the nick, then ": " and the content; if user is null
     * nothing is appended and an empty span is returned, so the row shows no text.
     */
    private SpannableStringBuilder replyUser(SimpleUser user, String content) {
        SpannableStringUtil.Builder builder = SpannableStringUtil.getBuilder("");
        if (user != null) {
            String activityColor;
            if(PlatformConfig.getChannelType() == ChannelType.MINT_APP){
                activityColor = "#51DBF2";
            }else{
                activityColor = "#ee1a1a";
            }
            builder.append("回复").setForegroundColor(isNight ? Color.parseColor("#777777") : Color.parseColor("#333333"));
            builder.append("" + user.getNick()).setForegroundColor(isNight ? Color.parseColor("#892323") : Color.parseColor(activityColor));
            builder.append(": " + content).setForegroundColor(isNight ? Color.parseColor("#777777") : Color.parseColor("#333333"));
        }
        return builder.create();
    }

    /**
     * Wraps plain comment text in a single span coloured for day or night.
     */
    private SpannableStringBuilder commentContent(String content) {
        SpannableStringUtil.Builder builder = SpannableStringUtil.getBuilder("");
        builder.append(content).setForegroundColor(isNight ? Color.parseColor("#777777") : Color.parseColor("#333333"));
        return builder.create();
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list as well as an empty one.
        return (commentList != null && !commentList.isEmpty()) ? commentList.size() : 0;
    }


    /**
     * One listener serves every row; it dispatches on the clicked view's id and relies on the tags
     * set in onBindViewHolder.
     */
    private View.OnClickListener onCommentItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_comment_reply) {
                // The clicked view is the reply layout, so the content TextView is looked up
                // inside it; the max lines and the comment's expand flag are switched together so
                // later rebinds agree with the screen.
                TextView tv = (TextView) v.findViewById(R.id.tv_comment_reply_content);
                if (tv.getTag() != null && tv.getTag() instanceof Comment) {
                    Comment comment = (Comment) tv.getTag();
                    if (comment.isExpand()) {
                        tv.setMaxLines(1);
                        comment.setExpand(false);
                    } else {
                        tv.setMaxLines(Integer.MAX_VALUE);
                        comment.setExpand(true);
                    }

                }

            } else if (v.getId() == R.id.iv_comment_item) {
                // The avatar and the nickname both report onAvatarClick with the SimpleUser stored
                // in their tag.
                if (mOnCommentClickListener != null && v.getTag() != null)
                    mOnCommentClickListener.onAvatarClick((SimpleUser) v.getTag());
            } else if (v.getId() == R.id.tv_comment_item_nickname) {
                if (mOnCommentClickListener != null && v.getTag() != null)
                    mOnCommentClickListener.onAvatarClick((SimpleUser) v.getTag());
            } else if (v.getId() == R.id.tv_delete_comment) {
                if (mOnCommentClickListener != null && v.getTag() != null) {
                    // Unboxes the bind-time position and passes the comment at that index to
                    // onLayoutClick.
                    int position = (int) v.getTag();
                    mOnCommentClickListener.onLayoutClick(position, commentList.get(position).getComment());
                }
            } else if (v.getId() == R.id.ll_like_comment) {
                if (mOnCommentClickListener != null && v.getTag() != null) {
                    SimpleComment comment = (SimpleComment) v.getTag();                //这里是赞
                    mOnCommentClickListener.onFunCommentClick(comment, v);
                }
            }
        }
    };

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        mOnCommentClickListener = onCommentClickListener;
    }

    public interface OnCommentClickListener {
        void onAvatarClick(SimpleUser user);

        void onFunCommentClick(SimpleComment comment, View view);

        void onLayoutClick(int position, SimpleComment comment);

    }

    /**
     * Builds a display time: a year other than currentYear gets a "year年" prefix, a day other than
     * today gets "month月day日 ", and the time always follows as HH:mm; for example 9:05 today gives
     * "09:05".
     */
    public String transferTime(long createTime) {
        StringBuilder builder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createTime);

        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);

        if (year != currentYear) {
            builder.append(year);
            builder.append("年");
        }

        if (year != currentYear || day != currentDay) {
            if (calendar.get(Calendar.MONTH) + 1 < 10) {
            }
            // Calendar.MONTH counts from zero, so one is added before printing.
            builder.append(calendar.get(Calendar.MONTH) + 1);
            builder.append("月");
            if (calendar.get(Calendar.DATE) < 10) {
            }
            builder.append(calendar.get(Calendar.DATE));
            builder.append("日 ");
        }

        // The hour and minute are padded to two digits; month and day are printed without padding.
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

    /**
     * Counts below 10000 are printed as they are; larger counts are cut, not rounded, to one
     * decimal of 万: 12345 gives thousands 12 and so "1.2万", and 100000 gives 100 and so "10.0万".
     */
    public static String getCommentNum(long commentNum) {
        String ret = commentNum+"";
        if (commentNum < 10000) {
            ret = commentNum + "";
        } else {
            long thousands = commentNum / 1000;
            ret = thousands / 10 + "." + thousands % 10 + "万";
        }
        return ret;
    }

    public static class LoadViewHolder extends RecyclerView.ViewHolder {
        public LoadViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the row's child views, looked up once per inflated layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView likeNum;
        LinearLayout likeLayout;
        CustomDraweeView avatar;
        TextView nickname;
        TextView content;
        TextView replyName;
        TextView replyContent;
        View replyLayout;
        TextView time;
        ImageView likeIcon;
        TextView deleteButton;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (CustomDraweeView) itemView.findViewById(R.id.iv_comment_item);
            nickname = (TextView) itemView.findViewById(R.id.tv_comment_item_nickname);
            content = (TextView) itemView.findViewById(R.id.tv_comment_item_content);
            replyName = (TextView) itemView.findViewById(R.id.tv_comment_reply_name);
            replyContent = (TextView) itemView.findViewById(R.id.tv_comment_reply_content);
            replyLayout = itemView.findViewById(R.id.layout_comment_reply);
            time = (TextView) itemView.findViewById(R.id.tv_comment_time);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_like_comment);
            likeNum = (TextView) itemView.findViewById(R.id.tv_like_comment_num);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_like_comment);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_delete_comment);
            // Sets a channel-specific selector as the starting like icon; binding a comment with
            // content replaces it with a fixed drawable.
            likeIcon.setBackgroundResource(PlatformConfig.getChannelType() == ChannelType.MINT_APP ? R.drawable.mint_app_like_short_comment_selector : R.drawable.mint_like_short_comment_selector);
        }
    }


}
