/*
 * Sets up an offscreen EGL14 environment backed by a pbuffer surface. create() initialises the
 * default display, picks an RGBA8888 config that supports ES 2 rendering and pbuffers, and makes
 * an ES 2 context. createSurface then makes a pbuffer of the given size with that config, and
 * makeCurrent binds surface and context to the calling thread, so the three calls must run in that
 * order. release unbinds and destroys everything and resets the fields to the EGL "no object"
 * values.
 */
package com.netease.LSMediaCapture.video.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * 离屏 EGL 环境(pbuffer), 供读取美颜纹理.
 */
public class EglHelper {

    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;
    private EGLConfig config;

    public static EglHelper create() {
        EglHelper helper = new EglHelper();
        helper.display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major version is written to version[0] and the minor version to version[1]; neither
        // is read afterwards.
        EGL14.eglInitialize(helper.display, version, 0, version, 1);
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for at most one config (config size 1), so configs[0] is the first match EGL
        // reports for these attributes.
        EGL14.eglChooseConfig(helper.display, attribs, 0, configs, 0, 1, count, 0);
        helper.config = configs[0];
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // Client version 2 matches the EGL_OPENGL_ES2_BIT asked for in the config.
        helper.context = EGL14.eglCreateContext(helper.display, helper.config, EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        return helper;
    }

    public void createSurface(int width, int height) {
        int[] attribs = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
        // Uses the display and config set by create(), so create() must have run first.
        surface = EGL14.eglCreatePbufferSurface(display, config, attribs, 0);
    }

    public void makeCurrent() {
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // Unbinds first so the surface and context are not current while they are destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (surface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(display, surface);
            }
            if (context != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(display, context);
            }
            EGL14.eglTerminate(display);
        }
        // After the reset a second release() skips all EGL calls, because display is already
        // EGL_NO_DISPLAY.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        surface = EGL14.EGL_NO_SURFACE;
    }
}
