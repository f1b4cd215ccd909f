/* Stand-in for the SenseTime mobile SDK (native face/beauty engine, not available here). Plain: no engine is
 * loaded, every handle creation fails with ST_E_FAIL and processing leaves the input untouched. */
package com.sensetime.stmobile;

import android.content.res.AssetManager;

import com.sensetime.stmobile.model.STHumanAction;

public class STMobileHumanActionNative {

    public int createInstanceFromAssetFile(String modelPath, int config, AssetManager assetManager) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public int setParam(int type, float value) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public STHumanAction humanActionDetect(byte[] imageData, int imageFormat, long detectConfig, int rotate, int width, int height) {
        return null;
    }

    public void destroyInstance() {
    }
}
