/*
 * Subscribes to the default EventBus when constructed and turns each MintUpdateEvent into a call
 * on one MintUpdateListener method, chosen by the event's update type. Events flagged RESTART wait
 * in a list until updateData runs; all other events are dispatched at once. release should be
 * called when the page goes away, because the bus keeps this object and its listener registered
 * until then.
 */
package com.netease.mint.platform.control;

import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.common.UpdateNum;
import com.netease.mint.platform.data.bean.web.SelfInfoBean;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.netease.mint.platform.data.event.MintUpdateEvent;
import com.netease.mint.platform.listener.MintUpdateListener;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 把 EventBus 上的 MintUpdateEvent 分发给页面的 MintUpdateListener。
 * NOW 类型立即分发；RESTART 类型先保存，页面回到前台调用 updateData 时再分发。
 */
public class UpdateHandler {

    private MintUpdateListener mListener;
    private final List<MintUpdateEvent> mPendingEvents = new ArrayList<>();

    public UpdateHandler(MintUpdateListener listener) {
        mListener = listener;
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so both immediate
     * dispatch and queuing happen there.
     */
    public void onEventMainThread(MintUpdateEvent event) {
        if (event == null || mListener == null) {
            return;
        }
        if (event.getMintFlashType() == MintUpdateEvent.MintFlashType.RESTART) {
            // Every RESTART event is kept, so three queued before updateData lead to three
            // dispatches, in arrival order.
            mPendingEvents.add(event);
        } else {
            dispatch(event);
        }
    }

    /**
     * 分发保存的 RESTART 事件
     */
    public void updateData() {
        if (mListener == null || mPendingEvents.isEmpty()) {
            return;
        }
        // The list is copied and cleared before dispatching, so a listener call that leads to a
        // newly queued event does not disturb this loop; that event waits for the next updateData.
        List<MintUpdateEvent> events = new ArrayList<>(mPendingEvents);
        mPendingEvents.clear();
        for (MintUpdateEvent event : events) {
            dispatch(event);
        }
    }

    public void release() {
        // The isRegistered check lets a second release skip unregistering; after release, the null
        // listener makes every later event and updateData call return early.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mPendingEvents.clear();
        mListener = null;
    }

    private void dispatch(MintUpdateEvent event) {
        if (mListener == null || event.getMintUpdateType() == null) {
            return;
        }
        Object value = event.getObject();
        switch (event.getMintUpdateType()) {
            case Login:
                // A value of another type still notifies the listener, with null.
                mListener.loginUpdate(value instanceof AccessTokenBean ? (AccessTokenBean) value : null);
                break;
            case CancelLogin:
                mListener.loginCancel();
                break;
            case BindPhone:
                // String callbacks accept any value through String.valueOf; for example, an
                // Integer 5 arrives as "5", and null stays null.
                mListener.bindPhoneUpdate(value == null ? null : String.valueOf(value));
                break;
            case Sesame:
                mListener.sesameAuthUpdate();
                break;
            case AUTHENTICATION_CARD_ING:
                mListener.onAuthenticationCard();
                break;
            case UserStateChange:
                // Typed cases drop the event without any call when the value has another type.
                if (value instanceof UserStateChange) {
                    mListener.userStateChange((UserStateChange) value);
                }
                break;
            case Charge:
                mListener.recharge(value == null ? null : String.valueOf(value));
                break;
            case GuardBuy:
                if (value instanceof SelfInfoBean) {
                    mListener.guardBuy((SelfInfoBean) value);
                }
                break;
            case REPLAY_LIKE:
                if (value instanceof Number) {
                    // Any Number is accepted and converted with longValue; for example, Integer 12
                    // becomes 12L and 2.7 becomes 2.
                    mListener.updateReplayLike(((Number) value).longValue());
                }
                break;
            case REPLAY_UN_LIKE:
                if (value instanceof Number) {
                    mListener.updateReplayUnLike(((Number) value).longValue());
                }
                break;
            case REPLAY_NUM:
                if (value instanceof UpdateNum) {
                    mListener.updateReplayNum((UpdateNum) value);
                }
                break;
            case SHORT_LIKE:
                mListener.updateShortLike(value == null ? null : String.valueOf(value));
                break;
            case SHORT_UN_LIKE:
                mListener.updateShortUnLike(value == null ? null : String.valueOf(value));
                break;
            case SHORT_NUM:
                if (value instanceof UpdateNum) {
                    mListener.updateShortNum((UpdateNum) value);
                }
                break;
            default:
                break;
        }
    }
}
