// Stand-in for the NOS upload SDK (com.netease.cloud.nos.android): the result of an upload (HTTP
// code and the answer of the storage server).
package com.netease.cloud.nos.android.core;

public class CallRet {
    private final Object m_fileParam;
    private final int m_httpCode;
    private final String m_response;
    private final String m_callbackRetMsg;

    CallRet(Object fileParam, int httpCode, String response, String callbackRetMsg) {
        m_fileParam = fileParam;
        m_httpCode = httpCode;
        m_response = response;
        m_callbackRetMsg = callbackRetMsg;
    }

    public Object getFileParam() {
        return m_fileParam;
    }

    public int getHttpCode() {
        return m_httpCode;
    }

    public String getResponse() {
        return m_response;
    }

    public String getCallbackRetMsg() {
        return m_callbackRetMsg;
    }
}
