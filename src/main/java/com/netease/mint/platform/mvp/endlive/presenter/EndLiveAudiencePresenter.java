/*
 * Presenter that asks NetRequestUtil for a room's end-of-live recommendations and pushes the
 * result or error to the attached view. The model is created in the constructor. The view is
 * reached through the inherited v field, which attachView sets and detachView clears. Responses
 * that arrive after detachView find v null and are dropped.
 */
package com.netease.mint.platform.mvp.endlive.presenter;

import com.netease.mint.platform.data.bean.bussiness.LiveEndRecommend;
import com.netease.mint.platform.mvp.endlive.contract.EndLiveAudienceContract;
import com.netease.mint.platform.mvp.endlive.model.EndLiveAudienceModel;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.orhanobut.logger.Logger;

/**
 * Presenter
 */

public class EndLiveAudiencePresenter extends EndLiveAudienceContract.Presenter<EndLiveAudienceContract.AView,EndLiveAudienceModel>{

    private static final String TAG = "EndLiveAudiencePresente";

    /**
     * The model exists from construction on, so m is never null, even before attachView.
     */
    public EndLiveAudiencePresenter(){
        m = new EndLiveAudienceModel();
    }

    @Override
    public void getRecommendList(long roomId) {
        // The request runs asynchronously. Exactly one of the two callbacks is expected to run
        // once the response comes back.
        NetRequestUtil.getLiveRoomRecommendList(roomId, new IJsonObjectParse<LiveEndRecommend>() {
            @Override
            public void parseObject(LiveEndRecommend liveEndRecommend) {
                Logger.d("parseObject() called with: liveEndRecommend = [" + liveEndRecommend + "]");
                // A null result or a detached view skips the update. The log line above still runs
                // either way.
                if(liveEndRecommend!=null && v!=null){
                    v.updateRecommendView(liveEndRecommend);
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                // Errors reach the user only as a toast showing the server message. errorCode is
                // ignored.
                if(v!=null){
                    v.showToast(msg);
                }
            }
        });
    }


}
