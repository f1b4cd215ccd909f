/*
 * Adapts a list of ShareItem values to grid cells, each showing the item's icon and name from the
 * mint_item_third_share layout, with the name optionally hidden.
 */
package com.netease.mint.mvp.share.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.platform.mvp.share.ShareItem;
import com.netease.mint.tools.StringUtil;

import java.util.List;

public class ShareItemAdapter extends BaseAdapter {

    private Context           mContext;
    private LayoutInflater    mInflater;
    private List<ShareItem> data;
    private boolean hiddenItemName;

    public ShareItemAdapter(Context context, List<ShareItem> datas) {
        mContext = context;
        this.data = datas;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // When StringUtil reports the list empty, the count is 0 and getItem returns null, so
        // callers such as a click listener must check what they get back.
        return !StringUtil.isCollectionEmpty(data) ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return !StringUtil.isCollectionEmpty(data) ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New cells are inflated once and keep their looked-up views in a ViewHolder tag; recycled
        // cells reuse that holder instead of searching the view tree again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.mint_item_third_share, parent, false);
            holder = new ViewHolder();
            holder.mIcon = (ImageView) convertView.findViewById(R.id.mint_share_item_icon);
            holder.mLabel = (TextView) convertView.findViewById(R.id.mint_share_item_label);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Indexes data directly, relying on getView being called only for positions below
        // getCount.
        ShareItem item = data.get(position);
        holder.mLabel.setText(item.getName());
        holder.mIcon.setImageResource(item.getSourceId());
	    // Labels are set to GONE or back to VISIBLE on every bind, so recycled cells follow the
	    // current flag.
	    if (hiddenItemName) {
			holder.mLabel.setVisibility(View.GONE);
	    } else {
			holder.mLabel.setVisibility(View.VISIBLE);
	    }
        return convertView;
    }

    private class ViewHolder {
        public ImageView mIcon;
        public TextView  mLabel;
    }

	/**
	 * Defaults to false, so names show unless this is called; the flag affects only cells bound
	 * after the call.
	 */
	public void setHiddenItemName(boolean hiddenItemName) {
		this.hiddenItemName = hiddenItemName;
	}
}
