/*
 * Runs a music search screen. The user types a key and presses the keyboard's search action; the
 * screen then checks the network and either shows an error panel or resets paging and loads result
 * pages into a scrolling list. Each page request goes through a list getter. Its callbacks build
 * track entries, queue cover and icon downloads, and post messages to SearchHandler, which changes
 * the views in handleMessage. Tapping a row either downloads the track file or plays it from disk,
 * and choosing a track opens the capture screen with a copy of it. A search generation counter and
 * an in-flight flag keep late callbacks of an older search, and overlapping page requests, out of
 * the shared list.
 */
package com.meicam.wangyi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsNetworkUtil;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.wangyi.custom.LoadMoreListView;
import com.meicam.wangyi.download.DownloadInfo;
import com.meicam.wangyi.download.DownloadManager;
import com.meicam.wangyi.http.HttpAssetsRequest;
import com.meicam.wangyi.music.MusicListGetter;
import com.meicam.wangyi.music.MusicPlayer;
import com.meicam.wangyi.music.NetMusicAdapter;
import com.meicam.wangyi.utils.MusicInfo;
import com.meicam.wangyi.utils.PathUtil;
import com.meicam.wangyi.utils.ToastUtil;
import com.meicam.wangyi.utils.TrackEventManager;
import com.meicam.wangyi.utils.Util;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @class 搜索音乐页面
 */
@Instrumented
public class SongSearchResultActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener,
        LoadMoreListView.OnPullToRefreshListener, DownloadManager.OnDownloadListener, MusicPlayer.OnPlayListener, NetMusicAdapter.OnChooseMusicListener {
    private static final String TAG = "SongSearchResult";
    /**
     * Message codes for SearchHandler. The request and download callbacks post these instead of
     * touching views, so every view change happens in handleMessage.
     */
    private static final int MESSAGE_NO_MORE_SONG = 1; //见底
    private static final int MESSAGE_MUSICFILEDOWNLOADED = 7;
    private static final int MESSAGE_STOPWAIT = 12;
    private static final int MESSAGE_NOMOREDATA = 14;
    private static final int MESSAGE_MUSICFILEDOWNLOADFAILED = 19;
    private static final int MESSAGE_NETDISABLED = 21;
    private static final int MESSAGE_UPDATELISTVIEW = 5;
    private static final int MESSAGE_UPDATEMUSICIMAGE = 6;
    private static final int MESSAGE_UPDATEANGLEIMAGE = 8;
    /**
     * Display states for showContentByStatus. searchSongByKey also compares the network status
     * value directly with SHOW_NET_ERROR, so that check depends on it staying -1.
     */
    private static final int SHOW_NET_ERROR = -1;
    private static final int SHOW_EMPTY = 0;
    private static final int SHOW_SUCCESS = 1;

    private NetMusicAdapter mSearchMusicAdapter;//搜索列表适配器
    private ImageView mBaseLeftClose;   //关闭按钮
    private EditText mETSearchSong; //输入框
    private TextView mSearchCancle; //取消或确定
    private ImageView mSearchCancleIcon;//取消图标
    private LoadMoreListView mSearchSongList;   //搜索音乐列表
    private TextView mTvBaseRight;  //右侧按钮
    private ProgressBar mPBarLoad;  //加载进度条
    private RelativeLayout mSearchLayout;   //点击显示输入法整个区域
    private ConstraintLayout mCLSearchContent;  //内容
    private ConstraintLayout mCLNetError;   //网络错误
    private ConstraintLayout mClSearchEmpty;    //搜索项空
    private MusicPlayer mMusicPlayer; // 音乐播放器
    private DownloadManager m_downloadManager;  //下载路径相关
    private MusicInfo m_selectedMusic;  //选择的音乐
    /**
     * True only until the first setData call returns. getNetMusic shows the progress bar only
     * while this is true and the list is empty, so only the first search of this screen shows it.
     */
    private boolean mFirstLoadNetMusic;
    private InputMethodManager inputKeyboardManager;//输入键盘管理
    /**
     * Set while a page request is in flight. getNetMusic returns early while it is true, which
     * keeps overlapping page loads from appending to the list twice.
     */
    private boolean mRequistNetMusic = false;
    /**
     * Incremented by each setData. Each request captures the value, and its callbacks act only if
     * it still matches. For example, a page for search 1 that arrives after search 2 has started
     * compares 1 with 2 and is dropped.
     */
    private int mSearchGeneration = 0;
    /**
     * Key sent with every page request of the current search. It is fixed in setData, so later
     * edits to the input box do not change what further pages fetch.
     */
    private String mSearchKey = "";
    /**
     * Set by pause to record whether music was playing, so that restart resumes playback only in
     * that case.
     */
    private boolean m_playFlag = false;

    // 网络音乐的变量
    private boolean mHasNextPage = true; //是否还有更多
    /**
     * Page cursor sent with the next request. It is reset to "0" for each search and replaced only
     * when the last successful callback reported more pages.
     */
    private String mPageCount = "0";    //页数
    /**
     * One list object shared by the adapter, the handler and the download callbacks. Positions
     * reported by the adapter index into it, so entries are only appended or cleared, never
     * reordered.
     */
    private ArrayList<MusicInfo> netMusicList = new ArrayList<MusicInfo>();   //网络音乐列表
    private static final int REQUEST_ID_MUSIC = 1;
    /**
     * Built during construction on the thread that creates the activity, so messages posted to it
     * run on that thread's looper.
     */
    private final SearchHandler mSearchHandler;
    /**
     * Read from the "type" extra, with a missing extra counting as true, and passed to every new
     * adapter.
     */
    private boolean isFromCapturePage = true;

    //构造函数
    {
        // Instance initializer. It runs before onCreate, so mMusicPlayer and mSearchHandler are
        // non-null in every lifecycle callback and in onDestroy.
        mMusicPlayer = new MusicPlayer(this);
        mFirstLoadNetMusic = true;
        mSearchHandler = new SearchHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceMachine.enterMethod(this.getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_search_result);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Read before initView, so the value is ready before any search builds an adapter.
        isFromCapturePage = getIntent().getBooleanExtra("type", true);
        // Views must be looked up before initListener attaches listeners to them, and initData
        // must run before the player reports any play or stop event.
        initView();
        initData();
        initListener();
        TraceMachine.exitMethod();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(), "onStop#()V",null, this);
    }

    /**
     * @method 初始化控件
     */
    private void initView() {
        mBaseLeftClose = (ImageView) findViewById(R.id.iv_base_left_close);
        mETSearchSong = (EditText) findViewById(R.id.et_search_song);
        mSearchCancle = (TextView) findViewById(R.id.tv_search_cancle);
        mSearchCancleIcon = (ImageView) findViewById(R.id.iv_search_cancle);
        mSearchSongList = (LoadMoreListView) findViewById(R.id.plv_search_song_list);
        mTvBaseRight = (TextView) findViewById(R.id.tv_base_right);
        mPBarLoad = (ProgressBar) findViewById(R.id.pb_search_load);
        mSearchLayout = (RelativeLayout) findViewById(R.id.rl_search_layout);
        mCLSearchContent = (ConstraintLayout) findViewById(R.id.cl_search_content);
        mCLNetError = (ConstraintLayout) findViewById(R.id.cl_net_error);
        mClSearchEmpty = (ConstraintLayout) findViewById(R.id.cl_search_error);
        inputKeyboardManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);//获取InputMethodManager对象
    }

    /**
     * @method 初始化数据
     */
    private void initData() {
        // Play and stop events come back to onMusicPlay and onMusicStop. Both use
        // mSearchMusicAdapter, which only setData creates.
        mMusicPlayer.setPlayListener(this);
    }

    /**
     * @method 初始化监听
     */
    private void initListener() {
        mBaseLeftClose.setOnClickListener(this);    //关闭本页面
        mSearchCancle.setOnClickListener(this);
        mSearchCancleIcon.setOnClickListener(this);
        mTvBaseRight.setOnClickListener(this);
        mSearchLayout.setOnClickListener(this);
        // The text watcher toggles the clear icon and the cancel color. The editor action listener
        // below is what actually starts a search.
        mETSearchSong.addTextChangedListener(this);
        mETSearchSong.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The right-hand button only shows a toast here.
        if (v.getId() == R.id.iv_base_left_close) {
            closeCurrentActivity();
        } else if (v.getId() == R.id.rl_search_layout) {    //点击搜索区域显示输入法
            showInputKeyboard();
        } else if (v.getId() == R.id.tv_base_right) {   //选择本地音乐
            Toast.makeText(this, "选择展示本地音乐列表", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.iv_search_cancle) {    //清除输入框内字
            cancleCurrentSearch();
        } else if (v.getId() == R.id.tv_search_cancle) {    //点击取消返回上一级界面
            cancleSearchGoBack();
        }
    }

    /**
     * @method 显示输入法
     */
    private void showInputKeyboard() {
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so a
        // second tap on the area closes it again.
        inputKeyboardManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * @method 清除已输入内容
     */
    private void cancleCurrentSearch() {
        // Setting empty text fires onTextChanged with length 0. That hides the clear icon and
        // resets the cancel color, but the list keeps showing the last results.
        mETSearchSong.setText("");
    }

    /**
     * @method 取消返回上一级
     */
    private void cancleSearchGoBack() {
        // Finishes the activity first. The color change then applies to a screen that is already
        // closing.
        closeCurrentActivity();
        mSearchCancle.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        s.toString().trim();
        // Tests the untrimmed length, so input made only of spaces shows the clear icon even
        // though onEditorAction trims it and refuses to search.
        if (s.toString().length() > 0) {
            mSearchCancleIcon.setVisibility(View.VISIBLE);      //显示输入框右侧删除键
            mSearchCancle.setTextColor(getResources().getColor(R.color.nv_colorSelect));
        } else {    //无内容时隐藏删除键
            mSearchCancleIcon.setVisibility(View.GONE);
            mSearchCancle.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        // Only the search action is handled. Returning true consumes it; any other action returns
        // false and falls through to the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) { //是否为搜索键
            // Uses the focused view's window token to hide the keyboard before results appear.
            inputKeyboardManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            String searchKey = mETSearchSong.getText().toString().trim();    //获取输入框内内容
            // Text that is empty after trimming shows a toast and leaves the current list and
            // panels untouched.
            if (!TextUtils.isEmpty(searchKey)) {
                searchSongByKey(searchKey);
            } else {
                Toast.makeText(this, "还未输入要搜索的歌曲名", Toast.LENGTH_SHORT).show();
            }
            flag = true;
        }
        return flag;
    }

    /**
     * @param key 搜索关键字
     * @method 根据关键字搜索音乐
     */
    private void searchSongByKey(String key) {
        //网络可用时再进行数据填充
        int netStatus = NvsNetworkUtil.getNetWorkStates(this);
        // Any status other than -1 counts as online, so SHOW_EMPTY is never chosen from here.
        if (netStatus == SHOW_NET_ERROR) {
            showContentByStatus(SHOW_NET_ERROR);
        } else {
            showContentByStatus(SHOW_SUCCESS);
        }
    }

    /**
     * @param showStatus -1-网络错误，0-搜索结果为空，1-搜索成功
     * @method 根据搜索请求状态展示相关内容
     */
    private void showContentByStatus(int showStatus) {
        // Each case leaves exactly one of the three panels visible. Only SHOW_SUCCESS also
        // restarts the search through setData.
        switch (showStatus) {
            case SHOW_NET_ERROR:    //网络错误
                mClSearchEmpty.setVisibility(View.GONE);
                mCLSearchContent.setVisibility(View.GONE);
                mCLNetError.setVisibility(View.VISIBLE);
                break;
            case SHOW_EMPTY:    //搜索项空
                mClSearchEmpty.setVisibility(View.VISIBLE);
                mCLSearchContent.setVisibility(View.GONE);
                mCLNetError.setVisibility(View.GONE);
                break;
            case SHOW_SUCCESS:  //网络搜索成功
                mClSearchEmpty.setVisibility(View.GONE);
                mCLSearchContent.setVisibility(View.VISIBLE);
                mCLNetError.setVisibility(View.GONE);
                setData();
                break;
        }

    }

    /**
     * Has effect only after a search has created the adapter; before that it does nothing.
     */
    public void setMusicText(boolean isFromCatprue) {
        if (mSearchMusicAdapter != null) {
            if (isFromCatprue) {
                mSearchMusicAdapter.setMusicText("确认使用并开拍");
            } else {
                mSearchMusicAdapter.setMusicText("确认使用");
            }
        }
    }

    /**
     * @method 展示搜索后的数据
     */
    private void setData() {
        // The key is read from the box again, trimmed, at the moment results are shown.
        String searchKey = mETSearchSong.getText().toString().trim();//获取输入框内内容
        // Each search starts again from the first page of an empty list, builds a new adapter and a
        // new DownloadManager, and hands the current search key to the adapter.
        netMusicList.clear();
        mPageCount = "0";
        mHasNextPage = true;
        mRequistNetMusic = false;
        // Bumping the generation makes any outstanding callback stale. Clearing mRequistNetMusic
        // lets this search send its first page even while an older request is still out.
        mSearchGeneration++;
        mSearchKey = searchKey;
        // A fresh adapter is bound to the same netMusicList object, so later appends only need
        // setData or notifyDataSetChanged to show.
        mSearchMusicAdapter = new NetMusicAdapter(this, isFromCapturePage, true, searchKey);
        mSearchSongList.setAdapter(mSearchMusicAdapter);
        mSearchMusicAdapter.setData(netMusicList);
        mSearchMusicAdapter.setChooseMusicListener(this);
        mSearchSongList.setOnPullToRefreshListener(this);
        mSearchSongList.setOnItemClickListener(this);
        // A new download manager is created for each search and reports back to this activity.
        m_downloadManager = new DownloadManager(this);
        m_downloadManager.setDownloadListener(this);
        getNetMusic();
        // Cleared only after getNetMusic, so the first search still sees it set and shows the
        // progress bar.
        mFirstLoadNetMusic = false;
    }

    @Override
    public void chooseMusic(int position) {
        // The position must be valid in netMusicList. The chosen entry's fields are copied into a
        // new MusicInfo that is marked as a net track; image path and uploader are not copied.
        m_selectedMusic = netMusicList.get(position);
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
        musicInfo.setDownloadType(m_selectedMusic.getDownloadType());
        musicInfo.setAnglePath(m_selectedMusic.getAnglePath());

        HashMap<String, Object> hashObject = new HashMap<>();
        // The id is sent as a string by concatenating it with an empty string.
        hashObject.put("musicid", "" + m_selectedMusic.getMusicId());
        hashObject.put("musicname", m_selectedMusic.getTitle());
        TrackEventManager.trackEvent("USEMUSIC", hashObject);

        //跳转拍摄页
        Intent intent = new Intent(this, CaptureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("musicInfo", musicInfo);
        intent.putExtras(bundle);
        startActivity(intent);

        // Stops playback and finishes after starting the capture screen, so going back from
        // capture skips this screen.
        closeCurrentActivity();
    }

    @Override
    public void changeMediaPlayerState() {
        // Toggles playback: it stops a playing track and starts a stopped one.
        if (mMusicPlayer != null) {
            if (mMusicPlayer.isPlaying()) {
                mMusicPlayer.stopPlay();
            } else {
                mMusicPlayer.startPlay();
            }
        }
    }

    @Override
    public void changeMusic(int selectedPos) {
        if (mMusicPlayer != null) {
            // Autoplay is set before the stop. An out-of-range position therefore leaves playback
            // stopped with no new track handed to the player.
            mMusicPlayer.setAutoPlay(true);
            mMusicPlayer.stopPlay();
            if (selectedPos < 0 || selectedPos >= netMusicList.size()) {
                return;
            }
            m_selectedMusic = netMusicList.get(selectedPos);
            int downloadType = m_selectedMusic.getDownloadType();
            // 0、3 需要下载，2 已下载
            if (downloadType == 0 || downloadType == 3) {
                String musicPath = m_selectedMusic.getFilePath();
                String musicUrl = m_selectedMusic.getFileUrl();
                DownloadInfo download = new DownloadInfo();
                download.setUrl(musicUrl);
                download.setDestPath(musicPath);
                download.setResType(1);
                ArrayList<DownloadInfo> m_downloadArray = new ArrayList<>();
                m_downloadArray.add(download);
                m_downloadManager.downloadFiles(m_downloadArray);
                // Type 1 marks a download in progress. The download callbacks later change it to 2
                // on success or 3 on failure through the handler; 3 lets the next tap try again.
                m_selectedMusic.setDownloadType(1);

                int itemPos = mSearchMusicAdapter.getSelectedPos();
                if (itemPos >= 0 && itemPos < mSearchSongList.getCount()) {
                    int firstVisiblePos = mSearchSongList.getFirstVisiblePosition();
                    // Converts the adapter position into a child index of the visible rows. For
                    // example, selected 12 with first visible 9 gives child 3.
                    View view = mSearchSongList.getChildAt(itemPos - firstVisiblePos);
                    // A row scrolled off screen has no child view. The method then returns here,
                    // before the track is handed to the player.
                    if (view == null) {
                        return;
                    }
                    NetMusicAdapter.ViewHolder_MUSIC holder = (NetMusicAdapter.ViewHolder_MUSIC) view.getTag();
                    holder.m_waitProgressLayout.setVisibility(View.VISIBLE); //显示等待下载的界面
                }
            } else if (downloadType == 2) {
                String musicPath = m_selectedMusic.getFilePath();
                // For a file already on disk, the local path replaces the URL, so the player reads
                // the file.
                m_selectedMusic.setFileUrl(musicPath);
            }
            mMusicPlayer.setSelectedMusic(m_selectedMusic);
        }
    }

    @Override
    public void downloadMusic(int selectedPos) {
    }

    public void closeCurrentActivity() {
        if (mSearchMusicAdapter != null) {
            // -1 clears the row selection before the screen closes.
            mSearchMusicAdapter.setSelectedPos(-1);
        }
        stopMusic();
        finish();
    }

    //停止播放搜索到的音乐
    private void stopMusic() {
        if (mMusicPlayer != null) {
            // Autoplay is turned off before stopping, unlike changeMusic, which turns it on before
            // its stop.
            mMusicPlayer.setAutoPlay(false);
            mMusicPlayer.stopPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause();
    }

    public void pause() {
        if (mMusicPlayer == null) {
            return;
        }
        // Records whether playback was running so that restart can resume only in that case.
        if (mMusicPlayer.isPlaying()) {
            m_playFlag = true;
            mMusicPlayer.pause();
        } else {
            m_playFlag = false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        restart();
    }

    public void restart() {
        if (mSearchMusicAdapter == null) {
            return;
        }
        // Resumes only if a row is still selected and music was playing when the screen paused.
        if (mSearchMusicAdapter.getSelectedPos() < 0)
            return;
        if (m_playFlag)
            mMusicPlayer.restart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player created in the instance initializer.
        mMusicPlayer.destroy();
    }

    @Override
    public void onTop() {
    }

    @Override
    public void onBottom() {
        //有更多时拉取加载数据
        if (mHasNextPage)
            getNetMusic();
        else {
            mSearchHandler.sendEmptyMessage(MESSAGE_NO_MORE_SONG);
        }
    }

    /**
     * Only one page request may be in flight at a time. Every callback path (success, failure, net
     * unavailable) clears mRequistNetMusic again; a path that skips this would block all later
     * loads. A new search clears it too, and callbacks of an earlier search are ignored.
     */
    public void getNetMusic() {
        if (mRequistNetMusic || !mHasNextPage)
            return;
        mRequistNetMusic = true;
        // The generation is captured at request time, so the callbacks below can tell whether a
        // newer search has started since.
        final int generation = mSearchGeneration;
        // The progress bar appears only for the first load of the first search, while the list is
        // still empty.
        if (netMusicList.size() == 0 && mFirstLoadNetMusic) {
            mPBarLoad.setVisibility(View.VISIBLE);
        }
        // Cover and icon downloads from the whole page are collected here and handed to the
        // download manager as one batch.
        final ArrayList<DownloadInfo> downlaods = new ArrayList<DownloadInfo>();
        MusicListGetter musicListGetter = new MusicListGetter(this);
        musicListGetter.setRequestListener(new MusicListGetter.onRequestListener() {
            @Override
            public void getNetMusicList(int requestId, ArrayList<HttpAssetsRequest.MusicAssetsInfoDesc.DataInfo.DataInfoDescList> desc, boolean hasMore, String pageCount) {
                // Results count only for this request id and the current search; otherwise the
                // flag stays as the newer search left it.
                if (requestId == REQUEST_ID_MUSIC && generation == mSearchGeneration) {
                    // Posts the message that hides the progress bar before parsing, so the bar
                    // goes away even when the page is empty.
                    mSearchHandler.sendEmptyMessage(MESSAGE_STOPWAIT);
                    for (HttpAssetsRequest.MusicAssetsInfoDesc.DataInfo.DataInfoDescList data : desc) {
                        int musicId = data.getMusic_id();
                        String title = data.getName();
                        String uploader = data.getUploader();
                        String artist = data.getSinger();
                        String imageUrl = data.getCoverUrl();
                        String fileUrl = data.getAddress();
                        int durationInt = data.getDuration();
                        // The server duration is multiplied by 1000. For example, 215 becomes
                        // 215000.
                        long duration = Long.valueOf(durationInt) * 1000;
                        String fileName = PathUtil.getFileName(fileUrl);
                        String angleUrl = data.getAngleUrl();

                        // 0-封面图，1-音乐文件，6-三角形图标
                        String imagePath = PathUtil.getDownloadFullName(0, fileName);
                        String filePath = PathUtil.getDownloadFullName(1, fileName);
                        String anglePath = PathUtil.getDownloadFullName(6, fileName);
                        MusicInfo info = new MusicInfo();
                        info.setMusicType(true);
                        info.setMusicId(musicId);
                        info.setImagePath(imagePath);
                        info.setTitle(title);
                        info.setUploader(uploader);
                        info.setArtist(artist);
                        info.setDuration(duration);
                        info.setTrimOut(duration);

                        info.setFileUrl(fileUrl);
                        info.setFilePath(filePath);
                        info.setAnglePath(anglePath);

                        // A cover is queued only if its path is non-empty and the file is not
                        // already on disk.
                        if (!imagePath.isEmpty() && !Util.fileExist(imagePath)) {
                            DownloadInfo download = new DownloadInfo();
                            download.setUrl(imageUrl);
                            download.setDestPath(imagePath);
                            download.setResType(0);

                            downlaods.add(download);
                        }

                        //下载三角形的icon
                        if (angleUrl != null && !angleUrl.isEmpty() && !anglePath.isEmpty() && !Util.fileExist(anglePath)) {
                            DownloadInfo download = new DownloadInfo();
                            download.setUrl(angleUrl);
                            download.setDestPath(anglePath);
                            download.setResType(6);

                            downlaods.add(download);
                        }

                        // An entry with an empty file path is dropped from the list, but its cover
                        // and icon downloads stay queued.
                        if (filePath != null && !filePath.isEmpty()) {
                            //判断是否已经下载
                            if (Util.fileExist(filePath)) {
                                info.setFileUrl(filePath);
                                info.setDownloadType(2);

                                NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
                                NvsAVFileInfo avFileInfo = streamingContext.getAVFileInfo(filePath);
                                if (avFileInfo != null) {
                                    // For a local file, the duration read from disk replaces the
                                    // server value. For example, 215000000 divided by 1000 gives
                                    // 215000.
                                    long durationTemp = avFileInfo.getDuration() / 1000;
                                    info.setDuration(durationTemp);
                                    info.setTrimOut(durationTemp);
                                }
                            }
                            netMusicList.add(info);
                        }
                    }
                    // The list refresh is posted before the downloads start. The new rows
                    // therefore appear first, with images filling in as each download finishes.
                    mSearchHandler.sendEmptyMessage(MESSAGE_UPDATELISTVIEW);
                    m_downloadManager.downloadFiles(downlaods);
                    // When hasMore is false, the cursor keeps its old value and later calls to
                    // onBottom only show the no-more toast.
                    mHasNextPage = hasMore;
                    if (mHasNextPage) {
                        mPageCount = pageCount;
                    }
                    // Cleared last, so onBottom calls made while the page is still being parsed
                    // return early in getNetMusic.
                    mRequistNetMusic = false;
                }
            }

            @Override
            public void getNetMusicFailed(int requestId) {
                // On failure the flag is cleared so a later search or scroll can retry, and the
                // error panel replaces the list.
                if (requestId == REQUEST_ID_MUSIC && generation == mSearchGeneration) {
                    Log.e(TAG, "get net music failed");
                    mRequistNetMusic = false;
                    mSearchHandler.sendEmptyMessage(MESSAGE_STOPWAIT);
                    mSearchHandler.sendEmptyMessage(MESSAGE_NETDISABLED);
                }
            }

            @Override
            public void netUnvailable() {
                // This callback has no request id, so only the generation decides whether it still
                // applies.
                if (generation != mSearchGeneration) {
                    return;
                }
                Log.e(TAG, "net unavailable");
                mRequistNetMusic = false;
                mSearchHandler.sendEmptyMessage(MESSAGE_STOPWAIT);
                mSearchHandler.sendEmptyMessage(MESSAGE_NETDISABLED);
            }
        });

        // Sends mSearchKey, fixed in setData, rather than the current text in the box, so every
        // page belongs to the same search.
        musicListGetter.requestNetMusicList(REQUEST_ID_MUSIC, mPageCount, mSearchKey);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selects the row and redraws the list before changeMusic, which reads this selection back
        // through getSelectedPos.
        mSearchMusicAdapter.setSelectedPos(position);
        mSearchMusicAdapter.notifyDataSetChanged();
        changeMusic(position);
    }

    @Override
    public void downloadPosition(int resType, String urlPath, int receivedLen) {

    }

    @Override
    public void downloadFailed(int resType, String urlPath, Exception e) {
        // Only a failed track file (type 1) is reported. Failed covers and icons are ignored.
        switch (resType) {
            case 1:
                Message messageMusicFile = new Message();
                messageMusicFile.what = MESSAGE_MUSICFILEDOWNLOADFAILED;
                Bundle bundleMusicFile = new Bundle();
                bundleMusicFile.putString("path", urlPath);
                messageMusicFile.setData(bundleMusicFile);
                mSearchHandler.sendMessage(messageMusicFile);
                break;
            default:
                break;
        }
    }

    @Override
    public void downloaded(int resType, String urlPath) {
        // Types 0, 1 and 6 are the cover, track file and corner icon used in getNetMusic. Each is
        // posted to the handler with its path in the bundle.
        switch (resType) {
            case 0:
                Message messageMusicImage = new Message();
                messageMusicImage.what = MESSAGE_UPDATEMUSICIMAGE;
                Bundle bundleMusicImage = new Bundle();
                bundleMusicImage.putString("path", urlPath);
                messageMusicImage.setData(bundleMusicImage);
                mSearchHandler.sendMessage(messageMusicImage);
                break;
            case 1:
                Message messageMusicFile = new Message();
                messageMusicFile.what = MESSAGE_MUSICFILEDOWNLOADED;
                Bundle bundleMusicFile = new Bundle();
                bundleMusicFile.putString("path", urlPath);
                messageMusicFile.setData(bundleMusicFile);
                mSearchHandler.sendMessage(messageMusicFile);
                break;
            case 6:
                Message messageAngleImage = new Message();
                messageAngleImage.what = MESSAGE_UPDATEANGLEIMAGE;
                Bundle bundleAngleImage = new Bundle();
                bundleAngleImage.putString("path", urlPath);
                messageAngleImage.setData(bundleAngleImage);
                mSearchHandler.sendMessage(messageAngleImage);
                break;
        }
    }

    @Override
    public void netDisabled() {
    }

    @Override
    public void onMusicPlay() {
        // Tells the adapter whether the selected track is playing so the row can show it.
        mSearchMusicAdapter.setPlayFlag(true);
    }

    @Override
    public void onMusicStop() {
        mSearchMusicAdapter.setPlayFlag(false);
    }

    @Override
    public void onGetCurrentPos(int pos) {

    }

    private void refreshListView(String downloadPath) {
        // Calls isShowNetMusicEmpty, then re-sets the whole list on the adapter so newly
        // downloaded images are drawn.
        isShowNetMusicEmpty();
        mSearchMusicAdapter.setData(netMusicList);
    }

    private void musicPathDownloaded(String downloadPath) {
        for (MusicInfo info : netMusicList) {
            String filePath = info.getFilePath();
            // Matches by local file path. Only the first matching entry is updated.
            if (TextUtils.equals(filePath, downloadPath)) {
                info.setFileUrl(filePath);
                info.setDownloadType(2);
                NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
                NvsAVFileInfo avFileInfo = streamingContext.getAVFileInfo(filePath);
                if (avFileInfo != null) {
                    // The duration read from the file replaces the server value, as getNetMusic
                    // does for files already on disk.
                    long duration = avFileInfo.getDuration() / 1000;
                    info.setDuration(duration);
                    info.setTrimOut(duration);
                }
                break;
            }
        }
        mSearchMusicAdapter.notifyDataSetChanged();
    }

    private void musicPathDownloadFailed(String downloadPath) {
        for (MusicInfo info : netMusicList) {
            if (TextUtils.equals(info.getFilePath(), downloadPath)) {
                // Type 3 lets the next tap on this row start the download again, since changeMusic
                // downloads for 0 or 3.
                info.setDownloadType(3);
                break;
            }
        }
        mSearchMusicAdapter.notifyDataSetChanged();
    }

    private void isShowNetMusicEmpty() {
    }

    /**
     * Runs the UI work that the callbacks post as messages, using the codes declared at the top of
     * the class.
     */
    class SearchHandler extends Handler {

        WeakReference<SongSearchResultActivity> mWeakReference;

        public SearchHandler(SongSearchResultActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SongSearchResultActivity activity = mWeakReference.get();
            // Messages that arrive after the activity has been garbage collected are dropped.
            if (activity != null) {
                switch (msg.what) {
                    case MESSAGE_NO_MORE_SONG:
                        ToastUtil.showToast(mWeakReference.get(), "没有更多了");
                        break;
                    case MESSAGE_UPDATELISTVIEW:
                        mSearchMusicAdapter.setData(netMusicList);
                        break;
                    case MESSAGE_UPDATEMUSICIMAGE:
                        String imagePath = msg.getData().getString("path");
                        refreshListView(imagePath);
                        // The first cover that finishes also hides the progress bar.
                        mPBarLoad.setVisibility(View.GONE);
                        break;
                    case MESSAGE_MUSICFILEDOWNLOADED:
                        String filePath = msg.getData().getString("path");
                        musicPathDownloaded(filePath);
                        break;
                    case MESSAGE_UPDATEANGLEIMAGE:
                        String angleImagePath = msg.getData().getString("path");
                        refreshListView(angleImagePath);
                        break;
                    case MESSAGE_STOPWAIT:
                        mPBarLoad.setVisibility(View.GONE);
                        break;
                    case MESSAGE_NETDISABLED:
                        showContentByStatus(SHOW_NET_ERROR);
                        break;
                    case MESSAGE_MUSICFILEDOWNLOADFAILED:
                        String failedPath = msg.getData().getString("path");
                        musicPathDownloadFailed(failedPath);
                        break;
                }
            }
        }
    }
}
