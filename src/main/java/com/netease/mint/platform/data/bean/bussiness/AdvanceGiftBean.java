/*
 * Describes one animated gift: id, type, animation kind, image identity, alignment, size, offsets
 * and an AnimationBean frame range. It also holds a directory, an AR resource path and a path
 * list, the only fields with setters, so callers can fill them in after parsing.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import java.io.Serializable;
import java.util.List;

public class AdvanceGiftBean extends BaseBean {

    private int id;
    private int type; // 4:AR礼物
    private int animateType; // 2:lottie动画
    private String imageIdentity;
    private String align;
    private int width;
    private int height;
    private float offsetX;
    private float offsetY;
    private AnimationBean animation;
    private String imageIdentityDir;
    private String arResuorcePath;
    /**
     * getPaths returns the stored list itself, not a copy, so changes made through it show up in
     * this bean; it stays null until set or parsed.
     */
    private List<String> paths;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getAnimateType() {
        return animateType;
    }

    public String getImageIdentity() {
        return imageIdentity;
    }

    public String getAlign() {
        return align;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public AnimationBean getAnimation() {
        return animation;
    }

    public String getImageIdentityDir() {
        return imageIdentityDir;
    }

    public void setImageIdentityDir(String imageIdentityDir) {
        this.imageIdentityDir = imageIdentityDir;
    }

    public String getArResuorcePath() {
        return arResuorcePath;
    }

    public void setArResuorcePath(String arResuorcePath) {
        this.arResuorcePath = arResuorcePath;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    /**
     * AnimationBean gives the from and end frames, a repeat count and a float duration, all
     * read-only after parsing.
     */
    public static class AnimationBean implements Serializable {
        private int from;
        private int end;
        private int repeatNum;
        private float duration;

        public int getFrom() {
            return from;
        }

        public int getEnd() {
            return end;
        }

        public int getRepeatNum() {
            return repeatNum;
        }

        public float getDuration() {
            return duration;
        }
    }
}
