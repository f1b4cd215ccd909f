/*
 * Computes per-item spacing for a RecyclerView, choosing one spacing scheme from the
 * MintLayoutType given at construction. In DEFAULT mode it also paints a thin divider band under
 * each item. getItemOffsets dispatches to one set*ItemOffsets method per type. Each of these first
 * zeroes the offsets of header and footer views, which are detected through
 * HeaderAndFooterAdapter, and then picks insets from the child's span index or adapter position.
 * The column and row helpers cast to StaggeredGridLayoutManager types, so every type except LINEAR
 * and DEFAULT needs the list to use that layout manager.
 */
package com.netease.mint.platform.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.platform.view.wzmrecyclerview.HeaderAndFooter.HeaderAndFooterAdapter;
import com.netease.mint.platform.view.wzmrecyclerview.PullToLoad.PullToLoadRecyclerView;
import com.netease.mint.tools.UIUtil;

/**
 * 公用Decoration，基于StaggeredGridLayoutManager，通过对Offset的计算实现列表、GridView及瀑布流的间距效果。
 **/
public class MintItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Context used for every dp-to-px conversion made during layout and for loading the fallback
     * divider drawable in onDraw.
     */
    private Context mContext;

    private int distance;
    private int lineardivider;
    private MintLayoutType mMintLayoutType;
    private Drawable mDrawable;
    /**
     * Divider thickness of 0.5dp in px; DEFAULT uses it both as the item inset and as the height
     * of the band drawn below each item.
     */
    private int height;
    private int gridEdge;
    /**
     * Integer half of gridEdge, so an odd pixel count rounds down, e.g. 5 px gives 2.
     */
    private int gridHalfOfEdge;
    private int staggerEdgeHorizon15;
    private int staggerEdgeHorizon5;
    private int staggerEdgeHorizon10;
    /**
     * Top inset of 16dp that STAGGER gives items below the first row.
     */
    private int staggerEdgeVertical;
    private int staggerEdgeVerticalExcept;//两侧的
    private int staggerEdgeVerticalExceptCenter;//中间

    /**
     * Leaves mDrawable null, so in DEFAULT mode onDraw falls back to the primary colour resource
     * on the first draw.
     */
    public MintItemDecoration(Context c, MintLayoutType mLayoutType) {
        mContext = c;
        mMintLayoutType = mLayoutType;
        height = UIUtil.dip2px(c, 0.5f);
        gridEdge = UIUtil.dip2px(c, 5f);
        gridHalfOfEdge = gridEdge / 2;
        staggerEdgeHorizon15 = UIUtil.dip2px(c, 15f);
        staggerEdgeHorizon5 = UIUtil.dip2px(c, 5f);
        staggerEdgeHorizon10 = UIUtil.dip2px(c, 10f);
        staggerEdgeVertical = UIUtil.dip2px(c, 16f);
        staggerEdgeVerticalExcept = UIUtil.dip2px(c, 40f);
        staggerEdgeVerticalExceptCenter = UIUtil.dip2px(c, 8f);
    }

    /**
     * Same values as the two-argument form, but also loads the divider drawable from the given
     * resource id now, so onDraw paints with it instead of the fallback colour.
     */
    public MintItemDecoration(Context c, MintLayoutType mLayoutType, @DrawableRes int drawableid) {
        mContext = c;
        mMintLayoutType = mLayoutType;
        height = UIUtil.dip2px(c, 0.5f);
        Log.i("zx", "height: " + height + "px");
        gridEdge = UIUtil.dip2px(c, 5f);
        gridHalfOfEdge = gridEdge / 2;
        staggerEdgeHorizon15 = UIUtil.dip2px(c, 15f);
        staggerEdgeHorizon5 = UIUtil.dip2px(c, 5f);
        staggerEdgeHorizon10 = UIUtil.dip2px(c, 10f);
        staggerEdgeVertical = UIUtil.dip2px(c, 16f);
        staggerEdgeVerticalExcept = UIUtil.dip2px(c, 40f);
        staggerEdgeVerticalExceptCenter = UIUtil.dip2px(c, 8f);
        mDrawable = ContextCompat.getDrawable(c, drawableid);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // mMintLayoutType must be non-null, because a switch over a null enum throws
        // NullPointerException; the default branch runs only if the enum gains a constant not
        // listed here.
        switch (mMintLayoutType) {
            case LINEAR:
                setLinearItemOffsets(outRect, view, parent);
                break;
            case GRID:
                setGridItemOffsets(outRect, view, parent);
                break;
            case GRID3:
                setGrid3ItemOffsets(outRect, view, parent);
                break;
            case STAGGER:
                setStaggerItemOffsets(outRect, view, parent);
                break;
            case DEFAULT:
                setDefaultItemOffsets(outRect, view, parent);
                break;
            case REALSTAGGER:
                setRealStaggerItemOffsets(outRect, view, parent);
                break;
            default:
                super.getItemOffsets(outRect, view, parent, state);
                break;
        }
    }

    /**
     * LINEAR: every ordinary item reserves 1dp below itself as its separator, while headers and
     * footers get no space.
     */
    private void setLinearItemOffsets(Rect outRect, View view, RecyclerView parent) {
        if (isHeader(parent, view) || isFooter(parent, view)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, UIUtil.dip2px(mContext, 1f));
        }
    }

    //设置GridView列与列之间的间距
    private void setGridItemOffsets(Rect outRect, View view, RecyclerView parent) {
        if (isHeader(parent, view) || isFooter(parent, view)) {
            outRect.set(0, 0, 0, 0);
        } else {
            // Full-span items stretch across all columns, so they get only the 1dp top gap and no
            // side insets.
            if ((view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) && ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).isFullSpan()) {
                outRect.set(0, UIUtil.dip2px(mContext, 1f), 0, 0);
            } else {
                // Non-last columns put 0.5dp on the right and the last column puts 0.5dp on the
                // left. With two columns the halves meet for a 1dp gap, matching the 1dp row gap;
                // with three, columns 0 and 1 are 0.5dp apart and columns 1 and 2 are 1dp apart.
                if (!isLastColumn(parent, view)) {
                    outRect.set(0, UIUtil.dip2px(mContext, 1f), UIUtil.dip2px(mContext, 0.5f), 0);
                } else if (isLastColumn(parent, view)) {
                    //最后一列，间距放在左侧
                    outRect.set(UIUtil.dip2px(mContext, 0.5f), UIUtil.dip2px(mContext, 1f), 0, 0);
                }
            }
        }
    }

    /**
     * 设置瀑布流布局分割线 间距
     */
    private void setStaggerItemOffsets(Rect outRect, View view, RecyclerView parent) {
        if (isHeader(parent, view) || isFooter(parent, view)) {
            outRect.set(0, 0, 0, 0);
        } else {
            // The first-row checks come before the plain column checks so the top row gets its
            // larger top inset. Side insets make adjacent columns sum to 20dp (8.5 + 11.5) while
            // the outer edges get 14.5dp. Because isSecondColumn is tested before isLastColumn,
            // the right column of a two-column grid takes the symmetric 11.5dp insets. In a grid
            // of four or more, columns from index 2 up to the one before last match no branch, and
            // outRect is left as passed in.
            if(isFirstRaw(parent,view)&&isFistColumn(parent,view)){
                //对第一行第一列的item进行间隔上边大些
                outRect.set(UIUtil.dip2px(mContext, 14.5f), staggerEdgeVerticalExcept, UIUtil.dip2px(mContext, 8.5f), 0);
            }else  if(isSecondColumn(parent,view)&&isFirstRaw(parent,view)){
                //第一行第二列的item
                outRect.set(UIUtil.dip2px(mContext, 11.5f), staggerEdgeVerticalExceptCenter, UIUtil.dip2px(mContext, 11.5f), 0);
            }else  if(isLastColumn(parent,view)&&isFirstRaw(parent,view)){
                //对第一行最后一列的item进行间隔上边大些
                outRect.set(UIUtil.dip2px(mContext, 8.5f), staggerEdgeVerticalExcept, UIUtil.dip2px(mContext, 14.5f), 0);
            }else if (isFistColumn(parent, view)) {
                //对左侧边缘处理边距
                outRect.set(UIUtil.dip2px(mContext, 14.5f), staggerEdgeVertical, UIUtil.dip2px(mContext, 8.5f), 0);
            } else if (isSecondColumn(parent, view)) {
                //中间列两侧边距相同
                outRect.set(UIUtil.dip2px(mContext, 11.5f), staggerEdgeVertical, UIUtil.dip2px(mContext, 11.5f), 0);
            } else if (isLastColumn(parent, view)) {
                //对右侧边缘处理边距
                outRect.set(UIUtil.dip2px(mContext, 8.5f), staggerEdgeVertical, UIUtil.dip2px(mContext, 14.5f), 0);
            }
        }
    }

    //非GridView、StaggeredGridView样式的默认间距
    private void setDefaultItemOffsets(Rect outRect, View view, RecyclerView parent) {
        // DEFAULT: 0.5dp on the left, top and bottom; the bottom inset makes room for the band
        // that onDraw paints directly beneath each item.
        if (isHeader(parent, view) || isFooter(parent, view)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(height, height, 0, height);
        }
    }

    /**
     * REALSTAGGER applies GRID's column rule (0.5dp toward the neighbouring column, 1dp on top)
     * but has no full-span case, so a full-span item, whose span index is 0, is treated as a
     * non-last column.
     */
    private void setRealStaggerItemOffsets(Rect outRect, View view, RecyclerView parent) {
        UIUtil.dip2px(mContext, 0.5);
        if (isHeader(parent, view) || isFooter(parent, view)) {
            outRect.set(0, 0, 0, 0);
        } else {
            if (!isLastColumn(parent, view)) {
                outRect.set(0, UIUtil.dip2px(mContext, 1f), UIUtil.dip2px(mContext, 0.5f), 0);
            } else if (isLastColumn(parent, view)) {
                //最后一列，间距放在左侧
                outRect.set(UIUtil.dip2px(mContext, 0.5f), UIUtil.dip2px(mContext, 1f), 0, 0);
            }
        }
    }

    //grid3 divider
    private void setGrid3ItemOffsets(Rect outRect, View view, RecyclerView parent) {
        // GRID3: the first column gets a -1dp left inset, letting it reach 1dp past the list's
        // left edge, plus 0.5dp on the right, and the last column gets 0.5dp on the left. No
        // branch sets a top or bottom inset, and middle columns match neither branch, so their
        // outRect is left as passed in.
        if (isHeader(parent, view) || isFooter(parent, view)) {
            outRect.set(0, 0, 0, 0);
        } else {
            if (isFistColumn(parent, view)) {
                outRect.set(UIUtil.dip2px(mContext, -1f), 0, UIUtil.dip2px(mContext, 0.5f), 0);
            } else if (isLastColumn(parent, view)) {
                //最后一列，间距放在左侧
                outRect.set(UIUtil.dip2px(mContext, 0.5f), 0, 0, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only DEFAULT draws anything; the fallback drawable is loaded once and cached in
        // mDrawable, and a colour resource id yields a solid-colour drawable.
        if (mMintLayoutType == MintLayoutType.DEFAULT) {
            if (mDrawable == null) {
                mDrawable = ContextCompat.getDrawable(mContext, R.color.colorPrimary);
            }
            drawHorizontal(c, parent, mDrawable, height);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    /**
     * Paints one band for each visible child that is not a header or footer, spanning the list's
     * width inside its horizontal padding and starting right under the child's bottom margin. For
     * example, a child ending at y=200 with a 4px bottom margin and height 1 gets a band from 204
     * to 205.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent, Drawable divider, int height) {
        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (isHeader(parent, child) || isFooter(parent, child)) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + height;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Like drawHorizontal, but insets the band by 16dp at each end, converting with the
     * application context from PlatformConfig rather than mContext.
     */
    private void drawSycHorizontal(Canvas c, RecyclerView parent, Drawable divider, int height) {
        int padding = UIUtil.dip2px(PlatformConfig.getAppContext(), 16f);
        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (isHeader(parent, child) || isFooter(parent, child)) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + height;

            divider.setBounds(left + padding, top, right - padding, bottom);
            divider.draw(c);
        }
    }

    /**
     * Vertical counterpart: draws a band width px wide just right of each child's right margin,
     * spanning the list's height inside its vertical padding.
     */
    private void drawVertical(Canvas c, RecyclerView parent, Drawable divider, int width) {
        final int childCount = parent.getChildCount();
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (isHeader(parent, child) || isFooter(parent, child)) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + width;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Header detection works only when the adapter is a HeaderAndFooterAdapter; otherwise no view
     * is a header. A view with no adapter position (-1) is below any header count, so it is
     * treated as a header.
     */
    protected boolean isHeader(RecyclerView parent, View view) {
        if (parent.getAdapter() != null && parent.getAdapter() instanceof HeaderAndFooterAdapter) {
            int position = parent.getChildAdapterPosition(view);
            return position < ((HeaderAndFooterAdapter) parent.getAdapter()).getHeadersCount();
        } else {
            return false;
        }
    }

    /**
     * Footers are the positions after all headers and real items; e.g. with 2 headers and 10
     * items, positions 12 and above are footers.
     */
    protected boolean isFooter(RecyclerView parent, View view) {
        if (parent.getAdapter() != null && parent.getAdapter() instanceof HeaderAndFooterAdapter) {
            int position = parent.getChildAdapterPosition(view);
            HeaderAndFooterAdapter adapter = (HeaderAndFooterAdapter) parent.getAdapter();
            return position >= adapter.getHeadersCount() + adapter.getRealItemCount();
        } else {
            return false;
        }
    }

    protected int getHeaderCount(RecyclerView parent) {
        int headerCount = 0;
        if (parent.getAdapter() instanceof HeaderAndFooterAdapter) {
            HeaderAndFooterAdapter adapter = (HeaderAndFooterAdapter) parent.getAdapter();
            headerCount = adapter.getHeadersCount();
        }
        return headerCount;
    }

    protected int getFooterCount(RecyclerView parent) {
        int footerCount = 0;
        if (parent.getAdapter() instanceof HeaderAndFooterAdapter) {
            HeaderAndFooterAdapter adapter = (HeaderAndFooterAdapter) parent.getAdapter();
            footerCount = adapter.getFootersCount();
        }
        return footerCount;
    }

    /**
     * Returns the extra loading rows of the two pull/auto-load list types, or 0 for any other
     * RecyclerView; isLastRaw subtracts this count from the child count.
     */
    protected int getLoadViewCount(RecyclerView parent) {
        int loadViewCount = 0;
        if (parent instanceof PullToLoadRecyclerView) {
            PullToLoadRecyclerView pullToLoadRecyclerView = (PullToLoadRecyclerView) parent;
            loadViewCount = pullToLoadRecyclerView.getLoadViewCount();
        } else if (parent instanceof AutoLoadRecyclerView) {
            AutoLoadRecyclerView autoLoadRecyclerView = (AutoLoadRecyclerView) parent;
            loadViewCount = autoLoadRecyclerView.getLoadViewCount();
        }
        return loadViewCount;
    }

    //判断是否为最后一列
    private boolean isLastColumn(RecyclerView parent, View view) {
        // Casting the layout params requires a StaggeredGridLayoutManager list; the span index is
        // the column the item was actually placed in.
        StaggeredGridLayoutManager.LayoutParams childLP = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        return getSpanCount(parent) - 1 == childLP.getSpanIndex();
    }

    //判断是否为最后一列
    private boolean isLastColumn(RecyclerView parent, View view, int spanCount) {
        // Position-based variant that counts items after the headers from 1 and marks every
        // spanCount-th one. For example, with 1 header and spanCount 3, adapter position 3 gives
        // (3 - 1 + 1) % 3 == 0, so that item is in the last column.
        int itemPosition = parent.getChildAdapterPosition(view);
        if ((itemPosition - getHeaderCount(parent) + 1) % spanCount == 0) {   //如果是最后一列，则不需要绘制右边
            return true;
        } else {
            return false;
        }
    }

    //判断是否为第一列
    private boolean isFistColumn(RecyclerView parent, View view) {
        StaggeredGridLayoutManager.LayoutParams childLP = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (childLP.getSpanIndex() == 0) {
            return true;
        } else {
            return false;
        }
    }

    //判断是否为第二列
    private boolean isSecondColumn(RecyclerView parent, View view) {
        StaggeredGridLayoutManager.LayoutParams childLP = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (childLP.getSpanIndex() == 1) {
            return true;
        } else {
            return false;
        }
    }

    //判断是否为第一行
    private boolean isFirstRaw(RecyclerView parent, View view) {
        // The first row is the first spanCount items after the headers, judged by adapter
        // position; e.g. with 1 header and 3 spans, positions 1 to 3 are first-row items.
        StaggeredGridLayoutManager layoutManager = ((StaggeredGridLayoutManager) parent.getLayoutManager());
        int spanCount = layoutManager.getSpanCount();
        int itemPosition = parent.getChildAdapterPosition(view);
        itemPosition = itemPosition - getHeaderCount(parent);
        return itemPosition < spanCount;
    }

    //判断是否为最后一行
    private boolean isLastRaw(RecyclerView parent, View view, int spanCount, int childCount) {
        // childCount is reduced to real items, and the position is made relative to the first of
        // them. For 7 items and 3 spans the remainder is 1, so only index 6 is in the last row.
        // For 6 items the remainder is 0, so every index is shifted up by 3 and indexes 3 to 5
        // reach the threshold of 6, making the whole final row of three the last row.
        int itemPosition = parent.getChildAdapterPosition(view);
        childCount = childCount - getHeaderCount(parent) - getFooterCount(parent) - getLoadViewCount(parent);
        itemPosition = itemPosition - getHeaderCount(parent);
        int lastRowCount = childCount % spanCount;
        if (childCount % spanCount == 0) {
            itemPosition += spanCount;
        }
        if (itemPosition >= childCount - lastRowCount) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Throws ClassCastException if the list uses any other layout manager.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
        return layoutManager.getSpanCount();
    }


}
