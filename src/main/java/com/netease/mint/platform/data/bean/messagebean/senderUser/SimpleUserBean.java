/*
 * Empty Serializable class with no fields or methods of its own.
 */
package com.netease.mint.platform.data.bean.messagebean.senderUser;

import java.io.Serializable;

public class SimpleUserBean implements Serializable {

}
