/*
 * Passes video URLs and lengths to the fetch method of the shared player module from
 * CorePlayerHelper. Every public entry point ends in preloadVideo(url, length, async). That method
 * drops empty URLs and negative lengths, then runs actualPreloadVideo either on the caller's
 * thread or on a two-thread pool. actualPreloadVideo calls fetch and logs success or failure,
 * catching any Exception. The list helpers skip bad entries, and calls that give no length use
 * VIDEO_LENGTH_300_K.
 */
package com.netease.mint.platform.player.preload;

import android.text.TextUtils;
import android.util.Pair;

import com.netease.mint.platform.player.misc.CorePlayerHelper;
import com.netease.mint.platform.player.misc.MintSimpleLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>视频预加载相关的帮助类</p>
 */
public class VideoPreloadHelper {
    private static final String TAG = "VideoPreloadHelper";

    public static final String TYPE_PROTO = "ProtoPlayer";
    public static final String TYPE_NE = "NEPlayerV2";
    public static final String TYPE_EXO = "ExoPlayer";
    /**
     * 300 shifted left by 10 is 300 * 1024 = 307200. This is the length passed to fetch when the
     * caller gives none.
     */
    public static final long VIDEO_LENGTH_300_K = 300L << 10;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerType {
    }

    /**
     * Names the pool threads VideoPreloadThread#1, #2 and so on. The counter starts at 1 and grows
     * with each thread created.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "VideoPreloadThread#" + mCount.getAndIncrement());
        }
    };

    /**
     * Two fixed threads share an unbounded queue, so extra preloads wait in line instead of being
     * rejected. DiscardPolicy only comes into play if the executor refuses a task, for example
     * after it has been shut down.
     */
    private static final ExecutorService sExecutor = new ThreadPoolExecutor(2, 2,
            30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            sThreadFactory, new ThreadPoolExecutor.DiscardPolicy());

    public static void preloadVideo(List<String> videos) {
        preloadVideo(videos, true);
    }

    /**
     * A null list does nothing, and null or empty URLs are skipped. Each URL uses the default
     * length and the same async choice.
     */
    public static void preloadVideo(List<String> videos, final boolean async) {
        if (videos != null) {
            int size = videos.size();
            for (int i = 0; i < size; i++) {
                String videoUrl = videos.get(i);
                if (!TextUtils.isEmpty(videoUrl)) {
                    preloadVideo(videoUrl, async);
                }
            }
        }
    }

    /**
     * Always asynchronous. Pairs that are null, or that have an empty URL or a null length, are
     * skipped without any error.
     */
    public static void preloadVideoFromPair(List<Pair<String, Long>> videos) {
        if (videos != null) {
            int size = videos.size();
            for (int i = 0; i < size; i++) {
                Pair<String, Long> video = videos.get(i);
                if (video != null) {
                    String videoUrl = video.first;
                    Long videoLength = video.second;
                    if (!TextUtils.isEmpty(videoUrl) && videoLength != null) {
                        preloadVideo(videoUrl, videoLength, true);
                    }
                }
            }
        }
    }

    public static void preloadVideo(String videoUrl) {
        preloadVideo(videoUrl, VIDEO_LENGTH_300_K, true);
    }

    public static void preloadVideo(String videoUrl, boolean async) {
        preloadVideo(videoUrl, VIDEO_LENGTH_300_K, async);
    }

    public static void preloadVideo(final String videoUrl, final long videoLength, final boolean async) {
        // A length of zero passes this check; only a negative length or an empty URL returns
        // early.
        if (TextUtils.isEmpty(videoUrl) || videoLength < 0) {
            return;
        }
        // When async is false, fetch runs on the caller's thread and blocks it until fetch
        // returns.
        if (async) {
            sExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    actualPreloadVideo(videoUrl, videoLength);
                }
            });
        } else {
            actualPreloadVideo(videoUrl, videoLength);
        }
    }

    private static void actualPreloadVideo(final String videoUrl, final long videoLength) {
        // Any Exception from the player lookup or from fetch is logged with its stack trace and
        // not rethrown. So a bad URL reaches neither the caller nor the pool thread.
        try {
            CorePlayerHelper.getPlayer().fetch(videoUrl, videoLength);
            MintSimpleLog.iTag(TAG, String.format("%s:preloadVideo完成,ulr=%s,length=%d", Thread.currentThread().toString(), videoUrl, videoLength));
        } catch (Exception e) {
            MintSimpleLog.eTag(e, TAG, String.format("%s:preloadVideo错误,ulr=%s,length=%d", Thread.currentThread().toString(), videoUrl, videoLength));
        }
    }
}
