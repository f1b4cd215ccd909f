/*
 * Holds two process-wide debug flags that SDK callers can switch at runtime by passing a JSON
 * object string. setNewEnvironmentType parses that string into a map and copies over only the keys
 * present with non-null values. Keys that are missing keep their current value.
 */
package com.netease.mint.tools.base;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class ToolsBaseConfig {
    /**
     * 全局测试变量(默认为false,个人SDK调用者动态更新)
     */
    public static boolean isCanDebug = false;
    /**
     * 调试模式
     */
    public static boolean buildTypeIsDebug = false;

    /**
     * 根据指定环境,调整对应的debug模式
     *
     * @param environmentMap
     */
    public static void setNewEnvironmentType(String environmentMap) {
        HashMap<String, Object> devBeanHashMap = null;
        try {
            // Malformed JSON is caught below and leaves the map null, so neither flag changes.
            devBeanHashMap = new Gson().fromJson(environmentMap, new TypeToken<HashMap<String, Object>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (devBeanHashMap != null) {
            if (devBeanHashMap.containsKey("isCanDebug") && devBeanHashMap.get("isCanDebug") != null) {
                // Gson maps JSON booleans to Boolean, so this cast needs a real JSON true or
                // false. A quoted "true" would throw ClassCastException, and this method does not
                // catch it.
                ToolsBaseConfig.isCanDebug = (boolean) devBeanHashMap.get("isCanDebug");
            }
            if (devBeanHashMap.containsKey("buildTypeIsDebug") && devBeanHashMap.get("buildTypeIsDebug") != null) {
                ToolsBaseConfig.buildTypeIsDebug = (boolean) devBeanHashMap.get("buildTypeIsDebug");
            }
        }
    }
}
