// Stand-in for the Alipay SDK's PayTask (billing, plain): no payment is ever made. payV2 answers
// resultStatus "6001" (the user cancelled). Only test code may install an Answer through
// setAnswer to play another outcome; the app never does.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** A replacement result, installed by tests only. */
    public interface Answer {
        Map<String, String> payV2(String orderInfo);
    }

    private static Answer answer;

    public static void setAnswer(Answer testAnswer) {
        answer = testAnswer;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        if (answer != null) {
            return answer.payV2(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
