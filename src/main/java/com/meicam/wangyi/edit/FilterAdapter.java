/*
 * Reads its names from the static FILTERS_NAME list, shared by every instance, and keeps only the
 * selected index, -1 for none. Taps and onClickPosition go the same way: the index is stored,
 * every item is rebound, then the listener is told.
 */
package com.meicam.wangyi.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meicam.wangyi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter bar of the edit screen: one item per name of FILTERS_NAME; the chosen one is marked.
 * A tap selects the item and tells the listener its position.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    public static List<String> FILTERS_NAME = new ArrayList<>();
    private int mSelectedPos = -1;
    private OnItemSelectedListener mListener;

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setSelectedPos(int pos) {
        mSelectedPos = pos;
        // Rebinding all items clears the old mark along with drawing the new one.
        notifyDataSetChanged();
    }

    /** Selects the item as a tap would. */
    public void onClickPosition(int position) {
        // Out-of-range positions, -1 included, are ignored without calling the listener.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        setSelectedPos(position);
        if (mListener != null) {
            mListener.onItemSelected(position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nv_filter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        holder.mText.setText(FILTERS_NAME.get(position));
        // Selected items get white text, a visible choose image and the selection colour on the
        // mask; others get grey text, a hidden choose image that still takes its space, and the
        // translucent colour.
        boolean selected = position == mSelectedPos;
        holder.mText.setTextColor(Color.parseColor(selected ? "#ffffff" : "#999cb0"));
        holder.mChoose.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // mutate() gives this item's background its own state, so setting its colour does not
        // change other items whose drawables share one; the cast needs the mask's background to be
        // a GradientDrawable.
        GradientDrawable background = (GradientDrawable) holder.mMask.getBackground().mutate();
        background.setColor(ContextCompat.getColor(context, selected ? R.color.nv_colorFxSelect : R.color.nv_colorTranslucent));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read live from the static list, so after the list changes the adapter needs
        // notifyDataSetChanged.
        return FILTERS_NAME == null ? 0 : FILTERS_NAME.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mText;
        final ImageView mChoose;
        final View mMask;

        ViewHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.item_text);
            mChoose = (ImageView) itemView.findViewById(R.id.chooseImageView);
            mMask = itemView.findViewById(R.id.maskView);
        }
    }
}
