/*
 * Pulls the host or scheme out of a URL string and turns a Uri into a local file path. getPath
 * returns the path of file and scheme-less Uris directly. For content Uris it asks the
 * ContentResolver for the media DATA column of the first row.
 */
package com.netease.mint.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Uri 工具
 */
public class UriUtils {

    /**
     * A null url gives null, and a string that parses without an authority also yields a null
     * host.
     */
    public static String getHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    /**
     * 协议，相对地址为 null
     */
    public static String getScheme(String url) {
        return url == null ? null : Uri.parse(url).getScheme();
    }

    /**
     * 由 Uri 取本地文件路径：file 直接取路径，content 查询媒体库的 _data 列
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            // Any query failure is printed and falls through to the final null; the finally block
            // closes the cursor on every path, including the early return with a value.
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // getColumnIndex gives -1 when the provider did not return the DATA column.
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Reached for other schemes, an empty result, a missing column or a failed query.
        return null;
    }
}
