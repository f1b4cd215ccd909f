/*
 * Holds one integer label on top of CommonBean, with a plain getter and setter.
 */
package com.netease.mint.data.home;

import com.netease.mint.platform.data.bean.common.CommonBean;

public class SelectedTab extends CommonBean {
    int label;

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }
}
