/*
 * Binds each ImageResourceObj's image and name into an item, reading the caller's list live, and
 * reports only long presses to the listener.
 */
package com.meicam.wangyi.edit;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meicam.wangyi.R;

import java.util.List;

/**
 * The press-and-hold effects of the effect screen. A long press on an item is reported with the
 * item's view (its "layer" shows while the effect is held) and position.
 */
public class FilterFxAdapter extends RecyclerView.Adapter<FilterFxAdapter.ViewHolder> {
    private final List<ImageResourceObj> mData;
    private OnItemLongPressListener mListener;

    public static class ImageResourceObj {
        /**
         * Drawable resource id passed to setImageResource.
         */
        public int normalImage;
        /**
         * Text shown in the item's text view.
         */
        public String imageName;
    }

    public interface OnItemLongPressListener {
        void onItemLongPress(View view, int pos);
    }

    public FilterFxAdapter(List<ImageResourceObj> data) {
        mData = data;
    }

    public void setOnItemLongPressListener(OnItemLongPressListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nv_filter_fx_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ImageResourceObj obj = mData.get(position);
        holder.mImage.setImageResource(obj.normalImage);
        holder.mText.setText(obj.imageName);
        // A recycled view may have had its layer shown by a listener, so the layer is hidden on
        // every bind.
        holder.mLayer.setVisibility(View.GONE);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    // The listener gets the whole item view so it can reach the layer inside it.
                    mListener.onItemLongPress(holder.itemView, position);
                }
                // Returning true consumes the press, so no click follows it, even when no listener
                // is set.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no items.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImage;
        final TextView mText;
        final View mLayer;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused on every rebind.
            mImage = (ImageView) itemView.findViewById(R.id.image_view);
            mText = (TextView) itemView.findViewById(R.id.text_view);
            mLayer = itemView.findViewById(R.id.layer);
        }
    }
}
