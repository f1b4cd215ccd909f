package com.netease.mint.component.mvp.p;

/**
 * presenter 接口：页面创建后绑定，销毁时解绑
 */
public interface IPresenter {

    /**
     * 绑定IView
     */
    void onAttachView();

    /**
     * 解绑IView，释放资源
     */
    void onDetachView();
}
