/*
 * Singleton that caches the host's night-mode flag and fans out theme changes to registered
 * listeners. initNight fills the flag asynchronously, while notifyThemeRefresh only calls the
 * listeners.
 */
package com.netease.mint.platform.manager;

import com.netease.mint.tools.base.BaseCallBack;

import java.util.ArrayList;

/**
 * 管理夜间主题
 * 异步获取是否夜间模式，并通知注册的主题刷新监听
 */
public class ThemeManager {

    private ArrayList<IThemeRefresh> mRefreshes;

    private boolean isNight;

    public void initNight(final BaseCallBack<Boolean> callBack) {
        NewsProvider.getNewsTheme(new BaseCallBack<Boolean>() {
            @Override
            public void callBack(Boolean aBoolean) {
                isNight = aBoolean;
                // The caller's callback gets the value after it is stored, so isNight() already
                // matches inside that callback.
                callBack.callBack(isNight);
            }
        });
    }

    public boolean isNight() {
        return isNight;
    }

    private ThemeManager() {
        mRefreshes = new ArrayList<>();
    }

    //静态内部类单例
    private static class Holder {
        private static ThemeManager sManager = new ThemeManager();
    }

    public static ThemeManager getInstance() {
        return Holder.sManager;
    }

    public void addThemeRefreshListener(IThemeRefresh refresh) {
        if (refresh != null) {
            // Null is ignored but duplicates are kept, so a listener added twice is notified
            // twice.
            mRefreshes.add(refresh);
        }
    }

    public void removeThemeRefreshListener(IThemeRefresh refresh) {
        if (refresh != null) {
            mRefreshes.remove(refresh);
        }
    }

    public void removeAll() {
        mRefreshes.clear();
    }

    /**
     * Uses only the argument and does not update the stored isNight flag. Adding or removing
     * listeners from inside refreshTheme would throw ConcurrentModificationException from this
     * loop.
     */
    public void notifyThemeRefresh(boolean isNight) {
        for (IThemeRefresh refresh : mRefreshes) {
            refresh.refreshTheme(isNight);
        }
    }

    /**
     * 主题变化了就刷新自己
     */
    public interface IThemeRefresh {
        void refreshTheme(boolean isNight);
    }
}
