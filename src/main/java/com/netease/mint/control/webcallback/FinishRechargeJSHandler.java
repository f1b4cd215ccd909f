/*
 * Bridge handler that posts a "finishRecharge" MintUpdateEvent of type Charge with flash type NOW
 * on the default EventBus, then replies success through a callback that must be non-null.
 */
package com.netease.mint.control.webcallback;

import com.netease.mint.platform.data.event.MintUpdateEvent;
import com.netease.mint.view.WVJBWebViewClient;

import de.greenrobot.event.EventBus;

public class FinishRechargeJSHandler extends MintWVJBHandler {
    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        EventBus.getDefault().post(new MintUpdateEvent("finishRecharge"
                , MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.Charge));
        callback.callback(buildRet(true));

    }
}
