/*
 * Shows a horizontal strip of downloadable stickers for one sticker type code and hands the file
 * path of a chosen sticker to an OnStickerListener. The constructor fetches the list over HTTP. A
 * 200 reply replaces that type's entry in the saved sticker cache; an error or any other reply
 * rebuilds the strip from that cache instead. onResponseSuccess turns a reply into
 * StickerItemData, marking items whose file is already in listOfDownLoad, and initStickerData
 * builds a StickerAdapter on them. Adapter clicks either start a DownloadManager download or apply
 * the sticker, and the manager's callbacks post results through a handler that updates the adapter
 * and applies a finished sticker.
 */
package com.meicam.wangyi.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.meicam.wangyi.R;
import com.meicam.wangyi.adapter.StickerItemData;
import com.meicam.wangyi.cache.EditStickerInfoCache;
import com.meicam.wangyi.download.DownloadManager;
import com.meicam.wangyi.http.HttpData;
import com.meicam.wangyi.http.OkHttpClientManager;
import com.meicam.wangyi.http.bean.StickerBean;
import com.meicam.wangyi.http.bean.StickerPropsEnum;
import com.meicam.wangyi.utils.AllThreadPools;
import com.meicam.wangyi.utils.PathUtil;
import com.meicam.wangyi.utils.SpaceItemDecoration;
import com.meicam.wangyi.utils.ToastUtil;
import com.meicam.wangyi.utils.Util;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;

public class NetEditStickerLayout extends RelativeLayout implements DownloadManager.OnDownloadStickerListener{
    private static final String TAG = NetEditStickerLayout.class.getSimpleName();

    private Context mContext;
    private DownloadManager       m_downloadManager;
    private RecyclerView          m_sticker_recyclerView;
    private List<StickerItemData> m_propItemDataList;
    private StickerAdapter        m_stickerAdapter;

    /**
     * Full paths of sticker files taken as on disk. It starts with the contents of the type-9
     * download directory and grows as downloads finish. onResponseSuccess, downloadStickerPosition
     * and delete test item paths against it with contains, so its entries must have the same path
     * form that PathUtil.getDownloadFullName produces.
     */
    private List<String> listOfDownLoad;//已下载资源列表

    private static final int MESSAGE_NETDISABLED = 21;                  //网络不可用
    private static final int MESSAGE_FUFILEDOWNLOADFAILED = 22;         //贴纸下载失败
    private static final int MESSAGE_STICKERFILEDOWNLOADED = 10;         //文件下载成功
    private static final int MESSAGE_STICKERFILEDOWNLOADPROGRESS = 11;   //文件下载进度
    private static final int MESSAGE_STOPWAIT = 12;                     //停止等待动画
    private static final int MESSAGE_GETMORESTICKER = 13;               //获取更多道具

    /**
     * Created with the instance, so it posts to the looper of the thread that constructs this
     * layout; the download callbacks use it to carry adapter updates onto that thread.
     */
    private final NetEditStickerHandler m_handler = new NetEditStickerHandler(this);

    private final int REQUEST_ID_FACESTICKER = 4;


    private boolean                 m_requistFaceSticker        = false;
    private OnStickerListener mListener;
    /**
     * Sticker type code. It is appended to the list URL and matched against the cached sticker
     * types to pick this layout's cached list.
     */
    private int code;
    /**
     * Query values read from Util.getMapData; when this is null, the request URL carries only the
     * code.
     */
    HashMap<String, String> entryMap;

    /**
     * The order matters: initData must fill listOfDownLoad, and entryMap must be read, before
     * getPropList, because the request is built from entryMap and its reply is checked against
     * listOfDownLoad.
     */
    public NetEditStickerLayout(Context context, AttributeSet attrs, int code) {
        super(context, attrs);
        mContext = context;
        this.code = code;
        LayoutInflater.from(context).inflate(R.layout.nv_edit_sticker_layout, this);
        initView();
        initData();

        entryMap = Util.getMapData();

        getPropList();
    }

    public void setStickerListener(OnStickerListener listener) {
        mListener = listener;
    }

    private void initView() {
        m_sticker_recyclerView = (RecyclerView) findViewById(R.id.sticker_recyclerView);
    }

    private void initData() {
        m_downloadManager = new DownloadManager(getContext());
        m_downloadManager.setStickerDownloadListener(this);
        // Download type 9 is the sticker directory, and files already there count as downloaded.
        // An empty result still leaves an empty list that later downloads can be added to.
        List<String> list = PathUtil.getAllFiles(PathUtil.getDownloadDestDir(9));
        if (!list.isEmpty()) {
            listOfDownLoad = list;
        } else {
            listOfDownLoad = new ArrayList<>();
        }
    }

    private void getPropList() {

        String StickerListUrl;
        if (entryMap != null) {
            // Code 3, for example, yields the base URL followed by 3 and then the encryptToken,
            // random and timeStamp parameters, in that order.
            StickerListUrl = HttpData.STICKERLISTURL + code + "&encryptToken=" + entryMap.get("encryptToken") + "&random=" + entryMap.get("random") + "&timeStamp=" + entryMap.get("timeStamp");
        }else {
            StickerListUrl = HttpData.STICKERLISTURL+code;
        }

        // log the address without the token parameters
        Log.e("1234","发起请求----地址是：  " + HttpData.STICKERLISTURL + code);

        OkHttpClientManager.getAsyn(StickerListUrl, new OkHttpClientManager.ResultCallback<StickerBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // On a network error the list is rebuilt from the saved cache, whose beans stand
                // in the order of the sticker types. If there is no cache or no loaded entry for
                // this code, the strip stays empty.
                Type type = new TypeToken<EditStickerInfoCache>() {
                }.getType();
                // The cast needs this view's context to be an Activity. The file name is the same
                // one onResponse saves to.
                EditStickerInfoCache stickersInfoCache = (EditStickerInfoCache) Util.readFileInfo((Activity) getContext(), "sticker_ms.json", type);
                if (stickersInfoCache != null) {
                    if (stickersInfoCache.getStickerBeanList() != null) {
                        for (int j = 0; j < stickersInfoCache.getStickerBeanList().size(); j++) {
                            List<StickerPropsEnum.StickerType> types = stickersInfoCache.getPropsEnum().getData().getStickerType();
                            // The j < size guard skips cached beans that have no matching type
                            // entry, and a bean without data is skipped rather than shown empty.
                            if (j < types.size() && types.get(j).getCode() == code && stickersInfoCache.getStickerBeanList().get(j).getData() != null) {
                                onResponseSuccess(stickersInfoCache.getStickerBeanList().get(j));
                            }
                        }
                    }
                }
            }
            @Override
            public void onResponse(final StickerBean response) {
                // Any code other than 200 falls back to the cached list, as on a request error.
                if (response.getCode() == 200) {
                    try {
                        EditStickerInfoCache stickersInfoCache = EditStickerInfoCache.instance();

                        List<StickerBean> stickerBeans;
                        stickerBeans = stickersInfoCache.getStickerBeanList();
                        // Only the bean whose type matches this code is replaced, and the other
                        // entries are written back as they were read. With no cached list yet,
                        // nothing is replaced and the null list is saved with the rest of the
                        // cache.
                        if (stickerBeans != null) {
                            for (int j = 0; j < stickerBeans.size(); j++) {
                                // The bean at this code's place among the sticker types is
                                // replaced in place.
                                if (stickersInfoCache.getPropsEnum().getData().getStickerType().get(j).getCode() == code) {

                                    stickerBeans.set(j, response);
                                }
                            }
                        }
                        stickersInfoCache.setStickerBeanList(stickerBeans);
                        Util.saveDraft((Activity) getContext(), "sticker_ms.json", stickersInfoCache);
                         /*
                        开始处理数据
                         */
                        onResponseSuccess(response);
                        /*提前缓存图片到本地*/
                        AllThreadPools.fixedThread(new Runnable() {
                            @Override
                            public void run() {
                                int simIconWidth = (int) getContext().getResources().getDimension(R.dimen.StickerItemIcon);
                                for (int i = 0; i < response.getData().size(); i++) {
                                    Glide.with(getContext()).load(response.getData().get(i).getSimplePictureUrl())
                                            .downloadOnly(simIconWidth, simIconWidth);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // If updating or saving the cache throws, the reply is still shown; it is
                        // just not saved.
                        e.printStackTrace();
                        onResponseSuccess(response);
                    }
                } else {
                    // Reuses the error path with null arguments, which onError never reads.
                    onError(null, null);
                }
            }
        });
    }

    private void onResponseSuccess(StickerBean stickerBean) {

        List<StickerItemData> listOfItemData = new ArrayList<>();
        for (int i = 0; i < stickerBean.getData().size(); i++) {
            StickerBean.Data dataInfo = stickerBean.getData().get(i);

            // getStickerId strips the extension. getDownloadFullName then turns that id into the
            // full path under the type-9 directory, and listOfDownLoad is checked against that
            // path.
            String downLoadFullName = getStickerId(dataInfo.getStickerName());
            if (downLoadFullName == null) {
                return;
            }
            downLoadFullName = PathUtil.getDownloadFullName(9, downLoadFullName);
            StickerItemData itemData = new StickerItemData(dataInfo, downLoadFullName);

            // When listOfDownLoad is empty, no type is set here, so the item keeps whatever type
            // StickerItemData gives it on construction.
            if (listOfDownLoad != null && !listOfDownLoad.isEmpty()) {
                if (listOfDownLoad.contains(itemData.getDownLoadPath())) {
                    itemData.setDownloadType(StickerItemData.TYPE_DOWNLOADED);
                } else {
                    itemData.setDownloadType(StickerItemData.TYPE_UNDOWNLOAD);
                }
            }
            listOfItemData.add(itemData);
        }

        // Each reply replaces the whole strip with a new adapter.
        initStickerData(listOfItemData);
    }

    /**
     * Returns the name up to its last dot: "snow.zip" gives "snow", "a.b.zip" gives "a.b", and a
     * name without a dot comes back whole.
     */
    private String getStickerId(String mStickerName) {
        int beginIndex = 0;
        int endIndex = mStickerName.lastIndexOf(".");
        if (endIndex == -1) {
            endIndex = mStickerName.length();
        }
        return mStickerName.substring(beginIndex, endIndex);
    }

    /**
     * The adapter holds this same list object, so the download-type changes it makes are visible
     * through m_propItemDataList. Downloads start only from clicks in this adapter, so the adapter
     * exists before any download callback reaches it.
     */
    public void initStickerData(List<StickerItemData> listOfPropItemData) {
        m_propItemDataList = listOfPropItemData;
        m_sticker_recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(mContext, 5), 0));
        m_sticker_recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        m_stickerAdapter = new StickerAdapter(mContext, m_sticker_recyclerView, m_propItemDataList);
        m_sticker_recyclerView.setAdapter(m_stickerAdapter);
        setControlListener();
    }


    private void setControlListener() {
        m_stickerAdapter.setOnItemSelectedListener(new StickerAdapter.OnItemDownloadingListener() {
            @Override
            public void onItemSelected(int position) {
                // Items not yet downloaded, failed or downloading start a download and show the
                // ring; downloaded ones apply their stored path with their position. For a
                // TYPE_UNKNOWN item the adapter sends position 0, which is then handled like any
                // other, so the first item is applied or downloaded.
                if (m_stickerAdapter.isNeedDownLoad(position)) {
                    m_downloadManager.downloadFiles(m_propItemDataList.get(position));
                    m_stickerAdapter.startDownload(position);
                } else {
                    setPropToVideo(m_stickerAdapter.getListPropItemData().get(position).getDownLoadPath(), position);
                }
            }
        });
    }


    private void fuPathDownloadFailed(final StickerItemData stickerData) {
        // Deletes the partial file so a later initData does not count it as downloaded. It then
        // shows the item as failed, so a new click sends it back here to be downloaded again.
        Util.deleteFile(stickerData.getDownLoadPath());
        m_stickerAdapter.downloadFailed(stickerData);
    }

    private void stickerPathDownloaded(final StickerItemData stickerData) {
        Log.e("path ====",stickerData.getDownLoadPath());
        m_stickerAdapter.downloaded(stickerData);
        // Applies the sticker as soon as it finishes, passing -1 because the position is not known
        // here.
        setPropToVideo(stickerData.getDownLoadPath(), -1);
    }


    private void setPropToVideo(String path, int position) {
        // With no listener set, choices are dropped.
        if (mListener != null){
            mListener.setSticker(path, position);
        }
    }

    private void showToast() {
        ToastUtil.showToast(getContext(), "网络连接不可用！");
    }

    @Override
    public void downloadStickerFailed(final int resType, final Object object, final Exception error) {
        if (object instanceof StickerItemData) {
            StickerItemData stickerData = (StickerItemData) object;

            Log.e("1234", resType + "      downloadFailed下载失败：   " + stickerData.getDownLoadPath());

            // Posted through the handler so the file delete and the adapter change run on the
            // handler's thread; the item travels in the Bundle under stickerData.
            Message Message = new Message();
            Message.what = MESSAGE_FUFILEDOWNLOADFAILED;
            Bundle bundle = new Bundle();
            bundle.putParcelable("stickerData", stickerData);
            Message.setData(bundle);
            m_handler.sendMessage(Message);
        }
    }

    @Override
    public void downloadedSticker(final int resType, final Object object) {
        if (object instanceof StickerItemData) {
            final StickerItemData stickerData = (StickerItemData) object;
            // Every finished StickerItemData is recorded, but only type 9 posts a message. The
            // path is added before posting, so any progress callbacks for it that arrive later are
            // ignored by downloadStickerPosition.
            listOfDownLoad.add(stickerData.getDownLoadPath());
            switch (resType) {
                case 9:
                    Message Message = new Message();
                    Message.what = MESSAGE_STICKERFILEDOWNLOADED;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stickerData", stickerData);
                    Message.setData(bundle);
                    m_handler.sendMessage(Message);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void downloadStickerPosition(final int resType, final Object object, int position) {
        if (object instanceof StickerItemData) {
            StickerItemData facePropData = (StickerItemData) object;

            // Progress for a file already recorded as downloaded is dropped.
            if (listOfDownLoad.contains(facePropData.getDownLoadPath())) {
                return;
            }
            switch(resType) {
                case 9:
                    // Values over 100 are ignored. Unlike the other callbacks, progress goes
                    // straight to the adapter without going through the handler.
                    if (position <= 100) {
                        setDownloadProgress(facePropData, position);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void setDownloadProgress(final StickerItemData facePropData, int position) {
        m_stickerAdapter.setDownloadPosition(facePropData, position);
    }

    @Override
    public void netDisabled() {
        // Shows the no-network toast through the handler and clears the request flag.
        m_handler.sendEmptyMessage(MESSAGE_NETDISABLED);
        m_requistFaceSticker = false;
    }

    /**
     * Deletes each file in the type-9 directory that listOfDownLoad does not hold. These are files
     * that were neither there when initData ran nor reported complete since, such as what an
     * unfinished download left behind.
     */
    public void delete() {
        List<String> list = PathUtil.getAllFiles(PathUtil.getDownloadDestDir(9));
        {
            for (String str: list) {
                if (!listOfDownLoad.contains(str)) {
                    Util.deleteFile(str);
                }
            }
        }
    }


    /**
     * Keeps only a weak reference, so a queued message does not keep the layout alive; once the
     * layout has been collected, messages are dropped.
     */
    static class NetEditStickerHandler extends Handler {
        WeakReference<NetEditStickerLayout> mWeakReference;

        public NetEditStickerHandler(final NetEditStickerLayout relativeLayout) {
            mWeakReference = new WeakReference<NetEditStickerLayout>(relativeLayout);
        }

        @Override
        public void handleMessage(final Message msg) {
            final NetEditStickerLayout relativeLayout = mWeakReference.get();
            if (relativeLayout != null) {
                switch(msg.what) {
                    case MESSAGE_NETDISABLED:
                        relativeLayout.showToast();
                        break;
                    case MESSAGE_FUFILEDOWNLOADFAILED:
                        // Each message carries its item under stickerData, as put there by the
                        // download callbacks.
                        StickerItemData downLoadFailedItemData = msg.getData().getParcelable("stickerData");
                        relativeLayout.fuPathDownloadFailed(downLoadFailedItemData);
                        break;
                    case MESSAGE_STICKERFILEDOWNLOADED:
                        StickerItemData itemData = msg.getData().getParcelable("stickerData");
                        relativeLayout.stickerPathDownloaded(itemData);
                        break;
                    case MESSAGE_STICKERFILEDOWNLOADPROGRESS:
                        StickerItemData downLoadItemData =  msg.getData().getParcelable("stickerData");
                        break;
                    default:
                        break;
                }
            }
        }
    }



    /**
     * Receives the file path of a chosen sticker and its position in the strip, or -1 when the
     * sticker is applied right after its download finishes.
     */
    public interface OnStickerListener{
        void setSticker(String path, int position);
    }
}
