/*
 * Read-only guard state: a guard flag and two plain int day counts, guardDays and remainingDays,
 * with nothing here relating one to the other.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

public class UserRoomGuard implements Serializable {

    private boolean guard;
    private int guardDays;
    private int remainingDays;

    public boolean isGuard() {
        return guard;
    }

    public int getGuardDays() {
        return guardDays;
    }

    public int getRemainingDays() {
        return remainingDays;
    }
}
