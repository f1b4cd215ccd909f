/*
 * Fetches one page of the music list and unpacks it for a listener. getAssetsInfoRequestResult
 * builds the query URL and hands it to OkHttpClientManager, which parses the JSON into
 * MusicAssetsInfoDesc and calls back on the main thread. A server code other than 200, or a
 * missing data block, becomes onFailed; otherwise the items, the hasMore flag and the next cursor
 * go to onSuccess. The type argument never picks an endpoint; it only returns to the listener as
 * currentSelect.
 */
package com.meicam.wangyi.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Paged asset lists from the server. Type 1 is music: one page of the music list (size items
 * after cursor, only titles matching key when one is given). Answers come on the main thread.
 */
public class HttpAssetsRequest {
    private static HttpAssetsRequest sInstance;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private HttpAssetsRequest(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized HttpAssetsRequest shareInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HttpAssetsRequest(context);
        }
        return sInstance;
    }

    public interface RequestListener {
        void onSuccess(ArrayList responseArrayList, int requestId, int currentSelect, boolean hasMore, String cursor);

        void onFailed(IOException e, int requestId, int currentSelect);

        void onNetAvailable(boolean netIsConnected);
    }

    /**
     * requestId and type are not sent to the server. They are echoed back so a caller with several
     * requests in flight can tell the answers apart. onNetAvailable(false) runs on the caller's
     * thread.
     */
    public void getAssetsInfoRequestResult(final int requestId, final int type, String cursor, int pageSize, String key,
                                           final RequestListener listener) {
        if (!CheckNetwork.checkNetWork(mContext)) {
            listener.onNetAvailable(false);
            return;
        }
        // A null cursor means the first page and is sent as 0; e.g. cursor null and pageSize 20
        // append cursor=0&size=20 to HttpData.MUSICNETWORK. Uri.encode escapes characters such as
        // & and spaces, so a value cannot split the query.
        String url = HttpData.MUSICNETWORK + "cursor=" + Uri.encode(cursor == null ? "0" : cursor) + "&size=" + pageSize;
        // An empty key is treated like null, and no key parameter is sent.
        if (key != null && !key.isEmpty()) {
            url += "&key=" + Uri.encode(key);
        }
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<MusicAssetsInfoDesc>() {
            @Override
            public void onError(Request request, Exception e) {
                // The manager also reports failures that are not IOExceptions, such as a JSON
                // parse error; these are wrapped to fit the listener's IOException parameter.
                listener.onFailed(e instanceof IOException ? (IOException) e : new IOException(e), requestId, type);
            }

            @Override
            public void onResponse(MusicAssetsInfoDesc response) {
                // response is non-null here, because OkHttpClientManager turns a null parse result
                // into onError.
                if (response.code != 200 || response.data == null) {
                    listener.onFailed(new IOException("code " + response.code + ": " + response.msg), requestId, type);
                    return;
                }
                ArrayList<MusicAssetsInfoDesc.DataInfo.DataInfoDescList> list = new ArrayList<>();
                // The items are copied into a fresh list, so a missing dataList reaches the
                // listener as an empty list rather than null.
                if (response.data.dataList != null) {
                    list.addAll(response.data.dataList);
                }
                // A missing pageinfo is read as the last page with a null cursor.
                boolean hasMore = response.data.pageinfo != null && response.data.pageinfo.hasMore;
                String next = response.data.pageinfo != null ? response.data.pageinfo.cursor : null;
                listener.onSuccess(list, requestId, type, hasMore, next);
            }
        });
    }

    public static class MusicAssetsInfoDesc {
        int code;
        String msg;
        DataInfo data;

        public static class DataInfo {
            PageInfo pageinfo;
            List<DataInfoDescList> dataList;

            static class PageInfo {
                String cursor;
                boolean hasMore;
            }

            public static class DataInfoDescList {
                /**
                 * The JSON key musicId is stored in music_id.
                 */
                @SerializedName("musicId")
                private int music_id;
                private String name;
                private String uploader;
                private String singer;
                private int duration;
                private String address;
                private String coverUrl;
                private String angleUrl;

                public int getMusic_id() {
                    return music_id;
                }

                public String getName() {
                    return name;
                }

                public String getUploader() {
                    return uploader;
                }

                public String getSinger() {
                    return singer;
                }

                public int getDuration() {
                    return duration;
                }

                public String getAddress() {
                    return address;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public String getAngleUrl() {
                    return angleUrl;
                }
            }
        }
    }
}
