/*
 * A chat list that shows messages newest first in a reverse-laid-out RecyclerView. Messages from
 * others go through addChatMsg into a buffer. A self-restarting 500 ms timer drains that buffer
 * into the displayed list, taking a random 3 to 8 of them and dropping the rest when more than 8
 * have piled up. The user's own messages skip the buffer through addChatMsgByMySelf and appear at
 * once. Both paths insert at index 0 of the list the adapter shares, then call
 * notifyDataSetChanged and a delayed scroll to position 0. The timer starts with the first
 * buffered message, stops on detach and resumes on reattach.
 */
package com.netease.mint.platform.hqgame.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.adapter.CommonSingleTypeAdapter;
import com.netease.mint.platform.adapter.RecyclerViewHolder;
import com.netease.mint.platform.mvp.chatarea.PublicChatMsg;
import com.netease.mint.platform.mvp.chatarea.PublicChatMsgType;
import com.netease.mint.platform.ui.TouchRecyclerView;
import com.netease.mint.tools.SpannableStringUtil;
import com.netease.mint.tools.StringUtil;

import java.util.LinkedList;

/**
 * 聊天窗口
 */
public class HQCommonChatView extends LinearLayout {
    /**
     * Cap on displayed messages. The timer trims exactly to it, while addChatMsg and
     * addChatMsgByMySelf remove one message only when the size is already above it, so the list
     * can reach 501.
     */
    public static final int MAX_CHATMSG_NUM = 500;

    private TouchRecyclerView mRvChat;
    //用来展示消息
    private LinkedList<PublicChatMsg> mChatMsgDatas = new LinkedList<PublicChatMsg>();

    //用来做缓存的
    private LinkedList<PublicChatMsg> mChatMsgDatasRandomTemp = new LinkedList<PublicChatMsg>();
    private CommonSingleTypeAdapter<PublicChatMsg> mChatMsgAdapter;
    private boolean isStart;

    /**
     * Messages picked in one timer pass; cleared at the end of every pass.
     */
    LinkedList<PublicChatMsg> pendingChatMsgs = new LinkedList<PublicChatMsg>();

    /**
     * Finishes 500 ms after start. The 1000 ms tick interval is longer than that and onTick is
     * empty, so only onFinish does work.
     */
    CountDownTimer flushTimer = new CountDownTimer(500,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Restarting before the empty check keeps the loop running every 500 ms even while no
            // messages arrive.
            flushTimer.start();
            if(mChatMsgDatasRandomTemp.size() > 0){
                if(mChatMsgDatasRandomTemp.size() > 8){
                    // 随机取3到8条缓存消息
                    int pickCount = (int)Math.round(Math.random() * (8 - 3) + 3);
                    if(mChatMsgDatasRandomTemp.size() > pickCount){
                        for(int i = 0;i < pickCount; i++){
                            // Rounds a value from 0 to size minus 1, so it is always a valid
                            // index; for example, size 10 gives 0 to 9.
                            int randomNumber = (int)Math.round(Math.random() * (mChatMsgDatasRandomTemp.size() - 1 + 0) + 0);
                            pendingChatMsgs.add(mChatMsgDatasRandomTemp.remove(randomNumber));
                        }
                    }
                    // Example: 498 shown and 5 picked gives an overflow of 3, so the 3 oldest at
                    // the tail go first and the list ends at 500.
                    if(pendingChatMsgs.size() + mChatMsgDatas.size() > MAX_CHATMSG_NUM){
                        int overflow = pendingChatMsgs.size() + mChatMsgDatas.size() - MAX_CHATMSG_NUM;
                        for(int i = 0; i < overflow; i++){
                            mChatMsgDatas.remove(mChatMsgDatas.size() - 1);
                        }
                        mChatMsgDatas.addAll(0,pendingChatMsgs);
                    }else{
                        mChatMsgDatas.addAll(0,pendingChatMsgs);
                    }
                }else{
                    // With 8 or fewer buffered, all of them go in with no size check on this path.
                    mChatMsgDatas.addAll(0,mChatMsgDatasRandomTemp);
                }
                pendingChatMsgs.clear();
                // Clearing after a random pick discards every buffered message that was not
                // chosen.
                mChatMsgDatasRandomTemp.clear();

                //信息有变化，需刷新界面
                if (mChatMsgAdapter != null) {
                    mChatMsgAdapter.notifyDataSetChanged();
                }
                scrollToBottom();
            }
        }
    };

    private WrapContentLinearLayoutManager mLayoutManager;

    public HQCommonChatView(Context context) {
        super(context);
        initView();
    }

    public HQCommonChatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HQCommonChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }



    private void initView() {
        inflate(getContext(), R.layout.mint_view_common_chat, this);
        mRvChat = (TouchRecyclerView) findViewById(R.id.rv_chat_list);
        // Reverse layout puts index 0 at the bottom, which is why new messages are inserted at
        // index 0 and scrollToBottom targets position 0.
        mLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayout.VERTICAL, true);
        mRvChat.setLayoutManager(mLayoutManager);
        mRvChat.setVerticalFadingEdgeEnabled(true);// 设置了渐变
        mRvChat.setFadingEdgeLength(300);
        mChatMsgAdapter = new CommonSingleTypeAdapter<PublicChatMsg>(getContext(),
                R.layout.mint_hq_item_chat_msg, mLayoutManager) {

            @Override
            public void convert(RecyclerViewHolder helper, PublicChatMsg item) {
                bindData2View(helper, item);
            }
        };
        // The adapter is given this same list, so every change to it must be followed by
        // notifyDataSetChanged.
        mChatMsgAdapter.setmDatas(mChatMsgDatas);
        mRvChat.setAdapter(mChatMsgAdapter);
    }

    /**
     * A null holder or message, or empty content, clears the body text. For HQ_CHAT_MSG, the name
     * passed through StringUtil.ToDBC plus two spaces, then the content, are appended with their
     * own colours and transparent backgrounds.
     */
    private void bindData2View(RecyclerViewHolder helper, PublicChatMsg chatMsg) {
        // Non-HQ types set no text, so a recycled row keeps its previous text.
        if (helper == null || chatMsg == null || TextUtils.isEmpty(chatMsg.getContent())) {
            if (helper != null) {
                ((TextView) helper.getView(R.id.mint_hq_chat_msg_body)).setText("");
            }
            return;
        }

        SpannableStringUtil.Builder builder = SpannableStringUtil.getBuilder("");
        TextView msg_text = (TextView) helper.getView(R.id.mint_hq_chat_msg_body);

        if (chatMsg.getMsgType() == PublicChatMsgType.HQ_CHAT_MSG) {
            if (StringUtil.isNotBlank(chatMsg.getName().toString())) {
                builder.append(StringUtil.ToDBC(chatMsg.getName().toString()) + "  ").setForegroundColor(chatMsg.getNameColor()).setBackgroundColor(0);
            }
            if (StringUtil.isNotBlank(chatMsg.getContent().toString())) {
                builder.append(chatMsg.getContent()).setForegroundColor(chatMsg.getContentColorResourceId()).setBackgroundColor(0);
            }
            msg_text.setText(builder.create());
        }
    }

    /**
     * 构造公聊消息实体类
     */
    public PublicChatMsg buildChatMsg(String nick, String content) {
        PublicChatMsg publicChatMsg = new PublicChatMsg();
        publicChatMsg.setMsgType(PublicChatMsgType.HQ_CHAT_MSG);
        publicChatMsg.setName(nick);
        publicChatMsg.setContent(content);
        // Both colours are resolved colour ints, which bindData2View passes straight to
        // setForegroundColor.
        publicChatMsg.setNameColor(getResources().getColor(R.color.mint_hq_adadff));
        publicChatMsg.setContentColorResourceId(getResources().getColor(R.color.mint_white));
        return publicChatMsg;
    }

    public void addChatMsg(String nickName, String content) {
        // 限制最大条数
        if (mChatMsgDatas.size() > MAX_CHATMSG_NUM) {
            mChatMsgDatas.remove(mChatMsgDatas.size() - 1);
        }

        //添加到缓存
        mChatMsgDatasRandomTemp.add(0, buildChatMsg(nickName, content));
        // The timer only needs starting once; after that, onFinish restarts it.
        if(!isStart){
            flushTimer.start();
            isStart = true;
        }
    }

    public void addChatMsgByMySelf(String nickName, String content){
        // 限制最大条数
        if (mChatMsgDatas.size() > MAX_CHATMSG_NUM) {
            mChatMsgDatas.remove(mChatMsgDatas.size() - 1);
        }
        mChatMsgDatas.add(0, buildChatMsg(nickName, content));
        if (mChatMsgAdapter != null) {
            mChatMsgAdapter.notifyDataSetChanged();
        }
        scrollToBottom();
    }

    public void scrollToBottom() {
        // Runs 100 ms later on the view's message queue, after the calling method has returned;
        // position 0 is the newest row.
        mRvChat.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLayoutManager != null) {
                    mLayoutManager.scrollToPosition(0);
                }
            }
        }, 100);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isStart keeps a view that never received a buffered message from starting the timer on
        // attach.
        if(isStart && flushTimer != null){
            flushTimer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(flushTimer != null){
            flushTimer.cancel();
        }
    }
}
