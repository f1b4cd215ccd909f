/*
 * Declares how the user-search model reports back and what the search screen must show: a page of
 * results, an empty state or an error.
 */
package com.netease.mint.mvp.search;

import com.netease.mint.component.mvp.m.IModelCallback;
import com.netease.mint.component.mvp.v.IView;
import com.netease.mint.mvp.search.bean.SearchUserBean;
import com.netease.mint.mvp.search.bean.SearchUserResponse;

import java.util.List;

public interface ISearchContract {

    interface ISearchUserModelCallback extends IModelCallback<SearchUserResponse> {

        /**
         * The keyword travels with the result so the view can drop pages for text that has since
         * changed.
         */
        void onSearchSuccess(SearchUserResponse response, String keyWord);
    }

    interface ISearchUserView extends IView {

        void showSearchResult(List<SearchUserBean> userBeanList, boolean isRefresh, String keyWord);

        void showNoSearchResult();

        void showErrorView();
    }

}
