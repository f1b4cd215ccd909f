/*
 * Shows a bottom-anchored menu dialog listing Item rows in a vertical RecyclerView, with an
 * optional title and a cancel button. Callers set the items with setData and the title with
 * setTitle, and BaseDialogFragment calls handleView with the inflated layout from
 * getContentLayoutId. handleView builds the ViewHolder and the adapter, then applies whatever data
 * and title were stored before it ran. Tapping a row with a listener dismisses the dialog and then
 * runs that listener, and the cancel button only dismisses.
 */
package com.netease.mint.platform.view;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.adapter.CommonSingleTypeAdapter;
import com.netease.mint.platform.adapter.RecyclerViewHolder;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.UIUtil;

import java.util.List;

public class MoreMenuDialog extends BaseDialogFragment {
    /**
     * Kept so that items passed in before handleView has built the adapter can be applied once it
     * exists.
     */
    private List<Item> data;
    private CommonSingleTypeAdapter<Item> adapter;
    private String title;
    /**
     * Built in handleView. The adapter's row binding also reads it to restyle the cancel button.
     */
    private ViewHolder viewHolder;

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        // Slides in from the bottom, sits at the bottom edge, full width and content height.
        dialog.getWindow().getAttributes().windowAnimations = R.style.AnimBottom;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The full-width, content-height size is set again on every start, not only when the
        // dialog is attached in setDialog.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void handleView(View view) {
        viewHolder = new ViewHolder(view);
        // The root view is pinned to the screen width in pixels rather than to its parent's width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtil.getScreenWidth(getContext()), LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        viewHolder.rcv_content.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        // The divider is one dp tall, converted to pixels with the application context.
        dividerItemDecoration.setHeight(UIUtil.dip2px(PlatformConfig.getAppContext(),1));
        viewHolder.rcv_content.addItemDecoration(dividerItemDecoration);
        // Only these four channel types give the cancel button the alternate background. Any other
        // channel keeps the background from the layout.
        if (PlatformConfig.getChannelType() == ChannelType.MINT_NEWS_SDK || ChannelType.MINT_TOP_LINE == PlatformConfig.getChannelType() || ChannelType.MINT_BOLO_SDK == PlatformConfig.getChannelType() || ChannelType.MINT_VOPEN_SDK == PlatformConfig.getChannelType()) {
            viewHolder.tv_cancel.setBackgroundResource(R.drawable.mint_selector_resport);
        }

        adapter = new CommonSingleTypeAdapter<Item>(this.getContext(), R.layout.mint_dialog_menu_item, linearLayoutManager) {
            @Override
            public void convert(RecyclerViewHolder helper, Item item) {
                TextView textView = (TextView) helper.getView(R.id.tv_content);
                // The same channel check runs again each time a row is bound.
                if (PlatformConfig.getChannelType() == ChannelType.MINT_NEWS_SDK || ChannelType.MINT_TOP_LINE == PlatformConfig.getChannelType() || ChannelType.MINT_BOLO_SDK == PlatformConfig.getChannelType() || ChannelType.MINT_VOPEN_SDK == PlatformConfig.getChannelType()) {
                    MoreMenuDialog.this.viewHolder.tv_cancel.setBackgroundResource(R.drawable.mint_selector_resport);
                }
                String title = item.getTitle();
                // The row's original text colours are cached in a tag under R.id.tv_content the
                // first time the view is bound. Because views are recycled, a row that showed
                // colorId red and is then rebound to an item with colorId 0 still gets its layout
                // colours back from the tag.
                ColorStateList defaultColors = (ColorStateList) textView.getTag(R.id.tv_content);
                if (null == defaultColors) {
                    defaultColors = textView.getTextColors();
                    textView.setTag(R.id.tv_content, defaultColors);
                }
                // A null title clears the text; a colorId of 0 uses the layout's default text
                // colour.
                textView.setText(title);
                if (item.colorId != 0) {
                    textView.setTextColor(PlatformConfig.getAppContext().getResources().getColor(item.colorId));
                } else {
                    textView.setTextColor(defaultColors);
                }
                // The wrapper dismisses the dialog first and then calls the item's listener
                // through super.onClick.
                View.OnClickListener onClickListener = item.getOnClickListener();
                if (null != onClickListener) {
                    textView.setOnClickListener(new WrapOnClickListener(onClickListener) {
                        @Override
                        public void onClick(View v) {
                            MoreMenuDialog.this.dismiss();
                            super.onClick(v);
                        }
                    });
                } else {
                    // Clearing the listener stops a recycled row from keeping the click handler of
                    // the item it showed before.
                    textView.setOnClickListener(null);
                }
            }
        };
        // Data set through setData before this point is applied here. Later calls reach the
        // adapter directly.
        if (null != data) adapter.setmDatas(data);
        // A null or blank title hides the whole title container rather than showing an empty
        // header.
        if (StringUtil.isNotBlank(title)) {
            viewHolder.tv_title.setText(title);
            viewHolder.titleContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleContainer.setVisibility(View.GONE);
        }
        viewHolder.rcv_content.setAdapter(adapter);
        viewHolder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreMenuDialog.this.dismiss();
            }
        });
    }

    /**
     * A null list is ignored and the current items stay. Before handleView only the field is
     * updated, and after it the adapter gets the list at once.
     */
    public void setData(List<Item> data) {
        if (null != data) {
            this.data = data;
            if (null != adapter) adapter.setmDatas(data);
        }
    }

    /**
     * The title is read only in handleView, so it has to be set before the view is handled to be
     * shown.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Looks up the title, title container, list and cancel button by id in the inflated root. The
     * layout must contain all four ids.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tv_title;
        public View titleContainer;
        public RecyclerView rcv_content;
        public TextView tv_cancel;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            tv_title = (TextView) rootView.findViewById(R.id.mint_multi_choice_dialog_title);
            titleContainer = rootView.findViewById(R.id.mint_multi_choice_dialog_title_container);
            rcv_content = (RecyclerView) rootView.findViewById(R.id.rcv_content);
            tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        }

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_dialog_more_menu;
    }


    /**
     * One menu row: its text, an optional colour resource and an optional click listener.
     */
    public static class Item {
        public Item() {
        }

        public Item(String title, View.OnClickListener onClickListener) {
            this.title = title;
            this.onClickListener = onClickListener;
        }

        public Item(String title, int colorId, View.OnClickListener onClickListener) {
            this.title = title;
            this.colorId = colorId;
            this.onClickListener = onClickListener;
        }

        public void setColorId(int colorId) {
            this.colorId = colorId;
        }

        String title;
        /**
         * A colour resource id. Zero, the default when the two-argument constructor is used, means
         * the row keeps its default text colours.
         */
        int colorId;
        View.OnClickListener onClickListener;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }
    }

    /**
     * Forwards a click to the wrapped listener and does nothing if that listener is null.
     * Subclasses can add steps before or after the call to super.onClick.
     */
    public class WrapOnClickListener implements View.OnClickListener {
        View.OnClickListener wrappedListener;

        public WrapOnClickListener(View.OnClickListener onClickListener) {
            wrappedListener = onClickListener;
        }

        @Override
        public void onClick(View v) {
            if (null != wrappedListener) wrappedListener.onClick(v);
        }
    }
}
