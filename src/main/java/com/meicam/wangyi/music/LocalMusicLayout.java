/*
 * Inflates a panel that lists device music, plays the selected track with MusicPlayer and hands a
 * copy of the chosen track to an OnMusicPickerListener. It sits between the adapter and the
 * player: adapter callbacks select, toggle, trim or choose a track, and player callbacks feed the
 * play state and current position back into the adapter and the visible row. getLocalMusic has to
 * be called to load tracks, and setMusicPickerListener before a track is chosen or the panel
 * closed. pause records whether playback was running so that restart resumes only in that case.
 */
package com.meicam.wangyi.music;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meicam.wangyi.R;
import com.meicam.wangyi.utils.MusicInfo;
import com.meicam.wangyi.utils.Util;

import java.util.ArrayList;
import java.util.Iterator;

public class LocalMusicLayout extends RelativeLayout implements LocalMusicAdapter.OnChooseMusicListener, MusicPlayer.OnPlayListener {
    private ListView m_musicListView;
    private Button m_buttonClose;
    private RelativeLayout m_noMusicLayout;
    private MusicInfo m_selectedMusic;
    private ArrayList<MusicInfo> m_musicArray;
    private ArrayList<MusicInfo> m_searchedMusicArray;
    private LocalMusicAdapter m_musicAdapter;
    private OnMusicPickerListener mListener;
    /**
     * Field initializers run after super returns, so getContext already has the constructor's
     * context here.
     */
    private MusicPlayer m_musicPlayer = new MusicPlayer(getContext());
    private boolean m_playFlag = false;

    /**
     * Order matters: initData creates the adapter and the arrays, initUIView finds the list, and
     * only then can initMusicList attach the adapter to it.
     */
    public LocalMusicLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.nv_layout_local_music, this);
        initData();
        initUIView();
        initMusicList();
        setControlListener();
    }

    private void initData(){
        m_musicArray = new ArrayList<MusicInfo>();
        m_searchedMusicArray = new ArrayList<MusicInfo>();
        m_musicAdapter = new LocalMusicAdapter(getContext());
        m_musicPlayer.setPlayListener(this);
    }

    private void initUIView(){
        m_musicListView = (ListView)findViewById(R.id.musicListView);
        m_buttonClose = (Button) findViewById(R.id.closeButton);
        m_noMusicLayout = (RelativeLayout)findViewById(R.id.noMusicLayout);
    }


    private void initMusicList(){
        m_musicListView.setAdapter(m_musicAdapter);
        m_musicAdapter.setData(m_musicArray);
        m_musicAdapter.setChooseMusicListener(this);
    }

    /**
     * Loads only while the list is empty, so later calls keep the first result.
     * m_searchedMusicArray then refers to the same list, which is why adapter positions index it
     * too. An empty result hides the list and shows the no-music layout.
     */
    public void getLocalMusic(){
        if(m_musicArray.size()<=0){
            MusicListGetter musicListGetter = new MusicListGetter(getContext());
            m_musicArray = musicListGetter.getLocalMusicList();
            m_searchedMusicArray = m_musicArray;

            if(m_musicArray.size() == 0){
                m_musicListView.setVisibility(INVISIBLE);
                m_noMusicLayout.setVisibility(VISIBLE);
            }else {
                m_musicAdapter.setData(m_musicArray);
            }
        }
    }

    private void setControlListener(){
        m_buttonClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLayout();
            }
        });
    }

    /**
     * Clearing the selection first resets the selected track's trim, then playback stops and the
     * listener is told to leave.
     */
    public void closeLayout(){
        m_musicAdapter.setSelectedPos(-1);
        m_musicPlayer.stopPlay();
        mListener.quitLocalMusicLayout();
    }

    /**
     * Case-insensitive match on the title, falling back to the artist, so each track is added at
     * most once; a null or empty key returns an empty list rather than every track.
     */
    private ArrayList<MusicInfo> getMusicArray(String keyWord){
        String lowerCase = null;
        ArrayList<MusicInfo> musicArray = new ArrayList<MusicInfo>();

        if(keyWord == null || keyWord.isEmpty()){
            return musicArray;
        }

        lowerCase = keyWord.toLowerCase();

        Iterator iterator = m_musicArray.iterator();
        String nameString;
        String artistString;
        while(iterator.hasNext()){
            MusicInfo musicInfo = (MusicInfo)iterator.next();
            nameString = musicInfo.getTitle();
            if(nameString != null && !nameString.isEmpty() && nameString.toLowerCase().contains(lowerCase)){
                musicArray.add(musicInfo);
            }else {
                artistString = musicInfo.getArtist();
                if(artistString != null && !artistString.isEmpty() && artistString.toLowerCase().contains(lowerCase)){
                    musicArray.add(musicInfo);
                }
            }
        }

        return musicArray;
    }

    public interface OnMusicPickerListener{
        void chooseLocalMusic(MusicInfo musicInfo);
        void quitLocalMusicLayout();
    }

    public void setMusicPickerListener(OnMusicPickerListener listener){
       this.mListener = listener;
    }

    @Override
    public void chooseMusic(int position) {
        if(position < 0 || position >= m_searchedMusicArray.size()) return;

        m_selectedMusic = m_searchedMusicArray.get(position);
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.setFilePath(m_selectedMusic.getFilePath());
        musicInfo.setFileUrl(m_selectedMusic.getFileUrl());
        musicInfo.setTitle(m_selectedMusic.getTitle());
        musicInfo.setArtist(m_selectedMusic.getArtist());
        musicInfo.setDuration(m_selectedMusic.getDuration());
        musicInfo.setTrimIn(m_selectedMusic.getTrimIn());
        musicInfo.setTrimOut(m_selectedMusic.getTrimOut());
        musicInfo.setDownloadType(m_selectedMusic.getDownloadType());
        mListener.chooseLocalMusic(musicInfo);
        m_musicPlayer.stopPlay();
        m_musicAdapter.setSelectedPos(-1);
    }

    @Override
    public void changeMusicTrimInfo(long trimIn, long trimOut) {
        m_selectedMusic.setTrimIn(trimIn);
        m_selectedMusic.setTrimOut(trimOut);
        m_musicPlayer.seekTo((int) trimIn);

        m_musicPlayer.startPlay();
    }

    @Override
    public void changeMediaPlayerState() {
        if(m_musicPlayer != null){
            if(m_musicPlayer.isPlaying()){
                m_musicPlayer.stopPlay();
            }else {
                // Resuming starts from the selected track's trimIn, or from the beginning if none is selected.
                m_musicPlayer.seekTo(m_selectedMusic != null ? (int) m_selectedMusic.getTrimIn() : 0);
                m_musicPlayer.startPlay();
            }
        }
    }

    @Override
    public void changeMusic(int position) {
        m_musicPlayer.stopPlay();
        if(position < 0 || position >= m_searchedMusicArray.size()) return;

        m_selectedMusic = m_searchedMusicArray.get(position);
        m_musicPlayer.setSelectedMusic(m_selectedMusic);
    }

    /**
     * m_playFlag is true only when this call interrupted active playback.
     */
    public void pause(){
        if(m_musicPlayer != null){
            if(m_musicPlayer.isPlaying()){
                m_playFlag = true;
                m_musicPlayer.pause();
            }else {
                m_playFlag = false;
            }
        }
    }

    /**
     * Resumes only when a row is still selected and the last pause interrupted playback.
     */
    public void restart(){
        if(m_musicAdapter != null){
            int selectPos = m_musicAdapter.getSelectedPos();
            if(selectPos >= 0 && m_playFlag)
            m_musicPlayer.restart();
        }
    }

    public void destroy(){
        m_musicPlayer.destroy();
    }

    @Override
    public void onMusicPlay() {
        m_musicAdapter.setPlayFlag(true);
    }

    @Override
    public void onMusicStop() {
        m_musicAdapter.setPlayFlag(false);
    }

    /**
     * Maps the selected adapter position to a child view by subtracting the first visible
     * position; a row scrolled off screen has no child and is skipped. Example: selection 7 with
     * first visible position 5 updates child 2. curPos is multiplied by 1000 for the microsecond
     * time formatter.
     */
    @Override
    public void onGetCurrentPos(int curPos) {
        int curSel = m_musicAdapter.getSelectedPos();
        if(curSel < 0 || curSel >= m_musicListView.getCount()) return;

        View view = m_musicListView.getChildAt(curSel - m_musicListView.getFirstVisiblePosition());
        if(view != null){
            LocalMusicAdapter.ViewHolder viewHolder = (LocalMusicAdapter.ViewHolder)view.getTag();
            viewHolder.m_posTextView.setText(Util.formatTimeStrWithUs(curPos * 1000L));
            viewHolder.m_trimSeekBar.setProgress(curPos);
        }
    }
}
