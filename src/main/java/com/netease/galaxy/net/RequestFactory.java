package com.netease.galaxy.net;

/**
 * Makes the request that carries a RequestData.
 */
public class RequestFactory {

    public IRequest createRequest(RequestData requestData) {
        return new GalaxyRequest(requestData);
    }
}
