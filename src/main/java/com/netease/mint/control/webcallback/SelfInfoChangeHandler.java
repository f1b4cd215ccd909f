/*
 * Turns a change notice from a web page into app events. The JSON is read as a SelfInfoBean, and
 * its type picks which EventBus event, if any, is posted.
 */
package com.netease.mint.control.webcallback;

import com.google.gson.Gson;
import com.netease.mint.platform.data.bean.web.SelfInfoBean;
import com.netease.mint.platform.data.event.MintUpdateEvent;
import com.netease.mint.platform.mvp.hqgame.event.UpdateRevivalNumEvent;
import com.netease.mint.view.WVJBWebViewClient;

import de.greenrobot.event.EventBus;

/**
 * h5 信息改变 提供给h5使用的功能
 *
 */
public class SelfInfoChangeHandler extends MintWVJBHandler {

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        if(data != null){
            if(data != null){
                Gson gson = new Gson();
                SelfInfoBean infoBean = gson.fromJson(data.toString(), SelfInfoBean.class);
                // With no callback the switch is skipped too, so nothing is posted; a callback
                // must be passed for any event to go out.
                if (callback != null) {
                    if(infoBean != null && infoBean.getType() != null) {
                        String type = infoBean.getType();
                        switch ( type) {
                          // revival forwards only the bean's value, while the other posting cases
                          // send the whole bean as an immediate update.
                          case "revival":
                                EventBus.getDefault().post(new UpdateRevivalNumEvent(infoBean.getValue()));
                              break;
                       // currency posts nothing but still answers true.
                       case "currency":
                            break;
                       case  "auditStatus":
                           EventBus.getDefault().post(new MintUpdateEvent(infoBean, MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.AUTHENTICATION_CARD_ING));
                           break;
                       case "guard":
                           EventBus.getDefault().post(new MintUpdateEvent(infoBean, MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.GuardBuy));
                            break;
                      // all posts the same GuardBuy update as guard.
                      case  "all":
                          EventBus.getDefault().post(new MintUpdateEvent(infoBean, MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.GuardBuy));
                            break;
                       default:
                            break;
                            
                        }
                    }
                    // Reached whenever parsing succeeds, including for a null bean, a null type or
                    // an unknown type, so in those cases the page also gets true.
                    callback.callback(buildRet(true));
                }
            }else{
                if (callback != null) {
                    callback.callback(buildRet(false));
                }
            }
        }
    }
}
