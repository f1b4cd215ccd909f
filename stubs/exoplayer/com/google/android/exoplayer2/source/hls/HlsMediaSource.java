// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): a plain player that keeps state and decodes nothing.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Keeps only the uri and, unlike ExoPlayer, fetches no playlist: the factory, handler and listener
 * are ignored.
 */
public final class HlsMediaSource implements MediaSource {
    private final Uri m_uri;

    private HlsMediaSource(Uri uri) {
        m_uri = uri;
    }

    @Override
    public Uri getUri() {
        return m_uri;
    }

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public HlsMediaSource createMediaSource(Uri uri, Handler eventHandler, MediaSourceEventListener eventListener) {
            return new HlsMediaSource(uri);
        }
    }
}
