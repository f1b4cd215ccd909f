/*
 * Declares no fields or methods; everything it has comes from BaseBean.
 */
package com.netease.mint.data.push;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class UserPushSignature extends BaseBean {

}
