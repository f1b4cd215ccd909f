/*
 * Shows up to three label-value rows, each inflated from mint_view_activity_new_data_item and
 * tracked by a ViewHolder in a fixed list built once in init. loadItemsData fills and shows the
 * rows for the first three entries and hides the rest. loadItemBg gives every row the same rounded
 * background colour. Both go through getFormatColor, so a missing or malformed colour string falls
 * back to a fixed resource colour instead of throwing.
 */
package com.netease.mint.platform.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.liveroombean.ActivityNewBean;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * ActivityNew Items View
 */
public class ActivityNewItemsView extends LinearLayout {

    private static final String TAG = "devuser";

    /**
     * After init this holds the three holders in display order, and index i is the row used for
     * item i in loadItemsData.
     */
    List<ViewHolder> viewHolders = new ArrayList<>();

    private ViewHolder viewHolder1;
    private ViewHolder viewHolder2;
    private ViewHolder viewHolder3;

    public ActivityNewItemsView(Context context) {
        super(context);
        init(context);
    }

    public ActivityNewItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActivityNewItemsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Runs from every constructor. Each row is added as soon as it is created, so its layout
     * params already exist when ViewUtil.setTopDp is applied with 5 to the second and third rows.
     * The first row gets no such call.
     */
    public void init(Context context) {
        viewHolder1 = createViewHolder(context);
        addView(viewHolder1.rootView);
        viewHolder2 = createViewHolder(context);
        addView(viewHolder2.rootView);
        viewHolder3 = createViewHolder(context);
        addView(viewHolder3.rootView);

        // Cleared first so the list holds only the holders created in this call.
        viewHolders.clear();
        viewHolders.add(viewHolder1);
        viewHolders.add(viewHolder2);
        viewHolders.add(viewHolder3);

        ViewUtil.setTopDp(viewHolder2.rootView.getLayoutParams(), 5);
        ViewUtil.setTopDp(viewHolder3.rootView.getLayoutParams(), 5);
    }

    /**
     * Builds a separate GradientDrawable for each row rather than sharing one. Each drawable gets
     * a corner radius from UIUtil.dip2px with 2 and the single parsed colour.
     */
    public void loadItemBg(String dataBgColor) {
        //背景色
        int color = getFormatColor(dataBgColor);
        for (ViewHolder viewHolder : viewHolders) {
            GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable

            gradientDrawable.setCornerRadius(UIUtil.dip2px(PlatformConfig.getAppContext(), 2));
            gradientDrawable.setColor(color);

            viewHolder.llBg.setBackground(gradientDrawable);

        }
    }

    /**
     * A null list hides every row. Otherwise the first loop shows and fills rows 0 to min(size, 3)
     * - 1, and the second loop hides rows from index size onward. For example, two items show rows
     * 0 and 1 and hide row 2, while five items fill all three rows and the hiding loop does
     * nothing. An empty list hides all three rows.
     */
    public void loadItemsData(List<ActivityNewBean.ItemData> itemDatas) {
        Logger.i(TAG, "loadItemsData() called with: itemDatas = [" + itemDatas + "]");

        if (itemDatas == null) {
            for (ViewHolder viewHolder : viewHolders) {
                viewHolder.rootView.setVisibility(View.GONE);
            }
            return;
        }

        int size = itemDatas.size();
        int i = 0;
        for (i = 0; i < size; i++) {
            if (i >= 3) {
                break;
            }
            ActivityNewBean.ItemData itemData = itemDatas.get(i);
            ViewHolder viewHolder = viewHolders.get(i);
            viewHolder.rootView.setVisibility(View.VISIBLE);

            // The name is inserted into the mint_activity_item_data_left format string, while the
            // value is set as it is.
            String leftFormat = PlatformConfig.getAppContext().getResources().getString(R.string.mint_activity_item_data_left);
            String left = String.format(leftFormat, itemData.getName());

            viewHolder.tvLeft.setText(left);
            viewHolder.tvRight.setText(itemData.getValue());

            int color = getFormatColor(itemData.getNameColor());
            viewHolder.tvLeft.setTextColor(color);

            color = getFormatColor(itemData.getValueColor());
            viewHolder.tvRight.setTextColor(color);
        }

        for (i = size; i < viewHolders.size(); i++) {
            ViewHolder viewHolder = viewHolders.get(i);
            viewHolder.rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Color.parseColor throws on a null or malformed string. Any exception is printed and replaced
     * by R.color.mint_cF8FFBF, so callers always get a usable colour int.
     */
    public int getFormatColor(String nameColor) {
        int color;
        try {
            color = Color.parseColor(nameColor);
        } catch (Exception e) {
            e.printStackTrace();
            color = ContextCompat.getColor(PlatformConfig.getAppContext(), R.color.mint_cF8FFBF);
        }
        return color;
    }

    @NonNull
    public ViewHolder createViewHolder(Context context) {
        // Inflating against this view with attachToRoot false gives the row LinearLayout params
        // without adding it; init does the adding.
        View view = LayoutInflater.from(context).inflate(R.layout.mint_view_activity_new_data_item, this, false);


        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    public static class ViewHolder {
        public TextView tvLeft;
        public TextView tvRight;
        public LinearLayout llBg;
        public View rootView;

        /**
         * Looks up the two text views and the background layout by id once, so later loads do not
         * repeat findViewById.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            tvLeft = (TextView) rootView.findViewById(R.id.tv_left);
            tvRight = (TextView) rootView.findViewById(R.id.tv_right);
            llBg = (LinearLayout) rootView.findViewById(R.id.ll_bg);
        }
    }
}
