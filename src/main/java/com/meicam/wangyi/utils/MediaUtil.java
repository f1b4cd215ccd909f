/*
 * getMedias starts a named worker thread that runs query, then posts the finished list to a
 * Handler on the main looper, so the listener always runs on the UI thread whatever thread called
 * getMedias. query picks the video or image table of external storage and reads a fixed column
 * list by position, building one MediaInfo per row. The list comes back empty rather than null
 * when the resolver gives no cursor, and partly filled when a runtime exception stops the read.
 */
package com.meicam.wangyi.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Loads the local pictures (type 0) or videos (type 1) from the media store, newest first, on a
 * background thread; the list is handed over on the main thread. Files that no longer exist are
 * left out.
 */
public class MediaUtil {
    private final Context mContext;
    /**
     * Bound to the main looper, so the posted result reaches the listener on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface LocalMediaLoadListener {
        void loadComplete(List<MediaInfo> medias);
    }

    public MediaUtil(Context context) {
        // Keeps the application context, not the caller's, since the worker thread may outlive the
        // screen that started it.
        mContext = context.getApplicationContext();
    }

    /**
     * Each call starts its own thread and nothing cancels it. The listener is checked for null
     * only when the result is delivered.
     */
    public void getMedias(final int type, final LocalMediaLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaInfo> medias = query(type);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.loadComplete(medias);
                        }
                    }
                });
            }
        }, "MediaUtil").start();
    }

    private List<MediaInfo> query(int type) {
        List<MediaInfo> medias = new ArrayList<>();
        // Any type other than Constants.MEDIA_TYPE_VIDEO reads the image table.
        boolean video = type == Constants.MEDIA_TYPE_VIDEO;
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The column order is relied on below: indices 0 to 4 are shared, and index 5, the
        // duration, exists only in the video projection and is read only when video is true.
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.DATE_ADDED};
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
            if (cursor == null) {
                return medias;
            }
            // Made per query rather than shared, since SimpleDateFormat is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file has since been deleted, or that have no path, are skipped.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                MediaInfo info = new MediaInfo();
                info.setPath(path);
                info.setPictureType(cursor.getString(1));
                info.setWidth(cursor.getInt(2));
                info.setHeight(cursor.getInt(3));
                // DATE_ADDED is in seconds while Date takes milliseconds: a stored 90 becomes
                // 90000 ms.
                info.setDatetime(format.format(new Date(cursor.getLong(4) * 1000)));
                if (video) {
                    info.setDuration(cursor.getLong(5));
                }
                medias.add(info);
            }
        } catch (RuntimeException e) {
            // The rows read before the failure are still returned.
            e.printStackTrace();
        } finally {
            // finally closes the cursor on every path out of the try, including after an
            // exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return medias;
    }
}
