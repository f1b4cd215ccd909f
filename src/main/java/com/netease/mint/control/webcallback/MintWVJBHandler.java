/*
 * Base for the bridge handlers here, providing buildRet to build the JSON reply objects they send
 * back.
 */
package com.netease.mint.control.webcallback;

import com.netease.mint.view.WVJBWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MintWVJBHandler implements WVJBWebViewClient.WVJBHandler  {
    public static JSONObject buildRet(boolean isSuccess) {
        return buildRet("data", null, isSuccess);
    }

    public static JSONObject buildRet(Object data,boolean isSuccess) {
        return buildRet("data",data,isSuccess);
    }
    /**
     * Builds the reply as text and then parses it. Data is appended raw, not quoted, so it must
     * already be JSON text, a number or a boolean: data "{\"idx\":0}" with true gives
     * {"data":{"idx":0},"success":true}, and null data gives {"success":true}. Text that does not
     * parse yields null.
     */
    public static JSONObject buildRet(String key,Object data,boolean isSuccess){
        StringBuffer ret = new StringBuffer();
        ret.append("{");
        if (data != null) {
            ret.append('"');
            ret.append(key);
            ret.append('"');
            ret.append(':');
            ret.append(data);
            ret.append(',');
        }
        ret.append('"');
        ret.append("success");
        ret.append('"');
        ret.append(':');
        ret.append(isSuccess);

        ret.append("}");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(ret.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
