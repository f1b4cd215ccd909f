/*
 * Private contact data for a user: phone, mail and a bindPhone flag. phone and bindPhone have
 * setters and mail does not. The two setters are separate, so nothing here keeps bindPhone
 * consistent with whether phone is set.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

public class UserPrivate implements Serializable {

    private String phone;
    private String mail;
    private boolean bindPhone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }
}
