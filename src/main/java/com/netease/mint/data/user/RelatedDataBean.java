/*
 * Serializable holder of two SimpleUser fields, fans and reward, and a SystemMessageComment, each
 * read through a getter.
 */
package com.netease.mint.data.user;

import com.netease.mint.platform.data.bean.common.SimpleUser;
import java.io.Serializable;

public class RelatedDataBean implements Serializable {

    private SimpleUser fans;
    private SimpleUser reward;
    private SystemMessageComment comment;

    public SimpleUser getFans() {
        return fans;
    }

    public SimpleUser getReward() {
        return reward;
    }

    public SystemMessageComment getComment() {
        return comment;
    }
}
