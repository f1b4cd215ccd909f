/*
 * Builds its own HomeModel on construction and registers itself with it. It forwards room-data
 * requests to that model and holds one view slot per fragment class.
 */
package com.netease.mint.mvp.home.home;

import com.netease.mint.data.home.LiveRoomList;
import com.netease.mint.mvp.home.home.view.FocusFragment;
import com.netease.mint.mvp.home.home.view.HotFragment;
import com.netease.mint.mvp.home.home.view.NewestFragment;

public class HomePresenter implements HomeContract.IPresenter{

    private HomeContract.IModel mModel;
    private HomeContract.IHomeFragmentView mHotFragmentView;
    private HomeContract.IHomeFragmentView mFocusFragmentView;
    private HomeContract.IHomeFragmentView mNewstFragmentView;


    public HomePresenter(){
        init();
    }

    @Override
    public void init() {
        mModel = new HomeModel();
        mModel.setPresenter(this);
    }

    @Override
    public void setView(HomeContract.IHomeFragmentView view) {
        // Views are sorted by their concrete fragment class. A view of any other class is ignored,
        // and a second view of the same class replaces the first.
        if(view instanceof HotFragment){
            mHotFragmentView = view;
        }else if (view instanceof FocusFragment){
            mFocusFragmentView = view;
        }else if(view instanceof NewestFragment){
            mNewstFragmentView = view;
        }
    }

    @Override
    public void getLiveRoomData(HomeType type) {
        mModel.getLiveRoomData(type);
    }

    @Override
    public void updateRoomListView(LiveRoomList data) {
        // Results always go to the hot view, so setView must have received a HotFragment first, or
        // this throws NullPointerException.
        mHotFragmentView.updateRoomListView(data);
    }

    @Override
    public void releaseResource() {
        // After this runs, mModel is null and getLiveRoomData would throw until init runs again.
        if(mModel != null){
            mModel.releaseResource();
            mModel = null;
        }
    }
}
