/*
 * Selects one of three server environments; no values are attached here.
 */
package com.netease.mint.platform.network;

/**
 * 服务器环境：测试、预发布、线上
 */
public enum EnvironmentType {
    test,
    preview,
    online
}
