package com.netease.neliveplayer.sdk.constant;

/**
 * Stand-in for the live player SDK's constant holder: the callers name the type only.
 */
public interface NEType {
}
