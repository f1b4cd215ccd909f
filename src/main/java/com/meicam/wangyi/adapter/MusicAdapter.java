/*
 * Shows a list of MusicInfo rows with cover, title, artist and duration, where the selected row
 * can grow taller and show a state-dependent choose button. The row state is read at bind time
 * from m_selectedPos, m_isPlaying and each item's download type, which startDownload sets to 1 and
 * Downloaded sets to 2. setMusicItemAtIndex turns these into a ButtonType value.
 * setChooseButtonData styles the button from that value, and the same value decides whether the
 * row is 80 or 135 dp tall. A tap on the choose button is reported to
 * OnChooseMusicListener.chooseMusic with the position the row was bound at.
 */
package com.meicam.wangyi.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meicam.wangyi.R;
import com.meicam.wangyi.utils.MusicInfo;
import com.meicam.wangyi.utils.SpannableStringUtils;
import com.meicam.wangyi.utils.Util;
import com.netease.mint.imageloader.ImageLoaderUtil;

import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder>{

    static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout m_itemLayout;
        private RelativeLayout m_imageLayout;
        private RelativeLayout m_clickLayout;
        public RelativeLayout m_waitProgressLayout;
        private RelativeLayout m_pauseLayout;
        private RelativeLayout m_redownloadLayout;

        private ImageView m_imageView;
        private ImageView m_angleImageView;
        private TextView m_nameTextView;
        private TextView m_uploaderTextView;
        private TextView m_singerTextView;
        private TextView m_durationTextView;
        private Button m_chooseButton;



        public ViewHolder(View view) {
            super(view);
            m_clickLayout = (RelativeLayout)view.findViewById(R.id.clickLayout);
            m_itemLayout = (RelativeLayout)view.findViewById(R.id.itemLayout);
            m_pauseLayout = (RelativeLayout)view.findViewById(R.id.pauseLayout);
            m_redownloadLayout = (RelativeLayout)view.findViewById(R.id.redownloadLayout);
            m_imageView = (ImageView)view.findViewById(R.id.musicImageView);
            m_nameTextView = (TextView)view.findViewById(R.id.nameTextView);
            m_uploaderTextView = (TextView)view.findViewById(R.id.uploaderTextView);
            m_singerTextView = (TextView)view.findViewById(R.id.singerTextView);
            m_durationTextView = (TextView)view.findViewById(R.id.durationTextView);
            m_chooseButton = (Button)view.findViewById(R.id.chooseButton);
            m_waitProgressLayout = (RelativeLayout)view.findViewById(R.id.waitProgressLayout);
            m_imageLayout = (RelativeLayout)view.findViewById(R.id.imageLayout);
            m_angleImageView = (ImageView)view.findViewById(R.id.angleImageView);
        }
    }

    public interface OnChooseMusicListener {
        public void chooseMusic(int pos);

        public void changeMediaPlayerState();

        public void downloadMusic(int pos);

        public void changeMusic(int pos);
    }

    private Context m_context;
    private ArrayList<MusicInfo> m_musicArray;
    /**
     * -1 matches no index, so no row is treated as selected until selectItem or setSelectedPos
     * sets a position.
     */
    private int m_selectedPos = -1;

    private OnChooseMusicListener mListener;
    private int m_screenWidth;
    /**
     * Only affects the selected row when its download type is 2.
     */
    private boolean m_isPlaying;
    private String m_musicText;

    /**
     * When true, the confirm text gets an extra suffix in getChooseButtonText.
     */
    private boolean mIsFromCapturePage;

    /**
     * When true and mSearchKey is non-empty, titles are drawn with matches of the key highlighted.
     */
    private boolean mIsSearchPage = false;
    private String mSearchKey = "";


    public MusicAdapter(Context context, boolean isFromCapturePage){
        m_context = context;
        m_musicArray = new ArrayList<MusicInfo>();

        m_screenWidth = m_context.getResources().getDisplayMetrics().widthPixels;

        m_isPlaying = false;

        mIsFromCapturePage = isFromCapturePage;
    }

    public void setChooseMusicListener(OnChooseMusicListener listener){
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nv_item_music_net_list_view, parent, false);
        MusicAdapter.ViewHolder holder = new MusicAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (m_musicArray == null) {
            return;
        }

        if(position < 0 || position >= m_musicArray.size()){
            return;
        }
        MusicInfo mediaInfo = m_musicArray.get(position);
        if(mediaInfo == null){
            return;
        }
        // Marks the title view selected, which a TextView needs before it will marquee-scroll if
        // its layout enables that.
        holder.m_nameTextView.setSelected(true);
        // The handler keeps the position from bind time. It does nothing while no listener is set.
        holder.m_chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.chooseMusic(position);
                }
            }
        });

        setMusicItemAtIndex(holder, position);
    }

    /**
     * Expects a valid index; onBindViewHolder checks the bounds and the null entry before calling
     * this.
     */
    private void setMusicItemAtIndex(ViewHolder viewHolder, int index){
        MusicInfo musicInfo = m_musicArray.get(index);
        String imagePath = musicInfo.getImagePath();
        // A null image path skips loading, so a recycled view keeps whatever cover it showed
        // before.
        if(imagePath != null){
            String parsedAvatarUrl = ImageLoaderUtil.getInstance().parseImageUrl(imagePath, 56, 56);
            ImageLoaderUtil.getInstance().loadPicByUrl(parsedAvatarUrl, viewHolder.m_imageView, R.drawable.bank_thumbnail_local);
        }

        String musicTitle = musicInfo.getTitle();
        String musicArtist = musicInfo.getArtist();
        String musicUploader = "";
        long duration = musicInfo.getDuration();
        if(musicTitle != null){
            // Search highlighting uses the nv_colorSelect color; otherwise the plain title is set.
            if(mIsSearchPage && !TextUtils.isEmpty(mSearchKey)){
                SpannableString spannableString = SpannableStringUtils.matcherSearchK(m_context.getResources().getColor(R.color.nv_colorSelect)
                        , musicTitle, mSearchKey);
                viewHolder.m_nameTextView.setText(spannableString);
            }else{
                viewHolder.m_nameTextView.setText(musicTitle);
            }

        }
        if(musicUploader != null && musicUploader != ""){
            musicUploader = "上传者：" + musicUploader;
            viewHolder.m_uploaderTextView.setText(musicUploader);
        }
        if(musicArtist != null){
            viewHolder.m_singerTextView.setText(musicArtist);
        }
        // Zero is formatted. A negative duration leaves the previous text in a recycled view.
        if(duration >= 0){
            viewHolder.m_durationTextView.setText(Util.formatTime(duration));
        }

        String anglebitmapPath = musicInfo.getAnglePath();
        Log.e("anglebitmapPath===",anglebitmapPath+"111");
        // A null or empty path clears the corner image. A non-empty one is loaded with the local
        // thumbnail as placeholder.
        if (!TextUtils.isEmpty(anglebitmapPath)) {
            ImageLoaderUtil.getInstance().loadPicByUrl(anglebitmapPath, viewHolder.m_angleImageView, R.drawable.bank_thumbnail_local);
        }else {
            viewHolder.m_angleImageView.setImageBitmap(null);
        }

        // Unselected rows keep TYPE_UNKNOWN, which hides the button.
        int chooseButtonType = ButtonType.TYPE_UNKNOWN;

        // For the selected row, the download type picks the overlay. 2 shows the pause layout and
        // the button only while playing, 1 shows the wait progress, 3 shows the redownload layout,
        // and any other value hides all three.
        if(index == m_selectedPos){
            if(musicInfo.getDownloadType() == 2){
                viewHolder.m_waitProgressLayout.setVisibility(View.GONE);
                viewHolder.m_redownloadLayout.setVisibility(View.GONE);
                // A downloaded row that is playing gets the enabled confirm button. When paused,
                // the button is hidden and the row stays at 80 dp.
                if(m_isPlaying){
                    viewHolder.m_pauseLayout.setVisibility(View.VISIBLE);
                    viewHolder.m_chooseButton.setVisibility(View.VISIBLE);
                    chooseButtonType = ButtonType.TYPE_LOCALPLAYING;
                }else{
                    viewHolder.m_pauseLayout.setVisibility(View.GONE);
                    viewHolder.m_chooseButton.setVisibility(View.GONE);
                    chooseButtonType = ButtonType.TYPE_LOCALPAUSE;
                }
            }else if(musicInfo.getDownloadType() == 1){
                viewHolder.m_redownloadLayout.setVisibility(View.GONE);
                viewHolder.m_waitProgressLayout.setVisibility(View.VISIBLE);
                chooseButtonType = ButtonType.TYPE_DOWNLOADINGPLAYING;
                viewHolder.m_pauseLayout.setVisibility(View.GONE);
            }else if(musicInfo.getDownloadType() == 3){
                viewHolder.m_pauseLayout.setVisibility(View.GONE);
                viewHolder.m_waitProgressLayout.setVisibility(View.GONE);
                viewHolder.m_redownloadLayout.setVisibility(View.VISIBLE);
                chooseButtonType = ButtonType.TYPE_DOWNLOADFAILED;
            }else {
                viewHolder.m_pauseLayout.setVisibility(View.GONE);
                viewHolder.m_waitProgressLayout.setVisibility(View.GONE);
                viewHolder.m_redownloadLayout.setVisibility(View.GONE);
                chooseButtonType = ButtonType.TYPE_UNKNOWN;
            }

        }else{
            // Unselected rows hide every overlay. The button was hidden here already, and
            // setChooseButtonData hides it again for TYPE_UNKNOWN.
            viewHolder.m_waitProgressLayout.setVisibility(View.GONE);
            viewHolder.m_chooseButton.setVisibility(View.GONE);
            viewHolder.m_pauseLayout.setVisibility(View.GONE);
            viewHolder.m_redownloadLayout.setVisibility(View.GONE);
        }

        // Button text, color and enabled state are all set from the type, so a recycled button
        // never keeps another row's state.
        setChooseButtonData(viewHolder.m_chooseButton, chooseButtonType);

        int layoutHeight = Util.dip2px(m_context, 80);

        // Only these three states expand the row to 135 dp. TYPE_LOCALPAUSE and TYPE_UNKNOWN keep
        // 80 dp.
        if(chooseButtonType == ButtonType.TYPE_LOCALPLAYING
                || chooseButtonType == ButtonType.TYPE_DOWNLOADINGPLAYING
                || chooseButtonType == ButtonType.TYPE_DOWNLOADFAILED){
            layoutHeight = Util.dip2px(m_context, 135);
        }

        // The existing layout params are changed in place and reapplied, so each bind resets the
        // height that a recycled view may have had.
        ViewGroup.LayoutParams lp = viewHolder.m_itemLayout.getLayoutParams();
        lp.height = layoutHeight;
        viewHolder.m_itemLayout.setLayoutParams(lp);
    }

    private void setChooseButtonData(Button button, int type){
        // The cast requires the button's background in the item layout to be a GradientDrawable;
        // any other drawable throws ClassCastException here.
        GradientDrawable background = (GradientDrawable)button.getBackground();

        String btn_confirmText = getChooseButtonText();

        switch(type){
            case ButtonType.TYPE_LOCALPAUSE:
                button.setVisibility(View.GONE);
                break;
            case ButtonType.TYPE_LOCALPLAYING:
                button.setVisibility(View.VISIBLE);
                // Only the local playing state enables the button. The download states disable it,
                // so chooseMusic cannot be triggered while downloading or after a failure.
                button.setEnabled(true);
                button.setText(btn_confirmText);
                button.setTextColor(ContextCompat.getColor(m_context, R.color.white));
                background.setColor(ContextCompat.getColor(m_context, R.color.nv_colorSelect));
                break;
            case ButtonType.TYPE_DOWNLOADINGPAUSE:
                button.setVisibility(View.GONE);
                break;
            case ButtonType.TYPE_DOWNLOADINGPLAYING:
                button.setVisibility(View.VISIBLE);
                button.setEnabled(false);
                button.setText("下载中");
                button.setTextColor(ContextCompat.getColor(m_context, R.color.nv_color50PercentWhite));
                background.setColor(ContextCompat.getColor(m_context, R.color.nv_color20PercentWhite));
                break;
            case ButtonType.TYPE_DOWNLOADFAILED:
                button.setVisibility(View.VISIBLE);
                button.setEnabled(false);
                button.setText("下载失败");
                button.setTextColor(ContextCompat.getColor(m_context, R.color.nv_color50PercentWhite));
                background.setColor(ContextCompat.getColor(m_context, R.color.nv_color20PercentWhite));
                break;
            case ButtonType.TYPE_UNKNOWN:
                button.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Integer codes passed from setMusicItemAtIndex to setChooseButtonData. -1 means no button.
     */
    private class ButtonType{
        public static final int TYPE_DOWNLOADFAILED = 4;
        public static final int TYPE_DOWNLOADINGPAUSE = 3;
        public static final int TYPE_DOWNLOADINGPLAYING = 2;
        public static final int TYPE_LOCALPAUSE = 1;
        public static final int TYPE_LOCALPLAYING = 0;
        public static final int TYPE_UNKNOWN = -1;
    }

    @Override
    public int getItemCount() {
        // Never null here, because the constructor creates the list and setData only clears and
        // refills it.
        return m_musicArray.size();
    }

    /**
     * Copies the entries into the adapter's own list. A null argument only empties the list.
     */
    public void setData(ArrayList<MusicInfo> data){
        m_musicArray.clear();
        if(data != null) {
            m_musicArray.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setMusicText(String text){
        m_musicText = text;
        notifyDataSetChanged();
    }

    public int getSelectedPos(){
        return m_selectedPos;
    }

    /**
     * Unlike selectItem, this sets the position without refreshing any rows.
     */
    public void setSelectedPos(int pos){
        m_selectedPos = pos;
    }

    /**
     * Refreshes every row only when the selection actually changes. Selecting the current position
     * again does nothing.
     */
    public void selectItem(int position){
        if(m_selectedPos != position){
            m_selectedPos = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws all rows, because the playing flag changes how the selected row looks.
     */
    public void setPlayFlag(boolean flag){
        Log.e("m_selectedPos==",m_selectedPos+"");
        m_isPlaying = flag;
        notifyDataSetChanged();
    }

    /**
     * Gives "确认使用", with "并开拍" appended when the adapter was built for the capture page.
     */
    private String getChooseButtonText(){
        String text = "确认使用";
        if(mIsFromCapturePage){
            text += "并开拍";
        }
        return text;
    }

    /**
     * Expects a valid index, since the list get throws otherwise. The row becomes selected with
     * download type 1, so it expands to 135 dp with the disabled "下载中" button.
     */
    public void startDownload(int position){
        m_musicArray.get(position).setDownloadType(1);
        notifyItemChanged(position);
        selectItem(position);
    }

    /**
     * The rebind requested by notifyItemChanged runs at the next layout pass, after m_isPlaying is
     * set. This means the row shows the playing state with the enabled confirm button even when
     * selectItem finds the position already selected and skips its own refresh.
     */
    public void Downloaded(int position){
        m_musicArray.get(position).setDownloadType(2);
        notifyItemChanged(position);
        m_isPlaying = true;
        selectItem(position);
    }
}
