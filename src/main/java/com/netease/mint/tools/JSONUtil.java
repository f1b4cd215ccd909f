/*
 * Converts between Java objects, JSON text and Gson's JsonObject tree, building a new Gson on
 * every call.
 */
package com.netease.mint.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class JSONUtil {

    /**
     * 把java对象转换成json字符串
     *
     * @param object javaBean对象
     * @return String类型的json数据
     */
    public static String bean2JsonString(Object object){
        // A null object returns null rather than the JSON text "null".
        if (object == null) return null;
        Gson gson = new Gson();
        String json = gson.toJson(object);
        return json;
    }

    /**
     * 把java对象转换成json字符串，不转义HTML字符
     */
    public static String beanTransJSONString(Object object) {
        if (object == null) return null;
        Gson gson=new GsonBuilder().disableHtmlEscaping().create();
        String json=gson.toJson(object);
        return json;
    }

    /**
     * 将json数据转换成javabean对象
     *
     * @param json json字符串
     * @param clazz class Name
     * @return clazz 为Object类型
     */
    public static Object Json2Bean(String json, Class<?> clazz){
        Gson gson = new Gson();
        // Returns Object, so callers must cast; Gson throws JsonSyntaxException on malformed
        // input.
        Object object = gson.fromJson(json, clazz);
        return object;
    }

    /**
     * 把json字符串转换成JsonObject实例
     */
    public static JsonObject Str2JsonObject(String jsonStr) {
        JsonParser parser = new JsonParser();  //创建JSON解析器
        // getAsJsonObject throws if the root is an array or a primitive rather than an object.
        JsonObject jsonObject = parser.parse(jsonStr).getAsJsonObject();  //创建JsonObject对象
        return jsonObject;
    }
}
