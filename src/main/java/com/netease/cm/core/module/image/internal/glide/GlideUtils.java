package com.netease.cm.core.module.image.internal.glide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.util.Util;
import com.netease.cm.core.Core;
import com.netease.cm.core.module.image.ImageConfig;
import com.netease.cm.core.module.image.internal.ContainerHolder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Glide request managers for a container, and the disk-cache lookups this Glide version lacks.
 */
class GlideUtils {

    /**
     * The container's request manager, or null when it can have none: no context, a destroyed
     * activity or a detached fragment.
     */
    static RequestManager getRequestManager(ContainerHolder containerHolder) {
        if (containerHolder == null) {
            return null;
        }
        try {
            if (containerHolder.getSupportFragment() != null) {
                return Glide.with(containerHolder.getSupportFragment());
            }
            if (containerHolder.getFragment() != null) {
                return Glide.with(containerHolder.getFragment());
            }
            Context context = containerHolder.getContext();
            if (context == null) {
                return null;
            }
            if (context instanceof FragmentActivity) {
                return Glide.with((FragmentActivity) context);
            }
            if (context instanceof Activity) {
                return Glide.with((Activity) context);
            }
            return Glide.with(context);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Whether the source data of key (a url) is in Glide's disk cache. */
    static boolean existDiskCache(Context context, String key) {
        return findDiskCache(context, key) != null;
    }

    /**
     * The disk-cache file holding the source data of key (a url), or null. Glide keeps a source
     * under the SHA-256 of its url in the cache folder, in file "&lt;hex&gt;.0".
     */
    static File findDiskCache(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        File folder = cacheFolder(context);
        if (folder == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(key.getBytes("UTF-8"));
            File file = new File(folder, Util.sha256BytesToHex(digest.digest()) + ".0");
            return file.isFile() ? file : null;
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Keeps a load of a web url off the network: with no copy in the disk cache the request gets no
     * model, so it fails at once instead of downloading. Other sources never use the network.
     */
    static <T> void skipNetwork(DrawableTypeRequest<T> request, T source) {
        if (source instanceof String && ((String) source).startsWith("http")
                && findDiskCache(Core.context(), (String) source) == null) {
            request.load(null);
        }
    }

    private static File cacheFolder(Context context) {
        ImageConfig config = (ImageConfig) Core.image().config();
        if (config != null && config.getDiskCache() != null && config.getDiskCache().getFolder() != null
                && config.getDiskCache().getCacheSize() > 0) {
            return new File(config.getDiskCache().getFolder());
        }
        return Glide.getPhotoCacheDir(context);
    }
}
