/*
 * Gift configuration response that exposes only a version string.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import java.io.Serializable;
import java.util.List;

public class GiftConfigBean extends BaseBean {

    private String version;

    public String getVersion() {
        return version;
    }

    /**
     * Returns this same instance unchanged, not a copy.
     */
    public GiftConfigBean buildAnimationGiftConfigBean() {
        return this;
    }

    /**
     * PreviewAnimateImgBean keeps a count and a list of names; count has only a setter and is set
     * apart from names, so it need not match the list size.
     */
    public static class PreviewAnimateImgBean implements Serializable {
        private int count;
        private List<String> names;

        public void setCount(int count) {
            this.count = count;
        }

        public List<String> getNames() {
            return names;
        }

        public void setNames(List<String> names) {
            this.names = names;
        }
    }
}
