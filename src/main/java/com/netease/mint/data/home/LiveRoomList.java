/*
 * Declares no fields or methods; everything it has comes from BaseBean.
 */
package com.netease.mint.data.home;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class LiveRoomList extends BaseBean {

}
