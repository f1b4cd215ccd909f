/*
 * A Serializable holder for one comment notice: an int source value, the SimpleUser who wrote it,
 * and the Comment itself. It has getters only, so nothing in the class sets the fields.
 */
package com.netease.mint.data.user;

import com.netease.mint.data.shortvideo.Comment;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import java.io.Serializable;

public class SystemMessageComment implements Serializable {

    private int from;
    private SimpleUser author;
    private Comment commentContent;

    public int getFrom() {
        return from;
    }

    public SimpleUser getAuthor() {
        return author;
    }

    public Comment getCommentContent() {
        return commentContent;
    }
}
