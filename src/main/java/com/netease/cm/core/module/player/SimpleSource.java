/*
 * Wraps a url as a player Source; value and toString both return the url unchanged, null included.
 */
package com.netease.cm.core.module.player;

/**
 * A source given by its url.
 */
public class SimpleSource implements Source {
    private final String url;

    public SimpleSource(String url) {
        this.url = url;
    }

    @Override
    public String value() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }
}
