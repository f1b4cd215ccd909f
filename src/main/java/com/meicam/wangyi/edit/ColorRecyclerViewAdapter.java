/*
 * Shows a row of eight color swatches built from colorArray color resource IDs and keeps exactly
 * one selected, drawn with a ring stroked in its own color. The selection starts at index 0 and
 * changes either on a swatch click, which tells the listener the index and refreshes the old and
 * new rows, or through setColor, which looks up a resource ID. getCurColor and getColorByIndex
 * return resource IDs, not resolved color values, so callers resolve them through a Context.
 */
package com.meicam.wangyi.edit;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meicam.wangyi.R;

public class ColorRecyclerViewAdapter extends RecyclerView.Adapter<ColorRecyclerViewAdapter.ViewHolder> {
    /**
     * Only ever set to an index found in colorArray, so getCurColor never indexes out of range.
     */
    private int m_selectedPos = 0;
    private OnItemSelectedListener m_onItemSelectedListener;
    private Context m_context = null;

    private int[] colorArray = {R.color.nv_white, R.color.nv_gray, R.color.nv_black,R.color.nv_red, R.color.nv_orange, R.color.nv_yellow,  R.color.nv_green,  R.color.nv_blue};

    public ColorRecyclerViewAdapter(Context context) {
        m_context = context;
    }

    public int getCurColor() {
        return colorArray[m_selectedPos];
    }

    /**
     * Returns -1 for an index at or past the end, e.g. 8; a negative index throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getColorByIndex(int index) {
        if (index < colorArray.length) {
            return colorArray[index];
        }

        return -1;
    }

    /**
     * Takes a color resource ID, not an ARGB value. The first match becomes the selection and all
     * rows redraw; an ID not in the array leaves the selection and the display unchanged.
     */
    public void setColor(int color) {
        for (int i = 0; i < colorArray.length; i++) {
            if (color == colorArray[i]) {
                m_selectedPos = i;
                notifyDataSetChanged();
                break;
            }
        }
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(int index);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View m_colorView;
        private View m_bgView;

        public ViewHolder(View itemView) {
            super(itemView);
            m_colorView = itemView.findViewById(R.id.color_item_view);
            m_bgView = itemView.findViewById(R.id.color_item_bg_view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nv_caption_color_recycler_view_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        // mutate() gives this view its own drawable state, so tinting one swatch does not recolor
        // others that share the same background. The cast assumes the layout gives the swatch a
        // GradientDrawable background.
        GradientDrawable gd = (GradientDrawable)holder.m_colorView.getBackground().mutate();
        gd.setColor(ContextCompat.getColor(m_context, colorArray[pos]));
        if (m_selectedPos == pos) {
            holder.m_bgView.setBackground(ContextCompat.getDrawable(m_context, R.drawable.nv_caption_color_bg_shape));
            GradientDrawable ringDrawable = (GradientDrawable)holder.m_bgView.getBackground();
            // Selected ring: a 2 pixel stroke in the swatch's own color.
            ringDrawable.setStroke(2, ContextCompat.getColor(m_context, colorArray[pos]));
        } else {
            holder.m_bgView.setBackground(null);
        }

        final int curPos = pos;
        // Only the swatch view responds to clicks, not the whole item.
        holder.m_colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ColorRecyclerViewAdapter.this.m_onItemSelectedListener != null) {
                    ColorRecyclerViewAdapter.this.m_onItemSelectedListener.onItemSelected(curPos);
                }
                // Refreshes the previous row before the index moves, so its ring is removed, then
                // refreshes the newly selected row.
                ColorRecyclerViewAdapter.this.notifyItemChanged(m_selectedPos);
                m_selectedPos = curPos;
                ColorRecyclerViewAdapter.this.notifyItemChanged(m_selectedPos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colorArray.length;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        m_onItemSelectedListener = onItemSelectedListener;
    }
}
