/*
 * Holds both a colour list and a style list but uses only the one picked by the type given at
 * construction: any type other than 1 means styles. The update methods copy a map's values into
 * their list in the map's iteration order, and positions index that list for binding and for the
 * tap report. The setFirst methods only read a map and leave both lists alone.
 */
package com.meicam.wangyi.edit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meicam.wangyi.R;
import com.meicam.wangyi.custom.RoundColorView;
import com.meicam.wangyi.utils.BrushColor;
import com.meicam.wangyi.utils.BrushStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The brush lists of the painting screen: colours (type 1, a round spot each) or styles (type 2,
 * an icon each). A tap reports the item.
 */
public class BrushAdapter extends RecyclerView.Adapter<BrushAdapter.ViewHolder> {
    private static final int TYPE_COLOR = 1;

    private final Context mContext;
    private final int mType;
    /**
     * Both lists exist in every instance; the unused one stays empty unless its update method is
     * called.
     */
    private final List<BrushColor> mColors = new ArrayList<>();
    private final List<BrushStyle> mStyles = new ArrayList<>();
    private OnSelectColorListener mColorListener;
    private OnSelectStyleListener mStyleListener;

    public interface OnSelectColorListener {
        void onItemSelected(int position, BrushColor itemData);
    }

    public interface OnSelectStyleListener {
        void onItemSelected(int position, BrushStyle itemData);
    }

    public BrushAdapter(Context context, int type) {
        mContext = context;
        mType = type;
    }

    /** The colour selected at first (the first of the map), or null when there is none. */
    public BrushColor setFirstBrushColorData(Map<Integer, BrushColor> data) {
        return data == null || data.isEmpty() ? null : data.values().iterator().next();
    }

    /**
     * Same rule as for colours: a null or empty map gives null.
     */
    public BrushStyle setFirstBrushStyleData(Map<Integer, BrushStyle> data) {
        return data == null || data.isEmpty() ? null : data.values().iterator().next();
    }

    public void updateBrushColorData(Map<Integer, BrushColor> data) {
        // A null map leaves the list empty rather than failing, and the whole list is redrawn.
        mColors.clear();
        if (data != null) {
            mColors.addAll(data.values());
        }
        notifyDataSetChanged();
    }

    public void updateBrushStyleData(Map<Integer, BrushStyle> data) {
        mStyles.clear();
        if (data != null) {
            mStyles.addAll(data.values());
        }
        notifyDataSetChanged();
    }

    public void setOnSelectColorListener(OnSelectColorListener listener) {
        mColorListener = listener;
    }

    public void setOnSelectStyleListener(OnSelectStyleListener listener) {
        mStyleListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both types; binding shows one of its two views and hides the other.
        View view = LayoutInflater.from(mContext).inflate(R.layout.nv_brush_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (mType == TYPE_COLOR) {
            holder.mColor.setVisibility(View.VISIBLE);
            holder.mIcon.setVisibility(View.GONE);
            holder.mColor.setColor(mColors.get(position).color);
        } else {
            holder.mColor.setVisibility(View.GONE);
            holder.mIcon.setVisibility(View.VISIBLE);
            holder.mIcon.setImageDrawable(mStyles.get(position).drawable);
        }
        // The tap reports the position captured at bind time and the item the list holds there
        // when tapped; with no listener set the tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == TYPE_COLOR) {
                    if (mColorListener != null) {
                        mColorListener.onItemSelected(position, mColors.get(position));
                    }
                } else if (mStyleListener != null) {
                    mStyleListener.onItemSelected(position, mStyles.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the same type switch as binding, so a colour adapter ignores any
        // styles it holds.
        return mType == TYPE_COLOR ? mColors.size() : mStyles.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RoundColorView mColor;
        final ImageView mIcon;

        ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on each rebind.
            mColor = (RoundColorView) itemView.findViewById(R.id.brush_color_view);
            mIcon = (ImageView) itemView.findViewById(R.id.brush_style_view);
        }
    }
}
