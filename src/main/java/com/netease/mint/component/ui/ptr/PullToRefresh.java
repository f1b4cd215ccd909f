/*
 * Declares an empty public class with no fields or methods.
 */
package com.netease.mint.component.ui.ptr;

public class PullToRefresh {

}
