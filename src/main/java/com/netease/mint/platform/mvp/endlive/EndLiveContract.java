/*
 * Groups the end-of-live contract interfaces: anchor view, audience view, presenter and model each
 * extend a shared base interface and add no methods.
 */
package com.netease.mint.platform.mvp.endlive;

import com.netease.mint.platform.base.BaseIModel;
import com.netease.mint.platform.base.BaseIPresenter;
import com.netease.mint.platform.base.BaseIView;

/**
 * 模块：下播
 */
public interface EndLiveContract {//下播模块契约
    interface IAnchorView extends BaseIView<IPresenter> {//主播下播

    }

    interface IAudienceView extends BaseIView<IPresenter> {//观众下播

    }

    interface IPresenter extends BaseIPresenter {

    }

    interface IModel extends BaseIModel<IPresenter> {

    }
}
