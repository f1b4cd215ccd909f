/*
 * Shows a paged list of online music, downloads each entry's cover art, angle image and audio file
 * on demand, previews the picked track, and hands the final choice to an OnMusicPickerListener.
 * getNetMusic asks MusicListGetter for one page, turns each returned item into a MusicInfo in
 * m_musicArray, and queues downloads for files not yet on disk. DownloadManager callbacks and
 * request results are turned into messages for NetMusicHandler, which applies them to the views.
 * The adapter, the MusicPlayer and this layout call back into one another through the listener
 * interfaces this class implements, with m_musicArray and the adapter's selected position as the
 * shared state.
 */
package com.meicam.wangyi.music;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.wangyi.R;
import com.meicam.wangyi.custom.PullListView;
import com.meicam.wangyi.download.DownloadInfo;
import com.meicam.wangyi.download.DownloadManager;
import com.meicam.wangyi.http.HttpAssetsRequest;
import com.meicam.wangyi.utils.MusicInfo;
import com.meicam.wangyi.utils.PathUtil;
import com.meicam.wangyi.utils.ToastUtil;
import com.meicam.wangyi.utils.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Acts as the adapter's choose/play listener, the player's play/stop listener and the download
 * listener, so all three report back into this one object.
 */
public class NetMusicLayout extends RelativeLayout implements DownloadManager.OnDownloadListener, MusicPlayer.OnPlayListener,NetMusicAdapter.OnChooseMusicListener {
    private final static String TAG = "NetMusicLayout";
    /**
     * Request id passed to MusicListGetter; the request callbacks ignore results whose id differs.
     */
    private final int REQUEST_ID_MUSIC = 1;
    /**
     * Message codes handled by NetMusicHandler; each must be distinct because the handler switches
     * on them.
     */
    private final static int MESSAGE_NETDISABLED = 21;
    private final static int MESSAGE_MUSICFILEDOWNLOADFAILED = 19;
    private final static int MESSAGE_UPDATEANGLEIMAGE = 8;
    private final static int MESSAGE_MUSICFILEDOWNLOADED = 7;
    private final static int MESSAGE_UPDATEMUSICIMAGE = 6;
    private final static int MESSAGE_STOPWAIT = 12;
    private final static int MESSAGE_UPDATELISTVIEW = 5;
    private final static int MESSAGE_NOMOREDATA = 14;
    /**
     * Holds this layout only weakly, so queued messages do not keep a detached layout alive;
     * messages arriving after it is collected are dropped.
     */
    private final NetMusicHandler m_handler = new NetMusicHandler(this);
    /**
     * Paging cursor sent with the next list request. It starts at "0" and is replaced by the
     * server's cursor only when more pages remain.
     */
    private String m_pageCount = "0";
    /**
     * Set from the last response's hasMore; once false, getNetMusic returns at once and pulling to
     * the bottom only shows a toast.
     */
    private boolean m_hasNextPage = true;
    
    private PullListView m_musicListView;
    private ArrayList<MusicInfo> m_musicArray;
    private NetMusicAdapter m_musicAdapter;
    private MusicInfo m_selectedMusic;
    /**
     * Field initializers run after the RelativeLayout super constructor, so getContext() already
     * returns the context here.
     */
    private MusicPlayer m_musicPlayer = new MusicPlayer(getContext());
    
    private DownloadManager m_downloadManager;
    private ProgressBar m_waitProgressBar;
    
    private RelativeLayout m_noNetMusicLayout;
    private RelativeLayout m_netDisableLayout;
    private OnMusicPickerListener mListener;
    private RelativeLayout m_music_protocol;
    private RelativeLayout m_close_layout;
    private ImageView m_closeProtocal;
    private TextView m_open_protocol;
    private Button m_buttonClose;
    /**
     * Cleared by refreshNetMusic after its first fetch; until then the central wait spinner
     * appears for an empty list.
     */
    private boolean m_firstLoadNetMusic = true;
    /**
     * True while a list request is in flight, so that repeated bottom pulls do not start a second
     * request for the same page.
     */
    private boolean m_requistMusic = false;
    TextView m_localMusicTextView;
    
    private Context mContext;
    /**
     * Records whether a preview was playing when pause() ran, so restart() resumes only what was
     * actually interrupted.
     */
    private boolean m_playFlag = false;
    /**
     * The order matters: initData creates the adapter and managers, initUIView looks up the
     * inflated views, and only then can the list be bound and listeners set on those views.
     */
    public NetMusicLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.nv_layout_net_music, this);
        initData();
        initUIView();
        initMusicList();
        setControlListener();
    }
    
    /**
     * Creates the empty backing list, adapter, player and download manager, and registers this
     * layout as listener on the player and the downloader.
     */
    private void initData() {
        m_musicArray = new ArrayList<>();
        m_musicAdapter = new NetMusicAdapter(getContext(), false);
        m_musicPlayer.setPlayListener(this);

        m_downloadManager = new DownloadManager(getContext());
        m_downloadManager.setDownloadListener(this);
    }

    private void initUIView() {
        m_noNetMusicLayout = (RelativeLayout) findViewById(R.id.noNetMusicLayout);
        m_open_protocol = (TextView) findViewById(R.id.open_protocol);
        m_close_layout = (RelativeLayout) findViewById(R.id.close_layout);
        m_closeProtocal = (ImageView) findViewById(R.id.close);
        m_music_protocol = (RelativeLayout) findViewById(R.id.music_protocol);
        m_musicListView = (PullListView) findViewById(R.id.musicListView);
        m_buttonClose = (Button) findViewById(R.id.closeButton);
        m_localMusicTextView = (TextView) findViewById(R.id.localMusicTextView);
        m_waitProgressBar = (ProgressBar) findViewById(R.id.waitProgressBar);
        m_netDisableLayout = (RelativeLayout) findViewById(R.id.netDisableLayout);
        
    }
    
    /**
     * The adapter receives the same ArrayList object that getNetMusic appends to and
     * refreshNetMusic clears.
     */
    private void initMusicList() {
        m_musicListView.setAdapter(m_musicAdapter);
        m_musicAdapter.setData(m_musicArray);
        m_musicAdapter.setChooseMusicListener(this);
    }

    /**
     * Wires the close button, the protocol banner, the switch to local music, row taps,
     * bottom-of-list paging and the protocol page link.
     */
    private void setControlListener() {
        m_buttonClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLayout();
            }
        });

        m_close_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                m_music_protocol.setVisibility(GONE);
            }
        });

        // Switching to local music first clears the selection and stops the preview, so nothing
        // keeps playing behind the other layout.
        m_localMusicTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                m_musicAdapter.setSelectedPos(-1);
                stopMusic();
                if (mListener != null) {
                    mListener.showLocalMusicLayout();
                }
            }
        });

        // A tap only moves the adapter's selection; playback is started through the adapter's
        // changeMusic callback.
        m_musicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                m_musicAdapter.setSelectedPos(position);
            }
        });

        m_musicListView.setOnPullToRefreshListener(new PullListView.OnPullToRefreshListener() {
            @Override
            public void onTop() {
            }

            // Reaching the bottom loads the next page while one exists; otherwise a "no more"
            // toast is posted through the handler.
            @Override
            public void onBottom() {
                if (m_hasNextPage) {
                    getNetMusic();
                } else {
                    m_handler.sendEmptyMessage(MESSAGE_NOMOREDATA);
                }
            }
        });

        // The preview is stopped before the web page activity starts over this view.
        m_open_protocol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                stopMusic();
                Intent intent = new Intent(mContext, WebViewActivity.class);
                mContext.startActivity(intent);
            }
        });
    }
    
    /**
     * Clears the selection and stops the preview before telling the listener to leave this layout.
     */
    public void closeLayout() {
        m_musicAdapter.setSelectedPos(-1);
        stopMusic();
        if (mListener != null) {
            mListener.quitNetMusicLayout();
        }
    }
    
    /**
     * Auto-play is turned off before stopping, so the player does not begin playing again by
     * itself after the stop.
     */
    private void stopMusic() {
        if (m_musicPlayer != null) {
            m_musicPlayer.setAutoPlay(false);
            m_musicPlayer.stopPlay();
        }
    }
    
    /**
     * Loads one page of the list. The in-flight flag and m_hasNextPage both guard it, and every
     * callback path resets the flag so the next call can proceed. The callbacks only touch views
     * through m_handler messages.
     */
    public void getNetMusic() {
        if (m_requistMusic) {
            Log.d(TAG, "已发出音乐请求");
            return;
        } else if (!m_hasNextPage) {
            return;
        }

        m_requistMusic = true;
        // The spinner is shown only for an empty list on a first load. refreshNetMusic clears
        // m_firstLoadNetMusic only after calling this, so its first call still shows the spinner.
        if (m_musicArray.size() == 0 && m_firstLoadNetMusic) {
            m_waitProgressBar.setVisibility(VISIBLE);
        }
        // Collects every cover and angle image still missing on disk for this page, so they can be
        // queued in one batch after the loop.
        final ArrayList<DownloadInfo> downloadArray = new ArrayList<>();
        MusicListGetter musicListGetter = new MusicListGetter(getContext());
        musicListGetter.setRequestListener(new MusicListGetter.onRequestListener() {
            @Override
            public void getNetMusicList(int requestId, ArrayList<HttpAssetsRequest.MusicAssetsInfoDesc.DataInfo.DataInfoDescList> musicList, boolean hasMore, String cursor) {
                switch (requestId) {
                    case REQUEST_ID_MUSIC:
                        // Hides the spinner as soon as any response arrives, even if the page is
                        // empty.
                        m_handler.sendEmptyMessage(MESSAGE_STOPWAIT);
                        for (HttpAssetsRequest.MusicAssetsInfoDesc.DataInfo.DataInfoDescList descList : musicList) {
                            int music_id = descList.getMusic_id();
                            String title = descList.getName();
                            String uploader = descList.getUploader();
                            String author = descList.getSinger();
                            String imageUrl = descList.getCoverUrl();
                            String fileUrl = descList.getAddress();
                            int length = descList.getDuration();
                            // The list gives the duration as an int that is scaled by 1000 into a
                            // long, e.g. 30 becomes 30000; the trim-out point starts at the full
                            // length.
                            long duration = Long.valueOf(length) * 1000;

                            // The file name taken from the audio URL keys all three local paths,
                            // so every resource of one track shares that name under the kinds 0, 1
                            // and 6.
                            String musicId = PathUtil.getFileName(fileUrl);
                            String angleurl = descList.getAngleUrl();
                            String imagePath = PathUtil.getDownloadFullName(0, musicId);
                            String filePath = PathUtil.getDownloadFullName(1, musicId);
                            String angleimagePath = PathUtil.getDownloadFullName(6, musicId);
                            MusicInfo musicInfo = new MusicInfo();
                            musicInfo.setMusicType(true);
                            musicInfo.setMusicId(music_id);
                            musicInfo.setImagePath(imagePath);
                            musicInfo.setTitle(title);
                            musicInfo.setUploader(uploader);
                            musicInfo.setArtist(author);
                            musicInfo.setDuration(duration);
                            musicInfo.setTrimOut(duration);
                            musicInfo.setFileUrl(fileUrl);
                            musicInfo.setFilePath(filePath);
                            musicInfo.setAnglePath(angleimagePath);

                            // A cover already on disk is decoded and scaled here; a missing one is
                            // queued with resType 0, which makes downloaded() post
                            // MESSAGE_UPDATEMUSICIMAGE.
                            if (!imagePath.isEmpty()) {
                                if (Util.fileExist(imagePath)) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                                    if (bitmap != null) {
                                        int width = 150;
                                        // Keeps the aspect ratio at a width of 150 using integer
                                        // math, e.g. a 300x400 image gives 400*150/300 = 200 as
                                        // the height.
                                        int height = bitmap.getHeight() * width / bitmap.getWidth();
                                        bitmap = Util.getScaledBitmap(bitmap, width, height);
                                        if (bitmap != null) {
                                            musicInfo.setImage(bitmap);
                                        }
                                    }
                                } else {
                                    DownloadInfo downloadInfo = new DownloadInfo();
                                    downloadInfo.setUrl(imageUrl);
                                    downloadInfo.setDestPath(imagePath);
                                    downloadInfo.setResType(0);

                                    downloadArray.add(downloadInfo);
                                }
                            }

                            // The angle image is optional. It is used or queued with resType 6
                            // only when the server sent a non-empty URL.
                            if (angleurl != null) {
                                if (!angleurl.isEmpty() && !angleimagePath.isEmpty()) {
                                    if (Util.fileExist(angleimagePath)) {
                                        Bitmap bitmap = BitmapFactory.decodeFile(angleimagePath);
                                        if (bitmap != null) {
                                            musicInfo.setAngleImage(bitmap);
                                        }
                                    } else {
                                        DownloadInfo downloadInfo = new DownloadInfo();
                                        downloadInfo.setUrl(angleurl);
                                        downloadInfo.setDestPath(angleimagePath);
                                        downloadInfo.setResType(6);

                                        downloadArray.add(downloadInfo);
                                    }
                                }
                            }

                            // Only entries with a non-empty local audio path are added to the
                            // list, but their image downloads queued above are still sent.
                            if (filePath != null) {
                                if (!filePath.isEmpty()) {
                                    // An audio file already on disk marks the entry as downloaded
                                    // (type 2), points its URL at the local file, and takes its
                                    // real duration from the file instead of the list value.
                                    if (Util.fileExist(filePath)) {
                                        musicInfo.setFileUrl(filePath);
                                        musicInfo.setDownloadType(2);

                                        /*
                                        设置音乐文件url，以及显示时长
                                         */
                                        NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
                                        NvsAVFileInfo nvsAVFileInfo = nvsStreamingContext.getAVFileInfo(filePath);
                                        if (nvsAVFileInfo != null) {
                                            // The file duration is divided by 1000, whereas the
                                            // list value was multiplied by 1000.
                                            long mduration = nvsAVFileInfo.getDuration() / 1000;
                                            musicInfo.setDuration(mduration);
                                            musicInfo.setTrimOut(mduration);
                                        }
                                    }

                                    m_musicArray.add(musicInfo);
                                }
                            }
                        }
                        // The adapter is refreshed on the handler's thread; new entries were
                        // appended to the shared list before this message is posted.
                        m_handler.sendEmptyMessage(MESSAGE_UPDATELISTVIEW);

                        m_downloadManager.downloadFiles(downloadArray);

                        // The cursor is kept only while more pages exist, so after the last page
                        // m_pageCount still holds the previous cursor.
                        m_hasNextPage = hasMore;
                        if (hasMore) {
                            m_pageCount = cursor;
                        }
                        m_requistMusic = false;
                        break;
                }
            }

            // A failed request and an unreachable network end the same way: the flag is cleared,
            // the spinner is hidden and the no-network panel is shown.
            @Override
            public void getNetMusicFailed(int requestId) {
                if (requestId == REQUEST_ID_MUSIC) {
                    Log.e(TAG,"get net music failed");
                    m_requistMusic = false;
                    m_handler.sendEmptyMessage(MESSAGE_STOPWAIT);
                    m_handler.sendEmptyMessage(MESSAGE_NETDISABLED);
                }
            }

            @Override
            public void netUnvailable() {
                Log.e(TAG,"net unavailable");
                m_requistMusic = false;
                m_handler.sendEmptyMessage(MESSAGE_STOPWAIT);
                m_handler.sendEmptyMessage(MESSAGE_NETDISABLED);
            }
        });
        musicListGetter.requestNetMusicList(REQUEST_ID_MUSIC, m_pageCount, null);
    }

    public void showProtocalVisible(boolean isShow) {
        if (isShow) {
            m_music_protocol.setVisibility(VISIBLE);
        } else {
            m_music_protocol.setVisibility(GONE);
        }
    }

    /**
     * Restarts paging from cursor "0" with an empty list. The flag reset lets the reload start
     * even if an earlier request is still pending.
     */
    public void refreshNetMusic() {
        m_requistMusic = false;
        m_hasNextPage = true;
        if (m_musicArray != null) {
            m_musicArray.clear();
        }

        m_pageCount = "0";
        getNetMusic();
        m_firstLoadNetMusic = false;
    }
    
    /**
     * The confirm label differs when the pick will go straight into capture.
     */
    public void setMusicText(boolean isCapture) {
        if (isCapture) {
            m_musicAdapter.setMusicText("确认使用并开拍");
        } else {
            m_musicAdapter.setMusicText("确认使用");
        }
    }
    
    /**
     * Applies a finished image download to the first entry whose cover or angle path matches.
     * Covers get the same width-150 scaling as in getNetMusic; angle images are used unscaled. It
     * then updates the empty-list panel and rebinds the adapter.
     */
    private void refreshListView(String downloadPath) {
        for (int i = 0; i < m_musicArray.size(); i++) {
            MusicInfo musicInfo = m_musicArray.get(i);
            String imagePath = musicInfo.getImagePath();
            String anglePath = musicInfo.getAnglePath();
            if (imagePath == downloadPath) {
                Bitmap bitmap = BitmapFactory.decodeFile(downloadPath);
                if (bitmap != null) {
                    int width = 150;
                    int height = bitmap.getHeight() * width / bitmap.getWidth();
                    bitmap = Util.getScaledBitmap(bitmap,width,height);
                    musicInfo.setImage(bitmap);
                }
                break;
            } else if (anglePath == downloadPath) {
                Bitmap bitmap = BitmapFactory.decodeFile(downloadPath);
                if (bitmap != null) {
                    musicInfo.setAngleImage(bitmap);
                }
                break;
            }
        }

        isShowNetMusicEmpty();

        m_musicAdapter.setData(m_musicArray);
    }
    
    /**
     * Shows the empty panel only for a non-null list with zero entries; a null list hides it.
     */
    private void isShowNetMusicEmpty() {
        if (m_musicArray != null && m_musicArray.size() == 0) {
            m_noNetMusicLayout.setVisibility(View.VISIBLE);
        } else {
            m_noNetMusicLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Marks the entry for a finished audio download as local (type 2), points its URL at the file
     * and updates duration and trim-out from the file, then redraws the rows.
     */
    private void musicPathDownloaded(String downloadPath) {
        for (MusicInfo musicInfo : m_musicArray) {
            String filePath = musicInfo.getFilePath();
            if (filePath != downloadPath) {
                continue;
            }
            musicInfo.setFileUrl(filePath);
            musicInfo.setDownloadType(2);
            NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
            NvsAVFileInfo nvsAVFileInfo = nvsStreamingContext.getAVFileInfo(filePath);
            if (nvsAVFileInfo != null) {
                long duration = nvsAVFileInfo.getDuration() / 1000;
                musicInfo.setDuration(duration);
                //获取到文件后，将结束时间也设置为最长时长
                musicInfo.setTrimOut(duration);
            }
            break;
        }
        m_musicAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the matching entry as failed (type 3); changeMusic treats type 3 like type 0 and
     * downloads it again on the next selection.
     */
    private void musicPathDownloadFailed(String downloadPath) {
        for (MusicInfo musicInfo : m_musicArray) {
            String filePath = musicInfo.getFilePath();
            if (filePath != null && filePath.equals(downloadPath)) {
                musicInfo.setDownloadType(3);
                break;
            }
        }
        m_musicAdapter.notifyDataSetChanged();
    }

    private void refreshMusicAdapter() {
        isShowNetMusicEmpty();

        m_musicAdapter.setData(m_musicArray);
    }
    
    public void setMusicPickerListener(OnMusicPickerListener listener) {
        mListener = listener;
    }
    
    /**
     * Builds a new MusicInfo from the chosen entry's fields and passes it to the listener. It then
     * stops the preview and clears the selection.
     */
    @Override
    public void chooseMusic(int position) {
        m_selectedMusic = m_musicArray.get(position);
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.setMusicId(m_selectedMusic.getMusicId());
        musicInfo.setMusicType(true);
        musicInfo.setFilePath(m_selectedMusic.getFilePath());
        musicInfo.setFileUrl(m_selectedMusic.getFileUrl());
        musicInfo.setTitle(m_selectedMusic.getTitle());
        musicInfo.setArtist(m_selectedMusic.getArtist());
        musicInfo.setDuration(m_selectedMusic.getDuration());
        musicInfo.setTrimIn(m_selectedMusic.getTrimIn());
        musicInfo.setTrimOut(m_selectedMusic.getTrimOut());
        musicInfo.setImage(m_selectedMusic.getImage());
        musicInfo.setDownloadType(m_selectedMusic.getDownloadType());
        musicInfo.setAnglePath(m_selectedMusic.getAnglePath());
        musicInfo.setAngleImage(m_selectedMusic.getAngleImage());
        if (mListener != null) {
            mListener.chooseNetMusic(musicInfo);
        }
        stopMusic();
        m_musicAdapter.setSelectedPos(-1);
    }

    /**
     * Toggles the preview between playing and stopped for the adapter's play button.
     */
    @Override
    public void changeMediaPlayerState() {
        if (m_musicPlayer != null) {
            if (m_musicPlayer.isPlaying()) {
                m_musicPlayer.stopPlay();
            } else {
                m_musicPlayer.startPlay();
            }
        }
    }

    @Override
    public void downloadMusic(int position) {

    }

    /**
     * Previewing a row stops the current track and mutes the edit audio through mListener before
     * the bounds check. An out-of-range position therefore leaves playback stopped and muted.
     */
    @Override
    public void changeMusic(int position) {
        if (m_musicPlayer != null) {
            m_musicPlayer.setAutoPlay(true);
            m_musicPlayer.stopPlay();

            mListener.setEditAudioMute(true);
            if (position < 0 || position >= m_musicArray.size()) {
                return;
            }
            m_selectedMusic = m_musicArray.get(position);
            int type = m_selectedMusic.getDownloadType();
            // Download type 0 or 3 starts a download of the audio (resType 1) and sets type 1;
            // type 2 plays the local file; any other type is passed to the player unchanged.
            switch (type) {
                case 0:
                case 3:
                    String filePath = m_selectedMusic.getFilePath();
                    String fileUrl = m_selectedMusic.getFileUrl();
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setUrl(fileUrl);
                    downloadInfo.setDestPath(filePath);
                    downloadInfo.setResType(1);

                    ArrayList<DownloadInfo> downloadArray = new ArrayList<>();
                    downloadArray.add(downloadInfo);

                    m_downloadManager.downloadFiles(downloadArray);
                    m_selectedMusic.setDownloadType(1);

                    int curSel = m_musicAdapter.getSelectedPos();
                    // Visible rows are indexed from the first visible position, e.g. selection 12
                    // with row 10 at the top is child 2. If that row is off screen, the method
                    // returns before the player is given the track.
                    if (curSel >= 0 && curSel < m_musicListView.getCount()) {
                        View view = m_musicListView.getChildAt(curSel - m_musicListView.getFirstVisiblePosition());
                        if (view == null) {
                            return;
                        }
                        NetMusicAdapter.ViewHolder_MUSIC holder = (NetMusicAdapter.ViewHolder_MUSIC) view.getTag();
                        holder.m_waitProgressLayout.setVisibility(VISIBLE);
                    }
                    break;
                case 2:
                    // For a downloaded entry the URL is swapped for the local path, so the player
                    // reads the file rather than the network.
                    filePath = m_selectedMusic.getFilePath();
                    m_selectedMusic.setFileUrl(filePath);
                    break;
                default:
                    break;
            }
            m_musicPlayer.setSelectedMusic(m_selectedMusic);
        }
    }

    /**
     * Remembers whether a preview was playing when the layout was paused.
     */
    public void pause() {
        if (m_musicPlayer != null) {
            if (m_musicPlayer.isPlaying()) {
                m_playFlag = true;
                m_musicPlayer.pause();
            } else {
                m_playFlag = false;
            }
        }
    }

    /**
     * Resumes only if a row is still selected and a preview was playing when pause() ran.
     */
    public void restart() {
        if (m_musicAdapter != null && m_musicAdapter.getSelectedPos() >= 0 && m_playFlag) {
            m_musicPlayer.restart();
        }
    }

    public void destroy() {
        m_musicPlayer.destroy();
    }

    /**
     * Playback state is mirrored into the adapter's play icon, and the edit audio is muted while a
     * preview plays and unmuted when it stops.
     */
    @Override
    public void onMusicPlay() {
        m_musicAdapter.setPlayFlag(true);
        if (mListener != null) {
            mListener.setEditAudioMute(true);
        }
    }

    @Override
    public void onMusicStop() {
        m_musicAdapter.setPlayFlag(false);
        if (mListener != null) {
            mListener.setEditAudioMute(false);
        }
    }

    @Override
    public void onGetCurrentPos(int curPos) {

    }
    
    @Override
    public void downloadPosition(int resType, String downloadPath,int progress) {

    }

    @Override
    public void netDisabled() {

    }

    /**
     * Only audio file failures (resType 1) are reported to the list; failed image downloads are
     * ignored.
     */
    @Override
    public void downloadFailed(int resType, String downloadPath, Exception e) {
        switch (resType) {
            case 1:
                Message message = new Message();
                message.what = MESSAGE_MUSICFILEDOWNLOADFAILED;
                Bundle bundle = new Bundle();
                bundle.putString("path", downloadPath);
                message.setData(bundle);
                m_handler.sendMessage(message);
                break;
            default:
                break;
        }
    }

    /**
     * Each download kind is wrapped in its own message with the path in the bundle under "path":
     * covers (0), audio (1) and angle images (6). The handler then updates the list on its own
     * thread.
     */
    @Override
    public void downloaded(int resType, String downloadPath) {
        switch (resType) {
            case 0: {
                Message message = new Message();
                message.what = MESSAGE_UPDATEMUSICIMAGE;
                Bundle bundle = new Bundle();
                bundle.putString("path", downloadPath);
                message.setData(bundle);
                m_handler.sendMessage(message);
                break;
            }
            case 1: {
                Message message = new Message();
                message.what = MESSAGE_MUSICFILEDOWNLOADED;
                Bundle bundle = new Bundle();
                bundle.putString("path", downloadPath);
                message.setData(bundle);
                m_handler.sendMessage(message);
                break;
            }
            case 6: {
                Message message = new Message();
                message.what = MESSAGE_UPDATEANGLEIMAGE;
                Bundle bundle = new Bundle();
                bundle.putString("path", downloadPath);
                message.setData(bundle);
                m_handler.sendMessage(message);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Static, so that it holds no strong reference to the outer layout; every case fetches the
     * layout from the weak reference first.
     */
    static class NetMusicHandler extends Handler {

        WeakReference<NetMusicLayout> mWeakReference;

        public NetMusicHandler(NetMusicLayout netMusicLayout) {
            mWeakReference = new WeakReference<NetMusicLayout>(netMusicLayout);
        }
        
        @Override
        public void handleMessage(Message msg) {
            NetMusicLayout netMusicLayout = mWeakReference.get();
            if (netMusicLayout != null) {
                switch (msg.what) {
                    case MESSAGE_UPDATELISTVIEW:
                        netMusicLayout.refreshMusicAdapter();
                        netMusicLayout.m_netDisableLayout.setVisibility(View.GONE);
                        break;
                    // A finished cover download also hides the central spinner.
                    case MESSAGE_UPDATEMUSICIMAGE:
                        Bundle bundle = msg.getData();
                        String imagePath = bundle.getString("path");
                        netMusicLayout.refreshListView(imagePath);
                        netMusicLayout.m_waitProgressBar.setVisibility(INVISIBLE);
                        break;
                    case MESSAGE_UPDATEANGLEIMAGE:
                        Bundle angleBundle = msg.getData();
                        String fileImagePath = angleBundle.getString("path");
                        netMusicLayout.refreshListView(fileImagePath);
                        break;
                    case MESSAGE_MUSICFILEDOWNLOADED:
                        Bundle downloadedBundle = msg.getData();
                        String downloadPath = downloadedBundle.getString("path");
                        netMusicLayout.musicPathDownloaded(downloadPath);
                        break;
                    case MESSAGE_MUSICFILEDOWNLOADFAILED:
                        Bundle failedBundle = msg.getData();
                        String failedPath = failedBundle.getString("path");
                        netMusicLayout.musicPathDownloadFailed(failedPath);
                        break;
                    case MESSAGE_STOPWAIT:
                        netMusicLayout.m_waitProgressBar.setVisibility(INVISIBLE);
                        break;
                    case MESSAGE_NETDISABLED:
                        netMusicLayout.m_netDisableLayout.setVisibility(VISIBLE);
                        break;
                    case MESSAGE_NOMOREDATA:
                        ToastUtil.showToast(netMusicLayout.getContext(), "没有更多了");
                        break;
                }
            }
        }
    }
    
    /**
     * Implemented by the host to receive the final pick, to leave this layout or switch to local
     * music, and to mute or unmute the edit audio while a preview plays.
     */
    public interface OnMusicPickerListener {
        void chooseNetMusic(MusicInfo musicInfo);
        void quitNetMusicLayout();
        void showLocalMusicLayout();
        void setEditAudioMute(boolean status);
    }
}
