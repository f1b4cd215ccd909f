/*
 * Keeps one process-wide UrsBean with an id and a token, cached in memory and stored as JSON in
 * shared preferences under "SP_URS_INFO". The constructor of the lazily created singleton loads
 * the bean. getUrsBean reads the stored JSON only while nothing is cached, and falls back to a new
 * empty bean that it writes back at once. saveUrsInfo(id, token) changes the cached bean and
 * rewrites the whole JSON, so later getters see the new values without reading preferences again.
 */
package com.netease.mint.util;

import com.google.gson.Gson;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.StringUtil;

public class UrsHelper {
    private UrsBean ursBean=null;

    private static final String SP_URS_INFO = "SP_URS_INFO";

    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile UrsHelper instance;

    private UrsHelper() {
        ursBean = getUrsBean();
    }

    public static UrsHelper getInstance() {
        if (null == instance) {
            synchronized (UrsHelper.class) {
                if (null == instance) {
                    instance = new UrsHelper();
                }
            }
        }
        return instance;
    }

    private UrsBean getUrsBean() {
        // Once a bean is cached, preferences are not read again.
        if(ursBean!=null){
            return ursBean;
        }
        try{
            String content = SharedPreferenceUtils.getInstance().getString(SP_URS_INFO, "");
            if(StringUtil.isNotBlank(content)){
                ursBean = new Gson().fromJson(content, UrsBean.class);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        if(ursBean==null){
            ursBean = new UrsBean();
            saveUrsInfo(ursBean);
        }
        return ursBean;
    }

    public void saveUrsInfo(String id, String ursToken){
        // Changes the bean that the constructor loaded, which is non-null after getInstance
        // returns.
        ursBean.setId(id);
        ursBean.setUrsToken(ursToken);
        saveUrsInfo(ursBean);
    }

    private void saveUrsInfo(UrsBean ursBean){
        if(ursBean!=null){
            try{
                String content = new Gson().toJson(ursBean).toString();
                if(StringUtil.isNotBlank(content)){
                    SharedPreferenceUtils.getInstance().putString(SP_URS_INFO, content);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    public String getUrsToken(){
        return getUrsBean().getUrsToken();
    }

    public String getUrsConfigId(){
        return getUrsBean().getId();
    }

    /**
     * Gson serializes it by field name; both fields start null in a fresh bean.
     */
    public static class UrsBean{
        private String id;
        private String ursToken;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrsToken() {
            return ursToken;
        }

        public void setUrsToken(String ursToken) {
            this.ursToken = ursToken;
        }
    }
}
