/*
 * Shows a grid of downloadable props and turns each item's download state into visuals: a download
 * arrow, a progress ring with a dimmed icon, or a plain icon. Position 0 is a fixed "none" entry
 * with its own label and image. A tap is routed by state: not-yet-downloaded or failed items
 * report their position to the OnItemDownloadingListener so the caller can start a download, while
 * downloaded or unknown items become selected first. The caller then drives each item through
 * startDownload, setDownloadPosition for progress, and downloaded or downloadFailed. All of these
 * share the item list and m_selectedPos.
 */
package com.meicam.wangyi.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meicam.wangyi.R;
import com.meicam.wangyi.utils.RoundProgress;
import com.netease.mint.imageloader.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class PropAdapter extends RecyclerView.Adapter<PropAdapter.ViewHolder> {
    private static final String TAG = "PropAdapter";
    private Context m_context;
    private OnItemClickListener mListener;
    /**
     * Kept so setDownloadPosition can reach an on-screen row directly, without a rebind.
     */
    private RecyclerView m_recycler_view;

    /**
     * Replaced by the constructor's list reference, so state changes made here through
     * setDownloadType are seen by whoever holds that list.
     */
    private List<PropItemData> listPropItemData = new ArrayList<>();
    /**
     * Adapter index of the highlighted item; -1 means nothing is highlighted.
     */
    private int m_selectedPos = -1;

    private OnItemDownloadingListener m_onItemDownloadingListener;

    public PropAdapter(Context context, RecyclerView recycler_view, List<PropItemData> items) {
        m_context = context;
        m_recycler_view = recycler_view;
        listPropItemData = items;
    }

    public List<PropItemData> getListPropItemData() {
        // Gives callers an empty list instead of null.
        return listPropItemData == null ? new ArrayList<>() : listPropItemData;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nv_item_sticker, parent, false);

        PropAdapter.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (null == listPropItemData || position < 0 || position >= listPropItemData.size()) {
            return;
        }

        // Holders are reused, so the background is set on every bind, including being cleared for
        // unselected rows.
        if (m_selectedPos == position) {
            holder.itemView.setBackground(ContextCompat.getDrawable(m_context, R.drawable.nv_fu_selected_shape));
        } else {
            holder.itemView.setBackground(null);
        }

        if (position < 0 || position > listPropItemData.size()) {
            return;
        }

        // The first row always shows the fixed "none" label instead of a prop name.
        if (position == 0) {
            holder.m_sticker_name.setText("无");
        } else {
            holder.m_sticker_name.setText(listPropItemData.get(position).getData().getPropsName());
        }

        // Each state sets every indicator it cares about, because a recycled holder still carries
        // the previous row's visibility and alpha.
        int downtype = listPropItemData.get(position).getDownloadType();
        if (downtype == PropItemData.TYPE_UNDOWNLOAD) {

            holder.m_sticker_progressBar.setVisibility(View.INVISIBLE);
            holder.m_sticker_downloadImageView.setVisibility(View.VISIBLE);
            holder.m_sticker_new.setVisibility(View.GONE);
            holder.m_sticker_icon.setAlpha(1f);

        } else if (downtype == PropItemData.TYPE_DOWNLOADED) {

            holder.m_sticker_new.setVisibility(View.INVISIBLE);
            holder.m_sticker_progressBar.setVisibility(View.INVISIBLE);
            holder.m_sticker_downloadImageView.setVisibility(View.INVISIBLE);
            holder.m_sticker_icon.setAlpha(1f);

        } else if (downtype == PropItemData.TYPE_DOWNLOADING) {

            // A rebind resets the ring to 0. Real progress arrives only through
            // setDownloadPosition, so a full refresh mid-download shows 0 until the next progress
            // call.
            holder.m_sticker_progressBar.setProgress(0);
            holder.m_sticker_progressBar.setVisibility(View.VISIBLE);
            holder.m_sticker_downloadImageView.setVisibility(View.INVISIBLE);
            holder.m_sticker_icon.setAlpha(0.5f);

        } else if (downtype == PropItemData.TYPE_UNKNOWN) {

            holder.m_sticker_progressBar.setVisibility(View.INVISIBLE);
            holder.m_sticker_downloadImageView.setVisibility(View.INVISIBLE);
            holder.m_sticker_new.setVisibility(View.INVISIBLE);
            holder.m_sticker_icon.setAlpha(1f);
            // Unknown items get the same fixed label as row 0, overriding the name set above.
            holder.m_sticker_name.setText("无");
        } else if (downtype == PropItemData.TYPE_DOWNLOADFAILED) {

            holder.m_sticker_progressBar.setVisibility(View.INVISIBLE);
            holder.m_sticker_downloadImageView.setVisibility(View.VISIBLE);
            holder.m_sticker_icon.setAlpha(1f);
        } else {

            holder.m_sticker_progressBar.setVisibility(View.INVISIBLE);
            holder.m_sticker_downloadImageView.setVisibility(View.INVISIBLE);
            holder.m_sticker_icon.setAlpha(1f);
        }

        // These defaults are restored before the row-0 override below, so a reused holder does not
        // keep the "none" image hidden or shown from its last row.
        holder.m_sticker_icon.setVisibility(View.VISIBLE);
        holder.m_sticker_none.setVisibility(View.GONE);
        // Only known states read the item's bean. TYPE_UNKNOWN items, such as those built by
        // PropItemData's no-argument constructor, have null data and take the else branch.
        if (downtype != PropItemData.TYPE_UNKNOWN) {
            if (position == 0) {
                holder.m_sticker_icon.setVisibility(View.GONE);
                holder.m_sticker_none.setVisibility(View.VISIBLE);
                holder.m_sticker_none.setImageDrawable(ContextCompat.getDrawable(m_context, R.mipmap.nv_live_ar_none));
                holder.m_essence_image.setImageDrawable(null);
            }


            String strImage = listPropItemData.get(position).getData().getSimplePictureUrl();
            // A null or empty picture URL falls back to the "none" drawable; otherwise the loader
            // shows the sticker placeholder until the image arrives.
            if (strImage == null || strImage.length() < 1) {
                holder.m_sticker_icon.setImageDrawable(ContextCompat.getDrawable(m_context, R.mipmap.nv_live_ar_none));


            } else {
                ImageLoaderUtil.getInstance().loadPicByUrl(strImage, holder.m_sticker_icon, R.mipmap.nv_prop_sticker);
            }

            strImage = listPropItemData.get(position).getData().getSubscriptUrl();
            // The corner badge is cleared when there is no URL, so a reused holder does not show
            // an old badge.
            if (strImage == null || strImage.length() < 1) {
                holder.m_essence_image.setImageDrawable(null);

            } else {
                ImageLoaderUtil.getInstance().loadPicByUrl(strImage, holder.m_essence_image, R.mipmap.nv_prop_sticker);
            }

        } else {
            holder.m_sticker_icon.setImageDrawable(null);
            holder.m_essence_image.setImageDrawable(null);
            if (position == 0) {
                holder.m_sticker_icon.setVisibility(View.GONE);
                holder.m_sticker_none.setVisibility(View.VISIBLE);
                holder.m_sticker_none.setImageDrawable(ContextCompat.getDrawable(m_context, R.mipmap.nv_live_ar_none));
                holder.m_essence_image.setImageDrawable(null);
            }

        }


        // Reattached on every bind so the click handler captures this row's current position.
        setControlListener(holder, position);
    }


    @Override
    public int getItemCount() {
        return listPropItemData.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView m_sticker_icon;
        public TextView m_sticker_name;
        public RoundProgress m_sticker_progressBar;
        private ImageView m_sticker_none;
        private LinearLayout m_sticker_new;
        private ImageView m_sticker_downloadImageView;
        private ImageView m_essence_image;


        public ViewHolder(View view) {
            super(view);
            m_sticker_none = view.findViewById(R.id.sticker_none);
            m_sticker_icon = view.findViewById(R.id.sticker_icon);
            m_sticker_downloadImageView = view.findViewById(R.id.sticker_downloadImageView);
            m_sticker_name = view.findViewById(R.id.sticker_name);
            m_sticker_new = view.findViewById(R.id.sticker_new);
            m_sticker_progressBar = view.findViewById(R.id.sticker_progressBar);
            m_essence_image= view.findViewById(R.id.essence_image);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Routes a tap by state. For example, a tap on item 3 in TYPE_UNDOWNLOAD calls
     * onItemSelected(3) and leaves the selection as it is. A tap on a TYPE_UNKNOWN item selects it
     * and reports 0. A tap on a downloaded item selects it and reports its own position.
     * TYPE_DOWNLOADING taps do nothing.
     */
    public void setControlListener(ViewHolder viewHolder, final int position) {

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PropItemData item = listPropItemData.get(position);

                if (null == item) {
                    return;
                }

                if (item.getDownloadType() == PropItemData.TYPE_UNDOWNLOAD || item.getDownloadType() == PropItemData.TYPE_DOWNLOADFAILED) {
                    if (m_onItemDownloadingListener != null) {
                        m_onItemDownloadingListener.onItemSelected(position);
                    }
                } else if (item.getDownloadType() == PropItemData.TYPE_UNKNOWN || item.getDownloadType() == PropItemData.TYPE_DOWNLOADED) {

                    selectItem(position);
                    if(item.getDownloadType() == PropItemData.TYPE_DOWNLOADED && null != m_onItemDownloadingListener){
                       m_onItemDownloadingListener.onItemSelected(position);
                    }else if (null != m_onItemDownloadingListener){
                        m_onItemDownloadingListener.onItemSelected(0);
                    }
                }

            }
        });
    }

    /**
     * Redraws the whole list only when the selection changes, so the old highlight is cleared as
     * the new one is drawn.
     */
    public void selectItem(int nPos) {
        if (m_selectedPos != nPos) {
            m_selectedPos = nPos;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(PropAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }


    /**
     * Marks the item as downloading and refreshes its row. selectItem then runs a full refresh if
     * the selection moved.
     */
    public void startDownload(int position) {
        listPropItemData.get(position).setDownloadType(PropItemData.TYPE_DOWNLOADING);
        notifyItemChanged(position);

        selectItem(position);
    }

    /**
     * The item is found by equals. If it is no longer in the list, nothing changes. Otherwise it
     * becomes downloaded and is also made the selection.
     */
    public void downloaded(PropItemData data) {
        int nIndex = getIndexFromClass(data);
        if (nIndex != -1) {
            listPropItemData.get(nIndex).setDownloadType(PropItemData.TYPE_DOWNLOADED);
            m_selectedPos = nIndex;
            notifyDataSetChanged();
        }
    }


    /**
     * Returns the first index whose element equals data, or -1. PropItemData does not override
     * equals, so this is an identity match and callers must pass the same instance that sits in
     * the list.
     */
    private int getIndexFromClass(PropItemData data) {
        int ndex = -1;
        int nSize = listPropItemData.size();
        for (int i = 0; i < nSize; i++) {
            PropItemData tData = listPropItemData.get(i);
            if (tData.equals(data)) {
                ndex = i;
                break;
            }
        }
        return ndex;
    }

    /**
     * Unlike downloaded, a failure refreshes only that row and leaves the selection untouched.
     */
    public void downloadFailed(PropItemData data) {
        int ndex = getIndexFromClass(data);
        if (ndex != -1) {
            listPropItemData.get(ndex).setDownloadType(PropItemData.TYPE_DOWNLOADFAILED);
            notifyItemChanged(ndex);
        }
    }

    /**
     * nPositon is a progress value pushed straight into the visible ring, with no notify, so no
     * rebind resets it. The child index is the adapter index minus the first visible position:
     * with first visible 4 and the item at 6, child 2 is used. Off-screen or unfound items give an
     * out-of-range index, getChildAt returns null, and nothing happens. The layout manager must be
     * a GridLayoutManager.
     */
    public void setDownloadPosition(PropItemData data, int nPositon) {
        int ndex = getIndexFromClass(data);

        GridLayoutManager layoutManager = (GridLayoutManager) m_recycler_view.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();

        View view = m_recycler_view.getChildAt(ndex - first);
        if (view != null) {
            RoundProgress roundProgress = view.findViewById(R.id.sticker_progressBar);
            if (roundProgress != null) {
                roundProgress.setProgress(nPositon);
            }
        }
    }

    public interface OnItemDownloadingListener {
        void onItemSelected(int position);

    }

    public void setOnItemSelectedListener(OnItemDownloadingListener onItemSelectedListener) {
        m_onItemDownloadingListener = onItemSelectedListener;
    }

    /**
     * Downloaded and unknown items need nothing. Every other state returns true, including
     * TYPE_DOWNLOADING.
     */
    public boolean isNeedDownLoad(int nPos){
        int nType = listPropItemData.get(nPos).getDownloadType();
        if(nType == PropItemData.TYPE_DOWNLOADED || nType == PropItemData.TYPE_UNKNOWN){
            return false;
        }else{
            return true;

        }
    }
}
