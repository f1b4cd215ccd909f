// Stand-in for the NetEase IM SDK (com.netease.nimlib): tells the app (on the main thread) of what arrives.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgServiceObserve {

    /** P2P messages received (and those saved locally with notify). */
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        NimCore.get().observe(NimCore.OBS_RECEIVE, observer, register);
    }

    /** Read receipts of the other side of P2P sessions. */
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        NimCore.get().observe(NimCore.OBS_RECEIPT, observer, register);
    }

    /** Sessions whose last message or unread count changed. */
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        NimCore.get().observe(NimCore.OBS_RECENT, observer, register);
    }

    /** A message sent with MsgService.sendMessage reached the service (success) or not (fail). */
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        NimCore.get().observe(NimCore.OBS_MSG_STATUS, observer, register);
    }
}
