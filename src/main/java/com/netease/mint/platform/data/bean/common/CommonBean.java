/*
 * Generic answer envelope whose payload stays untyped until a caller converts it.
 */
package com.netease.mint.platform.data.bean.common;

import com.google.gson.JsonElement;

/**
 * The server's answer envelope: {"code": 200, "msg": "...", "data": {...}}.
 */
public class CommonBean extends BaseBean {

    /**
     * Kept as a raw JsonElement rather than a typed bean, so one envelope class fits every answer.
     * It is null until set.
     */
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
