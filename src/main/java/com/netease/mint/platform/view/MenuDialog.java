/*
 * A menu that slides up from the bottom of the screen: a list of Items, each with a title, an
 * optional color resource and a click listener. It is shown in a RecyclerView with dividers, an
 * optional title header and a cancel button. setData and setTitle may be called before the view
 * exists; handleView later builds the adapter from the stored values. Tapping an item that has a
 * listener dismisses the dialog first and then runs the listener through WrapOnClickListener.
 * setDialog pins the window to the bottom with a slide animation style, and onStart makes it full
 * width.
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

public class MenuDialog extends BaseDialogFragment {

    /**
     * Null until handleView runs, which is why setData checks it before passing the list on.
     */
    private CommonSingleTypeAdapter<Item> adapter;
    private ViewHolder viewHolder;

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    private List<Item> data;
    /**
     * Read only in handleView, so setTitle after the view is built does not change the header.
     */
    private String title;

    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) window.getAttributes().windowAnimations = R.style.AnimBottom;
        }

        Window window = dialog.getWindow();
        // 获取对话框当前的参数值
        WindowManager.LayoutParams lp = window.getAttributes();

        // Pins the window to the bottom edge of the screen.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        // onStart applies the same full-width, wrap-height layout each time the fragment starts.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void handleView(View view) {
        viewHolder = new ViewHolder(view);

        // Root width is the screen width in pixels, so the sheet spans the screen.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(UIUtil.getScreenWidth(getContext()), WindowManager.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(linearLayoutParams);

        LinearLayoutManager llManager = new LinearLayoutManager(getContext());
        viewHolder.rcv_content.setLayoutManager(llManager);
        //增加item分割线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        // The divider is 1dp converted to pixels.
        dividerItemDecoration.setHeight(UIUtil.dip2px(PlatformConfig.getAppContext(), 1));
        viewHolder.rcv_content.addItemDecoration(dividerItemDecoration);

        // The news-SDK channel uses a different cancel-button background.
        if(PlatformConfig.getChannelType() == ChannelType.MINT_NEWS_SDK){
            viewHolder.tv_cancel.setBackgroundResource(R.drawable.mint_selector_resport);
        }

        adapter = new CommonSingleTypeAdapter<Item>(getContext(), R.layout.mint_dialog_menu_item, llManager) {
            @Override
            public void convert(RecyclerViewHolder helper, final Item item) {
                final TextView textView = (TextView) helper.getView(R.id.tv_content);
                if(PlatformConfig.getChannelType() == ChannelType.MINT_NEWS_SDK){
                    viewHolder.tv_cancel.setBackgroundResource(R.drawable.mint_selector_resport);
                }

                String title = item.getTitle();
                // A null title leaves the row's text and color as they were from the row's
                // previous bind.
                if (title != null) {
                    textView.setText(title);
                    // Caches the row's original text colors in a tag on first bind. Rows are
                    // recycled, so an item with colorId 0 restores these colors instead of keeping
                    // a custom color from an earlier item.
                    if (textView.getTag(R.id.tv_content) == null) {
                        textView.setTag(R.id.tv_content, textView.getTextColors());
                    }
                    // colorId 0 means no custom color; any other value is used as a color resource
                    // id.
                    if(item.colorId!=0){
                        textView.setTextColor(PlatformConfig.getAppContext().getResources().getColor(item.colorId));
                    } else {
                        textView.setTextColor((ColorStateList) textView.getTag(R.id.tv_content));
                    }
                }

                // A row with no listener is cleared, so a recycled row cannot fire the previous
                // item's action.
                View.OnClickListener onClickListener = item.getOnClickListener();
                if (onClickListener != null) {
                    textView.setOnClickListener(new WrapOnClickListener(onClickListener) {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before the item's own listener runs.
                            dismiss();
                            super.onClick(v);
                        }
                    });
                } else {
                    textView.setOnClickListener(null);
                }
            }
        };

        // A list given before the view existed is applied here.
        if (data != null) {
            adapter.setmDatas(data);
        }

        // A null or blank title hides the whole header container.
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
                dismiss();
            }
        });
    }

    /**
     * A null list is ignored and the previous list stays; a non-null list is stored and passed to
     * the adapter as given.
     */
    public void setData(List<Item> data) {
        if (data == null) {
            return;
        }

        this.data = data;
        if (adapter != null) {
            adapter.setmDatas(data);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_dialog_menu;
    }

    public static class ViewHolder {
        public View rootView;
        public TextView tv_title;
        public View titleContainer;
        public RecyclerView rcv_content;
        public TextView tv_cancel;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_title = (TextView) rootView.findViewById(R.id.mint_multi_choice_dialog_title);
            this.titleContainer = rootView.findViewById(R.id.mint_multi_choice_dialog_title_container);
            this.rcv_content = (RecyclerView) rootView.findViewById(R.id.rcv_content);
            this.tv_cancel = (TextView)rootView.findViewById(R.id.tv_cancel);
        }
    }

    /**
     * colorId is a color resource id, where 0 means the row's default text color.
     */
    public static class Item {
        String title;
        int colorId;
        View.OnClickListener onClickListener;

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
     * An inner class so subclasses can call the enclosing dialog's dismiss before delegating. A
     * null listener makes a click do nothing.
     */
    public class WrapOnClickListener implements View.OnClickListener {
        View.OnClickListener listener;

        public WrapOnClickListener(View.OnClickListener onClickListener) {
            this.listener = onClickListener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
