/*
 * Runs the paged user-search request, twenty results per page, and turns its outcome into model
 * callbacks. One call is held at a time: starting a request cancels the previous one if it is not
 * already cancelled, and releaseResource cancels whatever is still held. A successful first page
 * with no data is reported as no results, while later pages, empty or not, go to onSearchSuccess
 * with the keyword they were asked for.
 */
package com.netease.mint.mvp.search;

import com.netease.mint.component.biz.mvp.BaseModel;
import com.netease.mint.mvp.search.bean.SearchUserResponse;
import com.netease.mint.mvp.userpage.UserRequestUtils;
import com.netease.mint.net.IHttpCallback;

import retrofit2.Call;

public class SearchUserModel extends BaseModel<ISearchContract.ISearchUserModelCallback, SearchUserResponse> {
    private Call mSearchCall;

    public void searchUserList(final String keyword, int pageNo, final boolean isFirst) {
        // A new keyword or page replaces any earlier call still held.
        if (mSearchCall != null && !mSearchCall.isCanceled()) {
            mSearchCall.cancel();
        }
        mSearchCall = UserRequestUtils.searchUserList(keyword, pageNo, 20, new IHttpCallback<SearchUserResponse>() {
            @Override
            public void onSuccess(SearchUserResponse searchUserResponse) {
                // A null response, or a callback already released, drops the result without
                // reporting anything.
                if (searchUserResponse == null || mCallback == null) {
                    return;
                }
                if (searchUserResponse.isSuccess()) {
                    if (isFirst && !searchUserResponse.hasData()) {
                        mCallback.onNoResponseData();
                    } else {
                        mCallback.onSearchSuccess(searchUserResponse, keyword);
                    }
                } else {
                    /** 业务请求意外情况 */
                    mCallback.onAbnormal(searchUserResponse.getCode(), searchUserResponse.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, int errorCode, String errorMsg) {
                if (mCallback == null) {
                    return;
                }
                // Errors with code -1 get no callback, so the view shows no error for them.
                if (errorCode != -1) {
                    mCallback.onFail(throwable, errorMsg);
                }
            }
        });
    }

    @Override
    public void releaseResource() {
        super.releaseResource();
        if (mSearchCall != null) {
            mSearchCall.cancel();
            // Cleared after cancelling so a later search starts with no call to cancel.
            mSearchCall = null;
        }
    }
}
