// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): a plain player that keeps state and decodes nothing.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSourceFactory implements DataSource.Factory {
    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory, int flags) {
    }
}
