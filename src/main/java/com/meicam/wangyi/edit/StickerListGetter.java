/*
 * Requests one page of face-sticker assets (data type 3) from HttpAssetsRequest, starting at
 * firstResult with 30 items per page, and passes the outcome to the onRequestListener. Successes
 * and failures for any other data type are ignored. setRequestListener must be called before a
 * request, since every callback uses m_listener.
 */
package com.meicam.wangyi.edit;

import android.content.Context;
import android.util.Log;

import com.meicam.wangyi.http.HttpAssetsRequest;

import java.io.IOException;
import java.util.ArrayList;

public class StickerListGetter {
    private static final String                             TAG                       = StickerListGetter.class.getName();
    private              onRequestListener                  m_listener;
    private              Context                            m_context;

    private final int ITEM_PERPAGE_FASESTICKER = 30;
    private final int ITEM_PERPAGE_ANIMATEDSTICKER = 30;

    public StickerListGetter(Context context) {
        // Keeps the application context, so the getter holds no reference to an Activity.
        m_context = context.getApplicationContext();
    }

    public void requestFaceStickerList(int requestId, int firstResult){
        HttpAssetsRequest httpAssetsRequest =  HttpAssetsRequest.shareInstance(m_context);
        httpAssetsRequest.getFaceAssetInfoRequestResult(requestId,
                3,
                firstResult,
                ITEM_PERPAGE_FASESTICKER,
                new HttpAssetsRequest.FaceRequestListener() {
                    @Override
                    public void onSuccess(ArrayList responseArrayList, int requestId, int mDataType, int firstResult, int pageSize, int isLast) {
                        if (mDataType == 3) {
                            // isHaveNextPage receives true only when isLast is 1.
                            m_listener.getStickerList(requestId, responseArrayList, isLast == 1);
                            Log.d(TAG, "get sticker success");
                        }
                    }

                    @Override
                    public void onFailed(IOException e, int requestId, int mDataType, int firstResult, int pageSize) {
                        if (mDataType == 3) {
                            Log.e(TAG, "get sticker" + e.getMessage());
                            m_listener.getStickerFailed(requestId);
                        }
                    }

                    @Override
                    public void onNetAvailable(boolean connected) {
                        Log.e(TAG, "NetConnected " + String.valueOf(connected));
                        // Reports netUnvailable whatever the connected value is.
                        m_listener.netUnvailable();
                    }
                });
    }

    public void setRequestListener(final onRequestListener listener) {
        m_listener = listener;
    }


    public interface onRequestListener {
        void getStickerList(int requestId, ArrayList<HttpAssetsRequest.StickerAssetsInfoDesc.DataInfo.DataInfoDescList> stickerInfoDescLists, boolean isHaveNextPage);
        void getStickerFailed(int requestId);
        void netUnvailable();
    }
}
