/*
 * Stand-in for the SDK's data-collection client (an analytics agent): it records nothing and sends
 * nothing.
 */
package com.netease.LSMediaCapture.dc.sdk;

import android.content.Context;

import com.netease.LSMediaCapture.dc.sdk.model.NIMLocation;
import com.netease.LSMediaCapture.dc.sdk.model.ProductInfo;

public class DCClient {

    public static void init(Context context, ProductInfo productInfo) {
    }

    public static void notifyGPSCollected(NIMLocation location) {
    }
}
