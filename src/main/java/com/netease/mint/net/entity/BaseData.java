/*
 * Default data bean that is serializable and reports view type 0 unless a subclass overrides it.
 */
package com.netease.mint.net.entity;

import java.io.Serializable;

public class BaseData implements IData, Serializable{

    private static final long serialVersionUID = 3160816261894734119L;

    @Override
    public int getViewType() {
        return 0;
    }
}
