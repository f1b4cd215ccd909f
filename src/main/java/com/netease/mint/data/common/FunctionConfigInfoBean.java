/*
 * Holds feature switches and related config on top of CommonBean: two boolean flags, a
 * splash-screen image bean and a list of SpaceModel entries, each with a plain getter and setter.
 */
package com.netease.mint.data.common;

import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.SpaceModel;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, Java serialization works only if the SplashImageUrlBean, the
 * list instance and each SpaceModel it holds are serializable as well.
 */
public class FunctionConfigInfoBean extends CommonBean implements Serializable {

    private boolean freeFlow;

    private SplashImageUrlBean screen;

    private List<SpaceModel> spaceModelList;

    private boolean interactiveShow;

    public boolean isFreeFlow() {
        return freeFlow;
    }

    public void setFreeFlow(boolean freeFlow) {
        this.freeFlow = freeFlow;
    }

    public SplashImageUrlBean getScreen() {
        return screen;
    }

    public void setScreen(SplashImageUrlBean screen) {
        this.screen = screen;
    }

    public List<SpaceModel> getSpaceModelList() {
        return spaceModelList;
    }

    public void setSpaceModelList(List<SpaceModel> spaceModelList) {
        this.spaceModelList = spaceModelList;
    }

    public boolean isInteractiveShow() {
        return interactiveShow;
    }

    public void setInteractiveShow(boolean interactiveShow) {
        this.interactiveShow = interactiveShow;
    }

}
