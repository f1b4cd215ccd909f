/*
 * Binds a list of MediaInfo items to RecyclerView cells that show a thumbnail and, depending on
 * whether the type string contains "image/", either a selection icon or a duration label.
 * Selection state lives in each MediaInfo's checked flag and number, which updateSingleSelectData
 * and updateMultiSelectData rewrite in place. Each bound cell is tagged with its media path, so
 * performClickItem can find an on-screen cell by path and replay its click. Image cells send taps
 * on the select icon to the click listener and taps on the rest of the cell to the show listener,
 * while other media send the whole cell tap to the click listener.
 */
package com.meicam.wangyi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meicam.wangyi.R;
import com.meicam.wangyi.custom.RoundImageView;
import com.meicam.wangyi.utils.MediaInfo;
import com.netease.mint.imageloader.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private boolean mHorizontal = false;
    /**
     * When this is 1, onBindViewHolder skips the checked-state mask and icon update, so
     * single-select lists show no per-item check marks.
     */
    private int mSelectMax = 1;
    /**
     * View type values returned by getItemViewType: 0 for square grids, 1 for horizontal lists.
     */
    private int mSquareType = 0;
    private int mHorizontalType = 1;

    /**
     * updateData replaces this by reference without copying, so the caller's list and the checked
     * flags in it are shared with this adapter. The list may become null, which onBindViewHolder,
     * getItemCount and the two update methods check for.
     */
    private List<MediaInfo> mMediaData = new ArrayList<>();

    private OnItemClickListener mClickListener;
    private OnItemShowListener mShowListener;
    private OnItemSelectListener mSelectListener;

    /**
     * 显示图片
     */
    public interface OnItemShowListener {
        void onItemShow(View view, int position, MediaInfo data);
    }

    public void setOnItemShowListener(OnItemShowListener listener) {
        this.mShowListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, MediaInfo data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int type, boolean isNew);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.mSelectListener = listener;
    }

    public MediaAdapter(Context context, RecyclerView recyclerView, boolean is_horizontal) {
        mContext = context;
        mRecyclerView = recyclerView;
        mHorizontal = is_horizontal;
    }

    public void updateData(List<MediaInfo> medias) {
        mMediaData = medias;
        notifyDataSetChanged();
    }

    /**
     * Clears every checked flag and redraws all rows. A null list is left alone and nothing is
     * refreshed.
     */
    public void updateSingleSelectData() {
        if (null != mMediaData) {
            for (int i = 0; i < mMediaData.size(); i++) {
                mMediaData.get(i).setChecked(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Closes the gap left when the item numbered curNum is deselected: each checked item with a
     * higher number moves down by one. For example, with checked numbers 1, 2, 3 and curNum 2, the
     * 3 becomes 2 and the 1 stays. No notify call is made here, so rows keep their old display
     * until they are next bound.
     */
    public void updateMultiSelectData(int curNum) {
        if (null != mMediaData) {
            for (int j = 0; j < mMediaData.size(); j++) {
                if (mMediaData.get(j).isChecked() && mMediaData.get(j).getNum() > curNum) {
                    mMediaData.get(j).setNum(mMediaData.get(j).getNum() - 1);
                }
            }
        }
    }

    /**
     * Searches only the child views currently attached to the RecyclerView, not the whole data
     * list, and compares each path tag set in onBindViewHolder with path. The first match gets
     * performClick, which runs the listener installed in onBindViewHolder. A row that is scrolled
     * off screen is not found, so nothing happens.
     */
    public void performClickItem(String path) {
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View item = mRecyclerView.getChildAt(i);
            if (item != null) {
                String sPath = item.getTag().toString();
                if (path.equals(sPath)) {
                    item.performClick();
                    break;
                }
            }
        }

    }

    public void setSelectMax(int count) {
        mSelectMax = count;
    }

    @Override
    public MediaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // The same layout is inflated whatever viewType is passed.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nv_item_media, parent, false);
        MediaAdapter.ViewHolder holder = new MediaAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The result is the same for every position because mHorizontal is fixed in the
        // constructor.
        return mHorizontal ? mHorizontalType : mSquareType;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mMediaData == null) {
            return;
        }
        if (position < 0 || position >= mMediaData.size()) {
            return;
        }
        final MediaInfo media = mMediaData.get(position);
        if (media == null) {
            return;
        }
        // This tag is the key performClickItem matches on.
        holder.itemView.setTag(media.getPath());

        ImageLoaderUtil.getInstance().parseImageUrl(media.getPath(), 150, 150);
        ImageLoaderUtil.getInstance().loadPicByUrl(media.getPath(), holder.item_image_bg, R.drawable.bank_thumbnail_local);
        // The test is a substring match, so any type string containing "image/" takes the image
        // branch. Non-image items show their duration formatted by FormatTimeWithMs.
        if (media.getPictureType().contains("image/")) {
            holder.item_duration.setVisibility(View.GONE);
            holder.item_datetime.setVisibility(View.GONE);
            holder.item_image_select_yes.setVisibility(View.VISIBLE);
            holder.item_top_mask.setVisibility(View.VISIBLE);
        } else {
            holder.item_image_mask.setVisibility(View.GONE);
            holder.item_duration.setVisibility(View.VISIBLE);
            holder.item_datetime.setVisibility(View.VISIBLE);
            holder.item_top_mask.setVisibility(View.GONE);
            holder.item_image_select_yes.setVisibility(View.GONE);
            holder.item_duration.setText(FormatTimeWithMs(media.getDuration()));
        }
        // Horizontal lists show the date for every item, including images whose date label was
        // hidden just above.
        if (mHorizontal) {
            holder.item_datetime.setVisibility(View.VISIBLE);
            holder.item_datetime.setText(media.getDatetime());
        }
        // Only image items in multi-select mode reach this: checked items get the mask and the
        // selected icon, and unchecked items get the unselected icon.
        if (mSelectMax != 1&&media.getPictureType().contains("image/")) {
            if (media.isChecked()) {
                holder.item_image_mask.setVisibility(View.VISIBLE);
                holder.item_image_select_yes.setBackgroundResource(R.mipmap.icon_select);

            } else {
                holder.item_image_mask.setVisibility(View.GONE);
                holder.item_image_select_yes.setBackgroundResource(R.mipmap.icon_noselect);
            }

        }
        // While mClickListener is null, no handlers are attached at all, so mShowListener on its
        // own never receives taps. Each handler keeps the position from bind time and reads
        // mMediaData again when the click happens.
        if (mClickListener != null) {
            if (media.getPictureType().contains("image/")) {
                holder.item_image_select_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mClickListener.onItemClick(view, position, mMediaData.get(position));
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mShowListener != null) {
                            mShowListener.onItemShow(view, position, mMediaData.get(position));
                        }
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mClickListener.onItemClick(view, position, mMediaData.get(position));
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return mMediaData == null ? 0 : mMediaData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView item_image_bg;//图片背景
        ImageView item_image_select_yes;//选中按钮
        TextView item_duration, item_datetime;//时间
        RoundImageView item_select_bg;

        View item_image_mask;//mask层
        View item_top_mask;

        TextView item_select_num;//选中数字
        ImageView item_pano_image;//全景标识


        public ViewHolder(View view) {
            super(view);
            item_image_bg = view.findViewById(R.id.item_image);
            item_image_select_yes = view.findViewById(R.id.item_select_yes_image);
            item_duration = view.findViewById(R.id.item_duration);
            item_datetime = view.findViewById(R.id.item_datetime);
            item_select_num = view.findViewById(R.id.item_select_yes_text);
            item_pano_image = view.findViewById(R.id.item_pano_image);
            item_select_bg = view.findViewById(R.id.item_select_bg);
            item_image_mask = view.findViewById(R.id.image_mask);
            item_top_mask = view.findViewById(R.id.top_mask);
        }
    }

    /**
     * Formats a duration as mm:ss, or h:mm:ss once it reaches an hour. Zero, negative values and
     * values of 24 hours or more give "00:00". For example, 61500 ms gives "01:02", and 3725000 ms
     * (3725 s) gives "1:02:05".
     */
    public String FormatTimeWithMs(long millisecond) {
        String time = "00:00";
        if (millisecond <= 0 || millisecond >= 24 * 60 * 60 * 1000) {
            return time;
        }

        // Rounds half up to whole seconds, so 61500 ms becomes 61.5 + 0.5 = 62 before the floor.
        int totalSeconds = (int) Math.floor((float) millisecond / 1000 + 0.5);//四舍五入取整
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // Hours are not wrapped at 24, but the range check above keeps them below 24.
        int hours = totalSeconds / 3600;

        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        if (hours > 0) {
            time = mFormatter.format("%d:%02d:%02d",
                    hours, minutes, seconds).toString();
        } else {
            time = mFormatter.format("%02d:%02d",
                    minutes, seconds).toString();
        }
        return time;
    }

}
