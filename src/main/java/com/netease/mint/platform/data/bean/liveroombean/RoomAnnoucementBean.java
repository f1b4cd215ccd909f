/*
 * Holds one package-private roomAnnouncement string with no accessors defined.
 */
package com.netease.mint.platform.data.bean.liveroombean;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class RoomAnnoucementBean extends BaseBean {
    String roomAnnouncement;
}
