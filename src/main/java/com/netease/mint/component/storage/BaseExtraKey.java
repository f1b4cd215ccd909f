package com.netease.mint.component.storage;

/**
 * intent extra key 的基类，各业务的 key 类继承它并定义自己的常量
 */
public class BaseExtraKey {
}
