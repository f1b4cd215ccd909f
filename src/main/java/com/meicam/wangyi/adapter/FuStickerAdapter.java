/*
 * Binds FaceStickerItem entries into sticker cells of a RecyclerView grid. Index 0 of the backing
 * list holds a "none" entry of TYPE_UNKNOWN, added by the constructor and by setData. Because of
 * it, callers address stickers by data index and the adapter adds 1 to reach the list and adapter
 * position, while clicks report the position minus 1, with -1 meaning "none". onBindViewHolder
 * sets each cell's overlays from its downloadType and loads the icon from assets.
 * setDownloadPosition updates a visible progress ring directly instead of rebinding the cell, and
 * m_selectedPos tracks which cell is highlighted.
 */
package com.meicam.wangyi.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meicam.wangyi.R;
import com.meicam.wangyi.utils.RoundProgress;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FuStickerAdapter extends RecyclerView.Adapter<FuStickerAdapter.ViewHolder> {
    private static final String TAG = "FuStickerAdapter";
    /**
     * Adapter position equals list index here, and entry 0 is the "none" item.
     */
    private ArrayList<FaceStickerItem> m_stickerArray = new ArrayList<>();
    private Context m_context;
    /**
     * Used by setDownloadPosition to reach the on-screen child views through the
     * GridLayoutManager.
     */
    private RecyclerView m_recycler_view;
    /**
     * The adapter position drawn with the selected background; it starts at 0, the "none" entry.
     */
    private int m_selectedPos = 0;
    private OnItemClickListener mListener;
    /**
     * Receives data indices, meaning the adapter position minus 1, from click handling.
     */
    private OnItemDownloadingListener m_onItemDownloadingListener;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView m_sticker_icon;
        private ImageView m_sticker_downloadImageView;
        public TextView m_sticker_name;
        private LinearLayout m_sticker_new;
        public RoundProgress m_sticker_progressBar;
        private ImageView m_essence_image;
        public ViewHolder(View view) {
            super(view);
            m_sticker_icon = view.findViewById(R.id.sticker_icon);
            m_sticker_downloadImageView = view.findViewById(R.id.sticker_downloadImageView);
            m_sticker_name = view.findViewById(R.id.sticker_name);
            m_sticker_new = view.findViewById(R.id.sticker_new);
            m_sticker_progressBar = view.findViewById(R.id.sticker_progressBar);
            m_essence_image = view.findViewById(R.id.essence_image);
        }
    }
    /**
     * Seeds the list with the "none" entry so position 0 exists before any data arrives.
     */
    public FuStickerAdapter(Context context, RecyclerView view) {
        Log.e("1234", "FuStickerAdapter");
        m_context = context;
        FaceStickerItem stickerItem = new FaceStickerItem();
        stickerItem.downloadType = FaceStickerItem.TYPE_UNKNOWN;
        m_stickerArray.add(stickerItem);
        m_recycler_view = view;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with attachToParent false takes layout params from the parent but leaves
        // attaching to the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nv_item_sticker, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // A position outside the list leaves the holder unbound.
        if (m_stickerArray == null|| position < 0 || position >= m_stickerArray.size()) {
            return;
        }
        // Both branches set the background, so a recycled holder never keeps a highlight that
        // belongs to another position.
        if (m_selectedPos == position) {
            viewHolder.itemView.setBackground(ContextCompat.getDrawable(m_context, R.drawable.nv_fu_selected_shape));
        }
        else {
            viewHolder.itemView.setBackground(null);
        }

        if (position < 0 || position > m_stickerArray.size()) {
            return;
        }

        // Position 0 gets the "none" label and other positions get "po" plus the position; for
        // example, position 3 shows "po  3".
        if (position == 0){
            viewHolder.m_sticker_name.setText("无");
        }
        else {
            viewHolder.m_sticker_name.setText("po  " + position);
        }
        int type = m_stickerArray.get(position).downloadType;
        // An undownloaded sticker shows the download icon, and the new badge appears only when
        // isNew is set.
        if (type == FaceStickerItem.TYPE_UNDOWNLOAD) {
            viewHolder.m_sticker_progressBar.setVisibility(View.INVISIBLE);
            viewHolder.m_sticker_downloadImageView.setVisibility(View.VISIBLE);
            if (m_stickerArray.get(position).isNew) {
                viewHolder.m_sticker_new.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.m_sticker_new.setVisibility(View.GONE);
            }
            viewHolder.m_essence_image.setVisibility(View.VISIBLE);
            viewHolder.m_sticker_icon.setAlpha((float) 1);
        }
        else if (type == FaceStickerItem.TYPE_DOWNLOADED) {
            viewHolder.m_sticker_new.setVisibility(View.INVISIBLE);
            viewHolder.m_essence_image.setVisibility(View.VISIBLE);
            viewHolder.m_sticker_progressBar.setVisibility(View.INVISIBLE);
            viewHolder.m_sticker_downloadImageView.setVisibility(View.INVISIBLE);
            viewHolder.m_sticker_icon.setAlpha((float) 1);
        }
        else if (type == FaceStickerItem.TYPE_DOWNLOADING) {
            viewHolder.m_sticker_new.setVisibility(View.INVISIBLE);
            viewHolder.m_essence_image.setVisibility(View.VISIBLE);
            viewHolder.m_sticker_progressBar.setVisibility(View.VISIBLE);
            viewHolder.m_sticker_downloadImageView.setVisibility(View.INVISIBLE);
            viewHolder.m_sticker_icon.setAlpha((float) 0.5);
        }
        else if (type == FaceStickerItem.TYPE_UNKNOWN) {
            viewHolder.m_sticker_progressBar.setVisibility(View.INVISIBLE);
            viewHolder.m_sticker_downloadImageView.setVisibility(View.INVISIBLE);
            viewHolder.m_sticker_new.setVisibility(View.INVISIBLE);
            viewHolder.m_essence_image.setVisibility(View.INVISIBLE);
            viewHolder.m_sticker_icon.setAlpha((float) 1);
            viewHolder.m_sticker_name.setText("无");
            viewHolder.m_sticker_icon.setBackground( ContextCompat.getDrawable(m_context, R.mipmap.nv_live_ar_none));
        }
        else if (type == FaceStickerItem.TYPE_DOWNLOADFAILED) {
            viewHolder.m_sticker_progressBar.setVisibility(View.INVISIBLE);
            viewHolder.m_sticker_downloadImageView.setVisibility(View.VISIBLE);
            viewHolder.m_sticker_icon.setAlpha((float) 1);
        }
        else {
            viewHolder.m_sticker_progressBar.setVisibility(View.INVISIBLE);
            viewHolder.m_sticker_downloadImageView.setVisibility(View.INVISIBLE);
            viewHolder.m_sticker_icon.setAlpha((float) 1);
        }

        if (type != FaceStickerItem.TYPE_UNKNOWN) {
            String imagePath = m_stickerArray.get(position).imagePath;
            // Paths shorter than 8 characters show the default icon. Otherwise the first 8
            // characters are dropped and the rest is opened as an asset, so a 20-character path
            // opens its last 12 characters.
            if (imagePath == null || imagePath.length() < 8) {
                viewHolder.m_sticker_icon.setBackground( ContextCompat.getDrawable(m_context, R.mipmap.nv_facesticker_default));
            }
            else {
                Bitmap bitmap = null;
                AssetManager am = m_context.getResources().getAssets();
                try {
                    // The stream is opened from the app's assets; an IOException is only printed,
                    // which leaves bitmap null so the default icon is used.
                    InputStream is = am.open(imagePath.substring(8));
                    // decodeStream returns null when the bytes are not a decodable image, which
                    // also leads to the default icon.
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null)
                {
                    viewHolder.m_sticker_icon.setBackground(new BitmapDrawable(null,bitmap));
                }else{
                    viewHolder.m_sticker_icon.setBackground( ContextCompat.getDrawable(m_context, R.mipmap.nv_facesticker_default));
                }
            }
        }
        // The click listener is set again on every bind, so it always uses the position from the
        // latest bind of this holder.
        setControlListener(viewHolder, position);
    }

    public int getItemCount() {
        return m_stickerArray.size();
    }

    /**
     * Undownloaded and failed items only report their data index, so the receiver can start a
     * download, and the highlight does not move. The "none" and downloaded items move the
     * highlight first, then report the data index or -1 for "none". For example, tapping a
     * downloaded item at position 4 selects 4 and reports 3. Items that are downloading match
     * neither branch and ignore taps.
     */
    public void setControlListener(ViewHolder viewHolder, int position) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                FaceStickerItem item = m_stickerArray.get(position);
                if (item == null)
                {
                    return;
                }
                if (item.downloadType == FaceStickerItem.TYPE_UNDOWNLOAD || item.downloadType == FaceStickerItem.TYPE_DOWNLOADFAILED) {
                    if (m_onItemDownloadingListener != null) {
                        m_onItemDownloadingListener.onItemSelected(position - 1);
                    }
                }
                else if (item.downloadType == FaceStickerItem.TYPE_UNKNOWN || item.downloadType == FaceStickerItem.TYPE_DOWNLOADED) {
                    selectItem(position);
                    if (item.downloadType == FaceStickerItem.TYPE_DOWNLOADED && m_onItemDownloadingListener != null) {
                        m_onItemDownloadingListener.onItemSelected(position - 1);
                    } else if (m_onItemDownloadingListener != null) {
                        m_onItemDownloadingListener.onItemSelected(-1);
                    }
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public interface OnItemDownloadingListener {
        void onItemSelected(int position);
    }

    /**
     * Tapping the selected item again does nothing; otherwise a full rebind is needed because both
     * the old and the new cell change background.
     */
    private void selectItem(int position) {
        if (m_selectedPos == position) {
            return;
        }
        m_selectedPos = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Maps the data index to the list entry after "none"; for example, startDownload(2) changes
     * entry 3 and rebinds only that cell.
     */
    public void startDownload(int position) {
        m_stickerArray.get(position + 1).downloadType = FaceStickerItem.TYPE_DOWNLOADING;
        notifyItemChanged(position + 1);
    }

    /**
     * Same +1 mapping as startDownload; rebinding the cell hides the progress ring and the
     * download icon.
     */
    public void downloaded(int index) {
        m_stickerArray.get(index + 1).downloadType = FaceStickerItem.TYPE_DOWNLOADED;
        notifyItemChanged(index + 1);
    }

    /**
     * Same +1 mapping; rebinding the cell shows the download icon again so the user can retry.
     */
    public void downloadFailed(int index) {
        m_stickerArray.get(index + 1).downloadType = FaceStickerItem.TYPE_DOWNLOADFAILED;
        notifyItemChanged(index + 1);
    }

    /**
     * Only the path is stored, at data index + 1; rebinding makes onBindViewHolder load the icon
     * from that path.
     */
    public void setImage(int position, Bitmap bitmap, String path) {
        m_stickerArray.get(position + 1).imagePath = path;
        notifyItemChanged(position + 1);

    }

    /**
     * Finds the on-screen child for a data index and sets its progress ring without rebinding, so
     * other cells are not redrawn while progress updates arrive.
     */
    public void setDownloadPosition(int index, int progress) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) m_recycler_view.getLayoutManager();
        int firstVisibleItems = gridLayoutManager.findFirstVisibleItemPosition();
        // For example, index 5 with the first visible item at adapter position 2 gives child 4,
        // which shows adapter position 6. A cell that is off screen gives a null view, and the
        // update is skipped.
        int stickerPos = index - firstVisibleItems + 1;//Index是FaceStickerItem在数组中下标，外面传进来的。数组下标从0开始。第一个元素是无的UI。下载过程中，ViewHolder和数组下标偏移了1
        View view =  m_recycler_view.getChildAt(stickerPos);
        if (view != null) {
            RoundProgress progressBar = view.findViewById(R.id.sticker_progressBar);
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
        }
    }

    /**
     * The caller's list becomes the backing list and gets the "none" entry inserted at its index
     * 0, so the caller's own list grows by one.
     */
    public void setData(ArrayList<FaceStickerItem> data) {
        // If data is the current backing list, it already holds the "none" entry and is kept.
        if (data == m_stickerArray) {
            notifyDataSetChanged();
            return;
        }
        m_stickerArray.clear();
        m_stickerArray = data;
        FaceStickerItem stickerItem = new FaceStickerItem();
        stickerItem.downloadType = FaceStickerItem.TYPE_UNKNOWN;
        m_stickerArray.add(0, stickerItem);
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; null stops click reports.
     */
    public void setOnItemSelectedListener(OnItemDownloadingListener onItemSelectedListener) {
        this.m_onItemDownloadingListener = onItemSelectedListener;
    }
}
