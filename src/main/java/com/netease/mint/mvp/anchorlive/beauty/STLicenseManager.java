/*
 * A lazily created singleton whose check always records and returns false. The last result is kept
 * for later reads.
 */
package com.netease.mint.mvp.anchorlive.beauty;

import android.content.Context;

/**
 * 商汤美颜授权检查. 应用不带授权文件, 商汤 SDK 在此处也没有授权服务: 检查一律不通过, 美颜保持关闭.
 */
public class STLicenseManager {

    private static STLicenseManager instance;
    /**
     * volatile, so another thread reading the result sees the last check; it is false before any
     * check as well.
     */
    private volatile boolean checkResult;

    public static synchronized STLicenseManager getInstance() {
        if (instance == null) {
            instance = new STLicenseManager();
        }
        return instance;
    }

    public boolean checkSTLisence(Context context) {
        checkResult = false;
        return checkResult;
    }

    public boolean getCheckSTLisenceResult() {
        return checkResult;
    }
}
