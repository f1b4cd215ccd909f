/*
 * ListView adapter over CategoryData entries, showing each category's name and a count reduced by
 * one. Rows reuse inflated views through a ViewHolder stored in the view's tag. CategoryWindow
 * passes this adapter to its drop-down list and reads the selected item back through getItem.
 */
package com.netease.mint.platform.mvp.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.mint.platform.R;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

    Context context;

    ArrayList<CategoryData> categoryDataList;

    public CategoryAdapter(Context context, ArrayList<CategoryData> photoItemList) {
        this.context = context;
        this.categoryDataList = photoItemList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView never calls getItem or getView.
        return categoryDataList != null ? categoryDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return categoryDataList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view. A recycled view already
        // carries its holder in its tag.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.mint_item_pic_category, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.mint_pic_category_name);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.mint_pic_category_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CategoryData categoryData = categoryDataList.get(position);
        // A null entry leaves the recycled row's old text in place. Otherwise the count shown is
        // getCount() minus one, so a category with 10 entries shows 9.
        if (categoryData != null) {
            viewHolder.nameView.setText(categoryData.getName());
            //减掉拍照预览位
            viewHolder.countView.setText("" + (categoryData.getCount() - 1));
        }
        return convertView;
    }

    public class ViewHolder {
        TextView nameView;
        TextView countView;
    }
}
