/*
 * Adds two string key constants, for earnings data and identity-verification status, to those of
 * BaseExtraKey.
 */
package com.netease.mint.mvp.personal;

import com.netease.mint.component.storage.BaseExtraKey;

public class PersonalExtraKey extends BaseExtraKey {
    /**
     * 认证的收益
     */
    public static final String EXTRA_EARNDATA = "earnData";
    /**
     * 是否身份认证成功
     */
    public static final String EXTRA_ISIDENTITYAUTH = "isIdentityAuth";
    
}
