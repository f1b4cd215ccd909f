/*
 * Parses the map returned by an Alipay auth call. It picks resultStatus and result out of the map,
 * then splits result on & into key=value pieces to pull out result_code and auth_code. Surrounding
 * double quotes on those values are optionally stripped.
 */
package com.netease.mint.platform.hqgame.bean.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus 以及 result 中 "&" 分隔的 result_code、auth_code
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        // Keys other than resultStatus and result are ignored; a null map leaves every field null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
        // With no result string, resultCode and authCode stay null.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Pieces that match neither prefix are ignored; if a key appears twice, the later piece
        // wins.
        for (String value : result.split("&")) {
            if (value.startsWith("result_code=")) {
                resultCode = getValue("result_code=", value, removeBrackets);
            } else if (value.startsWith("auth_code=")) {
                authCode = getValue("auth_code=", value, removeBrackets);
            }
        }
    }

    /**
     * Returns the text after the header, minus one pair of enclosing quotes when removeBrackets is
     * set.
     */
    private String getValue(String header, String data, boolean removeBrackets) {
        String value = data.substring(header.length());
        // Example: result_code="200" gives "200" after the header is cut, and 200 once the quotes
        // are stripped. A lone " is kept because the length must be at least 2.
        if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
