/*
 * Builds a comment popup for one short video and pages its comments from the network into one
 * shared list. show calls dispatch, which resets paging state, rebuilds the popup through create
 * and then asks loadMore for the first page; after that the recycler's load listener calls
 * loadMore again with the saved cursor. extendCommentList is the single list the adapter renders,
 * so loaded pages, added comments and deletions all change it and then notify the adapter. The
 * comment count is kept locally, moved up or down on add and delete, replaced by the server total
 * when a page arrives, and passed on to OnCommentListener.
 */
package com.netease.mint.mvp.shortvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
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
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.data.shortvideo.ExtendComment;
import com.netease.mint.data.shortvideo.ExtendCommentList;
import com.netease.mint.data.shortvideo.SimpleComment;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频播放-评论弹窗弹出模块封装
 */
public class CommentModule {
    private Context mContext;
    private AutoLoadRecyclerView mAutoLoadRecyclerView;
    private View progressView;
    private TextView countTv;
    private View emptyView;
    private boolean isLandscape;
    private PopupWindow mPopupWindow;

    private ShortVideoCommentAdapter commentAdapter;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place and never
     * replaced.
     */
    private List<ExtendComment> extendCommentList = new ArrayList<>();
    /**
     * Paging cursor sent to the server; null asks for the first page, and after that it holds the
     * cursor from the last page that reported more.
     */
    private String cursor;
    private String mVideoId;
    /**
     * Read by create to set the recycler's no-more flag, and updated after each page or after
     * error code 7116.
     */
    private boolean isLoadMoreEnable = true;

    /**
     * Count shown in the header, e.g. 5 shown as "5条评论" through COUNT_FORMAT.
     */
    private int count;
    private final String COUNT_FORMAT = "%s条评论";
    /**
     * May be null, as with the one-argument constructor; every use checks for null first.
     */
    private OnCommentListener mOnCommentListener;

    public CommentModule(Context context, OnCommentListener listener, int count) {
        mContext = context;
        mOnCommentListener = listener;
        this.count = count;
    }

    public CommentModule(Context context) {
        this(context, null, 0);
    }

    /**
     * 分发调度
     *
     * @param videoId
     */
    private void dispatch(String videoId) {
        // With no context nothing is built, so mPopupWindow and the views keep their earlier
        // values.
        if (mContext == null) {
            return;
        }
        // Resetting cursor and the load-more flag makes each new video start again from its first
        // page.
        cursor = null;
        isLoadMoreEnable = true;
        mVideoId = videoId;

        // The list is cleared in place because the adapter created next holds this same list.
        if (extendCommentList != null) {
            extendCommentList.clear();
        }
        // A new popup and adapter are built on every show, so views from an earlier show are no
        // longer used.
        create();
        //首次进入进行加载数据
        if (extendCommentList != null && extendCommentList.isEmpty()) {
            // The list was just cleared, so this first-page request is made on every dispatch.
            loadMore();
        }
    }

    /**
     * 初始化弹窗
     */
    private void create() {
        // Orientation picks the background here and, further down, the popup size, side and
        // animation.
        isLandscape = UIUtil.isLandscape(mContext);
        View view = View.inflate(mContext, R.layout.mint_short_video_comment, null);
        if (!isLandscape) {
            view.setBackgroundResource(R.drawable.mint_notify_follow_anchor_background_shap);
        } else {
            view.setBackgroundResource(android.R.color.white);
        }
        mAutoLoadRecyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.recycler_comment);
        // The adapter wraps extendCommentList directly, so changing that list and notifying is how
        // rows update.
        commentAdapter = new ShortVideoCommentAdapter(extendCommentList);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mAutoLoadRecyclerView.setLayoutManager(manager);
        mAutoLoadRecyclerView.setAdapter(commentAdapter);
        // Pull-to-refresh is off; the only loading is the load listener fetching further pages.
        mAutoLoadRecyclerView.setRefreshEnable(false);
        mAutoLoadRecyclerView.addItemDecoration(new CommentItemDecoration(mContext));
        // isLoadMoreEnable was just reset to true in dispatch, so loading more starts out allowed.
        mAutoLoadRecyclerView.setNoMore(!isLoadMoreEnable);
        mAutoLoadRecyclerView.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onStartLoading(int curTotalItemCount) {
                loadMore();
            }
        });
        commentAdapter.setOnCommentClickListener(new ShortVideoCommentAdapter.OnCommentClickListener() {
            @Override
            public void onAvatarClick(SimpleUser user) {
                if (mOnCommentListener != null) {
                    mOnCommentListener.onUserAvatarClick(user);
                }
            }

            @Override
            public void onLayoutClick(final int position, final SimpleComment comment) {
                // Clicks on comments with no author are ignored, because who wrote them decides
                // the action.
                if (comment == null || comment.getAuthor() == null) {
                    return;
                }
                // Tapping your own comment opens a delete menu; tapping someone else's is passed
                // on as a reply.
                if (TextUtils.equals(comment.getAuthor().getUserId(),
                        MintSDKUserInfoManager.getInstance().getUserId())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    // Index 0 deletes; index 1 just closes the dialog, since only which == 0 is
                    // handled.
                    final String[] res = new String[]{"删除", "取消"};
                    builder.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, res), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (which == 0) {// 删除
                                HaboTracker.onEvent("进入短视频播放页面", "用户行为", "删除评论");
                                // Deletion sends the server ID from the comment's content and
                                // changes local state only once the server reply arrives.
                                MintNetWorkUtil.deleteComment(comment.getCommentContent().getId(), new IJsonObjectParse<SimpleComment>() {
                                    @Override
                                    public void parseObject(SimpleComment jsonObject) {
                                        // Only code 200 changes local state; any other reply code
                                        // shows the server message and leaves the list and count
                                        // as they were.
                                        if (jsonObject.getCode() == 200) {
                                            // The count drops by one locally, e.g. 5 becomes 4,
                                            // without asking the server for a fresh total.
                                            count -= 1;
                                            countTv.setText(String.format(COUNT_FORMAT, count));
                                            if (mOnCommentListener != null) {
                                                mOnCommentListener.onCommentCount(count);
                                            }
                                            //移除操作
                                            for (int i = 0; i < extendCommentList.size(); i++) {
                                                // Matched by object identity with the clicked
                                                // comment, and only the first match is removed.
                                                if (extendCommentList.get(i) != null && extendCommentList.get(i).getComment() == comment) {
                                                    extendCommentList.remove(i);
                                                    break;
                                                }
                                            }
                                            // A full notify is used because the removed index is
                                            // not passed to the adapter.
                                            commentAdapter.notifyDataSetChanged();
                                            // Once the last comment is gone the list is swapped
                                            // for the empty view.
                                            if (extendCommentList.isEmpty()) {
                                                emptyView.setVisibility(View.VISIBLE);
                                                mAutoLoadRecyclerView.setVisibility(View.GONE);
                                            }
                                        } else {
                                            // The application context is used for the toast so it
                                            // does not depend on the popup's context.
                                            ToastUtil.showToast(PlatformConfig.getAppContext().getApplicationContext(), jsonObject.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(String msg, int code) {
                                        ToastUtil.showToast(PlatformConfig.getAppContext().getApplicationContext(), msg);
                                    }
                                });
                            }
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else if (mOnCommentListener != null) {
                    // Other people's comments are passed on as a reply target; the send row
                    // further down passes null for a new top-level comment.
                    mOnCommentListener.onReplyClick(comment);
                }
            }

        });
        progressView = view.findViewById(R.id.progress_comment_loading);
        countTv = (TextView) view.findViewById(R.id.tv_comment_count);
        emptyView = view.findViewById(R.id.tv_comment_empty);
        // Shows the count given to the constructor, or a later one, until the first page brings
        // the server total.
        countTv.setText(String.format(COUNT_FORMAT, count));
        View sendView = view.findViewById(R.id.tv_comment_edit);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCommentListener != null) {
                    mOnCommentListener.onReplyClick(null);
                }
            }
        });

        // Landscape uses a 375 dp wide full-height panel that slides in from the right; portrait
        // uses a full-width panel 432 dp tall that rises from the bottom.
        if (isLandscape) {
            mPopupWindow = new PopupWindow(view, UIUtil.dip2px(mContext, 375.0F), LinearLayout.LayoutParams.MATCH_PARENT, true);
            mPopupWindow.setAnimationStyle(R.style.AnimRight);
        } else {
            mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(mContext, 432.0F), true);
            mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        }
        // Showing the keyboard does not move or resize this popup.
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // Focusable plus outside-touchable lets a tap outside the popup dismiss it, and the
        // transparent drawable leaves only the view's own background visible.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.update();
    }

    /**
     * 弹出弹框
     *
     * @param rootView
     * @param videoId
     */
    public void show(View rootView, String videoId) {
        // dispatch must run first, because it sets isLandscape and creates the mPopupWindow used
        // just below.
        dispatch(videoId);
        if (isLandscape) {
            mPopupWindow.showAtLocation(rootView, Gravity.RIGHT, 0, 0);
        } else {
            // The bottom offset equals the navigation bar height, so the panel sits just above
            // that bar.
            mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, UIUtil.getNavBarHeight(mContext));
        }
    }

    /**
     * 请求评论列表
     */
    private void loadMore() {
        // Sends the current cursor, null for the first page, and handles the reply through the
        // callbacks below.
        MintNetWorkUtil.getCommentList(mVideoId, cursor, new IJsonObjectParse<ExtendCommentList>() {
            @Override
            public void parseObject(ExtendCommentList jsonObject) {
                if (jsonObject != null) {
                    // The empty view appears only when nothing is loaded yet and this page has no
                    // items; an empty later page leaves the rows as they are.
                    if (extendCommentList.isEmpty() && (jsonObject.getDataList() == null || jsonObject.getDataList().isEmpty())) {
                        emptyView.setVisibility(View.VISIBLE);
                        mAutoLoadRecyclerView.setVisibility(View.GONE);
                    } else if (jsonObject.getDataList() != null) {
                        int startIndex = extendCommentList.size();
                        extendCommentList.addAll(jsonObject.getDataList());
                        commentAdapter.notifyDataSetChanged();
                    }
                    PageInfo pageInfo = jsonObject.getPageInfo();
                    // When there is more, the next cursor is stored for the next loadMore; with no
                    // page info or no more, loading stops.
                    if (pageInfo != null && pageInfo.isHasMore()) {
                        mAutoLoadRecyclerView.setNoMore(false);
                        cursor = pageInfo.getCursor();
                        isLoadMoreEnable = true;
                    } else {
                        mAutoLoadRecyclerView.setNoMore(true);
                        isLoadMoreEnable = false;
                    }
                    //更新评论总数
                    if (pageInfo != null && pageInfo.getTotalSize() != count) {
                        // The server total wins over the local count, e.g. local 5 and total 7
                        // gives 7, with the header and listener updated; an equal total causes no
                        // update.
                        count = pageInfo.getTotalSize();
                        countTv.setText(String.format(COUNT_FORMAT, count));
                        if (mOnCommentListener != null) {
                            mOnCommentListener.onCommentCount(count);
                        }
                    }
                }
            }

            @Override
            public void onError(String msg, int code) {
                // Error 7116 turns off loading more; any other error leaves paging state
                // unchanged, so a later scroll can request the same cursor again.
                if (mAutoLoadRecyclerView != null && code == 7116) {
                    mAutoLoadRecyclerView.setNoMore(true);
                    isLoadMoreEnable = false;
                }
            }
        });
    }

    /**
     * 增加评论
     *
     * @param extendComment
     */
    public void addComment(ExtendComment extendComment) {
        //处理成本地评论
        count = count + 1;
        // Needs create to have run, since countTv, commentAdapter, mAutoLoadRecyclerView and
        // emptyView come from it.
        countTv.setText(String.format(COUNT_FORMAT, count));
        extendCommentList.add(0, extendComment); //插入到评论顶部
        commentAdapter.notifyDataSetChanged();
        // Scrolls to the top so the new comment just inserted there is in view.
        mAutoLoadRecyclerView.scrollToPosition(0);
        // Turns the list back on when this is the first comment after the empty view was shown.
        if (emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
            mAutoLoadRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Callbacks to the host: the reply target, with null meaning a new comment, every count
     * change, and avatar taps.
     */
    public interface OnCommentListener {
        void onReplyClick(SimpleComment comment);
        void onCommentCount(int count);
        void onUserAvatarClick(SimpleUser user);
    }

    /**
     * Draws a thin divider under each comment row, inset on both sides, without adding space
     * between rows.
     */
    public static class CommentItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;
        private final Rect mBounds = new Rect();
        private int mHeight;
        private int mMarginLeft;
        private int mMarginRight;

        public CommentItemDecoration(Context context) {
            // A color resource is loaded as a drawable and used as a solid fill for the divider.
            mDivider = ContextCompat.getDrawable(context, R.color.mint_cEEEEEE);
            // The divider is 0.5 dp tall, inset 48 dp on the left and 10 dp on the right.
            mHeight = UIUtil.dip2px(context, 0.5);
            mMarginLeft = UIUtil.dip2px(context, 48.0F);
            mMarginRight = UIUtil.dip2px(context, 10.0F);
        }

        @SuppressLint("NewApi")
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // With no layout manager the child views cannot be laid out, so nothing is drawn.
            if (parent.getLayoutManager() == null) {
                return;
            }

            // Save and restore keep the padding clip below from reaching other drawing on this
            // canvas.
            c.save();
            final int left;
            final int right;
            // When the recycler clips to its padding, dividers are kept inside the padded area as
            // well.
            if (parent.getClipToPadding()) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                c.clipRect(left, parent.getPaddingTop(), right,
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                left = 0;
                right = parent.getWidth();
            }


            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                //最后一条不画分割线
                if (i == childCount - 1) {
                    // Skips the last attached child view, which is the last visible row, not
                    // always the last comment.
                    continue;
                }

                final View child = parent.getChildAt(i);
                parent.getDecoratedBoundsWithMargins(child, mBounds);
                // Adding translationY keeps the divider with a row while it moves in an item
                // animation.
                final int bottom = mBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
                // The divider sits inside the row's bottom edge; e.g. a bottom of 200 px and an
                // mHeight of 1 px gives a divider from 199 to 200.
                final int top = bottom - mHeight;
                mDivider.setBounds(left + mMarginLeft, top, right - mMarginRight, bottom);
                mDivider.draw(c);
            }
            c.restore();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Zero offsets mean rows get no extra space, so the divider is drawn over the bottom
            // of each row.
            outRect.set(0, 0, 0, 0);
        }

    }
}
