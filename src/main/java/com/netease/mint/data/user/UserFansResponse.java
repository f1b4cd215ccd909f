/*
 * Response for fan data whose hasData returns true only when the payload is non-null and
 * CollectionUtils.isListEmpty reports its list as non-empty.
 */
package com.netease.mint.data.user;

import com.netease.mint.net.entity.BaseResponse;
import com.netease.mint.tools.CollectionUtils;

public class UserFansResponse extends BaseResponse<UserFansData> {

    private static final long serialVersionUID = -5905662552596062456L;

    @Override
    public boolean hasData() {
        return getData() != null && !CollectionUtils.isListEmpty(getData().getDataList());
    }
}
