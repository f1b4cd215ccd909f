/*
 * Hosts the replay chat list in a fragment and forwards clicks on chat users to an outside
 * listener. The view step finds the message list, and the data step builds a
 * PublicChatMsgProcessor with a callback that passes only User objects on to the
 * UserClickListener.
 */
package com.netease.mint.mvp.playback;

import android.view.View;

import com.netease.mint.R;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.mvp.chatarea.PublicChatMsgProcessor;
import com.netease.mint.platform.ui.TouchRecyclerView;
import com.netease.mint.tools.base.BaseCallBack;

public class ChatWindowFragment extends BaseFragment {
    public TouchRecyclerView mMessageList;
    private PublicChatMsgProcessor mPublicChatMsgProcessor;
    /**
     * Read when a click arrives rather than when the callback is built, so a listener set after
     * initData still receives clicks; while it is null, clicks are dropped.
     */
    UserClickListener userClickListener;

    public void setUserClickListener(UserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    public PublicChatMsgProcessor getPublicChatMsgProcessor() {
        return mPublicChatMsgProcessor;
    }

    public void setPublicChatMsgProcessor(PublicChatMsgProcessor publicChatMsgProcessor) {
        mPublicChatMsgProcessor = publicChatMsgProcessor;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mint_fragment_chat_window;
    }

    @Override
    protected void initView2(View contentView) {
        mMessageList = (TouchRecyclerView) contentView.findViewById(R.id.message_list);
    }

    @Override
    protected void initData() {
        BaseCallBack baseCallBack = new BaseCallBack() {
            @Override
            public void callBack(Object obj) {
                // Only User payloads open a user card; null or any other object is ignored.
                if (obj != null && obj instanceof User) {
                    if (userClickListener != null) {
                        userClickListener.showUserCard((User) obj);
                    }
                }
            }
        };
        // Replaces any processor passed in earlier through setPublicChatMsgProcessor.
        mPublicChatMsgProcessor = new PublicChatMsgProcessor(getContext(), contentView, baseCallBack);
    }

    @Override
    protected void initListener(View rootView) {

    }

    /**
     * Implemented by the host to show a card for the clicked chat user.
     */
    public interface UserClickListener {
        void showUserCard(User user);
    }
}
