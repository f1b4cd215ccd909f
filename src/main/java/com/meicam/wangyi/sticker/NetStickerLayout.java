/*
 * Shows the props of one prop type code in a four-column grid and handles downloading and applying
 * them. The constructor lists files already in the download directory into listOfDownLoad and then
 * requests the prop list for its code. A 200 response replaces this code's entry in the shared
 * PropsInfoCache, saves the cache to "prop_ms.json" and builds the grid, while an error or any
 * other code rebuilds the grid from that saved file. A tap on a downloaded item hands its path to
 * the OnPropListener; otherwise DownloadManager fetches the item first. Completion and failure
 * callbacks are posted to a Handler, which updates the adapter and applies finished downloads; the
 * request callbacks read the tab pager from setTabPager and the draft from setSelectInfo.
 */
package com.meicam.wangyi.sticker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.meicam.wangyi.CaptureActivity;
import com.meicam.wangyi.R;
import com.meicam.wangyi.adapter.PropAdapter;
import com.meicam.wangyi.adapter.PropItemData;
import com.meicam.wangyi.cache.PropsInfoCache;
import com.meicam.wangyi.download.DownloadManager;
import com.meicam.wangyi.http.HttpData;
import com.meicam.wangyi.http.OkHttpClientManager;
import com.meicam.wangyi.http.bean.PropBean;
import com.meicam.wangyi.http.bean.StickerPropsEnum;
import com.meicam.wangyi.utils.AllThreadPools;
import com.meicam.wangyi.utils.NVDraftPropInfo;
import com.meicam.wangyi.utils.PathUtil;
import com.meicam.wangyi.utils.ToastUtil;
import com.meicam.wangyi.utils.Util;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;

public class NetStickerLayout extends RelativeLayout implements DownloadManager.OnDownloadStickerListener {
    private final static String TAG = "NetStickerLayout";

    private RelativeLayout m_stickerMain = null;
    private RecyclerView m_sticker_recyclerView = null;

    private Context mContext = null;

    /**
     * Message codes for m_handler; the download callbacks send them with the item stored in the
     * Bundle under "propData".
     */
    private static final int MESSAGE_STICKERFILEDOWNLOADED = 10;
    private static final int MESSAGE_STICKERFILEDOWNLOADPROGRESS = 11;
    private static final int MESSAGE_STOPWAIT = 12;
    private static final int MESSAGE_GETMORESTICKER = 13;

    private static final int MESSAGE_NETDISABLED = 21;
    private static final int MESSAGE_FUFILEDOWNLOADFAILED = 22;

    /**
     * Prop type code of this page; it is appended to the list URL and matched against the cached
     * prop types.
     */
    private int code;

    private final int REQUEST_ID_FACESTICKER = 4;

    private HashMap<String, Integer> m_faceStickerMap;
    private PropAdapter m_stickerAdapter;

    private DownloadManager m_downloadManager = null;
    private List<PropItemData> m_propItemDataList;

    private OnPropListener mListener;

    /**
     * Full paths of files known to be downloaded: those found at construction plus each completed
     * download. It sets each item's download state, stops progress updates for finished files and
     * decides which files delete keeps.
     */
    private List<String> listOfDownLoad;

    /**
     * Set by the tab pager after construction; the list request callbacks use it to hide the
     * progress bar.
     */
    private FaceStickerTabPager m_rootTabPager;

    private NVDraftPropInfo m_draftInfo;

    /**
     * Grid position of the draft's prop, counting the blank item at 0; -1 means none.
     */
    private int m_selectPos = -1;

    HashMap<String, String> entryMap;
    /**
     * Holds the layout weakly, so a queued message does not keep it alive; messages that arrive
     * after it is collected are dropped.
     */
    static class NetStickerHandler extends Handler {
        WeakReference<NetStickerLayout> mWeakReference;
        public NetStickerHandler(NetStickerLayout netStickerLayout) {
            super();
            mWeakReference = new WeakReference<NetStickerLayout>(netStickerLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            NetStickerLayout netStickerLayout = mWeakReference.get();
            if (null == netStickerLayout) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_STICKERFILEDOWNLOADED: {
                    PropItemData propItemData = msg.getData().getParcelable("propData");
                    netStickerLayout.stickerPathDownloaded(propItemData);
                }
                break;
                case MESSAGE_STICKERFILEDOWNLOADPROGRESS: {
                    PropItemData propItemData = msg.getData().getParcelable("propData");
                    int currentSize = msg.getData().getInt("progress");
                }
                break;
                case MESSAGE_NETDISABLED:
                    netStickerLayout.showToast();
                    break;
                case MESSAGE_FUFILEDOWNLOADFAILED:{
                    PropItemData propItemData = msg.getData().getParcelable("propData");
                    netStickerLayout.fuPathDownloadFailed(propItemData);
                }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Initialized before the constructor body runs, and bound to the looper of the thread that
     * constructs the layout, since super() is given no looper.
     */
    private final NetStickerHandler m_handler = new NetStickerHandler(this);

    public interface OnPropListener {

        void setProp(NetStickerLayout v , String path, int index);
    }

    public void setPropListener(OnPropListener listener){
        mListener = listener;
    }

    public NetStickerLayout(Context context, AttributeSet attrs, int code) {
        super(context, attrs);
        mContext = context;
        this.code = code;
        LayoutInflater.from(context).inflate(R.layout.nv_net_sticker_layout, this);

        // Views can be found only after inflation, and listOfDownLoad must exist before any
        // response builds items.
        initView();
        initData();
        // Must be set before getPropList, which adds the token parameters only when this map is
        // non-null.
        entryMap = Util.getMapData();
        getPropList();
    }

    private void initView() {

        m_stickerMain = (RelativeLayout) findViewById(R.id.sticker_main);
        m_sticker_recyclerView = (RecyclerView) findViewById(R.id.sticker_recyclerView);
    }

    private void initData() {
        m_faceStickerMap = new HashMap<>();
        m_downloadManager = new DownloadManager(getContext());
        m_downloadManager.setStickerDownloadListener(this);
        // Index 7 is the same as in getDownloadFullName(7, ...) in onResponseSuccess, so listed
        // paths and item paths can be compared with contains. Either branch leaves listOfDownLoad
        // non-null, which the download callbacks and delete rely on.
        List<String> listOfDownLoadLocal = PathUtil.getAllFiles(PathUtil.getDownloadDestDir(7));
        if (!listOfDownLoadLocal.isEmpty()){
            listOfDownLoad = listOfDownLoadLocal;
        }else {
            listOfDownLoad= new ArrayList<>();
        }
    }

    private void getPropList() {
        String url;
        if (entryMap != null){
            // The code is concatenated right after PROPLISTURL, followed by the token, random and
            // time stamp entries as query parameters.
            url=HttpData.PROPLISTURL + code + "&encryptToken=" + entryMap.get("encryptToken") + "&random=" + entryMap.get("random") + "&timeStamp=" + entryMap.get("timeStamp");
        }else {
            url=HttpData.PROPLISTURL + code;
        }
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<PropBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // The progress bar is hidden whether or not a cached list exists.
                m_rootTabPager.setProgressVisible(false);

                Type type = new TypeToken<PropsInfoCache>() {
                }.getType();
                // The context must be an Activity. The cached entries stand in the order of the
                // prop types; the loaded one at this code's place rebuilds the grid.
                PropsInfoCache propsInfoCache = (PropsInfoCache) Util.readFileInfo((Activity) getContext(), "prop_ms.json", type);
                if (propsInfoCache != null && propsInfoCache.getPropBeanList() != null) {
                    // Each cached list at the position of a type with this code, and with data,
                    // rebuilds the grid; e.g. type codes [5, 8] with code 8 use only entry 1. The
                    // i < types.size() check keeps extra cached lists from indexing past the
                    // types.
                    for (int i = 0; i < propsInfoCache.getPropBeanList().size(); i++) {
                        List<StickerPropsEnum.PropsType> types = propsInfoCache.getPropsEnum().getData().getPropsType();
                        if (i < types.size() && types.get(i).getCode() == code && propsInfoCache.getPropBeanList().get(i).getData() != null){
                            onResponseSuccess(propsInfoCache.getPropBeanList().get(i));
                        }
                    }
                }
            }

            @Override
            public void onResponse(final PropBean response) {
                // Any code other than 200 falls back to the cached list, as on a request error.
                if (response.getCode() == 200) {
                    PropsInfoCache propsInfoCache = null;
                    try {
                        // instance() can throw JSONException; the catch then builds the grid from
                        // the response without caching it.
                        propsInfoCache = PropsInfoCache.instance();
                        List<PropBean> oldCacheData = propsInfoCache.getPropBeanList();
                        if (oldCacheData != null){
                            // If no cached lists exist, nothing is replaced and null is stored
                            // back.
                            for (int i = 0; i < oldCacheData.size(); i++) {
                                // The entry at this code's place among the prop types is
                                // replaced.
                                if (propsInfoCache.getPropsEnum().getData().getPropsType().get(i).getCode() == code) {
                                    oldCacheData.set(i,response);
                                }
                            }
                        }
                        m_rootTabPager.setProgressVisible(false);
                        propsInfoCache.setPropBeanList(oldCacheData);
                        // Writes the whole cache to the file onError reads, so a later failed
                        // request can rebuild from this response.
                        Util.saveDraft((Activity) getContext(), "prop_ms.json", propsInfoCache);

                        onResponseSuccess(response);

                        // Requests each item's picture at the propItemIcon size through Glide's
                        // downloadOnly on a pool thread, after the grid is built.
                        AllThreadPools.fixedThread(new Runnable() {
                            @Override
                            public void run() {
                                int iconParam = (int) getContext().getResources().getDimension(R.dimen.propItemIcon);
                                for (int i = 0; i < response.getData().size(); i++) {
                                    Glide.with(getContext()).load(response.getData().get(i).getSimplePictureUrl()).downloadOnly(iconParam, iconParam);
                                }

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onResponseSuccess(response);
                    }
                } else {
                    // onError ignores both arguments, so nulls are passed.
                    onError(null, null);
                }
            }
        });

    }

    public void setTabPager(FaceStickerTabPager rootView){
        m_rootTabPager = rootView;
    }

    public void setSelectInfo(NVDraftPropInfo draftPropInfo) {
        m_draftInfo = draftPropInfo;
    }

    /**
     * Builds grid items: a blank PropItemData at position 0, then one item per response entry, so
     * entry i sits at position i + 1. E.g. a draft whose path matches entry 2 gives m_selectPos 3;
     * if several matched, the last would win.
     */
    private void onResponseSuccess(PropBean response) {
        List<PropItemData> list = new ArrayList<>();
        list.add(new PropItemData());
        for (int i = 0; i < response.getData().size(); i++) {
            PropBean.Data data = response.getData().get(i);
            String propPath = PathUtil.getDownloadFullName(7, String.valueOf(data.getId()));
            PropItemData propItemData = new PropItemData(data, propPath);
            // 设置下载状态
            if (listOfDownLoad != null && !listOfDownLoad.isEmpty()) {
                if (listOfDownLoad.contains(propItemData.getDownLoadPath())) {
                    propItemData.setDownloadType(PropItemData.TYPE_DOWNLOADED);
                } else {
                    propItemData.setDownloadType(PropItemData.TYPE_UNDOWNLOAD);
                }
            }

            if(m_draftInfo != null &&  m_draftInfo.getDraftPropPath().equals(propItemData.getDownLoadPath())) {
                m_selectPos = i+1;
            }

            list.add(propItemData);
        }
        initStickerData(list);

    }

    /**
     * Runs once per list load. It replaces the adapter, applies the draft selection and then
     * attaches tap handling, which needs the new adapter.
     */
    public void initStickerData(List<PropItemData> propItemDataList) {
        m_propItemDataList = propItemDataList;
        m_sticker_recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        m_sticker_recyclerView.addItemDecoration(new DividerGridItemDecoration(mContext, R.drawable.divider_bg));
        m_stickerAdapter = new PropAdapter(mContext,m_sticker_recyclerView,m_propItemDataList);
        m_sticker_recyclerView.setAdapter(m_stickerAdapter);
        // -1 leaves no item selected.
        m_stickerAdapter.selectItem(m_selectPos);

        // Position 0 is the blank item, so only a real draft prop is applied; it is applied with
        // the draft's own index, not m_selectPos.
        if(m_selectPos != -1 && m_selectPos != 0) {
            setPropToVideo(m_draftInfo.getDraftPropPath(), m_draftInfo.getDraftPropIndex());
        }

        setControlListener();
    }

    /**
     * The tab pager calls this with -1 only on a page that has applied a prop, which happens only
     * after initStickerData has created the adapter.
     */
    public void setSelectPos(int index) {
        m_selectPos = index;
        m_stickerAdapter.selectItem(m_selectPos);
    }

    // 设置控制的监听
    private void setControlListener() {
        // 道具的点击
        m_stickerAdapter.setOnItemSelectedListener(new PropAdapter.OnItemDownloadingListener() {
            @Override
            public void onItemSelected(int itemPosition) {
                CaptureActivity captureActivity;
                // mContext must be a CaptureActivity; tips are shown for every item except the
                // blank one at 0.
                captureActivity = (CaptureActivity) mContext;
                if (itemPosition != 0){
                    captureActivity.showToastAfterFU(m_stickerAdapter.getListPropItemData().get(itemPosition).getData().getTips());
                }

                List<NVDraftPropInfo> propInfoList = new ArrayList<>();

                // An item that needs a download is marked as downloading and fetched, and
                // stickerPathDownloaded applies it later with index -1. Any other item is applied
                // now with its grid position.
                if (m_stickerAdapter.isNeedDownLoad(itemPosition)) {
                    m_stickerAdapter.startDownload(itemPosition);
                    m_downloadManager.downloadFiles(m_propItemDataList.get(itemPosition));
                } else {
                    setPropToVideo(m_stickerAdapter.getListPropItemData().get(itemPosition).getDownLoadPath(), itemPosition);
                }
            }
        });
    }

    /**
     * The listener set by the tab pager clears the other page's highlight and forwards path and
     * index to applyProp.
     */
    private void setPropToVideo(String path, int index){

        if (mListener != null){
            mListener.setProp(this,path,index);
        }
    }

    /**
     * The file at the item's path is deleted before the adapter marks the item failed.
     */
    private void fuPathDownloadFailed(PropItemData propItemData) {
        Util.deleteFile(propItemData.getDownLoadPath());
        m_stickerAdapter.downloadFailed(propItemData);
    }

    private void stickerPathDownloaded(PropItemData propItemData) {
        m_stickerAdapter.downloaded(propItemData);
        // Finished downloads are applied with index -1.
        setPropToVideo(propItemData.getDownLoadPath(),-1);
    }

    private void showToast() {
        ToastUtil.showToast(getContext(), "网络连接不可用！");
    }

    private void setDownloadProgress(PropItemData propData, int percent) {
        m_stickerAdapter.setDownloadPosition(propData, percent);
    }

    /**
     * Failure is handed to m_handler rather than handled here; the item travels through a Bundle,
     * so PropItemData must be Parcelable, as putParcelable requires.
     */
    @Override
    public void downloadStickerFailed(int requestId, Object object, Exception e) {
        if (!(object instanceof PropItemData)) return;
        PropItemData propData = (PropItemData)object;
        Log.e("1234",requestId+"      downloadFailed下载失败：   "+propData.getDownLoadPath());

        Message msg = new Message();
        msg.what = MESSAGE_FUFILEDOWNLOADFAILED;
        Bundle data = new Bundle();
        data.putParcelable("propData",propData);
        msg.setData(data);
        m_handler.sendMessage(msg);
    }

    @Override
    public void downloadedSticker(int requestId, Object object) {
        if (!(object instanceof PropItemData)) return;
        PropItemData propData = (PropItemData)object;

        // Recorded before the message is sent and for any requestId, so later progress callbacks
        // for this path return early and delete keeps the file.
        listOfDownLoad.add(propData.getDownLoadPath());
        Log.e("1234",requestId+"      downloaded下载完成：   "+propData.getDownLoadPath()+"包含了"+listOfDownLoad.contains(propData.getDownLoadPath()));

        // Only requestId 7 posts the completion message; other ids only record the path.
        switch (requestId) {
            case 7 : {
                Message msg = new Message();
                msg.what = MESSAGE_STICKERFILEDOWNLOADED;
                Bundle data = new Bundle();
                data.putParcelable("propData",propData);
                msg.setData(data);
                m_handler.sendMessage(msg);
            }
            break;
        }
    }

    @Override
    public void downloadStickerPosition(int requestId, Object object, int percent) {
        if (!(object instanceof PropItemData)) return;
        PropItemData propData = (PropItemData)object;

        Log.e("1234",requestId+"      下载中：   "+propData.getDownLoadPath()+"            "+percent + "是否已经包含"+listOfDownLoad.contains(propData.getDownLoadPath()));

        // Progress for a path that is already recorded as downloaded is ignored.
        if (listOfDownLoad.contains(propData.getDownLoadPath())){
            return;
        }
        switch (requestId) {
            case 7 : {
                // Values above 100 are dropped; e.g. requestId 7 with percent 50 updates the item
                // to 50.
                if (percent > 100) return;
                setDownloadProgress(propData, percent);
            }
            break;
        }
    }

    @Override
    public void netDisabled() {
        // The toast is shown from m_handler.
        m_handler.sendEmptyMessage(MESSAGE_NETDISABLED);
        m_requistFaceSticker = false;
    }

    public void delete() {
        //删除不在已下载列表中的文件
        List<String> allFiles = PathUtil.getAllFiles(PathUtil.getDownloadDestDir(7));
        for (String s : allFiles){
            if (!listOfDownLoad.contains(s)){
                Util.deleteFile(s);
            }
        }
    };

    private boolean m_requistFaceSticker = false;
}
