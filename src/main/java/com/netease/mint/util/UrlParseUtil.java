/*
 * Reads parts of a URL string by parsing it with android.net.Uri: the scheme, the first path
 * segment, the host, or one named query parameter, and returns null when the input URL is null.
 * getUrlString also URL-decodes the "url" parameter as UTF-8. getSchemeOpenMap turns the JSON in
 * the "spss_mint" parameter into a map and adds a "path" entry taken from the front of the URL.
 * getProtocolNumber sorts URLs by prefix into ConstantsUtil codes. Each call parses the string
 * again, and no state is kept between calls.
 */
package com.netease.mint.util;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.netease.mint.platform.utils.ConstantsUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlParseUtil {

    public static String getScheme(String URL){
        return URL==null?null:Uri.parse(URL).getScheme();
    }

    public static String getPath(String URL){
        return URL==null?null:Uri.parse(URL).getPathSegments().size()>0?Uri.parse(URL).getPathSegments().get(0):"";
    }

    public static String getHost(String URL){
        return URL==null?null:Uri.parse(URL).getHost();
    }

    public static String getId(String URL){
        return URL==null?null:Uri.parse(URL).getQueryParameter("id");
    }

    public static String getUserNum(String URL){
        return URL==null?null:Uri.parse(URL).getQueryParameter("usernum");
    }

    public static String getVideoId(String URL){
        return URL==null?null:Uri.parse(URL).getQueryParameter("videoId");
    }

    public static String getTopicId(String URL){
        return URL==null?null:Uri.parse(URL).getQueryParameter("topicId");
    }

    public static String getOrigin(String URL){
        return URL==null?null:Uri.parse(URL).getQueryParameter("origin");
    }

    public static String getTitle(String URL){
        return URL==null?null:Uri.parse(URL).getQueryParameter("title");
    }

    public static String getUrlString(String URL){
        if(URL==null){
            return null;
        }
        // Starts as "" so a missing "url" parameter, or a failed decode, gives an empty string;
        // only a null URL gives null.
        String url = "";
        String encodeUrl =Uri.parse(URL).getQueryParameter("url");
        try {
            if(encodeUrl != null)
                url = URLDecoder.decode(encodeUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String getFromWhere(String URL){
        return URL==null?null:Uri.parse(URL).getQueryParameter("fromwhere");
    }

    public static String getIsBohe(String URL){
        return URL==null?null:Uri.parse(URL).getQueryParameter("isBohe");
    }

    public static String getSpss(String URL){
        return URL==null?null:Uri.parse(URL).getQueryParameter("spss");
    }


    public static String getStreamURL(String URL){
        return URL==null?null:Uri.parse(URL).getQueryParameter("streamUrl");
    }

    public static Map<String,Object> getSchemeOpenMap(String URL){
        if(URL==null){
            return null;
        }
        Map<String,Object> schemeOpenMap = null;
        // schemeOpenMap stays null when "spss_mint" is missing, empty or not valid JSON (the
        // JsonSyntaxException is only logged), so the path step below is skipped and null is
        // returned.
        String spssStr = Uri.parse(URL).getQueryParameter("spss_mint");
        if(!TextUtils.isEmpty(spssStr)){
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
            // HashMap<String,Object> instead of a raw map.
            Type type = new TypeToken<HashMap<String,Object>>() {}.getType();
            try {
                schemeOpenMap = gson.fromJson(spssStr,type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        if(schemeOpenMap != null){
            // path is everything before the first "&". If the URL has no "&", path stays "" and no
            // "path" entry is added.
            int spmIndex = URL.indexOf("&");
            String path = "";
            if(spmIndex != -1){
                path = URL.substring(0,spmIndex);
            }
            if(!TextUtils.isEmpty(path)){
                Set<String>stringSet =  Uri.parse(path).getQueryParameterNames();
                if(stringSet != null && stringSet.size() > 0){
                    Object[] objs = stringSet.toArray();
                    if(objs != null){
                        String key = Uri.parse(path).getQueryParameter((String)objs[0]);
                        if(TextUtils.isEmpty(key)){
                            int tempIndex = URL.indexOf("?");
                            if(tempIndex != -1)
                                path = URL.substring(0,tempIndex);
                        }
                    }
                }
                schemeOpenMap.put("path",path);
            }
        }
        return schemeOpenMap;
    }

    public static int getProtocolNumber(String url) {
        int type = -1;
        // url must be non-null, because startsWith is called on it directly. Anything without a
        // listed prefix returns -1.
        if(url.startsWith("http://") || url.startsWith("https://")) {
            type = ConstantsUtil.PROTOCOL_HTTP_OR_HTTPS;
        } else if (url.startsWith("mint:///")) {
            type = ConstantsUtil.PROTOCOL_MINT_THREE;
        }else if (url.startsWith("mint://")) {
            type = ConstantsUtil.PROTOCOL_MINT_TWO;
        }
        return type;
    }

    /**
     * 获取userId
     */
    public static String getUserId(String uri) {
        // Null or empty input gives "", but a non-empty URI without "userId" gives null from
        // getQueryParameter.
        String userId = "";
        if(!TextUtils.isEmpty(uri)){
            userId = Uri.parse(uri).getQueryParameter("userId");
        }
        return userId;
    }
}
