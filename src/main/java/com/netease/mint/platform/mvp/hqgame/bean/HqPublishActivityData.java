/*
 * Carries a published activity, the publishing user, three long timestamps (time, serverTime and
 * overTime) and the ints cst and fst. It implements HQTimerData, exposing time, cst, fst and a
 * shown flag that starts false and changes only through setShowed.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.mvp.hqgame.HQTimerData;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class HqPublishActivityData extends BaseSocketData implements HQTimerData{

    private HQMintActivity hqMintActivity;
    private User user;
    private long time;
    private long serverTime;
    private int cst;
    private int fst;
    private boolean isShowed;
    private long overTime;

    /**
     * The accessor pair is spelled hqmintactivity in lowercase while the field is hqMintActivity.
     * JavaBeans introspection therefore derives the property name hqmintactivity from these
     * accessors.
     */
    public HQMintActivity getHqmintactivity() {
        return hqMintActivity;
    }

    public void setHqmintactivity(HQMintActivity hqmintactivity) {
        this.hqMintActivity = hqmintactivity;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    @Override
    public boolean isShowed() {
        return isShowed;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int getCst() {
        return cst;
    }

    public void setCst(int cst) {
        this.cst = cst;
    }

    @Override
    public int getFst() {
        return fst;
    }

    public void setFst(int fst) {
        this.fst = fst;
    }

    public long getOverTime() {
        return overTime;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
