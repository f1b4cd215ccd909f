/*
 * Counts a response as having data whenever getData returns a non-null payload.
 */
package com.netease.mint.net.entity;

public class BlankResponse<T extends IData> extends BaseResponse<T> {

    private static final long serialVersionUID = 2193880657006885727L;

    @Override
    public boolean hasData() {
        return this.getData() != null;
    }

}
