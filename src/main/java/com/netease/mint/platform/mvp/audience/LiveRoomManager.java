/*
 * Holds one process-wide, static, mutable list of Activity instances shared by all callers.
 */
package com.netease.mint.platform.mvp.audience;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomManager {

    public static List<Activity> sActivityList = new ArrayList<Activity>();

}
