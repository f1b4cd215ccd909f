/*
 * Response wrapping the list of country code entries; the getter returns the stored list, which is
 * null when the response omits it.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.CountryCodeBean;
import java.util.List;

public class CountryCodeListBean extends BaseBean {

    private List<CountryCodeBean> countryCode;

    public List<CountryCodeBean> getCountryCode() {
        return countryCode;
    }
}
