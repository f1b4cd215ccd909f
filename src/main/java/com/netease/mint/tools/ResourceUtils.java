/*
 * Reads an array resource into the resource ids of its items, in order.
 */
package com.netease.mint.tools;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * 资源工具
 */
public class ResourceUtils {

    /**
     * 读取数组资源中的各项资源 id（如帧动画的图片列表）
     */
    public static int[] getResFromArray(Context context, int arrayResId) {
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayResId);
        int length = typedArray.length();
        int[] resIds = new int[length];
        for (int i = 0; i < length; i++) {
            // An item that is not a resource reference gives 0.
            resIds[i] = typedArray.getResourceId(i, 0);
        }
        // The TypedArray must be recycled once reading is done, and must not be used after that.
        typedArray.recycle();
        return resIds;
    }
}
