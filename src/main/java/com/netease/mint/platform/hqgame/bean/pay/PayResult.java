/*
 * Wraps the map returned by an Alipay payment call, copying the three known keys and ignoring any
 * others. A null map leaves all three fields null.
 */
package com.netease.mint.platform.hqgame.bean.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * PayTask.payV2 返回的结果：resultStatus（9000 成功，8000 处理中，6001 用户取消，其它失败）、result、memo
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * Only the exact keys resultStatus, result and memo are read; missing keys leave their fields
     * null.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Meant for logging. memo has no getter, so this is the only place it shows.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
