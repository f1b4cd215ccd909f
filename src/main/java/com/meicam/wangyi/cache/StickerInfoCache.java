/*
 * Lazily created singleton that holds a PropBean list and the current StickerPropsEnum for the
 * sticker screen. A list is stored with setPropBeanList, entries are swapped by index, and
 * getPropBeanList hands out copies.
 */
package com.meicam.wangyi.cache;

import com.meicam.wangyi.http.bean.PropBean;
import com.meicam.wangyi.http.bean.StickerPropsEnum;

import java.util.ArrayList;
import java.util.List;

public class StickerInfoCache {

    List<PropBean> propBeanList;

    private static StickerInfoCache stickerInfoCache = null;

    //当前分类名称
    private StickerPropsEnum propsEnum;

    public static StickerInfoCache instance() {
        if (stickerInfoCache == null) {
            stickerInfoCache = init();
        }
        return getStickerInfoCache();
    }

    /**
     * Double-checked creation: the lock is taken only while the instance is null, and the inner
     * check keeps racing threads from making two.
     */
    public static StickerInfoCache init() {
        if (stickerInfoCache == null) {
            synchronized (StickerInfoCache.class) {
                if (stickerInfoCache == null) {
                    stickerInfoCache = new StickerInfoCache();
                }
            }
        }
        return stickerInfoCache;
    }

    /**
     * Gives null if neither instance() nor init() has been called yet.
     */
    public static StickerInfoCache getStickerInfoCache() {
        return stickerInfoCache;
    }

    /**
     * Copies the elements into a new list each call, so changes to the result do not touch the
     * cache; no stored list means an empty result.
     */
    public List<PropBean> getPropBeanList() {
        List<PropBean> list;
        if (propBeanList == null) {
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>();
            for (int i = 0; i < propBeanList.size(); i++) {
                list.add(propBeanList.get(i));
            }
        }
        return list;
    }

    public void setPropBeanList(List<PropBean> propBeanList){
        this.propBeanList = propBeanList;
    }

    /**
     * Changes the stored list in place; the list must be set and the position valid.
     */
    public void setPropBeanList(int position, PropBean propBean){
        propBeanList.set(position, propBean);
    }

    public StickerPropsEnum getPropsEnum() {
        return propsEnum;
    }

    public void setPropsEnum(StickerPropsEnum propsEnum) {
        this.propsEnum = propsEnum;
    }
}
