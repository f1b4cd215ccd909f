/*
 * Bean pairing a short video with its author and the viewer's follow state, on top of CommonBean
 * fields. currentCursor and isDraft are public fields read and written directly; isDraft starts
 * false and every other field keeps its Java default until set.
 */
package com.netease.mint.data.shortvideo;

import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.User;

public class ShortVideo extends CommonBean {

    private SimpleVideo video;
    public long currentCursor;
    private User author;
    //是否已关注当前作者
    private boolean loginUserFunned;
    public boolean isDraft = false;

    public SimpleVideo getVideo() {
        return video;
    }

    public void setVideo(SimpleVideo video) {
        this.video = video;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public boolean isLoginUserFunned() {
        return loginUserFunned;
    }

    public void setLoginUserFunned(boolean loginUserFunned) {
        this.loginUserFunned = loginUserFunned;
    }


}
