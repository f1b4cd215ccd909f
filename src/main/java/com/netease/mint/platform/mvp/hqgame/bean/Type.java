/*
 * Lists four message kinds. Each stores, in its package-visible type field, a string identical to
 * its own constant name.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

public enum Type {

    sendQuestion("sendQuestion"),//题目
    sendAnswer("sendAnswer"),//答案
    sendResult("sendResult"),//结果推送
    calculate("calculate")//重新算题
    ;

     String type;

     Type(String type) {
        this.type=type;
    }
}
