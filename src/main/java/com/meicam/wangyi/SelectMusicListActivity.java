/*
 * Lets the user pick background music from a paged online catalogue, or from local files, and
 * returns the choice to the caller as a "musicInfo" extra with RESULT_OK. On start it shows the
 * list cached in "music_ms.json", then asks the server for the first page and replaces the cache
 * with the reply; scrolling fetches further pages by cursor. Tapping a row downloads its file if
 * needed, through DownloadManager. The download callbacks are routed through a Handler to update
 * the shared mMusicList and the adapter, and MusicPlayer previews the selected row. On destroy,
 * the current list is written back to the cache file.
 */
package com.meicam.wangyi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.wangyi.adapter.MusicAdapter;
import com.meicam.wangyi.download.DownloadInfo;
import com.meicam.wangyi.download.DownloadManager;
import com.meicam.wangyi.http.CheckNetwork;
import com.meicam.wangyi.http.HttpData;
import com.meicam.wangyi.http.OkHttpClientManager;
import com.meicam.wangyi.http.bean.MusicEnum;
import com.meicam.wangyi.http.bean.NVLocalMusicShow;
import com.meicam.wangyi.music.LocalMusicLayout;
import com.meicam.wangyi.music.MusicPlayer;
import com.meicam.wangyi.music.WebViewActivity;
import com.meicam.wangyi.utils.MusicInfo;
import com.meicam.wangyi.utils.PathUtil;
import com.meicam.wangyi.utils.TrackEventManager;
import com.meicam.wangyi.utils.Util;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.platform.view.wzmrecyclerview.HeaderAndFooter.HeaderAndFooterRecyclerView;
import com.netease.mint.platform.view.wzmrecyclerview.PullToRefresh.PullToRefreshRecyclerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * Acts as the listener for its own list, adapter, downloads, player and local-music panel. Each
 * callback therefore reads and changes the same fields (mMusicList, m_selectedMusic, mMusicPlayer)
 * instead of passing state around.
 */
@Instrumented
public class SelectMusicListActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MusicAdapter.OnChooseMusicListener, DownloadManager.OnDownloadListener, LocalMusicLayout.OnMusicPickerListener, MusicPlayer.OnPlayListener, AutoLoadRecyclerView.OnLoadListener, PullToRefreshRecyclerView.OnRefreshListener

{
    /**
     * Message codes that m_handler uses to tell a finished download (7) from a failed one (19).
     */
    private final static int MESSAGE_MUSICFILEDOWNLOADED = 7;
    private final static int MESSAGE_MUSICFILEDOWNLOADFAILED = 19;
    /**
     * Remembers in onPause whether a preview was playing, so that onRestart resumes only in that
     * case.
     */
    private boolean mIsPlayingFlag = false;
    /**
     * True while a page request is in flight; onStartLoading checks it so that scrolling does not
     * fire a second request for the same cursor.
     */
    private boolean mIsRequestMusicing = false;
    private boolean mFirstLoadMusic = false;
    /**
     * Taken from the last page reply; once false, further load-more gestures only mark the list as
     * having no more items.
     */
    private boolean mHasNextPage = true;
    /**
     * Read from the launching intent (default true) and handed to MusicAdapter when it is built.
     */
    private boolean isFromCapturePage = true;

    private ImageView mBaseLeftClose;
    private TextView mBaseActionTitle;
    private AutoLoadRecyclerView mMusicListView;
    private MusicAdapter mNetMusicAdapter;
    private MusicPlayer mMusicPlayer;
    private DownloadManager mDownloadManager;
    private MusicInfo m_selectedMusic;
    /**
     * Full paths of files already in the music download folder (resource type 1). A row whose
     * computed file path is in this list starts out as downloaded (type 2).
     */
    private List<String> listOfDownLoad;
    private ProgressBar mPBLoading;
    private TextView mTVGoSearchSong;
    private ConstraintLayout mCLNetError,mCLSearchContent,mClSearchEmpty;
    private LocalMusicLayout m_localMusicLayout;
    private TextView m_tv_base_right;
    private final int REQUEST_ID_MUSIC = 1;
    private String mPageCount = "0";
    private RelativeLayout mRlMusicProtocol;
    private RelativeLayout mRlCloseLayout;
    /**
     * Created during construction, so its Looper is the main thread's; download results posted to
     * it are handled there, whatever thread reported them.
     */
    private final NetMusicHandler m_handler = new NetMusicHandler(this);
    /**
     * Backing list shared with the adapter; setCacheData may replace the reference, after which
     * setData must be called again so both point at the same list.
     */
    private ArrayList<MusicInfo> mMusicList = new ArrayList<>();
    private Boolean m_isShowLocalMusic=false;
    private final int PageSize = 10;
    /**
     * Paging cursor: starts at "0" and is overwritten by the cursor in each successful reply, then
     * passed back on the next load-more.
     */
    private String mCursor = "0";
    /**
     * Makes the first successful reply clear the list before adding rows, so cached entries shown
     * at start are replaced rather than appended to.
     */
    private Boolean isFirstGetMusicData = true;
    private boolean dataIsFromLocal = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wraps onCreate in a trace region; exitMethod at the end closes it, so both calls must
        // stay paired.
        TraceMachine.enterMethod(this.getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_music_list);
        // Steps run in a fixed order: views must be found before initData builds the adapter, and
        // the adapter must exist before listeners and the cache are applied.
        isFromCapturePage = getIntent().getBooleanExtra("isFromCapturePage", true);
        initUIView();
        initData();
        initListener();
        IsShowLocalMusic();
        // Cache first, then network: the cached list shows at once, and the first reply (cursor
        // "0", 10 items) replaces it through isFirstGetMusicData.
        getCacheData();
        getNetMusicFromHttp(mCursor, PageSize);
        TraceMachine.exitMethod();
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        mBaseLeftClose.setOnClickListener(this);
        mTVGoSearchSong.setOnClickListener(this);
        mRlMusicProtocol.setOnClickListener(this);
        mRlCloseLayout.setOnClickListener(this);
        m_localMusicLayout.setMusicPickerListener(this);
        mMusicListView.setOnRefreshListener(this);
        mMusicListView.setOnLoadListener(this);
        // Resets the recycler's footer and refresh states so that it starts idle, with load-more
        // enabled.
        mMusicListView.setNoMore(false);
        mMusicListView.completeRefresh();
        mMusicListView.completeLoad();
    }


    private void initData() {
        mMusicList = new ArrayList<>();
        mNetMusicAdapter = new MusicAdapter(this, isFromCapturePage);
        mMusicListView.setAdapter(mNetMusicAdapter);
        mNetMusicAdapter.setData(mMusicList);
        mMusicPlayer = new MusicPlayer(this);
        mMusicPlayer.setPlayListener(this);
        mDownloadManager = new DownloadManager(this);
        mDownloadManager.setDownloadListener(this);

        // A tap on a new row selects and prepares it through changeMusic. A second tap on the
        // selected row either retries a failed download (type 3) or toggles play/stop for a
        // downloading or downloaded one (1 or 2). The selection is stored after that, so
        // getSelectedPos still holds the previous row during the comparison.
        mMusicListView.setOnItemClickListener(new HeaderAndFooterRecyclerView.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                int m_selectedPos = mNetMusicAdapter.getSelectedPos();
                if (position >= 0 && position < mMusicList.size()) {
                    if (m_selectedPos == position) {
                        MusicInfo musicInfo = mMusicList.get(position);
                        if (musicInfo != null && musicInfo.getDownloadType() == 3) {
                            changeMusic(position);
                        } else if (musicInfo.getDownloadType() == 2 || musicInfo.getDownloadType() == 1) {
                            changeMediaPlayerState();
                        }
                    } else {
                        changeMusic(position);
                    }
                    mNetMusicAdapter.setSelectedPos(position);
                }
            }
        });
        mNetMusicAdapter.setChooseMusicListener(this);
        // Starts loading device music into the local panel early, so that it is ready if the
        // right-hand button is shown later.
        m_localMusicLayout.getLocalMusic();
        // Resource type 1 is the same type used for music downloads and in the callbacks below, so
        // this lists exactly the folder those downloads write to.
        List<String> list = PathUtil.getAllFiles(PathUtil.getDownloadDestDir(1));
        if (!list.isEmpty()) {
            listOfDownLoad = list;
        } else
            listOfDownLoad = new ArrayList<>();


    }

    private void initUIView() {
        mBaseLeftClose = (ImageView) findViewById(R.id.iv_base_left_close);
        mBaseActionTitle = (TextView) findViewById(R.id.tv_base_title);
        mBaseActionTitle.setText(getResources().getText(R.string.activity_music_list));
        mRlMusicProtocol = (RelativeLayout) findViewById(R.id.rl_open_music_protocol);
        mRlCloseLayout = (RelativeLayout) findViewById(R.id.rl_close_protocol);
        mMusicListView = (AutoLoadRecyclerView) findViewById(R.id.musicListView);
        mPBLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mTVGoSearchSong = (TextView) findViewById(R.id.tv_search_song);
        mCLNetError = (ConstraintLayout) findViewById(R.id.cl_net_error);
        mClSearchEmpty = (ConstraintLayout) findViewById(R.id.cl_music_empty);
        mCLSearchContent = (ConstraintLayout) findViewById(R.id.cl_music_content);
        m_localMusicLayout = (LocalMusicLayout) findViewById(R.id.localMusicLayout);
        m_tv_base_right = (TextView) findViewById(R.id.tv_base_right);
        // Opens the local-music panel on top of the list. The preview is stopped and the selection
        // cleared first, so that no net track keeps playing behind it.
        m_tv_base_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopMusic();
                mNetMusicAdapter.setSelectedPos(-1);
                mNetMusicAdapter.notifyDataSetChanged();
                m_localMusicLayout.setVisibility(View.VISIBLE);
            }
        });
    }



    /**
     *  判断是否显示本地音乐入口
     */
    private void IsShowLocalMusic() {

        String url = HttpData.MUSICSWITCH;
        Log.e("1234", "地址是：  " + url);
        // Asks the server whether local music may be offered. On success with data, the right-hand
        // button is shown only if the flag is true, while the protocol banner is shown whenever
        // data is present. Errors are ignored, so both views keep their layout-defined visibility.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<NVLocalMusicShow>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(NVLocalMusicShow response) {
                if (response.getData() != null) {
                   m_isShowLocalMusic = response.getData().getShowLocalMusic();
                    if (m_isShowLocalMusic){
                        m_tv_base_right.setVisibility(View.VISIBLE);
                    }
                    mRlMusicProtocol.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    private void stopMusic() {
        if (mMusicPlayer != null) {
            // Auto-play is switched off before stopping, so the player does not start the selected
            // track again after this stop.
            mMusicPlayer.setAutoPlay(false);
            mMusicPlayer.stopPlay();
        }
    }



    /**
     * 将本地缓存的数据显示到列表
     * @param musicList
     */
    private void setCacheData(ArrayList<MusicInfo> musicList){
        // The empty view appears only when there is no network and no cache. With a network, an
        // empty cache just leaves the list empty until the first reply arrives.
        if (!CheckNetwork.checkNetWork(getApplicationContext()) && (musicList == null || musicList.size() == 0)) {
            mMusicListView.setVisibility(View.GONE);
            mClSearchEmpty.setVisibility(View.VISIBLE);
        }else {
            mMusicList.clear();
            // The list is cleared before a non-null cache replaces the reference, so with a null
            // cache the adapter gets the same (now empty) list.
            if (musicList != null)
                mMusicList = musicList;
            mNetMusicAdapter.setData(mMusicList);
            mMusicListView.setNoMore(false);
        }
    }

    /**
     * 获取保存在本地的数据
     */
    private void getCacheData() {
        // The TypeToken keeps the generic element type, so the JSON written by onDestroy is read
        // back as MusicInfo objects rather than plain maps.
        Type listType = new TypeToken<ArrayList<MusicInfo>>() {
        }.getType();
        ArrayList<MusicInfo> musicList = (ArrayList<MusicInfo>) Util.readFileInfo(this, "music_ms.json", listType);
        setCacheData(musicList);
    }

    /**
     * 通过网络框架请求网络数据
     * @param cursor
     * @param size
     */
    private void getNetMusicFromHttp(String cursor,int size) {

        //mCursor在SelectMusicListActivity　类中定义成了全局变量，作分页加载
        String musicUrl = HttpData.MUSICNETWORK + "cursor=" + cursor + "&size=" + size;
        Log.e("1234", "地址是：  " + musicUrl);
        // Set before the async call and cleared in both callbacks, so a failed request does not
        // block later loads.
        mIsRequestMusicing = true;

        OkHttpClientManager.getAsyn(musicUrl, new OkHttpClientManager.ResultCallback<MusicEnum>() {
            @Override
            public void onError(Request request, Exception e) {
                mIsRequestMusicing = false;
                Toast toast = Toast.makeText(SelectMusicListActivity.this, "网络连接失败", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // On failure the footer is reset to "can load more" and the load spinner is
                // stopped, so the user can scroll to retry. The empty view replaces the list only
                // if nothing is shown at all.
                mMusicListView.setNoMore(false);
                mMusicListView.completeLoad();
                if (mMusicList == null || mMusicList.size() == 0) {
                    mMusicListView.setVisibility(View.GONE);
                    mClSearchEmpty.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onResponse(MusicEnum response) {
                mIsRequestMusicing = false;


                // Only the very first reply clears. Later pages append, and a pull-to-refresh
                // clears the list itself before asking for cursor "0" again.
                if (isFirstGetMusicData) {
                    isFirstGetMusicData = false;
                    mMusicList.clear();
                }

                List<MusicInfo> mDataList = new ArrayList<>();
                // Cursor and has-more flag are read before the rows, so the next onStartLoading
                // uses this reply's cursor.
                mCursor = response.getData().getPageinfo().getCursor();
                mHasNextPage = response.getData().getPageinfo().isHasMore();
                for (int i = 0; i < response.getData().getDataList().size(); i++) {
                    // The local path is built from the file name of the remote address. For
                    // example, an address ending in "a.mp3" maps to that name inside the music
                    // download folder, and this path is what download callbacks later match on.
                    String musicId = PathUtil.getFileName(response.getData().getDataList().get(i).getAddress());
                    String filePath = PathUtil.getDownloadFullName(1, musicId);
                    MusicInfo musicInfo = new MusicInfo();
                    musicInfo.setMusicType(true);
                    musicInfo.setDownloadType(0);
                    musicInfo.setMusicId(response.getData().getDataList().get(i).getMusicId());
                    musicInfo.setTitle(response.getData().getDataList().get(i).getName());
                    musicInfo.setUploader(response.getData().getDataList().get(i).getUploader());
                    musicInfo.setArtist(response.getData().getDataList().get(i).getSinger());
                    // The server duration is scaled by 1000, e.g. 30 becomes 30000, and serves as
                    // both duration and trim-out, so the whole track is used by default.
                    musicInfo.setDuration(response.getData().getDataList().get(i).getDuration() * 1000);
                    musicInfo.setTrimOut(response.getData().getDataList().get(i).getDuration() * 1000);
                    musicInfo.setFileUrl(response.getData().getDataList().get(i).getAddress());
                    musicInfo.setImagePath(response.getData().getDataList().get(i).getCoverUrl());
                    musicInfo.setFilePath(filePath);
                    musicInfo.setAnglePath(response.getData().getDataList().get(i).getAngleUrl());
                    // When the download folder is empty, rows keep type 0 from above; otherwise a
                    // row becomes type 2 if its path is already on disk.
                    if (listOfDownLoad != null && !listOfDownLoad.isEmpty()){
                        if (listOfDownLoad.contains(filePath)){
                            musicInfo.setDownloadType(2);
                        }else{
                            musicInfo.setDownloadType(0);
                        }
                    }
                    mMusicList.add(musicInfo);
                }
                mNetMusicAdapter.setData(mMusicList);
                mMusicListView.completeRefresh();
                mMusicListView.completeLoad();
                // The footer switches to "no more" only here. A reply with more pages leaves it as
                // is.
                if (!mHasNextPage){
                    mMusicListView.setNoMore(true);
                }

            }
        });
    }


    private void isShowNetMusicEmpty(){
        if (mMusicList != null && mMusicList.size() == 0){
            mClSearchEmpty.setVisibility(View.VISIBLE);
        }else {
            mClSearchEmpty.setVisibility(View.GONE);
        }
    }


    /**
     * 每首音乐下载完成之后的回调
     *
     * @param musicPath 已下载完成的音乐的本地地址
     */
    private void musicPathDownloaded(String musicPath) {
        // Matches on the local path, not the URL. The matching row's URL is switched to the local
        // file, so later playback reads from disk.
        for (MusicInfo musicInfo : mMusicList) {
                String filePath = musicInfo.getFilePath();
                if (filePath.equals(musicPath)) {
                    musicInfo.setFileUrl(filePath);
                    musicInfo.setDownloadType(2);
                    // If the streaming context is not available, the method returns before the
                    // adapter refresh below, so the row's new state shows only on the next redraw.
                    NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
                    if (streamingContext == null) {
                        return;
                    }
                    NvsAVFileInfo fileInfo = streamingContext.getAVFileInfo(filePath);
                    if (fileInfo != null) {
                        // The duration is re-read from the actual file and divided by 1000 to
                        // match the list's units, e.g. 30,000,000 becomes 30,000. This replaces
                        // the server value.
                        long duration = (fileInfo.getDuration()) / 1000;
                        musicInfo.setDuration(duration);
                        musicInfo.setTrimOut(duration);
                    }
                    break;
                }
            }
        // Tells the adapter playback may start for the downloaded row, then redraws so the row
        // leaves its downloading state.
        mNetMusicAdapter.setPlayFlag(true);
        mNetMusicAdapter.notifyDataSetChanged();
    }


    /**
     * 音乐下载失败的回调
     *
     * @param musicPath 下载的音乐的本地地址
     */
    private void musicDownloadFailed(String musicPath) {
        // Unlike the success path, this loop does not stop at the first match, so every row with
        // this path is marked failed (type 3). That lets a second tap on it retry the download.
        if (mMusicList != null && mMusicList.size() > 0 && !TextUtils.isEmpty(musicPath)) {
            for (int i = 0; i < mMusicList.size(); i++) {
                MusicInfo musicInfo = mMusicList.get(i);
                if (musicPath.equals(musicInfo.getFilePath())) {
                    musicInfo.setFileUrl(mMusicList.get(i).getFileUrl());
                    musicInfo.setDownloadType(3);
                    NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
                    NvsAVFileInfo fileInfo = streamingContext.getAVFileInfo(musicPath);
                    if (fileInfo != null) {
                        long duration = (fileInfo.getDuration()) / 1000;
                        musicInfo.setDuration(duration);
                        musicInfo.setTrimOut(duration);
                    }
                }
            }
        }
        // The partial file is deleted so that a later scan of the download folder does not count
        // it as downloaded.
        File f = new File(musicPath);
        PathUtil.deleteFile(f);
        mMusicPlayer.setAutoPlay(false);
        mMusicPlayer.stopPlay();
        mNetMusicAdapter.setPlayFlag(false);
    }

    /**
     * 选择某首歌曲之后音乐素材添加该音乐作为背景音乐
     * @param position
     */
    @Override
    public void chooseMusic(int position) {
        // Copies the selected row's fields into a new object, so the returned result does not
        // share the list's instance.
        m_selectedMusic = mMusicList.get(position);
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.setMusicId(m_selectedMusic.getMusicId());
        musicInfo.setMusicType(true);
        musicInfo.setFilePath(m_selectedMusic.getFilePath());
        musicInfo.setFileUrl(m_selectedMusic.getFileUrl());
        musicInfo.setTitle(m_selectedMusic.getTitle());
        musicInfo.setArtist(m_selectedMusic.getArtist());
        // Duration, trim-in and trim-out are passed on unchanged, all in milliseconds.
        musicInfo.setDuration(m_selectedMusic.getDuration());
        musicInfo.setTrimIn(m_selectedMusic.getTrimIn());
        musicInfo.setTrimOut(m_selectedMusic.getTrimOut());
        musicInfo.setDownloadType(m_selectedMusic.getDownloadType());
        musicInfo.setAnglePath(m_selectedMusic.getAnglePath());
        musicInfo.setImagePath(m_selectedMusic.getImagePath());
        // Records a "USEMUSIC" event with the music id and title before returning the result.
        HashMap<String, Object> tags = new HashMap<>();
        tags.put("musicid",""+m_selectedMusic.getMusicId());
        tags.put("musicname",m_selectedMusic.getTitle());
        TrackEventManager.trackEvent("USEMUSIC", tags);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("musicInfo", musicInfo);
        intent.putExtras(bundle);
        // The result must be set before finish() in closeCurrentActivity, or the caller would not
        // receive it.
        setResult(RESULT_OK, intent);
        closeCurrentActivity();
    }

    /**
     * 关闭当前activity之前的清理工作
     */
    public void closeCurrentActivity() {
        if (mNetMusicAdapter != null){
            // Clearing the selection and stopping playback here means no preview keeps running
            // after the activity closes.
            mNetMusicAdapter.setSelectedPos(-1);
        }
        stopMusic();
        finish();

    }

    @Override
    public void changeMediaPlayerState() {
        if (mMusicPlayer != null) {
            // Toggles the preview; the adapter is redrawn afterwards so its play/stop icons follow
            // the player state.
            if (mMusicPlayer.isPlaying()) {

                mMusicPlayer.stopPlay();

            } else {
                mMusicPlayer.startPlay();
            }
            mNetMusicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void changeMusic(int position) {
        if (mMusicPlayer != null) {
            // Auto-play is set on, then the current track is stopped. The newly selected music is
            // handed to the player last, after its file URL has been set to remote or local.
            mMusicPlayer.setAutoPlay(true);
            mMusicPlayer.stopPlay();
            ArrayList<DownloadInfo> downloadArray = new ArrayList<>();
            if (position >= 0 && position < mMusicList.size()) {
                m_selectedMusic = mMusicList.get(position);
                int type = m_selectedMusic.getDownloadType();
                // The codes used here are 0 (not downloaded), 1 (downloading), 2 (downloaded) and
                // 3 (failed). A row already at type 1 matches no case and is only passed to the
                // player again.
                switch (type){
                    case 0://未下载
                    case 3://下载失败
                        String filePath = m_selectedMusic.getFilePath();
                        String fileUrl = m_selectedMusic.getFileUrl();
                        DownloadInfo downloadInfo = new DownloadInfo();
                        downloadInfo.setUrl(fileUrl);
                        downloadInfo.setDestPath(filePath);
                        downloadInfo.setResType(1);
                        downloadArray.add(downloadInfo);
                        mDownloadManager.downloadFiles(downloadArray);
                        // Marked as downloading at once, so a second tap on it takes the
                        // play-toggle branch instead of starting a second download.
                        m_selectedMusic.setDownloadType(1);
                        m_selectedMusic.setFileUrl(fileUrl);
                        mNetMusicAdapter.startDownload(position);
                        break;
                    case 2://已下载
                        // A downloaded row plays from its local file, so its URL is pointed at the
                        // file path.
                        String localFilePath = m_selectedMusic.getFilePath();
                        m_selectedMusic.setFileUrl(localFilePath);
                        mNetMusicAdapter.Downloaded(position);
                        break;
                }
                mMusicPlayer.setSelectedMusic(m_selectedMusic);
            }
        }
    }

    @Override
    public void downloadMusic(int position) {

    }



    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes only if a row is still selected and the preview was playing when the activity
        // paused.
        if (mNetMusicAdapter != null && mNetMusicAdapter.getSelectedPos() >= 0 && mIsPlayingFlag) {
            mMusicPlayer.restart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMusicPlayer != null) {
            // The playing state is recorded before pausing, since after pause() isPlaying would no
            // longer report it.
            if (mMusicPlayer.isPlaying()) {
                mIsPlayingFlag = true;
                mMusicPlayer.pause();
            } else {
                mIsPlayingFlag = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The list is saved on a background thread under the same file name that getCacheData
        // reads, so the next launch starts with these rows. It includes their download types and
        // durations.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Util.saveDraft(SelectMusicListActivity.this,"music_ms.json",mMusicList.toArray());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        if (mMusicPlayer != null) {
            mMusicPlayer.destroy();
        }

    }

    @Override
    public void onMusicPlay() {

    }

    @Override
    public void onMusicStop() {

    }

    @Override
    public void onGetCurrentPos(int curPos) {

    }




    /**
     * Only music downloads (resource type 1) are handled. The path travels in the message bundle
     * under "path" to m_handler, so the list is changed on the main thread.
     */
    @Override
    public void downloadFailed(int resType, String downloadPath, Exception e) {
        switch (resType) {
            case 1:
                Message msg = new Message();
                msg.what = MESSAGE_MUSICFILEDOWNLOADFAILED;
                Bundle bundle = new Bundle();
                bundle.putString("path", downloadPath);
                msg.setData(bundle);
                m_handler.sendMessage(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void downloaded(int resType, String downloadPath) {
        switch (resType) {
            case 1:
                Message msg = new Message();
                msg.what = MESSAGE_MUSICFILEDOWNLOADED;
                Bundle bundle = new Bundle();
                bundle.putString("path", downloadPath);
                msg.setData(bundle);
                m_handler.sendMessage(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void downloadPosition(int resType, String downloadPath, int position) {

    }

    /**
     * When the download manager reports no network, the preview is stopped with auto-play off and
     * the adapter's play flag is cleared.
     */
    @Override
    public void netDisabled() {
        mMusicPlayer.setAutoPlay(false);
        mMusicPlayer.stopPlay();
        mNetMusicAdapter.setPlayFlag(false);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the close button, the search entry, the protocol banner and its
        // close icon, told apart by view id.
        if (v.getId() == R.id.iv_base_left_close) {
            closeCurrentActivity();
        } else if (v.getId() == R.id.tv_search_song) {
            jumpToSearchMusic();
        } else if (v.getId() == R.id.rl_open_music_protocol){
            jumpToMusicUseDesc();
        } else if (v.getId() == R.id.rl_close_protocol){
            closeMusicUseDescTip();
        }
    }

    /**
     * 跳转搜索结果界面
     */
    private void jumpToSearchMusic() {
        stopMusic();
        Intent intent = new Intent(this, SongSearchResultActivity.class);
        startActivity(intent);


    }

    /**
     * 点击关闭关于音乐使用的提示
     */
    private void closeMusicUseDescTip() {
        mRlMusicProtocol.setVisibility(View.GONE);
    }

    /**
     * 跳转到业务素材关于音乐使用相关的h5页面
     */
    private void jumpToMusicUseDesc() {
        // Stops the preview and clears the selection before opening the page, so nothing plays
        // while it is shown.
        stopMusic();
        mNetMusicAdapter.setSelectedPos(-1);
        mNetMusicAdapter.notifyDataSetChanged();
        Intent intent = new Intent(this, WebViewActivity.class);
        startActivity(intent);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void quitLocalMusicLayout() {
        m_localMusicLayout.setVisibility(View.GONE);
    }

    @Override
    public void chooseLocalMusic(MusicInfo musicInfo) {
        // A local pick is returned as the same object the panel supplied. The panel is hidden and
        // the same tracking event is sent as for net music.
        m_localMusicLayout.setVisibility(View.GONE);
        m_selectedMusic = musicInfo;
        HashMap<String, Object> tags = new HashMap<>();
        tags.put("musicid",""+m_selectedMusic.getMusicId());
        tags.put("musicname",m_selectedMusic.getTitle());
        TrackEventManager.trackEvent("USEMUSIC", tags);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("musicInfo", musicInfo);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        closeCurrentActivity();
    }

    @Override
    public void onStartRefreshing() {

        if (mMusicPlayer != null){
            mMusicPlayer.stopPlay();
        }
        if (mNetMusicAdapter != null){
            mNetMusicAdapter.setSelectedPos(-1);
        }
        // Offline, the refresh just ends and the list is kept.
        if (!CheckNetwork.checkNetWork(getApplicationContext())){
            mMusicListView.setNoMore(false);
            mMusicListView.completeRefresh();
        }else{
            // Online, the list is cleared at once and the first page is requested after 1000 ms.
            // The reply then appends into the cleared list and sets mCursor again.
            mMusicList.clear();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMusicListView.setNoMore(false);
                    getNetMusicFromHttp("0", PageSize);
                    mMusicListView.completeRefresh();
                }
            },1000);
        }
    }

    @Override
    public void onStartLoading(int skip) {
        if (mMusicPlayer != null){
            mMusicPlayer.stopPlay();
        }
        if (mNetMusicAdapter != null){
            mNetMusicAdapter.setSelectedPos(-1);
        }
        if (!CheckNetwork.checkNetWork(getApplicationContext())){
            mMusicListView.completeLoad();
            mMusicListView.setNoMore(false);
        }else{
            // Fetches the next page with the stored cursor only when the server reported more and
            // no request is in flight. When there are no more pages, the footer is set to "no
            // more".
            if (mHasNextPage){
                if (!mIsRequestMusicing){
                    getNetMusicFromHttp(mCursor, PageSize);
                }
            }else{
                mMusicListView.completeLoad();
                mMusicListView.setNoMore(true);
            }
        }
    }

    /**
     * 接收到消息后所作的处理
     */
    class NetMusicHandler extends Handler {

        /**
         * Holds the activity weakly so that queued messages do not keep a closed activity in
         * memory.
         */
        WeakReference<SelectMusicListActivity> mWeakReference;
        NetMusicHandler(SelectMusicListActivity layout) {
            mWeakReference = new WeakReference<SelectMusicListActivity>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been collected are dropped; otherwise
            // the path is routed to the success or failure handler by message code.
            SelectMusicListActivity layout = mWeakReference.get();
            if (layout != null) {
                String path;
                switch (msg.what) {
                    case MESSAGE_MUSICFILEDOWNLOADED:
                        path = msg.getData().getString("path");
                        musicPathDownloaded(path);
                        break;
                    case MESSAGE_MUSICFILEDOWNLOADFAILED:
                        path = msg.getData().getString("path");
                        musicDownloadFailed(path);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Reports start and stop to the application state monitor, with the class name and method
     * signature strings.
     */
    @Override protected void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(), "onStart#()V", null, this);
    }

    @Override protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(), "onStop#()V", null, this);
    }
}
