/*
 * Serializable red packet record: id, type, price, whether it came from the anchor, the sender,
 * four image addresses and share info. Only price can be changed after parsing.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.mvp.share.ShareBean;
import java.io.Serializable;

public class RedPacketBean implements Serializable {

    private String packetId;
    private int type;
    private int price;
    private boolean ifAnchor;
    private User senderUser;
    private String normalImage;
    private String downCoverImage;
    private String frontMaskImage;
    private String fullBackgroundImage;
    private ShareBean shareInfo;

    public String getPacketId() {
        return packetId;
    }

    public int getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public User getSenderUser() {
        return senderUser;
    }

    public String getNormalImage() {
        return normalImage;
    }

    public String getDownCoverImage() {
        return downCoverImage;
    }

    public String getFrontMaskImage() {
        return frontMaskImage;
    }

    public String getFullBackgroundImage() {
        return fullBackgroundImage;
    }

    public ShareBean getShareInfo() {
        return shareInfo;
    }

    /**
     * The flag is read through ifAnchor() rather than an is- or get-prefixed getter, so tools that
     * infer bean properties from getter names will not see it.
     */
    public boolean ifAnchor() {
        return ifAnchor;
    }
}
