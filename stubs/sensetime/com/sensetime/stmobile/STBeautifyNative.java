/* Stand-in for the SenseTime mobile SDK (native face/beauty engine, not available here). Plain: no engine is
 * loaded, every handle creation fails with ST_E_FAIL and processing leaves the input untouched. */
package com.sensetime.stmobile;

import com.sensetime.stmobile.model.STHumanAction;

public class STBeautifyNative {
    public static final int ST_E_FAIL = -1;

    public int createInstance() {
        return ST_E_FAIL;
    }

    public int setParam(int type, float value) {
        return ST_E_FAIL;
    }

    public int processTexture(int textureIn, int width, int height, STHumanAction humanAction, int textureOut, STHumanAction humanActionOut) {
        return ST_E_FAIL;
    }

    public void destroyBeautify() {
    }
}
