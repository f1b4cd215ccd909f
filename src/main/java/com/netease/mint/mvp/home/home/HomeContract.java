/*
 * MVP contract for the home room lists: a view asks for data, the presenter passes a HomeType to
 * the model, and results come back through updateRoomListView on the presenter, which hands the
 * LiveRoomList to a view.
 */
package com.netease.mint.mvp.home.home;

import com.netease.mint.data.home.LiveRoomList;
import com.netease.mint.platform.base.BaseIModel;
import com.netease.mint.platform.base.BaseIPresenter;
import com.netease.mint.platform.base.BaseIView;

public interface HomeContract {

    interface IModel extends BaseIModel<IPresenter> {
        void getLiveRoomData(HomeType type);
    }

    interface IPresenter extends BaseIPresenter {
        // 注入View层
        void setView(IHomeFragmentView IHomeFragmentView);

        void getLiveRoomData(HomeType type);

        // 更新view
        void updateRoomListView(LiveRoomList data);

    }

    interface IHomeFragmentView extends BaseIView<IPresenter> {
        void getLiveRoomData();

        //用presenter回调
        void updateRoomListView(LiveRoomList data);
    }
}
