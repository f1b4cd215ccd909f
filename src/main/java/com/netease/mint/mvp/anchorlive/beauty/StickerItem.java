/*
 * An empty class with no fields and no methods of its own.
 */
package com.netease.mint.mvp.anchorlive.beauty;

public class StickerItem {
}
