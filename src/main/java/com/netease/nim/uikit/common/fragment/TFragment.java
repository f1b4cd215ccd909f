/*
 * Base Fragment that only carries the id of the container it is to be added to; the id stays 0
 * until setContainerId is called.
 */
package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;

/**
 * UIKit 的 Fragment 基类：记住自己要放进的容器 id，宿主 Activity 据此添加它。
 */
public class TFragment extends Fragment {

    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }
}
