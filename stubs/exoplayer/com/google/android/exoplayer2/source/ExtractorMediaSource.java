// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): a plain player that keeps state and decodes nothing.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Keeps only the uri, ignoring the factories, handler and listener; unlike ExoPlayer's source, it
 * loads no media.
 */
public final class ExtractorMediaSource implements MediaSource {
    private final Uri m_uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, MediaSourceEventListener eventListener) {
        m_uri = uri;
    }

    @Override
    public Uri getUri() {
        return m_uri;
    }

    public static final class Factory {
        private final DataSource.Factory m_dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            m_dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri, Handler eventHandler, MediaSourceEventListener eventListener) {
            return new ExtractorMediaSource(uri, m_dataSourceFactory, null, eventHandler, eventListener);
        }
    }
}
