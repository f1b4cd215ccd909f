/* Stand-in for the SenseTime mobile SDK (native face/beauty engine, not available here). Plain: no engine is
 * loaded, every handle creation fails with ST_E_FAIL and processing leaves the input untouched. */
package com.sensetime.stmobile;

public class STMobileStreamFilterNative {

    public int createInstance() {
        return STBeautifyNative.ST_E_FAIL;
    }

    public int setStyle(String path) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public int setParam(int type, float value) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public int processTexture(int textureIn, int width, int height, int textureOut) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public void destroyInstance() {
    }
}
