/*
 * Profile card result for a target user and a target anchor user, with a guard count and
 * permission flags. Only ifManager and ifShutup have setters, so those two can be changed locally
 * after the card arrives. The three ifShow flags keep the values they were built with.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.User;

public class UserInfoCard extends BaseBean {

    private User targetUser;
    private User targetAnchorUser;
    private int guardCount;
    private boolean ifManager;
    private boolean ifShutup;
    private boolean ifShowManager;
    private boolean ifShowShutup;
    private boolean ifShowPermission;

    public User getTargetUser() {
        return targetUser;
    }

    public User getTargetAnchorUser() {
        return targetAnchorUser;
    }

    public int getGuardCount() {
        return guardCount;
    }

    public boolean isIfManager() {
        return ifManager;
    }

    /**
     * This is one of only two setters here. It updates the card in place, and ifShowManager does
     * not change with it.
     */
    public void setIfManager(boolean ifManager) {
        this.ifManager = ifManager;
    }

    public boolean isIfShutup() {
        return ifShutup;
    }

    public void setIfShutup(boolean ifShutup) {
        this.ifShutup = ifShutup;
    }

    public boolean isIfShowManager() {
        return ifShowManager;
    }

    public boolean isIfShowShutup() {
        return ifShowShutup;
    }

    public boolean isIfShowPermission() {
        return ifShowPermission;
    }
}
