/*
 * Allocates an empty RGBA texture of the given size with linear filtering and edge clamping, and
 * writes its id into the caller's array.
 */
package com.netease.mint.mvp.anchorlive.beauty;

import android.opengl.GLES20;

public class GlUtil {

    /**
     * 生成一张 width x height 的空 RGBA 纹理, id 写入 textureId[0].
     */
    public static void initEffectTexture(int width, int height, int[] textureId, int type) {
        GLES20.glGenTextures(1, textureId, 0);
        GLES20.glBindTexture(type, textureId[0]);
        GLES20.glTexParameterf(type, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(type, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(type, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(type, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Null data only allocates storage. A GL context must be current on this thread, textureId
        // needs at least one slot, and the texture stays bound to type afterwards.
        GLES20.glTexImage2D(type, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
    }
}
