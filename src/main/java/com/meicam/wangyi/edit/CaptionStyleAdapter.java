/*
 * Feeds a RecyclerView a fixed list of caption animation styles, each row showing a name from
 * CAPTION_STYLE_NAME and an icon from CAPTION_STYLE_IMAGE, and highlights at most one selected
 * row. A click tells the listener the row index and moves the highlight by refreshing only the old
 * and new rows. setSelectPos sets the highlight from outside and redraws every row. m_selectedPos
 * is the only selection state, and -1 means no row is highlighted.
 */
package com.meicam.wangyi.edit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meicam.wangyi.R;

public class CaptionStyleAdapter extends RecyclerView.Adapter<CaptionStyleAdapter.ViewHolder> {
    public static final String[] CAPTION_STYLE_NAME = {"右向淡入", "电影字幕", "快速掉落", "逐字跳起", "逐字弹出","逐字放缩","逐字旋入","缩放出入","随机聚拢"};
    /**
     * Icons pair with names by index; binding wraps the index with modulo, so the two arrays need
     * not be the same length.
     */
    public static final int[] CAPTION_STYLE_IMAGE = {R.mipmap.icon_right,R.mipmap.icon_move,R.mipmap.icon_fastdown,R.mipmap.icon_dap,R.mipmap.icon_pop,R.mipmap.icon_retraction,R.mipmap.icon_word,R.mipmap.icon_scale,R.mipmap.icon_gather};
    private Context m_context = null;
    /**
     * Starts at -1, so no row is highlighted until a click or setSelectPos.
     */
    private int m_selectedPos = -1;
    private OnItemSelectedListener mOnItemSelectedListener;

    public CaptionStyleAdapter(Context context) {
        m_context = context;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.mOnItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(int index);
    }

    /**
     * Does not call the listener, so moving the selection from code does not look like a user
     * choice.
     */
    public void setSelectPos(int index) {
        m_selectedPos = index;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView m_style_name;
        private ImageView m_style_image;

        public ViewHolder(View itemView) {
            super(itemView);
            m_style_name = itemView.findViewById(R.id.style_name);
            m_style_image = itemView.findViewById(R.id.style_image);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nv_item_captionstyle, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Rows outside the name array are left unbound.
        if (CAPTION_STYLE_NAME == null || position < 0 || position >= CAPTION_STYLE_NAME.length) {
            return;
        }

        if (m_selectedPos == position) {
            viewHolder.itemView.setBackground(ContextCompat.getDrawable(m_context, R.drawable.nv_fu_selected_shape));
        } else {
            viewHolder.itemView.setBackground(null);
        }

        if (position < 0 || position > CAPTION_STYLE_NAME.length) {
            return;
        }

        final int index = position;
        viewHolder.m_style_name.setText(CAPTION_STYLE_NAME[index]);
        // With 9 names and 9 icons each index gets its own icon; if there were only 8 icons, row 8
        // would take icon 8 % 8 = 0.
        viewHolder.m_style_image.setBackgroundResource(CAPTION_STYLE_IMAGE[index%CAPTION_STYLE_IMAGE.length]);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPosition(index);
            }
        });
    }

    /**
     * The listener is told first; then the old row is refreshed to lose its highlight and the new
     * row to gain it.
     */
    public void onClickPosition(int position) {
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(position);
        }

        notifyItemChanged(m_selectedPos);
        m_selectedPos = position;
        notifyItemChanged(m_selectedPos);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the name array alone.
        return CAPTION_STYLE_NAME.length;
    }
}
