/*
 * Treats a newly added image as a screenshot when its path contains a known keyword and its add
 * time falls in the listening window. startListen registers content observers on the internal and
 * external image stores. Each change notification queries that store for its newest row and checks
 * it. Matching paths go to the listener once each. stopListener unregisters both observers and
 * clears the recorded state.
 */
package com.netease.mint.platform.manager;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 监听系统截屏：观察媒体库新增的图片，路径含截屏关键字且是开始监听后新加的，即视为截屏
 */
public class ScreenShotListenManager {

    /**
     * Only the file path and the add time are queried, which is all checkScreenShot needs.
     */
    private static final String[] MEDIA_PROJECTIONS = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED,
    };

    /**
     * Matched against the lower-cased path, so these must stay lower case.
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
    };

    /**
     * 只认开始监听后 10 秒内加入的图片
     */
    private static final long MAX_COST_TIME = 10 * 1000;

    private final Context mContext;
    /**
     * Observers are bound to the main looper, so queries and listener callbacks run on the main
     * thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Records paths already reported, so repeated notifications that lead back to the same newest
     * row fire the listener once.
     */
    private final List<String> mHasCallbackPaths = new ArrayList<>();
    private OnScreenShotListener mListener;
    private long mStartListenTime;
    private MediaContentObserver mInternalObserver;
    private MediaContentObserver mExternalObserver;

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    /**
     * A null context is rejected at once because every later step uses its content resolver.
     */
    private ScreenShotListenManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context must not be null.");
        }
        mContext = context;
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        mListener = listener;
    }

    public void startListen() {
        mHasCallbackPaths.clear();
        // Sets the lower edge of the time window used by checkScreenShot.
        mStartListenTime = System.currentTimeMillis();
        mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, mUiHandler);
        mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mUiHandler);
        // notifyForDescendants is false, so only changes reported on the store URI itself trigger
        // onChange.
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, mInternalObserver);
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);
    }

    public void stopListener() {
        if (mInternalObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mInternalObserver);
            mInternalObserver = null;
        }
        if (mExternalObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mExternalObserver);
            mExternalObserver = null;
        }
        // Resetting the start time to 0 drops the lower bound, but no observer is registered after
        // this anyway.
        mStartListenTime = 0;
        mHasCallbackPaths.clear();
    }

    private void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Sorted newest first so moveToFirst lands on the most recently added image; only that
            // row is checked.
            cursor = mContext.getContentResolver().query(contentUri, MEDIA_PROJECTIONS, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            // DATE_ADDED is in seconds; multiplying by 1000 puts it in milliseconds like
            // currentTimeMillis.
            handleMediaRowData(data, dateAdded * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void handleMediaRowData(String data, long dateTaken) {
        if (checkScreenShot(data, dateTaken)) {
            // Without a listener, matches are neither reported nor recorded.
            if (mListener != null && !mHasCallbackPaths.contains(data)) {
                mHasCallbackPaths.add(data);
                mListener.onShot(data);
            }
        }
    }

    private boolean checkScreenShot(String data, long dateTaken) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        // The 1000ms slack covers DATE_ADDED's whole-second precision. Example: with listening
        // started at 100500ms, an image added at 100700ms is stored as 100000. That passes because
        // 100000 >= 99500. The same image is rejected if checked after 110000ms, when more than
        // 10000ms have passed.
        if (dateTaken < mStartListenTime - 1000 || (System.currentTimeMillis() - dateTaken) > MAX_COST_TIME) {
            return false;
        }
        // Locale.US keeps lower-casing independent of the device language.
        String lower = data.toLowerCase(Locale.US);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private class MediaContentObserver extends ContentObserver {
        private final Uri mContentUri;

        MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            mContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Each observer passes its own store URI, so a change in one store queries only that
            // store.
            super.onChange(selfChange);
            handleMediaContentChange(mContentUri);
        }
    }
}
