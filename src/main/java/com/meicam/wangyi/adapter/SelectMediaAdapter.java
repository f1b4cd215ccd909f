/*
 * Lists the user's chosen media as thumbnails, each with a delete button and, for non-images, a
 * duration label. Taps, long presses and delete taps go to the registered listeners along with the
 * row position. The caller swaps in a new list through UpdateSelectData, which redraws everything.
 * Durations are turned into mm:ss or h:mm:ss text by FormatTimeWithMs.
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
import com.meicam.wangyi.utils.MediaInfo;
import com.netease.mint.imageloader.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class SelectMediaAdapter extends RecyclerView.Adapter<SelectMediaAdapter.ViewHolder>{
    private OnItemLongPressListener m_onItemLongPressListener;
    private OnItemSelectedListener m_onItemSelectedListener;
    private OnItemDeleteListener mDeleteListener;
    /**
     * Replaced wholesale by UpdateSelectData. Only the reference is kept, so later changes the
     * caller makes to that list show after the next refresh.
     */
    private List<MediaInfo> data = new ArrayList<>();
    private Context mContext;


    public SelectMediaAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemSelectedListener onItemSelectedListener) {
        m_onItemSelectedListener = onItemSelectedListener;
    }

    public void setOnItemLongPressListener(OnItemLongPressListener onItemLongPressListener){
        m_onItemLongPressListener = onItemLongPressListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener){
        mDeleteListener = onItemDeleteListener;
    }

    public void UpdateSelectData(List<MediaInfo> selectData) {
        data = selectData;
        notifyDataSetChanged();
    }

    public List<MediaInfo> getSelectData(){
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_media, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        // The holder is marked not recyclable, so each bound view keeps its own listeners and
        // image.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A null list binds nothing.
        if (data == null) {
            return;
        }

        final MediaInfo media= data.get(position);
        if(null == media){
            return;
        }

        holder.item_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position is checked again against the current list, because the
                // list may have been replaced since this row was bound.
                if (position == -1 || data == null || data.isEmpty() || position >= data.size()) return;
                if (mDeleteListener != null) {
                    mDeleteListener.onItemDeleteClick(media.getPath() , position);
                }
            }
        });


        // Listeners are attached only if they were set before this bind. A listener registered
        // later takes effect after the next refresh.
        if (m_onItemSelectedListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is redrawn before the listener runs.
                    notifyDataSetChanged();
                    m_onItemSelectedListener.onItemClick(position);
                }
            });
        }

        if(m_onItemLongPressListener != null){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    m_onItemLongPressListener.onItemLongPress(holder,position);
                    // Returning true consumes the long press, so a normal click does not also
                    // fire.
                    return true;
                }
            });
        }

        ImageLoaderUtil.getInstance().parseImageUrl(media.getPath(), 150, 150);
        ImageLoaderUtil.getInstance().loadPicByUrl(media.getPath(), holder.item_bg, R.drawable.bank_thumbnail_local);

        // A pictureType containing "image/" hides the duration; any other type shows it. The
        // holder is not reused, so visibility only needs setting once per bind.
        if(media.getPictureType().contains("image/")){
            holder.item_duration.setVisibility(View.GONE);
        }else{
            holder.item_duration.setVisibility(View.VISIBLE);
            holder.item_duration.setText(FormatTimeWithMs(media.getDuration()));
        }
    }

    /**
     * Turns milliseconds into a clock string. 3,725,000 gives totalSeconds 3725, which is 1 hour,
     * 2 minutes and 5 seconds, so "1:02:05". 65,000 gives "01:05". Zero, negative values and
     * values of a day or more return "00:00".
     */
    public  String FormatTimeWithMs(long nVaue){
        String timeStr = "00:00";
        // Only durations between 0 and one day are formatted
        if(nVaue > 0 && nVaue < (1000l*60l*60l*24l)){
            // The cast applies to nVaue before dividing. This holds because the range check keeps
            // it under 86,400,000, which fits in an int.
            int totalSeconds = (int)nVaue/1000;
            int seconds = totalSeconds % 60;
            int minutes = (totalSeconds / 60)%60;
            int hours = totalSeconds / 3600;

            StringBuilder mFormatBuilder = new StringBuilder();
            // The default locale controls how the digits are written.
            Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
            if (hours > 0) {
                timeStr =  mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                timeStr = mFormatter.format("%02d:%02d", minutes, seconds).toString();
            }
        }
        return timeStr;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView item_bg;
        ImageView item_del;
        TextView  item_duration;

        public ViewHolder(View view) {
            super(view);
            item_bg = (ImageView) view.findViewById(R.id.fiv);
            item_del= (ImageView) view.findViewById(R.id.iv_del);
            item_duration = view.findViewById(R.id.tv_duration);
        }

    }

    public interface OnItemSelectedListener {
        void onItemClick(int position);
    }

    public interface OnItemDeleteListener {
        void onItemDeleteClick(String path ,int position);
    }

    public interface OnItemLongPressListener {
        void onItemLongPress(ViewHolder holder,final int position);
    }
}
