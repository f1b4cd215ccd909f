/*
 * Bridge handler that shows a confirm dialog described by the page. Gson parses a ConfirmBean: its
 * big title becomes the dialog title, its title becomes the message, and its button list supplies
 * the buttons. Nothing is sent when the dialog appears; the callback fires only when a button is
 * tapped, carrying that button's index as {"data":{"idx":n},"success":true}. The dialog is shown
 * through the container activity's support fragment manager under the tag "confirm".
 */
package com.netease.mint.control.webcallback;

import android.content.DialogInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.mint.data.web.ConfirmBean;
import com.netease.mint.platform.view.CustomAlertDialog;
import com.netease.mint.view.WVJBWebViewClient;

import java.util.List;

public class ConfirmJSHandler extends MintWVJBHandler {
    IWebJs webJs;
    public ConfirmJSHandler(IWebJs webJs){
        this.webJs=webJs;
    }
    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        if (data != null) {
            if (data != null) {
                Gson gson = new Gson();
                ConfirmBean confirmBean = gson.fromJson(data.toString(), ConfirmBean.class);
                String title = confirmBean.getTitle();
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(webJs.getActivity());
                builder.setTitle(confirmBean.getBigTitle());
                builder.setMessage(title);
                // Only the first two entries are used: index 0 becomes the positive button and
                // index 1 the negative one, so a third entry gets no button, and a null list shows
                // a dialog with no buttons.
                List<String> btns = confirmBean.getBtns();
                if(btns!=null) {
                    for (int i = 0; i < btns.size(); i++) {
                        String buttonText = btns.get(i);
                        // finalI captures the loop index for the listener; for example, tapping
                        // the second button reports idx 1.
                        final int finalI = i;
                        if (i == 0) {
                            builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    JsonObject data = new JsonObject();
                                    data.addProperty("idx", finalI);
                                    dialog.dismiss();
                                    if (callback != null) {
                                        // buildRet inserts the serialised {"idx":0} as raw JSON
                                        // text under "data", so the page receives a nested object
                                        // rather than a string.
                                        callback.callback(buildRet(data.toString(), true));
                                    }
                                }
                            });
                        }
                        if (i == 1) {
                            builder.setNegativeButton(buttonText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    JsonObject data = new JsonObject();
                                    data.addProperty("idx", finalI);
                                    dialog.dismiss();
                                    if (callback != null) {
                                        callback.callback(buildRet(data.toString(), true));
                                    }
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }
                CustomAlertDialog dialog = builder.create();
                dialog.show(webJs.getActivity().getSupportFragmentManager(), "confirm");

            } else {
                if (callback != null) {
                    callback.callback(buildRet(false));
                }
            }
        }
    }
}
