/*
 * Reports whether a list is null or has no elements.
 */
package com.netease.mint.tools;

import java.util.List;

public class CollectionUtils {

    public static boolean isListEmpty(List list){
        return list == null || list.size()<=0;
    }
}
