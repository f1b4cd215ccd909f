/*
 * Immutable name, key and version triple set once in the constructor, with no accessors here.
 */
package com.netease.LSMediaCapture.dc.sdk.model;

public class ProductInfo {
    private final String name;
    private final String key;
    private final String version;

    public ProductInfo(String name, String key, String version) {
        this.name = name;
        this.key = key;
        this.version = version;
    }
}
