/*
 * Keeps static, process-wide caches of users' follow state, short-video play counts and room
 * online counts, and adjusts the signed-in user's own follow count. focus and cancelFocus flip a
 * user's following flag and move its follower count by one. They store the user in sUserMap under
 * its userId, then move the signed-in user's follow count by the same step. updateSingle and
 * updateList copy the cached flag and count onto freshly loaded User objects, so a follow made on
 * one screen shows on the next. releaseResource empties the user and video caches.
 */
package com.netease.mint.platform.manager;

import android.app.Activity;

import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.listener.ReleaseResourceInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述: 用于管理用户页操作。
 */

public class UserPageManager implements ReleaseResourceInterface {

    /**
     * Users whose follow state changed through focus or cancelFocus, keyed by userId; their flag
     * and follower count override later loaded copies.
     */
    public static Map<String, User> sUserMap = new HashMap<>();

    //key为videoId
    public static Map<String, Integer> mShortVideoNumMap = new HashMap<>();
    public static List<Activity> sActivityList = new ArrayList<>();

    /**
     * Last online count saved per roomId by saveRoomOnlineNun; a later save for the same room
     * overwrites it.
     */
    public static Map<String, Integer> mRoomNumMap = new HashMap<>();

    public static User getUser() {
        return MintSDKUserInfoManager.getInstance().getUser();
    }


    /**
     * Returns -1 when no user is signed in; updateSingle treats -1 as unknown and leaves the
     * loaded count alone.
     */
    public static int getPersonFocus() {
        User mUser = MintSDKUserInfoManager.getInstance().getUser();
        return mUser == null ? -1 : mUser.getFollowCount();
    }

    /**
     * Reads the current count through getPersonFocus and writes it back plus one, for example 10
     * becomes 11.
     */
    public static void setPersonFocusAdd() {
        MintSDKUserInfoManager.getInstance().getUser().setFollowCount(getPersonFocus() + 1);
    }

    public static void setPersonFocusSub() {
        MintSDKUserInfoManager.getInstance().getUser().setFollowCount(getPersonFocus() - 1);
    }

    /**
     * Raises the target's follower count (for example 5 becomes 6), replaces any cached entry with
     * this object, and only then raises the signed-in user's follow count.
     */
    public static void focus(User user) {
        user.setIsFollowing(true);
        int oldNum = user.getFollowedCount();
        user.setFollowedCount(++oldNum);
        sUserMap.put(user.getUserId(), user);
        setPersonFocusAdd();
    }

    /**
     * Only users already in sUserMap are changed; an unknown id is ignored.
     */
    public static void focus(String userId) {
        User user = sUserMap.get(userId);
        if (user != null) {
            focus(user);
        }
    }

    /**
     * Mirror of focus: the follower count drops by one (for example 6 becomes 5), and the
     * signed-in user's follow count also drops by one.
     */
    public static void cancelFocus(User user) {
        user.setIsFollowing(false);
        int oldNum = user.getFollowedCount();
        user.setFollowedCount(--oldNum);
        sUserMap.put(user.getUserId(), user);
        setPersonFocusSub();
    }

    public static void cancelFocus(String userId) {
        User user = sUserMap.get(userId);
        if (user != null) {
            cancelFocus(user);
        }
    }

    /**
     * Cached flag and follower count win over the loaded values. When userId equals personalId,
     * the follow count is replaced by the signed-in count unless that is -1 or already equal. For
     * example, a loaded 11 with a signed-in 12 becomes 12. The same object is modified and
     * returned.
     */
    public static User updateSingle(User user, String personalId) {
        String userId = user.getUserId();
        if (sUserMap.containsKey(userId)) {
            user.setIsFollowing(sUserMap.get(userId).isIsFollowing());
            user.setFollowedCount(sUserMap.get(userId).getFollowedCount());
        }
        if (userId.equals(personalId)
                && getPersonFocus() != -1
                && getPersonFocus() != user.getFollowCount()) {
            user.setFollowCount(getPersonFocus());
        }
        return user;
    }


    /**
     * updateSingle's cache overlay, applied to each user in the list. The list is changed in place
     * and then returned.
     */
    public static List<User> updateList(List<User> userList) {
        for (int i = 0; i < userList.size(); i++) {
            // Users not in the cache keep the values they were loaded with.
            if (sUserMap.containsKey(userList.get(i).getUserId())) {
                userList.get(i).setIsFollowing(sUserMap.get(userList.get(i).getUserId()).isIsFollowing());
                userList.get(i).setFollowedCount(sUserMap.get(userList.get(i).getUserId()).getFollowedCount());
            }
        }
        return userList;
    }

    public static void removeUser(User user) {
        // A null user or an id that is not cached is ignored.
        if (user != null && sUserMap.containsKey(user.getUserId())) {
            sUserMap.remove(user.getUserId());
        }
    }

    /**
     * Clears the user cache. Also clears video play counts. mRoomNumMap
     * and sActivityList are left untouched.
     */
    @Override
    public void releaseResource() {
        if (null != sUserMap) {
            sUserMap.clear();
        }
        mShortVideoNumMap.clear();
    }


    /**
     * A null id is skipped; an existing entry for the id is overwritten.
     */
    public static void saveVideoPlayNum(String videoID, int playNum) {
        if (null != videoID) {
            mShortVideoNumMap.put(videoID, playNum);
        }
    }
    public static void saveRoomOnlineNun(String roomId, int num) {
        if (null != roomId) {
            mRoomNumMap.put(roomId, num);
        }
    }
}
