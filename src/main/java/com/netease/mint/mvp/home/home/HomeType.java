/*
 * Carried through HomePresenter.getLiveRoomData to HomeModel, which switches on it.
 */
package com.netease.mint.mvp.home.home;

// 首页请求直播间数据的种类
public enum HomeType {
    FOCUS, HOT, NEWEST, SHORTVIDEO
}
