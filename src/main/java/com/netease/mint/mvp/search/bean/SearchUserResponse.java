/*
 * Wraps SearchUserData as a response whose hasData is true only when the page's user list is not
 * empty.
 */
package com.netease.mint.mvp.search.bean;

import com.netease.mint.net.entity.BaseResponse;
import com.netease.mint.tools.CollectionUtils;

public class SearchUserResponse extends BaseResponse<SearchUserData> {

    @Override
    public boolean hasData() {
        return !CollectionUtils.isListEmpty(getData().getDataList());
    }
}
