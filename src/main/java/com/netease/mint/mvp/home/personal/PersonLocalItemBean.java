/*
 * Holds one fixed menu entry of the personal page: a kind code, a drawable resource and a display
 * label, each replaceable through its setter.
 */
package com.netease.mint.mvp.home.personal;

import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PersonLocalItemBean {

    /**
     * Kind codes accepted by LocalType. TYPE_DEFALUT is only the field initializer, and the
     * constructor always overwrites it.
     */
    public static final int TYPE_DEFALUT = 0;
    public static final int TYPE_ZONE = 1;//空间
    public static final int TYPE_WALLET = 2;//钱包
    public static final int TYPE_AUTHENTICATION = 3;//认证
    public static final int TYPE_CHARGE = 4;//充值中心
    public static final int TYPE_PRIVILEGE = 5;//用户特权
    public static final int TYPE_FREE_TRAFFIC = 6;//免流量
    public static final int TYPE_HELP = 7;//帮助
    public static final int TYPE_SETTING = 8;//设置


    public int type = TYPE_DEFALUT;
    @DrawableRes int resId;
    String name;

    public PersonLocalItemBean(@LocalType int type, @DrawableRes int res, String name) {
        this.type = type;
        this.resId = res;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(@LocalType int type) {
        this.type = type;
    }

    public
    @DrawableRes
    int getRes() {
        return resId;
    }

    public void setRes(@DrawableRes int res) {
        this.resId = res;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    /**
     * Kept in source only, so lint can flag int arguments outside the listed codes, but nothing is
     * checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_DEFALUT, TYPE_ZONE, TYPE_WALLET, TYPE_AUTHENTICATION, TYPE_CHARGE, TYPE_PRIVILEGE,
            TYPE_FREE_TRAFFIC,TYPE_HELP,TYPE_SETTING})
    public @interface LocalType {

    }
}
