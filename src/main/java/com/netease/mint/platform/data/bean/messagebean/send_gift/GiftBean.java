/*
 * Gift description holding ids, a name, a type, a price with its text, four image or animation
 * URLs and several flags. Every field is read-only except the public selection flag.
 */
package com.netease.mint.platform.data.bean.messagebean.send_gift;

import java.io.Serializable;

public class GiftBean implements Serializable {

    /**
     * id and giftId are two separate ints, and nothing here ties one to the other. Code that
     * matches gifts has to compare the same field on both sides.
     */
    private int id;
    private int giftId;
    private String name;
    private int type; // 4:AR礼物
    /**
     * price is an int, and priceDesc is a separate string that is not derived from the number
     * here.
     */
    private int price;
    private String priceDesc;
    private String imageUrl;
    private String stampUrl;
    private String previewUrl;
    private String advanceUrl;
    private boolean advanceAnimate; // 是否高级礼物
    private boolean combo; // 是否连击礼物
    private boolean groupSend; // 是否可群发
    private boolean matchActivity;
    /**
     * Public field with no accessor, written directly by callers. It is not transient, so Java
     * serialization copies it along with the server fields.
     */
    public boolean isGridViewSelected;

    public int getId() {
        return id;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStampUrl() {
        return stampUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getAdvanceUrl() {
        return advanceUrl;
    }

    public boolean isAdvanceAnimate() {
        return advanceAnimate;
    }

    public boolean isCombo() {
        return combo;
    }

    public boolean isGroupSend() {
        return groupSend;
    }

    public boolean isMatchActivity() {
        return matchActivity;
    }
}
