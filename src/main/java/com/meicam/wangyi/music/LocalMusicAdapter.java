/*
 * Feeds a ListView with MusicInfo rows and keeps one selected row, which can expand to show trim
 * controls and the play position. Selection goes through setSelectedPos. Picking a new row resets
 * the old row's trim to the full track and asks the listener to switch music. Picking the same row
 * again asks it to toggle playback. The player state comes back through setPlayFlag, which decides
 * whether the selected row is drawn tall with its edit and pause layouts visible. Seek bar drags
 * are stored in the selected MusicInfo and forwarded to the listener, and the choose button hands
 * the row position to it.
 */
package com.meicam.wangyi.music;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meicam.wangyi.R;
import com.meicam.wangyi.utils.MusicInfo;
import com.meicam.wangyi.utils.Util;

import java.io.File;
import java.util.ArrayList;

public class LocalMusicAdapter extends BaseAdapter {
    private Context m_context;

    /**
     * Internal list filled by setData; its indexes are the adapter positions used by m_selectedPos
     * and passed to the listener callbacks.
     */
    private ArrayList<MusicInfo> m_musicArray;
    /**
     * -1 means no row is selected; a selection is only acted on when it lies in 0..size-1.
     */
    private int m_selectedPos = -1;
    private OnChooseMusicListener mListener;
    /**
     * Mirrors the player state reported through setPlayFlag; the selected row expands only while
     * it is true.
     */
    private boolean m_isPlaying;

    public LocalMusicAdapter(Context context){
        m_context = context;
        m_musicArray = new ArrayList<MusicInfo>();
        m_isPlaying = false;
    }


    /**
     * Copies the element references into the internal list instead of keeping the caller's list,
     * so later changes to that list don't show until setData is called again; null just empties
     * the adapter.
     */
    public void setData(ArrayList<MusicInfo> data){
        m_musicArray.clear();
        if(data != null){
            m_musicArray.addAll(data);
        }
        notifyDataSetChanged();
    }

    public int getSelectedPos() {
        return m_selectedPos;
    }

    /**
     * The current selection's trim is first reset to 0..duration, so leaving or re-tapping a row
     * discards its trim edits. Example with row 2 selected: setSelectedPos(2) keeps the selection
     * and calls changeMediaPlayerState; setSelectedPos(5) moves to 5 and calls changeMusic(5);
     * setSelectedPos(-1) clears the selection without calling the listener. The listener must be
     * set before a non-negative position is passed.
     */
    public void setSelectedPos(int pos) {
        if(m_selectedPos >= 0 && m_selectedPos < m_musicArray.size()){
            MusicInfo musicInfo = m_musicArray.get(m_selectedPos);
            musicInfo.setTrimIn(0);
            musicInfo.setTrimOut(musicInfo.getDuration());
        }

        if(m_selectedPos == pos){
            if(pos >= 0){
                mListener.changeMediaPlayerState();
            }
        }else {
            m_selectedPos = pos;
            if(m_selectedPos >= 0 && m_selectedPos < m_musicArray.size()){
                mListener.changeMusic(m_selectedPos);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Driven by the player's play and stop events; the redraw lets the selected row's height and
     * its edit and pause layouts follow.
     */
    public void setPlayFlag(boolean flag){
        m_isPlaying = flag;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return m_musicArray.size();
    }

    @Override
    public Object getItem(int position) {
        return m_musicArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }




    /**
     * Reuses the row's ViewHolder through the view tag. On every bind it refreshes the seek bar
     * from the item's trim values and attaches the listeners again, because a recycled row still
     * carries the previous position's values and listeners.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(m_context).inflate(R.layout.nv_item_music_local_list_view, null);
            viewHolder.m_itemLayout = (RelativeLayout)convertView.findViewById(R.id.itemLayout);
            viewHolder.m_clickLayout = (RelativeLayout)convertView.findViewById(R.id.clickLayout);
            viewHolder.m_imageLayout = (RelativeLayout)convertView.findViewById(R.id.imageLayout);
            viewHolder.m_imageView = (ImageView)convertView.findViewById(R.id.musicImageView);
            viewHolder.m_pauseLayout = (RelativeLayout)convertView.findViewById(R.id.pauseLayout);
            viewHolder.m_nameTextView = (TextView)convertView.findViewById(R.id.nameTextView);
            viewHolder.m_singerTextView = (TextView)convertView.findViewById(R.id.singerTextView);
            viewHolder.m_durationTextView = (TextView)convertView.findViewById(R.id.durationTextView);
            viewHolder.m_chooseButton = (Button)convertView.findViewById(R.id.chooseButton);
            viewHolder.m_editLayout = (RelativeLayout)convertView.findViewById(R.id.editLayout);
            viewHolder.m_posTextView = (TextView)convertView.findViewById(R.id.posTextview);
            viewHolder.m_trimInTextView = (TextView)convertView.findViewById(R.id.trimInTextview);
            viewHolder.m_trimOutTextView = (TextView)convertView.findViewById(R.id.trimOutTextview);
            viewHolder.m_lengthTextView = (TextView)convertView.findViewById(R.id.lengthTextview);
            viewHolder.m_trimSeekBar = (MusicTrimSeekBar)convertView.findViewById(R.id.music_trim_seekbar);
            convertView.setTag(viewHolder);

            viewHolder.m_nameTextView.setSelected(true);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MusicInfo musicInfo = m_musicArray.get(position);
        initSeekBar(viewHolder, musicInfo);
        setControlListener(viewHolder,position);

        int height;
        // The selected row is 150dp while playing so the trim controls fit; every other row, and
        // the selected row when stopped, is 80dp.
        if(position == m_selectedPos && m_isPlaying == true){
            height = Util.dip2px(m_context,150);
        }else {
            height = Util.dip2px(m_context,80);
        }
        ViewGroup.LayoutParams lp = viewHolder.m_itemLayout.getLayoutParams();
        lp.height = height;
        viewHolder.m_itemLayout.setLayoutParams(lp);

        setMusicItemAtIndex(viewHolder, position);
        return convertView;
    }

    /**
     * Negative trim values count as unset: trimIn falls back to 0 and trimOut to the full
     * duration. Example: duration 3000 with trimIn -1 and trimOut -1 gives range 0..3000, values
     * 0..3000 and a reserve of 3000 instead of 5000.
     */
    private void initSeekBar(ViewHolder viewHolder, MusicInfo musicInfo){
        long duration = musicInfo.getDuration();
        long trimIn = musicInfo.getTrimIn();
        long trimOut = musicInfo.getTrimOut();

        if(trimIn < 0){
            trimIn = 0;
        }

        if(trimOut < 0){
            trimOut = duration;
        }

        // The value handed to setReserveValue is 5000, lowered to the duration for shorter tracks.
        float reserve = 5000;
        if(duration < reserve){
            reserve = duration;
        }

        // Seek bar setters can throw; the error is printed and the row still binds.
        try{
            viewHolder.m_trimSeekBar.setRange(0,duration);
            viewHolder.m_trimSeekBar.setValue(trimIn,trimOut);
            viewHolder.m_trimSeekBar.setReserveValue(reserve);
            viewHolder.m_trimSeekBar.setShowProgress(true);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The listeners capture this bind's position, so they are replaced on every getView to stay in
     * step with recycled rows.
     */
    private void setControlListener(final ViewHolder viewHolder, final int position){
        viewHolder.m_chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.chooseMusic(position);
            }
        });

        viewHolder.m_trimSeekBar.setOnRangeChangedListener(new MusicTrimSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(MusicTrimSeekBar view, float min, float max, boolean isFromUser) {
                // Updates whose upper value is at most 1 are dropped before anything is stored or
                // shown.
                if(max <= 1) return;

                long leftValue = (long)min;
                long rightValue = (long)max;
                // Only user drags reach the listener; updates not from the user still store the
                // values and refresh the labels below.
                if(isFromUser && mListener != null){
                    mListener.changeMusicTrimInfo(leftValue, rightValue);
                }
                // Writes go to the selected item rather than this row's position; the trim
                // controls are only shown on the selected row.
                MusicInfo musicInfo = m_musicArray.get(m_selectedPos);
                musicInfo.setTrimIn(leftValue);
                musicInfo.setTrimOut(rightValue);
                viewHolder.m_trimInTextView.setText(Util.formatTime(leftValue));
                viewHolder.m_trimOutTextView.setText(Util.formatTime(rightValue));
            }
        });

        // Tapping the image selects the row or toggles playback for it; nothing happens until a
        // listener is set.
        viewHolder.m_imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    setSelectedPos(position);
                }
            }
        });

        viewHolder.m_clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The larger click area delegates to the image handler so both areas behave the
                // same.
                viewHolder.m_imageLayout.callOnClick();
            }
        });
    }


    /**
     * Some fields are public so LocalMusicLayout can reach a visible row through its view tag and
     * update its position text and seek progress.
     */
    public class ViewHolder {
        private RelativeLayout m_itemLayout;
        private RelativeLayout m_clickLayout;
        private RelativeLayout m_imageLayout;
        private RelativeLayout m_editLayout;
        private RelativeLayout m_pauseLayout;
        private ImageView m_imageView;
        private TextView m_nameTextView;
        private TextView m_singerTextView;
        private TextView m_durationTextView;
        private Button m_chooseButton;
        public TextView m_posTextView;
        private TextView m_trimInTextView;
        public TextView m_trimOutTextView;
        private TextView m_lengthTextView;
        public MusicTrimSeekBar m_trimSeekBar;
    }

    public interface OnChooseMusicListener{
        void chooseMusic(int position);
        void changeMusicTrimInfo(long trimIn, long trimOut);
        void changeMusic(int position);
        void changeMediaPlayerState();
    }

    public void setChooseMusicListener(OnChooseMusicListener listener){
        this.mListener = listener;
    }

    /**
     * Fills the image and text from the item. A null image path falls back to the default image,
     * and the artist placeholder "<unknown>" is replaced with a fixed label.
     */
    private void setMusicItemAtIndex(ViewHolder viewHolder, int index) {
        MusicInfo musicInfo = m_musicArray.get(index);

        String bitmapPath = musicInfo.getImagePath();
        if(bitmapPath != null){
            viewHolder.m_imageView.setImageURI(Uri.fromFile(new File(bitmapPath)));
        }else{
            viewHolder.m_imageView.setImageResource(R.mipmap.nv_music_default);
        }

        String musicTitle = musicInfo.getTitle();
        String musicArtist = musicInfo.getArtist();
        long duration = musicInfo.getDuration();
        if(musicArtist != null && musicArtist.equals("<unknown>")){
            musicArtist = "未知歌手";
        }

        if(musicTitle != null){
            viewHolder.m_nameTextView.setText(musicTitle);
        }else {
            viewHolder.m_nameTextView.setText("");
        }
        // A null artist or a negative duration leaves the earlier text in place on a recycled row.
        if(musicArtist != null){
            viewHolder.m_singerTextView.setText(musicArtist);
        }
        if(duration >= 0){
            String timeDuration = Util.formatTime(duration);
            viewHolder.m_durationTextView.setText(timeDuration);
            viewHolder.m_lengthTextView.setText(timeDuration);
        }

        // Trim labels are refreshed only on the selected row; every other row keeps its edit and
        // pause layouts hidden.
        if (index == m_selectedPos){
            if(m_isPlaying){
                viewHolder.m_editLayout.setVisibility(View.VISIBLE);
                viewHolder.m_pauseLayout.setVisibility(View.VISIBLE);
            }else {
                viewHolder.m_editLayout.setVisibility(View.INVISIBLE);
                viewHolder.m_pauseLayout.setVisibility(View.INVISIBLE);
            }

            viewHolder.m_trimInTextView.setText(Util.formatTime(musicInfo.getTrimIn()));
            viewHolder.m_trimOutTextView.setText(Util.formatTime(musicInfo.getTrimOut()));
        }else {
            viewHolder.m_editLayout.setVisibility(View.INVISIBLE);
            viewHolder.m_pauseLayout.setVisibility(View.INVISIBLE);
        }
    }
}
