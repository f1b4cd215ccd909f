package com.netease.cm.core.module.image.internal;

import java.util.Map;

/**
 * An image whose URL depends on the size it is shown at.
 */
public interface ResizedImageSource {

    String getImageUrl(int width, int height);

    /** Extra request headers; null or empty for none. */
    Map<String, String> getHeaders();
}
