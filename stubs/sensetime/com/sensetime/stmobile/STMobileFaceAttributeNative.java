/* Stand-in for the SenseTime mobile SDK (native face/beauty engine, not available here). Plain: no engine is
 * loaded, every handle creation fails with ST_E_FAIL and processing leaves the input untouched. */
package com.sensetime.stmobile;

public class STMobileFaceAttributeNative {

    public int createInstance(String modelPath) {
        return STBeautifyNative.ST_E_FAIL;
    }

    public void destroyInstance() {
    }
}
