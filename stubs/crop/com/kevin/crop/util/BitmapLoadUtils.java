// Stand-in for the UCrop fork com.kevin.crop (outside code): bitmap loading helpers of the working
// crop replacement.
package com.kevin.crop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoadUtils {

    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Nothing more can be done with a stream that fails to close.
            }
        }
    }

    /**
     * Decodes the image behind uri, halving its size until both sides fit in maxSize.
     */
    public static Bitmap decode(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream bounds = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(bounds, null, options);
        } finally {
            close(bounds);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Cannot decode image: " + uri);
        }
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxSize || options.outHeight / sampleSize > maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("Cannot decode image: " + uri);
            }
            return bitmap;
        } finally {
            close(in);
        }
    }
}
