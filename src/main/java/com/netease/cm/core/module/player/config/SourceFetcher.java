package com.netease.cm.core.module.player.config;

/**
 * Fetches the first length bytes of a url ahead of playing it.
 */
public interface SourceFetcher {

    void fetch(String url, long length);
}
