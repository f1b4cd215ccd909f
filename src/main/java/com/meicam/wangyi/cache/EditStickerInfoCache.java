/*
 * Keeps one shared StickerBean list and a StickerPropsEnum value in a lazily created singleton.
 * Callers store a list with setStickerBeanList, replace single entries by index, and read copies
 * through getStickerBeanList.
 */
package com.meicam.wangyi.cache;

import com.meicam.wangyi.http.bean.StickerBean;
import com.meicam.wangyi.http.bean.StickerPropsEnum;

import java.util.ArrayList;
import java.util.List;

public class EditStickerInfoCache {

    List<StickerBean> editStickerInfoList;

    private static EditStickerInfoCache stickerInfoCache = null;

    //当前分类名称
    private StickerPropsEnum propsEnum;

    public static EditStickerInfoCache instance() {
        if (stickerInfoCache == null) {
            stickerInfoCache = init();
        }
        return getStickerInfoCache();
    }

    /**
     * The class is checked, then locked, then checked again, so two threads racing here still
     * build only one instance.
     */
    public static EditStickerInfoCache init() {
        if (stickerInfoCache == null) {
            synchronized (EditStickerInfoCache.class) {
                if (stickerInfoCache == null) {
                    stickerInfoCache = new EditStickerInfoCache();
                }
            }
        }
        return stickerInfoCache;
    }

    /**
     * Returns null until instance() or init() has run once.
     */
    public static EditStickerInfoCache getStickerInfoCache() {
        return stickerInfoCache;
    }

    /**
     * Builds a new list holding the same elements, so adding to or removing from the result leaves
     * the cache unchanged; with no list stored it returns an empty list, not null.
     */
    public List<StickerBean> getStickerBeanList() {
        List<StickerBean> list;
        if (editStickerInfoList == null) {
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>();
            for (int i = 0; i < editStickerInfoList.size(); i++) {
                list.add(editStickerInfoList.get(i));
            }
        }
        return list;
    }

    public void setStickerBeanList(List<StickerBean> stickerBeanList){
        editStickerInfoList = stickerBeanList;
    }

    /**
     * Writes into the stored list, so a list must already be set and position must lie within its
     * size.
     */
    public void setStickerBeanList(int position, StickerBean stickerBean){
        editStickerInfoList.set(position, stickerBean);
    }

    public StickerPropsEnum getPropsEnum() {
        return propsEnum;
    }

    public void setPropsEnum(StickerPropsEnum propsEnum) {
        this.propsEnum = propsEnum;
    }
}
