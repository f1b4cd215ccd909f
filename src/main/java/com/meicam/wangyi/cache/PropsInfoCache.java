/*
 * Holds one shared PropBean list and the current StickerPropsEnum in a lazily built singleton.
 * Whole lists go in through setPropBeanList, single entries are replaced by index, and readers get
 * copies.
 */
package com.meicam.wangyi.cache;

import com.meicam.wangyi.http.bean.PropBean;
import com.meicam.wangyi.http.bean.StickerPropsEnum;

import java.util.ArrayList;
import java.util.List;

public class PropsInfoCache {

    List<PropBean> propBeanList;

    private static PropsInfoCache propsInfoCache = null;

    //当前分类名称
    private StickerPropsEnum propsEnum;

    /**
     * First call creates the instance through init(); every later call returns that same object.
     */
    public static PropsInfoCache instance() {
        if (propsInfoCache == null) {
            propsInfoCache = init();
        }
        return getPropsInfoCache();
    }

    public static PropsInfoCache init() {
        if (propsInfoCache == null) {
            // The second null check inside the lock stops a thread that waited here from building
            // a second instance.
            synchronized (PropsInfoCache.class) {
                if (propsInfoCache == null) {
                    propsInfoCache = new PropsInfoCache();
                }
            }
        }
        return propsInfoCache;
    }

    public static PropsInfoCache getPropsInfoCache() {
        return propsInfoCache;
    }

    /**
     * Returns a fresh list of the same elements, or an empty list when none is stored, so callers
     * never receive null or the cached list itself.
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
     * Requires a stored list and a position within its size.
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
