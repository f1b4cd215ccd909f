/*
 * Empty BaseBean subclass that carries only the inherited code and message.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class TestUserInfo extends BaseBean {

}
