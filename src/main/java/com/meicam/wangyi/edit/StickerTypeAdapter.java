/*
 * Shows the sticker types as a list of text rows and marks one row as selected by its text color.
 * Data comes in through updataData, which swaps the whole list. A click goes to onClickPosition,
 * which reports the row and its type code to the listener and then redraws the old and new
 * selected rows. The selected index starts at 0 and is kept when the data changes, so after an
 * update it marks whatever item now sits at that index.
 */
package com.meicam.wangyi.edit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meicam.wangyi.R;
import com.meicam.wangyi.http.bean.StickerPropsEnum;

import java.util.List;

public class StickerTypeAdapter extends RecyclerView.Adapter<StickerTypeAdapter.ViewHolder> {
    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Index of the highlighted row; 0 means the first row is highlighted before any click. Nothing
     * resets or clamps it when the list changes.
     */
    private int m_selectedPos = 0;
    private List<StickerPropsEnum.StickerType> mStickerTypeData;
    private Context m_context;

    public StickerTypeAdapter(Context context) {
        m_context = context;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Keeps the given list reference and redraws every row; a null list makes getItemCount return
     * 0.
     */
    public void updataData(List<StickerPropsEnum.StickerType> data) {
        mStickerTypeData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.staicker_type_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Stops a bind with no data or an index outside the list, so a stale bind after the list
        // shrank does not throw.
        if (mStickerTypeData == null || position < 0 || position >= mStickerTypeData.size()) {
            return;
        }
        if (m_selectedPos == position) {
            viewHolder.m_typeText.setTextColor(m_context.getResources().getColor(R.color.nv_colorSelect));
        } else {
            viewHolder.m_typeText.setTextColor(m_context.getResources().getColor(R.color.cutmusic_textcolor));
        }
        if (position >= 0 && position <= mStickerTypeData.size()) {
            // The handler captures the bound index; each bind sets a fresh listener, so a recycled
            // view reports the row it last showed.
            final int index = position;
            viewHolder.m_typeText.setText(mStickerTypeData.get(index).getDesc());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickPosition(index);
                }
            });
        }

    }

    /**
     * Also callable from code to select a row; the list must hold the position, since its code is
     * read before the selection moves. The old row is notified first so it loses its highlight,
     * then the new one; clicking the selected row just redraws it twice.
     */
    public void onClickPosition(int position) {
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(position, mStickerTypeData.get(position).getCode());
        }
        notifyItemChanged(m_selectedPos);
        m_selectedPos = position;
        notifyItemChanged(m_selectedPos);
    }

    @Override
    public int getItemCount() {
        return mStickerTypeData == null ? 0 : mStickerTypeData.size();
    }

    public interface OnItemSelectedListener {
        /**
         * pos is the row index and selectId is the StickerType code of that row.
         */
        void onItemSelected(int pos, int selectId);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView m_typeText;
        private LinearLayout m_type;

        public ViewHolder(View itemView) {
            super(itemView);
            m_typeText = (TextView) itemView.findViewById(R.id.type_text);
            m_type = (LinearLayout) itemView.findViewById(R.id.type);
        }
    }
}
