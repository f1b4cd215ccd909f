/*
 * Shows one page of a shared list in a grid, where mIndex is the page number and mPargerSize is
 * the number of items per page. getCount, getItem, getItemId and getView all turn a position on
 * the page into the list index mIndex * mPargerSize + position. getView inflates the chat gift
 * layout or the live room gift layout, depending on the page type. It keeps the child views it
 * looked up in a GridViewHolder stored as the view's tag. It then passes the holder, the item, the
 * list index and the page position to the subclass's convert. setDatas swaps in a new list and
 * refreshes the grid.
 */
package com.netease.mint.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.control.PreViewImageView;

import java.util.List;

public abstract class GridViewAdpter<T> extends BaseAdapter {

    public static final int LIVE_PAGE_TYPE = 35;
    public static final int CHAT_PAGE_TYPE = 36;

    /**
     * The first constructor leaves this null, and getCount and getView read it without a check, so
     * setDatas must supply a list before the grid asks for views.
     */
    private List<T> lists;
    private Context context;
    private int mPargerSize          = 0;
    private int mIndex               = 0;
    private boolean isLandscape         = false;
    private int mPageType;

    public GridViewAdpter(Context context, int mIndex, int mPargerSize) {
        this.context = context;
        this.mIndex = mIndex;
        this.mPargerSize = mPargerSize;
    }

    public GridViewAdpter(Context context, List<T> lists, int mIndex, int mPargerSize) {
        this.lists = lists;
        this.context = context;
        this.mIndex = mIndex;
        this.mPargerSize = mPargerSize;
    }

    public GridViewAdpter(Context context, List<T> lists, int mIndex, int mPargerSize, boolean isLandscape, int pageType) {
        this.lists = lists;
        this.context = context;
        this.mIndex = mIndex;
        this.mPargerSize = mPargerSize;
        this.isLandscape = isLandscape;
        this.mPageType = pageType;
    }

    public int getCount() {
        // A full page shows mPargerSize items and the last page shows what remains: with 10 items
        // and 8 per page, page 0 gives 8 and page 1 gives 10 - 8 = 2; with 16 items, page 1 gives
        // 16 - 8 = 8.
        return lists.size() > ((mIndex + 1) * mPargerSize) ? mPargerSize: lists.size() - mIndex * mPargerSize;
    }

    public  T getItem(int arg0) {
        // arg0 is the position on this page, so page 1 with 8 per page and arg0 3 reads list index
        // 11.
        return lists.get(mIndex * mPargerSize + arg0);
    }

    public long getItemId(int arg0) {
        // The id is the index in the whole list, so ids stay distinct across the pages of one
        // list.
        return mIndex * mPargerSize + arg0;
    }

    public void setDatas(List<T> datas) {
        this.lists = datas;
        // The refresh makes the grid call getCount and getView again against the new list.
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = null;

        if(convertView == null){
            holder = new GridViewHolder();

            // Every other page type, including the default 0, uses the live room layout.
            if(mPageType==CHAT_PAGE_TYPE){
                convertView = View.inflate(context, R.layout.mint_im_chat_gift_item, null);
            }else{
                convertView = View.inflate(context, R.layout.mint_chatliveroom_gift_item, null);
            }

            holder.item_rootview = (FrameLayout) convertView.findViewById(R.id.item_rootview);
            holder.fl_gift_parentlayout = (FrameLayout) convertView.findViewById(R.id.fl_gift_parentlayout);
            holder.defult_gift_layout = (LinearLayout) convertView.findViewById(R.id.defult_gift_layout);
            holder.ll_package_msg = (RelativeLayout) convertView.findViewById(R.id.ll_package_msg);
            holder.gift_image = (CustomDraweeView) convertView.findViewById(R.id.gift_image);
            holder.gift_image_superscript = (CustomDraweeView) convertView.findViewById(R.id.gift_image_superscript);
            holder.gift_image_preview = (PreViewImageView) convertView.findViewById(R.id.gift_image_preview);
            holder.gift_name = (TextView) convertView.findViewById(R.id.gift_name);
            holder.gift_price= (TextView) convertView.findViewById(R.id.gift_price);
            holder.double_hit = (TextView) convertView.findViewById(R.id.double_hit);
            holder.match_activity = (TextView) convertView.findViewById(R.id.match_activity);
            holder.tv_package_des= (TextView) convertView.findViewById(R.id.tv_package_des);
            holder.tv_package_endtimedes= (TextView) convertView.findViewById(R.id.tv_package_endtimedes);
            holder.tv_package_time= (TextView) convertView.findViewById(R.id.tv_package_time);

            // This is set only when the view is first inflated, so a recycled view keeps the index
            // it was created for; the index passed to convert is worked out again on every call.
            holder.position=mIndex * mPargerSize+position;
            convertView.setTag(holder);
        } else {
            // Reusing the tagged holder skips the findViewById lookups on recycled views.
            holder = (GridViewHolder) convertView.getTag();
        }
        int pos = position + mIndex * mPargerSize;

        // convert gets both indexes: pos indexes the whole list and position is the cell on this
        // page.
        convert(holder, lists.get(pos) , pos , position);

        return convertView;
    }

    public static class GridViewHolder{
        public int position;
        public FrameLayout item_rootview;
        public FrameLayout fl_gift_parentlayout;
        public LinearLayout defult_gift_layout;
        public RelativeLayout ll_package_msg;
        public CustomDraweeView gift_image;
        public CustomDraweeView gift_image_superscript;
        public PreViewImageView gift_image_preview;
        public TextView gift_name;
        public TextView gift_price;
        public TextView double_hit;
        public TextView match_activity;
        public TextView tv_package_des;
        public TextView tv_package_endtimedes;
        public TextView tv_package_time;
    }

    /**
     * Subclasses fill the holder's views for one item, and may use either index.
     */
    public abstract void convert(GridViewHolder holder , T item , int pos , int position);

}
