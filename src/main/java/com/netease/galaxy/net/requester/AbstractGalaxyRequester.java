package com.netease.galaxy.net.requester;

import com.netease.cm.core.log.NTLog;
import com.netease.galaxy.net.GalaxyResponse;
import com.netease.galaxy.net.IRequest;
import com.netease.galaxy.net.RequestData;
import com.netease.galaxy.net.RequestFactory;

/**
 * Request Abstraction/Delegation: Separate request prepare and response parse logics
 */
abstract class AbstractGalaxyRequester<T> {
    private static final String TAG = "AbstractGalaxyRequester";
    private RequestData requestData;

    /**
     * Execute an http request
     * @return the default result if failure, else as normal result
     */
    public T doHttpRequest() {
        T result = defaultResult();
        requestData = buildRequestData();
        if (null != requestData) {
            try {
                RequestFactory factory = new RequestFactory();
                IRequest request = factory.createRequest(requestData);
                GalaxyResponse response = request.startRequest();
                // A non-200 status is still passed to parseResponse, which decides the result for
                // that code.
                result = parseResponse(response.statusCode, response.jsonData);
            } catch (Throwable error) {
                NTLog.e(TAG, error.getMessage());
            }
        }
        return result;
    }

    abstract RequestData buildRequestData();

    /** Return the normal result */
    abstract T parseResponse(int code, String jsonResult);

    abstract T defaultResult();
}
