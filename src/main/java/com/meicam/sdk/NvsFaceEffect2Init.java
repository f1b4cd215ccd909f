/*
 * Exposes the native face-effect layer as static calls. Each public method first runs
 * NvsUtils.checkFunctionInMainThread and then hands its arguments unchanged to a matching private
 * native method, passing back that method's boolean where one exists.
 */
package com.meicam.sdk;

import android.content.Context;

public class NvsFaceEffect2Init
{
    public static boolean authentification(Context context, String path)
    {
        NvsUtils.checkFunctionInMainThread();
        return nativeAuthentification(context, path);
    }

    public static boolean setupModeData(String modeName)
    {
        NvsUtils.checkFunctionInMainThread();
        return nativeFace2SetupModeData(modeName);
    }

    public static void setMaxFaces(int maxFaceCount)
    {
        NvsUtils.checkFunctionInMainThread();
        nativeSetMaxFaces(maxFaceCount);
    }

    public static void finish()
    {
        NvsUtils.checkFunctionInMainThread();
        nativeFace2Finish();
    }

    /**
     * These declarations have no Java bodies, so every result and side effect comes from the
     * loaded native library.
     */
    private static native boolean nativeAuthentification(Context context, String path);

    private static native boolean nativeFace2SetupModeData(String modeName);

    private static native void nativeSetMaxFaces(int maxFaceCount);

    private static native void nativeFace2Finish();
}
