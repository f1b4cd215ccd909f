/*
 * Declares two native methods, one on byte arrays and one on ByteBuffers, implemented in the
 * nrtc_common library that loads when the class is first initialized.
 */
package com.netease.mint.util;

import java.nio.ByteBuffer;

public class VideoUtil {

    static {
        System.loadLibrary("nrtc_common");
    }

    public static native int NV21ToI420(byte[] src, int width, int height, int dstWidth, int dstHeight, int rotationDegree, byte[] dst);

    public static native int NV21ToI420Ex(ByteBuffer src, int width, int height, int dstWidth, int dstHeight, int rotationDegree, ByteBuffer dst);

}
