/*
 * Groups the result of a gift action: a GiftData event payload, a PackageBean and a toast string.
 * Each is exposed through a plain getter and setter on top of BaseBean.
 */
package com.netease.mint.platform.data.bean.liveroombean.response;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.liveroombean.PackageBean;
import com.netease.mint.platform.nim.socketdata.business.GiftData;

public class GiftResponse extends BaseBean {

    private GiftData eventData;
    private PackageBean pkg;
    /**
     * Stays null until setToast is called.
     */
    private String toast;

    public GiftData getEventData() {
        return eventData;
    }

    public void setEventData(GiftData eventData) {
        this.eventData = eventData;
    }

    public PackageBean getPkg() {
        return pkg;
    }

    public void setPkg(PackageBean pkg) {
        this.pkg = pkg;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
