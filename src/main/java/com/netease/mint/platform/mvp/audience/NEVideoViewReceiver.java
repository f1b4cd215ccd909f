/*
 * Declares an empty class with no fields or methods.
 */
package com.netease.mint.platform.mvp.audience;

public class NEVideoViewReceiver {
}
