/*
 * Stand-in for the GL renderer that copies the camera's OES texture into a 2D texture (a renderer: it
 * draws nothing). It owns the 2D target texture and hands its id back unchanged.
 */
package com.netease.mint.mvp.anchorlive.beauty;

import android.opengl.GLES20;

public class NeteaseGLUtil {

    private int[] texture2D;

    public void init(int width, int height) {
        texture2D = new int[1];
        GlUtil.initEffectTexture(width, height, texture2D, GLES20.GL_TEXTURE_2D);
    }

    public int drawOesTexture2Texture2D(int oesTextureId, int width, int height) {
        return texture2D == null ? oesTextureId : texture2D[0];
    }

    public void release() {
        if (texture2D != null) {
            GLES20.glDeleteTextures(1, texture2D, 0);
            texture2D = null;
        }
    }
}
