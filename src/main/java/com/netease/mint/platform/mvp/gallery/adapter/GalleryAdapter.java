/*
 * Gallery grid adapter over Image entries with two layouts decided by the MsgEventType. In
 * PREVIEW_UPDATE_COVER mode, the constructor removes the first element, and every position shows a
 * stored image. In any other mode, position 0 is a fixed photo-icon tile and the rest load images
 * from their file paths. Rows reuse views through a tag-stored ViewHolder.
 */
package com.netease.mint.platform.mvp.gallery.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.data.bean.bussiness.Image;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.tools.StringUtil;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

    private final Context context;

    private final ArrayList<Image> list;

    private MsgEventType type;

    /**
     * The adapter keeps the caller's list itself. The removal below therefore also shortens the
     * caller's list.
     */
    public GalleryAdapter(Context context, ArrayList<Image> list, MsgEventType type) {
        this.list = list;
        this.type = type;

        // Drops element 0 only in PREVIEW_UPDATE_COVER mode. An empty or null list is left as is.
        if (type == MsgEventType.PREVIEW_UPDATE_COVER){
            if (list!=null && list.size()>0){
                list.remove(0);
            }
        }
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view =  mInflater.inflate(R.layout.mint_gallery_image_item, null);

            holder = new ViewHolder();
            holder.imageView = (CustomDraweeView) view.findViewById(R.id.image);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Position 0 in other modes shows the icon centered instead of an image. For example, a
        // list of 5 gives one icon tile and 4 image tiles.
        if (MsgEventType.PREVIEW_UPDATE_COVER != type && position == 0) {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            holder.imageView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            holder.imageView.loadPicByResId(R.drawable.mint_gallery_photo_icon);
            holder.imageView.setVisibility(View.VISIBLE);
        }else{
            // Scale type and background are set in both branches. A recycled view may come from
            // the other kind of tile.
            holder.imageView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Get each Image bean from the list.

            String path= list.get(position).getPath();
            try {
                // A blank path hides the tile, and so does any exception while building the file
                // URI or loading. The grid keeps its cell but shows nothing.
                if(StringUtil.isNotBlank(path)) {
                    Uri uri = Uri.fromFile(new File(path));
                    holder.imageView.loadPicByUri(uri);
                    holder.imageView.setVisibility(View.VISIBLE);
                }else{
                    holder.imageView.setVisibility(View.GONE);
                }
            } catch (final Exception e) {
                e.printStackTrace();
                holder.imageView.setVisibility(View.GONE);
            }
        }

        return view;
    }

    class ViewHolder{
        CustomDraweeView imageView;
    }

}
