/*
 * Holds the owner user name that DBManager saves as Gson JSON in draft rows and reads back to
 * filter drafts.
 */
package com.meicam.wangyi.upload;

import com.google.gson.Gson;

import java.io.Serializable;

public class DbExtInfo implements Serializable,Cloneable {
    public String username;
    
    public String toJson(){
    	Gson gson = new Gson();
    	String json = gson.toJson(this);
    	return json;
    }

}
