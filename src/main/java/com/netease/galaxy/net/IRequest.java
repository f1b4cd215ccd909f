package com.netease.galaxy.net;

/**
 * One HTTP request built from a RequestData.
 */
public interface IRequest {

    /** Runs the request on the calling thread; null when there is nothing to send. */
    GalaxyResponse startRequest() throws Throwable;
}
