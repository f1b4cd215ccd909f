/*
 * Keeps the paging state of one search: the page number, whether more pages exist and whether the
 * current request is for the first page. requestSearchUserData resets that state to page one, and
 * requestNextPageData moves on only when the last response reported more pages. Model callbacks
 * pass results to the view with isFirstRequest as the refresh flag, and onFail steps the page back
 * so the same page is asked for again.
 */
package com.netease.mint.mvp.search;

import com.netease.mint.component.biz.mvp.BasePresenter;
import com.netease.mint.mvp.search.bean.SearchUserResponse;
import com.netease.mint.util.IntentUtils;

public class SearchUserPersenter extends BasePresenter<ISearchContract.ISearchUserView,
        SearchUserModel,
        SearchUserResponse> implements ISearchContract.ISearchUserModelCallback{

    private int mPageNo = 1;

    /** 是否有下一页 */
    private boolean hasNextPage;

    private boolean isFirstRequest = true;

    public SearchUserPersenter(ISearchContract.ISearchUserView searchUserView, boolean isFragment) {
        super(searchUserView, isFragment);
    }

    @Override
    public void onSuccess(SearchUserResponse t) {

    }

    @Override
    public void onSearchSuccess(SearchUserResponse response, String keyWrod) {
        if (mView != null) {
            mView.showSearchResult(response.getData().getDataList(), isFirstRequest, keyWrod);
            // Without page info, hasNextPage keeps its previous value.
            if (response.getData().getPageInfo() != null) {
                hasNextPage = response.getData().getPageInfo().isHasMore();
                if (!hasNextPage) {
                    /** 没有下一页时 不可上滑加载 */
                    mView.getFootView().showLastView();
                }
            }
        }
    }

    @Override
    public void onFail(Throwable throwable, String msg) {
        // Example: loading page 3 fails, so mPageNo goes back to 2 and the next scroll asks for
        // page 3 again; a failed first page stays at 1.
        if (!isFirstRequest && mPageNo > 1) {
            mPageNo--;
        }
        if (mView != null) {
            mView.showErrorView();
        }
    }

    @Override
    public void onNoResponseData() {
        if (mView != null) {
            mView.showNoSearchResult();
        }
    }

    @Override
    public SearchUserModel createModel() {
        return new SearchUserModel();
    }

    /**
     * 请求搜索数据 , keyWord 搜索关键字
     * @param keyWrod 搜索关键字
     */
    public void requestSearchUserData(String keyWrod) {
        isFirstRequest = true;
        hasNextPage = false;
        mPageNo = 1;
        mModel.searchUserList(keyWrod, mPageNo, isFirstRequest);
    }

    /**
     * 请求下一页数据, keyWord 搜索关键字
     * @param keyWord 搜索关键字
     */
    public void requestNextPageData(String keyWord) {
        // hasNextPage is false until a response reports more pages, so nothing is requested before
        // the first page arrives.
        if (hasNextPage) {
            mView.getFootView().showLoadMoreView();
            isFirstRequest =false;
            mModel.searchUserList(keyWord, ++mPageNo, isFirstRequest);
        }
    }

    public void go2UserHomePage(String userId) {
        /** 跳转到用户个人页 */
        IntentUtils.startUserPageActivity(mView.getActivity(), userId);
    }
}
