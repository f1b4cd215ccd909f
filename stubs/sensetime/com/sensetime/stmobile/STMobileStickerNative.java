/* Stand-in for the SenseTime mobile SDK (native face/beauty engine, not available here). Plain: no engine is
 * loaded, every handle creation fails with ST_E_FAIL and processing leaves the input untouched. */
package com.sensetime.stmobile;

import android.content.Context;

import com.sensetime.stmobile.model.STHumanAction;

public class STMobileStickerNative {

    public int createInstance(Context context, String zipPath) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public int setWaitingMaterialLoaded(boolean waiting) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public int changeSticker(String path) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public int processTexture(int textureIn, STHumanAction humanAction, int rotate, int width, int height, int frontRotate, boolean needsMirror, int textureOut) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public void destroyInstance() {
    }
}
