/*
 * Maps online states to the integer codes 0, 1 and 2, and maps a code back to its state.
 */
package com.netease.mint.im.event;

public enum OnlineStateCode {
    Online(0), Busy(1), Offline(2);
    private int value;

    OnlineStateCode(int netState) {
        value = netState;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code other than 0, 1 or 2, such as 3, returns null.
     */
    public static OnlineStateCode getOnlineStateCode(int code) {
        switch (code) {
            case 0 :
                return Online;
            case 1 :
                return Busy;
            case 2 :
                return Offline;
            default :
                return null;
        }
    }
}
