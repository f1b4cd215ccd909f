/*
 * Defines the end-of-live audience screen as view, model and presenter base classes, binding
 * MintView, MintMode and MintPresenter. The presenter asks for recommendations by room id and
 * hands them to updateRecommendView on the view.
 */
package com.netease.mint.platform.mvp.endlive.contract;

import com.netease.mint.platform.data.bean.bussiness.LiveEndRecommend;
import com.netease.mint.platform.mvp.endlive.model.MintMode;
import com.netease.mint.platform.mvp.endlive.presenter.MintPresenter;
import com.netease.mint.platform.mvp.endlive.view.MintView;

/**
 * Contract
 */

public class EndLiveAudienceContract {

    public static abstract class AView extends MintView{
        public abstract void updateRecommendView(LiveEndRecommend recommend);
    }

    public static abstract class Model extends MintMode{

        public abstract void getRecommendList();
    }

    /**
     * Subclasses fix both type parameters, so the inherited v field is typed as an AView and m as
     * a Model.
     */
    public static abstract class Presenter<V extends AView, M extends Model> extends  MintPresenter<V,M>{

        public abstract void getRecommendList(long roomId);
    }
}
