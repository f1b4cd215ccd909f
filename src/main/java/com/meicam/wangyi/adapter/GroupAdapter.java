/*
 * Binds GroupInfo entries into group_image_item cells of a RecyclerView, showing each group's
 * display image, name and size. Taps are forwarded to an OnItemClickListener along with the
 * position and the entry. updateData swaps in the caller's list and rebinds every cell. A static
 * helper turns a Base64 string into a Bitmap.
 */
package com.meicam.wangyi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meicam.wangyi.R;
import com.meicam.wangyi.utils.GroupInfo;
import com.netease.mint.imageloader.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder>{
    private List<GroupInfo> mGroupData;
    private Context mContext;
    private OnItemClickListener mClickListener;
    private RecyclerView mRecyclerView;
    private boolean mHorizontal = false;

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView item_image;
        TextView item_name;
        TextView item_num;
        public ViewHolder(View view) {
            super(view);
            item_image = (ImageView) view.findViewById(R.id.item_Image);
            item_name = (TextView) view.findViewById(R.id.item_name);
            item_num = (TextView) view.findViewById(R.id.item_number);
        }
    }
    /**
     * Starts with an empty list so getItemCount returns 0 until updateData is called.
     */
    public GroupAdapter(Context context, RecyclerView recyclerView, boolean is_horizontal){
        mGroupData = new ArrayList<GroupInfo>();
        mContext = context;
        mRecyclerView = recyclerView;
        mHorizontal = is_horizontal;
    }

    /**
     * Only holders bound after this call get click handlers, because onBindViewHolder attaches
     * them only when a listener is already set.
     */
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.mClickListener = listener;
    }

    /**
     * The caller's list is used directly rather than copied, so later changes the caller makes
     * appear only after another notify.
     */
    public void updateData(List<GroupInfo> medias) {
        mGroupData = medias;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder  onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.group_image_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // A missing list or a position out of range leaves the holder as it was.
        if (mGroupData == null || position < 0 || position >= mGroupData.size()) {
            return;
        }

        GroupInfo media = mGroupData.get(position);
        if (media == null) {
            return;
        }
        ImageLoaderUtil.getInstance().parseImageUrl(media.getDispalyImagePath(),150, 150);
        // Loads the group's display image into the cell, with bank_thumbnail_local as the
        // placeholder.
        ImageLoaderUtil.getInstance().loadPicByUrl(media.getDispalyImagePath(), viewHolder.item_image, R.drawable.bank_thumbnail_local);
        viewHolder.item_name.setText(media.getGroupName());
        // Appending "" turns the int into a String; setText(int) would treat the number as a
        // string resource id.
        viewHolder.item_num.setText(media.getGroupSize()+"");

        if (mClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The entry is read again at tap time, so the listener receives whatever the
                    // list holds at that position then.
                    mClickListener.onItemClick(v, position, mGroupData.get(position));
                }
            });
        }
    }

    /**
     * Decodes the Base64 text into bytes and the bytes into a Bitmap. Malformed Base64 throws and
     * returns null, and bytes that are not an image make decodeByteArray return null.
     */
    public static Bitmap convertStringToIcon(String st) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(st, Base64.DEFAULT);
            bitmap =BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
    @Override
    public int getItemCount() {
        return mGroupData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, GroupInfo Info);
    }
}
