/*
 * Shows a small bottom-right popup listing GroupListBean choices for how many of a gift to send at
 * once, and reports the chosen number back. The list and the GroupSelectNumInterface callback
 * arrive through the two-argument constructor. handleView sizes the root to the list length and
 * fills a bottom-up RecyclerView through a CommonSingleTypeAdapter, and a row click passes that
 * row's number to the callback and closes the dialog. setDialog places the window and lets a back
 * press or an outside touch cancel it, while CommentItemDecoration draws a thin inset divider
 * along each row's bottom edge.
 */
package com.netease.mint.platform.mvp.audience;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.netease.mint.platform.R;
import com.netease.mint.platform.adapter.CommonSingleTypeAdapter;
import com.netease.mint.platform.adapter.RecyclerViewHolder;
import com.netease.mint.platform.data.bean.liveroombean.GroupListBean;
import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.mint.tools.UIUtil;

import java.util.List;

/**
 * desc    : 连放选择礼物数量
 */

public class GiftGroupSendSelectDialog extends BaseDialogFragment {

    /**
     * 接口回调选中的数量
     */
    interface GroupSelectNumInterface {
        /**
         * Receives the number of the clicked GroupListBean, called right before the dialog
         * dismisses.
         */
        void updateNum(int groupNum);
    }

    /**
     * When null, a row click neither reports a number nor closes the dialog.
     */
    private GroupSelectNumInterface mSelectNumInterface;

    /**
     * Its size sets the popup height in handleView, and it is handed to the adapter as the row
     * data.
     */
    private List<GroupListBean> mGroupList;

    /**
     * Used when the system recreates the dialog. The list and callback are gone then, together with
     * the gift panel that opened it, so the dialog closes.
     */
    public GiftGroupSendSelectDialog() {
    }

    /**
     * Only stores the two references; nothing is read until handleView runs.
     */
    public GiftGroupSendSelectDialog(List<GroupListBean> groupList, GroupSelectNumInterface selectNumInterface) {
        mSelectNumInterface = selectNumInterface;
        this.mGroupList = groupList;
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.mint_group_send_popup_layout;
    }

    @Override
    public void handleView(View view) {
        // A null list is always the case after the no-argument constructor; returning early keeps
        // the size calculation below from reading it.
        if (mGroupList == null) {
            dismiss();
            return;
        }

        //动态设置控件高度、宽度
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                UIUtil.dip2px(getContext(), 120.0F), UIUtil.dip2px(getContext(), 40.5 * mGroupList.size()));
        // The root is 120dp wide and 40.5dp tall per entry, so four entries give a 120dp by 162dp
        // popup.
        FrameLayout fl_rootview = view.findViewById(R.id.fl_rootview);
        fl_rootview.setLayoutParams(layoutParams);

        RecyclerView recycleGroup = view.findViewById(R.id.recycle_group);
        //点击item，选中后收回popwindow
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        // reverseLayout is true, so the first entry sits at the bottom, next to the
        // bottom-anchored window, and later entries stack upward.
        recycleGroup.setLayoutManager(layoutManager);
        // The divider takes no extra space because getItemOffsets sets every offset to zero.
        recycleGroup.addItemDecoration(new CommentItemDecoration(getContext()));
        CommonSingleTypeAdapter<GroupListBean> adapter = new CommonSingleTypeAdapter<GroupListBean>(getContext(), R.layout.mint_group_send_select_item, layoutManager) {
            @Override
            public void convert(RecyclerViewHolder helper, GroupListBean item) {
                // Concatenating with an empty string turns the int count into text for the label.
                helper.setText(R.id.tv_group_send_num, item.getNum() + "");
                helper.setText(R.id.tv_group_send_desc, item.getDesc());
                helper.setOnClickListener(R.id.item_root_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the report and the dismiss depend on a callback being set.
                        if (mSelectNumInterface != null) {
                            mSelectNumInterface.updateNum(item.getNum());//更新选中数量
                            dismiss();
                        }
                    }
                });
            }
        };
        adapter.addmDatas(mGroupList);
        recycleGroup.setAdapter(adapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with theme 0 drops the dialog frame, so only the inflated layout shows.
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp;
        lp = window.getAttributes();
        // Both orientations get the same placement: bottom-right, with lp.y raising the window
        // 50dp above the bottom edge, since with BOTTOM gravity y is measured upward.
        if (UIUtil.isLandscape(getActivity())) {
            window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            lp.y = UIUtil.dip2px(getActivity(), 50.0F);
        } else {
            window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            lp.y = UIUtil.dip2px(getActivity(), 50.0F);
        }
        window.setAttributes(lp);
        // Closing this way reports no number to the callback.
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Draws a divider along the bottom of every visible row, inset 3dp from each side and lying
     * inside the row's own bounds.
     */
    public static class CommentItemDecoration extends RecyclerView.ItemDecoration {

        private Drawable mDivider;

        private int mHeight;

        private final Rect mBounds = new Rect();

        private int mMarginLeft;

        private int mMarginRight;

        public CommentItemDecoration(Context context) {
            // Loading a color resource as a drawable gives a flat fill for the divider.
            mDivider = ContextCompat.getDrawable(context, R.color.mint_cEEEEEE);
            mHeight = UIUtil.dip2px(context, 0.5);
            mMarginLeft = UIUtil.dip2px(context, 3.0F);
            mMarginRight = UIUtil.dip2px(context, 3.0F);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (parent.getLayoutManager() == null) {
                return;
            }
            // Save and restore bracket the clip so it does not carry over into later drawing on
            // the same canvas.
            c.save();

            final int left;
            final int right;

            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            // Clipping to the padded area stops dividers of rows that reach into the padding from
            // drawing over it.
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (i == childCount) {
                    continue;
                }
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                Rect insets = new Rect();
                mBounds.set(child.getLeft() - insets.left - lp.leftMargin, child.getTop()
                        - insets.top - lp.topMargin, child.getRight() + insets.right
                        + lp.rightMargin, child.getBottom() + insets.bottom + lp.bottomMargin);

                // Adding translationY lets the divider follow a row while it moves; for a row
                // whose bottom plus margin is at 200px, with no translation and an mHeight of 1px,
                // the divider spans y 199 to 200.
                final int bottom = mBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
                final int top = bottom - mHeight;
                mDivider.setBounds(left + mMarginLeft, top, right - mMarginRight, bottom);
                mDivider.draw(c);
            }
            c.restore();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // Since no space is reserved, each divider covers the bottom pixels of its row.
            outRect.set(0, 0, 0, 0);
        }
    }
}
