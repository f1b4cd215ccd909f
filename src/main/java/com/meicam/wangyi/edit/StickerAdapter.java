/*
 * Binds StickerItemData into the sticker strip's rows, using each item's download type to set the
 * download mark, progress ring, icon alpha and images. It holds the caller's list object, so
 * NetEditStickerLayout and this adapter see the same items. Clicks become onItemSelected calls on
 * the OnItemDownloadingListener. The layout then drives an item through startDownload,
 * setDownloadPosition and downloaded or downloadFailed, each of which finds the item by equals and
 * refreshes its row. Progress is written straight into the visible row's RoundProgress rather than
 * stored in the item.
 */
package com.meicam.wangyi.edit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meicam.wangyi.R;
import com.meicam.wangyi.adapter.StickerItemData;
import com.meicam.wangyi.utils.RoundProgress;
import com.netease.mint.imageloader.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
    private static final String TAG = "StickerAdapter";
    private List<StickerItemData> listPropItemData = new ArrayList<>();
    /**
     * Selected position. It is -1 until the first selection, so the first selectItem call always
     * redraws.
     */
    private       int                        m_selectedPos                 = -1;
    private       OnItemClickListener        mListener;
    private       Context                    m_context;
    private       OnItemDownloadingListener  m_onItemDownloadingListener;
    private       RecyclerView               m_recycler_view;

    public StickerAdapter(Context context, RecyclerView recyclerView, List<StickerItemData> listItemData) {
        this.m_context = context;
        this.m_recycler_view = recyclerView;
        this.listPropItemData = listItemData;
    }

    public List<StickerItemData> getListPropItemData() {
        // Returns an empty new list when none was given, so callers never get null.
        return listPropItemData == null ? new ArrayList<StickerItemData>() : listPropItemData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.edit_sticker_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Positions outside the list are left unbound.
        if (listPropItemData != null && position >= 0 && position < listPropItemData.size()) {
            if (position >= 0 && position <= listPropItemData.size()) {
                final int itemPossition = position;

                // 0: needs download, 1: downloading, 2: downloaded, 3: download failed, -1: none
                int downloadType = listPropItemData.get(itemPossition).getDownloadType();
                if (downloadType == StickerItemData.TYPE_UNDOWNLOAD) {
                    viewHolder.m_sticker_progressBar.setVisibility(View.INVISIBLE);
                    viewHolder.m_sticker_downloadImageView.setVisibility(View.VISIBLE);
                    viewHolder.m_sticker_new.setVisibility(View.GONE);
                    viewHolder.m_sticker_icon.setAlpha(1.0f);
                } else if (downloadType == StickerItemData.TYPE_DOWNLOADED) {
                    viewHolder.m_sticker_new.setVisibility(View.INVISIBLE);
                    viewHolder.m_sticker_progressBar.setVisibility(View.INVISIBLE);
                    viewHolder.m_sticker_downloadImageView.setVisibility(View.INVISIBLE);
                    viewHolder.m_sticker_icon.setAlpha(1.0f);
                } else if (downloadType == StickerItemData.TYPE_DOWNLOADING) {
                    // A rebind while downloading resets the ring to 0 and dims the icon;
                    // setDownloadPosition moves the ring again on the next progress update.
                    viewHolder.m_sticker_progressBar.setProgress(0);
                    viewHolder.m_sticker_progressBar.setVisibility(View.VISIBLE);
                    viewHolder.m_sticker_downloadImageView.setVisibility(View.INVISIBLE);
                    viewHolder.m_sticker_icon.setAlpha(0.5f);
                } else if (downloadType == StickerItemData.TYPE_UNKNOWN) {
                    viewHolder.m_sticker_progressBar.setVisibility(View.INVISIBLE);
                    viewHolder.m_sticker_downloadImageView.setVisibility(View.INVISIBLE);
                    viewHolder.m_sticker_new.setVisibility(View.INVISIBLE);
                    viewHolder.m_sticker_icon.setAlpha(1.0f);
                } else if (downloadType == StickerItemData.TYPE_DOWNLOADFAILED) {
                    viewHolder.m_sticker_progressBar.setVisibility(View.INVISIBLE);
                    viewHolder.m_sticker_downloadImageView.setVisibility(View.VISIBLE);
                    viewHolder.m_sticker_icon.setAlpha(1.0f);
                } else {
                    viewHolder.m_sticker_progressBar.setVisibility(View.INVISIBLE);
                    viewHolder.m_sticker_downloadImageView.setVisibility(View.INVISIBLE);
                    viewHolder.m_sticker_icon.setAlpha(1.0f);
                }

                // TYPE_UNKNOWN items always show the nv_live_ar_none drawable with no subscript
                // image; the other items load their preview and subscript from the item's URLs.
                if (downloadType != StickerItemData.TYPE_UNKNOWN) {
                    String iconImagePath = listPropItemData.get(itemPossition).getData().getSimplePictureUrl();
                    // A null or empty preview URL shows nv_live_ar_none instead, and a null or
                    // empty subscript URL clears the subscript image.
                    if (iconImagePath == null || iconImagePath.length() < 1) {
                        viewHolder.m_sticker_icon.setImageDrawable(ContextCompat.getDrawable(m_context, R.mipmap.nv_live_ar_none));
                    } else {
                        ImageLoaderUtil.getInstance().loadPicByUrl(iconImagePath, viewHolder.m_sticker_icon, R.mipmap.nv_prop_sticker);
                    }
                    String imageSubscript = listPropItemData.get(itemPossition).getData().getSubscriptUrl();
                    if (imageSubscript == null || imageSubscript.length() < 1) {
                        viewHolder.m_essence_image.setImageDrawable(null);
                    } else {
                        ImageLoaderUtil.getInstance().loadPicByUrl(imageSubscript, viewHolder.m_essence_image, R.mipmap.nv_prop_sticker);
                    }
                } else {
                    viewHolder.m_sticker_icon.setImageDrawable(ContextCompat.getDrawable(m_context, R.mipmap.nv_live_ar_none));
                    viewHolder.m_essence_image.setImageDrawable(null);
                }
                // The click listener is reinstalled on every bind so it captures the row's current
                // position.
                setControlListener(viewHolder, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list, unlike getListPropItemData.
        return listPropItemData.size();
    }

    /**
     * Clicks are routed by download type. Not downloaded or failed forwards the position so the
     * layout downloads it. Downloaded selects the item and forwards its position, while
     * TYPE_UNKNOWN selects it and forwards 0. Downloading does nothing, so a click on a
     * downloading item at position 4 makes no call at all.
     */
    public void setControlListener(ViewHolder viewHolder, final int position) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StickerItemData itemData = listPropItemData.get(position);
                if (itemData != null) {
                    if (itemData.getDownloadType() != StickerItemData.TYPE_UNDOWNLOAD && itemData.getDownloadType() != StickerItemData.TYPE_DOWNLOADFAILED) {
                        if (itemData.getDownloadType() == StickerItemData.TYPE_UNKNOWN || itemData.getDownloadType() == StickerItemData.TYPE_DOWNLOADED) {
                            selectItem(position);
                            if (itemData.getDownloadType() == StickerItemData.TYPE_DOWNLOADED && m_onItemDownloadingListener != null) {
                                m_onItemDownloadingListener.onItemSelected(position);
                            } else {
                                m_onItemDownloadingListener.onItemSelected(0);
                            }
                        }
                    } else if (m_onItemDownloadingListener != null) {
                        m_onItemDownloadingListener.onItemSelected(position);
                    }
                }
            }
        });
    }

    private void selectItem(int pos) {
        if (m_selectedPos != pos) {
            m_selectedPos = pos;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Marks the item as downloading, redraws only its row, then makes it the selection; selectItem
     * redraws every row when the selection changes.
     */
    public void startDownload(final int position) {
        listPropItemData.get(position).setDownloadType(StickerItemData.TYPE_DOWNLOADING);
        notifyItemChanged(position);
        selectItem(position);
    }

    public void downloaded(final StickerItemData itemData) {
        int index = getIndexFromClass(itemData);
        if (index != -1) {
            listPropItemData.get(index).setDownloadType(StickerItemData.TYPE_DOWNLOADED);
            notifyItemChanged(index);
        }
    }

    /**
     * Returns the first item that StickerItemData.equals matches, or -1 if none does. On -1,
     * downloaded and downloadFailed change nothing.
     */
    private int getIndexFromClass(final StickerItemData itemData) {
        int index = -1;
        for (int i = 0; i < listPropItemData.size(); i++) {
            if (listPropItemData.get(i).equals(itemData)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void downloadFailed(final StickerItemData itemData) {
        int index = getIndexFromClass(itemData);
        if (index != -1) {
            listPropItemData.get(index).setDownloadType(StickerItemData.TYPE_DOWNLOADFAILED);
            notifyItemChanged(index);
        }
    }

    /**
     * Only a row that is a current child is updated, at child index equal to list index minus the
     * first visible position: item 7 with item 4 first visible is child 3. An item not found gives
     * a negative index, and rows with no child at that index are skipped. The value is not stored,
     * so a rebind shows 0 again.
     */
    public void setDownloadPosition(final StickerItemData itemData, int position) {
        int index = getIndexFromClass(itemData);
        LinearLayoutManager layoutManager = (LinearLayoutManager) m_recycler_view.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        View view = m_recycler_view.getChildAt(index - first);
        if (view != null) {
            RoundProgress progressBar = (RoundProgress) view.findViewById(R.id.sticker_progressBar);
            if (progressBar != null) {
                progressBar.setProgress(position);
            }
        }
    }


    public void setOnItemSelectedListener(final OnItemDownloadingListener listener) {
        m_onItemDownloadingListener = listener;
    }

    /**
     * True for any type except TYPE_UNKNOWN and TYPE_DOWNLOADED, so not-downloaded, failed and
     * downloading items all count as needing a download.
     */
    public boolean isNeedDownLoad(int position) {
        int downLoadType = listPropItemData.get(position).getDownloadType();
        return downLoadType != StickerItemData.TYPE_UNKNOWN && downLoadType != StickerItemData.TYPE_DOWNLOADED;
    }

    /**
     * Row views looked up once per holder; setDownloadPosition looks the progress ring up again by
     * id on the attached child.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public    ImageView   m_sticker_icon;
        private   ImageView   m_sticker_downloadImageView;
        private   ImageView   m_essence_image;
        private   LinearLayout m_sticker_new;
        public    RoundProgress m_sticker_progressBar;

        public ViewHolder(View itemView) {
            super(itemView);

            m_sticker_icon = (ImageView) itemView.findViewById(R.id.sticker_icon);
            m_sticker_downloadImageView = (ImageView) itemView.findViewById(R.id.sticker_downloadImageView);
            m_sticker_new = (LinearLayout) itemView.findViewById(R.id.sticker_new);
            m_sticker_progressBar = (RoundProgress) itemView.findViewById(R.id.sticker_progressBar);
            m_essence_image = (ImageView) itemView.findViewById(R.id.essence_image);
        }
    }

    public interface OnItemClickListener {
        void onItemLongClick(View view , int position);
        void onItemClick(View view , int position);
    }

    /**
     * Gets the position of a clicked item; the layout decides whether to download or apply it.
     */
    public interface OnItemDownloadingListener {
        void onItemSelected(int position);
    }

}
