/*
 * Response bean for the room list request. The list rides on a BaseBean, whose isSuccess() the
 * caller checks before reading it.
 */
package com.netease.mint.platform.mvp.freshman;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.HomeData;

import java.util.List;

public class FreshListBean extends BaseBean {

    /**
     * serialVersionUID : -7459386354497332773L
     */
    private static final long serialVersionUID = -7459386354497332773L;

    /**
     * May be null or empty when the server sends nothing. FreshListView treats both as no update.
     */
    private List<HomeData> freshList;

    public List<HomeData> getFreshList() {
        return freshList;
    }

    public void setFreshList(List<HomeData> freshList) {
        this.freshList = freshList;
    }

}
