/*
 * Subclasses fix the data type; the fields have no setters, so they are filled by reflection, such
 * as a JSON parser.
 */
package com.netease.mint.net.entity;

import java.io.Serializable;

/**
 * 服务端响应：{"code":200,"msg":"","data":...}，code 为 200 表示成功
 *
 * @param <T> data 的类型
 */
public abstract class BaseResponse<T> implements IResponse, Serializable {

    private static final long serialVersionUID = -3440061414071692254L;

    private int code;
    private String msg;
    private T data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * Any other code, including 0 when the field was never assigned, makes this false.
     */
    @Override
    public boolean isSuccess() {
        return code == 200;
    }
}
