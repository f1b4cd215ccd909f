/*
 * Warms up the start of a video by requesting its first bytes over HTTP with a Range header,
 * reading them, and discarding them. Nothing is returned or stored.
 */
package com.netease.mint.platform.player.config;

import com.netease.cm.core.module.player.config.SourceFetcher;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 预加载：提前读取视频开头的 length 个字节
 */
public class MintConfigFetcher implements SourceFetcher {
    private final PlayerConfig config;

    public MintConfigFetcher(PlayerConfig config) {
        this.config = config;
    }

    @Override
    public void fetch(String url, long length) {
        // Skipped for a null address or a non-positive length; length 0 would otherwise give the
        // malformed range "bytes=0--1".
        if (url == null || length <= 0) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (config.getUserAgent() != null) {
                connection.setRequestProperty("User-Agent", config.getUserAgent());
            }
            // The range is inclusive, so a length of 1024 requests bytes 0–1023.
            connection.setRequestProperty("Range", "bytes=0-" + (length - 1));
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            long total = 0;
            int read;
            // Reads in 8192-byte chunks until length is reached or the stream ends. A server that
            // sends more than requested can push the total past length by less than one chunk.
            while (total < length && (read = in.read(buffer)) != -1) {
                total += read;
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the connection is released either way.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
