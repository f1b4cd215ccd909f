/*
 * Starts asset downloads through the HttpAssetsDownload instance and relays each one's progress,
 * success and failure to one of two listener interfaces. A single StickerItemData or PropItemData
 * is reported to the sticker listener with type code 9 or 7. A batch of DownloadInfo entries is
 * reported to the general listener with each entry's own resType. On failure or lost network the
 * destination file is deleted after the listener is told. Set the matching listener before
 * starting downloads, because the progress, success and failure callbacks call it without a null
 * check.
 */
package com.meicam.wangyi.download;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.text.TextUtils;

import com.meicam.wangyi.adapter.PropItemData;
import com.meicam.wangyi.adapter.StickerItemData;
import com.meicam.wangyi.http.HttpAssetsDownload;
import com.meicam.wangyi.utils.PathUtil;

import java.io.File;
import java.util.ArrayList;

public class DownloadManager
{
    private static final String TAG = "DownloadManager";
    /**
     * Obtained once in the constructor from HttpAssetsDownload.shareInstance and used for every
     * download and cancel.
     */
    private HttpAssetsDownload m_download;
    private Context m_context = null;
    private OnDownloadListener mListener;
    private OnDownloadStickerListener mStickerListener;

    private ArrayList<DownloadInfo> m_downloadList = new ArrayList<DownloadInfo>();

    public DownloadManager(Context context)
    {
        m_context = context;
        m_download = HttpAssetsDownload.shareInstance(m_context);

        // Calls cancle on the downloader straight after obtaining it, before this manager has
        // started anything of its own.
        cancle();
    }

    /**
     * Forwards to the downloader; the null check keeps the call harmless if no downloader was
     * obtained.
     */
    public void cancle()
    {
        if (m_download != null)
        {
            m_download.cancle();
        }
    }

    /**
     * Dispatches on the runtime type: sticker items and prop items each start one download, and
     * any other object is ignored. An item whose resource URL or download path is empty starts
     * nothing and gets no callback.
     */
    public void downloadFiles(Object object)
    {
        if (object instanceof StickerItemData) {
            final StickerItemData StickerInfo = (StickerItemData) object;
            if (StickerInfo != null && !TextUtils.isEmpty(StickerInfo.getData().getResourceUrl()) && !TextUtils.isEmpty(StickerInfo.getDownLoadPath())) {
                String url = StickerInfo.getData().getResourceUrl();
                final String destPath = StickerInfo.getDownLoadPath();
                m_download.downloadAssets(url, destPath, new HttpAssetsDownload.DownloadListener() {

                    @Override
                    public void onProgress(int pos) {
                        // Sticker items are reported with type code 9 and prop items with 7, so a
                        // single sticker listener can tell the two apart.
                        mStickerListener.downloadStickerPosition(9,StickerInfo, pos);
                    }

                    @Override
                    public void onSuccess(boolean result, String destPath) {
                        mStickerListener.downloadedSticker(9,StickerInfo);
                    }

                    @Override
                    public void onFailed(Exception exception) {
                        mStickerListener.downloadStickerFailed(9,StickerInfo,exception);
                        // The file at the item's download path is removed only after the listener
                        // has been told of the failure.
                        deleteFile(destPath);
                    }

                    @Override
                    public void onNetAvailable(boolean isNetAvailabe) {
                        // Only a report that the network is unavailable is acted on; a report that
                        // it is available does nothing.
                        if (!isNetAvailabe)
                        {
                            // The delete sits inside this check, so with no sticker listener set
                            // the partial file is kept.
                            if(mStickerListener != null)
                            {
                                mStickerListener.downloadStickerFailed(9,StickerInfo,new NetworkErrorException());
                                mStickerListener.netDisabled();
                                deleteFile(destPath);
                            }
                        }
                    }
                });
            }
        }else if (object instanceof PropItemData) {
            // Same flow as the sticker branch, reported with type code 7.
            final PropItemData PropInfo = (PropItemData) object;
            if (PropInfo != null && !TextUtils.isEmpty(PropInfo.getData().getResourceUrl()) && !TextUtils.isEmpty(PropInfo.getDownLoadPath())) {
                String url = PropInfo.getData().getResourceUrl();
                final String destPath = PropInfo.getDownLoadPath();
                m_download.downloadAssets(url, destPath, new HttpAssetsDownload.DownloadListener() {

                    @Override
                    public void onProgress(int pos) {
                        mStickerListener.downloadStickerPosition(7,PropInfo, pos);
                    }

                    @Override
                    public void onSuccess(boolean result, String destPath) {
                        mStickerListener.downloadedSticker(7,PropInfo);
                    }

                    @Override
                    public void onFailed(Exception exception) {
                        mStickerListener.downloadStickerFailed(7,PropInfo,exception);
                        deleteFile(destPath);
                    }

                    @Override
                    public void onNetAvailable(boolean isNetAvailabe) {
                        if (!isNetAvailabe)
                        {
                            if(mStickerListener != null)
                            {
                                mStickerListener.downloadStickerFailed(7,PropInfo,new NetworkErrorException());
                                mStickerListener.netDisabled();
                                deleteFile(destPath);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Starts one download per entry in list order, each with its own callback object that captures
     * that entry's resType and destPath. Entries with an empty URL or path are skipped without any
     * callback. A null list throws NullPointerException from the loop.
     */
    public void downloadFiles(ArrayList<DownloadInfo> fileArray)
    {
        for (DownloadInfo downloadInfo : fileArray)
        {
            String url = downloadInfo.getUrl();
            final String destPath = downloadInfo.getDestPath();
            final int resType = downloadInfo.getResType();
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(destPath))
            {
                continue;
            }

            m_download.downloadAssets(url, destPath, new HttpAssetsDownload.DownloadListener() {
                @Override
                public void onProgress(int pos) {
                    // The second argument is the destination path, not the source URL, despite the
                    // interface's parameter name.
                    mListener.downloadPosition(resType, destPath, pos);
                }

                @Override
                public void onSuccess(boolean result, String destPath) {
                    // Here destPath is the callback's own parameter, so the listener gets the path
                    // reported by the downloader rather than the captured one.
                    mListener.downloaded(resType, destPath);
                }

                @Override
                public void onFailed(Exception exception) {
                    mListener.downloadFailed(resType, destPath, exception);
                    // Deletes the captured destination path, removing whatever part of the file
                    // was written.
                    deleteFile(destPath);

                }

                @Override
                public void onNetAvailable(boolean isNetAvailabe) {
                    if (!isNetAvailabe)
                    {
                        if(mListener != null)
                        {
                            // With no general listener set, neither the notification nor the file
                            // deletion happens.
                            mListener.downloadFailed(resType, destPath,new NetworkErrorException());
                            mListener.netDisabled();
                            deleteFile(destPath);
                        }
                    }
                }
            });
        }

    }

    /**
     * Null or empty paths are ignored; anything else is passed to PathUtil.deleteFile as a File.
     */
    private void deleteFile(String outputFile) {
        if(outputFile!=null&&!outputFile.equals(""))
        {
            File file = new File(outputFile);
            PathUtil.deleteFile(file);
        }
    }

    public void setDownloadListener(OnDownloadListener downloadListener)
    {
        mListener = downloadListener;
    }

    public void setStickerDownloadListener(OnDownloadStickerListener downloadListener)
    {
        mStickerListener = downloadListener;
    }

    /**
     * Callbacks for batch downloads; resType is the value stored in the entry's DownloadInfo.
     */
    public interface OnDownloadListener
    {
        void downloadPosition(final int resType, String url, int position);

        void downloaded(final int resType, String url);

        void downloadFailed(final int resType, String url, Exception e);

        void netDisabled();
    }
    /**
     * Callbacks for single item downloads; object is the StickerItemData or PropItemData that was
     * passed in.
     */
    public interface OnDownloadStickerListener
    {
        void downloadStickerPosition(final int resType, Object object, int position);

        void downloadedSticker(final int resType, Object object);

        void downloadStickerFailed(final int resType, Object object, Exception e);

        void netDisabled();
    }
}
