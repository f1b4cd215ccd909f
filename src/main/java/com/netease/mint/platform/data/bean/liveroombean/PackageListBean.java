/*
 * Result wrapping a list of PackageBean entries. The setter replaces the whole list, and the bean
 * then holds the list it was given by reference.
 */
package com.netease.mint.platform.data.bean.liveroombean;

import com.netease.mint.platform.data.bean.common.BaseBean;
import java.util.List;

public class PackageListBean extends BaseBean {

    private List<PackageBean> packageList;

    public List<PackageBean> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<PackageBean> packageList) {
        this.packageList = packageList;
    }
}
