/*
 * Lets BridgeModule.zhima start the zhima flow on the host activity.
 */
package com.netease.mint.rn;

public interface IZhima {

    void show(String realName, String idNumber);
}
