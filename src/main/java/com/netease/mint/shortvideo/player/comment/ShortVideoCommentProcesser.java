/*
 * Shows a paged comment list for one short video inside a PopupWindow, which slides in from the
 * right in landscape and from the bottom in portrait. show() resets paging state, rebuilds the
 * whole view and popup through create(), then fetches the first page. loadMore() fetches later
 * pages when the recycler asks and appends them to extendCommentList, the same list object the
 * adapter renders. Row taps either offer to delete the user's own comment or forward a reply
 * request to OnCommentListener, and like taps toggle the like on the server and patch that row in
 * place. The header total lives in count and is pushed back to the listener when a delete or a
 * server total changes it; the static isNight flag picks day or night layouts, colors and divider.
 */
package com.netease.mint.shortvideo.player.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.shortvideo.player.R;
import com.netease.mint.shortvideo.player.ShortVideoToastUtil;
import com.netease.mint.shortvideo.player.adapter.ShortVideoCommentAdapter;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.Comment;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.ExtendComment;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.ExtendCommentList;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.SimpleComment;
import com.netease.mint.shortvideo.player.network.ShortVideoRequestUtil;
import com.netease.mint.tools.GalaxyEventManager;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShortVideoCommentProcesser {
    /**
     * Static, so the value last set by the four-argument constructor is shared by every instance
     * and read by CommentItemDecoration; the other constructors leave it unchanged.
     */
    private static boolean isNight;
    private PopupWindow mPopupWindow;

    private OnCommentListener mOnCommentListener;
    private Context mContext;
    private ShortVideoCommentAdapter commentAdapter;

    private String mVideoId;
    /**
     * Handed to the adapter by reference in create(), so adding or removing here and then calling
     * notifyDataSetChanged is how the visible rows change.
     */
    private List<ExtendComment> extendCommentList = new ArrayList<>();
    private TextView countTv;
    private View emptyView;
    private View progressView;

    private View view;
    private AutoLoadRecyclerView mAutoLoadRecyclerView;

    /**
     * 请求列表后
     * 数据加载完后更新数据的状态
     */
    private TextView tvCommentLoading;
    /**
     * Paging token taken from the last PageInfo that reported more data; null asks the server for
     * the first page.
     */
    private String cursor;
    /**
     * Kept in step with the recycler's no-more flag so that create() can reapply it to a freshly
     * built recycler.
     */
    private boolean isLoadMoreEnable = true;

    /**
     * Comment total shown in the header: it starts from the constructor, is replaced by any
     * differing server total, goes up by one in addComment and down by one after a delete.
     */
    private int count;

    private View viewTopLine;
    private View viewBottomLine;
    private boolean isLandscape;

    /**
     * Filled with the formatted total, e.g. "%s条评论" with "12" gives "12条评论" ("12 comments"); a
     * total of zero shows the plain "评论" instead.
     */
    private final String COUNT_FORMAT = "%s条评论";

    public ShortVideoCommentProcesser(Context mContext, OnCommentListener onCommentListener, int count) {
        this.mContext = mContext;
        this.mOnCommentListener = onCommentListener;
        this.count = count;
    }

    /**
     * Same as the three-argument form but also sets the shared static night flag.
     */
    public ShortVideoCommentProcesser(Context mContext, OnCommentListener onCommentListener, int count, boolean isNight) {
        this.mContext = mContext;
        this.mOnCommentListener = onCommentListener;
        this.count = count;
        this.isNight = isNight;
    }

    /**
     * Builds a processor with no listener and a zero starting total, so callbacks are skipped
     * until the server reports a total.
     */
    public ShortVideoCommentProcesser(Context mContext) {
        this(mContext,null,0);
    }

    /**
     * Returns early without a context, and show() then uses whatever popup the last create() left,
     * if any.
     */
    private void dispatch(String mVideoId){
        if(mContext == null){
            return;
        }
        // Clearing the cursor and the list means every show starts again from the first page
        // instead of appending to the previous video's comments.
        cursor = null;
        isLoadMoreEnable = true;
        this.mVideoId = mVideoId;
        if (extendCommentList != null) {
            extendCommentList.clear();
        }
        // create() runs on every show, so each call inflates a new view and builds a new
        // PopupWindow rather than reusing the old ones.
        create();
        // The list was just cleared, so this always fetches the first page when the list exists.
        if(extendCommentList != null&&extendCommentList.isEmpty()){
            loadMore();
        }

    }

    /**
     * Layout choice, popup size and animation depend on orientation and night mode read at this
     * moment, so a rotation or theme change takes effect on the next show().
     */
    private void create() {
        isLandscape = UIUtil.isLandscape(mContext);
        int layoutID = R.layout.mint_lib_short_video_comment;
        if (isNight) {
            layoutID = R.layout.mint_short_video_comment_night;
        }
        view = View.inflate(mContext, layoutID, null);
        viewTopLine = view.findViewById(R.id.view_top_line);
        viewBottomLine = view.findViewById(R.id.view_bottom_line);
        mAutoLoadRecyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.recycler_comment);
        // The adapter wraps extendCommentList itself, so later loads and deletes only need a
        // notify call.
        commentAdapter = new ShortVideoCommentAdapter(extendCommentList, isNight);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mAutoLoadRecyclerView.setLayoutManager(layoutManager);
        mAutoLoadRecyclerView.setAdapter(commentAdapter);
        mAutoLoadRecyclerView.setRefreshEnable(false);
        mAutoLoadRecyclerView.addItemDecoration(new CommentItemDecoration(mContext));
        // Applies the paging state that dispatch() just reset to true, so the new recycler starts
        // with loading enabled.
        mAutoLoadRecyclerView.setNoMore(!isLoadMoreEnable);
        mAutoLoadRecyclerView.setLoadViewNUll();
        setCommentTheme(isNight);

        // The skip argument is ignored; paging uses only the stored cursor.
        mAutoLoadRecyclerView.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                loadMore();
            }
        });

        commentAdapter.setOnCommentClickListener(new ShortVideoCommentAdapter.OnCommentClickListener() {
            @Override
            public void onAvatarClick(SimpleUser simpleUser) {
                if(mOnCommentListener != null){
                    mOnCommentListener.onUserAvatarClick(simpleUser);
                }
            }

            // Passes the row's position, which the delete path below does not use because rows may
            // have shifted since the tap.
            @Override
            public void onLayoutClick(final int position, final SimpleComment simpleComment) {
                if(simpleComment == null||simpleComment.getAuthor() == null){
                    return;
                }
                // Only the author of a comment gets the delete dialog, matched by user id against
                // the logged-in user; anyone else's tap goes to onReplyClick.
                if(TextUtils.equals( simpleComment.getAuthor().getUserId(),MintSDKUserInfoManager.getInstance().getUserId() )){
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    final String[] res= {"删除","取消"};
                    // The dialog lists "删除" (delete) at index 0 and "取消" (cancel) at index 1; only
                    // index 0 sends a request.
                    builder.setAdapter(new ArrayAdapter<>(mContext,android.R.layout.simple_list_item_1,res), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if( which == 0 ) {
                                ShortVideoRequestUtil.deleteComment(simpleComment.getCommentContent().getId(), new IJsonObjectParse<SimpleComment>() {
                                    @Override
                                    public void parseObject(SimpleComment deleteResult) {
                                        // Only a result code of 200 changes local state; any other
                                        // code shows the server message and leaves the list alone.
                                        if(deleteResult.getCode() == 200){
                                            // Decrements the header total, e.g. 5 becomes 4 and
                                            // shows "4条评论", while 1 becomes 0 and shows the plain
                                            // "评论" label.
                                            --count;
                                            if (count == 0) {
                                                countTv.setText("评论");
                                            } else {
                                                countTv.setText(String.format(COUNT_FORMAT, ShortVideoCommentAdapter.getCommentNum(count)));
                                            }
                                            if (mOnCommentListener != null) {
                                                mOnCommentListener.onCommentCount(count);
                                            }
                                            // Removes the tapped comment wherever it sits now;
                                            // the position captured at the tap may be stale.
                                            for (int i = 0; i < extendCommentList.size(); i++) {
                                                if (extendCommentList.get(i) != null && extendCommentList.get(i).getComment() == simpleComment) {
                                                    extendCommentList.remove(i);
                                                    break;
                                                }
                                            }
                                            // Rows quoting the deleted comment as their parent
                                            // stay in the list, but the parent's content is
                                            // blanked and flagged deleted so the row no longer
                                            // shows the removed text.
                                            if (extendCommentList.size() > 0) {
                                                for (int i = 0; i < extendCommentList.size(); i++) {
                                                    ExtendComment extendComment = extendCommentList.get(i);
                                                    if (extendComment != null && extendComment.getParent() != null && extendComment.getParent().getCommentContent() != null
                                                            && extendComment.getParent().getCommentContent().getId() == simpleComment.getCommentContent().getId()) {
                                                        Comment commentContent = extendCommentList.get(i).getParent().getCommentContent();
                                                        commentContent.setId(0);
                                                        commentContent.setVideoId(null);
                                                        commentContent.setContent(null);
                                                        commentContent.setFunCount(0);
                                                        commentContent.setDeleted(true);
                                                        extendCommentList.get(i).getParent().setCommentContent(commentContent);
                                                    }
                                                }
                                            }
                                            commentAdapter.notifyDataSetChanged();
                                            // Swaps the recycler for the empty view once the last
                                            // row is gone, mirroring what loadMore() does for an
                                            // empty first page.
                                            if(extendCommentList.isEmpty()){
                                                emptyView.setVisibility(View.VISIBLE);
                                                mAutoLoadRecyclerView.setVisibility(View.GONE);
                                            }
                                            // Logs a type 3 event with the logged-in user as
                                            // commentator.
                                            doGalaxyCommentEvent(3,false, MintSDKUserInfoManager.getInstance().getUser().getUserId(),null);
                                        }else {
                                            ShortVideoToastUtil.showNewsToast(deleteResult.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(String msg, int errorCode) {
                                        ShortVideoToastUtil.showNewsToast(msg);
                                    }
                                });
                            }
                        }
                    });
                    builder.create().show();
                }else if (mOnCommentListener != null) {
                    mOnCommentListener.onReplyClick(simpleComment);
                }
            }

            @Override
            public void onFunCommentClick(final SimpleComment simpleComment, final View view) {
                funComment(simpleComment,view);
            }

        });
        progressView = view.findViewById(R.id.progress_comment_loading);
        countTv = (TextView) view.findViewById(R.id.tv_comment_count);
        emptyView = view.findViewById(R.id.tv_comment_empty);
        tvCommentLoading = (TextView) view.findViewById(R.id.tv_comment_loading);
        // Uses the constructor's total until the first page reports the server's total.
        countTv.setText(count == 0 ? "评论" : String.format(COUNT_FORMAT, ShortVideoCommentAdapter.getCommentNum(count)));
        View editTv = view.findViewById(R.id.tv_comment_edit);
        // Passes null to onReplyClick, unlike row taps which pass the tapped comment.
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCommentListener != null) {
                    mOnCommentListener.onReplyClick(null);
                }
            }
        });

        // Landscape uses a 375dp wide, full-height panel; portrait uses a full-width, 432dp tall
        // panel.
        if(isLandscape){
            mPopupWindow = new PopupWindow(view, UIUtil.dip2px(mContext,375), ViewGroup.LayoutParams.MATCH_PARENT, true);
            mPopupWindow.setAnimationStyle(R.style.AnimRight);
        }else{
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(mContext,432), true);
            mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        }
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside touchable, so taps outside the popup
        // can close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.update();
    }

    /**
     * Must be called before addComment(), which uses views that only create() assigns.
     */
    public void show(View rootView,String mVideoId) {
        dispatch(mVideoId);
        // In portrait the popup is lifted by the navigation bar height so its bottom edge is not
        // covered by the bar.
        if (isLandscape) {
            mPopupWindow.showAtLocation(rootView, Gravity.RIGHT, 0, 0);
        } else {
            mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, UIUtil.getNavBarHeight(mContext));
        }
    }

    private void loadMore() {
        // With no network no request is sent and the cursor stays as it was, so the next load
        // attempt asks for the same page.
        if (!NetUtils.isNetAvailable()) {
            ShortVideoToastUtil.showNewsToast(R.string.short_video_no_net);
            tvCommentLoading.setText("数据加载失败");
        } else {
            tvCommentLoading.setText("数据加载中...");
            // Sends the stored cursor; a null cursor asks for the first page.
            ShortVideoRequestUtil.getCommentList(mVideoId, cursor,  new IJsonObjectParse<ExtendCommentList>() {
                @Override
                public void parseObject(ExtendCommentList commentList) {
                    tvCommentLoading.setVisibility(View.GONE);
                    if (commentList != null) {
                        // Shows the empty view only when nothing was loaded before and this page
                        // is empty too; an empty later page leaves the rows visible.
                        if (extendCommentList.isEmpty() && (commentList.getDataList() == null || commentList.getDataList().isEmpty())) {
                            emptyView.setVisibility(View.VISIBLE);
                            mAutoLoadRecyclerView.setVisibility(View.GONE);
                        } else if (commentList.getDataList() != null) {
                            int positionStart = extendCommentList.size();
                            extendCommentList.addAll(commentList.getDataList());
                            commentAdapter.notifyDataSetChanged();
                        }
                        // A missing PageInfo or one without more data stops further loads;
                        // otherwise the cursor advances to the returned token.
                        PageInfo pageInfo = commentList.getPageInfo();
                        if (pageInfo != null && pageInfo.isHasMore()) {
                            mAutoLoadRecyclerView.setNoMore(false);
                            cursor = pageInfo.getCursor();
                            isLoadMoreEnable = true;
                        } else {
                            mAutoLoadRecyclerView.setNoMore(true);
                            isLoadMoreEnable = false;
                        }
                        // Corrects the header when the server total differs from the local one,
                        // e.g. 10 locally and 12 from the server shows "12条评论" and reports 12 to
                        // the listener.
                        if (pageInfo != null && pageInfo.getTotalSize() != count) {
                            count = pageInfo.getTotalSize();
                            countTv.setText(count == 0 ? "评论" : String.format(COUNT_FORMAT, ShortVideoCommentAdapter.getCommentNum(count)));
                            if(mOnCommentListener != null){
                                mOnCommentListener.onCommentCount(count);
                            }
                        }
                    }
                }

                @Override
                public void onError(String msg, int errorCode) {
                    // Code -404 gets the no-network toast; other codes only hide the loading text.
                    if( errorCode == -404 )ShortVideoToastUtil.showNewsToast(R.string.short_video_no_net);
                    if(tvCommentLoading != null){
                        tvCommentLoading.setVisibility(View.GONE);
                    }

                    // Code 7116 stops paging in the same way as a page without more data.
                    if (mAutoLoadRecyclerView != null &&errorCode == 7116) {
                        mAutoLoadRecyclerView.setNoMore(true);
                        isLoadMoreEnable = false;
                    }
                }
            });
        }
    }

    /**
     * Inserts a newly posted comment at the top; the list, adapter, header and empty view must
     * already exist from show().
     */
    public void addComment(ExtendComment comment) {
        // Increments before formatting, so a total of 0 shows "1条评论" here rather than the plain
        // label.
        countTv.setText(String.format(COUNT_FORMAT, ShortVideoCommentAdapter.getCommentNum(++count)));
        extendCommentList.add(0, comment);
        commentAdapter.notifyDataSetChanged();
        mAutoLoadRecyclerView.scrollToPosition(0);
        // Undoes the empty state set when the list had no rows, so the first new comment becomes
        // visible.
        if (emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
            mAutoLoadRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The view argument is the tapped row; its like icon and like count views are updated directly
     * instead of rebinding the row.
     */
    private void funComment(final SimpleComment comment, final View view) {
        if (comment == null) {
            return;
        }
        final ImageView ivLikeComment = (ImageView) view.findViewById(R.id.iv_like_comment);
        final TextView tvLikeCommentNum = (TextView) view
                .findViewById(R.id.tv_like_comment_num);
        // The current liked state decides the request: if the user already liked the comment, the
        // call cancels the like.
        final boolean cancel = comment.isLoginUserFunned() ? true : false;
        ShortVideoRequestUtil.funComment(comment.getCommentContent().getId(), cancel, new IJsonObjectParse<SimpleComment>() {
            @Override
            public void parseObject(SimpleComment simpleComment) {
                // Failures reported in the parsed result show the server message; transport errors
                // go to onError.
                if (simpleComment.isSuccess()) {
                    if (simpleComment != null) {
                        Comment commentContent = simpleComment.getCommentContent();
                        // Copies the server's like count and liked flag into the row's own comment
                        // object, so the row shows the same state when it is rebound later.
                        comment.getCommentContent().setFunCount(commentContent.getFunCount());
                        comment.setLoginUserFunned(simpleComment.isLoginUserFunned());
                        // The icon and text color follow the state before the request: a cancelled
                        // like goes back to the plain style, a new like gets the highlighted
                        // style.
                        if (cancel) {
                            ivLikeComment
                                    .setBackgroundResource(isNight ? R.drawable.mint_like_short_comment_ic_night
                                            : R.drawable.mint_like_short_comment_ic);
                            tvLikeCommentNum.setTextColor(isNight ? Color.parseColor("#505050")
                                    : Color.parseColor("#9F9F9F"));
                        } else {
                            // Outside night mode the highlighted color and icon depend on the
                            // channel type, with one pair for MINT_APP and another for every other
                            // channel.
                            String likeCommentNumColor = PlatformConfig.getChannelType() == ChannelType.MINT_APP ? "#51DBF2" : "#EE1A1A";
                            int likeIcon = PlatformConfig.getChannelType() == ChannelType.MINT_APP ?
                                    R.drawable.mint_app_like_short_comment_ic_p : R.drawable.mint_like_short_comment_ic_p;
                            ivLikeComment
                                    .setBackgroundResource(isNight ? R.drawable.mint_like_short_comment_ic_p_night
                                            : likeIcon);
                            tvLikeCommentNum
                                    .setTextColor(isNight ? Color.parseColor("#892323")
                                            : Color.parseColor(likeCommentNumColor));
                        }
                        // A positive count is shown formatted; zero shows "赞" ("like") in place of
                        // a number.
                        if (commentContent.getFunCount() > 0) {
                            tvLikeCommentNum.setText(ShortVideoCommentAdapter.getCommentNum(commentContent
                                    .getFunCount()) + "");
                        } else {
                            tvLikeCommentNum.setText("赞");

                        }
                    }
                    if(simpleComment.getAuthor()!=null){
                        // The cancel flag is passed as isLike, so a cancelled like is logged with
                        // type 0 and a new like with type 1.
                        doGalaxyCommentEvent(4,cancel, MintSDKUserInfoManager.getInstance().getUser().getUserId(),simpleComment.getAuthor().getUserId());
                    }
                } else {
                    ShortVideoToastUtil.showNewsToast(simpleComment.getMsg());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
               // A code of 200 arriving here shows no toast; any other code shows the message.
               if(errorCode != 200 ){
                   ShortVideoToastUtil.showNewsToast(msg);
               }
            }
        });
    }

    /**
     * Sends one analytics event with the video id: type 1 and 3 record a commentator, type 2 adds
     * originalid, and any other type records a like with liker, originalid and a 0/1 type.
     */
    public void doGalaxyCommentEvent(int type, boolean isLike,String userId,String originalid) {
        String eventID;
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("videoid",mVideoId);
        if (type == 1) {
            eventMap.put("commentator",userId);
            eventID = "MINTCOMMENT";
        }else if (type == 2) {
            eventMap.put("commentator",userId);
            eventMap.put("originalid",originalid);
            eventID = "MINTRECOMM";
        } else if(type == 3){
            eventMap.put("commentator",userId);
            eventID = "MINTDELCOMM";
        } else {
            eventMap.put("liker",userId);
            eventMap.put("originalid",originalid);
            eventMap.put("type", isLike ? 0 : 1);
            eventID = "MINTLIKECOMM";
        }
        GalaxyEventManager.doEvent(eventID, eventMap);
    }

    /**
     * Draws a thin divider under every visible row except the last one, inset on both sides,
     * without adding any space between rows.
     */
    public static class CommentItemDecoration extends RecyclerView.ItemDecoration {

        private final Rect mBounds = new Rect();
        private Drawable mDivider;
        private int mHeight;
        private int mMarginLeft;
        private int mMarginRight;

        /**
         * Reads the static night flag when the decoration is built, so a decoration made in night
         * mode keeps the night color.
         */
        public CommentItemDecoration(Context mContext) {
            if (isNight) {
                mDivider = ContextCompat.getDrawable(mContext, R.color.short_video_282828);
            } else {
                mDivider = ContextCompat.getDrawable(mContext, R.color.mint_cEEEEEE);
            }
            // Divider height is half a dp; the 48dp left inset and 20dp right inset are added to
            // the parent's padding.
            mHeight = UIUtil.dip2px(mContext, 0.5);
            mMarginLeft = UIUtil.dip2px(mContext, 48);
            mMarginRight = UIUtil.dip2px(mContext, 20);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            // Draws nothing until a layout manager is set.
            if (parent != null && parent.getLayoutManager() == null) {
                return;
            }
            canvas.save();
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            // Clipping to the padded area keeps dividers from drawing over the recycler's padding
            // while rows scroll.
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Skips the last child in the current layout, so no divider sits below the bottom
                // visible row.
                if (i == childCount - 1) {
                    continue;
                }
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)child.getLayoutParams();
                Rect insets = new Rect();
                if (lp != null) {
                    mBounds.set(child.getLeft() - insets.left - lp.leftMargin, child.getTop() - insets.top
                            - lp.topMargin, child.getRight() + insets.right + lp.rightMargin, child.getBottom()
                            + insets.bottom + lp.bottomMargin);
                }
                // Adding translationY makes the divider follow rows that are moving in an
                // animation; with a bottom of 300 and no translation, an mHeight of 1 draws from
                // 299 to 300.
                int bottom = mBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
                int top = bottom - mHeight;
                mDivider.setBounds(mMarginLeft + left, top, right - mMarginRight, bottom);
                mDivider.draw(canvas);
            }
            canvas.restore();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Zero offsets mean the divider is drawn over the bottom edge of each row rather than
            // in extra space.
            outRect.set(0, 0, 0, 0);
        }
    }

    /**
     * The parameter is used here, while the static field still decides layouts and divider color
     * elsewhere.
     */
    public void setCommentTheme(boolean isNight) {
        // Does nothing until create() has inflated the view, so calling it before show() has no
        // effect.
        if (view != null && viewTopLine != null && viewBottomLine != null) {
            if (commentAdapter != null) {
                commentAdapter.setNight(isNight);
            }
            if (isNight) {
                view.setBackgroundColor(mContext.getResources().getColor(R.color.night_mint_bg));
                viewTopLine.setBackgroundColor(mContext.getResources().getColor(R.color.short_video_282828));
                viewBottomLine.setBackgroundColor(mContext.getResources().getColor(R.color.short_video_282828));
            } else {
                view.setBackgroundColor(mContext.getResources().getColor(R.color.mint_bg_day));
                viewTopLine.setBackgroundColor(mContext.getResources().getColor(R.color.short_video_EEEEEE));
                viewBottomLine.setBackgroundColor(mContext.getResources().getColor(R.color.short_video_DDDDDD));
            }
        }
    }

    /**
     * Callbacks run on the thread that delivers clicks and network results; every call site checks
     * that the listener is not null first.
     */
    public interface OnCommentListener{
        /**
         * Receives null when the edit field is tapped and the tapped comment when someone else's
         * comment is tapped.
         */
        void onReplyClick(SimpleComment mComment);
        void onCommentCount(int count);
        void onUserAvatarClick(SimpleUser simpleUser);
    }
}
