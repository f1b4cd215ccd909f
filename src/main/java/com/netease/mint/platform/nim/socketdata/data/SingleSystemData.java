/*
 * A one-to-one system message wrapping a MessageVOBean. It extends BaseSocketData directly, so it
 * carries no sender or receiver.
 */
package com.netease.mint.platform.nim.socketdata.data;

import com.netease.mint.data.user.MessageVOBean;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class SingleSystemData extends BaseSocketData {

    private MessageVOBean message;

    public MessageVOBean getMessage() {
        return message;
    }
}
